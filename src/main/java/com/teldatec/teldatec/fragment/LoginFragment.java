/*
 * Runs the login screen: a username and password login plus WeChat, QQ and Weibo third-party
 * logins, all of which store the result in the shared AppData application object and then replace
 * this screen with IFragment. The password path goes checklogin → login (a Volley GET) →
 * loginHandler message 1, which fills UserInfo, writes SharedPreferences, starts an avatar
 * download and navigates. The WeChat path sends an auth request and then polls AppData every 2
 * seconds through handlertime until the login type reads "wx" or the poll gives up. The QQ and
 * Weibo paths fetch a profile, pass it to mHandler or wbHandler, and post it to the server through
 * getUidReg to obtain a uid. onStart must create the QQ SDK instances before the QQ button is
 * used.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.modle.UserInfo;
import com.teldatec.teldatec.tencentqq.AppConstant;
import com.teldatec.teldatec.tencentqq.Util;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A back-aware login fragment; every network and SDK callback is marshalled onto the main thread
 * through one of three Handlers before it touches views or navigates.
 */
public class LoginFragment extends BackHandledFragment {

    /**
     * Kept across onCreateView calls so that returning from RegFragment reuses the inflated layout
     * and its already-wired listeners instead of inflating again.
     */
    private View view;
    private EditText userName;
    private EditText passWord;
    /**
     * Set by checklogin and read by login when it builds the request URL, so checklogin must run
     * first.
     */
    private String txtusername;
    private String txtpassword;
    private ImageButton btnLogin;
    private LinearLayout reg;
    /**
     * Taken from the inflated view and used by toasts, background threads and callbacks that may
     * run after this fragment has been replaced.
     */
    private Context context;
    private AppData appData;
    private HashMap<String, String> params;
    private int uid;
    private ImageButton btnWxLogin;
    private IWXAPI api;
    private Runnable mRunnable;
    private WebView webView;

    private LinearLayout fanhuiImageButton;
    /**
     * Makes onBackPressed consume only the first back press; the return button sets it before
     * popping so its own pop is not swallowed.
     */
    private boolean hadIntercept;
    private TimerTask task;
    private final Timer timer = new Timer();

    // 更新UI
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // Any jg greater than 0 counts as success; 0 or a negative value shows the
                        // failure toast, and a missing key raises JSONException, which is only
                        // printed.
                        int jg = jsonObject.getInt("jg");
                        if (jg > 0) {
                            JSONObject userinfo = jsonObject.getJSONObject("logininfo");
                            AppData appData = (AppData) getActivity().getApplication();//获取application里面的appData

                            //赋值到AppData里面的userinfo
                            UserInfo userInfo = new UserInfo();
                            // The server sends uid as a string, so it is parsed here, while
                            // SharedPreferences below keep it as the raw string.
                            userInfo.setUid(Integer.parseInt(userinfo.getString("uid")));
                            userInfo.setUsername(userinfo.getString("username"));
                            userInfo.setNickname(userinfo.getString("nickname"));
                            userInfo.setResideprovince(userinfo.getString("resideprovince"));
                            userInfo.setResidecity(userinfo.getString("residecity"));
                            userInfo.setBio(userinfo.getString("bio"));
                            userInfo.setInterest(userinfo.getString("interest"));
                            userInfo.setGender(userinfo.getString("gender"));
                            userInfo.setQq(userinfo.getString("qq"));
                            userInfo.setMobile(userinfo.getString("mobile"));
                            userInfo.setHeaderurl(userinfo.getString("headerurl"));//把头像存为字符串获取
                            appData.setUserInfo(userInfo);
                            // "putong" marks a password login; the same value is written under
                            // "logintype" below so both copies agree.
                            appData.setLoginType("putong");

                            //写入SharedPreferences
                            SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("uid", userinfo.getString("uid"));
                            editor.putString("logintype", "putong");
                            editor.putString("username", userinfo.getString("username"));
                            editor.putString("nickname", userinfo.getString("nickname"));
                            editor.putString("resideprovince", userinfo.getString("resideprovince"));
                            editor.putString("residecity", userinfo.getString("residecity"));
                            editor.putString("bio", userinfo.getString("bio"));
                            editor.putString("interest", userinfo.getString("interest"));
                            editor.putString("gender", userinfo.getString("gender"));
                            editor.putString("headerurl", userinfo.getString("headerurl"));
                            editor.putString("qq", userinfo.getString("qq"));
                            editor.putString("mobile", userinfo.getString("mobile"));
                            editor.commit();

                            // Fetches the avatar off the main thread, because HttpURLConnection
                            // must not run on the UI thread; it reads the URL back from AppData,
                            // which was just set above.
                            new Thread() {
                                public void run() {
                                    try {
                                        AppData appData = (AppData) context.getApplicationContext();//获取application里面的appData（本页此时可能已被替换）
                                        String urlPath = appData.getUserInfo().getHeaderurl();
                                        URL url = new URL(urlPath);
                                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                        // Only the connect phase is limited to 6 seconds; reading
                                        // the body uses the connection's default timeout.
                                        conn.setConnectTimeout(6 * 1000); //设置超时间为6秒
                                        if (conn.getResponseCode() == 200) {
                                            InputStream inSream = conn.getInputStream();//通过输入流获取图片数据
                                            // The image goes to teldatec/headimg.jpg under
                                            // external storage; mkdir creates only that single
                                            // folder level.
                                            File sd = Environment.getExternalStorageDirectory();
                                            String path = sd.getPath() + "/teldatec";
                                            File file = new File(path);
                                            //如果path对应的文件夹不存在，则直接创建该文件夹
                                            if (!file.exists()) {
                                                file.mkdir();
                                            }
                                            readAsFile(inSream, new File(Environment.getExternalStorageDirectory() + "/teldatec/headimg.jpg"));

                                            Message msg = new Message();
                                            msg.what = 2;
                                            // Sent only after the file is fully written; a non-200
                                            // reply or any exception skips it, so no second
                                            // navigation happens on failure.
                                            loginHandler.sendMessage(msg);
                                        } else {
                                            throw new RuntimeException("请求url失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            // Navigates at once without waiting for the download; when message 2
                            // arrives later, the isAdded check keeps it from navigating twice.
                            goIFragment();

                        } else {
                            Toast.makeText(context, "登录失败,用户名或者密码有误！", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Stops any pending WeChat poll; after a password login there is none, so this
                    // only matters for the WeChat path.
                    handlertime.removeCallbacks(mRunnable);
                    // A password login has already gone to IFragment (this fragment is then detached);
                    // the WeChat wait has not.
                    if (isAdded()) {
                        goIFragment();
                    }
                    break;
                case 3:
                    // The WeChat poll has already shown its timeout toast; this case only cancels
                    // further callbacks.
                    handlertime.removeCallbacks(mRunnable);
                    break;
                default:
                    break;

            }

        }

    };

    // 微信登录轮询用
    final Handler handlertime = new Handler();

    // 替换为IFragment
    public void goIFragment() {
        // replace
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment iFragment = new IFragment();
        transaction.replace(R.id.container_login, iFragment);
        transaction.commit();
    }

    //读取文件流获取图片
    public static void readAsFile(InputStream inSream, File file) throws Exception {
        FileOutputStream outStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = -1;
        //读取intStream中的数据
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inSream.close();
    }

    @Override
    public boolean onBackPressed() {
        // The first call returns true (consumed) and sets the flag; every later call returns false
        // and lets the host handle back, and nothing shown here clears the flag.
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
        }
        return true;
    }

    @Override
    public void onStart() {
        Context contextq = getActivity();
        Context ctxContext = contextq.getApplicationContext();
        mAppid = AppConstant.APP_ID;
        // 创建实例
        mQQAuth = QQAuth.createInstance(mAppid, ctxContext);
        mTencent = Tencent.createInstance(mAppid, getActivity());
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guard makes all wiring below run once per fragment instance, even when the view is
        // requested again after a back-stack pop.
        if (view == null) {
            view = inflater
                    .inflate(R.layout.fragment_login, container, false);

            context = view.getContext();
            userName = (EditText) view.findViewById(R.id.userName);
            passWord = (EditText) view.findViewById(R.id.passWord);
            // 普通登录
            btnLogin = (ImageButton) view.findViewById(R.id.btnLogin);

            //微信登录
            btnWxLogin = (ImageButton) view.findViewById(R.id.btnWxLogin);

            // The poll is scheduled before the WeChat check, so even without WeChat installed it
            // runs until its attempt limit and then gives up with message 3.
            btnWxLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 每2秒检查一次微信登录是否完成
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The counter drives the give-up rule: ticks come every 2 seconds, so
                            // the 11th tick, about 22 seconds after the click, is the first where
                            // timecishu > 10.
                            timecishu++;
                            AppData appData = (AppData) getActivity().getApplication();//获取application里面的appData
                            // This fragment never sets the "wx" login type itself; the poll only
                            // reads it from AppData and treats it as proof that WeChat login
                            // finished.
                            if (appData.getLoginType().equals("wx")) {

                                handlertime.removeCallbacks(this);
                                Message message = new Message();
                                message.what = 2;
                                loginHandler.sendMessage(message);
                                Toast.makeText(getContext(), "登录成功...", Toast.LENGTH_SHORT).show();
                            } else {
                                if (timecishu > 10) {
                                    handlertime.removeCallbacks(this);
                                    Message message = new Message();
                                    message.what = 3;
                                    loginHandler.sendMessage(message);
                                    Toast.makeText(getContext(), "登录出现问题可能是网络问题...，请稍后再试", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "正在和微信沟通中...", Toast.LENGTH_SHORT).show();
                                }
                            }

                            System.out.println("11");
                            handlertime.postDelayed(this, 2 * 1000);
                        }
                    };
                    handlertime.postDelayed(mRunnable, 2 * 1000);
                    Toast.makeText(getContext(), "正在启动微信登录授权界面请稍候...", Toast.LENGTH_LONG).show();

                    // The WeChat API object is static on AppData, so it is created once and shared
                    // by later clicks and other screens.
                    if (AppData.api == null) {
                        AppData.api = WXAPIFactory.createWXAPI(context,
                                "YOUR_WECHAT_APP_ID", true);
                    }

                    if (!AppData.api.isWXAppInstalled()) {
                        Toast.makeText(getContext(), "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_LONG).show();
                    } else {
                        // 将该app注册到微信
                        AppData.api.registerApp("YOUR_WECHAT_APP_ID");
                        final SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks WeChat for profile access, and the state string is
                        // returned unchanged in WeChat's response for matching.
                        req.scope = "snsapi_userinfo";
                        req.state = "teldatec_wx_login";
                        AppData.api.sendReq(req);
                    }

                }
            });

            // QQ登录
            btnQqLogin = (ImageButton) view.findViewById(R.id.btnQqLogin);
            // The QQ flow itself lives in qqClickLogin; the toast only tells the user to wait.
            btnQqLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "正在让QQ登录，请稍后...", Toast.LENGTH_LONG).show();
                    qqClickLogin();

                }
            });
            // Created once with the activity; onActivityResult forwards SSO results to it, so it
            // must exist before Weibo authorization starts.
            mSsoHandler = new SsoHandler(getActivity());
            //微博登录
            btnWbLogin = (ImageButton) view.findViewById(R.id.btnWbLogin);
            btnWbLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "启动微博登录，请稍后...", Toast.LENGTH_LONG).show();
                    //Read an access token from shared preferences.

                    mAccessToken = AccessTokenKeeper.readAccessToken(context);

                    // With a valid token the profile is fetched directly; otherwise web
                    // authorization runs and SelfWbAuthListener fetches it on success.
                    if (mAccessToken.isSessionValid()) {
                        updateTokenView(true);
                    } else {
                        mSsoHandler.authorizeWeb(new SelfWbAuthListener());
                    }


                }
            });

            // 限制不能输入为空
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checklogin();
                }
            });

            // 进入注册
            reg = (LinearLayout) view.findViewById(R.id.reg);
            // Unlike goIFragment this transaction is added to the back stack, so back from
            // RegFragment returns here and reuses the cached view.
            reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "注册", Toast.LENGTH_LONG).show();
                    // replace
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    Fragment regFragment = new RegFragment();
                    transaction.replace(R.id.container_login, regFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            });
            //返回
            fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
            // Setting hadIntercept first means onBackPressed will not consume the next back, and
            // popBackStack leaves this screen.
            fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadIntercept = true;
                    getFragmentManager().popBackStack();
                }
            });
        }
        return view;
    }


    /**
     * The username is checked first and the password is read only if it is non-empty; for example,
     * an empty username shows one toast and leaves txtpassword unchanged.
     */
    private void checklogin() {

        txtusername = userName.getText().toString();
        if (txtusername.length() == 0) {
            Toast.makeText(context, "用户名输入不能为空", Toast.LENGTH_SHORT).show();
        } else {
            txtpassword = passWord.getText().toString();
            if (txtpassword.length() == 0) {
                Toast.makeText(context, "密码输入不能为空", Toast.LENGTH_SHORT).show();
            } else {
                login();
            }
        }
    }

    // 登录GET获取json
    public void login() {
        // 这个是创建一个请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // Uri.encode escapes reserved characters so that a slash in a credential cannot split the
        // path, e.g. "a/b" becomes "a%2Fb".
        String JSONDateUrl = "https://www.api.example/app/index.php?s=/Home/Index/login/username/" + Uri.encode(txtusername) + "/password/" + Uri.encode(txtpassword) + "/state/YOUR_STATE_KEY";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, JSONDateUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println("response=" + response);
                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = 1;
                        loginHandler.sendMessage(msg);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("有问题！" + volleyError);
                Message msg = new Message();
                msg.what = 0;
                loginHandler.sendMessage(msg);
            }
        });

        requestQueue.add(jsonObjectRequest);
        System.out.println("1111111111111111111");
    }

    // 第三方登录统一获取uid
    /**
     * 以POST方式提交第三方登录信息，获取uid
     *
     * @param context : 当前的上下文
     * @param url :      请求的路径
     */
    public void getUidReg(final Context context, String url) {
        System.out.println(url);
        AppData appData = (AppData) getActivity().getApplication();// 获取application里面的appData
        UserInfo userInfo = appData.getUserInfo();
        // Kept in a field because getParams below returns it when Volley builds the request body.
        params = new HashMap<String, String>();
        params.put("state", "YOUR_STATE_KEY");
        // Nulls become empty strings so every form field is present; loginType and sex are not
        // guarded this way.
        params.put("unionid", appData.getUnionid() == null ? "" : appData.getUnionid());
        params.put("openid", appData.getOpenid() == null ? "" : appData.getOpenid());
        params.put("nickname", userInfo.getNickname() == null ? "" : userInfo.getNickname());
        params.put("headimgurl", userInfo.getHeaderurl() == null ? "" : userInfo.getHeaderurl());
        params.put("loginType", appData.getLoginType());    // 登录类型
        // String concatenation turns a null gender into the text "null" rather than an empty
        // value.
        params.put("sex", userInfo.getGender() + "");      //性别
        params.put("province", userInfo.getResideprovince() == null ? "" : userInfo.getResideprovince()); //省份
        params.put("city", userInfo.getResidecity() == null ? "" : userInfo.getResidecity()); //城市

        System.out.println(params);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity()
                .getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("response -> " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without an integer uid raises JSONException, which only shows a
                        // toast and leaves the stored uid as it was.
                        int uid = jsonObject.getInt("uid");
                        // 给 appdata 设置uid

                        AppData appData = (AppData) context.getApplicationContext();// 获取application里面的appData（本页此时已被替换）
                        UserInfo userInfo = appData.getUserInfo();
                        userInfo.setUid(uid);
                        appData.setUserInfo(userInfo);
                        System.out.println("uid2" + appData.getUserInfo().getUid());
                        appData.sharePreferencesUserInfo(appData.getUserInfo(), appData.getLoginType());
                    } catch (JSONException e) {
                        Toast.makeText(context, "Error on the response", 3000).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // On a network error nothing is shown and AppData keeps its previous uid.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //qq相关
    public static QQAuth mQQAuth; //qq授权验证实体，里面封装了验证的方法
    private ImageButton btnQqLogin;
    private String mAppid; //申请应用的产生的appid
    private Tencent mTencent;
    private com.tencent.connect.UserInfo mInfo;

    /**
     * Not read or written by any code shown here; the QQ openid goes to AppData in BaseUiListener.
     */
    private String qqOpenId;

    private String wburlPath;

    /**
     * Handler .QQ登录，用来获取用户信息.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final JSONObject response;
            if (msg.what == 0) {
                response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    try {
                        //设置userInfo
                        AppData appData = (AppData) getActivity().getApplication();
                        UserInfo userInfo = appData.getUserInfo();//先去获取,设置，再写入
                        userInfo.setResidecity(response.getString("city"));
                        userInfo.setResideprovince(response.getString("province"));
                        // QQ reports gender as Chinese text; male maps to "1", female to "2" and
                        // anything else to "0", the same codes the Weibo handler uses.
                        if (response.getString("gender").equals("男")) {
                            userInfo.setGender("1");
                        } else if (response.getString("gender").equals("女")) {
                            userInfo.setGender("2");
                        } else {
                            userInfo.setGender("0");
                        }
                        userInfo.setNickname(response.getString("nickname"));
                        appData.setUserInfo(userInfo);

                        appData.setLoginType("qq");
                        // Login type must be set to "qq" before this call, because getUidReg sends
                        // it as the loginType field.
                        getUidReg(context, "https://www.api.example/app/index.php?s=/Home/Index/qqlogin");

                        goIFragment();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
            }
        }
    };


    /******************微博相关**************************/
    private static final String TAG = "weibosdk";

    private SsoHandler mSsoHandler;

    private Oauth2AccessToken mAccessToken;


    private TextView mTokenText;

    private ImageButton btnWbLogin;

    /**
     * Counts WeChat poll ticks; the runnable compares it against 10 to decide when to give up.
     */
    private int timecishu = 0;

    /**
     * Code 1 carries the Weibo users/show JSON from updateTokenView; code 0 comes from a failed
     * request and does nothing.
     */
    Handler wbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    //设置userInfo
                    AppData appData = (AppData) getActivity().getApplication();
                    UserInfo userInfo = appData.getUserInfo();//先去获取,设置，再写入

                    // Stored in a field so the download thread, which cannot use the local
                    // variable unless it is final, can read the URL.
                    wburlPath = jsonObject.getString("profile_image_url");
                    new Thread() {
                        public void run() {
                            try {
                                URL url = new URL(wburlPath);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setConnectTimeout(6 * 1000); //设置超时间为6秒
                                if (conn.getResponseCode() == 200) {
                                    InputStream inSream = conn.getInputStream();//通过输入流获取图片数据
                                    // This avatar is written to headimg.jpg at the root of
                                    // external storage, unlike the password and QQ paths, which
                                    // use the teldatec folder.
                                    readAsFile(inSream, new File(Environment.getExternalStorageDirectory() + "/headimg.jpg"));

                                    Message msg = new Message();
                                    msg.what = 0;
                                } else {
                                    throw new RuntimeException("请求url失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    userInfo.setHeaderurl(wburlPath);
                    // Weibo's numeric id fills the openid slot and its string form idstr fills
                    // unionid, so getUidReg has both values to send.
                    appData.setOpenid(jsonObject.getString("id"));
                    appData.setUnionid(jsonObject.getString("idstr"));
                    userInfo.setResidecity(jsonObject.getString("city"));
                    userInfo.setResideprovince(jsonObject.getString("province"));

                    String gender = jsonObject.getString("gender");
                    // Weibo uses "m" and "f"; they map to "1" and "2", with "0" for anything else.
                    if (gender.equals("m")) {
                        userInfo.setGender("1");
                    } else if (gender.equals("f")) {
                        userInfo.setGender("2");
                    } else {
                        userInfo.setGender("0");
                    }
                    userInfo.setNickname(jsonObject.getString("screen_name"));
                    // Set before getUidReg reads it for the loginType field, then navigation
                    // follows at once without waiting for the uid.
                    appData.setLoginType("wb");
                    appData.setUserInfo(userInfo);
                    getUidReg(context, "https://www.api.example/app/index.php?s=/Home/Index/wblogin");
                    goIFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 0) {

            }
        }
    };


    /**
     * Receives the Weibo authorization result; onSuccess switches to the UI thread before touching
     * fields and toasts, then fetches the profile through updateTokenView.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                        Toast.makeText(context,
                                R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                        updateTokenView(false);

                    } else {
                        updateTokenView(true);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(context,
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(context, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 获取微博用户信息。
     *
     * @param hasExisted 配置文件中是否已存在 token 信息并且合法
     */
    private void updateTokenView(boolean hasExisted) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity()
                .getApplicationContext());
        String JSONDateUrl = "https://api.weibo.com/2/users/show.json?access_token=" + mAccessToken.getToken() + "&uid=" + mAccessToken.getUid();

        System.out.println("1111111111111111111");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, JSONDateUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println("response=" + response);
                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = 1;
                        wbHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("有问题！" + volleyError);
                Message msg = new Message();
                msg.what = 0;
                wbHandler.sendMessage(msg);
            }
        });

        requestQueue.add(jsonObjectRequest);
        System.out.println("1111111111111111111");
    }

    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Shared QQ login callback: onComplete stores the openid in AppData and then calls the
     * doComplete hook, which the listener in qqClickLogin overrides; errors and cancels show a
     * toast and close the dialog.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            AppData appdata = (AppData) getActivity().getApplication();// 获取application里面的appData
            // The QQ SDK hands back a JSONObject here; a missing openid is only printed and
            // doComplete still runs.
            JSONObject object = (JSONObject) response;
            try {
                appdata.setOpenid(object.getString("openid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            Util.toastMessage(getActivity(), "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(getActivity(), "onCancel: ");
            Util.dismissDialog();
        }
    }

    private void initViews() {
        updateLoginButton();
    }

    /**
     * Only shows a toast while the QQ session is valid; no button state is changed here.
     */
    private void updateLoginButton() {
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            Toast.makeText(context, "QQ获得授权成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 通过API库接口请求获取QQ用户信息，并下载头像。
     */
    private void updateUserInfo() {
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
				public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                    // 必须要一个子线程中去获取图片
                    new Thread() {
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            String urlPath = "";
                            // The presence of "figureurl" gates the whole block, but the stored
                            // URL is the figureurl_qq_2 field.
                            if (json.has("figureurl")) {
                                try {
                                    //设置userInfo
                                    AppData appData = (AppData) getActivity().getApplication();

                                    urlPath = json.getString("figureurl_qq_2");
                                    UserInfo userInfo = appData.getUserInfo();
                                    userInfo.setHeaderurl(urlPath);//设置userInfo的头像
                                    appData.setUserInfo(userInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    URL url = new URL(urlPath);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    conn.setConnectTimeout(6 * 1000); //设置超时间为6秒
                                    if (conn.getResponseCode() == 200) {
                                        InputStream inSream = conn.getInputStream();//通过输入流获取图片数据
                                        readAsFile(inSream, new File(Environment.getExternalStorageDirectory() + "/teldatec/headimg.jpg"));
                                    } else {
                                        throw new RuntimeException("请求url失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    }.start();


                }

                @Override
                public void onCancel() {
                }
            };
            mInfo = new com.tencent.connect.UserInfo(getActivity(), mQQAuth.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    // QQ登录

    private void qqClickLogin() {
        if (!mQQAuth.isSessionValid()) {
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    updateUserInfo();
                    updateLoginButton();
                }
            };
            mQQAuth.login(getActivity(), "all", listener);

            mTencent.login(getActivity(), "all", listener);
        } else {
            mQQAuth.logout(getActivity());
            updateUserInfo();
            updateLoginButton();
        }
    }

    /**
     * Static check used outside this fragment: false when onStart has never run (mQQAuth is null),
     * otherwise true only with a valid session and a non-null openid, showing a toast when false.
     */
    public static boolean ready(Context context) {
        if (mQQAuth == null) {
            return false;
        }
        boolean ready = mQQAuth.isSessionValid()
                && mQQAuth.getQQToken().getOpenId() != null;
        if (!ready)

            Toast.makeText(context, "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        return ready;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
