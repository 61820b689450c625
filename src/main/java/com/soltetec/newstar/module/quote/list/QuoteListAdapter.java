/*
 * Feeds a RecyclerView of quote rows from a list of Stock objects, in an order chosen by a sort
 * mode and a sort field. setStocks stores the list, indexes each entry by market code and sorts a
 * private set of copies; getStock and onBindViewHolder then read from that sorted copy.
 * updateStock writes live quote data into the indexed originals and only schedules a refresh, so
 * new values and a new order appear when the delayed task re-copies and re-sorts. The handler is
 * built with no arguments, so that task runs on the Looper of the thread that created the adapter.
 */
package com.soltetec.newstar.module.quote.list;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.support.core.utils.DensityUtils;
import com.lorneza.data.Stock;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.module.quote.optional.OptionalStockUtils;
import com.soltetec.newstar.support.utils.QuoteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情列表适配器，支持按涨跌或价格排序。
 */
public class QuoteListAdapter extends RecyclerView.Adapter {
    private List<Stock> stocks;
    private StockClickListener stockClickListener;

    /**
     * Maps a market code to the Stock object held in stocks; updateStock writes into these same
     * objects rather than into the sorted copies.
     */
    private Map<String, Stock> stockMap = new HashMap<>();

    private QuoteSortMode sortType = QuoteSortMode.Normal;

    /**
     * Any value other than "price" selects the rise/fall comparator in sortStocks.
     */
    private String sortField = "rise";

    private static final int REFRESH_DELAY_MS = 250;

    /**
     * Sorted view of stockCopies, not of stocks, so it shows the data as of the last sort rather
     * than the live objects.
     */
    private List<Stock> sortedStocks;

    private Handler handler = new Handler();

    /**
     * True from posting refreshTask until it has run; it blocks further posts so a burst of
     * updates shares one refresh.
     */
    private boolean refreshScheduled;

    private ThemeProvider colorProvider;

    /**
     * Reusable buffer of Stock copies, kept between sorts so a list of the same size is refilled
     * in place instead of reallocated.
     */
    private List<Stock> stockCopies;

    /**
     * Being private, this leaves the public constructor as the only way in from other classes, so
     * colorProvider is set for onBindViewHolder.
     */
    private QuoteListAdapter() {
    }

    public QuoteListAdapter(ThemeProvider colorProvider) {
        this.colorProvider = colorProvider;
    }

    /**
     * 排序
     *
     * @param quotedSort 涨跌排序
     * @param sortField  排序字段
     */
    public void applySort(QuoteSortMode quotedSort, String sortField) {
        this.sortType = quotedSort;
        this.sortField = sortField;
        // The settings are stored even without data, so a later setStocks sorts with them.
        if (stocks == null) {
            return;
        }
        // Sorting copies leaves stocks, and the objects updateStock writes into, in their original
        // order.
        List<Stock> copies = copyStocks(stocks);
        sortedStocks = sortStocks(copies);
        notifyDataSetChanged();
    }

    private List<Stock> sortStocks(List<Stock> copies) {
        if (copies == null) {
            return new ArrayList<>();
        }

        Ordering<Stock> comparator;
        // The field only picks the comparator and the mode is handed into it; for example, "price"
        // gives PriceComparator and "rise" gives RaiseDownComparator.
        if (this.sortField.equals("price")) {
            comparator = Ordering.from(new OptionalStockUtils.PriceComparator(sortType));
        } else {
            comparator = Ordering.from(new OptionalStockUtils.RaiseDownComparator(sortType));
        }

        // sortedCopy returns a new list, so stockCopies keeps the index order of stocks, which
        // copyStocks relies on when it refills the buffer in place.
        return comparator.sortedCopy(copies);
    }

    public void setStockClickListener(StockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /**
     * 合并 250ms 内的刷新请求
     */
    public void scheduleRefresh() {
        // Example: three updates within 250 ms post one task; an update arriving after that task
        // has run posts a new one.
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
        }
    }

    public void updateStock(Stock stock) {
        // A stock whose code is not in the map is ignored, but a refresh is still scheduled.
        Stock s = stockMap.get(stock.getMarketCode());
        if (s != null) {
            // This updates the original in place; the copy on screen changes only when refreshTask
            // copies it again.
            s.copy(stock);
        }

        scheduleRefresh();
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // applySort already notifies when stocks is set; the extra notify also covers the case
            // where stocks is still null.
            applySort(sortType, sortField);
            notifyDataSetChanged();
            // Cleared last, so the next update after this point posts a new task.
            refreshScheduled = false;
        }
    };

    private void indexStocks() {
        // Dereferences stocks directly, so setStocks must be given a non-null list.
        for (Stock stock : stocks) {
            stockMap.put(stock.getMarketCode(), stock);
        }
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    /**
     * sortedStocks is rebuilt here from the new list with the current sort settings.
     */
    public void setStocks(List<Stock> stocks) {
        // The order matters: the map must hold the new objects for updateStock, and applySort then
        // builds sortedStocks from them.
        this.stocks = stocks;
        indexStocks();
        applySort(sortType, sortField);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_quote_list, parent, false);
        return new QuoteListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuoteListViewHolder viewHolder = (QuoteListViewHolder)holder;
        Stock stock = getStock(position);
        viewHolder.stockName.setText(stock.name);
        viewHolder.stockId.setText(stock.symbol);
        // Any market other than "sh" (compared case-insensitively) gets the sz label.
        if (stock.market.equalsIgnoreCase("sh")) {
            viewHolder.tag.setImageResource(R.mipmap.ggt_item_label_sh);
        } else {
            viewHolder.tag.setImageResource(R.mipmap.ggt_item_label_sz);
        }

        double lastPrice = stock.getLastPrice();
        viewHolder.lastedQuotedPriced.setText(QuotationFormatter.format(lastPrice, false, 2));

        // Listed stocks take a theme color chosen from the quote state that QuotationFormatter
        // derives from the up/down percent; all others show the delist text in gray.
        if (OptionalStockUtils.isListed(stock.status)) {
            viewHolder.raiseDownsData.setTextColor(colorProvider.getThemeColor(QuotationFormatter.getQuoteState(NBApplication.getInstance(), QuoteUtils.getUpDownPercent(stock))));

            viewHolder.raiseDownsData.setText(QuoteUtils.getPriceText(stock, viewHolder.itemView.getContext()));
        } else {
            viewHolder.raiseDownsData.setText(viewHolder.raiseDownsData.getContext().getResources().getString(R.string.text_optional_stock_delist));
            viewHolder.raiseDownsData.setTextColor(viewHolder.raiseDownsData.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
        }

        // Both helpers set their value on every bind, because a recycled holder that was last
        // before may now sit in the middle.
        updateCutLine(viewHolder, position);
        updateBottomMargin(viewHolder, position);
    }

    private void updateCutLine(QuoteListViewHolder holder, int position) {
        // Measured against stocks, the same size getItemCount reports, so only the final row hides
        // its divider; INVISIBLE keeps the divider's space.
        if (position == stocks.size() - 1) {
            holder.cutLine.setVisibility(View.INVISIBLE);
        } else {
            holder.cutLine.setVisibility(View.VISIBLE);
        }
    }

    private void updateBottomMargin(QuoteListViewHolder holder, int position) {
        // The params can be null before the view is attached, and then nothing is set.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        if (params == null) {
            return;
        }

        // 最后一项留出底部间距
        if (position == stocks.size() - 1) {
            int margin = (int) holder.itemView
                    .getContext().getResources()
                    .getDimension(R.dimen.quote_last_bottom_margin);
            params.bottomMargin = margin;
        } else {
            params.bottomMargin = 0;
        }

        holder.itemView.setLayoutParams(params);
    }

    @Nullable
    public Stock getStock(int position) {
        Stock result = null;
        // A position counts only if it falls inside stocks; for example, with 3 stocks, position 3
        // returns null.
        Stock unsortedStock = stocks != null && stocks.size() > position ? stocks.get(position) : null;
        if (unsortedStock == null) {
            return result;
        }

        // With 3 stocks and 3 sorted copies, position 1 returns the sorted copy at index 1; the
        // raw entry is used only when no sorted copy exists at that index.
        Stock sortedStock = sortedStocks != null && sortedStocks.size() > position ? sortedStocks.get(position) : null;
        if (sortedStock != null) {
            result = sortedStock;
        } else {
            result = unsortedStock;
        }

        return result;
    }

    @Override
    public int getItemCount() {
        // Counted from stocks, so the row count follows the raw list even when sortedStocks is
        // shorter.
        return stocks != null ? stocks.size() : 0;
    }

    /**
     * Non-static so the click handler can reach the owning adapter's stockClickListener and
     * getStock.
     */
    class QuoteListViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.soltetec.kepler.R.id.tv_stock_name) TextView stockName;
        @BindView(com.soltetec.kepler.R.id.tv_stock_id) TextView stockId;
        @BindView(com.soltetec.kepler.R.id.tv_lastest_quoted_price) TextView lastedQuotedPriced;
        @BindView(com.soltetec.kepler.R.id.tv_quoted_price_change) TextView raiseDownsData;
        @BindView(R.id.v_bottom_cut_line) View cutLine;
        @BindView(com.soltetec.kepler.R.id.iv) ImageView tag;

        public QuoteListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stockClickListener != null) {
                        int index = getAdapterPosition();
                        // NO_POSITION means the row has no current adapter position, and such
                        // clicks are dropped. The listener can still receive null when getStock
                        // finds no row.
                        if (index != RecyclerView.NO_POSITION) {
                            Stock stock = getStock(index);
                            stockClickListener.onStockClick(stock);
                        }
                    }
                }
            });
        }
    }

    /**
     * Always returns a non-null list, and a null input gives an empty list that is not kept. If
     * the size matches the buffer, each copy is overwritten by index; otherwise a buffer of fresh
     * copies replaces it. Example: a size-5 list after a size-4 one allocates five new Stock
     * objects, and a second size-5 call reuses them.
     */
    private List<Stock> copyStocks(List<Stock> stocks) {
        List<Stock> stockCopies = new ArrayList<>();
        if (stocks != null) {
            if (this.stockCopies == null || this.stockCopies.size() != stocks.size()) {
                this.stockCopies = new ArrayList<>(stocks.size());
                for (int i = 0; i < stocks.size(); i++) {
                    Stock s = new Stock();
                    s.copy(stocks.get(i));
                    this.stockCopies.add(s);
                }
            } else {
                for (int i = 0; i < stocks.size(); i++) {
                    Stock copied = this.stockCopies.get(i);
                    copied.copy(stocks.get(i));
                }
            }
            stockCopies = this.stockCopies;
        }
        return stockCopies;
    }

    /**
     * Receives the stock behind a tapped row, as resolved by getStock.
     */
    public interface StockClickListener {
        void onStockClick(Stock stock);
    }
}
