/*
 * Builds the user-centre screen inside MainActivity: onCreateView inflates the layout, reads the
 * current user and login type from the AppData application object, and shows either a logged-out
 * layout (welcome text and login button) or a logged-in one (avatar, nickname, logout and profile
 * rows). Each row's click handler calls one of the go methods, and each of those replaces whatever
 * is in container_i with a new fragment given "title" and "url" arguments, pushing the swap onto
 * the back stack. Logout clears the user in AppData and in the "userinfo" preferences, then opens
 * the login fragment. onStart runs after onCreateView and attaches the message-count badge to the
 * view that onCreateView just built.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.activity.ProfileActivity;
import com.teldatec.teldatec.itedoulibs.RoundImageView;
import com.teldatec.teldatec.modle.UserInfo;
import com.jauker.widget.BadgeView;

import java.io.File;

/**
 * 个人信息中心
 */
public class IFragment extends Fragment {

    /**
     * Inflated root, kept so onDestroyView can detach it from its parent.
     */
    private View view;
    /**
     * Taken from the inflated view; used to build the badge and the ProfileActivity intent.
     */
    private Context context;
    private MainActivity parentActivity;
    private LinearLayout fankui;
    private LinearLayout tigongxiansuo;
    private LinearLayout tixing;
    private TextView tixingtext;
    private BadgeView badge;
    private int xiaoxicount;
    private LinearLayout grxx;
    private LinearLayout loginOut;
    private LinearLayout shoucangEvent;
    private LinearLayout fabuEvent;
    private LinearLayout likeEvent;
    private WebView webView;
    private TextView welcome;
    private RoundImageView headImg;
    private TextView nickName;
    private ImageButton loginBtn;
    /**
     * Read once in onCreateView, and every URL built by the click handlers uses this copy, so a
     * login or logout after the view is built shows up only once onCreateView runs again.
     */
    private int uid;

    private ImageView loginbg;

    @Override
    public void onStart() {
        super.onStart();
        // The cast means this fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        parentActivity = (MainActivity)getActivity();
        parentActivity.showBottomBtnTab();

        // One badge per tixingtext (onCreateView drops the old view's badge); its count is taken
        // from the activity on each start.
        if (badge == null) {
            badge = new BadgeView(context);
            badge.setTargetView(tixingtext);
            badge.setBadgeMargin(5, 5, 5, 5);
        }
        // The count is read from the activity on every start, so coming back from a child fragment
        // shows the activity's current count.
        badge.setBadgeCount(parentActivity.xiaoxicount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_i, container, false);
        context = view.getContext();

        // The application object must be AppData, and getUserInfo must return a non-null user even
        // when logged out (logout below installs a user with uid 0).
        AppData appData = (AppData)getActivity().getApplication();
        uid = appData.getUserInfo().getUid();

        loginbg = (ImageView) view.findViewById(R.id.loginbg);
        String imageUrl = "http://www.app.example/Public/app/images/loginbg.png";
        // The background is loaded asynchronously through the shared image loader with the shared
        // display options, so it may appear after the view is shown.
        AppData.mImageLoader.displayImage(imageUrl, loginbg, AppData.options);
        headImg = (RoundImageView)view.findViewById(R.id.headImg);
        welcome = (TextView)view.findViewById(R.id.welcome);
        nickName = (TextView)view.findViewById(R.id.nickName);
        loginBtn = (ImageButton)view.findViewById(R.id.loginbtn);
        loginOut = (LinearLayout)view.findViewById(R.id.loginOut);
        likeEvent = (LinearLayout)view.findViewById(R.id.likeEvent);
        shoucangEvent = (LinearLayout)view.findViewById(R.id.shoucangEvent);
        fabuEvent = (LinearLayout)view.findViewById(R.id.fabuEvent);

        fankui = (LinearLayout)view.findViewById(R.id.fankui);
        fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFankuiFragment("", "反馈意见");
            }
        });

        tigongxiansuo = (LinearLayout)view.findViewById(R.id.tigongxiansuo);
        tigongxiansuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goXiansuoFragment("", "提供线索");
            }
        });

        tixing = (LinearLayout)view.findViewById(R.id.tixing);
        tixingtext = (TextView)view.findViewById(R.id.tixingtext);
        badge = null;

        tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message URL ends with the uid captured above, e.g. uid 42 gives a URL ending
                // in "/uid/42"; a logged-out user (uid 0) ends in "/uid/0".
                goXiaoxiFragment(AppData.website +
                        "/index.php?s=/User/Xiaoxi/index/state/YOUR_XIAOXI_STATE_KEY/uid/" + uid, "我的消息");
            }
        });

        grxx = (LinearLayout)view.findViewById(R.id.grxx);
        grxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProfileActivity.class);
                startActivity(i);
            }
        });

        likeEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLikeEventFragment(AppData.website +
                        "/index.php?s=/Event/M/likeeventlistbyuid/state/YOUR_LIKEEVENT_STATE_KEY/uid/" + uid, "我喜欢的活动");
            }
        });

        shoucangEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShoucangEventFragment(AppData.website +
                        "/index.php?s=/Event/M/followeventlistbyuid/state/YOUR_FOLLOWEVENT_STATE_KEY/uid/" + uid, "我收藏的活动");
            }
        });

        fabuEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFabuEventFragment(AppData.website +
                        "/index.php?s=/Event/M/fabueventlistbyuid/state/YOUR_FABUEVENT_STATE_KEY/uid/" + uid, "我发布的活动");
            }
        });

        // An empty login type is the logged-out state; logout below sets it to "", so the next
        // onCreateView takes this branch. A null login type would throw here.
        if (appData.getLoginType().equals("")) {
            headImg.setVisibility(View.GONE);
            nickName.setVisibility(View.GONE);
            welcome.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.VISIBLE);
            loginOut.setVisibility(View.GONE);
            grxx.setVisibility(View.GONE);
        } else {
            // A cached avatar on external storage takes priority; only when that file is absent is
            // the avatar fetched by uid at middle size.
            File f = new  File(Environment.getExternalStorageDirectory()+"/teldatec/headimg.jpg");
            if(!f.exists()){
                String headImgUrl = "http://www.app.example/uc_server/avatar.php?uid="+appData.getUserInfo().getUid()+"&size=middle";
                AppData.mImageLoader.displayImage(headImgUrl, headImg, AppData.options);
            }else{
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the avatar view empty rather than failing.
                headImg.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/teldatec/headimg.jpg"));
            }

            headImg.setVisibility(View.VISIBLE);
            nickName.setText(appData.getUserInfo().getNickname());
            nickName.setVisibility(View.VISIBLE);
            welcome.setVisibility(View.GONE);
            loginBtn.setVisibility(View.GONE);
            loginOut.setVisibility(View.VISIBLE);
            grxx.setVisibility(View.VISIBLE);
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLoginFragment();
            }
        });

        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppData is looked up again at click time instead of reusing the one from
                // onCreateView.
                AppData appData = (AppData)getActivity().getApplication();
                // A blank user with uid 0 and empty strings replaces the current one, so later
                // reads of uid and login type see the logged-out values.
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(0);
                userInfo.setUsername("");
                userInfo.setNickname("");
                userInfo.setResideprovince("");
                userInfo.setResidecity("");
                userInfo.setBio("");
                userInfo.setInterest("");
                userInfo.setGender("");
                userInfo.setQq("");
                userInfo.setMobile("");
                userInfo.setHeaderurl("");
                appData.setUserInfo(userInfo);
                appData.setLoginType("");

                // The same fields are blanked in the private "userinfo" preferences file, with uid
                // stored as the string "0", so the logged-out state survives a restart.
                SharedPreferences mySharedPreferences= getActivity().getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                // 实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                //用putString的方法保存数据
                editor.putString("uid", "0");
                editor.putString("logintype", "");
                editor.putString("username", "");
                editor.putString("nickname", "");
                editor.putString("resideprovince", "");
                editor.putString("residecity", "");
                editor.putString("bio", "");
                editor.putString("interest", "");
                editor.putString("gender", "");
                editor.putString("headerurl", "");
                editor.putString("qq", "");
                editor.putString("mobile", "");
                // These five keys have no setter on UserInfo here, so they are blanked only in the
                // preferences file.
                for (String key : new String[]{"email", "company", "position", "password", "realname"}) {
                    editor.putString(key, "");
                }
                //提交数据存入到xml文件中
                editor.commit();

                // Only these four views are switched back; the logged-out layout is rebuilt in
                // full when onCreateView runs again after back navigation.
                headImg.setVisibility(View.GONE);
                nickName.setVisibility(View.GONE);
                welcome.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.VISIBLE);
                goLoginFragment();
            }
        });

        return view;
    }

    /**
     * Replaces the contents of container_i with a new LoginFragment; addToBackStack lets back
     * restore this fragment, whose view is then recreated and re-reads the login state.
     */
    public void goLoginFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment loginFragment = new LoginFragment();

        transaction.replace(R.id.container_i, loginFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Each go method follows the same pattern: a new fragment, a Bundle holding "title" and "url",
     * replace in container_i, then add to the back stack so back returns here.
     */
    public void goXiaoxiFragment(String url, String title) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment xiaoXiFragment = new XiaoxiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        xiaoXiFragment.setArguments(bundle);

        transaction.replace(R.id.container_i, xiaoXiFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds a LikeEventNewFragment; the url passed in already carries the uid.
     */
    public void goLikeEventFragment(String url, String title) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment likeEventFragment = new LikeEventNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        likeEventFragment.setArguments(bundle);

        transaction.replace(R.id.container_i, likeEventFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Called with an empty url, so the FankuiFragment gets "" under "url" and only the title
     * carries meaning.
     */
    public void goFankuiFragment(String url, String title) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fankuiFragment = new FankuiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fankuiFragment.setArguments(bundle);

        transaction.replace(R.id.container_i, fankuiFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Also called with an empty url; the fragment built is XiansuoFragment.
     */
    public void goXiansuoFragment(String url, String title) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment xiansuoFragment = new XiansuoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        xiansuoFragment.setArguments(bundle);

        transaction.replace(R.id.container_i, xiansuoFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The fragment built here is FollowEventNewFragment.
     */
    public void goShoucangEventFragment(String url, String title) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment shoucangEventFragment = new FollowEventNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        shoucangEventFragment.setArguments(bundle);

        transaction.replace(R.id.container_i, shoucangEventFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The fragment built here is FabuEventNewFragment.
     */
    public void goFabuEventFragment(String url, String title) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fabuEventFragment = new FabuEventNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fabuEventFragment.setArguments(bundle);

        transaction.replace(R.id.container_i, fabuEventFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view from the container it was inflated into once the view is
        // torn down.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
