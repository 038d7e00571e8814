/*
 * Holds process-wide state for the app: a configured universal image loader with shared display
 * options, the logged-in user and login type, the shebeizhuce_id, and two advertisement lists.
 * onCreate sets up the image loader and the Weibo and WeChat SDKs, starts both ad requests,
 * rebuilds the user from the "userinfo" preferences and then calls shebeizhuce, whose request
 * needs that user's uid. Each ad list starts as one built-in entry and is swapped only when a
 * Volley response yields at least one parsed item. sharePreferencesUserInfo writes the same keys
 * onCreate reads, so a saved login survives a restart.
 */
package com.teldatec.teldatec;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.modle.AdDomain;
import com.teldatec.teldatec.modle.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other code reaches the instance state through the Application object; the static mImageLoader,
 * options and api stay null until onCreate has run.
 */
public class AppData extends Application {
    /**
     * Assigned in onCreate after initImageLoader has initialised the singleton; setImage
     * dereferences it, so calling setImage earlier throws NullPointerException.
     */
    public static ImageLoader mImageLoader;
    /**
     * Built once in onCreate and passed to every setImage call.
     */
    public static DisplayImageOptions options;
    /**
     * Relative folder name handed to StorageUtils.getOwnCacheDirectory to place the disc cache.
     */
    public static String IMAGE_CACHE_PATH = "teldatec/Cache";
    /**
     * Base address prefixed to every request URL built here: device registration and both ad
     * endpoints.
     */
    public static String website = "http://www.sample-host.example";
    public static String wuwangluo="file:///android_asset/wuwangluo.html";
    public static String kefuwuwangluo="file:///android_asset/kefuwuwangluo.html";
    public static String wwl="file:///android_asset/wwl.html";
    /**
     * Created and registered with the WeChat app id in onCreate.
     */
    public static IWXAPI api;
    /**
     * Read from the "logintype" preference on start, empty string when absent; written back by
     * sharePreferencesUserInfo.
     */
    private String loginType;//登陆类型
    /**
     * Set to 0 in onCreate; otherwise changed only through its setter.
     */
    private int category_id;
    private int catid;
    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    private ImageView wordpress_logo;
    private  int fab_click;

    public int getFab_click() {
        return fab_click;
    }

    public void setFab_click(int fab_click) {
        this.fab_click = fab_click;
    }

    private  String shebeizhuce_id;

    public String getShebeizhuce_id() {
        return shebeizhuce_id;
    }

    public void setShebeizhuce_id(String shebeizhuce_id) {
        this.shebeizhuce_id = shebeizhuce_id;
    }

    /**
     * Holds the built-in default from getBannerAd until getadlist's response replaces it with up
     * to four parsed entries.
     */
    private ArrayList<AdDomain> publicadList;

    /**
     * Same life cycle as publicadList, but filled by getqdadlist with getQdAd as the default.
     */
    private ArrayList<AdDomain> publicqdadList;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    private String unionid;//用户唯一标识/返回信息中unionid

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    private String openid;//第三方用户唯一标识/返回信息中open_id



    /**
     * Never null after onCreate: either rebuilt from preferences or filled with empty strings and
     * uid 0.
     */
    private UserInfo userInfo;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
    public  UserInfo getUserInfo(){
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }



    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    private String scope;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;
    /**
     * Runs once per process before any activity. Order matters: the image loader must be
     * initialised before getInstance is used, and userInfo must be assigned before shebeizhuce
     * reads its uid.
     */
    @Override
    public void onCreate() {//当应用程序启动的时候先来加载这里
        initImageLoader();
        mImageLoader = ImageLoader.getInstance();
        // Every image shown through setImage falls back to R.drawable.alogo while loading, for an
        // empty URI and on failure, and is decoded as RGB_565, which uses two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.alogo)//在图片加载之前显示的图像在ImageView
                .showImageForEmptyUri(R.drawable.alogo)//显示空URI / null时的UI
                .showImageOnFail(R.drawable.alogo)//显示加载失败时
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//图片到ImageView的缩放类型。如果你的ImageView的有fill_parent，match_parent，等等硬编码值，然后你需要这个参数。
                .bitmapConfig(Bitmap.Config.RGB_565)//图像的解码配置。默认ARGB_8888。如果图像不需要透明度，可以选择将其更改为RGB_565。如果你的图片为大小，这可能会提高你的应用程序记忆的使用。
                .resetViewBeforeLoading(true)//将它设置为true，这样ImageLoader就会在加载图片之前完全重置视图(清除视图中的任何图像数据)
                .displayer(new RoundedBitmapDisplayer(20))//使图像圆角
                .displayer(new FadeInBitmapDisplayer(100))// 渐显
                .build();//完成
        // Registers the Weibo SDK with an app key, a redirect address and the comma-separated
        // permission scopes requested at authorisation.
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sample-host.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Both counters start at 0 on every process start; they are not persisted.
        category_id = 0;
        fab_click=0;
        // The two ad requests below only enqueue work and return at once, so their default lists
        // are in place before the user data is loaded.
        super.onCreate();
        //请求广告接口数据
        getqdadlist();//请求启动图片
        // Volley delivers responses later on the main thread, so screens reading the ad lists
        // right after start see the built-in default entries.
        getadlist();//请求轮播图片
       //接收存取的用户数据
        SharedPreferences sharedPreferences= getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        //使用getSharedPreferences（）获取到的是数据文件来获取值
        if(sharedPreferences!=null) {
            loginType = sharedPreferences.getString("logintype", "");//登陆方式-默认为空
            // uid is stored as text; the default "0" gives uid 0 when nothing was saved. A stored
            // value that is not a decimal integer makes parseInt throw NumberFormatException
            // during start-up.
            String str_uid = sharedPreferences.getString("uid", "0");//用户ID
            int tmpuid= Integer.parseInt(str_uid);
            UserInfo tmpinfo = new UserInfo();
            tmpinfo.setUid(tmpuid);//用户ID
            tmpinfo.setUsername(sharedPreferences.getString("username", ""));//用户登录名
            tmpinfo.setNickname(sharedPreferences.getString("nickname", ""));//用户昵称
            tmpinfo.setResidecity(sharedPreferences.getString("residecity", ""));//所在城市
            tmpinfo.setResideprovince(sharedPreferences.getString("resideprovince", ""));//所在省份
            tmpinfo.setBio(sharedPreferences.getString("bio", ""));//自我介绍
            tmpinfo.setInterest(sharedPreferences.getString("interest", ""));//职业
            tmpinfo.setGender(sharedPreferences.getString("gender", ""));//性别
            tmpinfo.setHeaderurl(sharedPreferences.getString("headerurl", ""));//头像url
            tmpinfo.setQq(sharedPreferences.getString("qq", ""));//QQ
            tmpinfo.setMobile(sharedPreferences.getString("mobile", ""));//手机
            tmpinfo.setEmail(sharedPreferences.getString("email", ""));//邮箱
            tmpinfo.setCompany(sharedPreferences.getString("company", ""));//公司
            tmpinfo.setPosition(sharedPreferences.getString("position", ""));//职位
            tmpinfo.setPassword(sharedPreferences.getString("password", ""));//用户密码
            tmpinfo.setRealname(sharedPreferences.getString("realname", ""));//真实姓名
            // Each missing key falls back to an empty string, so a fresh install yields uid 0 with
            // empty profile fields.
            userInfo=tmpinfo;
        }else{
            // Builds the same empty user by hand; headerurl is the one field this branch does not
            // set.
            loginType = "";

            UserInfo tmpinfo = new UserInfo();
            tmpinfo.setUid(0);
            tmpinfo.setUsername("");//用户登录名
            tmpinfo.setNickname("");//用户昵称
            tmpinfo.setResidecity("");//所在城市
            tmpinfo.setResideprovince("");//所在省份
            tmpinfo.setBio("");//自我介绍
            tmpinfo.setInterest("");//职业
            tmpinfo.setGender("");//性别
            tmpinfo.setQq("");//QQ
            tmpinfo.setMobile("");//手机
            tmpinfo.setEmail("");//邮箱
            tmpinfo.setCompany("");//公司
            tmpinfo.setPosition("");//职位
            tmpinfo.setPassword("");//用户密码
            tmpinfo.setRealname("");//真实姓名
            userInfo=tmpinfo;

        }
        //android设备注册
        shebeizhuce();

    }
    /**
     * Loads the stored shebeizhuce_id or creates and saves a new one, then reports it to the
     * server with the current uid, so userInfo must already be set.
     */
    public void shebeizhuce() {//设备注册
        SharedPreferences sharedPreferencessbzc = getSharedPreferences("shebeizhuce",
                Context.MODE_PRIVATE);
        if (sharedPreferencessbzc != null) {
            shebeizhuce_id= sharedPreferencessbzc.getString("shebeizhuce_id", "");
            // A non-empty stored value is reused, keeping the id the same across launches; only a
            // first launch or cleared app data generates a new one.
            if (!shebeizhuce_id.isEmpty()){//不为空

                System.out.println("读取出来的文件的："+shebeizhuce_id );
            }else{//为空

                Date date = new Date();
                String string = ""+date.getTime();

                // The id is "android_", the current time in milliseconds, "_", then one digit per
                // Build field: its string length modulo 10. Example: at time 1500000000000 with
                // BOARD "msm8996" (length 7) the first digit is 7; thirteen fields give thirteen
                // digits, so the id is 8 + 13 + 1 + 13 = 35 characters.
                shebeizhuce_id = "android_"+string+"_"+Build.BOARD.length()%10+Build.BRAND.length()%10+Build.CPU_ABI.length()%10+Build.DEVICE.length()%10+Build.DISPLAY.length()%10+Build.HOST.length()%10+Build.ID.length()%10+Build.MANUFACTURER.length()%10+Build.MODEL.length()%10+Build.PRODUCT.length()%10+Build.TAGS.length()%10+Build.TYPE.length()%10+Build.USER.length()%10;
                System.out.println(shebeizhuce_id);//取得了设备标识码
                System.out.println(shebeizhuce_id.length());//取得了设备标识码的位数
                System.out.println(shebeizhuce_id.replaceAll("-",""));//取得了设备标识码
                System.out.println(shebeizhuce_id.replaceAll("-","").length());//取得了设备标识码的位数
                // commit writes synchronously, so the id is on disk before the registration
                // request is sent.
                SharedPreferences mySharedPreferencessbzc = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE);
                //实例化SharedPreferences对象
                SharedPreferences.Editor editor = mySharedPreferencessbzc.edit();
                //实例化SharedPreferences.Editor对象
                editor.putString("shebeizhuce_id", shebeizhuce_id);
                //用putString的方法保存数据
                editor.commit();
            }
        }else{//为空


            // Same generation and save as above, taken when the preferences object is null.
            Date date = new Date();
            String string = ""+date.getTime();

            shebeizhuce_id = "android_"+string+"_"+Build.BOARD.length()%10+Build.BRAND.length()%10+Build.CPU_ABI.length()%10+Build.DEVICE.length()%10+Build.DISPLAY.length()%10+Build.HOST.length()%10+Build.ID.length()%10+Build.MANUFACTURER.length()%10+Build.MODEL.length()%10+Build.PRODUCT.length()%10+Build.TAGS.length()%10+Build.TYPE.length()%10+Build.USER.length()%10;
            System.out.println(shebeizhuce_id);//取得了设备标识码
            System.out.println(shebeizhuce_id.length());//取得了设备标识码的位数
            System.out.println(shebeizhuce_id.replaceAll("-",""));//取得了设备标识码
            System.out.println(shebeizhuce_id.replaceAll("-","").length());//取得了设备标识码的位数
            SharedPreferences mySharedPreferencessbzc = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE);
            //实例化SharedPreferences对象
            SharedPreferences.Editor editor = mySharedPreferencessbzc.edit();
            //实例化SharedPreferences.Editor对象
            editor.putString("shebeizhuce_id", shebeizhuce_id);
            //用putString的方法保存数据
            editor.commit();
        }
        // Reached on both paths, so every launch re-sends the id, linked to uid 0 when nobody is
        // logged in.
        updateshebeizhuce(shebeizhuce_id,userInfo.getUid());
    }

    /**
     * Sends one GET that ties androidsbid to dquid; the response and any error are only printed,
     * and nothing here changes state on either outcome.
     */
    public void updateshebeizhuce(String androidsbid,int dquid) {
        System.out.println("更新设备id:"+ shebeizhuce_id);
        //实例化一个RequestQueue 实例
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Both values are appended as path segments, e.g.
        // .../androidsbid/android_1500000000000_7.../dquid/42/state/...
        String JSONDateUrl =AppData.website+"/index.php?s=/User/Server/androidshebeizhuce/androidsbid/"+androidsbid+"/dquid/"+dquid+"/state/YOUR_STATE_TOKEN" ;
        // With a null body this is a plain GET whose reply is parsed as a JSON object; a reply
        // that does not parse reaches the error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response=" + response);



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                System.out.println("有问题！" + volleyError);
            }
        });
        //将请求加入到队列中
        requestQueue.add(jsonObjectRequest);
        System.out.println("1111111111111111111");
    }
    /**
     * 加载图片 ImageLoader配置
     * */
    public void initImageLoader() {
        // Resolves the cache folder inside the app's own cache storage; the disc cache below keeps
        // its files there.
        File cacheDir= StorageUtils.getOwnCacheDirectory(getApplicationContext(),IMAGE_CACHE_PATH);
        //图片缓存目录
        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        // Memory cache limited to 2 * 1024 * 1024 = 2,097,152 bytes with decoded sizes capped at
        // 480 x 800, three loader threads below normal priority, and LIFO order so the most
        // recently requested image loads first. File names are MD5 hashes of the URL; connect and
        // read timeouts are 5 and 30 seconds.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                // 内存缓存文件的最大长宽
                .threadPoolSize(3)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) //缓存的文件数量
                .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    //存储uid的方法***********begin
    public void sharePreferencesUserInfo(UserInfo userInfotmp,String loginTypetmp){
        //此处为账户密码保存 + 登录状态保存
        SharedPreferences mySharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // Stores the profile under the same keys onCreate reads back; uid is written as text, e.g.
        // 42 becomes "42", which the start-up parseInt turns back into 42. This only persists: the
        // userInfo and loginType fields are left as they are and must be set through their
        // setters.
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        //实例化SharedPreferences.Editor对象
        editor.putString("uid",userInfotmp.getUid()+"");
        editor.putString("logintype",loginTypetmp);
        editor.putString("username", userInfotmp.getUsername());
        editor.putString("nickname", userInfotmp.getNickname());
        editor.putString("resideprovince", userInfotmp.getResideprovince());
        editor.putString("residecity", userInfotmp.getResidecity());
        editor.putString("bio", userInfotmp.getBio());
        editor.putString("interest", userInfotmp.getInterest());
        editor.putString("gender", userInfotmp.getGender());
        editor.putString("headerurl", userInfotmp.getHeaderurl());
        editor.putString("qq", userInfotmp.getQq());
        editor.putString("mobile", userInfotmp.getMobile());
        editor.putString("email", userInfotmp.getEmail());
        editor.putString("company", userInfotmp.getCompany());
        editor.putString("position", userInfotmp.getPosition());
        editor.putString("password", userInfotmp.getPassword());
        editor.putString("realname", userInfotmp.getRealname());
        editor.commit();

    }

    //存储uid的方法***********end
    //加载图片的公共方法
   public static void setImage(String imageUrl,ImageView mImageView){
        // Applies the shared options, so the placeholder images and caching rules from onCreate
        // hold; requires onCreate to have run.
        mImageLoader.displayImage(imageUrl, mImageView, options);
   }
   /**
    * Loads the image for a 100 x 100 target and sets the bitmap directly. It passes no options, so
    * the configuration's defaults apply instead of the shared ones, and on failure the view keeps
    * what it showed before.
    */
   public static void setImageSize(String imageUrl,final ImageView mImageView){
       // A decoding target for the loader; the view's own size is not consulted.
       ImageSize mImageSize = new ImageSize( 100, 100);
        ImageLoader.getInstance().loadImage( imageUrl,  mImageSize,new SimpleImageLoadingListener() {
           @Override
           public void onLoadingComplete(String imageUri, View view,
                                         Bitmap loadedImage) {
               super.onLoadingComplete(imageUri, view, loadedImage);
               // Called once the bitmap is ready; mImageView is final so the anonymous listener
               // can capture it.
               mImageView.setImageBitmap(loadedImage);
           }
       });
   }
    public ArrayList<AdDomain> getPublicadList() {
        return publicadList;
    }

    public void setPublicadList(ArrayList<AdDomain> publicadList) {
        this.publicadList = publicadList;
    }
    /**
     * Sets the built-in banner first so the list is never null or empty, then requests the server
     * list; a network error or a response without usable entries leaves the default.
     */
    public void getadlist() {//请求banner广告位
        //先使用默认广告，请求成功后再替换
        publicadList =getBannerAd();
        //实例化一个RequestQueue 实例
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // JsonArrayRequest without a method argument sends a GET and expects a JSON array reply.
        String JSONDateUrl = website + "/app/index.php?s=/Home/Index/apphb";////自定义的接口
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSONDateUrl,
                new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("response=" + response);

                ArrayList<AdDomain> tmpadList=new ArrayList<AdDomain>();


                // The loop walks the whole array but parses only indices 0 to 3, so at most four
                // ads are kept.
                for (int i = 0; i < response.length(); i++) {//最多取4条
                    if(i<4){

                        JSONObject lan;// 遍历JSONArray
                        // A missing key throws JSONException and drops only that entry. Example:
                        // six entries where entry 1 lacks "topic" give a list of entries 0, 2 and
                        // 3.
                        try {
                            lan = response.getJSONObject(i);
                            AdDomain adDomain = new AdDomain();
                            adDomain.setId(lan.getString( "id"));
                            adDomain.setDate(lan.getString( "date"));
                            adDomain.setTitle(lan.getString("title"));
                            adDomain.setTopicFrom(lan.getString("topicFrom"));
                            adDomain.setTopic(lan.getString("topic"));
                            adDomain.setImgUrl(lan.getString("imgUrl"));
                            adDomain.setAd(lan.getString("ad"));
                            adDomain.setTargetUrl(lan.getString("targetUrl"));
                            tmpadList.add(adDomain);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
                // Replaces the list only when at least one entry parsed. The new list is assigned
                // whole, so a reader holding the old reference keeps it unchanged.
                if(!tmpadList.isEmpty()){
                  publicadList =tmpadList;
                }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                System.out.println("有问题！" + volleyError);
            }
        });
        //将请求加入到队列中
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Built-in banner used until the server list arrives: a single entry pointing at the site's
     * logo image.
     */
    private ArrayList<AdDomain> getBannerAd() {//获取广告位信息
        ArrayList<AdDomain> adList = new ArrayList<AdDomain>();
        AdDomain adDomain5 = new AdDomain();
        adDomain5.setId("108078");
        adDomain5.setDate("8月8日");
        adDomain5.setTitle("示例应用");
        adDomain5.setTopicFrom("示例应用");
        adDomain5.setTopic("示例应用分享影视活动");
        adDomain5.setImgUrl("http://www.sample-host.example/Public/images/nav_logo.png");
        adDomain5.setAd("1");
        adDomain5.setTargetUrl("http://www.sample-host.example/index.php?s=/Zhuanti/Index/dyp.html");
        adList.add(adDomain5);
        return adList;

    }

    public ArrayList<AdDomain> getPublicqdadList() {
        return publicqdadList;
    }

    public void setPublicqdadList(ArrayList<AdDomain> publicqdadList) {
        this.publicqdadList = publicqdadList;
    }

    /**
     * Built-in start-up ad with the same fields as the banner default except for the image
     * address.
     */
    private ArrayList<AdDomain> getQdAd() {//获取广告位信息
        ArrayList<AdDomain> adList = new ArrayList<AdDomain>();
        AdDomain adDomain5 = new AdDomain();
        adDomain5.setId("108078");
        adDomain5.setDate("8月8日");
        adDomain5.setTitle("示例应用");
        adDomain5.setTopicFrom("示例应用");
        adDomain5.setTopic("示例应用分享影视活动");
        adDomain5.setImgUrl("http://www.sample-host.example/app/Public/ad/qidong.png");
        adDomain5.setAd("1");
        adDomain5.setTargetUrl("http://www.sample-host.example/index.php?s=/Zhuanti/Index/dyp.html");
        adList.add(adDomain5);
        return adList;

    }

    /**
     * Same flow as getadlist for the start-up list and its own endpoint: default first, at most
     * four parsed entries, replacement only when one or more parsed.
     */
    public void getqdadlist() {//请求启动广告位
        //先使用默认广告，请求成功后再替换
        publicqdadList =getQdAd();
        //实例化一个RequestQueue 实例
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String JSONDateUrl = website + "/index.php?s=/App/Index/appqdad";////自定义的接口
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSONDateUrl,
                new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("response=" + response);
                ArrayList<AdDomain> tmpadList=new ArrayList<AdDomain>();
                // As in getadlist, indices from 4 on are skipped and entries with a missing key
                // are dropped.
                for (int i = 0; i < response.length(); i++) {//最多取4条

                    if(i<4){

                        JSONObject lan;// 遍历JSONArray
                        try {
                            lan = response.getJSONObject(i);
                            AdDomain adDomain = new AdDomain();
                            adDomain.setId(lan.getString( "id"));
                            adDomain.setDate(lan.getString( "date"));
                            adDomain.setTitle(lan.getString("title"));
                            adDomain.setTopicFrom(lan.getString("topicFrom"));
                            adDomain.setTopic(lan.getString("topic"));
                            adDomain.setImgUrl(lan.getString("imgUrl"));
                            adDomain.setAd(lan.getString("ad"));
                            adDomain.setTargetUrl(lan.getString("targetUrl"));
                            tmpadList.add(adDomain);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
                // An empty result keeps the default from getQdAd.
                if(!tmpadList.isEmpty()){
                  publicqdadList =tmpadList;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                System.out.println("有问题！" + volleyError);
            }
        });
        //将请求加入到队列中
        requestQueue.add(jsonArrayRequest);
    }
}
