/*
 * Shows today's position in a header. When its view is created it requests TodayPosition over HTTP
 * and writes the suggestion text, the stock average and a label into three text views. It also
 * owns a ProfitRefresher that starts when the fragment becomes visible to the user and stops when
 * it is hidden. Both refresher callbacks are empty, so the refresher changes nothing on screen.
 * The request subscription is cancelled on destroy.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.module.quote.select.profit.ProfitRefresher;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.TodayPosition;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HotTopFragment extends NBLazyFragment implements ProfitRefresher.Listener {

    private ProfitRefresher presenter;
    private TextView todayProfitView;
    private TextView todaySuggestView;
    private TextView profitLabelView;
    private Subscription requestSubscription;

    public static HotTopFragment newInstance() {
        return new HotTopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_top, container, false);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Relies on presenter having been created in onViewCreated.
        presenter.start();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        presenter.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadTodayPosition();
    }

    private void initViews(View view) {
        presenter = new ProfitRefresher();
        presenter.setListener(this);

        todayProfitView = view.findViewById(R.id.tv_today_profit);
        todaySuggestView = view.findViewById(R.id.tv_today_suggest);
        profitLabelView = view.findViewById(R.id.tv_profit_label);
    }


    private void loadTodayPosition() {
        // Cancels any earlier request so only one response writes to the views.
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }

        requestSubscription = HttpApiFactory.getQuoteListApi()
                .getTodayPosition()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<TodayPosition>>() {

                    @Override
                    public void onNext(Result<TodayPosition> result) {
                        TodayPosition position;
                        // The views are updated only when the result succeeds and carries data;
                        // otherwise they keep their previous text.
                        if (result.isSuccess() && result.data != null && (position = result.data) != null) {
                            // An empty suggestion leaves the existing suggestion text in place.
                            if (!StringUtils.isEmpty(position.getCharacter())) {
                                todaySuggestView.setText(position.getCharacter());
                            }
                            // The stock average is formatted to two decimal places.
                            todayProfitView.setText(QuotationFormatter.formatNumber(position.getStockaverage().doubleValue(), false, 2));
                            profitLabelView.setText(position.getCopywriter());
                        }
                    }
                });
    }


    /**
     * Profit and suggestion updates from the refresher are received but not shown.
     */
    @Override
    public void onProfitChanged(double newProfit) {

    }

    @Override
    public void onSuggestChanged(double score) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the request so its callback no longer writes to this fragment's text views.
        if (requestSubscription!=null){
            requestSubscription.unsubscribe();
        }
    }
}
