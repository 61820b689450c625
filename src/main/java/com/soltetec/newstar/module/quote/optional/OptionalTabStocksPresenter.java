/*
 * Keeps one watch-list group's stocks live and sorted for the view. It loads the group's list off
 * the main thread, fills each entry from the application's shared stock cache and subscribes to
 * live quotes: SSGE stocks, or the whole "黄金" group, go through QuotationClient and all others
 * through one AuthClient socket subscription. Socket quotes (StockItem events) and
 * quotation-manager time callbacks write into the shared cached Stock objects. A single refresh
 * queued one second later then merges those into the list and hands the view sorted copies.
 * onResume registers the EventBus and quotation listeners and reloads; onPause unregisters them
 * and releases both kinds of subscription.
 */
package com.soltetec.newstar.module.quote.optional;

import android.os.Handler;
import android.text.TextUtils;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.quotation.DataType;
import com.nortevio.quotation.DynaCache;
import com.nortevio.quotation.QuotationManager;
import com.nortevio.quotation.QuoteKey;
import com.nortevio.quotation.QuoteMessage;
import com.nortevio.quotation.StatisticsCache;
import com.nortevio.quotation.TimeSync;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.nortevio.logutil.Logger;
import com.futures.Contract.model.ContractInfo;
import com.futures.Contract.model.StaticData;
import com.google.common.base.Strings;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.base.hotstock.PlaceholderStock;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.contact.util.ContractDataUtil;
import com.soltetec.newstar.module.contact.quotation.QuotationClient;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter;
import com.soltetec.newstar.provider.bean.PlainBean;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.QuoteUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quote.DynaOuterClass;
import quote.Service;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalTabStocksPresenter extends FragmentPresenter<OptionalQuoteModel, OptionalTabStocksFragment>
        implements QuotationManager.Listener {

    /**
     * Group to load; while null or empty, reloads from resume, retry, reload and kick events are
     * skipped.
     */
    private String groupName;
    /**
     * Working list from the last load, null until the first load delivers; entries are normalized
     * and overwritten from the shared cache by mergeCachedStocks, and read by every refresh, sort
     * and time callback.
     */
    public List<Stock> stocks;
    /**
     * Reused buffer of copies given to the view; copyStocks rebuilds it only when the size
     * changes, so across refreshes the view receives the same Stock objects.
     */
    public List<Stock> stockCopies;
    private Subscription dataSubscription;
    public final String riseSortKey = "rise";
    private final String priceSortKey = "price";
    public QuoteSortMode sortMode = QuoteSortMode.Normal;
    public QuoteSortMode priceSortMode = QuoteSortMode.Normal;
    /**
     * Chooses the primary comparator in sortStocks: equal to priceSortKey picks the price
     * comparator with priceSortMode, any other value the rise/fall comparator with sortMode.
     */
    public String sortKey = "rise";

    /**
     * True between onResume and onPause; the reload and head-refresh events act only while it is
     * set.
     */
    private Boolean isActive = false;
    private String lastUpdateTime;
    /**
     * Socket subscription for non-SSGE stocks, replaced on each resubscribe and closed on pause,
     * both through the framework helper's posted runnables.
     */
    private QuoteSubscription subscription;
    private Handler handler = new Handler();
    /**
     * Set while refreshRunnable is queued so that a burst of updates produces one refresh; the
     * runnable clears it at the end of its run.
     */
    private boolean refreshScheduled;
    /**
     * Delayed reload used after login changes, removed in onPause so it does not fire while the
     * presenter is paused.
     */
    private Handler retryHandler;
    private Runnable retryRunnable;


    /**
     * Quote keys of the SSGE contracts subscribed through QuotationClient; when empty,
     * unsubscribeQuotation has nothing to turn off.
     */
    private List<QuoteKey> subscriptionKeys = new ArrayList<>();
    private List<ContractInfo> contracts = new ArrayList<>();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Pulls the latest cached quote data into the list first, so the sorted copy reflects
            // every update received since the refresh was queued.
            mergeCachedStocks(stocks);
            view.onStocksUpdated(sortStocks(copyStocks(stocks)));
            refreshScheduled = false;
        }
    };

    public OptionalTabStocksPresenter(OptionalQuoteModel model, OptionalTabStocksFragment view) {
        super(model, view);
        retryHandler = new Handler();
        // Created once so that the removeCallbacks calls in onPause and onLoginStatusChangedEvent
        // match the same instance that was posted.
        retryRunnable = () -> {
            reloadData();
        };
    }

    /**
     * Reloads without posting OptionalRefreshEvent, and only when a group is set.
     */
    private void reloadData() {
        String group = groupName;
        if (!Strings.isNullOrEmpty(group)) {
            loadStocks(false);

        }

    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void loadStocks(Boolean tag) {
        // Only a true tag posts OptionalRefreshEvent; resume passes isActive, which is true at
        // that point, and all other callers pass false.
        if (tag) {
            EventBus.getDefault().post(new OptionalRefreshEvent());
        }
        unsubscribeAll();

        // Loads on the io scheduler and delivers on the main thread, so onNext, the merge, the
        // subscriptions and the view call run on the UI thread.
        addSubscription(dataSubscription = model.getStocks(groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> value) {
                        // The exchange name is rewritten to "SSGE" before the merge and
                        // subscriptions, so later DynaCache and StatisticsCache lookups by
                        // exchange and symbol use the rewritten value.
                        stocks = value;
                        for (Stock s : OptionalTabStocksPresenter.this.stocks) {
                            if ("上海黄金交易所".equals(s.exchange)) {
                                s.exchange = "SSGE";
                            }
                            if ("中小板指".equals(s.name)) {
                                s.name="中小100";
                            }
                        }

                        mergeCachedStocks(stocks);
                        // The "黄金" group subscribes every entry as an SSGE contract; other groups
                        // are split between SSGE and socket in buildSubscriptionList.
                        if ("黄金".equals(groupName)){
                            subscribeQuotation(stocks);
                        }else{
                            buildSubscriptionList();
                        }
                        // A fresh load calls onStocksLoaded, while later refreshes and sort
                        // changes call onStocksUpdated.
                        view.onStocksLoaded(sortStocks(copyStocks(stocks)));

                    }
                }));

    }
    /**
     * Builds one ContractInfo per stock with SSGE static data, the symbol as instrument ID and the
     * stock's exchange as market ID, then derives the quote keys from them. The keys are kept in
     * subscriptionKeys for unsubscribeQuotation, and an empty key list returns before any
     * subscribe call.
     */
    private void subscribeQuotation(List<Stock> value) {
        contracts.clear();
        for (Stock stock : value) {
            ContractInfo contract = new ContractInfo();
            StaticData staticData = new StaticData();
            staticData.setExchangeID("SSGE");
            staticData.setExchangeName("上海黄金交易所");
            staticData.setInstrumentID(stock.symbol);
            contract.setStaticData(staticData);
            contract.setInstrumentID(stock.symbol);
            contract.setMarketId(stock.exchange);
            contract.setDesc(stock.name);
            contracts.add(contract);
        }
        subscriptionKeys = ContractDataUtil.getQuoteKeys(contracts);
        if (subscriptionKeys.isEmpty()) {
            return;
        }
        // 订阅行情接口
        QuotationClient.getInstance().subscribe(DataType.DYNA_DATA, Service.SubType.SubOn, subscriptionKeys, null, 0, 0);

        // Statistic keys from getStatisticKeys are requested with SubNone and an end argument of
        // Long.MAX_VALUE, separately from the SubOn statistic subscription on the quote keys
        // below.
        QuotationClient.getInstance().subscribe(DataType.STATISTIC, Service.SubType.SubNone, ContractDataUtil.getStatisticKeys(contracts),
                null, 0, Long.MAX_VALUE);
        // 订阅统计信息
        QuotationClient.getInstance().subscribe(DataType.STATISTIC, Service.SubType.SubOn, subscriptionKeys, null, 0, 0);
    }
    /**
     * Turns off DYNA_DATA and STATISTIC for the stored keys and empties them, so a repeated call
     * returns early.
     */
    public void unsubscribeQuotation() {
        if (subscriptionKeys.isEmpty()) {
            return;
        }
        QuotationClient.getInstance().subscribe(DataType.DYNA_DATA, Service.SubType.SubOff, subscriptionKeys, null, 0, 0);
        QuotationClient.getInstance().subscribe(DataType.STATISTIC, Service.SubType.SubOff, subscriptionKeys, null, 0, 0);
        subscriptionKeys.clear();
    }
    /**
     * Each entry is normalized, then overwritten from the shared cache when the application
     * resolves a cached stock for it. The entry's own isTop, isFromSina, market and name are saved
     * first and restored after copy, so these values survive the merge.
     */
    private void mergeCachedStocks(List<Stock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        for (int i = 0; i < stocks.size(); i++) {
            Stock newStock = MarketIndexConverter.StockIndexFilter.normalize(stocks.get(i));
            boolean isTop = newStock.isTop;
            boolean isFromSina = newStock.isFromSina;
            String market = newStock.market;
            String name = newStock.name;
            Stock cachedStock = NBApplication.getInstance().resolveStock(newStock);
            if (cachedStock != null) {
                newStock.copy(cachedStock);
                newStock.isFromSina = isFromSina;
                newStock.market = market;
                newStock.isTop=isTop;
                newStock.name=name;
            }
        }
    }

    /**
     * Gold entries are never added to subStockList. They are collected and passed to
     * subscribeQuotation once, which rebuilds contracts from scratch.
     */
    private void buildSubscriptionList() {
        List<Stock> subStockList = new ArrayList<>();
        List<Stock> goldStockList = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            Stock stock = stocks.get(i);

            // Routing is by market code: SSGE codes go to QuotationClient, and every other stock
            // is converted by toQuoteStock for the socket.
            if (QuoteUtils.isSsgeCode(stock.getMarketCode())) {
                goldStockList.add(stock);
            } else {
                Stock subStock = MarketIndexConverter.StockIndexFilter.toQuoteStock(stock);
                subStockList.add(subStock);
            }
        }
        if (!goldStockList.isEmpty()) {
            subscribeQuotation(goldStockList);
        }
        // An empty list returns early in dispatchSubscribe, so a group holding only SSGE stocks
        // leaves the existing socket subscription as it is.
        dispatchSubscribe(subStockList);

    }

    private void dispatchSubscribe(final List<Stock> subStockList) {
        if (subStockList == null || subStockList.isEmpty()) {
            return;
        }
        // Runs on the framework helper, the same path onPause uses to release the subscription.
        NBApplication.getInstance().frameworkHelper.postRunnable(() -> resubscribe(subStockList));

    }

    /**
     * Closes the previous socket subscription before creating the new one, so this presenter keeps
     * at most one subscription open.
     */
    private void resubscribe(List subStockList) {
        closeSubscription(subscription);
        createSubscription(subStockList);
    }

    private void createSubscription(List<Stock> subStockList) {
        if (subStockList == null) {
            return;
        }
        subscription = AuthClient.subscribe(subStockList);

    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
        isActive = true;
        QuotationManager.getInstance().addListener(this);

        String group = groupName;
        if (!Strings.isNullOrEmpty(group)) {
            loadStocks(isActive);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        EventBus.getDefault().unregister(this);
        // Cancels any pending login retry, turns off the SSGE subscriptions and detaches from the
        // quotation manager before the socket release is posted.
        retryHandler.removeCallbacks(retryRunnable);
        unsubscribeQuotation();

        QuotationManager.getInstance().removeListener(this);
        NBApplication.getInstance().frameworkHelper.postRunnable(this::releaseSubscription);


    }

    private void releaseSubscription() {

        closeSubscription(subscription);

    }

    /**
     * Does nothing for null or for a subscription that is already unsubscribed, so releasing twice
     * is harmless.
     */
    private void closeSubscription(QuoteSubscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    @Subscribe
    public void StockEvent(StockItem stockItem) {
        Stock stock = stockItem.stock;
        if (stockItem.stock.dynaQuotation!=null) {
            Logger.log("延迟行情log",stockItem.stock.name +"shijian "+new
                    Date(stockItem.stock.dynaQuotation.time*1000L).toString());
        }
        updateStock(stock);

    }

    /**
     * Updates only stocks the shared cache already resolves; others are dropped. The name check
     * runs before the cached object is overwritten. The cached object takes the incoming data but
     * keeps its own isTop, isFromSina and market, and the queued refresh later copies it into the
     * list.
     */
    private void updateStock(Stock stock) {
        if (stock == null) {
            return;
        }
        Stock cachedStock = NBApplication.getInstance().resolveStock(stock);
        if (cachedStock != null) {
            checkNameChange(stock);
            boolean isTop = cachedStock.isTop;
            boolean isFromSina = cachedStock.isFromSina;
            String market = cachedStock.market;
            cachedStock.copy(stock);
            cachedStock.isTop=isTop;
            cachedStock.isFromSina = isFromSina;
            cachedStock.market = market;
            scheduleRefresh();
        }
    }

    /**
     * Runs syncStockName on the io scheduler; the emitted 1L passes through unchanged and the
     * subscriber ignores it.
     */
    private void checkNameChange(Stock stock) {
        if (stock == null) {
            return;
        }

        rx.Observable.just(1L)
                .map(value -> syncStockName(stock, value))
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onNext(Long value) {

                    }
                });
    }

    /**
     * Finds the first non-US entry whose non-empty market code matches the incoming stock but
     * whose name differs from its non-empty name. It removes that entry from OptionalStockManager,
     * renames it and queues its re-add. At most one entry changes per call, and value comes back
     * unchanged.
     */
    private Long syncStockName(Stock stock, Long value) {
        if (stocks == null) {
            return value;
        }
        for (Stock optionalStock : stocks) {
            if (optionalStock == null) {
                continue;
            }
            if (!TextUtils.isEmpty(optionalStock.getMarketCode()) && !optionalStock.isUsExchange()
                    && !TextUtils.isEmpty(stock.name) && optionalStock.getMarketCode().equals(stock.getMarketCode())
                    && !optionalStock.name.equals(stock.name)) {
                OptionalStockManager.remove(optionalStock);
                optionalStock.name = stock.name;
                scheduleStockRefresh(optionalStock);
                break;
            }
        }
        return value;
    }

    private void scheduleStockRefresh(Stock stock) {
        // The re-add runs on handler's thread 400 ms after the removal.
        handler.postDelayed(() -> refreshStockCache(stock), 400);
    }

    private static void refreshStockCache(Stock optionalStock) {
        OptionalStockManager.add(optionalStock);
    }


    /**
     * Coalesces updates: the first call queues a refresh one second later, and further calls are
     * ignored until it runs. For example, ten StockItem events within 300 ms yield a single view
     * update about one second after the first event.
     */
    public void scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Subscribe
    public void onReloadDataFromSharepSharedPreferenceEvent(ReloadDataEvent data) {
        String group = groupName;
        if (!Strings.isNullOrEmpty(group) && isActive) {
            loadStocks(false);
        }
    }
    @Subscribe
    public void optionalHeadRefreshEvent(OptionalHeadRefreshEvent data) {
        String group = groupName;
        if (!Strings.isNullOrEmpty(group) && isActive) {
            loadStocks(false);
        }
    }
    /**
     * With a loaded list the view is re-sorted without a new request. With no list and a group
     * set, a fresh load applies the new mode when it delivers. With no group set, the view gets
     * the empty list that copyStocks returns for null.
     */
    private void applyRiseSort(QuoteSortMode mode) {
        setRiseSortMode(mode);
        setSortKey(riseSortKey);

        if (stocks != null || Strings.isNullOrEmpty(groupName)) {
            view.setRaiseDownState(mode);
            view.onStocksUpdated(sortStocks(copyStocks(stocks)));
        } else {
            loadStocks(false);
        }

    }

    /**
     * Guava's sortedCopy is stable, so the second pass with DefaultComparator decides the final
     * order, and the price or rise order only breaks its ties.
     */
    private List<Stock> sortStocks(List<Stock> stocks) {
        if (stocks == null) {
            return new ArrayList<>();
        }
        // 首先按照设定优先级排序
        List<Stock> result = (sortKey.equals(priceSortKey) ? Ordering.from(new StockComparators.PriceComparator(priceSortMode)) :
                Ordering.from(new StockComparators.RaiseDownComparator(sortMode))).sortedCopy(stocks);
        result = Ordering.from(new StockComparators.DefaultComparator()).sortedCopy(result);
        return result;
    }

    /**
     * Hands out copies so that sorting and view use never reorder the working list or change the
     * cached objects. With equal sizes the old copies are overwritten index by index: a 5-stock
     * list reuses its 5 copies, while a 6th stock forces 6 new ones.
     */
    private List<Stock> copyStocks(List<Stock> stocks) {
        if (stocks == null) {
            return new ArrayList<>();
        }
        if (stockCopies == null || stockCopies.size() != stocks.size()) {
            stockCopies = new ArrayList<>(stocks.size());
            for (int i = 0; i < stocks.size(); i++) {
                Stock newStock = new Stock();
                Stock oldStock = stocks.get(i);
                newStock.copy(oldStock);
                stockCopies.add(newStock);
            }
            return stockCopies;
        } else {
            for (int i = 0; i < stocks.size(); i++) {
                Stock newStock = stockCopies.get(i);
                Stock oldStock = stocks.get(i);
                newStock.copy(oldStock);
            }
            return stockCopies;
        }
    }


    private void setRiseSortMode(QuoteSortMode riseSortMode) {
        this.sortMode = riseSortMode;
    }

    /**
     * Advances from the state passed in, not the stored one: Normal, HighDown, DownHigh, then back
     * to Normal. Any other value keeps sortMode, and the sort key switches to rise either way.
     */
    public void cycleRiseSort(QuoteSortMode state) {
        switch (state) {
            case Normal:
                sortMode = QuoteSortMode.HighDown;
                break;
            case HighDown:
                sortMode = QuoteSortMode.DownHigh;
                break;
            case DownHigh:
                sortMode = QuoteSortMode.Normal;
                break;
            default:
                break;
        }
        applyRiseSort(sortMode);
    }

    @Subscribe
    public void onSettingEvent(SettingEvent settingEvent) {
        List<Stock> stocks = this.stocks;
        if (stocks != null) {
            stocks.size();
        }
    }

    @Subscribe
    public void onKickEvent(PlaceholderStock placeholderStock) {
        String group = groupName;
        if (!Strings.isNullOrEmpty(group)) {
            loadStocks(false);
            handler.post(this::handleKick);
        }
    }

    private void handleKick() {
        view.refreshFooter();
    }

    @Subscribe
    public void onUserStockPermissionEvent(PlainBean plainBean) {
        if (UserHelper.getInstance().isGuestMode()) {
            loadStocks(false);
            handler.post(this::handlePermissionRefresh);
        }
    }

    private void handlePermissionRefresh() {
        view.refreshFooter();
    }

    @Subscribe
    public void onLoginStatusChangedEvent(FlagState fs) {
        // Each enabled flag replaces any pending retry with a reload one second out, so several
        // events within that second lead to one reload.
        if (fs.enabled) {
            if (retryHandler == null || retryRunnable == null) {
                return;
            }
            retryHandler.removeCallbacks(retryRunnable);
            retryHandler.postDelayed(retryRunnable, 1 * 1000);
        }
    }

    /**
     * Cycles priceSortMode like cycleRiseSort; unlike the rise sort it always re-sorts the current
     * list, which is empty when nothing has loaded.
     */
    public void cyclePriceSort(QuoteSortMode state) {
        switch (state) {
            case Normal:
                priceSortMode = QuoteSortMode.HighDown;
                break;
            case HighDown:
                priceSortMode = QuoteSortMode.DownHigh;
                break;
            case DownHigh:
                priceSortMode = QuoteSortMode.Normal;
                break;
            default:
                break;
        }
        applyPriceSort(priceSortMode);

    }

    private void setSortKey(String key) {
        sortKey = key;
    }

    private void applyPriceSort(QuoteSortMode mode) {
        setPriceSortMode(mode);
        setSortKey(priceSortKey);

        view.setPriceState(mode);
        view.onStocksUpdated(sortStocks(copyStocks(stocks)));
    }

    private void setPriceSortMode(QuoteSortMode priceSortMode) {
        this.priceSortMode = priceSortMode;
    }

    /**
     * Only DYNA_DATA is handled. The shared stock of each entry with a cached dyna gets new
     * quotation and statistics objects that hold only lastPrice and preClosePrice, which the
     * refresh merges into the list as it does the socket's quotes; stocks without a dyna keep
     * their old values.
     */
    @Override
    public void onTimeUpdate(QuoteMessage.TimeUpdate timeUpdateMsg) {
        if (timeUpdateMsg.type != DataType.DYNA_DATA) {
            return;
        }
        // Stored before the empty check, so the time advances even while no stocks are loaded.
        lastUpdateTime = timeUpdateMsg.time;
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        for (Stock stock : stocks) {
            DynaOuterClass.Dyna dyna = DynaCache.getDyna(stock.exchange, stock.symbol);
            double preClosePrice = StatisticsCache.getPreClosePrice(stock.exchange, stock.symbol);

            if (dyna == null) {
                continue;
            }
            DynaQuotation dynaQuotation = new DynaQuotation();
            Stock.Statistics statistics = new Stock.Statistics();
            statistics.preClosePrice = preClosePrice;
            dynaQuotation.lastPrice = dyna.getLastPrice();
            Stock cachedStock = NBApplication.getInstance().resolveStock(stock);
            cachedStock.dynaQuotation = dynaQuotation;
            cachedStock.statistics = statistics;

        }
        // Queued even when no entry had a dyna.
        scheduleRefresh();

    }

    @Override
    public void onTimeSync(String lastUpdateTime, String timeLine, TimeSync timeSync) {
        this.lastUpdateTime = timeLine;
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        for (Stock stock : stocks) {
            DynaOuterClass.Dyna dyna = DynaCache.getDyna(stock.exchange, stock.symbol);
            double preClosePrice = StatisticsCache.getPreClosePrice(stock.exchange, stock.symbol);

            if (dyna == null) {
                continue;
            }
            DynaQuotation dynaQuotation = new DynaQuotation();
            Stock.Statistics statistics = new Stock.Statistics();
            statistics.preClosePrice = preClosePrice;
            dynaQuotation.lastPrice = dyna.getLastPrice();
            Stock cachedStock = NBApplication.getInstance().resolveStock(stock);
            cachedStock.dynaQuotation = dynaQuotation;
            cachedStock.statistics = statistics;

        }
        scheduleRefresh();

    }
}
