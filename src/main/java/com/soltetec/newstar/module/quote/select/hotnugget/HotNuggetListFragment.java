/*
 * Shows the stocks through an adapter created with the fragment. HotNuggetPresenter, built with a
 * new HotNuggetModel, decides what to load and calls back through the HotNuggetView methods.
 * onViewCreated wires up the list, the retry action and the three filter boxes. The view callbacks
 * depend on that having run, since they use progressContent, which is set there. Each box reports
 * its index in the filter array and its checked state to the presenter.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * The hot-nugget stock list with its three filters (样本, 盈利, 免费); a row opens the stock.
 */
public class HotNuggetListFragment extends NBLazyFragment<HotNuggetPresenter> implements HotNuggetView {

    private ProgressContent progressContent;
    private final BaseQuickAdapter<Quotation, BaseViewHolder> adapter =
            new BaseQuickAdapter<Quotation, BaseViewHolder>(R.layout.item_hot_nugget_stock, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, Quotation item) {
                    helper.setText(R.id.tv_stock_name, item.name);
                    helper.setText(R.id.tv_stock_code, item.code);
                    // A null price is formatted as 0 rather than being passed on.
                    helper.setText(R.id.tv_stock_price, QuotationFormatter.formatNumber(item.now == null ? 0 : item.now, false, 2));
                }
            };

    public static HotNuggetListFragment newInstance() {
        return new HotNuggetListFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hot_nugget_list;
    }

    @Override
    protected HotNuggetPresenter createPresenter() {
        return new HotNuggetPresenter(new HotNuggetModel(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            // If there is no item at the tapped position, the tap opens nothing.
            Quotation quotation = adapter.getItem(position);
            if (quotation != null) {
                startActivity(QuotationDetailActivity.createIntent(getActivity(), quotation, "hot_nugget"));
            }
        });
        progressContent = view.findViewById(R.id.progress_content);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                presenter.refreshData();
            }
        });
        int[] filters = {R.id.cb_filter_sample, R.id.cb_filter_profit, R.id.cb_filter_free};
        for (int i = 0; i < filters.length; i++) {
            // The index is copied into a final local so that each lambda keeps its own value: the
            // sample box sends 0, profit sends 1 and free sends 2.
            final int index = i;
            CheckBox box = view.findViewById(filters[i]);
            box.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.setFilter(index, isChecked));
        }
    }

    @Override
    public void showQuotations(List<Quotation> quotations) {
        adapter.setNewData(quotations);
        progressContent.showContent();
    }

    @Override
    public void showLoading() {
        // Full-screen progress appears only when nothing is listed yet; a reload over existing
        // rows leaves them on screen.
        if (adapter.getData().isEmpty()) {
            progressContent.showProgress();
        }
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        // The old rows are cleared as well, so a later showLoading sees empty data and shows
        // full-screen progress.
        adapter.setNewData(new ArrayList<>());
        progressContent.showEmpty();
    }
}
