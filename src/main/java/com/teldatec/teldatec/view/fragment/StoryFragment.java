/*
 * Shows daily stories for the last seven days, one day per page, today first. refresh loads page
 * 0; each load-more request advances pageIndex, builds a StoryComponent around a RiBaoService for
 * that day's date so that inject replaces riBaoObservable, and then loadStories subscribes to it.
 * Results are reformatted off the main thread and handed to the adapter on it. Pending requests
 * live in one CompositeSubscription that is cleared with the view.
 */
package com.teldatec.teldatec.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldatec.teldatec.R;
import com.teldatec.teldatec.component.StoryComponent;
import com.teldatec.teldatec.adapter.StoryAdapter;
import com.teldatec.teldatec.request.RiBaoService;
import com.teldatec.teldatec.util.ToastUtil;
import com.teldatec.teldatec.data.model.ribao.RiBao;
import com.teldatec.teldatec.data.model.ribao.Story;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class StoryFragment extends BaseFragment {
    /**
     * Package-private so the members injector can assign it; each inject swaps in the observable
     * for the current date, so it must be replaced before loadStories subscribes.
     */
    Observable<RiBao> riBaoObservable;
    private RecyclerView recyclerView;
    private StoryAdapter adapter;
    /**
     * Sized to match dayCount; raising dayCount alone would make initDates index past the end.
     */
    private String[] dates = new String[7];
    /**
     * Index into dates of the day most recently requested; 0 means today, and showStories uses it
     * to choose between replacing and appending.
     */
    private int pageIndex = 0;
    private int dayCount = 7;
    // The requests of the current view; cleared when the view is destroyed
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_story, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_zhihuribao);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: refresh reads dates[0] and calls the adapter, so both must be set up
        // first.
        initDates();
        initAdapter();
        refresh();
    }

    private void initAdapter() {
        adapter = new StoryAdapter(R.layout.item_lv_story, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With dayCount 7 the last valid index is 6: at pageIndex 5 the pre-increment
                // requests dates[6], and at 6 loading ends.
                if (pageIndex < dayCount - 1) {
                    StoryComponent.builder()
                            .storyModule(new RiBaoService(dates[++pageIndex]))
                            .build()
                            .inject(StoryFragment.this);
                    loadStories();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
    }

    private void loadStories() {
        // Fetching and date rewriting run on the io scheduler, and adapter updates are switched to
        // the main thread; keeping the subscription lets onDestroyView cancel it.
        subscriptions.add(riBaoObservable.subscribeOn(Schedulers.io())
                .filter(new Func1<RiBao, Boolean>() {
                    // Sets the date as yyyy-MM-dd on every story; lets every item through.
                    @Override
                    public Boolean call(RiBao riBao) {

                        StringBuilder sb = new StringBuilder();
                        char[] chars = riBao.getDate().toCharArray();
                        // An eight-character yyyyMMdd string gets a dash before index 4 and before
                        // index 6, giving yyyy-MM-dd; a string shorter than 5 characters gets no
                        // dash at all.
                        for (int i = 0; i < chars.length; i++) {
                            if (i == 4 || i == 6) {
                                sb.append("-");
                            }
                            sb.append(chars[i]);
                        }
                        for (Story story : riBao.getStories()) {
                            story.setDate(sb.toString());
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RiBao>() {
                    @Override
                    public void onNext(RiBao riBao) {
                        showStories(riBao.getStories());
                    }

                    @Override
                    public void onCompleted() {
                        // Tells the adapter this day's load is finished so it can request the next
                        // one.
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showShort(getActivity(), "出错了:" + e.getMessage());
                        // A failed older day: step back so the next load-more asks for it again
                        if (pageIndex > 0) {
                            pageIndex--;
                            adapter.loadMoreComplete();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike unsubscribe, leaves the composite usable, so a recreated view can add new
        // requests to it.
        subscriptions.clear();
    }

    private void showStories(@NonNull List<Story> stories) {
        // Page 0 replaces whatever is shown; later pages append below it.
        if (pageIndex == 0) {
            adapter.setNewData(stories);
        } else {
            adapter.addData(stories);
        }
    }

    // Fills dates with the last dayCount days as yyyyMMdd, today first.
    private void initDates() {
        DateTime dateTime = DateTime.now();
        for (int i = 0; i < dayCount; i++) {
            DateTime d = dateTime.minusDays(i);
            // Month and day are zero-padded to two digits: month 3 becomes 03 and month 11 stays
            // 11, so each entry is eight characters.
            dates[i] = String.valueOf(d.getYear())
                    + ((d.getMonthOfYear() < 10) ? ("0" + d.getMonthOfYear()) : d.getMonthOfYear())
                    + ((d.getDayOfMonth() < 10) ? ("0" + d.getDayOfMonth()) : d.getDayOfMonth());
        }
    }

    public void refresh() {
        // Clearing first and resetting pageIndex makes the first result replace the list and lets
        // load-more walk the days again from dates[1].
        adapter.setNewData(null);
        pageIndex = 0;
        StoryComponent.builder()
                .storyModule(new RiBaoService(dates[pageIndex]))
                .build()
                .inject(StoryFragment.this);
        loadStories();
    }
}
