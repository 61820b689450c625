// Stand-in for XhsEmoticonsKeyboard (sj.keyboard), written from this project's callers.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A set of pages shown under one tab icon of the emoticon keyboard. */
public class PageSetEntity<T extends PageEntity> {

    protected final String uuid = UUID.randomUUID().toString();
    protected final int mPageCount;
    protected final boolean mIsShowIndicator;
    protected final String mIconUri;
    protected final List<T> mPageEntityList;

    protected PageSetEntity(Builder builder) {
        this.mPageCount = builder.pageCount;
        this.mIsShowIndicator = builder.isShowIndicator;
        this.mIconUri = builder.iconUri;
        @SuppressWarnings("unchecked")
        List<T> pages = (List<T>) builder.pageEntityList;
        this.mPageEntityList = pages;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public int getPageCount() {
        return mPageEntityList == null ? 0 : mPageEntityList.size();
    }

    public List<T> getPageEntityList() {
        return mPageEntityList;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isShowIndicator() {
        return mIsShowIndicator;
    }

    public static class Builder<T extends PageEntity> {
        protected int pageCount;
        protected boolean isShowIndicator = true;
        protected String iconUri;
        protected List<T> pageEntityList = new ArrayList<>();

        public Builder setShowIndicator(boolean showIndicator) {
            isShowIndicator = showIndicator;
            return this;
        }

        public Builder setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        /** A drawable resource as the tab icon. */
        public Builder setIconUri(int iconUri) {
            this.iconUri = "" + iconUri;
            return this;
        }

        public Builder addPageEntity(T pageEntity) {
            pageEntityList.add(pageEntity);
            return this;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public PageSetEntity<T> build() {
            return new PageSetEntity(this);
        }
    }
}
