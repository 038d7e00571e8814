/*
 * Handles callbacks from the WeChat OpenSDK: share results, requests launched from WeChat, and
 * login authorisations. A successful login runs a fixed chain. The authorisation code is exchanged
 * for an access token, the token and openid fetch the WeChat profile, and that profile is posted
 * to the app's server. The server reply fills the shared UserInfo and hands control to
 * BangDingMobileActivity. Each step starts the next from its Volley success listener, so nothing
 * runs unless the step before it succeeded. The App instance holds the results (code, openid,
 * unionid, scope, login type, UserInfo) that later steps and other screens read.
 */
package com.teldatec.teldatec.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.App;
import com.teldatec.teldatec.data.model.old.UserInfo;
import com.teldatec.teldatec.view.activity.BangDingMobileActivity;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers responses on the main thread, so the listeners below can show Toasts and touch
 * the activity directly.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";
    private App app;
    private Context context = this;
    /**
     * Static, so the latest SDK response outlives this instance; onResp sets it and clears it
     * again before returning, and onResume only acts while it is non-null.
     */
    public static BaseResp lastResp;
    /**
     * Authorisation code captured in onResp from a SendAuth.Resp; requestAccessToken reads it, so
     * it must be set before that method runs.
     */
    private String code;
    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * main thread's Looper and runs openBindActivity on the main thread after the login callback
     * has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What value 1 is posted only by the login response handler, after uid and password
            // have been stored, so openBindActivity always sees them filled in.
            if(msg.what == 1){
                //继续执行登录。用获取到的username和password登录
                openBindActivity();
            }
        }
    };
    /**
     * Wraps requestAccessToken so onResume can start it on a separate thread.
     */
    public Runnable accessTokenTask = new Runnable() {
        @Override
        public void run() {
            requestAccessToken();
        }
    };
    /**
     * Default 0 and null until a successful server login sets uid and password; openBindActivity
     * passes whatever they hold at that moment.
     */
    private int uid;
    private String password;
    /**
     * Kept as a field because the anonymous StringRequest's getParams reads it when Volley builds
     * the POST body, after loginToServer has returned.
     */
    private HashMap<String, String> params;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        // handleIntent returns false when the launching intent is not one the SDK can parse, and
        // the activity closes at once. Otherwise the SDK calls onReq or onResp synchronously with
        // this activity as the handler.
        if (!app.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    /**
     * Same dispatch as in onCreate, used for intents that reach an existing instance; the return
     * value is ignored here, so an unparsable intent leaves the activity open.
     */
    private void handleIntent(Intent intent)
    {
        app.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req)
    {
        // Requests come from WeChat into the app; every type except a show-message request leads
        // to the binding screen.
        switch (req.getType())
        {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                openBindActivity();
                break;
            // The cast relies on the SDK type constant matching the request class, which is how
            // the SDK pairs COMMAND_SHOWMESSAGE_FROM_WX with ShowMessageFromWX.Req.
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                openBindActivity();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果是授权操作完成。则在此处获取用户信息
        if(null != lastResp) {
            // Only an auth response triggers work here; share responses are fully handled in
            // onResp. Because onResp sets lastResp back to null, this branch runs only if a
            // response is still stored when the activity resumes.
            switch(lastResp.getType()){
                case ConstantsAPI.COMMAND_SENDAUTH:
                    Thread thread = new Thread(accessTokenTask);
                    //如果事务没有完成，那么Android线程就会一直阻塞在join()方法的时候，直到它的子线程运行结束，那么主线程才继续往下走
                    thread.start();
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * First link of the login chain: token exchange, then profile fetch, then requestServerLogin.
     * It also copies the current code into App, so a null code is stored as null.
     */
    private void requestAccessToken() {
        app.setCode(code);
        String authorizationUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=";
        // For a code X the query ends with code=X&grant_type=authorization_code; the code is not
        // URL-encoded, so it is sent exactly as WeChat returned it.
        authorizationUrl += code+"&grant_type=authorization_code";
        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, authorizationUrl, (JSONObject) null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        parseAccessToken(response);
                    }
                    public void parseAccessToken(JSONObject response){
                        //openid:用户统一标识（唯一），unionid:用户统一标识（应用级别），scope:用户授权的权限列表，eg：snsapi_userinfo,imgurl网址
                        try {
                            String openId = response.optString("openid");
                            // optString returns an empty string for a missing key, so an error
                            // reply without openid fails the length check. In that case nothing is
                            // stored and no profile request is made.
                            if(openId !=null && openId.length()>0){
                                app.setOpenid(response.optString("openid"));//取得openid
                                app.setScope(response.optString("scope"));
                                app.setUnionid(response.optString("unionid"));
                                //继续请求 userinfo， 2. 根据openid和access_token获取用户信息
                                String userinfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=";
                                // getString throws JSONException if access_token is absent; the
                                // catch below only prints it, so the chain stops silently. For
                                // token T and openid O the query becomes access_token=T&openid=O.
                                userinfoUrl += response.getString("access_token")+"&openid=" + openId;
                                RequestQueue queue = Volley.newRequestQueue(context);
                                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, userinfoUrl, (JSONObject) null,
                                        new Response.Listener<JSONObject>(){
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                parseUserInfo(response);
                                            }
                                            public void parseUserInfo(JSONObject response){
                                                // Fields are written onto the existing UserInfo held
                                                // by App, so values the profile lacks become empty
                                                // strings rather than keeping older ones.
                                                UserInfo userInfo = app.getUserInfo();
                                                userInfo.setResidecity(response.optString("city"));
                                                userInfo.setResideprovince(response.optString("province"));
                                                userInfo.setNickname(response.optString("nickname"));
                                                userInfo.setHeaderurl(response.optString("headimgurl"));
                                                app.setUnionid(response.optString("unionid"));
                                                app.setOpenid(response.optString("openid"));
                                                app.setUserInfo(userInfo);
                                                app.setLoginType("wx");
                                                // Starts the server login only after the profile is
                                                // stored, because loginToServer reads these App and
                                                // UserInfo values to build its POST parameters.
                                                requestServerLogin();
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(context, "获取UserInfo有问题了"+error, Toast.LENGTH_LONG).show();
                                    }
                                });
                                queue.add(jsonObjectRequest);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "获取token有问题了"+error, Toast.LENGTH_LONG).show();
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * finish is called before startActivity; finishing only schedules this activity's removal, so
     * the new activity still starts from this context.
     */
    private void openBindActivity(){
        //进入功能页面
        finish();
        // The binding screen receives uid and password as extras: 0 and null unless a server login
        // has already completed.
        Intent intent = new Intent(this, BangDingMobileActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("password", password);
        startActivity(intent);
    }
    /**
     * Builds a text summary of the message's description, extInfo and filePath, then opens
     * MainActivity and closes this one.
     */
    private void handleShowMessage(ShowMessageFromWX.Req req)
    {
        WXMediaMessage msg = req.message;
        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

        StringBuffer msgInfo = new StringBuffer();
        msgInfo.append("description: ");
        msgInfo.append(msg.description);
        msgInfo.append("\n");
        msgInfo.append("extInfo: ");
        msgInfo.append(obj.extInfo);
        msgInfo.append("\n");
        msgInfo.append("filePath: ");
        msgInfo.append(obj.filePath);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp)
    {
        // A null response leaves lastResp as it was, so the switch below works on the previously
        // stored response.
        if(null != resp) {
            lastResp = resp;
            //SendAuth.Resp.code  //微信认证后返回的code，用此code换取AccessToken
            if (resp instanceof SendAuth.Resp) {
                // Only auth responses carry a code; share responses leave the field unchanged.
                code = ((SendAuth.Resp) lastResp).code;
            }
        }
        // ERR_OK splits by type: a share result ends here with a Toast, and any other type is
        // taken as a login.
        switch (lastResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == lastResp.getType())
                {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    //sendsucc 成功
                    String code = ((SendAuth.Resp) lastResp).code;
                    // Same exchange as requestAccessToken, but driven by the code in the response
                    // itself. The field code is shadowed by a local variable here.
                    app.setCode(code);
                    String authorizationUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=";
                    authorizationUrl += code+"&grant_type=authorization_code";
                    RequestQueue queue = Volley.newRequestQueue(context);
                    // Unlike requestAccessToken, this path has no openid check and uses optString
                    // throughout, so a failed exchange still triggers a profile request with empty
                    // token and openid values.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, authorizationUrl, (JSONObject) null,
                            new Response.Listener<JSONObject>(){
                                @Override
                                public void onResponse(JSONObject response) {
                                    parseAccessToken(response);
                                }
                                public void parseAccessToken(JSONObject response){
                                    //openid:用户统一标识（唯一），unionid:用户统一标识（应用级别），scope:用户授权的权限列表，eg：snsapi_userinfo,imgurl网址
                                    app.setOpenid(response.optString("openid"));//取得openid
                                    app.setScope(response.optString("scope"));
                                    app.setUnionid(response.optString("unionid"));
                                    //继续请求 userinfo， 2. 根据openid和access_token获取用户信息
                                    String userinfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=";
                                    // Missing access_token or openid become empty strings here
                                    // rather than raising JSONException.
                                    userinfoUrl += response.optString("access_token")+"&openid=" + response.optString("openid");
                                    RequestQueue queue = Volley.newRequestQueue(context);
                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, userinfoUrl, (JSONObject) null,
                                            new Response.Listener<JSONObject>(){
                                                @Override
                                                public void onResponse(JSONObject response) {
                                                    parseUserInfo(response);
                                                }
                                                public void parseUserInfo(JSONObject response){
                                                    UserInfo userInfo = app.getUserInfo();
                                                    userInfo.setResidecity(response.optString("city"));
                                                    userInfo.setResideprovince(response.optString("province"));
                                                    userInfo.setNickname(response.optString("nickname"));
                                                    userInfo.setHeaderurl(response.optString("headimgurl"));
                                                    app.setUnionid(response.optString("unionid"));
                                                    app.setOpenid(response.optString("openid"));
                                                    app.setUserInfo(userInfo);
                                                    app.setLoginType("wx");
                                                    // Continues the same chain as the other path: server
                                                    // login, then the handler message, then the binding
                                                    // screen.
                                                    requestServerLogin();
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toast.makeText(context, "获取UserInfo有问题了"+error, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    queue.add(jsonObjectRequest);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "获取token有问题了"+error, Toast.LENGTH_LONG).show();
                        }
                    });
                    queue.add(jsonObjectRequest);
                }
                break;
            // A cancelled share and a cancelled login get different Toasts, chosen by the response
            // type; other error codes show nothing.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == lastResp.getType()){
                    Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        // Handled here: onResume must not replay it or redeem the code again.
        lastResp = null;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one the
        // activity was first started with.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Sends the WeChat identity to the app server through loginToServer.
     */
    private void requestServerLogin() {
        String url = "https://www.service.example/index.php?s=/App/I/appwxlogin";
        loginToServer(context, url);
    }

    //处理登录
    public void loginToServer(Context context, String url){
        // Prints the URL to standard output.
        System.out.println(url);
        UserInfo userinfo = app.getUserInfo();
        // Each call replaces the params map; null App or UserInfo values are sent as empty strings
        // so the form body never contains a null entry. loginType and sex are not null-checked.
        params = new HashMap<>();
        params.put("state", "klsadflaasdfassd122dsmaasdwzwx");
        params.put("unionid", app.getUnionid()==null?"":app.getUnionid());
        params.put("openid", app.getOpenid()==null?"":app.getOpenid());
        params.put("nickname", userinfo.getNickname()==null?"":userinfo.getNickname());
        params.put("headimgurl", userinfo.getHeaderurl()==null?"":userinfo.getHeaderurl());
        params.put("loginType", app.getLoginType());
        params.put("sex",""+ userinfo.getGender());
        params.put("province", userinfo.getResideprovince()==null?"":userinfo.getResideprovince());
        params.put("city", userinfo.getResidecity()==null?"":userinfo.getResidecity());

        // A new request queue is created per call on the application context, so it does not hold
        // onto this activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleLoginResponse(response);
                    }

                    public void handleLoginResponse(String response){
                        JSONObject respJSON = null;
                        try {
                            respJSON = new JSONObject(response);
                            // getInt throws if jg is missing or not numeric. Only jg equal to 1
                            // counts as success; any other value ends here without a Toast or
                            // navigation.
                            int jg = respJSON.getInt("jg");
                            if(jg == 1){
                                JSONObject logininfo = respJSON.getJSONObject("logininfo");
                                // uid and password go into both the activity fields and UserInfo:
                                // the fields feed openBindActivity's extras, UserInfo is what
                                // saveUserInfo persists.
                                uid = logininfo.getInt("uid");
                                password = logininfo.getString("password");
                                app.getUserInfo().setUid(uid);
                                app.getUserInfo().setPassword(password);
                                // Every key below is read with getString, so a single missing
                                // field throws JSONException. The remaining setters are then
                                // skipped, nothing is saved and the binding screen never opens.
                                app.getUserInfo().setUsername(logininfo.getString("nickname"));
                                app.getUserInfo().setNickname(logininfo.getString("nickname"));
                                app.getUserInfo().setResideprovince(logininfo.getString("resideprovince"));
                                app.getUserInfo().setResidecity(logininfo.getString("residecity"));
                                app.getUserInfo().setBio(logininfo.getString("bio"));
                                app.getUserInfo().setInterest(logininfo.getString("interest"));
                                app.getUserInfo().setGender(logininfo.getString("gender"));
                                app.getUserInfo().setQq(logininfo.getString("qq"));
                                app.getUserInfo().setEmail(logininfo.getString("email"));
                                app.getUserInfo().setMobile(logininfo.getString("mobile"));
                                app.getUserInfo().setHeaderurl(logininfo.getString("headerurl"));
                                app.getUserInfo().setCompany(logininfo.getString("company"));
                                app.getUserInfo().setRealname(logininfo.getString("realname"));
                                app.getUserInfo().setPosition(logininfo.getString("position"));
                                app.getUserInfo().setBirthday(logininfo.getString("birthday"));
                                app.getUserInfo().setBirthmonth(logininfo.getString("birthmonth"));
                                app.getUserInfo().setBirthyear(logininfo.getString("birthyear"));
                                // Saved together with the current login type, which parseUserInfo
                                // set to wx before this request was sent.
                                app.saveUserInfo(app.getUserInfo(), app.getLoginType());

                                //通知处理，执行登录操作
                                Message msg = handler.obtainMessage();
                                // Posting rather than calling openBindActivity directly finishes
                                // this callback first; the handler then runs it on the main
                                // thread.
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only prints to standard output; the user sees no
                // message and stays on this activity.
                System.out.println("有问题");
            }
        }
        ) {
            // Volley calls this when it encodes the POST body, returning the params map built at
            // the start of loginToServer.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Adding to the queue starts the request asynchronously; loginToServer returns before any
        // response arrives.
        requestQueue.add(loginRequest);
    }

}
