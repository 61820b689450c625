// Stand-in for XhsEmoticonsKeyboard (sj.keyboard), written from this project's callers.
package sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.utils.imageloader.ImageLoader;

/**
 * The cells of one emoticon page: its emoticons, then empty cells, and the delete cell last (when
 * the page shows one). A display listener binds the cells when set; otherwise each cell shows its
 * emoticon's image and reports taps to the click listener.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final EmoticonPageEntity mEmoticonPageEntity;
    protected final EmoticonClickListener mOnEmoticonClickListener;
    protected final ArrayList<T> mData = new ArrayList<>();
    protected EmoticonDisplayListener mOnDisPlayListener;
    protected int mDelbtnPosition = -1;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        this.mContext = context;
        this.mEmoticonPageEntity = emoticonPageEntity;
        this.mOnEmoticonClickListener = onEmoticonClickListener;
        List<T> list = emoticonPageEntity.getEmoticonList();
        if (list != null) {
            mData.addAll(list);
        }
    }

    public void setOnDisPlayListener(EmoticonDisplayListener displayListener) {
        this.mOnDisPlayListener = displayListener;
    }

    @Override
    public int getCount() {
        int count = mData.size();
        if (mEmoticonPageEntity.getDelBtnStatus().isShow()) {
            if (mEmoticonPageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST) {
                count = mEmoticonPageEntity.getLine() * mEmoticonPageEntity.getRow();
            } else {
                count = count + 1;
            }
            mDelbtnPosition = count - 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isDelBtn(int position) {
        return position == mDelbtnPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LinearLayout root = new LinearLayout(mContext);
            root.setGravity(Gravity.CENTER);
            int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(mContext);
            int imageSize = (int) (28 * mContext.getResources().getDisplayMetrics().density);
            root.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));
            viewHolder.rootView = root;
            viewHolder.ly_root = root;
            viewHolder.iv_emoticon = image;
            root.setTag(viewHolder);
            convertView = root;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        boolean isDelBtn = isDelBtn(position);
        Object item = getItem(position);
        if (mOnDisPlayListener != null) {
            mOnDisPlayListener.onBindView(position, parent, viewHolder, item, isDelBtn);
        } else {
            bindView(viewHolder, item, isDelBtn);
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private void bindView(ViewHolder viewHolder, final Object item, final boolean isDelBtn) {
        viewHolder.iv_emoticon.setImageDrawable(null);
        if (item instanceof EmoticonEntity) {
            try {
                ImageLoader.getInstance(mContext).displayImage(((EmoticonEntity) item).getIconUri(), viewHolder.iv_emoticon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null && (item != null || isDelBtn)) {
                    mOnEmoticonClickListener.onEmoticonClick(item, 0, isDelBtn);
                }
            }
        });
    }

    /** A cell's views: the tappable root, its layout and the emoticon image. */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
    }
}
