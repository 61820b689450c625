/*
 * Fetches the star-stock result on each loadData call and receives it on the main thread. It fills
 * the view's list with one plain text row per stock, shows the history counts when the result
 * holds data, and passes the first stock on as the diagnosis. A failed request empties the list
 * instead. Tapping a row, like calling openMore, turns a star stock into a Stock and opens its
 * quote page with the given source.
 */
package com.soltetec.newstar.module.quote.select.examine.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lorneza.data.Stock;
import com.nortevio.appframework.BasePresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.quote.select.AIExamineInfo;
import com.sina.ggt.httpprovider.data.quote.select.StarStock;
import com.sina.ggt.httpprovider.data.quote.select.StarStockResult;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.select.examine.view.ExamineView;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the AI diagnosis: the day's star stocks go into the view's list, the first one is the
 * result, and the exam counts go to the history line.
 */
public class ExaminePresenter extends BasePresenter<BaseModel, ExamineView> {

    /**
     * Used as the context of the list's layout manager and to start the quote page; openMore does
     * nothing when it is null.
     */
    private final Activity activity;

    public ExaminePresenter(Activity activity, ExamineView view) {
        super(new BaseModel(), view);
        this.activity = activity;
    }

    public void loadData() {
        view.onLoadStart();
        // onLoadStart is called before the request is made, so the view can show its loading state
        // before any result comes back.
        addSubscription(HttpApiFactory.getGodEyeApi().getAIStarStock("1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<StarStockResult>() {
                    @Override
                    public void onNext(StarStockResult result) {
                        // A null result, null data or null star list all become an empty list, so
                        // showStocks still runs and replaces old rows. For example, an empty star
                        // list gives zero rows and no showResult call.
                        AIExamineInfo info = result == null ? null : result.getResultData();
                        List<StarStock> stars = info == null || info.star == null ? new ArrayList<>() : info.star;
                        showStocks(stars);
                        if (info != null) {
                            // today is turned into text, while total is passed on as it is.
                            view.showHistory(String.valueOf(info.today), info.total);
                        }
                        if (!stars.isEmpty()) {
                            view.showResult(stars.get(0));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // After the base error handling, the list is replaced with an empty one so
                        // rows from an earlier load do not stay on screen.
                        showStocks(new ArrayList<>());
                    }
                }));
    }

    private void showStocks(List<StarStock> stars) {
        RecyclerView list = view.getStockList();
        // Without a list view there is nowhere to show the stocks, and they are dropped.
        if (list == null) {
            return;
        }
        // A new layout manager and adapter are set on each call. The adapter reads the stars list
        // it was built with, so its rows are exactly that list.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                // These padding values are in pixels.
                textView.setPadding(24, 16, 24, 16);
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                StarStock star = stars.get(position);
                ((TextView) holder.itemView).setText(star.name + "  " + star.symbol + "  " + star.getScore());
                holder.itemView.setOnClickListener(v -> openMore(star, "other"));
            }

            @Override
            public int getItemCount() {
                return stars.size();
            }
        });
    }

    /** Opens the star stock's quote page. */
    public void openMore(StarStock starStock, String source) {
        if (starStock == null || activity == null) {
            return;
        }
        Stock stock = new Stock();
        stock.name = starStock.name;
        stock.symbol = starStock.symbol;
        stock.market = starStock.market;
        stock.exchange = starStock.exchange;
        activity.startActivity(QuotationDetailActivity.createStockIntentWithSource(activity, stock, source));
    }
}
