/*
 * Shows a paged list of events loaded from the "url" argument, with "/p/N" added for page N, and
 * opens EventContentFragment when an item is tapped. The project's Volley.getJSONArrayVolleyEvent
 * helper is called for each page. Afterwards the fragment asks EventAdapter.getDataCp(i, p) for
 * that page's items and merges them into the adapter's list. The fields p and i are shared by the
 * initial load, the load-more button and pull-to-refresh. The list has a header view at position 0
 * and a non-selectable load-more footer.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.teldatec.teldatec.adapter.EventAdapter;
import com.teldatec.teldatec.itedoulibs.Volley;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

public class ShoucangEventFragment extends BackHandledFragment {
    private View view;
    private String url;
    private String mTtitle;
    private MainActivity parentActivity;
    RefreshableView refreshableView;
    ListView listView;
    private int uid;
    private android.content.Context context;
    /**
     * The current page index. It starts at 0, is increased by load-more, is set back when nothing
     * arrives and is reset by pull-to-refresh.
     */
    private int p = 0;
    private int i = 0;
    /**
     * Starts true, and this class only ever sets it true, so onBackPressed never consumes the
     * press.
     */
    private boolean hadIntercept = true;
    private ImageView eventlogo;
    private EventAdapter eventAdapter;
    private Db db;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast expects the host to be MainActivity. The bottom tab bar is hidden on every
        // call, including when the cached view is reused.
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab(); // 隐藏底部切换按钮
        // Inflate the layout for this fragment
        if (view == null) {

            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            view = inflater.inflate(R.layout.fragment_event, container, false);

            context = view.getContext();

            // The fragment needs arguments holding "url", which is the base that "/p/N" is added
            // to.
            mTtitle = getArguments().getString("title");//获得传过来的数据
            url = getArguments().getString("url");//获得传过来的数据

            // 加载Logo图片，下拉刷新时让LOGO缩放
            eventlogo = (ImageView) view.findViewById(R.id.eventLogoImageView);

            // Scales from 0 to 1.4 on both axes around the logo's centre over 2000 ms, and plays
            // on each pull-to-refresh.
            final ScaleAnimation animation = new ScaleAnimation(0, 1.4f, 0, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2000);
            AppData appData = (AppData) this.getActivity().getApplication();
            uid = appData.getUserInfo().getUid();//  获得全局用户ID数值
            i = 0;
            // i is 0 here and is also passed to getDataCp as its first argument.
            appData.setCategory_id(i); // 主板块ID
            appData.getFab_click();
            // Requests the first page, with the URL ending in "/p/0".
            Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
            refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
            listView = (ListView) view.findViewById(R.id.list_view);
            // The header takes list position 0, so every item click position is one more than its
            // adapter index.
            View headerView = inflater.inflate(R.layout.event_list_header, null);
            View event_list_bottom = inflater.inflate(R.layout.event_list_bottom, null);
            listView.addHeaderView(headerView); // 添加头部视图
            listView.addFooterView(event_list_bottom, null, false); // 添加底部加载更多的视图
            // Not selectable (a tap on it is no item click); its button is looked up in it, as the
            // footer is not in the fragment's view yet.
            final ImageButton eventjiazaigengduo = (ImageButton) event_list_bottom.findViewById(R.id.evnentjiazaigengduo);
            final FragmentManager fm = getFragmentManager();
            // 内容区域跳转页面
            eventAdapter = new EventAdapter(context, uid, fm);
            listView.setAdapter(eventAdapter);

            // ListView 子项点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the header, which only shows a toast saying publishing is not
                    // open yet.
                    if (position == 0) {
                        Toast.makeText(context, "发布活动暂时没有开通", Toast.LENGTH_LONG).show();
                    } else {
                        // Removes the header offset, so list position 3 maps to adapter item 2.
                        final int _position = position - 1;
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        Fragment fragment = new EventContentFragment();
                        Bundle bundle = new Bundle();
                        String title = eventAdapter.getdData().get(_position).getTitle();
                        bundle.putString("title", title);
                        // The detail URL is built from AppData.website and the item's id. The
                        // title is passed along as well.
                        bundle.putString("url", AppData.website + "/index.php?s=/Event/M/view/id/" + eventAdapter.getdData().get(_position).getId());
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.container_event, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            });


            eventjiazaigengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is increased before the request, so the first click asks for page
                    // 1.
                    p = p + 1;
                    Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                    // 获取适配器当前的数据
                    List<Event> dData = eventAdapter.getdData();
                    // 获取新加载的数据
                    List<Event> _dData = eventAdapter.getDataCp(i, p);
                    // When the list already holds more than 50 items, it is replaced by the new
                    // batch alone; otherwise the batch is appended. For example, 48 items plus 10
                    // gives 58, and the next click keeps only the batch it loads.
                    if (dData.size() > 50) {
                        // 超过50条就只保留新加载的数据
                        dData = _dData;
                    } else {
                        dData.addAll(_dData);
                    }
                    int count = _dData.size(); // count是新加载的数据条数，根据返回值来显示对应的提示内容
                    if (count > 0) {
                        Snackbar.make(v, "成功加载了" + count + "条！向上滑动查看！", Snackbar.LENGTH_LONG).show();
                        // 将新加载的数据添加上去
                        eventAdapter.setdData(dData);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        p = p - 1; // the retry asks for the same page
                    }
                }
            });


            //下拉改变Logo缩放比例
            refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
                @Override
                public void onRefresh() {
                    // Attaches and starts the logo animation each time a refresh begins.
                    eventlogo.setAnimation(animation);
                    animation.startNow();

                    // 刷新重置内容
                    p = 0;
                    Log.d("Swipe", "Refreshing Number");
                    Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                    // Refreshing is marked finished right after the request is queued, not when
                    // its response arrives.
                    refreshableView.finishRefreshing();
                    try {
                        // Blocks the calling thread for 3000 ms, longer than the 2000 ms
                        // animation, and then cancels it.
                        Thread.sleep(3000);
                        animation.cancel();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 0);

        }


        return view;

    }


    //返回键拦截事件
    @Override
    public boolean onBackPressed() {
        boolean hahaha;
        if (hadIntercept) {
            hahaha = false;
        } else {
            hadIntercept = true;
            hahaha = true;
        }
        return hahaha;
    }


}
