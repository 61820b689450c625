/*
 * Shows a dialog that lists news items in a RecyclerView, with a layout the user can tap to open
 * stock diagnosis. The constructor only stores the context, the news list and the stock. onCreate
 * inflates the layout and calls initViews, which fills the adapter and wires the tap. A tap goes
 * through onAiStockClick to openStockDiagnosis. That method only acts when the stock has both a
 * market and a symbol. It then records an analytics click, builds a Stock and hands it to the
 * navigator.
 */
package com.soltetec.newstar.module.quote.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.adapter.NewsDeliverAdapter;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.sina.ggt.httpprovider.data.quote.NewsDeliver;
import com.sina.ggt.httpprovider.data.quote.select.StarStock;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

public class NewsDeliverDialog extends AppCompatDialog {
    private NewsDeliverAdapter adapter;
    private RelativeLayout aiStockLayout;
    private Context context;
    private List<NewsDeliver> news;
    private RecyclerView recyclerView;
    private StarStock starStock;

    /**
     * The context must be an Activity, because openStockDiagnosis casts it to one. starStock must
     * not be null, because a tap reads its fields.
     */
    public NewsDeliverDialog(Context context, List<NewsDeliver> list, StarStock starStock) {
        super(context, R.style.GoldStockDialog);
        this.context = context;
        this.news = list;
        this.starStock = starStock;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.diglog_fragment_news_deliver);
        initViews();
    }

    private void initViews() {
        this.recyclerView = findViewById(R.id.rv_news_deliver);
        this.adapter = new NewsDeliverAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // The list given at construction time is what the dialog shows. The adapter receives it
        // only once, here during onCreate.
        this.adapter.setNewData(this.news);
        this.aiStockLayout = findViewById(R.id.rl_ai_stock);
        this.aiStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NewsDeliverDialog.this.onAiStockClick(view);
            }
        });
    }

    private void onAiStockClick(View view) {
        openStockDiagnosis();
    }

    /**
     * If the market or the symbol is null or empty, the tap does nothing and no event is tracked.
     * The Stock's name comes from the starStock.stock field.
     */
    private void openStockDiagnosis() {
        if (!TextUtils.isEmpty(this.starStock.market) && !TextUtils.isEmpty(this.starStock.symbol)) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_stock_diagnosis").track();
            Stock stock = new Stock();
            StarStock starStock = this.starStock;
            stock.market = starStock.market;
            stock.symbol = starStock.symbol;
            stock.name = starStock.stock;
            // The "su_di" value is passed to the navigator as given.
            StockEntryNavigator.diagnoseStockIfValid((Activity) this.context, stock, "su_di");
        }
    }
}
