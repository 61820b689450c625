/*
 * Shows each StockTheme as a table row of its name and description and passes a tapped row to
 * onStockThemeClick. It also keeps a map of stocks keyed by lower-cased market code, which
 * updateStock refreshes and getStockCodes lists.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.StockTheme;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The concepts (themes) the stock belongs to, with their descriptions; a tap reports the theme.
 */
public class ConceptAnalysisAdapter extends RowAdapter<StockTheme> {

    public interface OnConceptClickListener {
        void onStockThemeClick(StockTheme stockTheme);

        void onStockClick(Stock stock);
    }

    private OnConceptClickListener listener;
    /**
     * Keys are lower-cased market codes; updateStock only replaces entries whose key is already
     * present.
     */
    private final Map<String, Stock> stocks = new HashMap<>();

    public ConceptAnalysisAdapter(OnConceptClickListener listener) {
        this.listener = listener;
    }

    public void setOnConceptClickListener(OnConceptClickListener listener) {
        this.listener = listener;
    }

    public void setStockThemes(List<StockTheme> themes) {
        setData(themes);
    }

    /** Market codes of the stocks shown with the themes, for the quote subscription. */
    public List<String> getStockCodes() {
        // A new list, so callers can change it without touching the map; its order follows HashMap
        // and is not fixed.
        return new ArrayList<>(stocks.keySet());
    }

    public void updateStock(Stock stock) {
        // Null, or a stock whose lower-cased market code is not already a key, is ignored.
        if (stock != null && stocks.containsKey(stock.getMarketCode().toLowerCase())) {
            stocks.put(stock.getMarketCode().toLowerCase(), stock);
        }
    }

    /**
     * Redraws every row, for use after one or more updateStock calls.
     */
    public void notifyStockChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected String[] columnsOf(StockTheme item) {
        return new String[]{item.name, item.desc};
    }

    @Override
    protected void onRowClick(StockTheme item) {
        if (listener != null) {
            listener.onStockThemeClick(item);
        }
    }
}
