/*
 * Shows a titled web page in a WebView and lets the page's script open other screens. onCreateView
 * reads the title and URL from the arguments and hides the activity's bottom tabs. It loads the
 * URL, or AppData.kefuwuwangluo when no network is found, and registers a script object named
 * Teldatec. Script calls come in off the main thread, so OnClick packs its arguments into a
 * Message and myHandler acts on them: type 1 opens an EventContentFragment built from a JSON
 * string, type 2 loads a new address here, and any other type opens a ContentFragment. The return
 * button and onBackPressed share hadIntercept to decide whether a back press is consumed.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import org.json.JSONException;

public class FabuEventNewFragment extends BackHandledFragment {
    private LinearLayout fanhuiImageButton;
    private WebView webView;
    private TextView mtitle;
    private String mTtitle;
    private String url;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MainActivity parentActivity;
    private int uid;
    private View view;
    private int p = 0;
    private int i = 0;
    /**
     * False until the first back press or a return-button tap; once true, onBackPressed returns
     * false.
     */
    private boolean hadIntercept;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a MainActivity or this cast throws; the bottom tabs hidden here are
        // shown again by the return button.
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab();

        view = inflater.inflate(R.layout.fragment_fabu_event_new, container, false);
        context = view.getContext();

        // Arguments must have been set with "title" and "url"; with no arguments getArguments() is
        // null and this line throws.
        mTtitle = getArguments().getString("title");
        url = getArguments().getString("url");

        mtitle = (TextView) view.findViewById(R.id.mtitle);
        mtitle.setText(mTtitle);

        final AppData appData = (AppData) getActivity().getApplication();
        uid = appData.getUserInfo().getUid();
        //提取用户的相关信息

        /*
         * 下面是webview的内容
         */
        webView = (WebView) view.findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        /** 不让打开手机自带的浏览器 */
        webView.setWebViewClient(new WebViewClient() {
            // Every link followed in the page loads in this same WebView; returning true tells
            // WebView the load was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        /*
         * 进度条
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and any lower value after that makes it visible again,
                // so each new load shows the bar anew.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);//加载完网页进度条消失
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                progressBar.setProgress(newProgress);//设置进度值

            }
        });

        // With no network, a toast is shown and the page AppData.kefuwuwangluo loads instead of
        // the argument URL; the cache is cleared in both cases.
        if (Tools.isNetworkAvailable(view.getContext())) {
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(url);
        } else {
            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(AppData.kefuwuwangluo);
        }

        /*
         * JavaScriptinterface的对象
         */
        webView.addJavascriptInterface(new Object() {
            // Page script calls this as Teldatec.OnClick(subject, text, type) on a thread other
            // than the main one, so it only hands the values to myHandler, because views and
            // fragment transactions must be touched on the main thread.
            @JavascriptInterface
            public void OnClick(String subject, String text, int type) {
                System.out.println(text);
                Message message = new Message();
                // what = 1 is the only code handleMessage acts on.
                message.what = 1;
                Bundle b = new Bundle();
                //存入参数，告诉handler是什么样的操作,定义为1
                b.putInt("type", type);
                b.putString("title", subject);
                b.putString("url", text);
                message.setData(b);
                //给主线程的handler发送message
                myHandler.sendMessage(message);
            }
        }, "Teldatec");

        /**
         * 返回键返回上一个页面
         */
        webView.setOnKeyListener(new View.OnKeyListener() {
            // Back inside the WebView steps through page history while there is any; on the first
            // page it returns false, so the key goes on to the activity.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();
                    flag = true;
                }
                return flag;
            }
        });

        fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
        //返回首页
        fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before popping, so that onBackPressed does not consume a later back press.
                hadIntercept = true;
                parentActivity.showBottomBtnTab();
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * The first back press only flips hadIntercept and reports it as handled (true); the next one
     * returns false. A tap on the return button sets the flag first, so after that no press is
     * consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
            return true;
        }
    }

    /**
     * Handler 是在主线程里
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    String title = b.getString("title");
                    String url = b.getString("url");
                    int type = b.getInt("type");
                    // Type 1: url holds a JSON event object. Type 2: title holds the address to
                    // load here, with the same network check as at start. Any other type: title
                    // and url open a ContentFragment.
                    if (type == 1) {
                        tiaozhuanevent(title, url);
                    } else if (type == 2) {
                        if (Tools.isNetworkAvailable(view.getContext())) {
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(title);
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
     * Replaces container_fabu_event_new with a ContentFragment and reuses the title as its
     * description; because the transaction goes on the back stack, back returns to this page.
     */
    public void tiaozhuan(String title, String url) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();

        bundle.putString("title", title);
        bundle.putString("description", title);
        System.out.println(url);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container_fabu_event_new, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Parses url as a JSON object with int fields id, follow, like_num, start_date, joinend_date,
     * isend and join_num, and string fields title, city and pic. A missing or non-number field
     * throws JSONException, which is only printed, and then no screen opens.
     */
    public void tiaozhuanevent(String title, String url) {
        System.out.println(url);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(url);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = new EventContentFragment();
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
            // The page address is built from the id; for example, id 42 gives AppData.website +
            // "/index.php/Event/M/view/id/42".
            bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + jsonObject.getInt("id"));

            // The dates are seconds, and times 1000 gives milliseconds for Tools.getDateToString;
            // for example, 1500000000 becomes 1500000000000. getLong keeps that product from
            // overflowing an int.
            String start_date = Tools.getDateToString(jsonObject.getLong("start_date") * 1000);
            String joinend_date = Tools.getDateToString(jsonObject.getLong("joinend_date") * 1000);

            bundle.putString("description", "开始时间：" + start_date + "\n结束时间：" + joinend_date + "\n活动地点：" + jsonObject.getString("city"));
            // The cover image path is AppData.website, a slash, then pic.
            bundle.putString("cover", AppData.website + "/" + jsonObject.getString("pic"));
            fragment.setArguments(bundle);

            transaction.replace(R.id.container_fabu_event_new, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
