/*
 * Shows one category as a pull-to-refresh list: articles through DocumentAdapter when the "i"
 * argument is above zero, otherwise events through EventAdapter. onCreateView reads the bundle,
 * stores the category ids in AppData, builds the list and its load-more footer, then calls
 * onRefresh. onRefresh and the footer button both call Volley with url+"/p/"+page and then read
 * rows back from the active adapter. The page counter, categoryId and the two adapters are shared
 * by these callbacks, and only the adapter matching categoryId is ever created.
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

import java.util.List;

/**
 * 类别文章分类列表 Fragment
 *
 */
public class ItemDetailFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String SWIPE_TAG = "Swipe";
    private ListView lv;
    private Context context;
    private EventAdapter eventAdapter;
    private DocumentAdapter documentAdapter;
    private LinearLayout fanhuiImageButton;

    private View view;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private boolean mTwoPane;
    private SQLiteDatabase dbWrite;
    private SQLiteDatabase dbRead;
    private Button btnAdd;
    private String mTtitle;
    private String url;
    private EditText etName, etSex;
    private Db db;
    private WebView webView;
    private List<Document> dData;
    private List<Event> dDataEvent;
    private int page=0,categoryId=0,catid=0; //categoryId 大于0时加载文章列表，否则加载活动列表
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from the inflated view and used for the adapters, Volley calls and the
        // footer row.
        view = inflater.inflate(R.layout.fragment_item_detail, container, false);
        context = view.getContext();
        mTtitle = getArguments().getString("title");
        url = getArguments().getString("url");
        catid=getArguments().getInt("catid");
        // The category ids are written into the application object so that other code can read the
        // current category.
        AppData appData = (AppData) getActivity().getApplication(); //全局应用数据
        categoryId = getArguments().getInt("i");
        appData.setCategory_id(categoryId);
        appData.setCatid(catid);
        appData.getFab_click();

        // The swipe container is stored in a field because the delayed runnable in onRefresh
        // reaches it after this method has returned.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        lv = (ListView) view.findViewById(R.id.lv);

        final LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.HORIZONTAL);
        // The footer is added as non-selectable, so item-click positions only ever index data
        // rows, never the footer.
        View document_list_bottom = inflater.inflate(R.layout.document_list_bottom,null);
        lv.addFooterView(document_list_bottom,null,false);
        ImageButton jiazaigengduo= (ImageButton)document_list_bottom.findViewById(R.id.jiazaigengduo);

        // Each tap moves to the next page and asks Volley for it. The adapter's rows for this
        // category and page are then appended to the shown list, or replace it once it holds more
        // than 50. For example, with page 0 and 30 rows shown, a tap requests url+"/p/1" and
        // appends the new rows. With 51 rows shown, only the new batch stays.
        jiazaigengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                if(categoryId>0){
                    System.out.println(url+"/p/"+page);
                    Volley.getJSONArrayVolley(context,url+"/p/"+page);
                    List<Document> tmpData=documentAdapter.getdData();
                    List<Document> xinData=documentAdapter.getDataCp(categoryId,page,catid);
                    if(tmpData.size()>50){
                        tmpData=xinData;
                    }else {
                        tmpData.addAll(xinData);
                    }
                    // If no rows came back, page is stepped back, so the next tap requests the
                    // same page again instead of skipping it.
                    int l=xinData.size();
                    if(l>0){
                        Snackbar.make(v, "成功加载了"+l+"条！向上滑动查看！", Snackbar.LENGTH_LONG).show();
                        documentAdapter.setdData(tmpData);
                        documentAdapter.notifyDataSetChanged();

                    }else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        page--;
                    }
                }else {
                    Volley.getJSONArrayVolleyEvent(context,url+"/p/"+page);
                    List<Event> tmpData=eventAdapter.getdData();
                    List<Event> xinData=eventAdapter.getDataCp(categoryId,page);
                    if(tmpData.size()>50){
                        tmpData=xinData;
                    }else {
                        tmpData.addAll(xinData);
                    }

                    int l=xinData.size();
                    if(l>0){
                        Snackbar.make(v, "成功加载了"+l+"条！向上滑动查看！", Snackbar.LENGTH_LONG).show();
                        eventAdapter.setdData(tmpData);
                        eventAdapter.notifyDataSetChanged();
                    }else {
                        Snackbar.make(v, "没有加载的数据哦？可能已经加载完了！或者您点的太快了或者网络堵塞了，稍后几秒再试一下吧！", Snackbar.LENGTH_LONG).show();
                        page--;
                    }

                }

            }
        });
        // The adapter is created before onRefresh runs below, because the refresh callback
        // dereferences the adapter that matches categoryId.
        if(categoryId>0){
            documentAdapter = new DocumentAdapter(context);

            lv.setAdapter(documentAdapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println("你点击了ListView条目"+position);
                    android.support.v4.app.FragmentManager fm = getFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = fm
                            .beginTransaction();
                    Fragment fragment = new ContentFragment();

                    Bundle bundle = new Bundle();
                    String title = documentAdapter.getdData().get(position).getTitle();
                    bundle.putString("title",title);
                    bundle.putString("description",documentAdapter.getdData().get(position).getDescription());
                    bundle.putString("cover",documentAdapter.getdData().get(position).getCover());
                    bundle.putString("url",AppData.website+"/index.php?s=/Article/M/view/aid/"+documentAdapter.getdData().get(position).getId());
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.container_index, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }else {
            eventAdapter = new EventAdapter(context, 0, getFragmentManager());
            lv.setAdapter(eventAdapter);
        }
        // The first load goes through onRefresh, so the list fills only after its 6000 ms delay.
        onRefresh();

        fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);

        // Setting hadIntercept before popping makes later onBackPressed calls return false instead
        // of consuming the press.
        fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hadIntercept = true;
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
    /**
     * Rebinds the document list from the adapter's getData result, keeping the old list when that
     * returns null, then redraws.
     */
    private void getData() {

        if(documentAdapter.getData() != null){
            documentAdapter.setdData(documentAdapter.getData());
        }
        documentAdapter.notifyDataSetChanged();
        }

    /**
     * Event counterpart of getData, without the null check.
     */
    private void getDataEvent() {
        eventAdapter.setdData(eventAdapter.getData());
        eventAdapter.notifyDataSetChanged();
        //Refresh data inside the adapter
        eventAdapter.notifyDataSetChanged();
    }
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public void onRefresh() {
        page=0;
        Log.d(SWIPE_TAG, "Refreshing Number");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if(categoryId>0){
                    Volley.getJSONArrayVolley(context,url+"/p/"+page);
                    getData();
                }else {
                    Volley.getJSONArrayVolleyEvent(context,url+"/p/"+page);
                    getDataEvent();
                }
            }
        }, 6000);
    }
    @Override
    public boolean onBackPressed() {
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
            return true;
        }
    }
}
