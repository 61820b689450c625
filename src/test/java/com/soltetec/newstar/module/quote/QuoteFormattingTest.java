/*
 * Checks formatting and market rules that need no network. These cover the shared StockFormatter
 * and QuoteFormatUtils number formats, NumberFormatter2 rounding, PriceColorHelper colours, the
 * three-state fund-flow sort toggle and the special-stock category lookup. Robolectric supplies
 * only resources and a TextView.
 */
package com.soltetec.newstar.module.quote;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.soltetec.newstar.base.support.util.NumberFormatter2;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.PriceColorHelper;
import com.soltetec.newstar.module.quote.detail.QuoteFormatUtils;
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortKind;
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortOrder;
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortState;
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter;
import com.soltetec.newstar.module.quote.select.special.SpecialStockActivity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The quote pages' number formats, market rules and sort toggles. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFormattingTest {

    /**
     * A short alias for the StockFormatter singleton used throughout.
     */
    private static final StockFormatter F = StockFormatter.INSTANCE;

    @Test
    public void ratesGetAPlusOnlyWhenPositive() {
        // Two decimals, with a plus sign only above zero, e.g. 1.234 → "+1.23", and zero shows no
        // sign.
        assertEquals("+1.23%", F.formatRate(1.234));
        assertEquals("-1.50%", F.formatRate(-1.5));
        assertEquals("0.00%", F.formatRate(0));
    }

    @Test
    public void changeDecimalsFollowTheMarket() {
        // Hong Kong and US exchanges give three decimals, COMEX gives none (12.6 → "13"), and SH
        // gives two.
        assertEquals("1.235", F.formatChange("HKEX", 1.2345));
        assertEquals("1.235", F.formatChange("nasdaq", 1.2345));
        assertEquals("13", F.formatChange("COMEX", 12.6));
        assertEquals("1.23", F.formatChange("SH", 1.234));
        // FHSI has no decimals and a half rounds up, so 0.5 becomes "+1".
        assertEquals("+1", F.formatChangeWithSign("FHSI", 0.5));
    }

    @Test
    public void marketIsResolvedFromExchangeElseSymbol() {
        // An exchange such as "nyse" maps to "US"; with a null exchange, a symbol starting "sza"
        // maps to "SZ".
        assertEquals("US", F.resolveMarket("nyse", null));
        assertEquals("SZ", F.resolveMarket(null, "sza"));
        // An empty exchange does not fall back to the symbol; futures keep their own spelling.
        assertEquals("", F.resolveMarket("", "SH"));
        assertEquals("comex", F.resolveMarket("comex", null));
        // An unknown market falls back to the SH label, and "fu" gets its own label.
        assertEquals(R.mipmap.ggt_item_label_sh, F.getMarketLabelRes("unknown"));
        assertEquals(R.mipmap.ggt_item_label_fu, F.getMarketLabelRes("fu"));
    }

    @Test
    public void largeNumbersAreScaledToWanAndYi() {
        // Zero gives "0" with no decimals. Below 10,000 the value gets two decimals, 25,000 / 10^4
        // → "2.50万", and 250,000,000 / 10^8 → "2.50亿". formatVolume uses no decimals below 万, one
        // in 万 and two in 亿.
        assertEquals("0", F.formatLargeNumber(0));
        assertEquals("9999.00", F.formatLargeNumber(9999));
        assertEquals("2.50万", F.formatLargeNumber(25000));
        assertEquals("2.50亿", F.formatLargeNumber(250000000));
        assertEquals("1235", QuoteFormatUtils.formatVolume(1234.5));
        assertEquals("123.5万", QuoteFormatUtils.formatVolume(1234567.0));
        assertEquals("2.50亿", QuoteFormatUtils.formatVolume(250000000.0));
    }

    /**
     * 2.675 as a double is slightly below 2.675, so a plain half-up rounding of the double would
     * give 2.67; the result "2.68" requires rounding the decimal value.
     */
    @Test
    public void fixedDecimalsRoundAFiveUp() {
        // A price whose third decimal is 5 rounds up.
        assertEquals("2.68", NumberFormatter2.format(2.675, 2));
    }

    @Test
    public void turnoverUsesFloatSharesForHuShenAndTheDetailWhenLiveIsMissing() {
        // A-shares divide by the detail's float shares, not sharesOut: 5,000 / 1,000,000 = 0.50%.
        // Hong Kong uses sharesOut: 5,000 / 1,000 → "500%". With zero sharesOut the detail is
        // tried, and an unparseable detail value gives "0.000%".
        Stock hs = new Stock();
        hs.market = "SH";
        hs.dynaQuotation = new DynaQuotation();
        hs.dynaQuotation.volume = 5000;
        hs.dynaQuotation.sharesOut = 10;
        hs.stockDetail = new StockDetail();
        hs.stockDetail.sharesOutTotalFloat = "1000000";
        assertEquals("0.50%", F.getFloatRatioText(hs));

        Stock hk = new Stock();
        hk.market = "HK";
        hk.dynaQuotation = new DynaQuotation();
        hk.dynaQuotation.volume = 5000;
        hk.dynaQuotation.sharesOut = 1000;
        assertEquals("500%", F.getFloatRatioText(hk));
        hk.dynaQuotation.sharesOut = 0;
        hk.stockDetail = new StockDetail();
        hk.stockDetail.sharesOut = "not a number";
        assertEquals("0.000%", F.getFloatRatioText(hk));
    }

    @Test
    public void priceColorsFollowTheSignAndNoPriceIsNeutral() {
        // Above the reference is red and below is green. A price of 0 counts as no price and is
        // shown neutral, as is a stock with no quote.
        assertEquals(R.color.quotation_module_price_red_new, PriceColorHelper.INSTANCE.getColorForDiff(10.5f, 10f));
        assertEquals(R.color.quotation_module_price_green_new, PriceColorHelper.INSTANCE.getColorForDiff(9.8f, 10f));
        assertEquals(R.color.quotation_module_price_black_new, PriceColorHelper.INSTANCE.getColorForDiff(0f, 10f));
        assertEquals(R.color.quotation_module_price_black_new, PriceColorHelper.INSTANCE.getLastChangeColor(new Stock()));
    }

    @Test
    public void sortToggleGoesDescendingFirstThenAlternates() {
        // The state starts at DEFAULT and the kind is any value. The first toggle gives DES, later
        // toggles alternate, and reset returns to DEFAULT.
        FundFlowSortState state = new FundFlowSortState(new TextView(RuntimeEnvironment.getApplication()), FundFlowSortOrder.DEFAULT, FundFlowSortKind.values()[0]);
        state.toggleSort();
        assertEquals(FundFlowSortOrder.DES, state.getRankType());
        state.toggleSort();
        assertEquals(FundFlowSortOrder.ASC, state.getRankType());
        state.toggleSort();
        assertEquals(FundFlowSortOrder.DES, state.getRankType());
        state.resetSort();
        assertEquals(FundFlowSortOrder.DEFAULT, state.getRankType());
    }

    @Test
    public void specialStockCategoryMatchesItsCodeExactly() {
        // The category code must match exactly; the lowercase spelling finds nothing.
        assertEquals(SpecialStockActivity.SpecialStockType.TYPE_ZTXF,
                SpecialStockActivity.SpecialStockType.Finder.findByCategory("ZTXF"));
        assertNull(SpecialStockActivity.SpecialStockType.Finder.findByCategory("ztxf"));
    }
}
