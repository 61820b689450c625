/*
 * Fills the header strip of a quote detail screen with a name and code, date and time, last price
 * in a change colour, volume, market status, a market badge, and optional trading badges, and
 * forwards clicks to a listener. Data arrive through four entry points, for Quotation, Stock,
 * USIndex and HKIndex. Each one caches its object and writes through small setters that skip null
 * views and, mostly, blank values. The shared updatesEnabled flag, set by updateByOffset, makes
 * every entry point return early while the header shows the scrolled layout. On an orientation
 * change the view tree is rebuilt, the views are looked up again, and the cached objects are
 * replayed.
 */
package com.soltetec.newstar.module.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.PriceFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DensityUtil;
import com.soltetec.newstar.module.market.TradeHelper;
import com.soltetec.newstar.module.quote.detail.PriceColorHelper;
import com.soltetec.newstar.module.quote.detail.QuoteFormatUtils;
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.account.market.SaxoMarketKt;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 详情界面的顶部信息条。
 */
public class QuoteTitleBar extends TitleBar {
    private TextView stockNameView;
    private TextView dataView;
    private TextView timeView;
    private TextView priceView;
    private TextView volumeView;
    private TextView stockCodeView;
    private TextView marketStatusView;
    private ImageView searchIcon;
    private ImageView refreshIcon;
    private ProgressBar refreshProgress;
    /**
     * Rows of extra badges: setData(Stock) shows either cfdView and mortgageView or rzView and
     * shortView, depending on the current account.
     */
    private TextView rzView, shortView, cfdView, mortgageView;
    private QuoteTitleBarListener listener;
    /**
     * Text of the last price written to the header, reused by updateByOffset to put the price into
     * the status slot.
     */
    private String currentPriceText;
    private ImageView ascriptionIcon;
    /**
     * The starting value differs from the platform's requested-orientation constants, so the first
     * getTitleBarLayout call always counts as a change and returns a real layout.
     */
    private int lastOrientation = -1000;
    /**
     * The four cached data objects that onConfigurationChanged replays after a rebuild;
     * updateByOffset also uses the two index objects when the header returns to normal.
     */
    private Quotation quotation;
    private QuotationInfo quotationInfo;
    private Stock stock;
    private HKIndex hkIndex;
    private USIndex usIndex;
    /**
     * When false, updateQuotation and the three other data entry points drop their input, so live
     * data cannot overwrite the scrolled layout.
     */
    private boolean updatesEnabled = true;

    public QuoteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are looked up after the superclass constructor has run; a view missing from the
        // layout leaves its field null, which is why each setter checks for null.
        bindViews();
    }

    @Override
    protected int getTitleBarLayout() {
        // The context must be an Activity, or this cast throws.
        Activity context = (Activity) getContext();
        int requestedOrientation = context.getRequestedOrientation();
        // Returns a layout only when the requested orientation differs from the one last seen, and
        // records it. For example, a portrait request selects quote_title_bar, and a second
        // portrait request returns 0.
        boolean update = lastOrientation != requestedOrientation;
        if (update) {
            lastOrientation = requestedOrientation;
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return R.layout.quote_title_bar;
            } else {
                return R.layout.quote_title_bar_land;
            }
        } else {
            return 0;
        }
    }

    /**
     * Must run again after every rebuild, because removeAllViews leaves the cached fields pointing
     * at detached views.
     */
    private void bindViews() {
        stockNameView = findViewById(com.soltetec.kepler.R.id.tv_stock_name);
        dataView = findViewById(R.id.tv_data);
        timeView = findViewById(com.soltetec.kepler.R.id.tv_time);
        priceView = findViewById(com.soltetec.kepler.R.id.tv_current_price);
        volumeView = findViewById(R.id.tv_chengjiaoliang);
        stockCodeView = findViewById(R.id.tv_stock_name_id);
        marketStatusView = findViewById(R.id.tv_market_status);
        searchIcon = findViewById(com.soltetec.kepler.R.id.iv_search);
        refreshIcon = findViewById(R.id.iv_refresh);
        refreshProgress = findViewById(com.soltetec.kepler.R.id.pb_refresh);
        rzView = findViewById(R.id.tv_rz);
        shortView = findViewById(R.id.tv_stock_short);
        cfdView = findViewById(R.id.tv_stock_cfd);
        mortgageView = findViewById(R.id.tv_mortgage);
        ascriptionIcon = findViewById(R.id.iv_ascription);
        bindClickListeners();
        setLeftIconAction(v -> onLeftIconClicked(v));
    }

    private void onLeftIconClicked(View v) {
        if (null != listener) {
            listener.onBack();
        }
    }

    private void bindClickListeners() {
        if (null != searchIcon) {
            searchIcon.setOnClickListener(v -> onSearchClicked(v));
        }
        if (null != refreshIcon) {
            refreshIcon.setOnClickListener(v -> onRefreshClicked(v));
        }
    }

    private void onSearchClicked(View v) {
        if (null != listener) {
            listener.onSearch();
            // The tracking event is sent only when a listener is set; the stock name is blank
            // until a Stock has been received.
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_search_stockdetail_page")
                    .withParam("stock_name", stock != null ? stock.name: "")
                    .track();
        }
    }

    private void onRefreshClicked(View v) {
        // Swaps the icon for a spinner, posts a RefreshEvent, and restores the icon after one
        // second on the main thread, whether or not any refresh has finished by then.
        EventBus.getDefault().post(new RefreshEvent());
        refreshIcon.setVisibility(INVISIBLE);
        refreshProgress.setVisibility(VISIBLE);

        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {

                    public void onRefreshComplete(Long refreshComplete) {
                        refreshIcon.setVisibility(VISIBLE);
                        refreshProgress.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The timer emits a single Long tick, and that tick is what restores the
                        // icon.
                        onRefreshComplete((Long) o);
                    }
                });

        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_refresh_stockdetail_page")
                .withParam("refresh_way", "click_button")
                .track();
    }

    public void setStockNameAndCode(String stockName, String stockCode) {
        // Builds "name(code)", so the name "N" and the code "C.M" become "N(C.M)"; it does nothing
        // if either part is blank.
        if (Strings.isNullOrEmpty(stockName) || Strings.isNullOrEmpty(stockCode) || null == stockCodeView) {
            return;
        }
        String code = stockName + "(" + stockCode+ ")";
        stockCodeView.setText(code);
    }

    public void setStockNameAndCodeWithMarket(String stockName, String stockCode, String market) {
        if (Strings.isNullOrEmpty(stockName) || Strings.isNullOrEmpty(stockCode) || null == stockCodeView) {
            return;
        }
        // Same as setStockNameAndCode but adds ".market" inside the brackets, so "N", "C" and "US"
        // give "N(C.US)".
        String code = stockName + "(" + stockCode + "." +market + ")";
        stockCodeView.setText(code);
    }

    public void setStockName(String stockName) {
        if (Strings.isNullOrEmpty(stockName) || null == stockNameView) {
            return;
        }

        stockNameView.setText(stockName);
    }

    public void setData(String data) {
        if (!Strings.isNullOrEmpty(data) && null != dataView) {
            // Drops everything up to the first dash only when there are at least two dashes:
            // "a-b-c" becomes "b-c", while "a-b" and dash-free text are shown unchanged.
            if (data.indexOf("-") < data.lastIndexOf("-")) {
                data = data.substring(data.indexOf("-") + 1);
            }
            dataView.setText(data);
        }
    }

    public void setTime(String time) {
        if (Strings.isNullOrEmpty(time) || null == timeView) {
            return;
        }

        timeView.setText(time);
    }

    public void setTimeColor(@ColorRes int colorRes) {
        if (null == timeView) {
            return;
        }
        timeView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setPrice(String price, @ColorRes int colorRes) {
        // Empty price text leaves the previous price on screen; the colour is applied only when
        // new text is set.
        if (TextUtils.isEmpty(price) || null == priceView) {
            return;
        }
        priceView.setText(price);
        priceView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setVolume(String volume) {
        // Unlike the other setters, an empty string is still written here, which clears the
        // volume.
        if (null == volume) {
            return;
        }

        if (null != volumeView) {
            volumeView.setText(volume);
        }
    }

    public void setMarketStatus(String marketStatus) {
        if (Strings.isNullOrEmpty(marketStatus) || null == marketStatusView) {
            return;
        }

        // The "盘中" label is shown as "交易中"; all other status text passes through unchanged.
        if ("盘中".equals(marketStatus)) {
            marketStatus = "交易中";
        }

        marketStatusView.setText(marketStatus);
    }

    public void setMarketStatusColor(@ColorRes int colorRes) {
        if (null == marketStatusView) {
            return;
        }
        marketStatusView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setQuoteTitleBarListener(QuoteTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * 设置行情数据.
     *
     * @param quotation 行情信息。
     */
    public void updateQuotation(Quotation quotation, QuotationInfo quotationInfo) {
        if (!updatesEnabled) return;
        if (null == quotation) {
            return;
        }
        this.quotation = quotation;
        this.quotationInfo = quotationInfo;

        // The code is shown with a market suffix from resolveMarket, and the same name goes to
        // both the name view and the code view.
        String marketCode = this.quotation.code + "." + StockFormatter.INSTANCE.resolveMarket(this.quotation.market,
                this.quotation.exchange);
        setStockNameAndCode(this.quotation.name, marketCode);
        setStockName(this.quotation.name);
        setData(this.quotation.date);
        setTime(this.quotation.time);
        // A price of zero or below becomes empty text, which setPrice ignores, so the old price
        // stays on screen; its colour comes from comparing now against close.
        currentPriceText = this.quotation.now <= 0 ? "" : String.valueOf(this.quotation.now);
        setPrice(currentPriceText,
                PriceColorHelper.INSTANCE.getColorForDiff(this.quotation.now, this.quotation.close));
        setVolume(QuotationFormatter.formatVolume(this.quotation.volumn, 2, this.quotation.market,
                QuotationFormatter.getMarketType(this.quotation.getMarketCode())));
        setMarketStatus(PhoneUtils2.getMarketStatus(this.quotation, quotationInfo));
    }

    /**
     * 实时数据的接口.
     *
     * @param stock 股票详情。
     */
    public void setData(Stock stock) {
        if (!updatesEnabled) return;
        if (null==stock) {
            return;
        }
        this.stock = stock;
        // Name and code follow the same pattern as updateQuotation, except that the code comes
        // from symbol.
        String marketCode = this.stock.symbol+"."+StockFormatter.INSTANCE.resolveMarket(this.stock.market,this.stock.exchange);
        setStockNameAndCode(this.stock.name, marketCode);
        setStockName(this.stock.name);
        //美股时间后加美东标识
        if (this.stock.isUsExchange()) {
            // Stocks on a US exchange get the " 美东" suffix after the formatted time.
            setTime(PriceFormatter.formatTime(this.stock, "MM-dd HH:mm:ss") + " 美东");
        } else {
            setTime(PriceFormatter.formatTime(this.stock, "MM-dd HH:mm:ss"));
        }

        try {
            // For markets that isOtherMarket accepts, the price is formatted from
            // dynaQuotation.lastPrice, or 0 when there is no dynaQuotation. Any exception from
            // formatting falls back to "--".
            currentPriceText = StockFormatter.INSTANCE.isOtherMarket(this.stock.market)
                    ? PriceFormatter.formatPrice((null==this.stock.dynaQuotation?0:this.stock.dynaQuotation.lastPrice),false,2):
                    PriceFormatter.formatLastPrice(this.stock);
        } catch (Exception e) {
            currentPriceText = "--";
        }
        setPrice(currentPriceText, PriceColorHelper.INSTANCE.getLastChangeColor(this.stock));
        setVolume(PriceFormatter.formatVolume(this.stock, 100, false));

        setMarketStatus(PriceFormatter.getMarketStatus(this.stock));
        // The account type decides which pair of badges is refreshed; the other pair keeps its
        // previous visibility.
        if (SaxoMarketKt.isSaxoOpenMarket(TradeHelper.getInstance().getAccount())) {
            updateCfd(this.stock);
            updateMortgage(this.stock);
        } else {
            updateRz(this.stock);
            updateShort(this.stock);
        }
    }

    /**
     * Picks the badge by data type, starting from the US badge. A Quotation, an unknown object, or
     * a Stock that is on an HS exchange or outside the HK and US markets gets the CN badge. An
     * HKIndex, or a Stock whose market passes isHkMarket, gets the HK badge. A USIndex or a
     * US-market Stock keeps the US default. The icon is made visible on every path, and a null
     * object does nothing.
     */
    public void setAscription(Object obj) {
        if (null == ascriptionIcon || null == obj) {
            return;
        }

        int resId = R.mipmap.stock_detail_badge_us;
        if (obj instanceof Quotation) {
            resId = R.mipmap.stock_detail_badge_cn;
        } else if (obj instanceof Stock) {
            String marketCode = "";
            // An empty market string is kept as "", so a Stock without a market that is not on an
            // HS exchange falls to the CN badge.
            if (!TextUtils.isEmpty(((Stock) obj).market)) {
                marketCode = ((Stock) obj).market;
            }
            if (((Stock) obj).isHsExchange()) {
                resId = R.mipmap.stock_detail_badge_cn;
            } else if (QuoteUtils.isHkMarket(marketCode)) {
                resId = R.mipmap.stock_detail_badge_hk;
            } else if (QuoteUtils.isUsMarket(marketCode)) {
                // do nothing
            } else {
                resId = R.mipmap.stock_detail_badge_cn;
            }
            Logger.d("Ascription", marketCode);
        } else if (obj instanceof HKIndex) {
            resId = R.mipmap.stock_detail_badge_hk;
        } else if (obj instanceof USIndex) {
            // do nothing
        } else {
            resId = R.mipmap.stock_detail_badge_cn;
        }

        ascriptionIcon.setVisibility(VISIBLE);
        ascriptionIcon.setImageResource(resId);
    }

    /**
     * 偏移超过60dp时在时间和状态位置显示涨跌与价格，否则恢复常规显示。
     */
    public void updateByOffset(Context context, Stock stock, int offset) {
        if (stock == null) {
            return;
        }
        DynaQuotation dynaQuotation = stock.dynaQuotation;
        Stock.Statistics statistics = stock.statistics;
        // Without both dynaQuotation and statistics the header is left exactly as it is.
        if (dynaQuotation != null && statistics != null) {
            // The 60dp threshold is converted to pixels before it is compared with the scroll
            // offset in pixels.
            if (offset > DensityUtil.dp2px(60.0F)) {
                // Blocks live data first; the time slot then shows change info and the status slot
                // shows the price, both in the change colour.
                updatesEnabled = false;
                int color = PriceColorHelper.INSTANCE.getLastChangeColor(stock);
                setTime(PriceFormatter.formatChangeInfo(stock));
                setTimeColor(color);
                try {
                    currentPriceText = StockFormatter.INSTANCE.isOtherMarket(stock.market)
                            ? PriceFormatter.formatPrice((null == stock.dynaQuotation ? 0 : stock.dynaQuotation.lastPrice), false, 2)
                            : PriceFormatter.formatLastPrice(stock);
                } catch (Exception e) {
                    currentPriceText = "--";
                }
                setMarketStatus(currentPriceText);
                setMarketStatusColor(color);
                if (ascriptionIcon != null) {
                    ascriptionIcon.setVisibility(GONE);
                }
            } else {
                // Updates have to be enabled again before the replay below, or setData and
                // updateHkIndex would return at once and the header would keep its scrolled
                // content.
                updatesEnabled = true;
                setTimeColor(R.color.common_text_light_black);
                setMarketStatusColor(R.color.common_text_light_black);
                // A cached HK index takes priority, then a cached US index; the stock is
                // re-rendered only when neither exists. The ascription icon is made visible
                // again first, on every path.
                if (ascriptionIcon != null) {
                    ascriptionIcon.setVisibility(VISIBLE);
                }
                if (hkIndex != null) {
                    updateHkIndex(hkIndex, stock);
                    return;
                }
                if (usIndex != null) {
                    setData(usIndex);
                    return;
                }
                setData(stock);
            }
        }
    }

    private void onRzClicked(View view) {
        if (null != listener) {
            listener.onRzClick();
        }
    }

    private void onShortClicked(View view) {
        if (null != listener) {
            listener.onShortClick();
        }
    }

    private void onCfdClicked(View view) {
        if (null != listener) {
            listener.onCfdClick();
        }
    }

    private void onMortgageClicked(View view) {
        if (null != listener) {
            listener.onMortgageClick();
        }
    }

    /**
     * True only for an IB trader whose stock supports shorting; any missing link in the
     * stockDetail chain gives false.
     */
    private boolean isShortable(Stock data) {
        return data.stockDetail != null && data.stockDetail.shortDetail != null
                && data.stockDetail.shortDetail.isIBTrader()//是否是IB交易商
                && data.stockDetail.shortDetail.canShort();//交易商是否支持的做空股票
    }

    private boolean isCfdTradable(Stock data) {
        // Needs cfdInfo to be present and tradeAsCfd to be exactly "1".
        return data.stockDetail != null && data.stockDetail.cfdInfo != null
                && TextUtils.equals(data.stockDetail.tradeAsCfd, "1");
    }

    private boolean isMortgageable(Stock data) {
        // Needs mortgage data whose is_mortgage flag is exactly "1".
        return data.stockDetail != null && data.stockDetail.mortgage != null
                && TextUtils.equals(data.stockDetail.mortgage.is_mortgage, "1");
    }

    public interface QuoteTitleBarListener {
        /**
         * The four badge callbacks have empty defaults, so a listener only has to implement
         * onSearch and onBack.
         */
        default void onRzClick() {}

        default void onShortClick() {}

        default void onCfdClick() {}

        default void onMortgageClick() {}

        void onSearch();

        void onBack();
    }

    private void updateRz(Stock stock) {
        if (rzView == null) {
            return;
        }
        // The view is hidden when stockDetail is missing, loanRate is empty, or level is "N".
        if (stock.stockDetail == null || TextUtils.isEmpty(stock.stockDetail.loanRate) || stock.stockDetail.level.equals("N")) {
            //没有融资利率或级别为N时, 不显示融资融券.
            if (rzView != null) {
                // Hiding uses INVISIBLE, so the space stays reserved; the short, CFD and mortgage
                // badges use GONE instead.
                if (rzView.getVisibility() == VISIBLE) {
                    rzView.setVisibility(View.INVISIBLE);
                    rzView.setClickable(false);
                }
            }

            return;
        }

        // The loan rate is put into the text_ggt_title_rz string, and the click listener is
        // attached only once the badge is shown.
        rzView.setText(String.format(getContext().getResources().getString(R.string.text_ggt_title_rz),
                stock.stockDetail.loanRate));
        rzView.setVisibility(VISIBLE);
        rzView.setOnClickListener(this::onRzClicked);
    }

    private void updateShort(Stock stock) {
        if (shortView == null) {
            return;
        }

        if (isShortable(stock)) {
            shortView.setVisibility(VISIBLE);
            shortView.setOnClickListener(this::onShortClicked);
        } else {
            shortView.setVisibility(GONE);
        }
    }

    private void updateCfd(Stock stock) {
        if (cfdView == null) {
            return;
        }
        if (isCfdTradable(stock)) {
            cfdView.setVisibility(VISIBLE);
            // The leverage ratio is inserted into the stock_detail_cfd_level string.
            cfdView.setText(getContext().getString(
                    R.string.stock_detail_cfd_level, stock.stockDetail.cfdInfo.leverage_ratio));
            cfdView.setOnClickListener(this::onCfdClicked);
        } else {
            cfdView.setVisibility(GONE);
        }
    }

    private void updateMortgage(Stock stock) {
        if (mortgageView == null) {
            return;
        }
        if (isMortgageable(stock)) {
            mortgageView.setVisibility(VISIBLE);
            mortgageView.setText(getContext().getString(
                    R.string.stock_detail_mortgage_level, stock.stockDetail.mortgage.rate + "%"));
            mortgageView.setOnClickListener(this::onMortgageClicked);
        } else {
            mortgageView.setVisibility(GONE);
        }
    }

    public void setData(USIndex usIndex) {
        if (!updatesEnabled) return;
        if (usIndex == null) {
            return;
        }
        this.usIndex = usIndex;
        setStockName(this.usIndex.name);
        // The code is upper-cased and shown with ".US"; the time view changes only when a date is
        // present, and then ends with " 美东时间".
        String marketCode = this.usIndex.code.toUpperCase();
        setStockNameAndCodeWithMarket(this.usIndex.name, marketCode, "US");

        if (this.usIndex.date != null) {
            String strDate = formatDate(this.usIndex, "MM-dd HH:mm:ss");
            setTime(strDate + " 美东时间");
        }

        if (marketStatusView != null) {
            // Index data carry no market status, so any earlier status text is cleared.
            marketStatusView.setText("");
        }
        // The pattern always gives two decimals with no grouping: 1234.5 becomes "1234.50" and 0.5
        // becomes "0.50".
        currentPriceText = new DecimalFormat("######0.00").format(this.usIndex.price);
        setPrice(currentPriceText, QuoteFormatUtils.getUsChangeColor(usIndex));
        setVolume(QuoteFormatUtils.formatVolume((double) this.usIndex.volume));
    }

    /**
     * Works like setData(USIndex) with ".HK" and no time suffix. The market status comes from the
     * given stock when there is one, and is cleared otherwise.
     */
    public void updateHkIndex(HKIndex hkIndex, Stock stock) {
        if (!updatesEnabled) return;
        if (hkIndex == null) {
            return;
        }
        this.hkIndex = hkIndex;
        setStockName(this.hkIndex.name);
        String marketCode = this.hkIndex.code.toUpperCase();
        setStockNameAndCodeWithMarket(this.hkIndex.name, marketCode, "HK");
        if (this.hkIndex.date != null) {
            setTime(this.hkIndex.date.toString("MM-dd HH:mm:ss"));
        }
        if (marketStatusView != null) {
            if (stock != null) {
                marketStatusView.setText(PriceFormatter.getMarketStatus(stock));
            } else {
                marketStatusView.setText("");
            }
        }
        currentPriceText = new DecimalFormat("######0.00").format(this.hkIndex.price);
        setPrice(currentPriceText, QuoteFormatUtils.getHkChangeColor(hkIndex));
        setVolume(QuoteFormatUtils.formatVolume((double) this.hkIndex.volume));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity context = (Activity) getContext();
        int requestedOrientation = context.getRequestedOrientation();
        Logger.i("QuoteTitleBar", "----onConfigurationChanged: " + requestedOrientation);
        // Rebuilds only when the requested orientation differs from the last one recorded. The
        // four replays run in order, null caches return early, and later calls can overwrite the
        // shared views, so a cached USIndex has the final say. If updatesEnabled is false at this
        // point, every replay is skipped.
        if (lastOrientation != requestedOrientation) {
            removeAllViews();
            initView(getContext());
            bindViews();
            updateQuotation(quotation, quotationInfo);
            setData(stock);
            updateHkIndex(hkIndex, stock);
            setData(usIndex);
        }
    }

    public static String formatDate(USIndex usIndex, String format) {
        // "--" is returned when the index or its date is missing.
        String strDate = "--";
        if (usIndex == null || null == usIndex.date) {
            return strDate;
        }
        strDate = usIndex.date.toString(format);
        return strDate;
    }

    /**
     * An empty marker posted on the default EventBus when the refresh icon is tapped.
     */
    public static class RefreshEvent {
    }

    public void setMarketStatusVisible(Boolean status){
        if (null != marketStatusView){
            // Hiding uses GONE, so the status view frees its space; a null view is ignored.
            if (status){
                marketStatusView.setVisibility(VISIBLE);
            }else{
                marketStatusView.setVisibility(GONE);
            }
        }
    }
}
