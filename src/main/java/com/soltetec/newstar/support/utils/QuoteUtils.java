/*
 * Converts between the app's quote models (Stock, Quotation, USIndex, HKIndex, QuotationInfo,
 * SimpleQuote) and classifies market strings and codes through static methods that keep no state
 * of their own. Market names are compared case-insensitively against fixed lists, and combined
 * market codes such as "SH600000" are split by a letters-then-digits regex. Price change figures
 * come from the last price and the previous close. The hsgt lookup reads and updates two code sets
 * held on the NBApplication singleton; every method here lowercases codes before adding or
 * querying, so both sides agree on case.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.PriceFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexParser;
import com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter;
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class QuoteUtils {

    // 分割市场代码
    public static String[] splitMarketCode(String marketCode) {
        Pattern p = Pattern.compile("([a-zA-Z]+)(\\d+)");
        Matcher m = p.matcher(marketCode);
        if (m.find()) {
            return new String[]{m.group(1), m.group(2)};
        }
        return null;
    }

    /**
     * Checks only stock.market against "SZ", unlike isShenzhenCode, which also accepts "SZA". A
     * null market gives false because the literal is the receiver.
     */
    public static boolean isShenzhen(Stock stock) {
        return "SZ".equalsIgnoreCase(stock.market);
    }

    public static boolean isShanghai(Stock stock) {
        return "SH".equalsIgnoreCase(stock.market);
    }

    /**
     * 是否为美股市场
     *
     */
    public static Boolean isUsMarket(String market) {
        return "US".equalsIgnoreCase(market) || "NASDAQ".equalsIgnoreCase(market)
                || "NYSE".equalsIgnoreCase(market) || "AMEX".equalsIgnoreCase(market);
    }

    /**
     * 是否为港股市场（如：HKEX, HKSE）
     *
     */
    public static Boolean isHkMarket(String market) {
        return "HK".equalsIgnoreCase(market) || "HKEX".equalsIgnoreCase(market) ||
                "HKSE".equalsIgnoreCase(market) || "HKINDEX".equalsIgnoreCase(market);
    }

    /**
     * 是否深圳交易所 or 为SZ/SZA
     *
     */
    public static Boolean isShenzhenCode(String market) {
        return "SZ".equalsIgnoreCase(market) || "SZA".equalsIgnoreCase(market);
    }

    /**
     * 是否上海交易所 or 为SH/SHA
     *
     */
    public static Boolean isShanghaiCode(String market) {
        return "SH".equalsIgnoreCase(market) || "SHA".equalsIgnoreCase(market);
    }

    /**
     * The name falls back to astatic.name and then to "" through getStockName, and the market is
     * stored lowercased.
     */
    public static Quotation toQuotation(Stock stock) {
        Quotation quotation = new Quotation();
        quotation.name = getStockName(stock);
        quotation.code = stock.getCode();
        quotation.market = stock.getMarket().toLowerCase();
        return quotation;
    }

    /**
     * A null stock yields an empty USIndex rather than null. Price and preClose stay at their
     * defaults when dynaQuotation or statistics is missing, and the stock's symbol becomes the
     * index code.
     */
    public static USIndex toUsIndex(Stock stock) {
        if(stock == null){
            return new USIndex();
        }
        USIndex usIndex = new USIndex();
        usIndex.name = stock.name;
        usIndex.market = stock.market;
        usIndex.code = stock.symbol;
        usIndex.exchange = stock.exchange;
        if(stock.dynaQuotation != null){
            usIndex.price = stock.dynaQuotation.lastPrice;
        }
        if(stock.statistics != null){
            usIndex.preClose = stock.statistics.preClosePrice;
        }
        return usIndex;
    }

    /**
     * Like toHkIndex's US counterpart, but it also copies volume, amount (into cje), high, low,
     * open and the quote time when the quote parts exist. A null stock yields an empty HKIndex.
     */
    public static HKIndex toHkIndex(Stock stock) {
        if(stock == null){
            return new HKIndex();
        }
        HKIndex hkIndex = new HKIndex();
        hkIndex.name = stock.name;
        hkIndex.market = stock.market;
        hkIndex.code = stock.symbol;
        hkIndex.exchange = stock.exchange;
        if(stock.dynaQuotation != null){
            hkIndex.price = stock.dynaQuotation.lastPrice;
            hkIndex.volume = stock.dynaQuotation.volume;
            hkIndex.price = stock.dynaQuotation.lastPrice;
            hkIndex.cje = stock.dynaQuotation.amount;
            hkIndex.high = stock.dynaQuotation.highestPrice;
            hkIndex.low = stock.dynaQuotation.lowestPrice;
            // 秒转毫秒
            hkIndex.date = new DateTime(stock.dynaQuotation.time * 1000L);
        }
        if(stock.statistics != null){
            hkIndex.preClose = stock.statistics.preClosePrice;
            hkIndex.open = stock.statistics.openPrice;
        }
        return hkIndex;
    }

    /**
     * Mutates the given stock and returns it. Market and symbol are overwritten with whatever
     * MarketIndexParser derives from the stock's name.
     */
    public static Stock normalizeMarketIndex(Stock stock) {
        // 校正市场代码和symbol
        MarketIndexParser parser = MarketIndexParser.fromName(stock.name);
        stock.market = parser.getMarket();
        stock.symbol = parser.getSymbol();
        return stock;
    }

    /**
     * Checks in this order: a null stock gives 2, an Ag(T+D) symbol gives 0, and any market other
     * than SH, SZ or one containing "SSGE" gives 3. Everything else gives 2. For example, an "HK"
     * stock gives 3 and an "SH" stock gives 2. When the symbol is not Ag(T+D), stock.market must
     * be non-null, because isSsgeCode calls contains on it.
     */
    public static Integer getTradeType(Stock stock) {
        Integer tradeType = 2;

        if (stock == null) {
            return tradeType;
        }

        if (QuoteUtils.isAgTdCode(stock.symbol)) {
            return 0;
        } else if(!isShanghai(stock) && !isShenzhen(stock) && !isSsgeCode(stock.market)){
            return 3;
        } else{
            return tradeType;
        }
    }

    /**
     * A null or empty input returns a blank Stock. A code that splitMarketCode cannot parse also
     * returns a Stock with market and symbol left unset, never null.
     */
    public static Stock toStock(String marketCode) {

        if (TextUtils.isEmpty(marketCode)) {
            return new Stock();
        }

        String[] marketCodeArray = splitMarketCode(marketCode);
        Stock stock = new Stock();
        if (marketCodeArray != null) {
            stock.market = marketCodeArray[0];
            stock.symbol = marketCodeArray[1];
        }
        return stock;
    }

    /**
     * Keeps the input order and produces one Stock per entry, including blank ones for codes that
     * cannot be parsed.
     */
    public static List<Stock> toStocks(List<String> marketCodes) {
        if (marketCodes == null || marketCodes.isEmpty()) {
            return new ArrayList<>();
        }
        List<Stock> list = new ArrayList<>();
        for (String marketCode : marketCodes) {
            list.add(toStock(marketCode));
        }
        return list;
    }

    /**
     * When a quotation is passed in, it is updated in place and returned; otherwise a new one is
     * built from the stock. now is always refreshed. close, upDown, upDownPercent and state change
     * only when a nonzero previous close exists, so with a zero previous close the earlier values
     * remain.
     */
    public static Quotation updateQuotation(Stock stock, Quotation quotation) {
        if (stock == null) {
            return quotation;
        }
        Quotation newQuotation = quotation;
        if (newQuotation == null) {
            newQuotation = toQuotation(stock);
        }

        // The price is narrowed from double to float, as Quotation.now is filled with that float.
        float lastPrice = (float) stock.getLastPrice();
        newQuotation.now = lastPrice;

        if (stock.statistics != null && stock.statistics.preClosePrice != 0) {
            float preClosePrice = (float) stock.statistics.preClosePrice;
            // The ratio from QuotationFormatter is multiplied by 100 to store a percentage.
            double upDownPercent = QuotationFormatter.calculateUpDownRatio(lastPrice, preClosePrice) * 100;
            float upDown = QuotationFormatter.calculateUpDown(lastPrice, preClosePrice);
            newQuotation.close = preClosePrice;
            newQuotation.upDownPercent = upDownPercent;
            newQuotation.upDown = upDown;

            // 增加行情的状态
            Quotation.STATE state = toQuotationState(stock.status);
            newQuotation.state = state;
        }

        return newQuotation;
    }

    /**
     * Returns a new list, but it holds the same Stock objects, each mutated by normalizeStock. The
     * input list must not be null.
     */
    public static List<Stock> normalizeStocks(List<Stock> list) {
        List<Stock> stocks = new ArrayList<>();
        for (Stock stock : list) {
            stocks.add(normalizeStock(stock));
        }
        return stocks;
    }

    /**
     * Acts only when both the name and the market code are non-empty and the name is a known index
     * name. In that case exchange, market, symbol and name are all replaced from MarketIndexCode;
     * any other stock, including null, is returned unchanged.
     */
    public static Stock normalizeStock(Stock stock) {
        // 名称为已知指数时，按指数校正交易所、市场、代码和名称
        if (stock != null && !TextUtils.isEmpty(stock.name) && !TextUtils.isEmpty(stock.getMarketCode())) {
            String name = stock.name;
            if (MarketIndexCode.isIndexName(name)) {
                MarketIndexCode marketIndexCode = MarketIndexCode.fromName(name);
                stock.exchange = marketIndexCode.getExchange();
                stock.market = marketIndexCode.getMarket();
                stock.symbol = marketIndexCode.getSymbol();
                stock.name = marketIndexCode.getName();
            }
        }
        return stock;
    }

    /**
     * Accepts both the short form ("usDJI") and the long form ("USINDEXDJI") of each of the three
     * indices, ignoring case. code is the receiver, so it must not be null.
     */
    public static boolean isUsIndexCode(String code) {
        return code.equalsIgnoreCase("usDJI") || code.equalsIgnoreCase("USINDEXDJI") || code.equalsIgnoreCase("usIXIC")
                || code.equalsIgnoreCase("USINDEXIXIC") || code.equalsIgnoreCase("usINX") || code.equalsIgnoreCase("USINDEXINX");
    }

    /**
     * Accepts several spellings per index, including the "HKINDEX" prefix, the "hk" prefix and the
     * dotted "HKIDX." form. code must not be null.
     */
    public static boolean isHkIndexCode(String code) {
        return code.equalsIgnoreCase("hkHSI") || code.equalsIgnoreCase("HKINDEXHSI")
                || code.equalsIgnoreCase("hkHSCEI") || code.equalsIgnoreCase("HKINDEXHSCEI")
                || code.equalsIgnoreCase("hkHSCCI") || code.equalsIgnoreCase("HKINDEXHSCCI")
                || code.equalsIgnoreCase("HKINDEXHSCE") || code.equalsIgnoreCase("HKINDEXHSCC")
                || code.equalsIgnoreCase("HKIDX.HSI") || code.equalsIgnoreCase("HKIDX.HSCC")
                || code.equalsIgnoreCase("HKIDX.HSCE");
    }

    /**
     * Status 16, 17, 20, 18 and 21 map to the suspension and stop states, 6 maps to null, and any
     * other value falls through the empty default to NORMAL. These are the same six codes that
     * getPriceText treats as not trading.
     */
    private static Quotation.STATE toQuotationState(int status) {
        switch (status) {
            case 16:
                return Quotation.STATE.SUSPENSION_1H;
            case 17:
                return Quotation.STATE.SUSPENSION_1D;
            case 20:
                return Quotation.STATE.SUSPENSION_HALF_DAY;
            case 18:
                return Quotation.STATE.SUSPENSION_ND;
            case 21:
                return Quotation.STATE.STOP;
            case 6:
                return null;
            default:
        }
        return Quotation.STATE.NORMAL;
    }

    /**
     * A missing or zero previous close is passed as 0, so the result in that case is whatever
     * QuotationFormatter returns for a zero base, times 100, narrowed to float.
     */
    public static float getUpDownPercent(Stock stock) {
        return (float) (QuotationFormatter.calculateUpDownRatio((float) stock.getLastPrice(), (stock.statistics != null && stock.statistics.preClosePrice != 0) ?
                (float) stock.statistics.preClosePrice : 0) * 100);
    }

    /**
     * Prefers stock.name, then astatic.name, and returns "" when both are empty, never null. stock
     * itself must be non-null.
     */
    public static String getStockName(Stock stock) {
        if (!TextUtils.isEmpty(stock.name)) {
            return stock.name;
        } else if (stock.astatic != null && !TextUtils.isEmpty(stock.astatic.name)) {
                return stock.astatic.name;
        }
        return "";
    }

    /**
     * A substring test, so any market containing "SSGE" counts. The result is case-sensitive, and
     * market must not be null.
     */
    public static boolean isSsgeCode(String market) {
        return market.contains("SSGE");
    }

    /**
     * Any of the six non-trading status codes shows the delist text. Otherwise the up/down percent
     * is formatted from the last price and previous close, and a missing quote part counts as 0.
     */
    public static String getPriceText(Stock stock, Context context) {
        int status = stock.status;

        if(status != 17 && status != 16 && status != 20 && status != 18 && status != 21 && status != 6){
            double price = stock.dynaQuotation == null ? 0 : stock.dynaQuotation.lastPrice;
            double preClose = stock.statistics == null ? 0 : stock.statistics.preClosePrice;
            return PriceFormatter.formatUpDownPercent((float)price, (float)preClose, 2);
        } else{
            return context.getString(R.string.text_optional_stock_delist);
        }

    }

    /**
     * An exact match on the whole symbol, ignoring case; null gives false.
     */
    public static boolean isAgTdCode(String symbol) {
        return "Ag(T+D)".equalsIgnoreCase(symbol);
    }

    /**
     * Indices always answer "is_a_not_hsgt" without touching the cache. Every other code is
     * answered from the two cached sets, and the caller must handle the four strings
     * getHsgtCacheState can return.
     */
    public static String getHsgtType(String marketCode){
        QuotationType quotationType = QuotationFormatter.getQuotationType(marketCode.toLowerCase());

        //指数单独判断
        if(quotationType == QuotationType.INDEX){
            return "is_a_not_hsgt";

        //非指数时的其他情况
        } else{
            return getHsgtCacheState(marketCode);
        }
    }

    /**
     * Combines the two set lookups into one of four states. addToHsgtSet and addToNotHsgtSet each
     * remove the code from the opposite set, so those two alone never leave a code in both.
     * "not_in_cache" means neither set has an answer yet.
     */
    public static String getHsgtCacheState(String marketCode){
        boolean isInNotHsgtCacheSet = isInNotHsgtSet(marketCode);
        boolean isInHsgtCacheSet = isInHsgtSet(marketCode);

        //根据代码在两个缓存集合中的存在情况返回查询状态
        if(isInNotHsgtCacheSet && isInHsgtCacheSet){
            return "query_error"; //表示存在两个区间
        } else if(!isInNotHsgtCacheSet && !isInHsgtCacheSet){
            return "not_in_cache";  //表示两个区间都不存在
        } else if(isInNotHsgtCacheSet){
            return "is_a_not_hsgt";  //表示存在不可转区域
        } else{
            return "is_hsgt";  //表示存在可转区域
        }
    }

    /**
     * Unlike getHsgtType, isIndex is given marketCode without lowercasing, while the US and HK
     * checks ignore case themselves.
     */
    public static boolean isAnyIndex(String marketCode){
        return isIndex(marketCode) || isUsIndexCode(marketCode) || isHkIndexCode(marketCode);
    }

    public static boolean isIndex(String marketCode){
        return QuotationFormatter.getQuotationType(marketCode) == QuotationType.INDEX;
    }

    /**
     * The set stores lowercased codes, so the lookup lowercases too; marketCode must not be null.
     */
    private static boolean isInHsgtSet(String marketCode){
        return NBApplication.getInstance().hsgtCodes.contains(marketCode.toLowerCase());
    }

    private static boolean isInNotHsgtSet(String marketCode) {
        return NBApplication.getInstance().notHsgtCodes.contains(marketCode.toLowerCase());
    }

    /**
     * Adding here and removing from the other set moves the code, so after the call it sits only
     * in the not-hsgt set.
     */
    public static void addToNotHsgtSet(Quotation quotation){
        NBApplication.getInstance().notHsgtCodes.add(quotation.getMarketCode().toLowerCase());
        NBApplication.getInstance().hsgtCodes.remove(quotation.getMarketCode().toLowerCase());
    }

    /**
     * The mirror of addToNotHsgtSet: the code ends up only in the hsgt set.
     */
    public static void addToHsgtSet(Quotation quotation){
        NBApplication.getInstance().hsgtCodes.add(quotation.getMarketCode().toLowerCase());
        NBApplication.getInstance().notHsgtCodes.remove(quotation.getMarketCode().toLowerCase());
    }

    /**
     * Builds fresh DynaQuotation and Statistics objects that carry only price and previous close.
     * The market is uppercased, so usIndex.market must not be null.
     */
    public static Stock fromUsIndex(USIndex usIndex) {
        Stock stock = new Stock();
        stock.name = usIndex.name;
        stock.market = usIndex.market.toUpperCase();
        stock.symbol = usIndex.code;
        stock.exchange = usIndex.exchange;
        DynaQuotation dynaQuotation = new DynaQuotation();
        dynaQuotation.lastPrice = usIndex.price;
        stock.dynaQuotation = dynaQuotation;
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preClosePrice = usIndex.preClose;
        stock.statistics = statistics;
        return stock;
    }

    /**
     * Carries over only name, market, code, exchange, price and previous close. The volume, high,
     * low, open and time that toHkIndex fills are not copied back.
     */
    public static Stock fromHkIndex(HKIndex hkIndex) {
        Stock stock = new Stock();
        stock.name = hkIndex.name;
        stock.market = hkIndex.market.toUpperCase();
        stock.symbol = hkIndex.code;
        stock.exchange = hkIndex.exchange;
        DynaQuotation dynaQuotation = new DynaQuotation();
        dynaQuotation.lastPrice = hkIndex.price;
        stock.dynaQuotation = dynaQuotation;
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preClosePrice = hkIndex.preClose;
        stock.statistics = statistics;
        return stock;
    }

    /**
     * The market is uppercased and the origin flag on the stock is set to true; no price data is
     * copied.
     */
    public static Stock toStockFromQuotation(Quotation quotation) {
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.market = quotation.market.toUpperCase();
        stock.exchange = quotation.exchange;
        stock.symbol = quotation.code;
        stock.isFromSina = true;
        stock.isTop = quotation.isTop;
        return stock;
    }

    /**
     * Uses toStockWithEi, so markets keep their original case and ei is carried, unlike
     * toStockFromQuotation. The list must not be null.
     */
    public static List<Stock> toStockListFromQuotations(List<Quotation> quotations) {
        List<Stock> stocks = new ArrayList<>();
        for(Quotation quotation : quotations){
            stocks.add(toStockWithEi(quotation));
        }
        return stocks;
    }

    /**
     * Copies identity fields plus isTop and ei as they are, without changing the market's case.
     */
    public static Stock toStockWithEi(Quotation quotation) {
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.symbol = quotation.code;
        stock.market = quotation.market;
        stock.exchange = quotation.exchange;
        stock.isTop = quotation.isTop;
        stock.ei = quotation.ei;
        return stock;
    }

    /**
     * Returns a blank Stock when either market or code is empty; otherwise only the uppercased
     * market and the symbol are set.
     */
    public static Stock toStockFromInfo(QuotationInfo quotationInfo) {
        Stock stock = new Stock();
        if(TextUtils.isEmpty(quotationInfo.market) || TextUtils.isEmpty(quotationInfo.code)){
            return new Stock();
        }

        stock.market = quotationInfo.market.toUpperCase();
        stock.symbol = quotationInfo.code;
        return stock;
    }

    //判断是否为同一只股票
    public static boolean isSameStock(StockItem stockItem, Stock stock) {
        Stock itemStock = stockItem.stock;
        if (stockItem.position == 7 || itemStock == null || stock == null) {
            return false;
        }
        return TextUtils.equals(itemStock.getMarketCode().toLowerCase(), stock.getMarketCode().toLowerCase());
    }

    //判断是否为同一只股票
    public static boolean isSameQuote(SimpleQuote simpleQuote1, SimpleQuote simpleQuote2) {
        if(simpleQuote1 == null || simpleQuote2 == null){
            return false;
        }
        String mergeQuote1 = simpleQuote1.getMarket() + simpleQuote1.getCode();
        String mergeQuote2 = simpleQuote2.getMarket() + simpleQuote2.getCode();
        if(TextUtils.equals(mergeQuote1.toLowerCase(), mergeQuote2.toLowerCase())){
            return true;
        }else{
            if(StockFormatter.INSTANCE.isHkMarket(simpleQuote2.getMarket())){
                return simpleQuote1.getCode().contains(simpleQuote2.getCode());
            }else{
                return false;
            }
        }
    }

    /**
     * Each built stock goes through StockIndexFilter, and whatever object the filter returns is
     * what ends up in the list.
     */
    public static List<Stock> toStockList(List<SimpleQuote> simpleQuotes) {
        if (simpleQuotes == null || simpleQuotes.isEmpty()) {
            return new ArrayList<>();
        }
        List<Stock> stocks = new ArrayList<>(simpleQuotes.size());
        for (SimpleQuote simpleQuote : simpleQuotes) {
            Stock stock = new Stock();
            stock.symbol = simpleQuote.getCode();
            stock.market = simpleQuote.getMarket();
            stock.name = simpleQuote.getName();
            stock = StockIndexFilter.INSTANCE.filter(stock);
            stocks.add(stock);
        }
        return stocks;
    }

    /**
     * All numbers stay 0 when the stock or either quote part is null. Otherwise change = last -
     * previous close, and the percent is guarded against a zero close: last 10.5 with close 10
     * gives change 0.5 and changePercent 5.0.
     */
    public static SimpleQuote toQuoteItem(Stock stock) {
        double last = 0, change = 0, changePercent = 0;
        double volume = 0, turnover = 0;
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null) {
            //处理空对象
        } else {
            DynaQuotation quotation = stock.dynaQuotation;
            Stock.Statistics static_ = stock.statistics;
            //处理非空对象的，当前价格、涨跌幅、涨跌额
            double lastClose = static_.preClosePrice;
            last = quotation.lastPrice;
            change = last - lastClose;
            changePercent = lastClose == 0 ? 0 : change * 100 / lastClose;
            volume = quotation.volume;
            turnover = quotation.amount;
        }

        SimpleQuote simpleQuote;
        String name = stock == null ? null : stock.name;
        String code = stock == null ? null : stock.symbol;
        String market = stock == null ? null : stock.market;
        // exchange is always "" here, so the null check below never changes it.
        String exchange = "";
        double quoteChangePercent = changePercent;

        //兼容处理，如果传过来的参数有null
        name = name == null ? "" : name;
        code = code == null ? "" : code;
        market = market == null ? "" : market;
        exchange = exchange == null ? "" : exchange;

        simpleQuote = new SimpleQuote(name, code, market, exchange, last, quoteChangePercent,
                change, volume, turnover);

        return simpleQuote;
    }

    /**
     * Codes that QuotationFormatter classifies as INDEX give "index"; everything else, including
     * unknown codes, gives "gegu".
     */
    public static String getQuoteType(Stock stock) {
        QuotationType quotationType = QuotationFormatter.getQuotationType(stock.getMarketCode().toLowerCase());

        if (quotationType == QuotationType.INDEX) {
            return "index";
        } else{
            return "gegu";
        }
    }

    /**
     * The checks run in order and the first match wins, so a stock that is an index future is
     * "guzhi" even if its market would also pass a later test. Anything unmatched is "other".
     */
    public static String getMarketCategory(Stock stock){
        if(StockFormatter.INSTANCE.isIndexFutures(stock) || StockFormatter.INSTANCE.isIndexFuturesMarket(stock.market)){
            return "guzhi";  //股指
        } else if(StockFormatter.INSTANCE.isUsMarket(stock.market)){
            return "meigu"; //美股
        } else if(StockFormatter.INSTANCE.isHkMarket(stock.market)){
            return "ganggu"; //港股
        } else if(StockFormatter.INSTANCE.isGoldMarket(stock.market)){
            return "huangjin"; //黄金
        } else if(StockFormatter.INSTANCE.isHuShenMarket(stock.market)){
            return "hushen"; //沪深板块
        }
        return "other";
    }

    /**
     * Maps tab titles to the same keys getMarketCategory uses ("hushen", "meigu", "ganggu",
     * "huangjin"), plus "all"; unknown titles give "". A null title throws, because switch on a
     * String dereferences it.
     */
    public static String toMarketKey(String title){
        String marketKey = "";
        switch(title){
            case "全部" : marketKey = "all";
                break;
            case "沪深" : marketKey = "hushen";
                break;
            case "美股" : marketKey = "meigu";
                break;
            case "港股" : marketKey = "ganggu";
                break;
            case "黄金" : marketKey = "huangjin";
                break;
            default : marketKey = "";
        }
        return marketKey;
    }
}
