/*
 * Shows a list of events for the user, with swipe-to-refresh and a footer button that loads
 * further pages, and hides the main bottom tab bar while open. The view is built once and cached
 * in the view field. When the fragment returns from the back stack, onCreateView hands back that
 * same view; onDestroyView detaches it from its old parent so the reuse works. A refresh resets p
 * at once, then three seconds later requests page 0 and reloads the adapter with getData(uid);
 * load-more steps p and reads the next page with getDataCp.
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

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.MainActivity;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.adapter.FabuEventAdapter;
import com.teldatec.teldatec.itedoulibs.Volley;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Event;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FabuEventFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener{
    private MainActivity parentActivity;
    private Context context;
    private FabuEventAdapter fabuEventAdapter;
    private View view;
    private Db db;
    private int uid;
    private String mTtitle, url;
    private ImageView eventlogo;
    ListView listView;
    private LinearLayout fanhuiImageButton;
    private TextView mtitle;
    /**
     * Records that onBackPressed has already returned true once.
     */
    private boolean hadIntercept;

    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Last page asked for, shared by the load-more handler and onRefresh.
     */
    private int p = 0;
    private int i = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every onCreateView call, including a return from the back stack, so the tab bar
        // is hidden again even when the cached view is reused.
        parentActivity = (MainActivity) getActivity();
        parentActivity.hideBottomBtnTab();

        // Builds the view and its listeners only the first time. Later calls go straight to
        // returning the cached view, which keeps the list rows and p.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_like_event, container, false);
            context = view.getContext();

            //获得传参
            mTtitle = getArguments().getString("title");
            url = getArguments().getString("url");
            mtitle = (TextView) view.findViewById(R.id.mtitle);
            mtitle.setText(mTtitle);

            //获得Application，并读取用户id；
            AppData a = (AppData) getActivity().getApplication();

            // uid is read once, when the view is first built, and is used both to build the
            // adapter and to read rows.
            uid = a.getUserInfo().getUid();

            i = 0;
            a.setCategory_id(i);//设置分类
            a.getFab_click();

            // SwipeRefreshLayout
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
            // true lets the spinner scale, and 100 is the pixel distance it is pulled down to.
            swipeRefreshLayout.setProgressViewEndTarget(true, 100);


            listView = (ListView) view.findViewById(R.id.list_view);
            View event_list_bottom = inflater.inflate(R.layout.event_list_bottom, null);
            // Not selectable (a tap on it is no item click); its button is looked up in it, as the
            // footer is not in the fragment's view yet.
            listView.addFooterView(event_list_bottom, null, false);
            ImageButton eventjiazaigengduo = (ImageButton) event_list_bottom.findViewById(R.id.evnentjiazaigengduo);


            FragmentManager fm = getFragmentManager();

            fabuEventAdapter = new FabuEventAdapter(context, uid, fm);
            listView.setAdapter(fabuEventAdapter);

            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //跳转到活动内容页面
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    //EventContentFragment替换掉frameLayout
                    EventContentFragment eventContentFragment = new EventContentFragment();
                    // 利用Bundle对象传递参数到目标Fragment
                    Bundle bundle = new Bundle();
                    // There is no header in this list, so the tapped position is the adapter index
                    // as it stands.
                    String title = "";
                    // A null entry has no event id, so no page to open.
                    if (fabuEventAdapter.getdData().get(position) != null) {
                        title = fabuEventAdapter.getdData().get(position).getTitle();
                    } else {
                        return;
                    }
                    bundle.putString("title", title);
                    // Only the title and the view address are passed here, whereas EventFragment
                    // also sends counts, dates and a cover.
                    bundle.putString("url", AppData.website + "/index.php/Event/M/view/id/" + fabuEventAdapter.getdData().get(position).getId());
                    eventContentFragment.setArguments(bundle);
                    transaction.replace(R.id.container_like_event, eventContentFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

            eventjiazaigengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p++;

                    Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                    List<Event> tmpData = fabuEventAdapter.getdData();
                    // Rows are read by uid and page here, whereas EventFragment passes its
                    // category id.
                    List<Event> xinData = fabuEventAdapter.getDataCp(uid, p);

                    // Once the list holds more than 50 rows it is replaced by the new page alone;
                    // otherwise the new page is appended.
                    if (tmpData.size() > 50) {
                        tmpData = xinData;
                    } else {
                        tmpData.addAll(xinData);
                    }
                    int size = xinData.size();
                    if (size > 0) {

                        Snackbar.make(v, "成功加载了" + size + "条！向上滑动查看！", Snackbar.LENGTH_LONG).show();

                        fabuEventAdapter.setdData(tmpData);
                        fabuEventAdapter.notifyDataSetChanged();
                    } else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        // The retry the message asks for asks for the same page.
                        p--;
                    }
                }
            });

            // Starts the first load; rows appear after the three-second delay in onRefresh.
            onRefresh();

            fanhuiImageButton = (LinearLayout)view.findViewById(R.id.fanhuiImageButton);
            fanhuiImageButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    parentActivity.showBottomBtnTab();
                    // Shows the tab bar again before popping, since this fragment hid it on
                    // creation.
                    FabuEventFragment.this.getFragmentManager().popBackStack();
                }
            });


        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // The first call sets hadIntercept and returns true; every call after that returns false.
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
            return true;
        }
    }

    /**
     * Replaces all rows with getData(uid) and redraws, so pages appended by load-more are dropped.
     */
    private void getData(int uid) {
        fabuEventAdapter.setdData(fabuEventAdapter.getData(uid));
        fabuEventAdapter.notifyDataSetChanged();
    }

    public void onRefresh() {
        // p goes to 0 at once while the request waits, so a load-more click within those three
        // seconds asks for page 1.
        p = 0;
        Log.d("Swipe", "Refreshing Number");
        (new Handler()).postDelayed(new Runnable() {
                                        // Runs after 3000 ms on the thread that created the
                                        // Handler in onRefresh. It stops the spinner, asks for
                                        // page 0 and reloads the rows.
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            System.out.println(url);
                                            Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                                            System.out.println("s s");
                                            getData(uid);
                                        }
                                    }
                , 3000);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is still attached to the old container. Removing it lets the next
        // onCreateView return it without addView throwing IllegalStateException for a view that
        // already has a parent.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
