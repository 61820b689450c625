/*
 * Shows the concept and theme groups for one quotation's market code, fetched over HTTP, and keeps
 * the prices of their stocks live. The Quotation arrives under the "key_stock_data" argument. When
 * the page is visible, requestPankouList runs and its result goes to showConcepts, which fills the
 * adapter, starts a socket subscription for the adapter's stock codes and switches the
 * ProgressContent to content or empty. While the fragment is resumed, EventBus delivers StockItem
 * updates into the adapter, and onPause undoes both the registration and the socket subscription.
 * Tapping a theme or a stock opens the theme list or the stock detail screen.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.NBBaseFragment;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.detail.adapter.ConceptAnalysisAdapter;
import com.soltetec.newstar.module.quote.list.QuoteListActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ConceptAnalysisFragment extends NBBaseFragment implements ConceptAnalysisAdapter.OnConceptClickListener{

    /**
     * Filled by ButterKnife.bind in onCreateView, so these are null before the view is inflated.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;


    /**
     * Created in initRecyclerView from onViewCreated; onStockEvent, startQuoteSubscription and
     * updateProgressState all dereference it, so they depend on the view having been created.
     */
    private ConceptAnalysisAdapter adapter;
    /**
     * The pending HTTP request; requestPankouList cancels it before replacing it, so a slower
     * earlier response cannot overwrite a newer one.
     */
    private Subscription pankouSubscription;
    /**
     * Live-quote socket subscription; startQuoteSubscription replaces it and onPause unsubscribes
     * it.
     */
    private QuoteSubscription socketSubscription;
    private Quotation quotation;

    /**
     * The quotation is stored in the arguments bundle so it survives fragment recreation;
     * onViewCreated reads it back with the same "key_stock_data" key.
     */
    public static ConceptAnalysisFragment newInstance(Quotation quotation) {
        ConceptAnalysisFragment fragment = new ConceptAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_stock_data", quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.soltetec.newstar.R.layout.fragment_concept_analysis, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before any request, because requestPankouList dereferences quotation for its
        // market code.
        quotation = getArguments().getParcelable("key_stock_data");
        initRecyclerView();
        // Retry from the error view shows the spinner again and sends a fresh request.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetryClick() {
                showLoading();
                requestPankouList();
            }
        });
        // Load at once only when the page is visible; a hidden page in a pager waits for
        // setUserVisibleHint(true) to trigger the request.
        if (getUserVisibleHint()) {
            showLoading();
            requestPankouList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelPankouRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits stock events to the resumed state.
        EventBus.getDefault().register(this);
        // Re-subscribes after a pause; it does nothing until the adapter holds stock codes.
        startQuoteSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        stopQuoteSubscription();
    }

    /**
     * Items without a stock or market code are dropped. The adapter always stores the new price,
     * but rows are redrawn only while the page is visible; setUserVisibleHint redraws them later.
     */
    @Subscribe
    public void onStockEvent(StockItem item){
        if(item.stock == null || item.stock.getMarketCode() == null){
            return;
        }
        adapter.updateStock(item.stock);
        if (getUserVisibleHint()) {
            adapter.notifyStockChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView check skips hints that arrive before the view exists; in that case
        // onViewCreated performs the first load itself.
        if (isVisibleToUser && getView() != null) {
            // Redraws the data already held, including price updates stored while hidden, then
            // refetches so the list refreshes every time the page becomes visible.
            if (adapter != null && adapter.getItemCount() != 0) {
                adapter.notifyDataSetChanged();
            }
            showLoading();
            requestPankouList();
        }
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ConceptAnalysisAdapter(this);
        adapter.setOnConceptClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Any success result is passed to showConcepts. A failed result or an API error switches to
     * the error view, which offers retry.
     */
    private void requestPankouList(){
        cancelPankouRequest();
        pankouSubscription = HttpApiFactory.getQuoteListApi()
                .getPankouList(quotation.getMarketCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((SinaResult) o);
                    }

                    @Override
                    public void onApiError(ApiException throwable) {
                        super.onApiError(throwable);
                        showError();
                    }

                    public void handleResult(SinaResult<List<StockTheme>> result) {
                        if (result.isSuccess()) {
                            showConcepts(result.result.data);
                        } else {
                            showError();
                        }
                    }
                });
    }

    private void showLoading() {
        progressContent.showProgress();
    }

    private void showError() {
        progressContent.showError();
    }

    private void updateProgressState() {
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    /**
     * The adapter takes the new themes even when the page is hidden. The socket subscription is
     * then rebuilt for the new codes, and updateProgressState picks the state by item count: for
     * example, an empty theme list gives 0 items and shows the empty view.
     */
    private void showConcepts(List<StockTheme> stockThemeList){
        adapter.setStockThemes(stockThemeList);
        if (getUserVisibleHint()) {
            adapter.notifyDataSetChanged();
        }
        startQuoteSubscription();
        updateProgressState();
    }


    private void cancelPankouRequest() {
        if (pankouSubscription != null) {
            pankouSubscription.unsubscribe();
        }
    }

    private void stopQuoteSubscription() {
        if (socketSubscription != null) {
            socketSubscription.unsubscribe();
        }
    }

    /**
     * Leaves any existing subscription untouched when the page is hidden, when there are no codes,
     * or when none of the codes convert to a Stock. Otherwise it unsubscribes the old subscription
     * before opening the new one, so two live subscriptions never overlap.
     */
    private void startQuoteSubscription() {
        if (!getUserVisibleHint()) {
            return;
        }
        List<String> symbolList = adapter.getStockCodes();
        if (symbolList == null || symbolList.isEmpty()) {
            return;
        }
        List<Stock> stockList = QuoteUtils.toStocks(symbolList);
        if (stockList.isEmpty()) {
            return;
        }
        stopQuoteSubscription();
        socketSubscription = AuthClient.subscribeStocks(stockList);
    }

    /**
     * Ignores a null theme or a detached fragment; otherwise it opens the theme's stock list and
     * records an analytics click event.
     */
    @Override
    public void onStockThemeClick(StockTheme stockTheme) {
        if(stockTheme!=null&& getActivity()!=null){
            getActivity().startActivity(QuoteListActivity.createIntent(getActivity(),stockTheme));
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_more_pankou_tab")
                    .track();
        }
    }

    /**
     * Opens the detail screen for the tapped stock, with "stockpage_bankuai" as the source tag.
     */
    @Override
    public void onStockClick(Stock stock) {
        if(getActivity()!=null){
            getActivity().startActivity(QuotationDetailActivity.createIntent(getActivity(),
                    stock,"stockpage_bankuai"));
        }

    }
}
