/*
 * Hosts a web page in this fragment and keeps its navigation inside the app only for the app's own
 * hosts. At view creation the WebView gets JavaScript, zoom, a client that routes every link and a
 * client that drives the progress bar, then loads either the online page or an offline page
 * depending on connectivity. Page scripts call the "Teldatec" bridge, which posts a what=1 message
 * to the handler. The handler then opens the link externally or loads it here. Back presses step
 * back through the WebView's history first.
 */
package com.teldatec.teldatec.view.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.inflate
import java.util.HashMap

class ShujuFragment : BaseFragment() {

    lateinit var rootView: View
    lateinit var app: App
    lateinit var webView: WebView

    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needs a non-null container and, on the next line, an attached activity; otherwise the
        // `!!` throws.
        rootView = container!!.inflate(R.layout.fragment_shuju)
        app = activity!!.application as App
        webView = rootView.findViewById(R.id.webView)
        val bar = rootView.findViewById<ProgressBar>(R.id.progressBar)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setSupportZoom(true)
        webView.setWebViewClient(UrlOverrideClient())
        webView.setWebChromeClient(ProgressChromeClient(bar))
        // Connectivity picks the start page: the app's page under baseUrl when online,
        // serviceNoNetworkUrl with a toast when offline.
        if (AppUtil.isNetworkConnected(rootView.context)) {
            webView.clearCache(true)
            webView.reload()
            webView.loadUrl(app.baseUrl + "/index.php/App/Shuju/index")
        } else {
            Toast.makeText(rootView.context, "当前没有可用网络！", Toast.LENGTH_LONG).show()
            webView.clearCache(true)
            webView.reload()
            webView.loadUrl(app.serviceNoNetworkUrl)
        }

        // Exposed to page scripts as "Teldatec"; forwards clicks to the handler on the main thread
        webView.addJavascriptInterface(object {

            // The annotation is what makes OnClick callable from page JavaScript on current
            // Android versions.
            @JavascriptInterface
            fun OnClick(subject: String, text: String, type: Int) {
                println(text)
                // Bridge calls arrive on a WebView background thread, not the UI thread, so the
                // arguments are packed into a Bundle and handed to the handler instead of touching
                // views here.
                val message = Message()
                message.what = 1
                val bundle = Bundle()
                bundle.putInt("type", type)
                bundle.putString("title", subject)
                bundle.putString("url", text)
                message.data = bundle
                handler.sendMessage(message)
            }


        }, "Teldatec")

        // Only ACTION_DOWN of BACK is consumed, and only while there is history. Otherwise false
        // lets the activity handle back normally.
        webView.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }

        return rootView
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * where handleMessage then runs.
     */
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val bundle = msg.data
                val title = bundle.getString("title")
                val url = bundle.getString("url")
                val type = bundle.getInt("type")
                // Type 1 is ignored. For type 2, a foreign host such as an ordinary news site goes
                // to openOutside. Own-host links are reloaded in place, or replaced by
                // noNetworkPageUrl when offline.
                if (type == 1){

                }else if(type ==2 && !isOwnPage(url)) {
                    openOutside(rootView.context, url)
                }else if(type ==2) {

                    if (AppUtil.isNetworkConnected(rootView.context)) {
                        webView.clearCache(true)
                        webView.reload()
                        webView.loadUrl(url)
                    } else {
                        Toast.makeText(rootView.context, "当前没有可用网络！", Toast.LENGTH_LONG).show()
                        webView.clearCache(true)
                        webView.reload()
                        webView.loadUrl(app.noNetworkPageUrl)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private class UrlOverrideClient : WebViewClient() {
        /**
         * Returning true stops the WebView's default navigation, so own pages load here only
         * through the explicit loadUrl. Every other link leaves the app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (isOwnPage(url)) view.loadUrl(url) else openOutside(view.context, url)
            return true
        }
    }

    companion object {
        /** Only the app's own pages (its data and article hosts) get this view and its "Teldatec" bridge. */
        fun isOwnPage(url: String?) = Uri.parse(url ?: "").host in listOf("www.exampleapp.example", "www.sampleapp.example")

        /** Other links go to the system: http and https only, and nothing when no app takes them. */
        fun openOutside(context: Context, url: String?) {
            // A null URL becomes an empty string with no scheme and is dropped. A link such as
            // "tel:123" is ignored too.
            if (Uri.parse(url ?: "").scheme in listOf("http", "https")) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }

    private class ProgressChromeClient(private val bar: ProgressBar) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {
            // At 100 the bar hides. A later load that reports under 100 makes it visible again, so
            // it reappears for each navigation.
            if (progress == 100)
                bar.visibility = View.INVISIBLE
            else if (View.INVISIBLE == bar.visibility)
                bar.visibility = View.VISIBLE
            bar.progress = progress
        }
    }

    /**
     * Runs from onDestroyView. A null viewCache is simply skipped.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

}
