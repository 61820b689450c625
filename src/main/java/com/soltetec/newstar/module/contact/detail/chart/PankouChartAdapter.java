/*
 * Extends the price adapter to fill an expandable block of extra figures after each completed
 * update. The first update for a supported market creates a PanKouDelegate over a layout inside
 * root and makes a click on root expand or collapse it. Updates for other markets hide that layout
 * and show a bottom view instead. Each update with a delegate then builds a new list of label,
 * value and colour entries, using "--" where data is missing, and hands the list to the delegate.
 */
package com.soltetec.newstar.module.contact.detail.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.chart.util.NumberUnitFormatter;
import com.nortevio.quotation.QuoteStatistics;
import com.nortevio.support.core.utils.NumberFormatUtils;
import com.nortevio.tdapp.module.contract.detail.chart.PanKouData;
import com.nortevio.tdapp.module.contract.detail.chart.PanKouDelegate;
import com.futures.Contract.model.Contract;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import quote.DynaOuterClass;

public class PankouChartAdapter extends ChartPriceAdapter {

    private PanKouDelegate pankouView;


    public PankouChartAdapter(Context context, ViewGroup root) {
        super(context, root);

    }

    @Override
    protected void onDataUpdated(Contract contract, QuoteStatistics quote, DynaOuterClass.Dyna dyna) {
        // The delegate and root's click listener are created only once, and later updates reuse
        // them.
        if (isSupportedMarket()) {
            // init pankou
            if (pankouView == null) {
                pankouView = new PanKouDelegate(root.findViewById(R.id.ll_pankoudata));
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggle pankou.
                        if (pankouView.isExpanded()) {
                            pankouView.collapse();
                        } else {
                            pankouView.expand();
                        }
                    }
                });
            }

        } else {
            // ensure pankou hidden
            root.findViewById(R.id.ll_pankoudata).setVisibility(View.GONE);
            root.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
        }

        // Without a delegate, meaning no supported-market update has happened yet, nothing more is
        // done.
        if (pankouView == null) return;
        // These flags guard every read at index 0, so empty buy or sell lists show "--" instead of
        // reading an element that does not exist.
        final boolean hasBuyData = dyna.getBuyVolumeList() != null && dyna.getBuyVolumeList().size() > 0;
        final boolean hasSellData = dyna.getSellVolumeList() != null && dyna.getSellVolumeList().size() > 0;
        final boolean hasSellPriceData = dyna.getSellPriceList() != null && dyna.getSellPriceList().size() > 0;

        List<PanKouData> kouDatas = new ArrayList<>();

        // These three entries need the quote and are skipped without it. The first one is (high −
        // low) / previous close × 100; for example, high 105, low 95 and close 100 give "10.00%",
        // and a close of 0 gives "--". Locale.CHINA fixes "." as the decimal point.
        if (quote != null) {
            final double upperLimit = quote.getLimitUp();
            final double lowLimit = quote.getLimitDown();
            final double y = quote.getPreClose();
            final double price = dyna.getHighestPrice() - dyna.getLowestPrice();
            String percentage = y != 0 ? String.format(Locale.CHINA, "%.2f", (price / y * 100)) + "%" : "--";

            kouDatas.add(new PanKouData("振幅", percentage, colorUnchanged));
            // The two limit prices are coloured against the base price, while the first entry
            // always uses the unchanged colour.
            kouDatas.add(new PanKouData("涨停", NumberFormatUtils.format(upperLimit, contract.getDecimalDigits()), getColorForPrice(upperLimit)));
            kouDatas.add(new PanKouData("跌停", NumberFormatUtils.format(lowLimit, contract.getDecimalDigits()), getColorForPrice(lowLimit)));
        }

        // The remaining six entries are always added, so the delegate receives 6 entries without a
        // quote and 9 with one.
        kouDatas.add(new PanKouData("均价", NumberFormatUtils.format(dyna.getAveragePrice(), contract.getDecimalDigits()), getColorForPrice(dyna.getAveragePrice())));
        kouDatas.add(new PanKouData("成交额", NumberUnitFormatter.formatAmount(dyna.getAmount()), colorUnchanged));
        // Buy and sell figures come from level 0 of the Dyna's volume and price lists. A price
        // entry falls back to the unchanged colour when its data is missing.
        kouDatas.add(new PanKouData("买量", hasBuyData ? String.valueOf(dyna.getBuyVolume(0)) : "--", colorUnchanged));
        kouDatas.add(new PanKouData("买价", hasBuyData ? NumberFormatUtils.format(dyna.getBuyPrice(0), contract.getDecimalDigits()) : "--", hasBuyData ? getColorForPrice(dyna.getBuyPrice(0)) : colorUnchanged));
        kouDatas.add(new PanKouData("卖量", (hasSellData && !dyna.getSellVolumeList().isEmpty()) ? String.valueOf(dyna.getSellVolume(0)) : "--", colorUnchanged));
        kouDatas.add(new PanKouData("卖价", hasSellPriceData ? NumberFormatUtils.format(dyna.getSellPrice(0), contract.getDecimalDigits()) : "--", hasSellPriceData ? getColorForPrice(dyna.getSellPrice(0)) : colorUnchanged));

        pankouView.setValues(kouDatas);
    }
}
