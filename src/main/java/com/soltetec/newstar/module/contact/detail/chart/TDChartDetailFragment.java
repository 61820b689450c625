/*
 * Hosts a chart fragment for one symbol inside a plain frame that it builds in code. The frame
 * gets a generated view id, and that id is saved with the fragment's state. After recreation the
 * child fragment manager can then find a container with the same id for the chart it restores. The
 * chart is added only on a fresh start.
 */
package com.soltetec.newstar.module.contact.detail.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.model.CategoryInfo;

/**
 * The chart of one T+D contract (the symbol handed in), on the SSGE exchange.
 */
public class TDChartDetailFragment extends Fragment {

    private static final String KEY_SYMBOL = "contract_symbol";
    private static final String KEY_CONTAINER_ID = "container_id";

    /**
     * Stays View.NO_ID until the first view is built, then is kept across view re-creation and
     * written out in onSaveInstanceState.
     */
    private int containerId = View.NO_ID;

    public static TDChartDetailFragment newInstance(String symbol) {
        TDChartDetailFragment fragment = new TDChartDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SYMBOL, symbol);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Reuses the id saved before recreation, so the restored child chart lands in a container
        // with a matching id.
        if (containerId == View.NO_ID && savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        // On first creation, a fresh id that is unique within the process.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With saved state, the child manager brings back the chart on its own, and adding it
        // again would stack a second chart in the frame.
        if (savedInstanceState == null) {
            CategoryInfo categoryInfo = new CategoryInfo();
            // A fragment made without newInstance has no arguments, so a null symbol is passed on.
            String symbol = getArguments() == null ? null : getArguments().getString(KEY_SYMBOL);
            categoryInfo.setMarketCode("SSGE", symbol);
            categoryInfo.exchange = "SSGE";
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), ChartFragment.newInstance(categoryInfo))
                    .commit();
        }
    }
}
