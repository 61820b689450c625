/*
 * Checks the quote display helpers against stocks built by one helper that sets only a market, a
 * last price and a previous close, so each assertion varies one of these and reads back the string
 * or colour. Price digits come from the market unless the stock carries its own decimal count, and
 * change and percentage are measured against the previous close. A zero last price or previous
 * close turns text into dashes and colour into the flat black. QuotationFormatter is also called
 * directly for its rounding, unit and colour rules.
 */
package com.lorneza;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Prices, changes and volumes as the quote screens show them, and their rise/fall colours. */
@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    /**
     * Every stock gets the same symbol and fresh quotation and statistics objects, and astatic
     * stays unset so the market decides the digits.
     */
    private static Stock stock(String market, double last, double preClose) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = "000001";
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = last;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = preClose;
        return stock;
    }

    @Test
    public void pricesUseTheMarketsDigitsAndDashesWhenMissing() {
        assertEquals("10.50", PriceFormatter.formatPrice(stock("SH", 10.5, 10)));
        // The same price under "HK" gets three digits instead of the two used for "SH".
        assertEquals("10.500", PriceFormatter.formatPrice(stock("HK", 10.5, 10)));
        Stock withStatic = stock("SH", 10.5, 10);
        // A Static record with its own decimalDigits wins over the market: SH alone gives "10.50",
        // but 3 digits give "10.500".
        withStatic.astatic = new Stock.Static();
        withStatic.astatic.decimalDigits = 3;
        assertEquals("10.500", PriceFormatter.formatPrice(withStatic));
        // A zero last price counts as missing, and so does a stock with no quotation at all.
        assertEquals("--", PriceFormatter.formatPrice(stock("SH", 0, 10)));
        assertEquals("--", PriceFormatter.formatPrice(new Stock()));
        // A zero previous close leaves nothing to measure the change against.
        assertEquals("--", PriceFormatter.formatChange(stock("SH", 10.5, 0)));
    }

    @Test
    public void changesCarryTheirSignAndRoundHalfUp() {
        // 10.5 against 10 gives +0.50, and 0.50 / 10 gives +5.00%; an unchanged price gets no
        // sign.
        assertEquals("+0.50 +5.00%", PriceFormatter.formatChangeInfo(stock("SH", 10.5, 10)));
        assertEquals("-0.50 -5.00%", PriceFormatter.formatChangeInfo(stock("SH", 9.5, 10)));
        assertEquals("0.00 0.00%", PriceFormatter.formatChangeInfo(stock("SH", 10, 10)));
        assertEquals("+0.15", PriceFormatter.formatChange(stock("SH", 10.15, 10)));
        // With rounding on, 1.6665 goes up to 1.667; with it off, 1.6669 is cut to 1.666.
        assertEquals("1.667", QuotationFormatter.format(1.6665, true, 3));
        assertEquals("1.666", QuotationFormatter.format(1.6669, false, 3));
        // (12.2 - 12) / 12 is about 0.01667, shown as +1.67%.
        assertEquals("+1.67%", QuotationFormatter.formatPercent(12.2f, 12f, 2));
        // The rate comes back as a fraction, 0.5 / 10 = 0.05, not as a percentage.
        assertEquals(0.05, StockColorHelper.getChangeRate(stock("SH", 10.5, 10)), 1e-9);
        assertEquals(0.0, StockColorHelper.getUpDown(stock("SH", 0, 10)), 0);
    }

    @Test
    public void volumesAndAmountsUseLotsAndChineseUnits() {
        Stock hs = stock("SH", 10, 10);
        hs.dynaQuotation.volume = 1234500;
        hs.dynaQuotation.amount = 123456789;
        // Shanghai volume is counted in lots of 100: 1234500 shares are 12345 lots, or 1.2345万,
        // shown as 1.23万手. The amount 123456789 is 1.23亿.
        assertEquals("1.23万手", PriceFormatter.formatVolume(hs));
        assertEquals("1.23亿", PriceFormatter.formatAmount(hs));
        Stock hk = stock("HK", 10, 10);
        hk.dynaQuotation.volume = 56789;
        // Hong Kong volume stays in shares: 56789 is 5.6789万, rounded to 5.68万股.
        assertEquals("5.68万股", PriceFormatter.formatVolume(hk));
        assertEquals("1.20万亿", QuotationFormatter.formatAmount(1.2e12, 2));
        // Amounts below 万 keep their plain value with the requested two decimals.
        assertEquals("9999.00", QuotationFormatter.formatAmount(9999, 2));
        Stock range = stock("SH", 10, 10);
        range.dynaQuotation.highestPrice = 10.6;
        range.dynaQuotation.lowestPrice = 9.8;
        // Amplitude is (highest - lowest) / previous close: (10.6 - 9.8) / 10 = 8.00%.
        assertEquals("8.00%", PriceFormatter.formatAmplitude(range));
    }

    @Test
    public void coloursAreRedForRiseGreenForFallAndFlatOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        // getPriceColor returns the colour resource id, not a resolved colour.
        assertEquals(R.color.quotation_module_price_red_new, PriceFormatter.getPriceColor(context, stock("SH", 10.5, 10)));
        assertEquals(R.color.quotation_module_price_green_new, PriceFormatter.getPriceColor(context, stock("SH", 9.5, 10)));
        // A missing last price or a missing previous close falls back to black rather than a rise
        // or fall colour.
        assertEquals(R.color.quotation_module_price_black_new, PriceFormatter.getPriceColor(context, stock("SH", 0, 10)));
        assertEquals(R.color.quotation_module_price_black_new, PriceFormatter.getPriceColor(context, stock("SH", 10.5, 0)));
        Stock open = stock("SH", 10.5, 10);
        open.statistics.openPrice = 9.9;
        // getJkColorAttr compares the open price, not the last one: the open 9.9 is below the
        // close 10, so the result is green although the last price 10.5 is above it.
        assertEquals(R.color.quotation_module_price_green_new, PriceFormatter.getJkColorAttr(context, open));
        // getQuoteColor returns a resolved ARGB value: a positive change is red and a negative one
        // green.
        assertEquals(0xFFE93030, QuotationFormatter.getQuoteColor(context, 0.01f));
        assertEquals(0xFF18B15F, QuotationFormatter.getQuoteColor(context, -0.01f));
        // Zero is neither, and takes the chart library's flat colour resource.
        assertEquals(ContextCompat.getColor(context, com.nortevio.stock.chart.R.color.ngt_quote_flat),
                QuotationFormatter.getQuoteColor(context, 0f));
    }
}
