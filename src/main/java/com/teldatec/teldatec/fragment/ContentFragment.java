/*
 * Shows one web page in a WebView and lets the user share it to WeChat friends, the WeChat
 * timeline or Weibo from a popup menu. Arguments are read once when the view is first built. Links
 * inside the page stay in this view only for the site's own hosts and are otherwise passed to the
 * system. Page script calls the bridge named Teldatec, which posts a message to myHandler.
 * Depending on the type it sends, myHandler reloads this view, opens a new ContentFragment or an
 * EventContentFragment, or hands the link out.
 */
package com.teldatec.teldatec.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 网页展示
 */
public class ContentFragment extends BackHandledFragment implements WbShareCallback {
    private IWXAPI api;
    private WebView webView;
    private View view;
    private MainActivity parentActivity;
    private Context context;
    private LinearLayout btnShare;
    private String url;
    private LinearLayout fanhuiImageButton;
    /**
     * Set by the back button and by the first onBackPressed call, after which onBackPressed
     * returns false.
     */
    private boolean hadIntercept;
    private PopupMenu popupMenu;
    private Menu menu;
    private String description;
    private String imageUrl;

    private Tencent mTencent;
    private String title;
    private WbShareHandler shareHandler;


    private QzoneShare mQzoneShare;
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final int SHARE_CLIENT = 1;

    public static final int SHARE_ALL_IN_ONE = 2;
    /**
     * Nothing shown here changes this, so sendMultiMessage always passes true as shareMessage's
     * second argument.
     */
    private int mShareType = SHARE_CLIENT;

    /**
     * Builds the view only once and keeps it in the view field. When the fragment comes back from
     * the back stack, the same view and its loaded page are returned without setting anything up
     * again. The bottom tab is hidden on every call, including the cached case.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab();

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_content, container, false);
            AppData app = (AppData) this.getActivity().getApplication();
            final ProgressBar progressBar = (ProgressBar) view
                    .findViewById(R.id.progressBar);
            // Any of these can be null. tiaozhuan never sets cover, so a page opened that way
            // starts with a null imageUrl.
            url = getArguments().getString("url");
            imageUrl = getArguments().getString("cover");
            title = getArguments().getString("title");
            description = getArguments().getString("description");
            context = view.getContext();
            shareHandler = new WbShareHandler(this.getActivity());
            shareHandler.registerApp();

            webView = (WebView) view.findViewById(R.id.webView);
            btnShare = (LinearLayout) view.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A new PopupMenu is inflated on every tap, anchored to the share button.
                    popupMenu = new PopupMenu(context, view.findViewById(R.id.btnShare));
                    menu = popupMenu.getMenu();
                    MenuInflater menuInflater = getActivity().getMenuInflater();
                    menuInflater.inflate(R.menu.menu_view, menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The fallback is written into the field, so the later Weibo image and
                            // thumbnail lookups also see a non-null imageUrl.
                            if (imageUrl == null) {
                                imageUrl = "http://www.sharesite.example/uc_server/avatar.php?uid=1&size=middle";
                            }
                            // Looks up the image loader's disc-cache file for the cover. If the
                            // image was never downloaded, decodeFile below returns null and the
                            // bundled logo drawable is used instead.
                            File fa = ImageLoader.getInstance().getDiscCache().get(imageUrl);
                            String path = fa.getPath();
                            switch (item.getItemId()) {
                                case R.id.wxfx:

                                    Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show();
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = url;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = title;
                                    msg.description = description;
                                    Bitmap bitmap = null;
                                    if (path != null) {
                                        Bitmap shareBmp = BitmapFactory.decodeFile(path);
                                        if (shareBmp != null) {
                                            // Scales to a 60x60 thumbnail. createScaledBitmap can
                                            // return the source itself when it is already 60x60,
                                            // so the source is recycled only when it is a
                                            // different object.
                                            bitmap = Bitmap.createScaledBitmap(shareBmp, 60, 60, true);
                                            if (bitmap != shareBmp) shareBmp.recycle();
                                        }
                                    }
                                    if (bitmap == null) {
                                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
                                    }
                                    msg.setThumbImage(bitmap);
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // Tags the request with "webpage" plus the current
                                    // milliseconds, so for a time of 12345 the transaction is
                                    // "webpage12345".
                                    req.transaction = buildTransaction("webpage");
                                    req.message = msg;
                                    // WXSceneSession sends the page to a chat. The next case
                                    // differs only in using WXSceneTimeline.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    AppData.api.sendReq(req);
                                    break;
                                case R.id.wxpyqfx:

                                    Toast.makeText(context, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show();
                                    WXWebpageObject webpage1 = new WXWebpageObject();
                                    webpage1.webpageUrl = url;
                                    WXMediaMessage msg1 = new WXMediaMessage(webpage1);
                                    msg1.title = title;
                                    msg1.description = description;
                                    Bitmap bitmap1 = null;
                                    if (path != null) {
                                        Bitmap shareBmp1 = BitmapFactory.decodeFile(path);
                                        if (shareBmp1 != null) {
                                            bitmap1 = Bitmap.createScaledBitmap(shareBmp1, 60, 60, true);
                                            if (bitmap1 != shareBmp1) shareBmp1.recycle();
                                        }
                                    }
                                    if (bitmap1 == null) {
                                        bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
                                    }
                                    msg1.setThumbImage(bitmap1);
                                    SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                                    req1.transaction = buildTransaction("webpage");
                                    req1.message = msg1;
                                    req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    AppData.api.sendReq(req1);
                                    break;
                                case R.id.wbfx:
                                    Toast.makeText(context, "正在启动微博请稍等,分享到微博...", Toast.LENGTH_LONG).show();
                                    flag = 1;
                                    // Sends a message with a text object, an image object and the
                                    // webpage object that sendMultiMessage always adds.
                                    sendMessage(true, true);
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
            // JavaScript must be on for both the script injected in onPageFinished and the
            // Teldatec bridge.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the site's pages and those of this page's host get this bridged view
                    if (isOwnSitePage(url)) view.loadUrl(url); else blockdown(url);
                    // Returning true stops the WebView from loading the link on its own. Own-site
                    // links are loaded again explicitly, and other links go to blockdown, which
                    // drops any scheme other than http or https.
                    return true;
                }

                // Runs after every finished page, so each new page gets its img elements' click
                // handlers. Each handler calls openImage on an object named imagelistner with the
                // image's src.
                @Override
                public void onPageFinished(WebView view, String url) {
                    //add javascript
                    webView.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{    objs[i].onclick=function()      " +
                            "{          window.imagelistner.openImage(this.src);      " +
                            "}  }" +
                            "})()");
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden. Any lower value shows it again if it was hidden,
                    // so a new navigation after a finished one brings the bar back. For example,
                    // 40 makes it visible with progress 40.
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
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // clearCache(true) also deletes the disk cache, so both branches start from an empty
            // cache. Offline, AppData.wwl is loaded instead of the argument URL.
            if (Tools.isNetworkAvailable(view.getContext())) {
                webView.clearCache(true);
                webView.loadUrl(url);
            } else {
                Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                webView.clearCache(true);
                webView.loadUrl(AppData.wwl);
            }
            // Exposed to page script as window.Teldatec. Bridge methods are called on a thread
            // other than the UI thread, so the call only packs its arguments into a Message.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void OnClick(String name, String size, int type) {
                    // 页面回调：标题，链接（活动为JSON），类型；交给myHandler在主线程处理
                    System.out.println(name);
                    // what = 1 is the only case myHandler handles. The size argument travels under
                    // the "url" key.
                    Message message = new Message();
                    message.what = 1;
                    Bundle b = new Bundle();
                    b.putInt("type", type);
                    b.putString("title", name);
                    b.putString("url", size);
                    message.setData(b);
                    myHandler.sendMessage(message);


                }
            }, "Teldatec");

            fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
            fanhuiImageButton.setOnClickListener(new View.OnClickListener() {

                // Pops this fragment directly rather than through onBackPressed. Setting
                // hadIntercept first makes any later onBackPressed return false.
                @Override
                public void onClick(View v) {
                    hadIntercept = true;
                    getFragmentManager().popBackStack();
                    parentActivity.showBottomBtnTab();
                }
            });


        }
        return view;
    }


    // 类型：1 打开活动详情，2 在当前页加载链接，3 用外部应用打开链接，其它打开新的网页页面
    Handler myHandler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that constructs the
        // fragment, so view and webView are touched on that thread. Messages arrive only from the
        // bridge, after onCreateView has set view and webView.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    String name = b.getString("title");
                    String size = b.getString("url");
                    int type = b.getInt("type");
                    if (type == 1) {
                        tiaozhuanevent(name, size);
                    } else {
                        if (type == 2) {
                            // Type 2 stays in this fragment. Online it loads the given link.
                            // Offline it loads AppData.wuwangluo, which is not the same field as
                            // the one used at first load.
                            if (Tools.isNetworkAvailable(view.getContext())) {
                                webView.clearCache(true);
                                webView.reload();
                                webView.loadUrl(size);
                            } else {
                                Toast.makeText(view.getContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                                webView.clearCache(true);
                                webView.reload();
                                webView.loadUrl(AppData.wuwangluo);
                            }
                        } else {
                            if (type == 3) {
                                // Type 3 goes through the same http/https filter as links that are
                                // not own-site.
                                blockdown(size);
                            } else {
                                tiaozhuan(name, size);
                            }
                        }

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the image's src as a short toast.
     */
    @SuppressLint("JavascriptInterface")
    public void openImage(String img) {

        Toast.makeText(context, img, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onBackPressed() {
        // The first press returns true and sets the flag; every later press returns false. The
        // back button path sets the flag too, so after it this always returns false.
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
            return true;
        }
    }

    /**
     * A null type gives the milliseconds alone. Otherwise it gives type followed by milliseconds,
     * for example "webpage1700".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // Hands an http/https link to the system; nothing when no app takes it
    public void blockdown(String url) {
        Uri uri = Uri.parse(url);
        // Links that are not http or https, such as "tel:123", and links with no scheme, where
        // getScheme() is null, return without starting anything.
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // When no app can handle the intent, the exception is caught and nothing else happens.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private boolean isOwnSitePage(String pageUrl) {
        String host = Uri.parse(pageUrl).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(AppData.website).getHost()) || host.equalsIgnoreCase(Uri.parse(url).getHost()));
    }

    /**
     * Opens the link in a new ContentFragment. The name is passed as both title and description,
     * and no cover is set. addToBackStack lets back return to this fragment, whose cached view is
     * shown again.
     */
    public void tiaozhuan(String name, String size) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        android.support.v4.app.Fragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("description", name);
        bundle.putString("url", size);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * size must be a JSON object with id, follow, like_num, joinend_date, isend, join_num, title,
     * start_date, city and pic. A missing or mistyped key throws JSONException before commit, so
     * the error is only printed and nothing is opened.
     */
    public void tiaozhuanevent(String name, String size) {
        System.out.println(size);
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(size);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            android.support.v4.app.Fragment fragment = new EventContentFragment();
            Bundle bundle = new Bundle();
            System.out.println(jsonObject.getInt("id"));
            bundle.putInt("id", jsonObject.getInt("id"));
            bundle.putInt("follow", jsonObject.getInt("follow"));
            bundle.putInt("like_num", jsonObject.getInt("like_num"));
            bundle.putInt("joinend_date", jsonObject.getInt("joinend_date"));
            bundle.putInt("isend", jsonObject.getInt("isend"));
            bundle.putInt("join_num", jsonObject.getInt("join_num"));
            bundle.putString("title", jsonObject.getString("title"));
            // The detail URL is built from the event id. For example, id 42 gives AppData.website
            // + "/index.php/Event/M/view/id/42".
            bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + jsonObject.getInt("id"));
            // The dates are in seconds and are multiplied by 1000 to get milliseconds. For
            // example, a start_date of 86400 becomes 86400000 ms.
            String startt = Tools.getDateToString(jsonObject.getLong("start_date") * 1000);
            String end = Tools.getDateToString(jsonObject.getLong("joinend_date") * 1000);
            bundle.putString("description", "开始时间：" + startt + "\n"
                    + "结束时间：" + end + "\n"
                    + "活动地点：" + jsonObject.getString("city"));
            // The cover is the site root joined to the relative pic path with a slash.
            bundle.putString("cover", AppData.website + "/" + jsonObject.getString("pic"));
            fragment.setArguments(bundle);
            transaction.replace(R.id.container_content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Set to 1 when the Weibo item is chosen.
     */
    int flag = 0;

    private void sendMessage(boolean hasText, boolean hasImage) {
        sendMultiMessage(hasText, hasImage);
    }

    // 第三方应用发送请求消息到微博，唤起微博分享界面。
    private void sendMultiMessage(boolean hasText, boolean hasImage) {


        // The text and image objects are optional, but the webpage object is always attached.
        // shareMessage then opens the Weibo share screen with this message.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
        weiboMessage.mediaObject = getWebpageObj();

        // 发送请求消息到微博，唤起微博分享界面
        shareHandler.shareMessage(weiboMessage, mShareType == SHARE_CLIENT);

    }

    /**
     * Called through the WbShareCallback this fragment implements, once the Weibo share result is
     * delivered. The three callbacks only show a toast.
     */
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(context, "分享到微博成功！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(context, "取消了分享", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(context, "分享失败" + "Error Message: ", Toast.LENGTH_LONG).show();
    }

    /**
     * @return 分享的文字模板。
     */
    private String getSharedText() {
        // Returns the description argument unchanged, so it is null when no description was given.
        return description;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        // Text, title and link come straight from the fragment's arguments, so null arguments stay
        // null here.
        TextObject textObject = new TextObject();
        textObject.text = description;
        textObject.title = title;
        textObject.actionUrl = url;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Uses the same 60x60 thumbnail steps as the WeChat cases. On the menu path, imageUrl is
        // already non-null because of the fallback set at click time.
        File fa = ImageLoader.getInstance().getDiscCache().get(imageUrl);
        String path = fa.getPath();
        Bitmap bitmap = null;
        if (path != null) {
            Bitmap shareBmp = BitmapFactory.decodeFile(path);
            if (shareBmp != null) {
                bitmap = Bitmap.createScaledBitmap(shareBmp, 60, 60, true);
                if (bitmap != shareBmp) shareBmp.recycle();
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
        }
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated on every call, so each share gets a new identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        File fa = ImageLoader.getInstance().getDiscCache().get(imageUrl);
        String path = fa.getPath();
        Bitmap bitmap = null;
        if (path != null) {
            Bitmap shareBmp = BitmapFactory.decodeFile(path);
            if (shareBmp != null) {
                bitmap = Bitmap.createScaledBitmap(shareBmp, 60, 60, true);
                if (bitmap != shareBmp) shareBmp.recycle();
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
        }
        // Gets the same 60x60 thumbnail, or the bundled logo when there is no cached cover.
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = url;
        // A fixed default text is always sent with the webpage object.
        mediaObject.defaultText = "爱特豆-影视活动分享平台";
        return mediaObject;
    }


}
