/*
 * Shows the stocks of one data type in an ItemDragAdapter and lets the user check, pin, reorder
 * and delete them. Stocks are requested from the presenter in onViewCreated, in onUserVisible and
 * on each ReloadDataEvent. showStocks fills the adapter and saves the list. Adapter callbacks come
 * back to this fragment. A selection change refreshes the select-all checkbox and the delete
 * button. A pin click or a confirmed delete goes to the presenter, and the end of a drag saves the
 * new order. The EventBus registration made in onViewCreated is undone in onDestroyView.
 */
package com.soltetec.newstar.module.quote.setting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.BasePresenter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockStorage;
import com.soltetec.newstar.module.quote.setting.adapter.ItemDragAdapter;
import com.soltetec.newstar.module.quote.setting.fragment.model.OptionalSettingModel;
import com.soltetec.newstar.module.quote.setting.fragment.presenter.OptionalSettingPresenter;
import com.soltetec.newstar.module.quote.setting.fragment.view.OptionalSettingView;
import com.soltetec.newstar.provider.dialog.ConfirmDialog;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionalSettingFragment extends NBLazyFragment implements View.OnClickListener, ItemDragAdapter.OnSelectionChangedListener, ItemDragAdapter.OnStickClickListener,
                OptionalSettingView, ConfirmDialog.ConfirmListener {

    @BindView(R.id.rv_optional_setting_fragment)
    RecyclerView recyclerView;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView rightTextContainer;
    @BindView(R.id.tv_select_or_cancel)
    TextView leftTextContainer;
    @BindView(R.id.ll_checkbox_container)
    LinearLayout llCheckboxContainer;
    @BindView(R.id.optional_setting_pc)
    ProgressContent optionalSettingPc;

    private ItemTouchHelper itemTouchHelper;
    private ItemDragAndSwipeCallback dragCallback;

    private ItemDragAdapter adapter;
    /**
     * Key of the stock group shown. It is used both for loading through the presenter and for
     * saving through OptionalStockStorage.
     */
    private String dataType;

    ConfirmDialog deleteDialog;

    private Unbinder unbinder;

    public static OptionalSettingFragment newInstance(String dataType) {
        OptionalSettingFragment fragment = new OptionalSettingFragment();
        Bundle bundle = new Bundle();
        // The data type goes into the arguments Bundle, which Android keeps when it recreates the
        // fragment.
        bundle.putString("optional_stock_data_type", dataType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optional_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This must run before onViewCreated calls loadData, which passes dataType to the
        // presenter.
        readArguments();
        // The adapter has to exist before initViews, which wires it to the drag helper and the
        // RecyclerView and makes the first updateSelectionState call.
        adapter = new ItemDragAdapter();
        initViews();
        initEmptyView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        loadData();
    }

    /**
     * A change of the watch list (e.g. a delete on another group's page) reloads this group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadData(ReloadDataEvent event) {
        loadData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        loadData();
    }

    private void loadData() {
        ((OptionalSettingPresenter) presenter).loadStocks(dataType);
    }

    private void readArguments() {
        // Arguments are read only while dataType is null or empty, so a value already set on this
        // instance is kept when the view is recreated.
        if (Strings.isNullOrEmpty(dataType)) {
            dataType = getArguments().getString("optional_stock_data_type");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public OptionalSettingPresenter newPresenter() {
        return new OptionalSettingPresenter(getActivity(), new OptionalSettingModel(), this);
    }

    private void initViews() {
        // The callback wraps the adapter so that ItemTouchHelper moves items within its data.
        // enableDragItem needs the helper to exist, because the adapter starts drags through it.
        dragCallback = new ItemDragAndSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        //开启拖拽
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(dragListener);
        adapter.setSelectionListener(this);
        // Both this call and enableDragItem route drags to the iv_drag handle.
        adapter.setToggleDragOnLongPress(true);

        adapter.setStickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        llCheckboxContainer.setOnClickListener(this);
        rightTextContainer.setOnClickListener(this);

        // One dialog is reused for every delete, and updateSelectionState overwrites its content
        // text.
        deleteDialog = new ConfirmDialog(getActivity());
        deleteDialog.setConfirmListener(this);
        deleteDialog.setContent(getString(R.string.text_optional_stock_setting_whether_delete_stock));
        deleteDialog.setTitle("");
        deleteDialog.setCancelText(getString(R.string.cancel));
        deleteDialog.setConfirmText(getString(R.string.confirm));

        // With an empty adapter, this leaves select-all unchecked and the delete button disabled.
        updateSelectionState();
    }

    private void initEmptyView() {
        optionalSettingPc.setEmptyImgRes(R.mipmap.empty_logo_no_stock);
    }

    OnItemDragListener dragListener = new OnItemDragListener() {
        // Holds the position where the current drag began, so the end handler can pass it to
        // moveItem as the place to restore the item.
        private int startPosition = 0;

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            adapter.setDragging((ItemDragAdapter.OptionalStockSettingViewHolder) viewHolder, true);
            startPosition = pos;
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // The handle is restored before the data is adjusted. moveItem may put the item back
            // and rebind every row. The order is saved whether or not the drop was reverted.
            adapter.setDragging((ItemDragAdapter.OptionalStockSettingViewHolder) viewHolder, false);
            //调整adapter中数据源
            adapter.moveItem(startPosition, pos);
            //保存自选股顺序
            OptionalStockStorage.saveStocks(dataType, adapter.getData());
        }
    };

    @Override
    public void onSelectionChanged() {
        updateSelectionState();
    }

    private void updateSelectionState() {
        // Select-all counts as checked only when every row is checked and the list is not empty;
        // without the second test, zero rows would give 0 == 0. getCheckedStocks rescans the flags
        // on each call. With no selection the delete button is disabled and greyed out.
        boolean isChecked = false;
        if (adapter.getCheckedStocks().size() == adapter.getItemCount() && adapter.getCheckedStocks().size() != 0) {
            isChecked = true;
        }
        String leftTextValue = isChecked ? getResources().getString(R.string.text_optional_stock_setting_select_all) : getResources().getString(R.string.text_optional_stock_setting_select_all);
        deleteDialog.setContent(getString(R.string.text_optional_stock_setting_whether_delete_stockAll));
        checkBox.setChecked(isChecked);
        leftTextContainer.setText(leftTextValue);

        if (adapter.getCheckedStocks().size() == 0) {
            rightTextContainer.setClickable(false);
            rightTextContainer.setEnabled(false);
            rightTextContainer.setTextColor(Color.parseColor("#FF61697E"));
        } else {
            rightTextContainer.setClickable(true);
            rightTextContainer.setEnabled(true);
            rightTextContainer.setTextColor(Color.parseColor("#FFE63535"));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_checkbox_container) {
            // Selects all unless every row is already checked. For example, 2 of 5 checked selects
            // all, and 5 of 5 clears all. An empty list gives false, so there is nothing to clear.
            boolean toBeChecked = adapter.getCheckedStocks().size() != adapter.getItemCount();
            adapter.setAllChecked(toBeChecked);
            updateSelectionState();
        } else if (v.getId() == R.id.tv_delete) {
            // Nothing is deleted here; the delete runs only on confirmation, in onDeleteConfirmed.
            deleteDialog.show();
        }

    }

    /**
     * 展示自选股列表并保存
     *
     * @param stocks 自选股数据
     */
    public void showStocks(List<Stock> stocks) {
        // The adapter list is replaced before the selection state is worked out, so the counts
        // refer to the new stocks. The list is then saved as given, even when it is null or empty.
        adapter.setNewData(stocks);
        updateSelectionState();
        if (stocks == null || stocks.size() == 0) {
            optionalSettingPc.showEmpty();
        } else {
            optionalSettingPc.showContent();
        }
        OptionalStockStorage.saveStocks(dataType, stocks);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister pairs with the register in onViewCreated, so each view lifetime
        // registers exactly once. unbind then clears the bound view fields.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Passes the stock on together with the adapter position captured when its row was bound.
     */
    @Override
    public void onStickClick(Stock stock, int position) {
        ((OptionalSettingPresenter) presenter).stickStock(stock, position);
    }

    @Override
    public void onDeleteConfirmed() {
        // Records two click events before the delete. The tracking does not affect which stocks
        // are removed.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("delete_stock")
                .withParam("source","股票管理")
                .withParam("source","stock_details")
                .track();
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_optianl_management_delete")
                .track();
        // The list given to deleteStocks is the adapter's shared instance, rebuilt from the Stock
        // flags at the moment of the call.
        adapter.getCheckedStocks();
        ((OptionalSettingPresenter) presenter).deleteStocks(adapter.getCheckedStocks());
    }

    @Override
    public void onDeleteCanceled() {
        // do nothing
    }
}
