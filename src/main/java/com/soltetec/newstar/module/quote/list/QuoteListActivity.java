/*
 * Lists the stocks of one theme, sorted by columns in the header, with live quotes. onCreate reads
 * the intent extras, builds the views and calls loadData. loadData fetches the theme's stocks over
 * HTTP, and bindThemeStocks turns them into Stock objects for the adapter. It then subscribes to
 * quotes and shows either the list or the empty state. Each onResume registers with EventBus and
 * subscribes to quotes; each onPause undoes both, and onDestroy cancels the HTTP request. Quote
 * updates reach the adapter through onStockEvent. The sort handlers and the title bar's left
 * button share sortType and the current header state.
 */
package com.soltetec.newstar.module.quote.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.listener.OptionalTabClickListener;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.httpprovider.data.ThemeStock;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class QuoteListActivity extends NBBaseActivity implements QuoteListAdapter.StockClickListener, OptionalTabClickListener {
    private QuoteListAdapter adapter;

    @BindView(R.id.head_view)
    OpticalStockListHeadWrap listHeadWrapView;
    /**
     * Only type 1 is handled. For any other value no theme is read and loadData fetches nothing.
     */
    private int listType = 1;
    /**
     * Holds the column most recently sorted, either "rise" or "price". The title bar's left button
     * reads it to decide which column to reset.
     */
    private String sortType = "rise";
    @BindView(com.soltetec.kepler.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.kepler.R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set in onResume and cleared in onPause. subscribeQuotes checks it, so stocks that arrive
     * while the screen is paused are not subscribed until the next onResume.
     */
    private boolean resumed;
    @BindView(com.soltetec.kepler.R.id.title_bar)
    TitleBar titleBar;
    private QuoteSubscription quoteSubscription;
    /**
     * Holds the HTTP request that is in flight. cancelRequest uses it so only one request runs at
     * a time and none outlives the activity.
     */
    private Subscription subscription;
    public StockTheme stockTheme;

    /**
     * Sets type 1 so that readIntentExtras reads the theme back out of the intent.
     */
    public static Intent createIntent(Context context, StockTheme stockTheme) {
        Intent intent = new Intent(context, QuoteListActivity.class);
        intent.putExtra("stock_theme", stockTheme);
        intent.putExtra("type", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_quote_list);
        ButterKnife.bind(this);
        // Extras must be read before initView, because initView uses stockTheme for the title.
        readIntentExtras();
        initView();
        loadData();
    }

    private void initView() {
        setupTitleBar();
        setupRecyclerView();
        this.listHeadWrapView.setTabClickListener(this);
        // Retry shows the progress state again, then restarts the same request.
        this.progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetryClick() {
                QuoteListActivity.this.retryLoad();
                QuoteListActivity.this.loadData();
            }
        });
        // stockTheme must not be null for type 1, because its name and id are read without a
        // check.
        if (this.listType == 1) {
            this.titleBar.setTitle(this.stockTheme.name);
        }
    }

    private void retryLoad() {
        this.progressContent.showProgress();
    }

    /**
     * Chooses between the empty state and the content from the adapter's item count after binding.
     * This means a successful response with no usable stocks shows the empty state.
     */
    private void updateEmptyState() {
        if (this.adapter.getItemCount() == 0) {
            this.progressContent.showEmpty();
        } else {
            this.progressContent.showContent();
        }
    }

    private void showErrorState() {
        this.progressContent.showError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps events from reaching the adapter
        // while the screen is paused.
        EventBus.getDefault().register(this);
        this.resumed = true;
        // Subscribes again to the adapter's current stocks. Before the first load finishes this
        // does nothing, and bindThemeStocks subscribes later instead.
        subscribeQuotes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        this.resumed = false;
        QuoteSubscription quoteSubscription = this.quoteSubscription;
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(StockItem stockItem) {
        if (stockItem.stock != null) {
            this.adapter.updateStock(stockItem.stock);
        }
    }

    private void readIntentExtras() {
        this.listType = getIntent().getIntExtra("type", 1);
        if (this.listType == 1) {
            this.stockTheme = getIntent().getParcelableExtra("stock_theme");
        }
    }

    private void setupTitleBar() {
        this.titleBar.setLeftState(1);
        this.titleBar.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QuoteListActivity.this.onTitleBarLeftClick(view);
            }
        });
    }

    /**
     * Resets the sort by passing DownHigh to the handler of the other column, which cycles to
     * Normal. For example, with sortType "price", onRaiseDownClick(DownHigh) gives Normal and
     * sortType becomes "rise". Both header columns then show Normal and the left state goes back
     * to 1.
     */
    private void onTitleBarLeftClick(View view) {
        if (this.sortType.equals("price")) {
            onRaiseDownClick(QuoteSortMode.DownHigh);
        } else {
            onPriceClick(QuoteSortMode.DownHigh);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.adapter = new QuoteListAdapter(this);
        this.adapter.setStockClickListener(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onRaiseDownClick(QuoteSortMode quoteSortMode) {
        QuoteSortMode nextMode = QuoteSortMode.Normal;
        switch (quoteSortMode) {
            case Normal:
                nextMode = QuoteSortMode.HighDown;
                break;
            case HighDown:
                nextMode = QuoteSortMode.DownHigh;
                break;
            case DownHigh:
                nextMode = QuoteSortMode.Normal;
                break;
            default:
                break;
        }
        this.sortType = "rise";
        this.adapter.applySort(nextMode, "rise");
        this.listHeadWrapView.setCurrentTitleBarRaiseAndDownState(nextMode);
        this.listHeadWrapView.setCurrentTitleBarPriceState(QuoteSortMode.Normal);
        updateTitleBar(nextMode);
    }

    @Override
    public void onPriceClick(QuoteSortMode quoteSortMode) {
        QuoteSortMode nextMode = QuoteSortMode.Normal;
        switch (quoteSortMode) {
            case Normal:
                nextMode = QuoteSortMode.HighDown;
                break;
            case HighDown:
                nextMode = QuoteSortMode.DownHigh;
                break;
            case DownHigh:
                nextMode = QuoteSortMode.Normal;
                break;
            default:
                break;
        }
        this.sortType = "price";
        this.adapter.applySort(nextMode, "price");
        this.listHeadWrapView.setCurrentTitleBarRaiseAndDownState(QuoteSortMode.Normal);
        this.listHeadWrapView.setCurrentTitleBarPriceState(nextMode);
        updateTitleBar(nextMode);
    }

    /**
     * Left state 2 marks an active sort. While it shows, the left button clears the sort through
     * onTitleBarLeftClick.
     */
    private void updateTitleBar(QuoteSortMode quoteSortMode) {
        if (quoteSortMode == QuoteSortMode.Normal) {
            this.titleBar.setLeftState(1);
        } else {
            this.titleBar.setLeftState(2);
        }
    }

    private void loadData() {
        if (this.listType == 1) {
            requestThemeStocks();
        }
    }

    /**
     * Any earlier request is cancelled first. Results arrive on the main thread. A failed request
     * or a result that is not a success shows the error state, and the user can retry from there.
     */
    private void requestThemeStocks() {
        cancelRequest();
        this.subscription = HttpApiFactory.getQuoteListApi().getThemesStocks(this.stockTheme.id).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((SinaResult) o);
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                QuoteListActivity.this.showErrorState();
            }

            public void handleResult(SinaResult<List<ThemeStock>> sinaResult) {
                if (sinaResult.isSuccess()) {
                    QuoteListActivity.this.bindThemeStocks((List) sinaResult.result.data);
                } else {
                    QuoteListActivity.this.showErrorState();
                }
            }
        });
    }

    /**
     * Replaces any earlier quote subscription, so only the latest stock list is subscribed. It
     * does nothing while paused or when the adapter has no stocks.
     */
    private void subscribeQuotes() {
        if (this.resumed) {
            List<Stock> stocks = this.adapter.getStocks();
            if (stocks == null || stocks.isEmpty()) {
                return;
            }
            QuoteSubscription quoteSubscription = this.quoteSubscription;
            if (quoteSubscription != null) {
                quoteSubscription.unsubscribe();
            }
            this.quoteSubscription = AuthClient.subscribe(stocks);
        }
    }

    /**
     * Entries whose marketCode cannot be split are dropped. The stocks must be set before
     * subscribeQuotes runs, because that method reads the list back from the adapter.
     */
    private void bindThemeStocks(List<ThemeStock> list) {
        ArrayList arrayList = new ArrayList();
        for (ThemeStock themeStock : list) {
            Stock stock = new Stock();
            String[] splitMarketCode = QuoteUtils.splitMarketCode(themeStock.marketCode);
            if (splitMarketCode != null) {
                stock.market = splitMarketCode[0];
                stock.symbol = splitMarketCode[1];
                stock.name = themeStock.name;
                arrayList.add(stock);
            }
        }
        this.adapter.setStocks(arrayList);
        subscribeQuotes();
        updateEmptyState();
    }

    private void cancelRequest() {
        Subscription mVar = this.subscription;
        if (mVar != null) {
            mVar.unsubscribe();
        }
    }

    @Override
    public void onStockClick(Stock stock) {
        // Opens the detail screen for the tapped stock, with "other" as the source.
        startActivity(QuotationDetailActivity.createIntent(this, stock, "other"));
    }
}
