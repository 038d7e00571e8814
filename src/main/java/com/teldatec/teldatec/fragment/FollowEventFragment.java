/*
 * Lists the events the user follows, page by page, with pull-to-refresh and a load-more footer.
 * Page JSON is fetched through one shared static Volley queue, and the two arrays in each response
 * go to itedoulibs.Volley.addArrayToEvent and addArrayToEventFollow. The adapter then rereads its
 * rows through getData or getDataCp. p is the current page: onRefresh resets it to 0 and, three
 * seconds later, fetches page 0 and reloads the list, while the footer button raises p and adds
 * that page's rows. Tapping an event opens its page in an EventContentFragment over
 * container_like_event.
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
import com.teldatec.teldatec.adapter.FollowEventAdapter;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowEventFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout fanhuiImageButton;
    private TextView mtitle;
    private ImageView eventlogo;
    private String url;
    private String mTtitle;
    private Context context;
    private Db db;
    private int uid;
    ListView listView;
    private FollowEventAdapter followEventAdapter;
    // One request queue for every page request, not a new one (with its threads) per request.
    private static RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent as "/p/<p>" after url; 0 is the first page.
     */
    private int p = 0;
    /**
     * Category id handed to AppData in onCreateView; it is set to 0 there.
     */
    private int i = 0;
    private MainActivity parentActivity;
    private boolean hadIntercept;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a MainActivity; the bottom tabs are hidden on every onCreateView, even
        // when the kept view is reused.
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab();
        // The view is kept in the field across onCreateView calls; onDestroyView detaches it from
        // its old parent so it can be attached again.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.fragment_like_event, container, false);
            context = view.getContext();

            mTtitle = getArguments().getString("title");
            url = getArguments().getString("url");
            mtitle = (TextView) view.findViewById(R.id.mtitle);
            mtitle.setText(mTtitle);

            final AppData appData = (AppData) getActivity().getApplication();
            uid = appData.getUserInfo().getUid();
            //提取用户的相关信息

            /*
             * 分类id设为0
             */
            i = 0;
            // Resets the app-wide category id to 0 whenever the view is first built.
            appData.setCategory_id(i);
            //全局变量保留分类id
            appData.getFab_click();


            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
            // The spinner scales in as it appears and travels 100 px down.
            swipeRefreshLayout.setProgressViewEndTarget(true, 100);

            listView = (ListView) view.findViewById(R.id.list_view);
            View event_list_bottom = inflater.inflate(R.layout.event_list_bottom, null);
            listView.addFooterView(event_list_bottom, null, false);
            //在listview底部添加一个底部的footer view
            // Not selectable (a tap on it is no item click); its button is looked up in it, as the
            // footer is not in the fragment's view yet.
            final ImageButton eventjiazaigengduo = (ImageButton) event_list_bottom.findViewById(R.id.evnentjiazaigengduo);
            //加载更多按钮

            FragmentManager fm = getFragmentManager();
            // The adapter gets the uid and the fragment manager; its rows come later, from getData
            // or setdData.
            followEventAdapter = new FollowEventAdapter(context, uid, fm);
            listView.setAdapter(followEventAdapter);
            //下面我们开始处理加载数据成功后的事件，这些事件是根据注册了的视图的id来获得的
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {// 注册监听事件
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            Fragment fragment = new EventContentFragment();
                            Bundle bundle = new Bundle();
                            String title = "";
                            // position indexes the adapter's list directly, which lines up because
                            // the footer comes after every row.
                            if (followEventAdapter.getdData().get(position) != null) {
                                title = ((Event) followEventAdapter.getdData().get(position)).getTitle();
                            } else {
                                return; // a null entry has no event id, so no page to open
                            }
                            bundle.putString("title", title);
                            // The page address is built from the event id; for example, id 7 gives
                            // AppData.website + "/index.php/Event/M/view/id/7".
                            bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + ((Event) followEventAdapter.getdData().get(position)).getId());
                            fragment.setArguments(bundle);
                            transaction.replace(R.id.container_like_event, fragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });

            eventjiazaigengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The page number is raised before the request, so the first tap asks for page
                    // 1.
                    p = p + 1;

                    // The request runs in the background, so getDataCp on the next lines reads
                    // what is already stored for page p at the moment of the tap, not this
                    // request's reply.
                    getJSONObjectVolleyEvent(context, url + "/p/" + p);
                    List tmpData = followEventAdapter.getdData();
                    List xinData = followEventAdapter.getDataCp(uid, p);
                    // With more than 50 rows in the list, the new page replaces them; otherwise it
                    // is appended. For example, 40 rows plus 10 new gives 50; with 51 rows, 10 new
                    // leaves 10.
                    if(tmpData.size()>50) {
                        tmpData = xinData;
                    }else{
                        tmpData.addAll(xinData);
                    }
                    int count = xinData.size();
                    // Only a non-empty page updates the adapter and redraws the list.
                    if (count > 0) {
                        Snackbar.make(v, "成功加载了" + count + "条！向上滑动查看！", Snackbar.LENGTH_LONG).show();
                        followEventAdapter.setdData(tmpData);
                        followEventAdapter.notifyDataSetChanged();
                    } else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        p = p - 1; // the retry asks for the same page
                    }
                }
            });
            // Starts the first load as soon as the view is built; the data arrives after the
            // three-second delay.
            onRefresh();

            fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
            //返回首页
            fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before popping, so that onBackPressed does not consume a later back
                    // press; the bottom tabs are shown again for the screen underneath.
                    hadIntercept = true;
                    parentActivity.showBottomBtnTab();
                    getFragmentManager().popBackStack();
                }
            });
        }
        return view;
    }

    /**
     * The first back press only flips hadIntercept and returns true; every later one returns
     * false.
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
     * Replaces the adapter's rows with everything stored for uid and redraws the list.
     */
    private void getData(int uid) {
        followEventAdapter.setdData(followEventAdapter.getData(uid));
        followEventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // p is reset at once; the spinner stop, the page-0 request and the reload run three
        // seconds later on the thread that called onRefresh.
        p = 0;
        Log.d("Swipe", "Refreshing Number");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                System.out.println(url);
                getJSONObjectVolleyEvent(context, url + "/p/" + p);
                System.out.println("s s");
                // Reloads at once from what is already stored; the response handler reloads again
                // when page 0 arrives.
                getData(uid);
            }
        }, 3000);
    }


    /**
     * 异步json数组取数据，json对象; page 0 (a refresh) reloads the adapter once saved.
     */
    public void getJSONObjectVolleyEvent(Context context, String jsonUrl) {
        // Created on first use from the given context and then reused by every instance, because
        // the field is static.
        if (requestQueue == null) requestQueue = com.teldatec.teldatec.itedoulibs.Volley.getRequestQueue(context);
        final String JSONDateUrl = jsonUrl;
        //参数：请求方式，URL，JSONObject类型的请求参数， response回调，errorlistener回调
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null,
                new Response.Listener<JSONObject>() {// 回调函数
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("response=" + response);
                        try {
                            JSONArray follow = response.getJSONArray("event_follow");
                            JSONArray event_list = response.getJSONArray("event_list");
                            com.teldatec.teldatec.itedoulibs.Volley.addArrayToEvent(event_list);
                            com.teldatec.teldatec.itedoulibs.Volley.addArrayToEventFollow(follow);
                            // Only page 0 reloads here; the rows of later pages are read by the
                            // footer click.
                            if (p == 0) getData(uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only printed; the list keeps its current rows.
                System.out.println("有问题！" + volleyError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept view from its container lets the next onCreateView return it without
        // an "already has a parent" error.
        if (view != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
}
