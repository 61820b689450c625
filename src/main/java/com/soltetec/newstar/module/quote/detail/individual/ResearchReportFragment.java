/*
 * Shows research-report data for one stock in three sections: rating statistics, profit
 * predictions and a paged report list. onViewCreated reads the Stock from "key_stock_data", binds
 * the views, shows progress and starts three independent requests keyed by stock.symbol. Each
 * response switches ProgressContent to content and shows or hides its own section. An empty
 * section sets its flag, and the empty view appears only when all three flags are set. Reaching
 * the bottom of the scroll view fetches the next page of 20 reports, which is appended to
 * reportList; onDestroyView cancels all three requests.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.NBBaseFragment;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.quote.detail.adapter.ProfitAdapter;
import com.soltetec.newstar.module.quote.detail.adapter.RatingAdapter;
import com.soltetec.newstar.module.quote.detail.adapter.ReportListAdapter;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.quote.ReportProfitInfo;
import com.sina.ggt.httpprovider.data.quote.ReportRatingInfo;
import com.sina.ggt.httpprovider.data.quote.ResearchReportListInfo;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Function:研报
 */
public class ResearchReportFragment extends NBBaseFragment {

    private FixedNestedScrollView scrollView;

    private ProgressContent progressContent;
    private RecyclerView ratingRecyclerView;
    private RecyclerView profitRecyclerView;
    private RecyclerView reportRecyclerView;

    private RatingAdapter ratingAdapter;
    private ProfitAdapter profitAdapter;
    private ReportListAdapter reportListAdapter;

    private Stock stock;

    /**
     * One handle per section. Each request method cancels its own previous handle, and onScrolled
     * treats a still-active reportSubscription as a page already loading.
     */
    private Subscription ratingSubscription;
    private Subscription profitSubscription;
    private Subscription reportSubscription;

    private LinearLayout ratingContainer, profitContainer, reportContainer;

    /**
     * Zero-based page number sent to the server; the page size is fixed at 20.
     */
    private int pageIndex = 0;
    /**
     * Passed to the adapter together with the list, so it knows whether more pages may follow.
     */
    private boolean hasMoreReports = false;
    /**
     * Set when a section received no data; hideLoadingIfDone checks all three flags together.
     */
    private boolean ratingEmpty = false, profitEmpty = false, reportEmpty = false;

    /**
     * Given to the adapter at construction. The first page replaces this reference, so every
     * response hands the current list back through setData.
     */
    private List<ResearchReportListInfo> reportList = new ArrayList<>();

    LinearLayoutManager reportListLayoutManager;

    public static ResearchReportFragment newInstance(Stock data) {
        ResearchReportFragment fragment = new ResearchReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_stock_data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_researchreport, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stock = getArguments().getParcelable("key_stock_data");

        bindViews(view);
        setListeners();

        // The three requests run in parallel, and whichever responds first moves the view from
        // progress to content.
        progressContent.showProgress();
        requestRatingInfo();
        requestProfitInfo();
        requestResearchReports();
    }

    private void bindViews(View view) {
        // Progress, scroll and report-list ids come from the kepler R class; the rest come from
        // this module's R class.
        progressContent = view.findViewById(com.soltetec.kepler.R.id.progress_content);
        scrollView = view.findViewById(com.soltetec.kepler.R.id.scroll_view);
        ratingRecyclerView = view.findViewById(R.id.rating_statistics_recycler_view);
        profitRecyclerView = view.findViewById(R.id.profit_prediction_recycler_view);
        reportRecyclerView = view.findViewById(com.soltetec.kepler.R.id.recyclerview);

        ratingContainer = view.findViewById(R.id.cl_rating_statistics_container);
        profitContainer = view.findViewById(R.id.cl_profit_prediction_container);
        reportContainer = view.findViewById(R.id.ll_report_container);

        ratingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        profitRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reportListLayoutManager = new LinearLayoutManager(getActivity());
        reportRecyclerView.setLayoutManager(reportListLayoutManager);

        ratingAdapter = new RatingAdapter(getActivity());
        profitAdapter = new ProfitAdapter(getActivity());
        reportListAdapter = new ReportListAdapter(getActivity(), reportList);

        ratingRecyclerView.setAdapter(ratingAdapter);
        profitRecyclerView.setAdapter(profitAdapter);
        reportRecyclerView.setAdapter(reportListAdapter);
    }

    private void setListeners() {
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetryClick() {
                progressContent.showProgress();
            }
        });

        // Method references route list taps and scroll changes to openReportDetail and onScrolled.
        reportListAdapter.setOnItemClickListener(this::openReportDetail);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrolled);
    }

    // Loads the next page once the scroll view reaches its bottom
    private void onScrolled(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Matches only when scrollY equals the content height minus the viewport height. For
        // example, content 3000 and viewport 1200 fire at scrollY 1800. A request still in flight
        // causes an early return, so pageIndex is not advanced twice for one page.
        if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            if (reportSubscription != null && !reportSubscription.isUnsubscribed()) {
                return;
            }
            pageIndex++;
            requestResearchReports();
        }
    }

    /**
     * Records an analytics event, then opens the report page in a web view. The first related
     * stock's name, market and symbol are passed along; with no related stocks an empty Stock is
     * passed.
     */
    private void openReportDetail(ResearchReportListInfo info) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("enter_yanbao_abstract_page")
                .withParam("enter_source", "个股研报tab").track();
        Stock stock = new Stock();
        if (info.stocks != null && info.stocks.size() > 0) {
            stock.name = info.stocks.get(0).name;
            stock.market = info.stocks.get(0).market;
            stock.symbol = info.stocks.get(0).symbol;
        }
        startActivity(WebViewIntents.researchReportListIntent(getActivity(), info, stock));
    }

    /**
     * A null result only switches the view to content. Empty data hides the section, marks it
     * empty and checks whether all three sections are empty. onApiError only defers to the
     * superclass.
     */
    private void requestRatingInfo() {
        cancelSubscription(ratingSubscription);
        ratingSubscription = HttpApiFactory.getQuoteListApi()
                .getReportRatingInfo(stock.symbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result<List<ReportRatingInfo>> result) {
                        progressContent.showContent();
                        if (result != null) {
                            List<ReportRatingInfo> data = result.data;
                            if (data != null && data.size() != 0) {
                                ratingContainer.setVisibility(View.VISIBLE);
                                ratingAdapter.setData(data);
                            } else {
                                ratingContainer.setVisibility(View.GONE);
                                ratingEmpty = true;
                                hideLoadingIfDone();
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException throwable) {
                        super.onApiError(throwable);
                    }
                });
    }

    /**
     * Same flow as the rating request, applied to profit predictions and profitEmpty.
     */
    private void requestProfitInfo() {
        cancelSubscription(profitSubscription);
        profitSubscription = HttpApiFactory.getQuoteListApi()
                .getReportProfitInfo(stock.symbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result<List<ReportProfitInfo>> result) {
                        progressContent.showContent();
                        if (result != null) {
                            List<ReportProfitInfo> data = result.data;
                            if (data != null && data.size() != 0) {
                                profitContainer.setVisibility(View.VISIBLE);
                                profitAdapter.setData(data);
                            } else {
                                profitContainer.setVisibility(View.GONE);
                                profitEmpty = true;
                                hideLoadingIfDone();
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException throwable) {
                        super.onApiError(throwable);
                    }
                });
    }

    /**
     * Page 0 replaces reportList and sets hasMoreReports only when exactly 20 items arrive. Later
     * pages append and set it by size: for example, page 0 with 20 and page 1 with 7 leave 27
     * items and hasMoreReports false. An empty page with no earlier items hides the section and
     * marks it empty; an empty page after earlier pages only ends paging.
     */
    private void requestResearchReports() {
        cancelSubscription(reportSubscription);
        reportSubscription = HttpApiFactory.getQuoteListApi()
                .getResearchReportList(stock.symbol, pageIndex, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result<List<ResearchReportListInfo>> result) {
                        progressContent.showContent();
                        if (result != null) {
                            List<ResearchReportListInfo> data = result.data;
                            if (data != null && data.size() != 0) {
                                reportContainer.setVisibility(View.VISIBLE);
                                reportRecyclerView.setVisibility(View.VISIBLE);
                                if (pageIndex == 0) {
                                    reportList = data;
                                    if (data.size() == 20) {
                                        hasMoreReports = true;
                                    }
                                } else {
                                    if (data.size() < 20) {
                                        hasMoreReports = false;
                                    } else {
                                        hasMoreReports = true;
                                    }
                                    reportList.addAll(data);
                                }
                                reportListAdapter.setData(reportList, hasMoreReports);
                            } else if (reportList.size() == 0) {
                                reportContainer.setVisibility(View.GONE);
                                reportRecyclerView.setVisibility(View.GONE);
                                reportEmpty = true;
                                hideLoadingIfDone();
                            } else {
                                hasMoreReports = false;
                                reportListAdapter.setData(reportList, hasMoreReports);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException throwable) {
                        super.onApiError(throwable);
                    }
                });
    }

    /**
     * Skips null handles and handles that have already finished.
     */
    private void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * For example, empty ratings and profits with reports present leave the content view showing.
     */
    private void hideLoadingIfDone() {
        if (profitEmpty && ratingEmpty && reportEmpty) {
            progressContent.showEmpty();
        }
    }

    /**
     * Cancels pending requests so their callbacks do not touch views after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelSubscription(profitSubscription);
        cancelSubscription(ratingSubscription);
        cancelSubscription(reportSubscription);
    }
}
