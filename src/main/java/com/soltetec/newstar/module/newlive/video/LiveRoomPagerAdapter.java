/*
 * Pager adapter for the live room's tabs. setData stores the author, room and source tag, which
 * getItem, getCount and getPageTitle read later. A video room gets two pages, comments then
 * previous videos. Any other room gets only the previous-videos page.
 */
package com.soltetec.newstar.module.newlive.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.newlive.comments.CommentsFragment;
import com.soltetec.newstar.module.newlive.previous.PreviousVideoFragment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.RecommendAuthor;

public class LiveRoomPagerAdapter extends FragmentPagerAdapter {

    private RecommendAuthor author;
    private NewLiveRoom room;
    private String sourceTag;

    private String[] titles = new String[]{"互动", "往期"};

    public LiveRoomPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives comments only for a video room. Every other case falls through to
        // previous videos.
        if (position == 0 && isVideoRoom()) {
            return CommentsFragment.newInstance(author, room, "");
        } else {
            // Reads room directly, so setData must supply a non-null room before pages are
            // created.
            return PreviousVideoFragment.Companion.newInstance(room.getRoomId(), room.getPeriodNo(),sourceTag);
        }
    }

    @Override
    public int getCount() {
        // isVideoRoom is false when room is null, so before setData there is one page.
        return isVideoRoom() ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // In a video room, position 1 always maps to the second title.
        if (position == 1){
            return titles[1];
        }
        // Without a video room the only page is the previous-videos page
        return titles[(position) + (isVideoRoom()?0:1)];
    }

    /**
     * Only stores the values. Call this before the pager asks for its count or pages.
     */
    public void setData(RecommendAuthor author, NewLiveRoom room, String sourceTag) {
        this.author = author;
        this.room = room;
        this.sourceTag = sourceTag;
    }

    private boolean isVideoRoom() {
        return room != null && room.isVideoLive();
    }
}
