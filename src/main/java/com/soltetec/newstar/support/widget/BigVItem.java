/*
 * Card view for a live room that sends clicks to an ItemClickListener according to the kind of
 * content and its state. The constructor inflates item_big_v_live into itself and wires the click
 * on fake_root_container. The handler reads liveRoom and itemClickListener only when a click
 * happens, so setItemClick may be called after construction.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.enums.LiveRoomType;
import com.sina.ggt.httpprovider.data.enums.LiveType;

public class BigVItem extends FrameLayout{
    private ItemClickListener itemClickListener;
    private FrameLayout rootContainer;
    private LiveRoom liveRoom;

    public BigVItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_big_v_live, this, true);
        rootContainer = findViewById(R.id.fake_root_container);
        rootContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four checks cannot overlap: exactly one handler runs, chosen by liveRoomType
                // (TEXT or VIDEO) and type (LIVE or RECORDED). A null room, a null listener or any
                // other combination leaves the click unhandled.
                if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.TEXT && liveRoom.type == LiveType.LIVE && itemClickListener != null) {
                    //点击了直播中图文
                    itemClickListener.onTextLiveClick(liveRoom);
                    return;
                }

                if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.TEXT && liveRoom.type == LiveType.RECORDED && itemClickListener != null) {
                    //点击了已结束的图文
                    itemClickListener.onTextRecordedClick(liveRoom);
                    return;
                }

                if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.VIDEO && liveRoom.type == LiveType.LIVE && itemClickListener != null) {
                    //点击了直播中视频
                    itemClickListener.onVideoLiveClick(liveRoom);
                    return;
                }

                if (liveRoom != null && liveRoom.liveRoomType == LiveRoomType.VIDEO && liveRoom.type == LiveType.RECORDED && itemClickListener != null) {
                    //点击了预录制
                    itemClickListener.onVideoRecordedClick(liveRoom);
                    return;
                }

            }
        });
    }

    /**
     * The XML constructor delegates to the three-argument one, so inflation and click wiring are
     * written once.
     */
    public BigVItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Each callback receives the LiveRoom the card holds at the moment of the click.
     */
    public interface ItemClickListener {
        //点击了图文直播
        void onTextLiveClick(LiveRoom liveRoom);
        //点击了图文预录制
        void onTextRecordedClick(LiveRoom liveRoom);
        //点击了视频直播
        void onVideoLiveClick(LiveRoom liveRoom);
        //点击了视频预录制
        void onVideoRecordedClick(LiveRoom liveRoom);
    }

}
