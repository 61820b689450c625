/*
 * Drives a draggable list of Stock rows. Each row has a name and a symbol, a checkbox, a pin
 * button and a drag handle. Binding goes from onBindViewHolder to bindItem, which wires the row's
 * click and touch handlers and styles pinned rows differently. The checked state lives on each
 * Stock's checked flag, and getCheckedStocks rebuilds checkedStocks from those flags. A checkbox
 * toggle on a single row notifies the selection listener. A pin click goes to the stick listener,
 * which must be set before any pin button is clicked. moveItem undoes a drop that lands just above
 * a pinned row.
 */
package com.soltetec.newstar.module.quote.setting.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter<Stock, ItemDragAdapter.OptionalStockSettingViewHolder> implements View.OnTouchListener {

    /**
     * This list is shared and reused. The checkbox handlers add to it and remove from it, and
     * getCheckedStocks rebuilds it, so the Stock.checked flags are what decide the selection.
     */
    private List<Stock> checkedStocks = new ArrayList<>();

    /**
     * This listener is called without a null check, so it must be set through setStickListener
     * before a row's pin button can be clicked.
     */
    OnStickClickListener stickListener;
    OnSelectionChangedListener selectionListener;

    public ItemDragAdapter() {
        // The list starts empty. item_optional_setting is inflated for each row and must contain
        // every id that the holder binds.
        super(R.layout.item_optional_setting, new ArrayList<>());
    }

    @Override
    protected void convert(OptionalStockSettingViewHolder holder, Stock item) {
        bindStock(holder, item);
    }

    protected void bindStock(OptionalStockSettingViewHolder holder, Stock stock){
        holder.checkBox.setChecked(stock.checked);
        holder.stockId.setText(stock.symbol);
        holder.stockName.setText(stock.name);
    }

    public void bindItem(OptionalStockSettingViewHolder holder, int position ){
        // The base binding runs first and reaches convert/bindStock for the texts and the
        // checkbox. The per-row handlers are then replaced. The lambdas capture this item and this
        // position, so a row has to be rebound after the list changes.
        super.onBindViewHolder(holder, position);
        Stock item = getItem(position);
        if (item == null) {
            return;
        }
        // Removes any long-click handler from the row root itself. A drag is tied to the iv_drag
        // handle, as setToggleDragOnLongPress and enableDragItem configure.
        holder.itemView.setOnLongClickListener(null);
        bindCheckBox(holder, item);
        bindCheckboxContainer(holder, item);
        //监听置顶button
        holder.stick.setOnTouchListener(this);
        holder.stick.setOnClickListener(view -> onStickClicked(item, position, view));
        //置顶按钮状态
        if (item != null && item.isTop) {
            applyItemStyle(holder, R.drawable.ggt_bg_stock_list_top_item, R.mipmap.optional_setting_top_checked, View.INVISIBLE);
        } else {
            applyItemStyle(holder, R.drawable.ggt_bg_previous_item, R.mipmap.optional_setting_top, View.VISIBLE);
        }
    }

    private void onStickClicked(Stock stock, int position, View view) {
        stickListener.onStickClick(stock, position);
    }

    @Override
    public void onBindViewHolder(OptionalStockSettingViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the checked pin icon while a finger is down on the pin button and restores the
        // plain icon on up or cancel. Other views passed in are ignored.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.iv_stick) {
                    ImageView imageView = (ImageView) v;
                    imageView.setImageResource(R.mipmap.optional_setting_top_checked);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.iv_stick) {
                    ImageView imageView = (ImageView) v;
                    imageView.setImageResource(R.mipmap.optional_setting_top);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        // Makes iv_drag the drag handle, and the true flag means a long press on that handle
        // starts the drag.
        enableDragItem(itemTouchHelper, R.id.iv_drag, true);
    }

    public List<Stock> getCheckedStocks() {
        // Rebuilds the list in data order from each Stock's flag and returns the same instance
        // every time, so an earlier result changes on the next call. For example, flags [true,
        // false, true] give the first and third stocks.
        checkedStocks.clear();
        for (Stock stock : getData()) {
            if (stock.checked) {
                checkedStocks.add(stock);
            }
        }
        return checkedStocks;
    }

    public void setAllChecked(boolean checked) {
        // Sets the flag on every Stock and mirrors it in checkedStocks, which stays empty when
        // checked is false. notifyDataSetChanged then rebinds every row so the checkboxes follow.
        checkedStocks.clear();
        for (Stock stock : getData()) {
            stock.checked = checked;
        }
        if (checked) {
            checkedStocks.addAll(getData());
        }
        notifyDataSetChanged();
    }

    private void bindCheckboxContainer(OptionalStockSettingViewHolder holder, Stock stock) {
        // A click on the area around the checkbox flips the box in code. A click on the checkbox
        // itself goes to onCheckBoxClicked instead.
        holder.checkboxContainer.setOnClickListener(view -> toggleChecked(holder, stock, view));
    }

    private void toggleChecked(OptionalStockSettingViewHolder viewHolder, Stock stock, View view) {
        // The box is flipped first and its new state is read back, so the flag and the list follow
        // what the checkbox now shows.
        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
        if (viewHolder.checkBox.isChecked()) {
            stock.checked = true;
            checkedStocks.add(stock);
        } else {
            stock.checked = false;
            checkedStocks.remove(stock);
        }
        // Only a single-row toggle notifies the listener; setAllChecked does not.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public void setToggleDragOnLongPress(boolean toggleDragOnLongPress) {
        super.setToggleDragOnLongPress(toggleDragOnLongPress);
        // Also sets the toggle view to iv_drag, so the handle id stays the same whichever of this
        // and enableDragItem runs last.
        setToggleViewId(R.id.iv_drag);
    }

    private void bindCheckBox(OptionalStockSettingViewHolder viewHolder, Stock stock) {
        viewHolder.checkBox.setOnClickListener(view -> onCheckBoxClicked(viewHolder, stock, view));
    }

    private void onCheckBoxClicked(OptionalStockSettingViewHolder viewHolder, Stock stock, View view) {
        // By the time its click listener runs, the CheckBox has already toggled itself, so
        // isChecked gives the new choice.
        if (viewHolder.checkBox.isChecked()) {
            stock.checked = true;
            checkedStocks.add(stock);
        } else {
            stock.checked = false;
            checkedStocks.remove(stock);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public void setStickListener(OnStickClickListener stickListener) {
        this.stickListener = stickListener;
    }

    /**
     * 拖到置顶项上方时，把item移回targetPos
     */
    public void moveItem(int targetPos, int fromPos) {
        // fromPos is where the item was dropped and targetPos is where the drag began. A drop is
        // reverted only if a pinned row directly follows it, and a drop at the last index is
        // always kept. Example with pinned rows A and B in [A, B, C, D]: dragging D from 3 to 1
        // gives [A, D, B, C]. B follows index 1, so D is removed and reinserted at 3, which
        // restores [A, B, C, D].
        if (fromPos >= getData().size() - 1 || !getData().get(fromPos + 1).isTop) {
            //下一项不是置顶项，不移回
        } else {
            Stock stock = getData().get(fromPos);
            getData().remove(fromPos);
            getData().add(targetPos,stock);
        }
        // This runs even when nothing moved, so every row is rebound and its lambdas capture the
        // current positions.
        notifyDataSetChanged();
    }

    private void applyItemStyle(OptionalStockSettingViewHolder holder, int bgResourceId, int iconResourceId, int dragViewVisibility) {
        holder.rootContainer.setBackgroundResource(bgResourceId);
        holder.stick.setImageResource(iconResourceId);
        holder.drag.setVisibility(dragViewVisibility);
    }

    public void setDragging(OptionalStockSettingViewHolder holder, boolean isDragging) {
        // While dragging, the row is raised on API 21 and later, where translationZ exists, and
        // the handle shows the moving icon. Ending the drag restores the drawable saved when the
        // holder was built.
        if (isDragging) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.rootContainer.setTranslationZ(10);
            }
            holder.drag.setImageResource(R.mipmap.optional_setting_moving);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.rootContainer.setTranslationZ(0);
            }
            holder.drag.setImageDrawable(holder.dragIcon);
        }
    }

    /**
     * Views bound by ButterKnife. The ids mix this app's R with com.soltetec.kepler.R, so the item
     * layout must contain all of them.
     */
    public static class OptionalStockSettingViewHolder extends BaseViewHolder {
        @BindView(R.id.check_box)
        public CheckBox checkBox;
        @BindView(com.soltetec.kepler.R.id.tv_stock_name)
        public TextView stockName;
        @BindView(com.soltetec.kepler.R.id.tv_stock_id)
        public TextView stockId;
        @BindView(R.id.iv_stick)
        public ImageView stick;
        @BindView(R.id.iv_drag)
        public ImageView drag;
        @BindView(com.soltetec.kepler.R.id.rl_container)
        public RelativeLayout rootContainer;
        @BindView(R.id.fl_checkbox_container)
        public RelativeLayout checkboxContainer;
        /**
         * The handle's drawable as inflated, saved so that setDragging can restore it after
         * showing the moving icon.
         */
        private Drawable dragIcon;

        public OptionalStockSettingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This read depends on ButterKnife.bind having already filled drag.
            dragIcon = drag.getDrawable();
        }
    }

    public interface OnSelectionChangedListener {

        void onSelectionChanged();
    }

    public interface OnStickClickListener {

        /**
         * position is the adapter position captured when the row was last bound.
         */
        void onStickClick(Stock stock, int position);
    }
}
