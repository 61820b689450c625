/*
 * Hosts the quote detail screen for one security and picks which detail fragment to show from the
 * intent's payload. Static factories pack a Stock, HKIndex, USIndex or Quotation under its own
 * key, plus a source tag. onCreate reads these back in parseIntentExtras, and showMarketFragment
 * walks an ordered chain of checks, shows the matching fragment and records a market label in
 * marketType. A progress container stays in its loading state until a fragment is shown and
 * switches to an error state on failed loads. Its retry reruns a trade-info request that chooses
 * between the HSGT and individual fragments.
 */
package com.soltetec.newstar.module.quote.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.logutil.Logger;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.util.QuotationTypeUtil;
import com.nortevio.support.core.utils.BitmapFileSaver;
import com.lorneza.data.Stock;
import com.google.gson.internal.LinkedTreeMap;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.individual.IndividualFragment;
import com.soltetec.newstar.module.quote.detail.plate.PlateFragment;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexParser;
import com.soltetec.newstar.provider.finder.FinderPointManager;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import kotlin.Unit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuotationDetailActivity extends NBBaseActivity implements ProgressContent.ProgressItemClickListener{

    /**
     * Payload fields filled by parseIntentExtras; several may be non-null at once, and the check
     * order in showMarketFragment decides which one wins. showGgtFragment and loadSimpleInfo can
     * later replace stock, and loadSimpleInfo can fill quotation from stock.
     */
    private Stock stock;
    private HKIndex hkIndex;
    private USIndex usIndex;
    private Quotation quotation;

    /**
     * Passed to analytics and to GGTQuotationFragment; it is non-empty once parseIntentExtras has
     * run.
     */
    private String sourceKey;

    /**
     * The pending trade-info request; each loadSimpleInfo call replaces it, and onDestroy cancels
     * it.
     */
    private Subscription subscription;
    private ProgressContent progressContent;
    /**
     * True only for intents built by createStockIntentWithSource; for index quotations it opens
     * IndexFragment on the tab titled 异动 instead of tab 0.
     */
    private boolean aIndexChange = false;
    /**
     * Market label written by showMarketFragment. It keeps this default for plate stocks that are
     * neither HK nor US sectors, and when a restored instance skips showMarketFragment.
     */
    String marketType = "hushen";

    public static Intent createStockIntent(Context context, Stock stock) {
        final Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("stock_key", stock);
        return intent;
    }

    /**
     * Unlike createStockIntent, this also sets a_index_change and the source tag.
     */
    public static Intent createStockIntentWithSource(Context context, Stock stock, String sourceKey){
        final Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("stock_key", stock);
        intent.putExtra("a_index_change", true);
        intent.putExtra("source_key", sourceKey);
        return intent;
    }

    /**
     * Goes through createIntent, whose two-argument call resolves to the private factory below
     * that rewrites the index's code fields.
     */
    public static Intent createHkIndexIntent(Context context, HKIndex hkIndex, String sourceKey) {
        return createIntent(context, hkIndex, sourceKey);
    }

    public static Intent createUsIndexIntent(Context context, USIndex usIndex, String sourceKey) {
        return createIntent(context, usIndex, sourceKey);
    }

    /**
     * Dispatches on the runtime type. An unsupported object yields null, and the source tag is
     * attached only when an intent was built.
     */
    public static Intent createIntent(Context context, Object object, String sourceKey) {
        Intent intent = null;
        if (object instanceof HKIndex) {
            intent = createHkIndexIntent(context, (HKIndex) object);
        } else if (object instanceof USIndex) {
            intent = createUsIndexIntent(context, (USIndex) object);
        } else if (object instanceof Stock) {
            intent = createStockIntent(context, (Stock) object);
        } else if (object instanceof Quotation){
            intent = createQuotationIntent(context, (Quotation)object);
        }
        if (intent != null) {
            intent.putExtra("source_key", sourceKey);
        }
        return intent;
    }

    private static Intent createHkIndexIntent(Context context, HKIndex hkIndex) {
        final Intent intent = new Intent(context, QuotationDetailActivity.class);
        // Mutates the caller's HKIndex: code, market and exchange are replaced with the values
        // MarketIndexCode derives from the parsed name before the object is parceled.
        MarketIndexCode marketIndexCode = MarketIndexCode.from(MarketIndexParser.parse(hkIndex.name));
        hkIndex.code = marketIndexCode.getCode();
        hkIndex.market = marketIndexCode.getMarket();
        hkIndex.exchange = marketIndexCode.getExchange();
        intent.putExtra("hkindzex_key", hkIndex);
        return intent;
    }

    private static Intent createUsIndexIntent(Context context, USIndex usIndex) {
        final Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("usindex_key", usIndex);
        return intent;
    }

    private static Intent createQuotationIntent(Context context, Quotation quotation){
        final Intent intent = new Intent(context, QuotationDetailActivity.class);
        // Only index quotations get their code, market and exchange rewritten from the name, in
        // place on the caller's object; other quotations are parceled unchanged.
        if (QuotationTypeUtil.getType(quotation.getMarketCode()) == QuotationType.INDEX){
            MarketIndexCode marketIndexCode = MarketIndexCode.from(MarketIndexParser.parse(quotation.name));
            quotation.code = marketIndexCode.getCode();
            quotation.market = marketIndexCode.getMarket();
            quotation.exchange = marketIndexCode.getExchange();
        }
        intent.putExtra("quotation_key", quotation);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_detail);

        ButterKnife.bind(this);
        ThemeConfig.setTheme(ThemeConfig.Theme.WHITE);
        progressContent = findViewById(R.id.pc_root_container);

        progressContent.setProgressItemClickListener(this);

        // The container starts in its loading state. Each fragment path that succeeds calls
        // showContent, and a path that shows nothing leaves the loader up.
        showProgress();
        // Must run before showMarketFragment and trackEnterStockPage, which both read the parsed
        // fields.
        parseIntentExtras();
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation; marketType then keeps its default.
        if (savedInstanceState == null) {
            showMarketFragment();
        }

        StatusBarUtils.setStatusBarStyle(true, false, QuotationDetailActivity.this);

        trackEnterStockPage();
        super.pageName = "stockpage";
    }

    private void trackEnterStockPage() {
        String property;
        // A "guzhi" source forces the market property. Otherwise it comes from the stock, and
        // every stock-based field falls back to "" when only an index or quotation was passed.
        if ("guzhi".equals(sourceKey)) {
            property = "guzhi";
        } else {
            property = stock != null ? QuoteUtils.getMarketCategory(stock) : "";
        }
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_stockpage")
                .withParam("source", sourceKey)
                .withParam("type", stock != null ? QuoteUtils.getQuoteType(stock) : "")
                .withParam("code", stock != null ? stock.symbol : "")
                .withParam("title", stock != null ? stock.name : "")
                .withParam("market", property)
                .track();
    }

    /**
     * The checks run in a fixed order and the first match wins: futures-exchange stock, HK/US
     * index, plate, HK/US stock, index quotation, HSGT, individual quotation. When nothing
     * matches, the activity closes. For example, a plate stock with market HKSECTOR shows
     * PlateFragment with "ganggu". A US index is converted to a stock and shown in the GGT
     * fragment as "meigu".
     */
    private void showMarketFragment() {
        if (stock != null && stock.isFuExchange()) {
            showGgtFragment();
            marketType = "guzhi";
        } else if (isHkOrUsIndex()) {
            if (isUsIndex()) {
                marketType = "meigu";
                showGgtFragment();
            } else {
                marketType = "ganggu";
                showHkUsIndexFragment();
            }
        } else if (isPlateStock()){
            showPlateFragment();
            if (isHkSector()) {
                marketType = "ganggu";
            }
            if (isUsSector()) {
                marketType = "meigu";
            }
        } else if (isUsOrHkStock()){
            showGgtFragment();
            if (isHkStock()) {
                marketType = "ganggu";
            }
            if (isUsStock()) {
                marketType = "meigu";
            }
        } else if (isIndexQuotation()){
            // indexOf returns 0 when no title matches, so a missing 异动 tab falls back to the first
            // page.
            int defaultIndex = indexOf(IndexDetailPagerAdapter.Companion.getTitles(),"异动");
            showIndexPage(aIndexChange ? defaultIndex : 0);
            marketType = "hushen";
        } else if (isHsgtStock()){
            showHsgtFragment();
            marketType = "hushen";
        } else if (isIndividualQuotation()){
            showIndividualFragment();
            marketType = "hushen";
        } else {
            finish();
        }
    }

    /**
     * Linear scan that returns the first matching position. It also returns 0 when nothing
     * matches, so a miss looks like a match at index 0.
     */
    public int indexOf(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    private boolean isPlateStock(){
        return null != stock && stock.isPlate();
    }

    private boolean isHkSector() {
        return stock != null && "HKSECTOR".equalsIgnoreCase(stock.market);
    }

    private boolean isUsSector() {
        return stock != null && "USSECTOR".equalsIgnoreCase(stock.market);
    }

    private boolean isHkOrUsIndex() {
        return hkIndex != null || usIndex != null;
    }

    private boolean isUsIndex() {
        return usIndex != null;
    }

    private void showHkUsIndexFragment() {
        if (hkIndex != null) {
            showFragment(HKIndexFragment.newInstance(hkIndex));
            showContent();
        } else if (usIndex != null) {
            showFragment(HKUSIndexFragment.newInstance(usIndex));
            showContent();
        }
    }

    private void showPlateFragment(){
        showFragment(PlateFragment.newInstance(stock));
        showContent();
    }

    /**
     * && binds tighter than ||, so this is true for a quotation typed INDEX, or for a stock whose
     * lower-cased market code maps to INDEX.
     */
    public boolean isIndexQuotation() {
        return quotation != null && QuotationFormatter.getType(quotation) == com.nortevio.ngt.quotation.data.QuotationType.INDEX
                || stock != null && QuotationFormatter.getTypeOfMarketCode(stock.getMarketCode().toLowerCase()) == com.nortevio.ngt.quotation.data.QuotationType.INDEX;
    }

    private void showIndexPage(int defaultIndex){
        trackViewStock(stock);
        IndexFragment fragment = IndexFragment.newInstance(stock, defaultIndex);
        showTaggedFragment(fragment, fragment.getClass().getSimpleName());
        showContent();
    }

    private boolean isUsOrHkStock() {
        return stock != null && (stock.isUsExchange() || stock.isHkExchange()
                || QuoteUtils.isHkMarket(stock.market)
                || QuoteUtils.isUsMarket(stock.market));
    }
    private boolean isHkStock() {
        return stock != null && (stock.isHkExchange()
                || QuoteUtils.isHkMarket(stock.market));
    }

    private boolean isUsStock() {
            return stock != null && (stock.isUsExchange()
                    || QuoteUtils.isUsMarket(stock.market));
    }

    /**
     * A US index is first turned into a Stock, overwriting any stock from the intent. With no
     * stock at all, nothing is shown and the loader stays visible.
     */
    private void showGgtFragment() {
        if (usIndex != null){
            stock = QuoteUtils.fromUsIndex(usIndex);
        }
        if (null == stock) {
            return;
        }
        showTaggedFragment(GGTQuotationFragment.newInstance(stock,sourceKey), GGTQuotationFragment.class.getSimpleName());
        showContent();
    }

    /**
     * Prefers the stock's market code over the quotation's; when neither is set, the empty string
     * is classified.
     */
    private boolean isHsgtStock(){
        String marketCode = "";
        if (stock != null){
            marketCode = stock.getMarketCode();
        }else if (quotation!=null){
            marketCode = quotation.getMarketCode();
        }
        return QuoteUtils.getHsgtType(marketCode).equals("is_hsgt");
    }

    /**
     * HSGT securities reuse the GGT fragment path.
     */
    private void showHsgtFragment(){
        showGgtFragment();
    }

    private boolean isIndividualQuotation(){
        return quotation != null && QuotationFormatter.getType(quotation) == com.nortevio.ngt.quotation.data.QuotationType.INDIVIDUAL
                || stock != null && QuotationFormatter.getTypeOfMarketCode(stock.getMarketCode().toLowerCase()) == com.nortevio.ngt.quotation.data.QuotationType.INDIVIDUAL;
    }

    private void showIndividualFragment() {
        trackViewStock(stock);
        IndividualFragment quotationFragment = IndividualFragment.newInstance(stock);
        showTaggedFragment(quotationFragment, quotationFragment.getClass().getSimpleName());
        showContent();
    }

    /**
     * Tracking failures are logged and swallowed so they cannot stop the page from showing; a null
     * stock sends nothing.
     */
    private void trackViewStock(Stock stock){
        if (null != stock) {
            try {
                Map<String, String> trackStockMap = new HashMap<>();
                trackStockMap.put("securityMarket", TextUtils.isEmpty(stock.market) ? "" : stock.market.toLowerCase());
                trackStockMap.put("securityName", stock.name);
                trackStockMap.put("securityNo", stock.symbol);
                FinderPointManager.getInstance().trackEvent("view_stocks_hs", trackStockMap);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Cancels any earlier request, so only the latest response drives the screen. quotation or
     * stock must be set, because quotation.code is sent. Missing or empty-string data marks the
     * quotation as non-HSGT and shows IndividualFragment. A map that passes checkTradeable marks
     * it as HSGT, converts it to a Stock and shows the HSGT fragment. A null response shows the
     * error state.
     */
    private void loadSimpleInfo(){
        if (subscription != null){
            subscription.unsubscribe();
        }

        if (quotation == null && stock != null){
            quotation = QuoteUtils.toQuotation(stock);
        }

        subscription = HttpApiFactory.getTradeApi()
                .getSimpleInfoFromFd(quotation.code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(){
                    @Override
                    public void onNext(Object obj) {
                        HashMap entry = (HashMap) obj;

                        if (entry == null){
                            showError();
                            return;
                        }
                        if (entry.containsKey("data") && entry.get("data")!=null) {
                            if (entry.get("data") instanceof String && TextUtils.isEmpty((String) entry.get("data"))) {
                                QuoteUtils.addToNotHsgtSet(quotation);
                                showIndividualFragment();
                            } else {
                                if (checkTradeable((LinkedTreeMap) entry.get("data"), quotation)) {
                                    QuoteUtils.addToHsgtSet(quotation);
                                    stock = QuoteUtils.toStockWithEi(quotation);
                                    // Writes the newly learned exchange onto the instance that
                                    // NBApplication.resolveStock returns for this stock.
                                    NBApplication.getInstance().resolveStock(stock).exchange = stock.exchange;
                                    showHsgtFragment();
                                } else {
                                    QuoteUtils.addToNotHsgtSet(quotation);
                                    showIndividualFragment();
                                }
                            }
                        }else {
                            QuoteUtils.addToNotHsgtSet(quotation);
                            showIndividualFragment();
                        }
                        // Reached after every branch that had a non-null response, so the loader
                        // gives way to content.
                        showContent();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Parent handling runs first, then the page switches to its error state,
                        // from which onRetryClick can rerun the request.
                        super.onApiError(e);
                        showError();
                    }
                });

    }

    /**
     * Walks data.list[CODE].trade_able, where CODE is quotation.code upper-cased; any missing
     * level returns false. When trade_able exists, a sibling exchange entry is copied into
     * quotation even if the result is false. Example: for code "ab1",
     * {"list":{"AB1":{"trade_able":"0"}}} returns true, and a value of "1" returns false.
     */
    private boolean checkTradeable(LinkedTreeMap map, Quotation quotation){
        if ( !map.containsKey("list")){
            return false;
        }
        LinkedTreeMap listMap = (LinkedTreeMap) map.get("list");

        if ( !listMap.containsKey(quotation.code.toUpperCase())){
            return false;
        }

        LinkedTreeMap targetMap = (LinkedTreeMap) listMap.get(quotation.code.toUpperCase());

        if ( !targetMap.containsKey("trade_able")){
            return false;
        }

        String tradeable = (String) targetMap.get("trade_able");
        if ( targetMap.containsKey("exchange")){
            quotation.exchange = (String) targetMap.get("exchange");
        }
        return tradeable.equals("0");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Decided by the requested orientation, not by newConfig. Any value other than portrait,
        // including unspecified, goes fullscreen and logs a landscape-view event.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("view_transversepage")
                    .track();
        }
    }

    /**
     * Missing extras leave their fields null and a_index_change false.
     */
    private void parseIntentExtras() {
        quotation = getIntent().getParcelableExtra("quotation_key");
        stock = getIntent().getParcelableExtra("stock_key");
        hkIndex = getIntent().getParcelableExtra("hkindzex_key");
        usIndex = getIntent().getParcelableExtra("usindex_key");
        sourceKey = getIntent().getStringExtra("source_key");
        aIndexChange = getIntent().getBooleanExtra("a_index_change", false);
        // Fallback for intents that carry the stock in a nested bundle under "stock" instead of
        // under stock_key.
        if(stock == null
                && getIntent().getBundleExtra("intent_bundle") != null) {
            stock = getIntent().getBundleExtra("intent_bundle").getParcelable("stock");
        }
        //如果从处理intent传过来的sourceKey为空，默认给一个other字符串
        if (TextUtils.isEmpty(sourceKey)){
            sourceKey = "other";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending trade-info request so its callbacks cannot swap fragments after
        // destruction.
        if (subscription != null){
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRetryClick() {
        showProgress();

        // Without a quotation there is nothing to reload, so the loader stays shown.
        if (quotation != null){
            loadSimpleInfo();
        }
    }

    /**
     * The null guard makes these three helpers no-ops if the layout lacks pc_root_container.
     */
    private void showProgress() {
        if (progressContent != null) {
            progressContent.showProgress();
        }
    }

    private void showContent() {
        if (progressContent != null) {
            progressContent.showContent();
        }
    }

    private void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    /**
     * Draws the view into an RGB_565 bitmap (two bytes per pixel, no alpha) and saves it; returns
     * "" when saving throws. A view that has not been laid out has zero size, which
     * Bitmap.createBitmap rejects with an exception not caught here.
     */
    private String saveScreenshot(View targetView) {
        Bitmap bitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        targetView.draw(canvas);
        File file = null;
        try {
            file = BitmapFileSaver.save(targetView.getContext(), bitmap, "quote_detail_screen_shot");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null ? file.getAbsolutePath() : "";
    }


    public void shareScreenshot(Stock stock, View view, FixedNestedScrollView nestedScrollView) {
        // Sharing is handed to the permission helper, which receives runShareScreenshot as its
        // callback.
        PermissionUtils.INSTANCE.requestStoragePermissionAndRun(this, () -> runShareScreenshot(stock, view, nestedScrollView));
    }

    /**
     * The Unit return type lets this serve as the Kotlin callback; the value handed back is null.
     */
    private Unit runShareScreenshot(Stock stock, View view, FixedNestedScrollView scrollView) {
        doShare(stock, view, scrollView);
        return null;
    }


    private void doShare(Stock stock, View view, FixedNestedScrollView scrollView) {
        // The scroll position is reset before the share sheet opens. The screenshot is taken only
        // when ShareFragment calls getImagePath.
        scrollView.scrollTo(0, 0);
        ShareFragment.showStockShare(getSupportFragmentManager(), stock, new ShareFragment.ImageProvider() {
            @Override
            public String getImagePath() {
                return saveScreenshot(view);
            }
        });
    }
}
