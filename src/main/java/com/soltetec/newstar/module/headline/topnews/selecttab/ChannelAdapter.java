/*
 * Backs a channel-picker grid with two sections, the user's channels and the remaining channels,
 * each under its own header. Both lists come from the caller and are changed in place. Adapter
 * positions map as 0 = my header, 1 to my size = my channels, my size + 1 = other header, then the
 * other channels. Outside edit mode, tapping one of my channels reports its index to the
 * EditModeListener, and tapping another channel moves it into my list when a listener is set. In
 * edit mode, taps move channels between the sections, with an animated snapshot when a channel
 * leaves my list. A long press enters edit mode and starts an ItemTouchHelper drag, and
 * onItemMoved reorders my list as the drag goes on.
 */
package com.soltetec.newstar.module.headline.topnews.selecttab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.model.TabBean;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.DensityUtil;

import java.util.List;

/**
 * 频道适配器
 */

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemMoveListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final LayoutInflater inflater;
    private final ItemTouchHelper itemTouchHelper;

    /**
     * The caller's lists are used directly: every move removes from one list and inserts into the
     * other, so the caller sees the new order without a copy.
     */
    private final List<TabBean> myChannels;
    private final List<TabBean> otherChannels;
    /**
     * Changed only through enterEditMode and exitEditMode, which rebind every item so header
     * hints, icons and colours switch together.
     */
    private boolean editing;

    /**
     * Time of the last ACTION_DOWN on one of my channels in edit mode, reset to 0 on up or cancel;
     * onMyChannelTouch compares against it to decide when to start a drag.
     */
    private long touchDownTime;

    private EditModeListener listener;

    public void setListener(EditModeListener listener) {
        this.listener = listener;
    }

    public ChannelAdapter(Context context, final ItemTouchHelper touchHelper,
                          List<TabBean> myChannels, List<TabBean> otherChannels) {
        inflater = LayoutInflater.from(context);
        itemTouchHelper = touchHelper;
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        switch (viewType) {
            // 我的栏目标题
            case 0:
                return new MyColumnHeaderViewHolder(inflater.inflate(R.layout.item_my_channel_header, parent, false));

            // 我的栏目
            case 1:
                final MyChannelViewHolder stableHolder = new MyChannelViewHolder(inflater.inflate(R.layout.item_my_channel, parent, false));
                // The click handler reads the holder's adapter position when the click happens,
                // since the holder's position changes as channels move.
                stableHolder.itemView.setOnClickListener(view -> onMyChannelClick(stableHolder, parent, view));

                stableHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final RecyclerView recyclerView = (RecyclerView) parent;
                        // Stable channels are counted, and positions 1 to that count are treated
                        // as fixed, which requires stable channels to sit at the front of
                        // myChannels. With 3 stable channels, long presses on positions 1 to 3 are
                        // consumed without any drag.
                        int normalCount = 0;
                        for (TabBean tabBean : myChannels) {
                            if (tabBean.isStable()) {
                                normalCount++;
                            }
                        }
                        if (stableHolder.getAdapterPosition() <= normalCount) {
                            return true;
                        }
                        if (!editing) {
                            enterEditMode();

                            // The listener hears about edit mode only when the view at position 0
                            // is the RecyclerView's first child, that is, when the my-channels
                            // header is attached at the top; otherwise findViewByPosition gives
                            // null or a different view.
                            View topView = recyclerView.getLayoutManager().findViewByPosition(0);
                            View firstView = recyclerView.getChildAt(0);

                            if (firstView == topView){
                                if (listener != null){
                                    listener.setEditMode(editing);
                                }
                            }
                        }
                        // The drag starts even on the long press that just switched into edit
                        // mode.
                        itemTouchHelper.startDrag(stableHolder);
                        return true;
                    }
                });
                stableHolder.container.setOnTouchListener((view, motionEvent) -> onMyChannelTouch(stableHolder, view, motionEvent));
                return stableHolder;
            // 其他栏目标题
            case 2:
                return new OtherColumnHeaderViewHolder(inflater.inflate(R.layout.item_other_channel_header, parent, false));
            // 其他栏目
            case 3:
                final OtherChannelViewHolder otherHolder = new OtherChannelViewHolder(inflater.inflate(R.layout.item_other, parent, false));
                otherHolder.itemView.setOnClickListener(view -> onOtherChannelClick(otherHolder, view));
                return otherHolder;
            default:
                break;

        }
        // getItemViewType only yields 0 to 3, so this is not reached through the adapter.
        return null;
    }

    /**
     * Returns false in every case, so the view's own click and long-click handling still get the
     * events. In edit mode, a move more than 100 ms after the down starts a drag, so a press
     * followed by a slide reorders without waiting for a long press.
     */
    private boolean onMyChannelTouch(MyChannelViewHolder stableHolder, View view, MotionEvent motionEvent) {
        if (!editing) {
            return false;
        }
        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDownTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (System.currentTimeMillis() - touchDownTime > 100L) {

                    itemTouchHelper.startDrag(stableHolder);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * In edit mode the channel just moves; outside it, the move and the setEditModeAt(false, -1)
     * call happen only when a listener is set, and otherwise the tap does nothing.
     */
    private void onOtherChannelClick(OtherChannelViewHolder otherHolder, View view) {
        //编辑模式 需要进行添加操作
        if (editing) {
            moveOtherToMy(otherHolder);


        } else {
            if (listener != null) {
                moveOtherToMy(otherHolder);
                listener.setEditModeAt(false,-1);
            }
        }
    }

    private void onMyChannelClick(final MyChannelViewHolder stableHolder, final ViewGroup parent, final View view) {

        // adapterPosition - 1 is the index into myChannels, since the header takes position 0;
        // outside edit mode that index is what the listener gets.
        int adapterPosition = stableHolder.getAdapterPosition();
        int normalCount = 0;
        for (TabBean tabBean : myChannels) {
            if (tabBean.isStable()) {
                normalCount++;
            }
        }
        if (editing) {
            //除固定栏目外 其他位置可进行移除操作
            if (adapterPosition <= normalCount) {
                return;
            }
            final RecyclerView recyclerView = (RecyclerView) parent;

            // Position my size + 2 holds the first other channel before removal, and its top-left
            // gives the animation's landing spot. When it is not an attached child (scrolled away
            // or not laid out), indexOfChild returns a negative value and the channel moves with
            // no animation.
            View firstVisibleItem = recyclerView.getLayoutManager()
                    .findViewByPosition(myChannels.size() + 2);
            final View nextView = recyclerView.getLayoutManager()
                    .findViewByPosition(adapterPosition);
            if (recyclerView.indexOfChild(firstVisibleItem) < 0) {
                moveMyToOther(stableHolder);
                return;
            }

            int x;
            int y;
            // Requires a GridLayoutManager. If (my size - 1) is a multiple of spanCount, the
            // removal empties the last row of my section, and the target becomes the top-left of
            // the view at my size + 1, the other header. For example, with spanCount 3 and 7
            // channels, 6 % 3 == 0, and removing one leaves two full rows. In every other case the
            // first other cell's top-left is used.
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            if ((myChannels.size() - 1) % spanCount == 0) {
                View itemView = recyclerView.getLayoutManager()
                        .findViewByPosition(myChannels.size() + 2 - 1);
                x = itemView.getLeft();
                y = itemView.getTop();
            } else {
                x = firstVisibleItem.getLeft();
                y = firstVisibleItem.getTop();
            }
            // The coordinates are read before moveMyToOther because its notify calls shift
            // positions; nextView, the tapped cell, is animated after the data has moved.
            moveMyToOther(stableHolder);

            animateItemToTarget(recyclerView, nextView, x, y);
        } else {
            if (listener != null) {
                listener.setEditModeAt(true, adapterPosition - 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyColumnHeaderViewHolder) {
            if (editing) {
                ((MyColumnHeaderViewHolder) holder).label.setText("长按拖动排序，点击移除栏目");
            } else {
                ((MyColumnHeaderViewHolder) holder).label.setText("点击进入栏目，长按拖动排序");
            }
        } else if (holder instanceof OtherColumnHeaderViewHolder) {
            if (editing) {
                ((OtherColumnHeaderViewHolder) holder).label.setText("点击添加栏目");
            } else {
                ((OtherColumnHeaderViewHolder) holder).label.setText("点击进入栏目");
            }
        } else if (holder instanceof MyChannelViewHolder) {
            MyChannelViewHolder stableHolder = ((MyChannelViewHolder) holder);
            // Index is position - 1 because the header takes position 0.
            TabBean tab = myChannels.get(position - 1);
            stableHolder.label.setText(tab.getNewsName());
            // Margins depend on the column within the section, so cells are re-laid out whenever
            // their index changes.
            stableHolder.container.setLayoutParams(createItemLayoutParams(stableHolder.itemView.getResources(), position - 1));
            if (editing) {//编辑模式
                // In edit mode, stable channels show no edit icon and use dimmed colours, marking
                // them as neither removable nor movable.
                if (tab.isStable()) {
                    //不可删除和移动状态
                    stableHolder.editIcon.setVisibility(View.GONE);
                    if (tab.isSelect()) {
                        stableHolder.container.setBackgroundResource(R.drawable.bg_channel_selected_default);
                        stableHolder.label.setTextColor(Color.parseColor("#803D7DFF"));
                    } else {
                        stableHolder.container.setBackgroundResource(R.drawable.bg_channel_normal);
                        stableHolder.label.setTextColor(Color.parseColor("#FFCCCCCC"));
                    }
                } else {
                    stableHolder.editIcon.setVisibility(View.VISIBLE);
                    if (tab.isSelect()) {
                        stableHolder.container.setBackgroundResource(R.drawable.bg_channel_selected);
                        stableHolder.label.setTextColor(Color.parseColor("#FF3D7DFF"));
                    } else {
                        stableHolder.container.setBackgroundResource(R.drawable.bg_channel_normal);
                        stableHolder.label.setTextColor(Color.parseColor("#FF333333"));
                    }
                }
            } else {//非编辑模式
                stableHolder.editIcon.setVisibility(View.GONE);
                if (tab.isSelect()) {

                    stableHolder.container.setBackgroundResource(R.drawable.bg_channel_selected);
                    stableHolder.label.setTextColor(Color.parseColor("#FF3D7DFF"));

                } else {
                    stableHolder.container.setBackgroundResource(R.drawable.bg_channel_normal);
                    stableHolder.label.setTextColor(Color.parseColor("#FF333333"));
                }
            }
        } else if (holder instanceof OtherChannelViewHolder) {
            OtherChannelViewHolder otherHolder = (OtherChannelViewHolder) holder;
            // Other channels start after my channels and both headers; for example, with 5 of my
            // channels, position 8 maps to other index 1.
            TabBean tab = otherChannels.get(position - myChannels.size() - 2);
            otherHolder.label.setText(tab.getNewsName());
            otherHolder.container.setLayoutParams(createItemLayoutParams(otherHolder.itemView.getResources(), position - myChannels.size() - 2));

            if (editing) {
                otherHolder.icon.setVisibility(View.VISIBLE);
            } else {
                otherHolder.icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds full-width cells 40 dp high with a 12 dp bottom margin. The column index % 3 gets 16
     * dp on the outer edge and 6 dp on inner sides: index 0 gives left 16 and right 6, index 1
     * gives 6 and 6, and index 2 gives 6 and 16. This assumes three columns per row.
     */
    private LinearLayoutCompat.LayoutParams createItemLayoutParams(final Resources resources, int index) {

        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dp2px(resources, 40));

        params.bottomMargin = (int) DensityUtil.dp2px(resources, 12);

        int mod = index % 3;
        if (0 == mod) {
            params.leftMargin = (int) DensityUtil.dp2px(resources, 16);
            params.rightMargin = (int) DensityUtil.dp2px(resources, 6);
        } else if (1 == mod) {
            params.leftMargin = (int) DensityUtil.dp2px(resources, 6);
            params.rightMargin = (int) DensityUtil.dp2px(resources, 6);
        } else {
            params.leftMargin = (int) DensityUtil.dp2px(resources, 6);
            params.rightMargin = (int) DensityUtil.dp2px(resources, 16);
        }
        return params;
    }

    /**
     * Adds a bitmap snapshot of itemView to the RecyclerView's parent, slides it to (endX, endY),
     * and hides the real cell until the slide ends.
     */
    private void animateItemToTarget(final RecyclerView recyclerView, final View itemView, final int endX, final int endY) {
        final ViewGroup parent = (ViewGroup) recyclerView.getParent();
        final ImageView dragImage = createDragImage(parent, recyclerView, itemView);

        // The offsets run from the cell's current left/top to the target; for example, left 300
        // and top 120 with a target of (20, 260) translate by (-280, 140).
        final Animation animation = createTranslateAnimation(endX - itemView.getLeft(), endY - itemView.getTop());

        itemView.setVisibility(View.INVISIBLE);
        dragImage.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fill-after keeps the snapshot at its end point until it is removed here;
                // visibility is restored only if the cell is still INVISIBLE.
                parent.removeView(dragImage);
                if (itemView.getVisibility() == View.INVISIBLE) {
                    itemView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void moveMyToOther(MyChannelViewHolder stableHolder) {
        int adapterPosition = stableHolder.getAdapterPosition();
        // The index is adapterPosition - 1; the call is dropped when that index points past the
        // end of my list.
        if (adapterPosition - 0 - 1 > myChannels.size() - 1) {
            return;
        }
        TabBean tabBean = myChannels.get(adapterPosition - 0 - 1);
        myChannels.remove(adapterPosition - 0 - 1);

        // The removed channel becomes the first entry of the other list.
        otherChannels.add(0, tabBean);
        // After the removal my size is one less, so my size + 2 is the first other slot. For
        // example, with 5 channels and a tap on position 5, the list shrinks to 4 and the item
        // moves to 6, just below the other header at 5.
        notifyItemMoved(adapterPosition, 0 + myChannels.size() + 2);
        // Rebinding from the old position onward refreshes the header hints and column margins of
        // the shifted cells.
        notifyItemRangeChanged(adapterPosition, getItemCount() - 1);
    }

    /**
     * 从其它分类移动到我的分类中。
     */
    private void moveOtherToMy(final OtherChannelViewHolder se) {
        // Returns -1 when the holder's index lies past the end of the other list.
        final int position = transferOtherToMy(se);

        if (position == -1) {
            return;
        }
        // The channel was appended, so its new position equals the new my size. For example, with
        // 4 channels and a tap on position 7 (other index 1), my list grows to 5, the item moves
        // from 7 to 5, and the other header lands at 6.
        notifyItemMoved(position, myChannels.size() - 1 + 1);
        notifyItemRangeChanged(position, getItemCount() - 1);
    }

    /**
     * Removes the channel from the other list, appends it to my list, and returns its adapter
     * position from before the move, or -1 if the index is out of range.
     */
    private int transferOtherToMy(OtherChannelViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition - myChannels.size() - 2 > otherChannels.size() - 1) {
            return -1;
        }
        TabBean tabBean = otherChannels.get(adapterPosition - myChannels.size() - 2);
        otherChannels.remove(adapterPosition - myChannels.size() - 2);

        myChannels.add(tabBean);
        return adapterPosition;
    }

    private ImageView createDragImage(final ViewGroup parent, final RecyclerView recyclerView, final View itemView) {
        // The old cache is destroyed first so the snapshot reflects the cell's current drawing;
        // the bitmap is taken before caching is turned off again.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);

        final ImageView dragImage = new ImageView(recyclerView.getContext());
        Bitmap dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());

        dragImage.setImageBitmap(dragBitmap);
        itemView.setDrawingCacheEnabled(false);

        int[] itemViewLocation = new int[2];
        itemView.getLocationOnScreen(itemViewLocation);

        int[] recyclerViewLocation = new int[2];
        recyclerView.getLocationOnScreen(recyclerViewLocation);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dragBitmap.getWidth(), dragBitmap.getHeight());
        // The left margin is the cell's screen x, and the top is the cell's screen y minus the
        // RecyclerView's screen y. FrameLayout params mean the parent is used as a FrameLayout.
        layoutParams.setMargins(itemViewLocation[0], itemViewLocation[1] - recyclerViewLocation[1], 0, 0);
        parent.addView(dragImage, layoutParams);
        return dragImage;
    }

    /**
     * Moves from zero to the given absolute pixel offsets over 360 ms, and keeps the end position
     * afterwards.
     */
    private TranslateAnimation createTranslateAnimation(float endX, float endY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, endX,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, endY);
        animation.setDuration(360l);
        animation.setFillAfter(true);
        return animation;
    }

    public void enterEditMode() {
        editing = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds 2 for the two headers, so with empty lists the adapter still shows both headers.
        return myChannels.size() + otherChannels.size() + 2;
    }

    /**
     * With no channels of mine, position 1 equals my size + 1 and becomes the other header.
     */
    @Override
    public int getItemViewType(int position) {

        // 0: 我的栏目标题, 1: 我的栏目, 2: 其他栏目标题, 3: 其他栏目
        if (0 == position) {
            return 0;
        }
        if (position == myChannels.size() + 1) {
            return 2;
        }
        if (position > 0 && position < myChannels.size() + 1) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Both positions must lie in my section. The channel is taken from index from - 1 and
     * reinserted at index to - 1, and the cells in between are rebound so their margins match
     * their new columns. For example, moving 2 to 5 shifts index 1 to index 4 and rebinds 4 items
     * starting at 2.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        TabBean tabBean = myChannels.get(fromPosition - 0 - 1);
        myChannels.remove(fromPosition - 0 - 1);
        myChannels.add(toPosition - 0 - 1, tabBean);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
    }

    static class MyColumnHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public MyColumnHeaderViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tvMyColumnLabel);
        }
    }

    static class OtherColumnHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public OtherColumnHeaderViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tvOtherColumnLabel);
        }
    }

    /**
     * Selection state on the label follows the DragStateAware callbacks, so a selector-based label
     * can style itself while the holder is picked up.
     */
    static class MyChannelViewHolder extends RecyclerView.ViewHolder implements DragStateAware {
        private final LinearLayoutCompat container;
        private final TextView label;
        private final AppCompatImageView editIcon;

        public MyChannelViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.llMyChannel);
            label = view.findViewById(R.id.tvChannelLabel);
            editIcon = view.findViewById(R.id.ivEditTypeIcon);
        }

        @Override
        public void onItemSelected() {
            label.setSelected(true);
        }

        @Override
        public void onItemCleared() {
            label.setSelected(false);
        }
    }

    static class OtherChannelViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayoutCompat container;
        private final TextView label;
        private final ImageView icon;

        public OtherChannelViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivOtherIcon);
            label = view.findViewById(R.id.tvChannelLabel);
            container = view.findViewById(R.id.llOtherChannel);
        }
    }
}
