/*
 * Lists events for the signed-in user from a paged JSON endpoint, with pull-to-refresh, a
 * load-more footer button, and a tap that opens an event's page. Each page request goes through
 * getJSONObjectVolleyEvent, whose response hands the event and like-count arrays to the shared
 * Volley helper. The rows shown are then read back from LikeEventAdapter: getData on a refresh,
 * getDataCp for a loaded page. What appears therefore depends on what earlier responses have
 * already stored. The page counter p is shared by refresh, load-more and the response handler, and
 * the return button and onBackPressed share hadIntercept.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.adapter.LikeEventAdapter;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeEventFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener{
    private Context context;
    private Db db;
    private View view;
    private LinearLayout fanhuiImageButton;
    //标识此Fragment是否拦截了返回按钮
    private boolean hadIntercept;
    private String url;//网址
    private String  mTtitle;//标题
    private TextView mtitle;
    private MainActivity parentActivity;
    private int p = 0;//当前页数
    /**
     * i is only used to reset the category id to 0 in onCreateView.
     */
    private int i = 0;
    private int uid;//用户id
    private LikeEventAdapter likeEventAdapter;
    // One request queue for every page request, not a new one (with its threads) per request.
    private static RequestQueue requestQueue;
    //event封面显示
    private ImageView eventlogo;
    //SwipeRefreshLayout核心变量
    private SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentActivity = (MainActivity) getActivity();
        // The bottom tab bar stays hidden while this screen shows; the return button below shows
        // it again.
        parentActivity.hideBottomBtnTab();
        view = inflater.inflate(R.layout.fragment_like_event, container, false);
        context = view.getContext();
        //获取传递过来的数据
        mTtitle = getArguments().getString("title");
        url = getArguments().getString("url");
        mtitle = (TextView) view.findViewById(R.id.mtitle);
        mtitle.setText(mTtitle);
        //代码中获取(传递)数据
        AppData appData = (AppData) getActivity().getApplication();
        // uid is given to the adapter and to each getData and getDataCp call, so the rows are per
        // user.
        uid = appData.getUserInfo().getUid(); //uid
        i =0;
        appData.setCategory_id(i);
        appData.getFab_click();
        //对象实例化
        swipeRefreshLayout= (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        //设置进度条的颜色主题，最多能设置四种
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置进度条大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        listView=(ListView) view.findViewById(R.id.list_view);
        //底部资源
        View event_list_bottom=inflater.inflate(R.layout.event_list_bottom, null);
        // The footer is added before setAdapter, not selectable (a tap on it is no item click); the
        // load-more button is looked up in the footer, which is not in the fragment's view yet.
        listView.addFooterView(event_list_bottom, null, false);
        final ImageButton eventjiazaigengduo = (ImageButton) event_list_bottom.findViewById(R.id.evnentjiazaigengduo);
        //调用适配器
        final FragmentManager fm = getFragmentManager();
        likeEventAdapter = new LikeEventAdapter(context,uid, fm);
        listView .setAdapter(likeEventAdapter);
        //设置监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment fragment = new EventContentFragment();
                Bundle bundle = new Bundle();
                String title ="";
                if(likeEventAdapter.getdData().get(position)!=null){
                    title=likeEventAdapter.getdData().get(position).getTitle();
                }else{
                    return;//a null entry has no event id, so no page to open
                }
                bundle.putString("title", title);
                // The page address joins AppData.website with the event id, e.g. id 42 gives
                // <website>/index.php?s=/Event/M/view/id/42; the new fragment replaces
                // container_like_event and goes on the back stack, so back returns to this list.
                bundle.putString("url",AppData.website+"/index.php?s=/Event/M/view/id/"+likeEventAdapter.getdData().get(position).getId());
                fragment.setArguments(bundle);
                transaction.replace(R.id.container_like_event, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        eventjiazaigengduo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // p is advanced before the request so the URL names the next page: after a refresh
                // p goes from 0 to 1 and the URL ends in /p/1. Since p is then no longer 0, that
                // response only stores data and does not reload the adapter.
                p=p+1;
                //加载Event数据
                getJSONObjectVolleyEvent(context,url + "/p/"+p);
                // The request is only queued here, not awaited; getDataCp reads page p from what
                // responses have stored so far, which is why an empty result asks the user to wait
                // and retry.
                List<Event> tmpData=likeEventAdapter.getdData();
                List<Event> xinData=likeEventAdapter.getDataCp(uid,p);
                // Lists over 50 rows are replaced by the new page instead of grown: with 60 shown
                // and 10 new, 10 remain; with 30 shown and 10 new, 40 remain.
                if(tmpData.size()>50){
                    tmpData=xinData;
                }else{
                    tmpData.addAll(xinData);
                }
                int dataCp=xinData.size();
                //数据拼接
                if(dataCp>0){
                    Snackbar.make(v, "成功加载了"+dataCp+"条！向上滑动查看！", 0).show();
                    likeEventAdapter.setdData(tmpData);
                    likeEventAdapter.notifyDataSetChanged();
                }else{
                    Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", 0).show();
                    p=p-1;//the retry asks for the same page
                }
            }
        });
        //首次进入时刷新一次数据
        onRefresh();
        fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
        fanhuiImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Setting the flag first makes later onBackPressed calls return false while the
                // back stack is popped.
                hadIntercept = true;
                parentActivity.showBottomBtnTab();
                getFragmentManager().popBackStack();
            }
        });//setOnClickListener
        return view;
    }//onCreateVieww

    //重写
    public boolean onBackPressed() {
        // The first call returns true, so back counts as intercepted, and sets the flag; every
        // later call returns false.
        if(hadIntercept)
            return false;
        else {
            hadIntercept = true;
            return true;
        }
    }
    //获取数据
    private void getData(int uid) {
        // Replaces all rows with what getData returns for this user and redraws; it runs after
        // each refresh and after each response handled while p is 0.
        likeEventAdapter.setdData(likeEventAdapter.getData(uid));
        likeEventAdapter.notifyDataSetChanged();
    }
    //下拉刷新
    @Override
    public void onRefresh() {
        // Resetting p to 0 makes the page-0 response reload the adapter and makes the next
        // load-more ask for page 1.
        p=0;
        Log.d("Swipe", "Refreshing Number");
        // Delayed 3000 ms; the spinner stays up until then, after which the page request is queued
        // and the adapter reloaded, and reloaded again once page 0 has arrived and been saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                System.out.println(url);
                //加载Event数据
                getJSONObjectVolleyEvent(context,url + "/p/"+p);
                System.out.println("s s");
                getData(uid);
            }
        }, 3000);
    }
    /**
     * Fetches one page and hands its arrays to the shared Volley helper; only page 0 (a refresh)
     * reloads the adapter once saved.
     */
    public void getJSONObjectVolleyEvent(final Context context,String url) {
        // The queue is made on first use from this context and then kept in the static field for
        // every later request, also from other instances.
        if (requestQueue == null) requestQueue = com.teldatec.teldatec.itedoulibs.Volley.getRequestQueue(context);
        String JSONDateUrl = url;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response=" + response);
                //读取Event
                // 获取整个对象的值
                try {
                    //加载Event数据
                    JSONArray like_num = response.getJSONArray("event_like_num");
                    // If either key is missing, getJSONArray throws, the catch below logs it, and
                    // nothing from this response is stored.
                    JSONArray event_list = response.getJSONArray("event_list");
                    com.teldatec.teldatec.itedoulibs.Volley.addArrayToEvent(event_list);
                    com.teldatec.teldatec.itedoulibs.Volley.addArrayToEventLikeNum(like_num);
                    // p is read when the response arrives, not when the request was sent, so a
                    // load-more click before a page-0 response lands skips this reload.
                    if(p==0) getData(uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only printed; the list keeps its current rows and p is not changed
                // here.
                System.out.println("有问题！"+volleyError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }
}
