/*
 * Shows a pull-to-refresh list in one of two modes chosen by the "i" argument: i > 0 lists
 * documents through DocumentAdapter, with taps opening a ContentFragment, while i <= 0 lists
 * events through EventAdapter. Each load first issues a Volley call for url + "/p/" + page, then
 * reads rows back from the adapter without waiting here for the response. onRefresh resets to page
 * 0 and reloads after a delay, and the footer button advances the page and appends or replaces
 * rows. onBackPressed consumes the first back press unless the return button was used first.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.adapter.DocumentAdapter;
import com.teldatec.teldatec.adapter.EventAdapter;
import com.teldatec.teldatec.itedoulibs.Volley;
import com.teldatec.teldatec.modle.Db;
import com.teldatec.teldatec.modle.Document;
import com.teldatec.teldatec.modle.Event;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

public class IndexFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private Context context;

    private WebView webView;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams
            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams
            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private Db db;
    private SQLiteDatabase dbWrite;
    private SQLiteDatabase dbRead;
    private List<Document> dData;
    private List<Event> dDataEvent;

    private LinearLayout fanhuiImageButton;
    private DocumentAdapter documentAdapter;
    private EventAdapter eventAdapter;
    private ListView lv;
    private EditText etName;
    private EditText etSex;
    private Button btnAdd;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current page number: 0 after each refresh, raised by one per footer tap, and lowered again
     * when a tap loads no rows.
     */
    private int p = 0;
    /**
     * Mode selector (above 0 means documents, otherwise events), also stored in AppData as the
     * category id.
     */
    private int i = 0;
    private int catid = 0;
    private boolean mTwoPane;
    private String mTtitle;
    private String description;
    private String url;
    /**
     * Starts false; set by the return button or by the first back press, and read by
     * onBackPressed.
     */
    private boolean hadIntercept;

    public String getmTtitle() {
        return mTtitle;
    }

    public void setmTtitle(String mTtitle) {
        this.mTtitle = mTtitle;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        context = view.getContext();
        // Arguments must be present or getArguments() returns null and this line throws; getInt
        // returns 0 for a missing key, so a missing "i" selects event mode.
        mTtitle = getArguments().getString("title");
        description = getArguments().getString("description");
        url = getArguments().getString("url");
        catid = getArguments().getInt("catid");

        AppData appData = (AppData) getActivity().getApplication();
        i = getArguments().getInt("i");
        // Both ids go into app-wide AppData, so the most recently created IndexFragment's values
        // are the ones stored there.
        appData.setCategory_id(i);
        appData.setCatid(catid);
        appData.getFab_click();
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//sets the distance of spinner appears from top
        lv = (ListView) view.findViewById(R.id.lv);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        View document_list_bottom = inflater.inflate(R.layout.document_list_bottom, null);
        // The footer is added before any setAdapter call. Older ListView versions reject
        // addFooterView after an adapter is set. It is not selectable, so a tap on it is no item
        // click, and its button is looked up in it, since it is not in view until the list lays out.
        lv.addFooterView(document_list_bottom, null, false);

        ImageButton jiazaigengduo = (ImageButton)document_list_bottom.findViewById(R.id.jiazaigengduo);

        jiazaigengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is raised before the request, e.g. from 0 to 1, so this tap asks for
                // url + "/p/1".
                p = p + 1;
                if (i > 0) {
                    System.out.println(url + "/p/" + p);
                    Volley.getJSONArrayVolley(context, url + "/p/" + p);
                    List<Document> tmpData = documentAdapter.getdData();
                    // New rows are read right after the request is issued. A count of zero shows a
                    // retry hint rather than an error, and steps the page back so the retry asks
                    // for the same page.
                    List<Document> xinData = documentAdapter.getDataCp(i, p, catid);
                    // A list already holding more than 50 rows is replaced by the new page instead
                    // of growing; e.g. 55 rows plus 10 new leaves 10. Otherwise the new rows are
                    // appended to the list object the adapter already holds.
                    if (tmpData.size() > 50) {
                        tmpData = xinData;
                    } else {
                        tmpData.addAll(xinData);
                    }

                    int size = xinData.size();
                    if (size > 0) {
                        Snackbar.make(v, "成功加载了" + size + "条！向上滑动查看！", Snackbar.LENGTH_LONG).show();
                        // The adapter is handed the merged list and told to redraw only when rows
                        // actually arrived.
                        documentAdapter.setdData(tmpData);
                        documentAdapter.notifyDataSetChanged();
                    } else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        p = p - 1;
                    }

                } else {
                    // Event mode reads new rows with getDataCp(i, p), without the catid that
                    // document mode passes.
                    Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                    List<Event> tmpData = eventAdapter.getdData();
                    List<Event> xinData = eventAdapter.getDataCp(i, p);
                    if (tmpData.size() > 50) {
                        tmpData = xinData;
                    } else {
                        tmpData.addAll(xinData);
                    }
                    int size = xinData.size();
                    if (size > 0) {
                        Snackbar.make(v, "成功加载了" + size + "条！向上滑动查看！", Snackbar.LENGTH_LONG).show();
                        eventAdapter.setdData(tmpData);
                        eventAdapter.notifyDataSetChanged();
                    } else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        p = p - 1;
                    }
                }
            }
        });

        // Document mode gets the document adapter and item clicks, event mode the event adapter.
        if (i > 0) {
            documentAdapter = new DocumentAdapter(context);
            // Image loading pauses while the list scrolls and while it flings, resuming when it
            // stops.
            lv.setOnScrollListener(new PauseOnScrollListener(AppData.mImageLoader, true, true));
            lv.setAdapter(documentAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println("你点击了" + "ListView条目" + position);
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    Fragment fragment = new ContentFragment();
                    Bundle bundle = new Bundle();
                    // Position indexes the adapter's current list; the footer is not selectable,
                    // so its taps never reach this listener.
                    String title = documentAdapter.getdData().get(position).getTitle();
                    bundle.putString("title", title);
                    bundle.putString("description", documentAdapter.getdData().get(position).getDescription());
                    bundle.putString("cover", documentAdapter.getdData().get(position).getCover());
                    // The detail URL is built from the document id, e.g. id 7 gives
                    // AppData.website + "/index.php/Article/M/view/aid/7".
                    bundle.putString("url", AppData.website + "/index.php/Article/M/view/aid/" + documentAdapter.getdData().get(position).getId());
                    fragment.setArguments(bundle);
                    // The detail fragment replaces this one in container_index and goes on the
                    // back stack, so back returns to the list.
                    transaction.replace(R.id.container_index, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        } else {
            // Event mode sets no item click listener here; the adapter is given the fragment
            // manager instead.
            eventAdapter = new EventAdapter(context, 0, getFragmentManager());
            lv.setAdapter(eventAdapter);
        }

        // The first load goes through onRefresh, so rows appear only after its delay.
        onRefresh();

        fanhuiImageButton = (LinearLayout)view.findViewById(R.id.fanhuiImageButton);
        fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks back handling as done before popping, so a later onBackPressed returns
                // false instead of consuming the press.
                hadIntercept = true;
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Copies the adapter's loaded data into its displayed list only when it is non-null, then
     * redraws either way.
     */
    private void getData() {
        if (documentAdapter.getData() != null) {
            documentAdapter.setdData(documentAdapter.getData());
        }
        documentAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike getData there is no null check, so a null result replaces the displayed list.
     */
    private void getDataEvent() {
        eventAdapter.setdData(eventAdapter.getData());
        eventAdapter.notifyDataSetChanged();
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 0. After 6000 ms the spinner is hidden, page 0 of the
        // mode's data (documents or events) is requested and its adapter reloads its data.
        p = 0;
        Log.d("Swipe", "Refreshing Number");
        (new Handler()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The spinner is hidden before loading, not after the
                                            // rows arrive.
                                            swipeRefreshLayout.setRefreshing(false);
                                            if (i > 0) {
                                                Volley.getJSONArrayVolley(context, url + "/p/" + p);
                                                getData();
                                            } else {
                                                Volley.getJSONArrayVolleyEvent(context, url + "/p/" + p);
                                                getDataEvent();
                                            }
                                        }
                                    }, 6000L//ms
        );
    }

    /**
     * Returns true the first time while hadIntercept is false, setting it, and false from then on;
     * after the return button it already returns false on the first call.
     */
    @Override
    public boolean onBackPressed() {

        // 拦截返回事件不让fragment销毁
        if (!hadIntercept) {
            hadIntercept = true;
            return true;
        }

        // fragment销毁
        return false;

    }
}
