/*
 * Shows a paged list of events under a pull-to-refresh view, with a header row that opens event
 * publishing and a footer button that loads the next page. Pages are requested by appending "/p/"
 * and the page counter p to the url argument through Volley.getJSONArrayVolleyEvent. The rows
 * shown are read back from EventAdapter, using getDataCp for a further page and getData on
 * refresh. Tapping an event row builds a Bundle from that row and replaces container_event with an
 * EventContentFragment on the back stack. The load-more and refresh handlers share p: load-more
 * moves it up, and refresh sets it back to 0.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.RefreshableView;
import com.teldatec.teldatec.Tools;
import com.teldatec.teldatec.activity.AddEventActivity;
import com.teldatec.teldatec.adapter.EventAdapter;
import com.teldatec.teldatec.itedoulibs.Volley;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

public class EventFragment extends Fragment {
    private MainActivity parentActivity;
    private Context context;
    private EventAdapter eventAdapter;
    private View view;
    private Db db;
    private int uid;
    private String mTtitle, url;
    private ImageView eventlogo, eventbg, mianfeihuodong;
    ListView listView;
    RefreshableView refreshableView;

    /**
     * Index of the last page asked for. It starts at 0, goes up by one on each load-more click,
     * goes back down when that click finds no rows, and returns to 0 on refresh.
     */
    private int p = 0;
    /**
     * Category id, set to 0 in onCreateView. It is stored with setCategory_id and passed to
     * getDataCp when a further page is read.
     */
    private int i = 0;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Maximum heap in KB, used only for the log line; for example, a 256 MB limit gives
        // 268435456 / 1024 = 262144.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        Log.d("TAG", "eventFragment Max memory is " + maxMemory + "KB");

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_event, container, false);
        context = view.getContext();

        //设置背景
        eventbg = (ImageView) view.findViewById(R.id.eventbg);
        AppData.mImageLoader.displayImage("drawable://2130837632", eventbg, AppData.options);

        //获得传参
        mTtitle = getArguments().getString("title");
        // Both arguments must be set by whoever creates this fragment, because getArguments() is
        // read without a null check. url is the base that every page request is built on.
        url = getArguments().getString("url");
        eventlogo = (ImageView) view.findViewById(R.id.eventLogoImageView);

        // Grows the logo from nothing to 1.4 times its size around its centre over two seconds. It
        // is played on eventlogo each time the list is pulled to refresh.
        final ScaleAnimation animation = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);

        //获得Application，并读取用户id；
        AppData a = (AppData) getActivity().getApplication();

        // The uid is read once per view creation, so a login that happens later is seen by the
        // header click only when the view is built again.
        uid = a.getUserInfo().getUid();


        i = 0;
        a.setCategory_id(i);//设置分类
        a.getFab_click();

        // First request, for page 0; with a url of U the address is U/p/0.
        Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);

        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        View headerView = inflater.inflate(R.layout.event_list_header, null);
        View event_list_bottom = inflater.inflate(R.layout.event_list_bottom, null);
        // The header is added before setAdapter, so it takes list position 0 and every adapter row
        // is shifted down by one. The footer is not selectable (a tap on it is no item click), and
        // its button is looked up in it, as it is not in the fragment's view yet.
        listView.addHeaderView(headerView);
        listView.addFooterView(event_list_bottom, null, false);
        ImageButton eventjiazaigengduo = (ImageButton) event_list_bottom.findViewById(R.id.evnentjiazaigengduo);
        mianfeihuodong = (ImageView) view.findViewById(R.id.mianfeihuodong);
        AppData.mImageLoader.displayImage("drawable://2130837676", mianfeihuodong, AppData.options);


        FragmentManager fm = getFragmentManager();

        // The list rows live in this adapter's getdData list, which the click handlers below read
        // and replace.
        eventAdapter = new EventAdapter(context, uid, fm);
        listView.setAdapter(eventAdapter);

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, so uid decides what happens. A positive uid opens
                // AddEventActivity; zero or a negative uid shows a toast and moves to the login
                // screen.
                if (position == 0) {
                    //头部：发布活动
                    if (uid > 0) {
                        //发布活动页面
                        Intent i = new Intent(context, AddEventActivity.class);
                        startActivity(i);
                    } else {
                        //toast提示先登录再发布活动
                        Toast.makeText(context, "请先登录再发布活动", Toast.LENGTH_LONG).show();
                        goLoginFragment();
                    }
                } else {
                    // Turns the list position into an adapter index past the header; for example,
                    // a tap on position 3 reads row 2 of getdData.
                    position = position - 1;
                    //跳转到活动内容页面
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    //EventContentFragment替换掉frameLayout
                    EventContentFragment eventContentFragment = new EventContentFragment();
                    // 利用Bundle对象传递参数到目标Fragment
                    Bundle bundle = new Bundle();
                    String title = eventAdapter.getdData().get(position).getTitle();

                    bundle.putInt("id", eventAdapter.getdData().get(position).getId());
                    bundle.putInt("follow", eventAdapter.getdData().get(position).getFollow());
                    bundle.putInt("like_num", eventAdapter.getdData().get(position).getLike_num());
                    bundle.putInt("joinend_date", eventAdapter.getdData().get(position).getJoinend_date());
                    bundle.putInt("isend", eventAdapter.getdData().get(position).getIsend());
                    bundle.putInt("join_num", eventAdapter.getdData().get(position).getJoin_num());
                    bundle.putString("title", title);
                    bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + eventAdapter.getdData().get(position).getId());

                    // Event times are in seconds. The 1000L makes the product a long, because
                    // 1500000000 * 1000 done in int arithmetic would pass 2147483647 and wrap.
                    long start_date = eventAdapter.getdData().get(position).getStart_date() * 1000L;
                    long end_date = eventAdapter.getdData().get(position).getJoinend_date() * 1000L;
                    bundle.putString("description", "开始时间：" + Tools.getDateToString(start_date) + "\n结束时间：" + Tools.getDateToString(end_date) + "\n活动地点：" + eventAdapter.getdData().get(position).getCity());
                    bundle.putString("cover", AppData.website + "/" + eventAdapter.getdData().get(position).getPic());

                    eventContentFragment.setArguments(bundle);

                    // Replaces what is in container_event and keeps the step on the back stack, so
                    // Back returns to this list.
                    transaction.replace(R.id.container_event, eventContentFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        eventjiazaigengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next page before asking for it; for example, from p = 0 the request
                // is U/p/1 and getDataCp reads page 1 for category i.
                p++;

                Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                List<Event> tmpData = eventAdapter.getdData();
                List<Event> xinData = eventAdapter.getDataCp(i, p);

                // Caps the list's growth. With 45 rows and 10 new ones the list becomes 55; on the
                // next click, 55 > 50, so the new rows are shown alone instead of being appended.
                if (tmpData.size() > 50) {
                    tmpData = xinData;
                } else {
                    tmpData.addAll(xinData);
                }
                int size = xinData.size();
                // When the page has no rows yet, the list stays unchanged, the user is asked to
                // retry in a few seconds, and the counter steps back so the retry asks the same page.
                if (size > 0) {

                    Snackbar.make(v, "成功加载了" + size + "条！向上滑动查看！", Snackbar.LENGTH_LONG).show();

                    eventAdapter.setdData(tmpData);
                    eventAdapter.notifyDataSetChanged();
                } else {
                    Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                    p--;
                }
            }
        });

//        刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {

                // Plays the logo animation while page 0 is asked for again.
                eventlogo.setAnimation(animation);
                animation.startNow();

                p = 0;
                Log.d("Swipe", "Refreshing Number");

                Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                // The list restarts at page 0 too, so later pages are appended to it once each.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the list's message queue, so the rows are swapped and redrawn
                        // later on the main thread.
                        eventAdapter.setdData(eventAdapter.getData());
                        eventAdapter.notifyDataSetChanged();
                    }
                });

                refreshableView.finishRefreshing();

                try {
                    Thread.sleep(3000);
                    animation.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 0);


        return view;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears both the memory cache and the disk cache of the shared image loader, so images
        // are loaded again when they are next shown.
        AppData.mImageLoader.clearMemoryCache();
        AppData.mImageLoader.clearDiscCache();
    }

    //跳转到登录
    public void goLoginFragment() {
        // Called from the header click when uid is not positive. The login screen takes
        // container_event, and Back returns to the list.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //LoginFragment替换掉
        LoginFragment loginFragment = new LoginFragment();
        transaction.replace(R.id.container_event, loginFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
