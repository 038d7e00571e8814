/*
 * Shows the mobile event list web page in a WebView with a progress bar, or the
 * AppData.kefuwuwangluo page when no network is found. Links inside AppData.website, or to that
 * page, load in the WebView; all other links go to an outside app through an ACTION_VIEW intent.
 * Page scripts call Teldatec.OnClick, which packs its arguments into a Message for myHandler.
 * Depending on type, the handler opens an EventContentFragment built from JSON, loads an address,
 * or opens a ContentFragment. The Back key steps back through WebView history before the activity
 * sees it.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventlistFragment extends Fragment {
    private View view;
    private Context context;
    private WebView webView;

    public EventlistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_eventlist, container, false);
        context = view.getContext();

        webView = (WebView) view.findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webView.getSettings().setSupportZoom(true); //设置支持放大缩小
        // Returning true in every case means the WebView never loads a link on its own. Allowed
        // links are loaded here explicitly, and the rest are handed to openExternal.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    openExternal(url);
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and INVISIBLE keeps its space in the layout. Any lower
                // value shows the bar again, so a new page brings it back.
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

        // The same clearCache, reload, loadUrl order is used online and offline, with only the
        // address differing; myHandler repeats this order for type 2.
        if (Tools.isNetworkAvailable(view.getContext())) {
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(AppData.website + "/index.php/Event/M/ioseventlist.html");
        } else {
            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(AppData.kefuwuwangluo);

        }

        // Exposed to page scripts as "Teldatec". JavascriptInterface methods run off the main
        // thread, so the call is passed to myHandler rather than touching views or fragments here.
        webView.addJavascriptInterface(new Object() {
            // The type argument picks the action in myHandler. Type 1 means text is a JSON event
            // object; type 2 means subject is the address to load and text is unused; any other
            // value opens text as a ContentFragment titled subject.
            @JavascriptInterface
            public void OnClick(final String subject, String text, int type) {
                //可以操作Android组件
                System.out.println(text);
                Message message = new Message();
                // myHandler acts on what = 1 only; any other value falls through to its default
                // branch.
                message.what = 1;
                Bundle b = new Bundle();// 存放数据
                b.putInt("type", type);
                b.putString("title", subject);
                b.putString("url", text);

                message.setData(b);

                myHandler.sendMessage(message);
            }
        }, "Teldatec");

        /**
         * 设置监听器
         */
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only a key-down of Back, and only when the WebView has history.
                // Otherwise it returns false so the activity handles Back; the matching key-up is
                // never consumed.
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                    flag = true;
                }
                return flag;
            }
        });

        return view;
    }

    /**
     * Created without a Looper during field initialization, so it is bound to the looper of the
     * thread that constructs the fragment, and handleMessage runs there. handleMessage reads the
     * view field, so onCreateView must already have run.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    String title = b.getString("title");
                    String url = b.getString("url");
                    int type = b.getInt("type");
                    if (type == 1) {
                        tiaozhuanevent(title, url);
                    } else if (type == 2) {
                        // For type 2 the address comes from title. With no network, the offline
                        // page is shown instead, just as at startup.
                        if (Tools.isNetworkAvailable(view.getContext())) {
                            if (isAppUrl(title)) {
                                webView.clearCache(true);
                                webView.reload();

                                webView.loadUrl(title);
                            } else {
                                openExternal(title);
                            }
                        } else {
                            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(AppData.kefuwuwangluo);
                        }
                    } else {
                        tiaozhuan(title, url);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Matches the website root exactly, anything under it after a slash, or the offline page. With
     * a website of W, both W and W/a pass but Wx.com does not, so a host that merely starts with
     * the same text stays outside.
     */
    private boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.equals(AppData.website)
                || url.startsWith(AppData.website + "/")
                || url.equals(AppData.kefuwuwangluo);
    }

    /**
     * When no installed app handles ACTION_VIEW for the address, the exception is printed and
     * nothing else happens.
     */
    private void openExternal(String url) {
        if (url == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a ContentFragment in container_homexin, with the title also used as the description.
     * Back returns here.
     */
    public void tiaozhuan(String title, String url) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //ContentFragment替换掉
        ContentFragment contentFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", title);
        System.out.println(url);
        bundle.putString("url", url);
        contentFragment.setArguments(bundle);
        transaction.replace(R.id.container_homexin, contentFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * url holds JSON object text with the keys id, follow, like_num, start_date, joinend_date,
     * isend, join_num, title, city and pic. If any key is missing or holds the wrong kind of
     * value, a JSONException is caught before the commit, so no page opens.
     */
    public void tiaozhuanevent(String title, String url) {
        System.out.println(url);

        JSONObject jsonObject = null;
        try {
            //创建一个包含JSON格式数据的JSONObject
            jsonObject = new JSONObject(url);

            //跳转到活动内容页面
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            //EventContentFragment替换掉frameLayout
            EventContentFragment eventContentFragment = new EventContentFragment();
            // 利用Bundle对象传递参数到目标Fragment
            Bundle bundle = new Bundle();

            System.out.println(jsonObject.getInt("id"));

            bundle.putInt("id", jsonObject.getInt("id"));
            bundle.putInt("follow", jsonObject.getInt("follow"));
            bundle.putInt("like_num", jsonObject.getInt("like_num"));
            bundle.putInt("start_date", jsonObject.getInt("start_date"));
            bundle.putInt("joinend_date", jsonObject.getInt("joinend_date"));
            bundle.putInt("isend", jsonObject.getInt("isend"));
            bundle.putInt("join_num", jsonObject.getInt("join_num"));
            bundle.putString("title", jsonObject.getString("title"));
            bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + jsonObject.getInt("id"));

            // Converts seconds to milliseconds as a long; for example, 1500000000 becomes
            // 1500000000000 before formatting.
            String start_date = Tools.getDateToString(jsonObject.getLong("start_date") * 1000);
            String joinend_date = Tools.getDateToString(jsonObject.getLong("joinend_date") * 1000);
            bundle.putString("description", "开始时间：" + start_date + "\n结束时间：" + joinend_date + "\n活动地点：" + jsonObject.getString("city"));
            bundle.putString("cover", AppData.website + "/" + jsonObject.getString("pic"));

            eventContentFragment.setArguments(bundle);

            // Replaces container_eventlist and adds the step to the back stack, so Back returns to
            // the web list.
            transaction.replace(R.id.container_eventlist, eventContentFragment);
            transaction.addToBackStack(null);
            transaction.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
