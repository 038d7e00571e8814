/*
 * Shows a web page under a native title bar and lets that page open native screens through a
 * JavaScript object named Teldatec. Calls from the page reach OnClick, are packed into a Message
 * and handled by myHandler. The handler acts only while the WebView shows a page whose host is
 * that of AppData.website or of the fragment's url argument. Depending on the type sent, it opens
 * an event screen built from a JSON string, loads another address in the WebView, or opens a
 * generic content screen; both screens replace container_like_event_new and go on the back stack.
 * With no network, the AppData.kefuwuwangluo page is loaded instead.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.net.Uri;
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
import org.json.JSONObject;

/**
 * Shows the liked-events page in a WebView and lets the page open native screens through the
 * "Teldatec" JavaScript bridge.
 */
public class LikeEventNewFragment extends BackHandledFragment {
    private Context context;
    private View view;
    private LinearLayout fanhuiImageButton;
    //标识此Fragment是否拦截了返回按钮
    private boolean hadIntercept;
    private String url;//网址
    private String  mTtitle;//标题
    private TextView mtitle;
    private MainActivity parentActivity;

    private WebView webView;
    private int p = 0;//当前页数
    private int i = 0;
    private int uid;//用户id
    //SwipeRefreshLayout核心变量
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab();
        view = inflater.inflate(R.layout.fragment_like_event_new, container, false);
        context = view.getContext();
        //获取传递过来的数据
        mTtitle = getArguments().getString("title");
        url = getArguments().getString("url");
        mtitle = (TextView) view.findViewById(R.id.mtitle);
        mtitle.setText(mTtitle);
        //代码中获取(传递)数据
        AppData appData = (AppData) getActivity().getApplication();
        uid = appData.getUserInfo().getUid(); //uid

        webView = (WebView) view.findViewById(R.id.webView);
        // Declared final because the chrome client below updates it from its callback.
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        //设置是否使能JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);

        //设置辅助对象和回调方法
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the address here keeps every followed link inside this
            // WebView, where the Teldatec object is still exposed to the page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前的WebView中跳转url
                view.loadUrl(url);
                return true;
            }
        });
        //设置辅助对象
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any lower value, e.g. when a new page
                // starts loading after the last one finished.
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
        // With a network, the cache is cleared before url loads so the page is fetched again;
        // without one, a toast explains the offline page that loads instead.
        if(Tools.isNetworkAvailable(view.getContext())){
            webView.clearCache(true);//清除网页缓存
            webView.reload();//跟新数据
            webView.loadUrl(url);
        }else {
            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();;//显示提醒信息
            webView.clearCache(true);
            webView.reload();
            webView.loadUrl(AppData.kefuwuwangluo);
        }

        //设置Itedou接口响应Html的事件
        webView.addJavascriptInterface(new Object() {
                                           @JavascriptInterface
                                           public void OnClick(String subject, String text,int type) {
                                               System.out.println(text);
                                               Message message = new Message();
                                               message.what = 1;
                                               Bundle b = new Bundle();
                                               b.putInt("type",type);
                                               b.putString("title",subject);
                                               b.putString("url",text);
                                               message.setData(b);
                                               myHandler.sendMessage(message);
                                           }
                                       }, "Teldatec");
        //设置WebView监听按键事件,实现返回键(webView后退)
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press steps back one page; with no history
                // left, false lets other handlers see the key.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
        fanhuiImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The flag is set before popping so later onBackPressed calls return false.
                hadIntercept = true;
                parentActivity.showBottomBtnTab();
                getFragmentManager().popBackStack();
            }
        });//setOnClickListener
        return view;
    }//onCreateVieww

    //重写
    public boolean onBackPressed() {
        // The first call returns true and sets the flag; every later call returns false.
        if(hadIntercept)
            return false;
        else {
            hadIntercept = true;
            return true;
        }
    }

    /**
     * Built with no Looper argument, so messages are handled on the thread that creates this
     * fragment, not on the bridge's thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages are dropped unless the current page is on an allowed host, so a
                    // page reached by following links to another site cannot open native screens
                    // or load addresses.
                    if (!isOwnSitePage(webView.getUrl())) {
                        break;
                    }
                    Bundle b = msg.getData();
                    String title = b.getString("title");
                    String url  =b.getString("url");
                    int type = b.getInt("type");
                    // type 1 carries a JSON string of event fields in url, and type 2 carries the
                    // address to load in title; any other value opens url in a generic content
                    // screen.
                    if(type==1){
                        tiaozhuanevent(title,url);
                    }else if(type==2){
                        if(Tools.isNetworkAvailable(view.getContext())){
                            webView.clearCache(true);//清除网页缓存
                            webView.reload();
                            // This is the same check as in onCreateView: the requested address
                            // loads only with a network, and otherwise the offline page loads.
                            webView.loadUrl(title);
                        }else {
                            Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();//显示提醒信息
                            webView.clearCache(true);
                            webView.reload();
                            webView.loadUrl(AppData.kefuwuwangluo);
                        }
                    }else {
                        tiaozhuan(title,url);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private boolean isOwnSitePage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        if (AppData.website != null && host.equalsIgnoreCase(Uri.parse(AppData.website).getHost())) {
            return true;
        }
        // This url is the fragment's field from the arguments, not the message's value, which
        // handleMessage holds in a local of the same name.
        return url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }
    /**
     * Opens a ContentFragment over this screen with title as both title and description; back
     * returns here through the back stack.
     */
    public void tiaozhuan(String title,String url) {
        //首先得到管理器和事物管理器
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", title);
        System.out.println(url);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        // 替换当前的Fragment
        transaction.replace(R.id.container_like_event_new, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    public void tiaozhuanevent(String title,String url) {
        System.out.println(url);
        try {
            // url must hold a JSON object; bad JSON or any missing key throws before commit, so
            // the catch logs it and no screen opens.
            JSONObject jsonObject=new JSONObject(url);
            //首先得到管理器和事物管理器
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = new EventContentFragment();
            Bundle bundle = new Bundle();
            System.out.println(jsonObject.getInt("id"));
            // id, follow, like_num, start_date, joinend_date, isend and join_num must all be
            // integers in the JSON; each is copied as an int argument.
            bundle.putInt("id",jsonObject.getInt("id"));
            bundle.putInt("follow", jsonObject.getInt("follow"));
            bundle.putInt("like_num", jsonObject.getInt("like_num"));
            bundle.putInt("start_date", jsonObject.getInt("start_date"));
            bundle.putInt("joinend_date", jsonObject.getInt("joinend_date"));
            bundle.putInt("isend", jsonObject.getInt("isend"));
            bundle.putInt("join_num", jsonObject.getInt("join_num"));
            bundle.putString("title",jsonObject.getString("title"));
            // The event page address is rebuilt from AppData.website and id rather than read from
            // the JSON.
            bundle.putString("url",AppData.website+"/index.php/Event/M/view/id/"+ jsonObject.getInt("id"));
            // start_date and joinend_date are seconds, turned into milliseconds for
            // Tools.getDateToString, e.g. 1500 becomes 1500000. They are read as long so the
            // product is computed in long, not int.
            String start_date = Tools.getDateToString(jsonObject.getLong("start_date") * 1000);
            String joinend_date =Tools.getDateToString(jsonObject.getLong("joinend_date") * 1000);
            bundle.putString("description","开始时间："+start_date+"\n结束时间："+joinend_date+"\n活动地点："+jsonObject.getString("city"));
            // The cover address is AppData.website, a slash, then the pic value as given.
            bundle.putString("cover", AppData.website + "/"+jsonObject.getString("pic"));
            fragment.setArguments(bundle);
            // 替换当前的Fragment
            transaction.replace(R.id.container_like_event_new, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
