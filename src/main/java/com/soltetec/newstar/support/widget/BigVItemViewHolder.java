/*
 * Plain holders whose package-private fields are filled by view binding from the ids in each
 * @BindView annotation. BigVItemNoLiveViewHolder is bound by its _ViewBinding class in this
 * package, which assigns the fields directly, so they must stay non-private.
 */
package com.soltetec.newstar.support.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.soltetec.kepler.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigVItemViewHolder {

    public static class BigVItemNoLiveViewHolder {
        @BindView(com.soltetec.newstar.R.id.tv_no_live_title)
        TextView noLiveTitle;
        @BindView(com.soltetec.newstar.R.id.tv_no_live_description)
        TextView noLiveDescription;
        @BindView(com.soltetec.newstar.R.id.tv_no_live_bt)
        TextView noLiveBtText;
        @BindView(com.soltetec.newstar.R.id.tv_no_live_more)
        TextView noLiveMore;
        /**
         * This id comes from the imported com.soltetec.kepler.R, while the others name
         * com.soltetec.newstar.R. The binding class must use the same id.
         */
        @BindView(R.id.civ_avatar)
        CircleImageView avatar;
    }

    /**
     * Seven views of the live card. Every id is spelled out with com.soltetec.newstar.R because
     * the imported R is the kepler one.
     */
    public static class BigVItemLiveViewHolder {
        @BindView(com.soltetec.newstar.R.id.tv_live_description)
        TextView liveDescription;
        @BindView(com.soltetec.newstar.R.id.tv_live_professor_title)
        TextView liveProfessorTitle;
        @BindView(com.soltetec.newstar.R.id.tv_live_fans)
        TextView liveFans;
        /**
         * Bound as a CircleImageView, so the view with this id in the layout must be one.
         */
        @BindView(com.soltetec.newstar.R.id.civ_live_head_portraits)
        CircleImageView liveHeadImageView;
        @BindView(com.soltetec.newstar.R.id.iv_live_animation)
        ImageView liveAnimationContainer;
        @BindView(com.soltetec.newstar.R.id.tv_live_name)
        TextView liveName;
        @BindView(com.soltetec.newstar.R.id.tv_live_see_number)
        TextView liveSeeNumber;
    }

}
