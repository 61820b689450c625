/*
 * Fills a contract's price header and statistics rows from a Contract, a QuoteStatistics and a
 * Dyna snapshot, and colours each value by comparing it with a reference price. All views are
 * looked up once from root in the constructor. setContract and setQuote must both have been called
 * before updateView has any effect, because it returns early while either is null. The last
 * accepted Dyna is kept so refreshStatistics can redraw it. Subclasses join in through the
 * onDataUpdated hook, which runs at the end of each completed update, and can override
 * getBasePrice to change the colour reference.
 */
package com.soltetec.newstar.module.contact.detail.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.chart.util.NumberUnitFormatter;
import com.nortevio.logutil.Logger;
import com.nortevio.quotation.QuotationUtils;
import com.nortevio.quotation.QuoteStatistics;
import com.nortevio.support.core.utils.NumberFormatUtils;
import com.futures.Contract.model.Contract;
import com.futures.Contract.util.ContractUtils;
import com.soltetec.newstar.R;

import quote.DynaOuterClass;

public class ChartPriceAdapter implements View.OnClickListener {
    /**
     * hashCode is appended so each instance gets a distinct tag string.
     */
    private final String tag = "ChartPriceAdapter" + hashCode();
    private final Context context;
    private Contract contract;
    private QuoteStatistics quote;
    private PanelListener listener;

    /**
     * Last Dyna accepted by updateView; it stays null until the first update that passes both
     * guards, so refreshStatistics draws nothing before then.
     */
    private DynaOuterClass.Dyna dyna;
    /**
     * Panel shown or hidden by onClick; while null it counts as hidden, and clearPanel resets it
     * to null.
     */
    private ViewGroup panel;
    protected final ViewGroup root;

    private TextView contractName;
    private TextView contractId;
    private TextView currentPrice;
    private TextView upAmount;
    private TextView upPercent;
    private TextView openValue;
    private TextView highestValue;
    private TextView lowestValue;
    private TextView yesterdayClosePrice;
    private TextView yesterdaySettlement;
    private TextView dealValue;
    private View dealLayout;
    private View settlementLayout;

    /**
     * The three colours are resolved once in the constructor, and every colour decision in this
     * class and its subclasses picks one of them.
     */
    int colorUnchanged;
    int colorPositive;
    int colorNegative;

    /**
     * Callbacks raised from onClick: onPanelToggled receives the new visibility, and
     * onPortraitClick fires for the portrait button.
     */
    public interface PanelListener {

        void onPanelToggled(boolean isShown);

        void onPortraitClick();

    }


    public ChartPriceAdapter(Context context, ViewGroup root) {
        // Only the application context is kept, so the adapter does not hold on to the context
        // passed in.
        this.context = context.getApplicationContext();
        this.root = root;
        // Views are bound before colours are read. Any view the layout lacks stays null, which is
        // why several later steps check for null.
        bindViews();
        colorUnchanged = this.context.getResources().getColor(R.color.category_unchanged);
        colorPositive = this.context.getResources().getColor(R.color.category_range_positive);
        colorNegative = this.context.getResources().getColor(R.color.category_range_negative);
    }

    public void setContract(final Contract contract) {
        this.contract = contract;
    }

    public void setQuote(final QuoteStatistics quote) {
        this.quote = quote;
    }

    public void setPanelListener(PanelListener listener) {
        this.listener = listener;
    }


    public void clearPanel() {
        this.panel = null;
    }

    private void bindViews() {
        // The name and current-price ids come from a different R class than the other views.
        contractName = root.findViewById(com.soltetec.kepler.R.id.tv_contract_name);
        contractId = root.findViewById(R.id.tv_contract_id);
        currentPrice = root.findViewById(com.soltetec.kepler.R.id.tv_current_price);
        upAmount = root.findViewById(R.id.tv_up_amount);
        upPercent = root.findViewById(R.id.tv_up_percent);

        openValue = root.findViewById(R.id.tv_open_value);
        highestValue = root.findViewById(R.id.tv_highest_value);
        lowestValue = root.findViewById(R.id.tv_lowest_value);
        yesterdayClosePrice = root.findViewById(R.id.tv_yesterday_close_price);
        yesterdaySettlement = root.findViewById(R.id.tv_yesterday_settlement);
        dealValue = root.findViewById(R.id.tv_deal_value);
        dealLayout = root.findViewById(R.id.ll_deal);
        settlementLayout = root.findViewById(R.id.ll_yesterday_settlement);
        // The portrait button is optional in the layout, so its listener is set only when the view
        // exists.
        View view = root.findViewById(R.id.to_portrait_btn);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    private boolean isPanelShown() {
        if (panel == null) {
            return false;
        }
        return panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // For a view whose id matches root's, the new state is the opposite of the current one,
        // and the listener is told the state after the change.
        if (v.getId() == root.getId()) {
            boolean willBeShown = !isPanelShown();
            if (willBeShown) {
                panel.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onPanelToggled(willBeShown);
            }
        } else if (v.getId() == R.id.to_portrait_btn) {
            if (listener != null) {
                listener.onPortraitClick();
            }
        }
    }

    /**
     * Redraws with the stored Dyna, for example after a new quote is set. It does nothing until a
     * Dyna has been accepted.
     */
    public void refreshStatistics() {
        Logger.log("----freshOnStatisticsChanged");
        updateView(dyna);
    }

    public void updateView(DynaOuterClass.Dyna dyna) {
        // Both guards return before the Dyna is stored, so a snapshot that arrives while the
        // contract or quote is missing is dropped, not remembered.
        if (dyna == null) return;
        if (contract == null || quote == null) return;

        this.dyna = dyna;
        int decimalDigits = contract.getDecimalDigits();

        // The name and id are filled only when the name view exists in the layout.
        if (contractName != null) {
            contractName.setText(contract.getInstrumentName());
            contractId.setText(contract.getInstrumentID());
        }

        // The two expressions are equivalent: the deal and settlement rows are both visible for
        // supported markets and both gone otherwise.
        dealLayout.setVisibility(ContractUtils.isSupportedMarket(contract.getMarketId())?View.VISIBLE:View.GONE);
        settlementLayout.setVisibility(!ContractUtils.isSupportedMarket(contract.getMarketId())?View.GONE:View.VISIBLE);

        // The change and its percentage come from QuotationUtils, keyed by market and instrument
        // id with the static price decimal count, not from the Dyna passed in.
        double priceChange = QuotationUtils.getPriceChange(
                contract.getMarketId(), contract.getInstrumentID(), contract.getStaticData().getPriceDecimalBitNum());
        String percentChange = QuotationUtils.getPriceChangePercent(
                contract.getMarketId(), contract.getInstrumentID(), contract.getStaticData().getPriceDecimalBitNum());
        String lastPrice = NumberFormatUtils.format(dyna.getLastPrice(), contract.getDecimalDigits());
        String priceString = "";
        // Only a positive change gets a "+" prefix. For example, 1.5 with 2 digits shows "+1.50"
        // in the positive colour, while zero or a negative change gets no prefix.
        int color = colorUnchanged;
        if (priceChange > 0) {
            color = colorPositive;
            priceString = "+";
        } else if (priceChange < 0) {
            color = colorNegative;
        }

        priceString += NumberFormatUtils.format(priceChange, contract.getDecimalDigits());
        // Change, percentage and last price share one colour, taken from the sign of priceChange
        // rather than from getBasePrice.
        setTextAndColor(upAmount, priceString, color);
        setTextAndColor(upPercent, percentChange, color);
        setTextAndColor(currentPrice, lastPrice, color);


        // Open, high and low are each coloured against getBasePrice, and each is filled only when
        // its view exists.
        if (openValue != null) {
            String openValue = NumberFormatUtils.format(quote.getOpen(), decimalDigits);
            setTextAndColor(this.openValue, openValue, getColorForPrice(quote.getOpen()));
        }

        if (highestValue != null) {
            String highestValue = NumberFormatUtils.format(dyna.getHighestPrice(), decimalDigits);
            setTextAndColor(this.highestValue, highestValue, getColorForPrice(dyna.getHighestPrice()));
        }

        if (lowestValue != null) {
            String lowestValue = NumberFormatUtils.format(dyna.getLowestPrice(), decimalDigits);
            setTextAndColor(this.lowestValue, lowestValue, getColorForPrice(dyna.getLowestPrice()));
        }

        // The yesterday-close row shows the quote's previous close, while the settlement row shows
        // getBasePrice, which is the previous settlement unless a subclass overrides it.
        String basePrice = ContractUtils.formatPrice(getBasePrice(), decimalDigits);
        yesterdayClosePrice.setText(ContractUtils.formatPrice(quote.getPreClose(), decimalDigits));
        yesterdaySettlement.setText(basePrice);

        // The volume is cast to long before formatting, so any fractional part is dropped.
        dealValue.setText(NumberUnitFormatter.formatVolume((long) dyna.getVolume()));

        // The hook runs only after every view above has been updated.
        onDataUpdated(contract, quote, dyna);
    }

    private void setTextAndColor(TextView textView, String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    /**
     * No-op here; subclasses override it to show extra data from the same inputs.
     */
    protected void onDataUpdated(Contract contract, QuoteStatistics quote, DynaOuterClass.Dyna dyna) {
    }

    /**
     * No-op in this class.
     */
    protected void onPanelStateChanged(int state) {

    }

    /**
     * Reference price for colouring and for the settlement row. Without a quote it is 0, so any
     * positive price then gets the positive colour.
     */
    protected double getBasePrice() {
        if (quote == null) return 0;

        return quote.getPreSettlement();
    }

    /**
     * Exact double comparison with the base price. With a base of 100, a price of 101 is positive,
     * 99 is negative and 100 is unchanged.
     */
    protected int getColorForPrice(double price) {
        double basePrice = getBasePrice();
        int color = colorUnchanged;
        if (price > basePrice) {
            color = colorPositive;
        } else if (price < basePrice) {
            color = colorNegative;
        }
        return color;
    }

    /**
     * Returns false while no contract is set.
     */
    protected boolean isSupportedMarket() {
        if (contract == null) return false;
        return ContractUtils.isSupportedMarket(contract.getMarketId());
    }

}
