/*
 * Displays a web page in a WebView from the launching intent's extras (url, imageUrl, title,
 * description) and lets the user share it to a WeChat chat, WeChat Moments or Weibo from a popup
 * menu. onCreate reads the extras, registers the Weibo share handler, wires the back and share
 * buttons and loads the page. The WeChat requests are built inline in the menu listener, while
 * Weibo goes through sendMessage and sendMultiMessage, which gather text, image and webpage
 * objects. Every thumbnail comes from the image loader's disk-cache file for imageUrl, scaled to
 * 60×60, with the app logo as fallback when decoding fails; Weibo results return through
 * onNewIntent into the WbShareCallback methods.
 */
package com.teldatec.teldatec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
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

/**
 * 内容详情页，可分享到微信好友、微信朋友圈和微博
 */
public class ContentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, WbShareCallback {
    private WebView webview;
    private PopupMenu popupMenu;
    private Menu menu;
    private LinearLayout btnShare;
    private LinearLayout fanhuiImageButton;
    private IWXAPI api;
    private QzoneShare mQzoneShare;
    private Tencent mTencent;
    private WbShareHandler shareHandler;
    private Context context;
    private boolean hadIntercept;
    private View view;
    //////页面传过来的数据///////////
    private String url;
    /**
     * Set once in onCreate from the intent extras and read later by both share paths, so they
     * always describe the page as first opened, not pages reached by clicking links.
     */
    private String imageUrl;
    private String title;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_layout);
        AppData application = (AppData) getApplication();
        Bundle bundle = this.getIntent().getExtras();

        // Falls back to SHARE_CLIENT when the intent carries no KEY_SHARE_TYPE; sendMultiMessage
        // turns this into a boolean, so only SHARE_CLIENT passes true to the Weibo handler.
        mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
        // The Weibo handler is created and registered here, before any share call or any result
        // intent reaches onNewIntent.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        url = bundle.getString("url");
        // An empty url or the fixed home-site address opens MainActivity and finishes this
        // activity; finish() does not return, so the rest of onCreate still runs and loads that
        // url.
        if (url.equals("") || url.equals("http://www.sharesite.example")) {
            Intent mainIntent = new Intent(this, com.teldatec.teldatec.MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            System.out.print(url);
        }
        imageUrl = bundle.getString("imageUrl");
        title = bundle.getString("title");
        description = bundle.getString("description");
        context = this;
        //浏览器页面返回处理
        fanhuiImageButton = (LinearLayout) findViewById(R.id.fanhuiImageButton);
        fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ContentActivity.this, com.teldatec.teldatec.MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });
        //分享按钮处理
        btnShare = (LinearLayout) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupMenu anchored to the share button is built and inflated on every
                // click.
                popupMenu = new PopupMenu(context, findViewById(R.id.btnShare));
                menu = popupMenu.getMenu();
                MenuInflater menuInflater = getMenuInflater();
                menuInflater.inflate(R.menu.menu_view, menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Resolves the disk-cache file the image loader keeps for imageUrl; this
                        // runs before the switch, so it happens for every item, including Weibo,
                        // which rebuilds the thumbnail itself.
                        String imagePath = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
                        Bitmap thumb;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        switch (item.getItemId()) {
                            case R.id.wxfx:
                                Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show();
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = url;
                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = title;
                                msg.description = description;
                                System.out.println(imagePath);
                                // decodeFile yields null when the cached file is missing or
                                // unreadable, which leaves thumb null and selects the logo below.
                                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                                thumb = null;
                                if (bmp != null) {
                                    // Scales to exactly 60×60 without keeping aspect, e.g. a
                                    // 640×480 image becomes a 60×60 square; the source is recycled
                                    // only when a new bitmap was returned, since the call may hand
                                    // back the same object.
                                    thumb = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                                    if (thumb != bmp) bmp.recycle();
                                }
                                if (thumb == null) {
                                    thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_logo);
                                }
                                msg.setThumbImage(thumb);
                                // Tags the request with "webpage" plus the current millisecond
                                // time so each request gets a distinct transaction.
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                // WXSceneSession sends to a single chat; the Moments branch below
                                // differs only in using WXSceneTimeline.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                // Sends through the application-wide api held by AppData.
                                AppData.api.sendReq(req);
                                break;
                            case R.id.wxpyqfx:
                                Toast.makeText(context, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show();
                                WXWebpageObject webpage1 = new WXWebpageObject();
                                webpage1.webpageUrl = url;
                                WXMediaMessage msg1 = new WXMediaMessage(webpage1);
                                msg1.title = title;
                                msg1.description = description;

                                Bitmap bmp1 = BitmapFactory.decodeFile(imagePath);
                                thumb = null;
                                if (bmp1 != null) {
                                    thumb = Bitmap.createScaledBitmap(bmp1, 60, 60, true);
                                    if (thumb != bmp1) bmp1.recycle();
                                }
                                if (thumb == null) {
                                    thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_logo);
                                }
                                msg1.setThumbImage(thumb);
                                req.transaction = buildTransaction("webpage");
                                req.message = msg1;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                AppData.api.sendReq(req);
                                break;
                            case R.id.wbfx:
                                Toast.makeText(context, "正在启动微博请稍等,分享到微博...", Toast.LENGTH_LONG).show();
                                flag = 1;
                                // Asks for both text and image, so the Weibo message carries text,
                                // image and webpage objects.
                                sendMessage(true, true);
                                break;
                        }
                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
                popupMenu.show();

            }
        });
        //WebView加载web资源
        webview = (WebView) findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView the host handled the navigation, after loading the
            // link in this same view.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击网页链接的时候不跳到手机默认的浏览器而是跳到我的应用
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        //设置页面资源不使用缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadUrl(url);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo delivers its share result as a new intent to this activity; doResultIntent routes
        // it to onWbShareSuccess, onWbShareCancel or onWbShareFail.
        super.onNewIntent(intent);

        // 处理微博分享的结果回调
        shareHandler.doResultIntent(intent, this);
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history; only with no history left does it
        // open MainActivity and finish, and then the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                Intent mainIntent = new Intent(ContentActivity.this, com.teldatec.teldatec.MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation item selection is not handled; false leaves the item unselected.
        return false;
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * A null type yields only the millisecond timestamp; otherwise the type is prefixed, e.g.
     * "webpage" at time 1234 gives "webpage1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Read by sendMultiMessage to choose the handler's client flag; overwritten in onCreate from
     * the intent.
     */
    private int mShareType = SHARE_CLIENT;
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE = "key_share_type";

    /**
     * Delegates unchanged to sendMultiMessage.
     */
    private void sendMessage(boolean hasText, boolean hasImage) {
        sendMultiMessage(hasText, hasImage);
    }

    int flag = 0;

    /**
     * Text and image are optional per the flags, but the webpage object is always attached.
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }

        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
        weiboMessage.mediaObject = getWebpageObj();
        // The second argument is true only when mShareType is SHARE_CLIENT.
        shareHandler.shareMessage(weiboMessage, mShareType == SHARE_CLIENT);

    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this,
                "分享到微博成功！", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this,
                "取消了分享", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this,
                "分享失败" + "Error Message: ",
                Toast.LENGTH_LONG).show();
    }

    private String getSharedText() {
        return description;
    }

    /**
     * Carries the description as text, the title and the page url as action url.
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = description;
        textObject.title = title;
        textObject.actionUrl = url;
        return textObject;
    }

    /**
     * Repeats the WeChat thumbnail steps: cached file, 60×60 scale, logo when decoding fails, so
     * the image object holds the small thumbnail and not the full picture.
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();

        String imagePath = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
        Bitmap bmp1 = BitmapFactory.decodeFile(imagePath);
        Bitmap thumb1 = null;
        if (bmp1 != null) {
            thumb1 = Bitmap.createScaledBitmap(bmp1, 60, 60, true);
            if (thumb1 != bmp1) bmp1.recycle();
        }
        if (thumb1 == null) {
            thumb1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_logo);
        }

        imageObject.setImageObject(thumb1);
        return imageObject;
    }

    /**
     * A fresh GUID is generated on each call, so every share gets its own identifier.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        String imagePath = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
        Bitmap bmp1 = BitmapFactory.decodeFile(imagePath);
        Bitmap thumb1 = null;
        if (bmp1 != null) {
            thumb1 = Bitmap.createScaledBitmap(bmp1, 60, 60, true);
            if (thumb1 != bmp1) bmp1.recycle();
        }
        if (thumb1 == null) {
            thumb1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_logo);
        }
        // Thumbnail built the same way as in getImageObj, from a separate decode of the cached
        // file.
        mediaObject.setThumbImage(thumb1);
        mediaObject.actionUrl = url;

        // Default text for the shared webpage object.
        mediaObject.defaultText = "爱特豆-影视活动分享平台";
        return mediaObject;
    }

}
