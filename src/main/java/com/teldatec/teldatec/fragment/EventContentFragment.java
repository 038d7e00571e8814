/*
 * Shows one event's web page in a WebView and lets the user join, follow, like and share the event
 * through WeChat or Weibo. onCreateView builds the view once, reads the event fields from the
 * fragment arguments, fills the join form from the stored user profile and, when uid is above
 * zero, asks the server whether this user already joined. That answer arrives on joinHandler,
 * which sets isjoin and, for a positive join id, replaces the share title and shareurl. The join,
 * follow and like buttons send Volley requests and write the returned counts into the text views
 * and db. Page JavaScript calls the bridge registered as "Teldatec", which posts to myHandler,
 * where type 2 closes the fragment; share thumbnails come from the image loader's disk cache of
 * the cover, with a bundled drawable as fallback.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.teldatec.teldatec.itedoulibs.Volley;
import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.Tools;
import com.teldatec.teldatec.modle.Db;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WbShareCallback so that Weibo share results can end in the three onWbShare methods,
 * which only show toasts.
 */
public class EventContentFragment extends Fragment implements WbShareCallback{
	/**
	 * Kept across onCreateView calls: it is inflated only while null, so a fragment coming back
	 * from the back stack reuses it and reads its arguments only once.
	 */
	private View view;
    private MainActivity parentActivity;
	private LinearLayout fanhuiImageButton;
	private ImageButton btnLike;
	private Context context;
	private ImageButton btnShoucang;
	private WebView webView;
    private PopupMenu popupMenu;
    private Menu menu;
    private LinearLayout btnShare;
	/**
	 * A value of zero or below means no logged-in user; every server action first checks uid > 0
	 * and otherwise opens the login fragment.
	 */
	private int uid;
    /**
     * True when the "isend" argument is 1, in which case the join button is hidden.
     */
    private Boolean isend;
	private int like_num;
	private int join_num;
	private int follow;
	private int joinend_date;
	/**
	 * Link sent in WeChat shares; built from the event id at creation and replaced by joinHandler
	 * once a join record is found.
	 */
	private String shareurl;
	private TextView textfollow;
	private TextView textlike_num;
    private TextView textjoin_num;
	/**
	 * Cover image address, used as the key when looking up the cached cover file for share
	 * thumbnails.
	 */
	private String imageUrl;
    /**
     * Page loaded into the WebView and used as actionUrl in the Weibo text and webpage objects,
     * unlike shareurl, which the WeChat messages use.
     */
    private String url;
    private String title;
    private String description;
    private int id;
    private String nickname;
	private Button btnBaoming;
	private Button btnSure;
	private Button btnCancel;
	private LinearLayout linearLayoutBaoming;
	private LinearLayout linearLayoutBaomingFrom;
	private EditText editTextName;
	private EditText editTextMobile;
	private EditText editTextEmail;
	private EditText editTextProvince;
	private EditText editTextCity;
	private EditText editTextCompanny;
	private EditText editTextPosition;
    private IWXAPI api;
	private  Db db;
	/**
	 * Stays false until joinHandler sees a join id above zero; after that the join button shows a
	 * toast instead of opening the form.
	 */
	private Boolean isjoin=false;

    /** 分享到微博接口 */
    private WbShareHandler shareHandler;

    private QzoneShare mQzoneShare;
    private Tencent mTencent;

    /**
     * Compared with mShareType in sendMultiMessage; as initialised, shareMessage gets true for its
     * second argument.
     */
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE = "key_share_type";
    private boolean hadIntercept;
    private int mShareType = SHARE_CLIENT;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host activity to be MainActivity, because its bottom tab bar is
		// hidden here and shown again on exit.
		this.parentActivity = (MainActivity) getActivity();
		this.parentActivity.hideBottomBtnTab();
        AppData appData = ((AppData)getActivity().getApplication());
        // uid and nickname are read again on every onCreateView, so a return from the login
        // fragment sees the new uid even though the view itself is reused.
        uid = appData.getUserInfo().getUid();
        nickname = appData.getUserInfo().getNickname();
		// Everything in this block runs only on the first inflate, including the join status
		// request, the WebView load and most listeners.
		if(null==view)
		{
			view = inflater.inflate(R.layout.fragment_eventcontent, container, false);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			context =view.getContext();
            // The Weibo share handler is created and registered before any share can call
            // shareMessage.
            shareHandler = new WbShareHandler(getActivity());
            shareHandler.registerApp();
			db=new Db(context);
			linearLayoutBaomingFrom=(LinearLayout)view.findViewById(R.id.linearLayoutBaomingFrom);
			// The join form starts hidden; btnBaoming toggles it.
			linearLayoutBaomingFrom.setVisibility(View.GONE);
			linearLayoutBaoming=(LinearLayout)view.findViewById(R.id.linearLayoutBaoming );
			btnBaoming=(Button)view.findViewById(R.id.btnBaoming );
			btnCancel=(Button)view.findViewById(R.id.btnCancel);
			btnSure=(Button)view.findViewById(R.id.btnSure );
			editTextName=(EditText)view.findViewById(R.id.editTextName );
			editTextName.setText(appData.getUserInfo().getRealname());
			editTextMobile=(EditText)view.findViewById(R.id.editTextMobile );
			editTextMobile.setText(appData.getUserInfo().getMobile());
			editTextEmail=(EditText)view.findViewById(R.id.editTextEmail );
			editTextEmail.setText(appData.getUserInfo().getEmail());
			editTextProvince=(EditText)view.findViewById(R.id.editTextProvince );
			editTextProvince.setText(appData.getUserInfo().getResideprovince());
			editTextCity=(EditText)view.findViewById(R.id.editTextCity );
			editTextCity.setText(appData.getUserInfo().getResidecity());
			editTextCompanny=(EditText)view.findViewById(R.id.editTextCompanny );
			editTextCompanny.setText(appData.getUserInfo().getCompany());
			editTextPosition=(EditText)view.findViewById(R.id.editTextPosition );
			editTextPosition.setText(appData.getUserInfo().getPosition());
			textfollow=(TextView) view.findViewById(R.id.follow);
			textlike_num=(TextView) view.findViewById(R.id.like_num);
			btnShoucang=(ImageButton)view.findViewById(R.id.btnShoucang);
			btnLike=(ImageButton)view.findViewById(R.id.btnLike);
			webView=(WebView)view.findViewById(R.id.webView);

			// Event fields come from the fragment arguments; an int key that is absent reads as 0.
			id= getArguments().getInt("id");
			follow=getArguments().getInt("follow");
			like_num=getArguments().getInt("like_num");
            joinend_date= getArguments().getInt("joinend_date");
            // Only the value 1 counts as ended; any other value, including a missing key, shows
            // the join button.
            if(getArguments().getInt("isend")==1)
            {
                isend=true;
                btnBaoming.setVisibility(View.GONE);
            }else
            {
                btnBaoming.setVisibility(View.VISIBLE);
                isend=false;
            }
			join_num=getArguments().getInt("join_num");
            url= getArguments().getString("url");
            // Default share link for the event, e.g. id 42 gives website +
            // "/index.php?s=/Event/Index/view/id/42.html".
            shareurl= AppData.website+"/index.php?s=/Event/Index/view/id/"+id+".html";
            // The join status lookup needs a user id, so it is skipped for uid 0.
            if(uid>0)
            {
                // 创建一个请求对象
                RequestQueue requestQueue = Volley.getRequestQueue(this.context);
                // GET request that asks the server for this user's join record for this event.
                String JSONDateUrl="http://www.events-app.example/app/index.php?s=/Home/Index/get_join_by_id_uid/uid/"+uid+"/id/"+id+"/state/YOUR_STATE_TOKEN";
                System.out.println("1111111111111111111");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println("response=" + response);
                                // The response is forwarded to joinHandler with what = 1 and the
                                // JSON as obj; the error path sends what = 0 with no obj.
                                Message msg=new Message();
                                msg.obj=response;//可是任意对象
                                msg.what=1;
                                joinHandler.sendMessage(msg);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println("有问题！"+volleyError);
                        Message msg=new Message();
                        msg.what=0;
                        joinHandler.sendMessage(msg);
                    }
                });
                requestQueue.add(jsonObjectRequest);
                System.out.println("1111111111111111111");
            }

			imageUrl= getArguments().getString("cover");
			title=getArguments().getString("title");
			description= getArguments().getString("description");
			// Counts are turned into strings with "" + because TextView.setText(int) would treat
			// an int as a resource id.
			textfollow.setText(""+follow);
			textlike_num.setText(""+like_num);
            textjoin_num=(TextView) view.findViewById(R.id.join_num);
            textjoin_num.setText(""+join_num);


			btnSure.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Name, mobile and email are checked in that order; the first empty one shows
					// a toast and nothing is sent. Province, city, company and position may be
					// empty.
					if(editTextName.getText().toString().length()==0||editTextName.getText().toString().equals(""))
					{
						Toast.makeText(context,"用户名输入不能为空",Toast.LENGTH_SHORT).show();
					}else
					{
						if(editTextMobile.getText().toString().length()==0||editTextMobile.getText().toString().equals(""))
						{
							Toast.makeText(context,"联系电话不能为空！",Toast.LENGTH_SHORT).show();
						}else
						{
							if(editTextEmail.getText().toString().length()==0||editTextEmail.getText().toString().equals(""))
							{
								Toast.makeText(context,"Email不能为空",Toast.LENGTH_SHORT).show();
							}else{
                                RequestQueue requestQueue = Volley.getRequestQueue(context);
                                // POST to the join endpoint with the event id in the path; the
                                // form values go in the body from getParams.
                                String JSONDateUrl = AppData.website+"/index.php/Event/M/join/event_id/"+id+".html";
                                //使用StringRequest对象完成一个Post请求
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, JSONDateUrl,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String jsonObject) {
                                                System.out.println(jsonObject);
                                                JSONObject dataJson = null;
                                                try {
                                                    dataJson = new JSONObject(jsonObject);
                                                    // Only status 1 raises the local count; in both
                                                    // cases the server's "tishi" text is shown, and a
                                                    // malformed reply is only printed.
                                                    if(dataJson.getInt("status")==1){
                                                        // The count grows by one on the client rather than
                                                        // being read back from the server, e.g. 12 shown
                                                        // becomes 13 and is stored in db under "join_num".
                                                        join_num=join_num+1;
                                                        db.updateEventDian(id,join_num,"join_num");
                                                        textjoin_num.setText(""+join_num);
                                                        Toast.makeText(context, dataJson.getString("tishi"), Toast.LENGTH_SHORT).show();
                                                    }else
                                                    {
                                                        Toast.makeText(context, dataJson.getString("tishi"), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        System.out.print(error.getMessage());
                                    }
                                }) {
                                    @Override
                                    protected Map getParams() {
                                        Map map = new HashMap();
                                        map.put("uid", ""+uid);
                                        map.put("name", editTextName.getText().toString());
                                        map.put("event_id", ""+id);
                                        map.put("mobile", editTextMobile.getText().toString());
                                        map.put("join_num", "1");
                                        map.put("email", editTextEmail.getText().toString());
                                        map.put("city", editTextCity.getText().toString());
                                        map.put("province", editTextProvince.getText().toString());
                                        map.put("company", editTextCompanny.getText().toString());
                                        map.put("position", editTextPosition.getText().toString());
                                        return map;
                                    }
                                };
                                requestQueue.add(stringRequest);
                                // The form is hidden as soon as the request is queued, before any
                                // reply arrives.
                                linearLayoutBaomingFrom.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Hides the form without clearing what was typed, so reopening it shows the
					// same values.
					linearLayoutBaomingFrom.setVisibility(View.INVISIBLE);
				}
			});
			btnBaoming.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
                    // Three outcomes: no user opens login, an existing join shows a toast,
                    // otherwise the form's visibility is toggled.
                    if(uid>0) {
                        if(isjoin){
                            Toast.makeText(context, "您已经报过名了", Toast.LENGTH_LONG).show();
                        }else{
                            if (linearLayoutBaomingFrom.getVisibility() == View.VISIBLE) {
                                linearLayoutBaomingFrom.setVisibility(View.INVISIBLE);
                            } else {
                                linearLayoutBaomingFrom.setVisibility(View.VISIBLE);
                            }}
                    } else {
                        Toast.makeText(context, "请先登录才能报名", Toast.LENGTH_LONG).show();
                        goLoginFragment();
                    }
				}
			});
			btnShare=(LinearLayout)view.findViewById(R.id.btnShare);
			btnShare.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
                    // A new PopupMenu is built on every click, anchored to the share button and
                    // filled from R.menu.menu_view.
                    popupMenu = new PopupMenu(context, view.findViewById(R.id.btnShare));
                    menu=popupMenu.getMenu();
                    MenuInflater menuInflater= getActivity().getMenuInflater();
                    menuInflater.inflate(R.menu.menu_view,menu);
                    //注册菜单点击事件
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            System.out.println(imageUrl);
                            // The cover's cached file path is looked up once for every menu item;
                            // the Weibo path looks it up again inside getImageObj and
                            // getWebpageObj.
                            String imagePath = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
                            switch (item.getItemId()) {
                                // WeChat chat share: a webpage object with shareurl, the current
                                // title and description, and a 60x60 thumbnail.
                                case R.id.wxfx:
                                    Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show();
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = shareurl;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = title;
                                    msg.description = description;
                                    // result stays "error", so when there is no cached path the
                                    // bundled drawable is always used.
                                    String result = "error";
                                    String imagefile=imagePath;
                                    System.out.println(imagefile);
                                    Bitmap thumb=null;
                                    if(imagePath==null)
                                    {
                                        if (result.equals("error")){
                                            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
                                        }
                                    }else
                                    {
                                        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                                        if (bmp != null)
                                        {
                                            // Scaled to 60x60 for the thumbnail; the full bitmap
                                            // is recycled only when createScaledBitmap returned a
                                            // different object, since it can return the source
                                            // itself when the size already matches.
                                            thumb = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                                            if (thumb != bmp) bmp.recycle();
                                        }
                                        // Covers a cached file that failed to decode, so
                                        // setThumbImage never gets null.
                                        if (thumb == null) {
                                            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
                                        }
                                    }

                                    msg.setThumbImage(thumb);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // Unique id for the request, e.g. "webpage" followed by the
                                    // current milliseconds.
                                    req.transaction = buildTransaction("webpage");
                                    req.message = msg;
                                    // WXSceneSession sends to a chat; the next case uses
                                    // WXSceneTimeline with an identical message.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    // Sent through the static AppData.api, not this fragment's api
                                    // field.
                                    AppData.api.sendReq(req);
                                    break;
                                case R.id.wxpyqfx:
                                    Toast.makeText(context, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show();
                                    WXWebpageObject webpage1 = new WXWebpageObject();
                                    webpage1.webpageUrl = shareurl;
                                    WXMediaMessage msg1 = new WXMediaMessage(webpage1);
                                    msg1.title = title;
                                    msg1.description = description;
                                    String result1 = "error";
                                    Bitmap thumb1=null;
                                    if(imagePath==null)
                                    {
                                        if (result1.equals("error")){
                                            thumb1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
                                        }
                                    }else
                                    {
                                        Bitmap bmp1 = BitmapFactory.decodeFile(imagePath);
                                        if (bmp1 != null)
                                        {
                                            thumb1 = Bitmap.createScaledBitmap(bmp1, 60, 60, true);
                                            if (thumb1 != bmp1) bmp1.recycle();
                                        }
                                        if (thumb1 == null) {
                                            thumb1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
                                        }
                                    }
                                    msg1.setThumbImage(thumb1);
                                    SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                                    req1.transaction = buildTransaction("webpage");
                                    req1.message = msg1;
                                    req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    AppData.api.sendReq(req1);
                                    break;

                                case R.id.wbfx:
                                    Toast.makeText(context, "正在启动微博请稍等,分享到微博...", Toast.LENGTH_LONG).show();
                                    // Weibo share with both text and image objects, always with a
                                    // webpage object as well.
                                    flag = 1;
                                    sendMessage(true, true);
                                    break;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
				}
			});
			/* 设置支持JS脚本 */
			WebSettings webSettings=webView.getSettings();
			// JavaScript has to be on for the page to call the Teldatec bridge added below.
			webSettings.setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			/* 防止重定向 */
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					view.loadUrl(url);
					return true;
				}
			});
			/* 设置载入进度的Progress */
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view,int newProgress) {
					super.onProgressChanged(view, newProgress);
					// 载入进度改变而触发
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
			/* 载入的网址地址  */
			if(Tools.isNetworkAvailable(view.getContext()))
			{
				webView.clearCache(true);
				webView.loadUrl(url);
			}else{
				Toast.makeText(view.getContext(),"当前没有可用网络！", Toast.LENGTH_LONG).show();
				webView.clearCache(true);
				webView.loadUrl(AppData.wwl);
			}
			// Page script calls Teldatec.OnClick(subject, type); Android runs such bridge methods
			// off the main thread, so the values are posted to myHandler rather than touching
			// views here.
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void OnClick(String subject,int type) {
					System.out.println(subject);
					Message message=new Message();
					message.what=1;
					Bundle b=new Bundle();
					b.putInt("type",type);
					b.putString("title", subject);
					message.setData(b);
					myHandler.sendMessage(message);
				}
			}, "Teldatec");
			fanhuiImageButton=(LinearLayout)view.findViewById(R.id.fanhuiImageButton);
			// Going back restores the bottom tabs before popping, since they were hidden when this
			// view was created.
			fanhuiImageButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					parentActivity.showBottomBtnTab();
					getFragmentManager().popBackStack();
				}
			});
		}

		 /*收藏事件*/
		btnShoucang.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if(uid>0)
				{
				// GET request to the follow endpoint; the reply carries the new count in "num" and
				// the new state in "status".
				String jsonUrl=AppData.website+"/index.php?s=/Event/M/dian/id/"+id+"/type/follow/uid/"+uid;
				RequestQueue requestQueue = Volley.getRequestQueue(context);
				String JSONDateUrl=jsonUrl;
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					System.out.println("response=" + response);
					try {
					// This local shadows the follow field, so the field keeps its starting value
					// while the label and db get the server's count.
					int follow=response.getInt("num");
					textfollow.setText(""+follow);
					db.updateEventDian(id,follow,"follow");
					// Status 1 shows the shoucang drawable and the server text; any other status
					// shows shoucangk and a fixed text.
					if(response.getInt("status")==1){
					btnShoucang.setBackgroundResource(R.drawable.shoucang);
					Toast.makeText(context, response.getString("tishi"), Toast.LENGTH_SHORT).show();
					}else
					{
					btnShoucang.setBackgroundResource(R.drawable.shoucangk);
					Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
					}
					} catch (JSONException e) {
					e.printStackTrace();
					}
					}
					}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					System.out.println("有问题！" + volleyError);
					}
					});
				requestQueue.add(jsonObjectRequest);
				System.out.println("1111111111111111111");
				}else{
				Toast.makeText(context, "请先登录才能收藏", Toast.LENGTH_LONG).show();
				goLoginFragment();
				}
			}
		});

         /*为事件点赞*/
		btnLike.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if(uid>0)
				{
				String jsonUrl=AppData.website+"/index.php?s=/Event/M/dian/id/"+id+"/type/like_num/uid/"+uid;
				RequestQueue requestQueue = Volley.getRequestQueue(context);
				String JSONDateUrl=jsonUrl;
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null,
				new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
				System.out.println("response=" + response);
				try {
				// Shadows the like_num field in the same way, so only the label and db get the new
				// count.
				int like_num=response.getInt("num");
				textlike_num.setText(""+like_num);
				db.updateEventDian(id,like_num,"like_num");
				if (response.getInt("status") == 1) {
				btnLike.setBackgroundResource(R.drawable.like);
				Toast.makeText(context, response.getString("tishi"), Toast.LENGTH_SHORT).show();
				} else {
				btnLike.setBackgroundResource(R.drawable.likek);
				Toast.makeText(context, "取消喜欢成功！", Toast.LENGTH_SHORT).show();
				}
				} catch (JSONException e) {
				e.printStackTrace();
				}
				}
				}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				System.out.println("有问题！" + volleyError);
				}
				});
				requestQueue.add(jsonObjectRequest);
				System.out.println("1111111111111111111");
				}else{
				Toast.makeText(context, "请先登录才能喜欢", Toast.LENGTH_LONG).show();
				goLoginFragment();
				}
			}
		});

      return view;
	}
    /**
     * Replaces container_eventcontent with a LoginFragment and adds it to the back stack, so Back
     * returns here and onCreateView runs again with the reused view.
     */
    public void goLoginFragment()
    {
        FragmentManager fm=getFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        Fragment loginFragment=new LoginFragment();
        transaction.replace(R.id.container_eventcontent, loginFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
	/**
	 * Created with the no-argument Handler, so it runs on the thread that constructed the
	 * fragment, normally the main thread, and may touch views.
	 */
	Handler joinHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				Toast.makeText(context,"网络通讯失败！",Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A join id above zero marks the user as joined; a reply without "id" throws
				// JSONException, which is printed, and isjoin keeps its last value.
				JSONObject obj = (JSONObject)msg.obj;
				try {
					int joinid=obj.getInt("id");//取的是一个整形
					if(joinid>0){
						isjoin=true;
						btnBaoming.setText("已报名");
                        // title and shareurl are fields, so every later WeChat or Weibo share uses
                        // this title with the nickname and the link that carries the uid.
                        title="为"+nickname+"助力加油_爱特豆";
                        shareurl= AppData.website+"/index.php?s=/Event/Index/zlfxview/event_id/"+id+"/uid/"+uid+".html";

					}else
					{
						isjoin=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives bridge calls from the page; only what = 1 is handled, and only type 2 acts, by
	 * restoring the tabs and popping the fragment.
	 */
	Handler myHandler=new Handler(){
		@Override
		//handleMessage为处理消息的方法
		public void handleMessage(Message msg){
			switch(msg.what)
			{
				case 1:
					Bundle b=msg.getData();
					b.getString("title");
					int type=b.getInt("type");
					if(type==2)
					{
                        parentActivity.showBottomBtnTab();
                        getFragmentManager().popBackStack();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
    /**
     * A null type gives just the milliseconds; otherwise the type is prefixed, e.g. "webpage" plus
     * the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    private void sendMessage(boolean hasText, boolean hasImage) {
        sendMultiMessage(hasText, hasImage);
    }
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 同时可以分享文本、图片以及其它媒体资源（网页）。
     *
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text and image parts are optional; the webpage part is always attached.
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
	    // 分享网页媒体资源
        weiboMessage.mediaObject = getWebpageObj();
        // 2. 发送请求消息到微博，唤起微博分享界面
        shareHandler.shareMessage(weiboMessage, mShareType == SHARE_CLIENT);
    }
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
     * @return 分享的文本模板。
     */
    private String getSharedText() {
        // Returns the description on its own; the local title is not part of the result.
        String title = this.title;
        String text=description;
        return text;
    }
    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // Text part: description, title, and the WebView page url as the link.
        textObject.text = description;
        textObject.title=title;
        textObject.actionUrl=url;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap thumb=null;
        // Same decode, scale to 60x60 and fallback steps as the WeChat menu cases, using the
        // cached cover file.
        String imagePath = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
        if(imagePath==null)
        {
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
            }
        }else
        {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            if (bmp != null)
            {
                thumb = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                if (thumb != bmp) bmp.recycle();
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
            }
        }
        imageObject.setImageObject(thumb);
        return imageObject;
    }
    /**
     * 创建多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each webpage object gets a fresh GUID from the Weibo SDK's Utility.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        Bitmap thumb=null;
        String imagePath = ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
        if(imagePath==null)
        {
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
            }
        }else
        {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            if (bmp != null)
            {
                thumb = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                if (thumb != bmp) bmp.recycle();
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.itedoulogo8080);
            }
        }
        mediaObject.setThumbImage(thumb);
        // Uses url, the page the WebView shows, rather than shareurl.
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "爱特豆-影视活动分享平台";
        return mediaObject;
    }
    /**
     * Set to 1 when the Weibo menu item is chosen.
     */
    int flag=0;
}
