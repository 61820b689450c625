/*
 * Shows one category of search results in a RecyclerView and pages through further results.
 * Subclasses supply the adapter, and can override the search type, which defaults to STOCK.
 * showSearchResult puts in the first page and resets pageNo. Reaching the end of the list calls
 * onLoadMoreRequested, which advances pageNo and queries SearchRepository; the answer goes to
 * showMoreData. The parent fragment decides the mode: under SearchResultSummaryFragment the list
 * is cut to three items plus a "see more" row that posts SwitchTabEvent, and under that parent or
 * SearchHomeFragment paging is never wired. onDestroyView cancels the pending page request before
 * the views are unbound.
 */
package com.soltetec.newstar.module.search.result.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.search.SearchRepository;
import com.soltetec.newstar.module.search.SearchType;
import com.soltetec.newstar.module.search.event.SwitchTabEvent;
import com.soltetec.newstar.module.search.home.SearchHomeFragment;
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * T is the adapter's item type. Subclasses must build the adapter and may override onSearchType,
 * getMoreText, isMoreVisible and isLoadMoreEnable.
 */
public abstract class BaseSearchResultListFragment<T> extends NBLazyFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private Unbinder bind;
    @BindView(com.soltetec.kepler.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.kepler.R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.v_divider)
    View recyclerViewDivivder;
    @BindView(R.id.tv_see_more)
    TextView seeMore;
    @BindView(R.id.ll_see_more)
    LinearLayout llSeeMore;
    @BindView(R.id.tv_search_desc)
    TextView tvSearchDesc;
    @BindView(R.id.v_d)
    View searchDivider;


    /**
     * Built in initViews, so it is null until the view is created; showSearchResult returns early
     * in that case.
     */
    protected BaseQuickAdapter listAdapter;

    private LinearLayoutManager lm;

    protected SearchRepository searchModel = new SearchRepository();

    /**
     * Holds the latest load-more request so onDestroyView can cancel it.
     */
    private Subscription loadMoreSubscription;

    /**
     * Zero-based page of the last request. It is reset to 0 by showSearchResult and raised before
     * each load-more query. It is lowered again when that query fails or returns no data, so a
     * retry asks for the same page.
     */
    private int pageNo = 0;
    /**
     * Sent as the page size and also used as the last-page test: a page with fewer than 30 items
     * ends paging.
     */
    public static final int PAGE_SIZE = 30;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which reads the bound fields; the unbinder is kept
        // for onDestroyView.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        progressContent.showContent();
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        listAdapter = onCreateAdapter();
        listAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(lm);
        llSeeMore.setOnClickListener(this);
        seeMore.setText(getMoreText());

        // Only lists outside the summary and home parents get the footer and load-more callback,
        // so the other lists never request page 1 or later.
        if (isLoadMoreEnable()) {
            listAdapter.setEnableLoadMore(true);
            listAdapter.setOnLoadMoreListener(this, recyclerView);
            listAdapter.setLoadMoreView(new LoadMoreFootView());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the query, so the first scroll to the end after page 0 asks for page
        // 1.
        pageNo++;
        loadMoreSearchResult();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the views are unbound, so a late response does not reach an adapter
        // whose views are gone.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
            loadMoreSubscription = null;
        }
        super.onDestroyView();
        bind.unbind();
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> onCreateAdapter();


    /**
     * The type picks the query category, the "see more" text and the tab index posted on click.
     */
    public SearchType onSearchType() {
        return SearchType.STOCK;
    }

    public void showSearchError() {
        progressContent.showError();
    }

    public void showResultText(boolean showResultText) {
        if (showResultText) {
            tvSearchDesc.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
        } else {
            tvSearchDesc.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
        }
    }

    public void showSearchEmpty() {
        // The null check lets this run after unbind has cleared progressContent.
        if (progressContent != null) {
            progressContent.showEmpty();
        }

    }

    public void showSearchChartEmpty() {
        if (progressContent != null) {
            // Switches the empty state to the no_search_empty_view layout before showing it.
            progressContent.setEmptyViewId(R.layout.no_search_empty_view);
            progressContent.showEmpty();
        }
    }

    /**
     * Takes a raw list of the first page. For example, in the summary tab 5 results show the first
     * 3 and the "see more" row, while 2 results show both and hide the row.
     */
    public void showSearchResult(List data) {
        if (listAdapter == null) {
            return;
        }
        // Restarts paging so the next load-more asks for page 1.
        pageNo = 0;

        if (data != null && !data.isEmpty()) {
            List<? extends T> list = data;
            if (isMoreVisible()) {
                //在汇总tab中展示数据，最多展示3条
                if (data.size() > 3) {
                    // Copies the first three items instead of keeping a subList view backed by the
                    // caller's list.
                    list = new ArrayList<>(data.subList(0, 3));
                    llSeeMore.setVisibility(View.VISIBLE);
                } else {
                    llSeeMore.setVisibility(View.GONE);
                }
            }
            listAdapter.setNewData(list);
            progressContent.showContent();
            if (isLoadMoreEnable()) {
                //当前数据没有下一页，所以end
                if (list.size() < PAGE_SIZE) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }
            recyclerViewDivivder.setVisibility(View.VISIBLE);
        } else if (data == null || data.isEmpty()) {
            showSearchEmpty();
            recyclerViewDivivder.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one load-more page. The same fewer-than-PAGE_SIZE rule decides whether paging
     * continues, and an empty or null page ends paging and hides the divider.
     */
    public void showMoreData(List data) {
        if (data != null && data.size() != 0) {
            List<? extends T> list = data;
            if (data.size() < PAGE_SIZE) {
                listAdapter.addData(list);
                listAdapter.loadMoreEnd();
                recyclerViewDivivder.setVisibility(View.VISIBLE);
            } else {
                listAdapter.addData(list);
                listAdapter.loadMoreComplete();
                recyclerViewDivivder.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerViewDivivder.setVisibility(View.GONE);
            listAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onClick(View v) {
        // Posts this list's search type index so a listener can switch to that type's full tab.
        EventBus.getDefault().post(new SwitchTabEvent(onSearchType().index));
    }

    protected boolean isMoreVisible() {
        // True only when the direct parent is the summary fragment; this enables the three-item
        // cap and the "see more" row.
        return getParentFragment() instanceof SearchResultSummaryFragment;
    }

    protected String getMoreText() {
        // STOCK and BK get their own text; every other type, NEWS included, gets the third text.
        if (onSearchType() == SearchType.STOCK) {
            return "查看更多股票";
        } else if (onSearchType() == SearchType.BK) {
            return "查看更多板块";
        } else {
            return "查看更多资讯";
        }
    }

    protected boolean isLoadMoreEnable() {
        return !(getParentFragment() instanceof SearchResultSummaryFragment) && !(getParentFragment() instanceof SearchHomeFragment);
    }

    protected String getSearchingWord() {

        // The keyword is read from the parent each time; under any other parent an empty keyword
        // is queried.
        if (getParentFragment() instanceof SearchResultMainFragment) {
            return ((SearchResultMainFragment) getParentFragment()).getKeyword();
        } else if (getParentFragment() instanceof SearchResultSummaryFragment) {
            return ((SearchResultSummaryFragment) getParentFragment()).getSearchWord();
        } else {
            return "";
        }
    }

    protected void loadMoreSearchResult() {
        // Queries the current pageNo with PAGE_SIZE and moves delivery to the main thread before
        // the adapter is touched.
        loadMoreSubscription = searchModel.querySearch(onSearchType(), getSearchingWord(), pageNo, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<SearchResult>>() {
                    @Override
                    public void onNext(Result<SearchResult> searchResults) {
                        // A non-zero code counts as an error even when data is present. A null
                        // result or null data ends paging. Types missing from the switch
                        // add nothing.
                        if (searchResults != null && searchResults.code != 0) {
                            pageNo--;
                            listAdapter.loadMoreFail();
                        } else if (searchResults == null || searchResults.data == null) {
                            pageNo--;
                            listAdapter.loadMoreEnd();
                        } else {
                            // Picks the list in the response that matches this fragment's type and
                            // appends it.
                            switch (onSearchType()) {
                                case STOCK:
                                    showMoreData(searchResults.data.getFDStocks());
                                    break;
                                case BK:
                                    showMoreData(searchResults.data.getPlate());
                                    break;
                                case NEWS:
                                    showMoreData(searchResults.data.getNews());
                                    break;
                                default:
                                    break;
                            }


                        }
                    }
                });
    }
}
