// Stand-in for XhsEmoticonsKeyboard (sj.keyboard), written from this project's callers.
package sj.keyboard.data;

import java.util.List;

/** A page of emoticons laid out in line rows of row cells, with an optional delete cell. */
public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {

    public enum DelBtnStatus {
        GONE, FOLLOW, LAST;

        public boolean isShow() {
            return !GONE.equals(this);
        }
    }

    private List<T> mEmoticonList;
    private int mLine;
    private int mRow;
    private DelBtnStatus mDelBtnStatus = DelBtnStatus.GONE;

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public void setEmoticonList(List<T> emoticonList) {
        this.mEmoticonList = emoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public void setLine(int line) {
        this.mLine = line;
    }

    /** Cells per line. */
    public int getRow() {
        return mRow;
    }

    public void setRow(int row) {
        this.mRow = row;
    }

    public DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }

    public void setDelBtnStatus(DelBtnStatus delBtnStatus) {
        this.mDelBtnStatus = delBtnStatus;
    }
}
