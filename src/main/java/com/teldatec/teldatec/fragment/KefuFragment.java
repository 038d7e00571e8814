/*
 * Shows a customer-service web page in a WebView, with a progress bar and a fallback page when no
 * network is available. Page script calls the OnClick bridge method, which packs its arguments
 * into a Message for myHandler, so all view and fragment work runs on the thread that created the
 * handler. Depending on type, the handler opens an event detail fragment built from JSON, reloads
 * the WebView with a new URL, or opens a ContentFragment. Message what 2 shows or updates the tip
 * panel, and the queding button hides it again.
 */
package com.teldatec.teldatec.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服页面
 *
 */
public class KefuFragment extends Fragment{

    private WebView webView;

    private View view;
   private Context context;
    private ImageView kfbg;
    private LinearLayout zixunLinearLayout,dadianhuaLinearLayout;
    private ImageButton imageBtnZixun,imageBtnDadianhua;
    private LinearLayout tisL,queding;
    private TextView tisLT;
    /**
     * The handler is created with the fragment, so handleMessage runs on that thread. JavaScript
     * bridge methods run on a WebView background thread, so they must route view changes through
     * here.
     */
    Handler myHandler=new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 1:
                    Bundle bundle=msg.getData();
                    String title=bundle.getString("title");
                    String url=bundle.getString("url");
                    int type=bundle.getInt("type");
                    // For type 1, the url field holds a JSON event record rather than an address.
                    // Type 2 reloads this WebView. Any other type falls through to tiaozhuan.
                    if(type==1){
                        tiaozhuanevent(title,url);
                        break;
                    }else if(type==2){
                        // With no network, the WebView gets AppData.wuwangluo instead of the
                        // requested URL, after a toast.
                        if (Tools.isNetworkAvailable(view.getContext()) == true) {
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(url);
                        } else {
                            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(AppData.wuwangluo);
                        }
                        break;
                    }
                    tiaozhuan(title,url);
                    break;
                case 2:
                    Bundle bundle1=msg.getData();
                    String title1=bundle1.getString("title");
                    int type1=bundle1.getInt("type");
                    // type 1 goes to zixunOnClick and any other value to dadhOnClick. Both show
                    // the tip panel with the given text.
                    if(type1==1){
                        zixunOnClick(title1);
                    }else{
                        dadhOnClick(title1);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_kefu, container, false);
        context = view.getContext();

        webView = (WebView) view.findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own pages open here, where the Teldatec bridge is; other links go to the system.
                if (Uri.parse(AppData.website).getHost().equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Always returns true, so the WebView never navigates on its own. An external link
                // that no activity can open is only logged.
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again as soon as a later load reports less
                // than 100.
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
        // Online, the service page under AppData.website is loaded. Offline, a toast is shown and
        // the bundled AppData.kefuwuwangluo page is loaded instead.
        if (Tools.isNetworkAvailable(view.getContext()) == true) {
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(AppData.website+"/index.php/About/Index/tuiguangxin.html");
        } else {
            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(AppData.kefuwuwangluo);
        }
        // The bridge method only builds a what-1 message holding type, title and url. For example,
        // OnClick("News", link, 3) ends in tiaozhuan("News", link).
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void OnClick(String subject,String text,int type) {
                System.out.println(text);
                Message message=new Message();
                message.what=1;
                Bundle b=new Bundle();
                b.putInt("type",type);
                b.putString("title",subject);
                b.putString("url",text);
                message.setData(b);
                myHandler.sendMessage(message);
            }
        }, "Teldatec");
        // Back is consumed only on key-down and only while the WebView has history. Otherwise it
        // is left to the activity.
        webView.setOnKeyListener(new View.OnKeyListener() { // webview can go back
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        queding=(LinearLayout) view.findViewById(R.id.queding);
        tisL=(LinearLayout) view.findViewById(R.id.tisL);

        tisLT=(TextView) view.findViewById(R.id.tisLT);

        // Confirming hides the tip panel and restores its default hotline text.
        queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tisL.setVisibility(View.GONE);
                tisLT.setText("请拨打客服电话：010-55501234");
            }
        });
        return view;
    }

    public void dadhOnClick(String zixunsm){
        tisL.setVisibility(View.VISIBLE);
        tisLT.setText(zixunsm);
    }
    public void zixunOnClick(String zixunsm){
        tisL.setVisibility(View.VISIBLE);
        tisLT.setText(zixunsm);
    }

    /**
     * Replaces container_kefu with a ContentFragment that uses the title as both title and
     * description. It is added to the back stack, so back returns to this page.
     */
    public void tiaozhuan(String title,String url){
        android.support.v4.app.FragmentManager fm = getFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fm
                .beginTransaction();
        Fragment fragment = new ContentFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("description", title);
        System.out.println(url);
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container_kefu, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Parses the url argument as a JSON object and copies its event fields into the arguments of
     * an EventContentFragment. If any of the keys read here is missing or the wrong type, a
     * JSONException is thrown and caught. Because the commit is inside the try, nothing is shown
     * in that case.
     */
    public void tiaozhuanevent(String title,String url){
        System.out.println(url);
        try {
            JSONObject jsonObject=new JSONObject(url);

        android.support.v4.app.FragmentManager fm = getFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fm
                .beginTransaction();
        Fragment fragment = new EventContentFragment();

        Bundle bundle = new Bundle();
            System.out.println(jsonObject.getInt("id"));
        bundle.putInt("id",jsonObject.getInt("id"));
        bundle.putInt("follow",jsonObject.getInt("follow"));
        bundle.putInt("like_num", jsonObject.getInt("like_num"));
        bundle.putInt("joinend_date", jsonObject.getInt("joinend_date"));
        bundle.putInt("isend", jsonObject.getInt("isend"));
        bundle.putInt("join_num", jsonObject.getInt("join_num"));
        bundle.putString("title",jsonObject.getString("title"));
            bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + jsonObject.getInt("id"));
            // The JSON times are in seconds and are multiplied into milliseconds as a long. For
            // example, 1500000000 becomes 1500000000000, which would overflow an int.
            String start_date=Tools.getDateToString(jsonObject.getLong("start_date")*1000);
            String joinend_date=Tools.getDateToString(jsonObject.getLong("joinend_date")*1000);
            bundle.putString("description", "开始时间："+start_date+"\n"+"结束时间："+joinend_date+"\n"+"活动地点："+ jsonObject.getString("city"));
            // The cover URL is built by joining the site root and the relative "pic" path with a
            // slash.
            bundle.putString("cover",AppData.website+"/"+jsonObject.getString("pic"));
        fragment.setArguments(bundle);
        transaction.replace(R.id.container_kefu, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
