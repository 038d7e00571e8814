/*
 * Shows a web page inside a titled screen, taking the page title and address from the fragment's
 * "title" and "url" arguments and hiding the host activity's bottom tab bar while open. When the
 * network is available it loads the given url with a cleared cache; otherwise it shows a toast and
 * loads AppData.kefuwuwangluo instead. Page scripts can call OnClick on the object registered as
 * "Teldatec". That call is posted to myHandler, which may load a new address. Back presses first
 * walk the WebView's history. The back button restores the tab bar and pops the fragment, and
 * hadIntercept decides what onBackPressed returns.
 */
package com.teldatec.teldatec.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;

/**
 * The lint warning is suppressed because JavaScript is enabled on the WebView below, and the page
 * bridge depends on it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class XiaoxiFragment extends BackHandledFragment {
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    private String mTtitle;
    private String url;
    private int uid;
    private LinearLayout fanhuiImageButton;
    private TextView mtitle;
    private int i=0;
    private MainActivity parentActivity;

    private Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws ClassCastException; the tab bar
        // hidden here is shown again only by the back button's click handler.
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab();
        view = inflater.inflate(R.layout.fragment_xiaoxi, container, false);
        context = view.getContext();

        // The caller must have set an arguments Bundle, since a fragment created without one fails
        // here with a NullPointerException.
        mTtitle = getArguments().getString("title");
        url = getArguments().getString("url");

        mtitle = (TextView) view.findViewById(R.id.mtitle);
        mtitle.setText(mTtitle);

        AppData appData = (AppData)getActivity().getApplication();
        uid = appData.getUserInfo().getUid();

        webView = (WebView) view.findViewById(R.id.webView);
        final ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient(){
            // Loading every clicked link into this same WebView and returning true keeps
            // navigation inside the fragment rather than handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, progress 40 makes a hidden bar visible and sets it to 40, and
                // progress 100 hides it, so the next page load shows the bar again on its first
                // update.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                progressBar.setProgress(newProgress);
            }
        });

        // 检查网络
        if (Tools.isNetworkAvailable( view.getContext())) {
            // Passing true also drops disk-cached files, so the page is fetched from the server
            // rather than from a stored copy.
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(url);

        } else {
            Toast.makeText( view.getContext(),"当前没有可用网络！",Toast.LENGTH_LONG).show();
            webView.clearCache(true);
            webView.reload();
            // In this offline branch the url argument is never loaded.
            webView.loadUrl(AppData.kefuwuwangluo);
        }

        // Methods marked @JavascriptInterface run on a WebView background thread, not the UI
        // thread, so the arguments are packed into a Message with what set to 1 and handed to
        // myHandler, which does the WebView work.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void OnClick(String subject,int type) {
                System.out.println(subject);
                Message message = new Message();
                message.what = 1;
                Bundle b = new Bundle();// 存放数据
                b.putInt("type", type);
                b.putString("title", subject);
                message.setData(b);

                myHandler.sendMessage(message);
            }
        }, "Teldatec");

        webView.setOnKeyListener(new WebView.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean returnChar = false;

                // Only the key-down of BACK is consumed, and only while there is history; on the
                // first page it returns false and the event falls through to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    returnChar = true;
                }

                return returnChar;
            }
        });


        fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
        fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hadIntercept is set first so that any later onBackPressed call returns false,
                // and the tab bar is restored before the fragment leaves the back stack.
                hadIntercept = true;
                parentActivity.showBottomBtnTab();
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    private int p = 0;
    private boolean hadIntercept;
    /**
     * Built without a Looper argument, this Handler runs on the looper of the thread that
     * constructs the fragment; its only messages come from the OnClick bridge.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    String title = b.getString("title");
                    int type = b.getInt("type");

                    // Type 2 treats the subject as an address and loads it with the same network
                    // check and fallback used in onCreateView; any other type leaves the page as
                    // it is.
                    if (type == 1) {

                    }
                    else if (type == 2) {
                        // 检查网络
                        if (Tools.isNetworkAvailable( view.getContext())) {
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(title);
                        } else {
                            Toast.makeText( view.getContext(),"当前没有可用网络！",Toast.LENGTH_LONG).show();
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(AppData.kefuwuwangluo);
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onBackPressed() {
        // Returns true on the first call and false on every later call, and it returns false
        // straight away once the back button has run.
        if (hadIntercept) {
            return false;
        }else {
            hadIntercept = true;
        }
        return true;
    }
}
