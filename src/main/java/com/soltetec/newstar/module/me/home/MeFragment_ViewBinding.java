/*
 * Binds views from an inflated layout into a MeFragment's fields and routes clicks on thirteen of
 * them to the fragment's functionItemClick method. The constructor looks up each view by id and
 * casts it where the field needs a specific type. It also keeps every clickable view in one of
 * this binding's own fields, so that unbind can detach the listeners later. unbind clears the
 * fragment's 23 view fields and all thirteen listeners, then sets target to null, so a second call
 * throws.
 */
package com.soltetec.newstar.module.me.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.DinBoldTextView;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.support.widget.SwipeLoopViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and set to null by the first unbind,
     * which is how a repeated unbind is detected.
     */
    private MeFragment target;
    /**
     * Each of the thirteen click fields exists only so unbind can reach the view and remove its
     * listener. For six of them, the fragment also holds the same View object in a typed field.
     */
    private View onlineConsultationClick;
    private View rlSimulateClick;
    private View rlLoginClick;
    private View rlUnregisterTradeClick;
    private View tvReceiveMoneyClick;
    private View tvCompetitionSimulationClick;
    private View rlSettingClick;
    private View rlInventFriendClick;
    private View rlFeedbackClick;
    private View ivBackTopClick;
    private View rlHeadLoginClick;
    private View rlFocusContainerClick;
    private View rlOptionalContainerClick;

    /**
     * source must be a root that contains every id used below. Utils.findRequiredView fails with
     * an exception whose message includes the quoted field or method description, so a missing id
     * shows up here at bind time and not later as a null field.
     */
    public MeFragment_ViewBinding(MeFragment meFragment, View source) {
        this.target = meFragment;
        View view;
        // The first two ids come from com.soltetec.kepler.R and the rest from com.soltetec.newstar.R. All
        // of them must exist in the one layout passed as source.
        meFragment.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", SwipeLoopViewPager.class);
        meFragment.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
        meFragment.circleImageView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.civ_head_portrait, "field 'circleImageView'", CircleImageView.class);
        meFragment.scrollView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.nsv_root_view, "field 'scrollView'", NestedScrollView.class);
        // The fragment field is a plain View, so there is no cast. The same object also goes into
        // onlineConsultationClick for unbinding.
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_online_reference, "field 'onlineConsultationView' and method 'functionItemClick'");
        meFragment.onlineConsultationView = view;
        this.onlineConsultationClick = view;
        // All thirteen listeners capture meFragment and forward to the same functionItemClick,
        // passing the clicked view. The fragment therefore tells the sources apart from that view,
        // not from which listener fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        // The divider is bound as a plain View and gets no listener, so it has no click field and
        // unbind only clears the fragment field.
        meFragment.openAccountDividerView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.view_open_account_divider, "field 'openAccountDividerView'");
        meFragment.rlTitleBarTop = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rl_title_bar_top, "field 'rlTitleBarTop'", RelativeLayout.class);
        meFragment.tvFocusNum = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_focus_num, "field 'tvFocusNum'", TextView.class);
        meFragment.tvOptionalNum = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_optional_num, "field 'tvOptionalNum'", TextView.class);
        meFragment.rvList = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rv_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_simulate, "field 'rlSimulate' and method 'functionItemClick'");
        // Lookup and cast are done in separate steps. The uncast View is kept for the listener,
        // and castView checks that the layout really uses a RelativeLayout for this id.
        meFragment.rlSimulate = Utils.castView(view, com.soltetec.newstar.R.id.rl_simulate, "field 'rlSimulate'", RelativeLayout.class);
        this.rlSimulateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_login, "field 'rlLogin' and method 'functionItemClick'");
        meFragment.rlLogin = Utils.castView(view, com.soltetec.newstar.R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
        this.rlLoginClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        // These fields are typed as the custom MediumBoldTextView, so the layout must declare that
        // widget class for these ids or the typed lookup fails.
        meFragment.tvUserName = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_user_name, "field 'tvUserName'", MediumBoldTextView.class);
        meFragment.tvPersonalCenter = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_personal_center, "field 'tvPersonalCenter'", MediumBoldTextView.class);
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_unregister_trade, "field 'rlUnregisterTrade' and method 'functionItemClick'");
        meFragment.rlUnregisterTrade = Utils.castView(view, com.soltetec.newstar.R.id.rl_unregister_trade, "field 'rlUnregisterTrade'", RelativeLayout.class);
        this.rlUnregisterTradeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        meFragment.llSimulateAll = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_simulate_all, "field 'llSimulateAll'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_receive_money, "field 'tvReceiveMoney' and method 'functionItemClick'");
        meFragment.tvReceiveMoney = Utils.castView(view, com.soltetec.newstar.R.id.tv_receive_money, "field 'tvReceiveMoney'", TextView.class);
        this.tvReceiveMoneyClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        // Same rule as above: these two ids must be DinBoldTextView widgets in the layout.
        meFragment.tvAllAssets = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_all_assets, "field 'tvAllAssets'", DinBoldTextView.class);
        meFragment.tvTodayRecord = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_today_record, "field 'tvTodayRecord'", DinBoldTextView.class);
        meFragment.tvLeaderBoard = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_leader_board, "field 'tvLeaderBoard'", TextView.class);
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_competition_simulation, "field 'tvCompetitionSimulation' and method 'functionItemClick'");
        meFragment.tvCompetitionSimulation = Utils.castView(view, com.soltetec.newstar.R.id.tv_competition_simulation, "field 'tvCompetitionSimulation'", TextView.class);
        this.tvCompetitionSimulationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        meFragment.rlAssets = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rl_assets, "field 'rlAssets'", RelativeLayout.class);
        meFragment.tvNameSimulate = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_name_simulate, "field 'tvNameSimulate'", TextView.class);
        // From here on, the description names only the method. These views have no fragment field,
        // and this binding holds the only reference kept for them.
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_setting, "method 'functionItemClick'");
        this.rlSettingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_invent_friend, "method 'functionItemClick'");
        this.rlInventFriendClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_feedback, "method 'functionItemClick'");
        this.rlFeedbackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_back_top, "method 'functionItemClick'");
        this.ivBackTopClick = view;
        // Setting the listener through the field or through the local variable makes no
        // difference, because both refer to the same view.
        this.ivBackTopClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_head_login, "method 'functionItemClick'");
        this.rlHeadLoginClick = view;
        this.rlHeadLoginClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_focus_container, "method 'functionItemClick'");
        this.rlFocusContainerClick = view;
        this.rlFocusContainerClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_optional_container, "method 'functionItemClick'");
        this.rlOptionalContainerClick = view;
        this.rlOptionalContainerClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                meFragment.functionItemClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        MeFragment meFragment = this.target;
        if (meFragment != null) {
            // target is cleared before anything else, so any later call fails the null check above
            // and reaches the throw.
            this.target = null;
            meFragment.viewPager = null;
            meFragment.name = null;
            meFragment.circleImageView = null;
            meFragment.scrollView = null;
            meFragment.onlineConsultationView = null;
            meFragment.openAccountDividerView = null;
            meFragment.rlTitleBarTop = null;
            meFragment.tvFocusNum = null;
            meFragment.tvOptionalNum = null;
            meFragment.rvList = null;
            meFragment.rlSimulate = null;
            meFragment.rlLogin = null;
            meFragment.tvUserName = null;
            meFragment.tvPersonalCenter = null;
            meFragment.rlUnregisterTrade = null;
            meFragment.llSimulateAll = null;
            meFragment.tvReceiveMoney = null;
            meFragment.tvAllAssets = null;
            meFragment.tvTodayRecord = null;
            meFragment.tvLeaderBoard = null;
            meFragment.tvCompetitionSimulation = null;
            meFragment.rlAssets = null;
            meFragment.tvNameSimulate = null;
            // Setting the listener to null drops the anonymous listener, and with it that
            // listener's captured reference to the fragment.
            this.onlineConsultationClick.setOnClickListener(null);
            this.onlineConsultationClick = null;
            this.rlSimulateClick.setOnClickListener(null);
            this.rlSimulateClick = null;
            this.rlLoginClick.setOnClickListener(null);
            this.rlLoginClick = null;
            this.rlUnregisterTradeClick.setOnClickListener(null);
            this.rlUnregisterTradeClick = null;
            this.tvReceiveMoneyClick.setOnClickListener(null);
            this.tvReceiveMoneyClick = null;
            this.tvCompetitionSimulationClick.setOnClickListener(null);
            this.tvCompetitionSimulationClick = null;
            this.rlSettingClick.setOnClickListener(null);
            this.rlSettingClick = null;
            this.rlInventFriendClick.setOnClickListener(null);
            this.rlInventFriendClick = null;
            this.rlFeedbackClick.setOnClickListener(null);
            this.rlFeedbackClick = null;
            this.ivBackTopClick.setOnClickListener(null);
            this.ivBackTopClick = null;
            this.rlHeadLoginClick.setOnClickListener(null);
            this.rlHeadLoginClick = null;
            this.rlFocusContainerClick.setOnClickListener(null);
            this.rlFocusContainerClick = null;
            this.rlOptionalContainerClick.setOnClickListener(null);
            this.rlOptionalContainerClick = null;
            return;
        }
        // Reached only when unbind runs a second time, or after target has already been cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
