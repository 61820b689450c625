/*
 * Backs one page of the emoji grid. Each emoji key becomes a square ImageView whose drawable is
 * looked up by emotion type and key, and one extra trailing cell shows the delete icon.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.utils.EmojiResources;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    private List<String> items;
    private int emotionType;

    private int itemSize = 0;

    public EmojiGridAdapter(List<String> emojis, int itemSize, int emotionType) {
        this.items = emojis;
        this.itemSize = itemSize;
        this.emotionType = emotionType;
    }

    @Override
    public int getCount() {
        // One more than the key count, to make room for the delete cell. With 20 keys the grid
        // shows 21 cells, and position 20 is delete.
        return items.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return getEmoji(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getEmoji(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new ImageView is built on every call and the recycled view is not reused. Padding is a
        // fifth of the cell size on each side, so a 113 px cell leaves 22 px margins.
        ImageView imageView = new ImageView(viewGroup.getContext());
        imageView.setPadding(itemSize / 5, itemSize / 5, itemSize / 5, itemSize / 5);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        // 最后一项是删除按钮
        if(position == getCount() - 1){
            imageView.setImageResource(R.drawable.compose_emotion_delete);
        }else{
            String key = items.get(position);
            imageView.setImageResource(EmojiResources.getDrawableRes(emotionType, key));
        }
        return imageView;
    }

}
