// Stand-in for XhsEmoticonsKeyboard (sj.keyboard), written from this project's callers.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/**
 * A set of emoticon pages built from one emoticon list: each page takes line x row cells (one less
 * when the delete cell sits in the last place).
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    final int mLine;
    final int mRow;
    final EmoticonPageEntity.DelBtnStatus mDelBtnStatus;
    final List<T> mEmoticonList;

    @SuppressWarnings("unchecked")
    public EmoticonPageSetEntity(Builder builder) {
        super(builder);
        this.mLine = builder.line;
        this.mRow = builder.row;
        this.mDelBtnStatus = builder.delBtnStatus;
        this.mEmoticonList = builder.emoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public int getRow() {
        return mRow;
    }

    public EmoticonPageEntity.DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public static class Builder<T> extends PageSetEntity.Builder<EmoticonPageEntity> {

        protected int line;
        protected int row;
        protected EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        protected ArrayList<T> emoticonList;
        protected PageViewInstantiateListener pageViewInstantiateListener;

        public Builder setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder setShowDelBtn(EmoticonPageEntity.DelBtnStatus showDelBtn) {
            delBtnStatus = showDelBtn;
            return this;
        }

        public Builder setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
            this.pageViewInstantiateListener = pageViewInstantiateListener;
            return this;
        }

        @Override
        public Builder setIconUri(String iconUri) {
            super.setIconUri(iconUri);
            return this;
        }

        @Override
        public Builder setIconUri(int iconUri) {
            super.setIconUri(iconUri);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public EmoticonPageSetEntity<T> build() {
            int emoticonSetSum = emoticonList == null ? 0 : emoticonList.size();
            int perPage = line * row - (delBtnStatus.isShow() ? 1 : 0);
            if (perPage <= 0) {
                perPage = Math.max(emoticonSetSum, 1);
            }
            pageCount = (int) Math.ceil((double) emoticonSetSum / perPage);
            int start = 0;
            for (int i = 0; i < pageCount; i++) {
                int end = Math.min(start + perPage, emoticonSetSum);
                EmoticonPageEntity<T> pageEntity = new EmoticonPageEntity<>();
                pageEntity.setLine(line);
                pageEntity.setRow(row);
                pageEntity.setDelBtnStatus(delBtnStatus);
                pageEntity.setEmoticonList(new ArrayList<>(emoticonList.subList(start, end)));
                pageEntity.setIPageViewInstantiateItem(pageViewInstantiateListener);
                pageEntityList.add(pageEntity);
                start = end;
            }
            return new EmoticonPageSetEntity<T>(this);
        }
    }
}
