/*
 * Shows a list of stocks under sticky date headers, and each row gives the code, name, last price,
 * change percent, a market label and a follow button. updateData replaces both the stock list and
 * the parallel list of special-stock records. Row content comes from stocks, while header grouping
 * and header text come from specialStocks at the same position. Tapping a row reports the stock to
 * the registered listener. Tapping the follow button either adds the stock through
 * OptionalStockManager, records an analytics event and redraws every row, or, if the stock is
 * already followed, acts as a tap on the row.
 */
package com.soltetec.newstar.module.quote.select.special;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.PriceFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.sina.ggt.httpprovider.data.SpecialStock;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SpecialStockContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {
  /**
   * Rows are counted from this list. specialStocks is indexed by the same positions for headers,
   * so it needs at least as many entries as this list.
   */
  List<Stock> stocks = new ArrayList<>();
  List<SpecialStock> specialStocks = new ArrayList<>();
  /**
   * May stay null, and then both callbacks are skipped.
   */
  OnStockClickListener listener;

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The holder always comes from createHeadViewHolder, which is what makes this cast hold.
    bindHeadViewHolder((SpecialStockContentAdapter.ContentHeadViewHolder) viewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
    return createHeadViewHolder(viewGroup);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_special_stock_content_detail, parent, false);
    return new SpecialStockContentAdapter.ContentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SpecialStockContentAdapter.ContentViewHolder) {
      // 如果是最后一个placeholder
      if (position == stocks.size()) {
        ((ContentViewHolder) holder).empty.setVisibility(View.VISIBLE);
        ((ContentViewHolder) holder).content.setVisibility(View.INVISIBLE);
        return;
      }

      ((ContentViewHolder) holder).empty.setVisibility(View.INVISIBLE);
      ((ContentViewHolder) holder).content.setVisibility(View.VISIBLE);


      Stock stock = getStock(position);
      Resources resources = holder.itemView.getContext().getResources();
      int colorRise = resources.getColor(R.color.common_quote_red);
      int colorFall = resources.getColor(R.color.common_quote_green);
      int colorNormal = resources.getColor(R.color.common_quote_gray);
      ((ContentViewHolder) holder).stockMarket.setImageDrawable(null);

      if (stock != null) {
        DynaQuotation dynaQuotation = stock.dynaQuotation;
        Stock.Static astatic = stock.astatic;
        Stock.Statistics statistics = stock.statistics;
        // A missing quotation or statistics block turns the price into 0, which sends the colour
        // test below to the neutral branch; for example, lastPrice 12.3 with preClosePrice 0 is
        // shown grey.
        double lastPrice = dynaQuotation != null ? dynaQuotation.lastPrice : 0;
        String name = astatic == null || TextUtils.isEmpty(astatic.name) ? "--" : astatic.name;
        double preClosePrice = statistics != null ? statistics.preClosePrice : 0;

        ((ContentViewHolder) holder).stockId.setText(stock.symbol);
        ((ContentViewHolder) holder).stockName.setText(name);
        ((ContentViewHolder) holder).currentPrice.setText(QuotationFormatter.formatPrice(lastPrice, false, 2));
        ((ContentViewHolder) holder).upDownPercent.setText(PriceFormatter.formatUpDownPercent(stock));

        Logger.log("lastestPrice = " + lastPrice + "   preClosePrice=" + preClosePrice);

        // Colour needs both prices. Only a strictly higher last price counts as rising, and equal
        // prices take the neutral colour.
        if (lastPrice != 0 && preClosePrice != 0 && lastPrice != preClosePrice) {
          if (lastPrice > preClosePrice) {
            ((ContentViewHolder) holder).currentPrice.setTextColor(colorRise);
            ((ContentViewHolder) holder).upDownPercent.setTextColor(colorRise);
          } else {
            ((ContentViewHolder) holder).currentPrice.setTextColor(colorFall);
            ((ContentViewHolder) holder).upDownPercent.setTextColor(colorFall);
          }
        } else {
          ((ContentViewHolder) holder).currentPrice.setTextColor(colorNormal);
          ((ContentViewHolder) holder).upDownPercent.setTextColor(colorNormal);
        }

        // These checks are not exclusive branches: each match overwrites the image, so when more
        // than one holds, the last matching check sets the label.
        if (stock.isUsExchange()) {
          ((ContentViewHolder) holder).stockMarket.setImageResource(R.mipmap.ggt_item_label_us);
        }
        if (stock.isHkExchange()) {
          ((ContentViewHolder) holder).stockMarket.setImageResource(R.mipmap.ggt_item_label_hk);
        }
        if (QuoteUtils.isShanghai(stock)) {
          ((ContentViewHolder) holder).stockMarket.setImageResource(R.mipmap.ggt_item_label_sh);
        }
        if (QuoteUtils.isShenzhen(stock)) {
          ((ContentViewHolder) holder).stockMarket.setImageResource(R.mipmap.ggt_item_label_sz);
        }
      } else {
        ((ContentViewHolder) holder).stockId.setText("--");
        ((ContentViewHolder) holder).stockName.setText("--");
        ((ContentViewHolder) holder).currentPrice.setText("--");
        ((ContentViewHolder) holder).currentPrice.setTextColor(colorNormal);
        ((ContentViewHolder) holder).upDownPercent.setText("--");
        ((ContentViewHolder) holder).upDownPercent.setTextColor(colorNormal);
      }

      // Both listeners are set again on every bind, with null for a missing stock, so a recycled
      // view never acts for the stock it showed before.
      bindItemClick((ContentViewHolder) holder, stock);

      bindStateButton((ContentViewHolder) holder, stock);
    }
  }

  private Stock getStock(int position) {
    // Positions outside the list, such as a negative one, yield null, and the caller then shows
    // dashes.
    if (position < stocks.size() && position >= 0) {
      return stocks.get(position);
    }
    return null;
  }

  private void bindItemClick(ContentViewHolder holder, Stock stock) {
    if (stock != null) {
      holder.itemView.setOnClickListener(view -> onStockClicked(stock, view));
    } else {
      holder.itemView.setOnClickListener(null);
    }
  }

  private void onStockClicked(Stock stock, View v) {
    if (listener != null) {
      listener.onStockClick(stock);
    }
  }

  private void bindStateButton(ContentViewHolder holder, Stock stock) {
    AppCompatCheckedTextView checkedTextView = holder.state;
    if (stock != null) {
      // Followed status is looked up by the lowercased market code, and onStateClicked reads the
      // same key again at click time.
      boolean hasOptional = OptionalStockManager.isOptional(stock.getMarketCode().toLowerCase());
      setStateChecked(checkedTextView, hasOptional);

      // The lambda captures this stock and holder, so a click acts on the row as it is bound now.
      checkedTextView.setOnClickListener(view -> onStateClicked(stock, holder, view));
    } else {
      setStateChecked(checkedTextView, false);
      checkedTextView.setText("--");
      checkedTextView.setOnClickListener(null);
    }
  }

  private void onStateClicked(Stock stock, ContentViewHolder holder, View v) {
    // Status is read again on click rather than taken from the button, so it reflects any change
    // made since the row was bound.
    boolean hasOptional = OptionalStockManager.isOptional(stock.getMarketCode().toLowerCase());

    // 如果未添加
    if (!hasOptional) {
      // 判断是否可以添加，可以则添加
      if (OptionalStockManager.canAddOptional()) {
        // The order is the analytics event, then the add, then the listener callback, then a full
        // refresh.
        trackAddOptional(stock);
        OptionalStockManager.addOptional(stock);

        if (listener != null) {
          listener.onOptionalAdded(stock);
        }

        // A full refresh rebinds every visible row, and bindStateButton then redraws this button
        // as followed.
        notifyDataSetChanged();
      } else {
        ToastUtils2.showToast(NBApplication.getInstance().getResources().getString(R.string.add_stock_failed));
      }
    } else {  // 如果已添加，就执行本Item的跳转
      // performClick runs the row listener set in bindItemClick, so the host receives onStockClick
      // for this stock.
      holder.itemView.performClick();
    }
  }

  private void trackAddOptional(Stock stock) {
    // 神策埋点
    new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
        .withElementContent("add_optional")
        .withParam("select_source", "special_gold_stock_list")
        .withParam("source", "other")
        .withParam("type", QuoteUtils.getQuoteType(stock))
        .withParam("market", QuoteUtils.getMarketCategory(stock))
        .withParam("title", stock.name)
        .withParam("code", stock.getCode())
        .track();
  }

  private void setStateChecked(AppCompatCheckedTextView checkedTextView, boolean checked) {
    String content = checkedTextView.getResources().getString(R.string.text_add);
    // The selected state carries the followed flag; the text is the fixed followed label when
    // checked and the text_add string resource otherwise.
    checkedTextView.setSelected(checked);
    checkedTextView.setText(checked ? "已关注" : content);
  }

  @Override
  public int getItemCount() {
    return stocks.size();
  }

  public void updateData(List<Stock> stocks, List<SpecialStock> specialStocks) {
    // Both lists are cleared and refilled in place, so the adapter keeps its own list objects; a
    // null argument makes addAll throw before notifyDataSetChanged runs.
    this.stocks.clear();
    this.stocks.addAll(stocks);

    this.specialStocks.clear();
    this.specialStocks.addAll(specialStocks);

    notifyDataSetChanged();
  }

  public void setStockClickListener(OnStockClickListener listener) {
    this.listener = listener;
  }

  /**
   * Fields are package-private so that the binding class in the same package can assign them;
   * ButterKnife.bind in the constructor fills them from the row view.
   */
  static class ContentViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_stock_market)
    ImageView stockMarket;
    @BindView(com.soltetec.kepler.R.id.tv_stock_id)
    TextView stockId;
    @BindView(com.soltetec.kepler.R.id.tv_stock_name)
    TextView stockName;
    @BindView(com.soltetec.kepler.R.id.tv_current_price)
    TextView currentPrice;
    @BindView(com.soltetec.kepler.R.id.tv_up_down_percent)
    TextView upDownPercent;
    @BindView(R.id.tv_state)
    AppCompatCheckedTextView state;
    @BindView(R.id.ll_content)
    LinearLayout content;
    @BindView(R.id.fl_empty)
    FrameLayout empty;

    public ContentViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Header holder with the single date text, bound by ButterKnife in the same way.
   */
  static class ContentHeadViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_head_date)
    TextView headDate;

    public ContentHeadViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @Override
  public long getHeaderId(int position) {
    // Rows whose records fall on the same calendar day get the same ID, so the sticky-header
    // library groups them under one header.
    return getDateKey(position);
  }

  private long getDateKey(int position) {
    // The time becomes a DateTime in the default zone, is formatted as year, month and day digits,
    // and is parsed as a long; for example, day 5 of month 3 of year Y gives Y*10000+305, so the
    // keys also sort by date.
    return Long.parseLong(new DateTime(specialStocks.get(position).getInTime()).toString("yyyyMMdd"));
  }

  public SpecialStockContentAdapter.ContentHeadViewHolder createHeadViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_header, parent, false);
    return new SpecialStockContentAdapter.ContentHeadViewHolder(view);
  }

  public void bindHeadViewHolder(SpecialStockContentAdapter.ContentHeadViewHolder holder, int position) {
    // The header text formats the same inTime that drives getDateKey, so each group shows the date
    // of its own key.
    holder.headDate.setText(DateFormatter.DATE_FORMAT.format(specialStocks.get(position).getInTime()));
  }

  /**
   * Callbacks to the host: onStockClick fires for a row tap or a tap on an already-followed
   * button, and onOptionalAdded fires after a successful add.
   */
  public interface OnStockClickListener {
    void onStockClick(Stock stock);

    void onOptionalAdded(Stock stock);
  }
}
