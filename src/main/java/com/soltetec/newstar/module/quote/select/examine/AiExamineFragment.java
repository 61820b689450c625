/*
 * Runs a stock diagnosis screen. When the view is created it binds the views, styles the title
 * bar, records the circle's starting margin, asks the presenter to load data and fills a footer
 * from online config. Scrolling past the header height switches the title bar between a
 * transparent style with white icons and a white style with dark text. Taps on the code field or
 * the exam button open search in the AI-examine mode. When the presenter calls showResult, the
 * circle is centred and spun while the rate text counts, then the circle slides back and the
 * result fades in.
 */
package com.soltetec.newstar.module.quote.select.examine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.logutil.Logger;
import com.nortevio.stock.chart.util.FormatUtils;
import com.nortevio.support.core.utils.DisplayUtils;
import com.lorneza.data.Stock;
import com.google.android.material.appbar.AppBarLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBBaseFragment;
import com.soltetec.newstar.base.support.util.NumberFormatter2;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.module.quote.select.examine.presenter.ExaminePresenter;
import com.soltetec.newstar.module.quote.select.examine.view.ExamineView;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchMode;
import com.soltetec.newstar.provider.finder.FinderPointManager;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.utils.AppBarUtils;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.dialog.DialogHelperKt;
import com.soltetec.newstar.support.widget.ExamNumTextView;
import com.soltetec.newstar.support.widget.ExamRaiseRateAnimTextView;
import com.sina.ggt.httpprovider.data.quote.select.StarStock;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AiExamineFragment extends NBBaseFragment implements View.OnClickListener, ExamineView {

    private TextView codeText;
    private TextView examButton;
    private ImageView outerCircle;
    private ImageView innerCircle;
    private RecyclerView stockList;
    private View circleLayout;
    private View resultLayout;
    private TextView nameText;
    private TextView contentText;
    private TextView scoreText;
    private ExamRaiseRateAnimTextView percentText;
    private TextView moreText;
    private NestedScrollView scrollView;
    private ExamNumTextView examNumText;
    private TextView resultText;
    private TextView bottomInfoText;
    private TextView historyText;

    /**
     * Holds the last slide-and-fade set. It is cancelled before a new one is built and again in
     * onDestroy.
     */
    private AnimatorSet animatorSet;

    /**
     * Both rotations are created lazily on the first result and reused for every later result.
     */
    private RotateAnimation clockwiseAnim;
    private RotateAnimation counterClockwiseAnim;

    /**
     * Left margin from the layout, captured before any animation. The slide returns to it, and the
     * cancel handler restores it.
     */
    private int initialLeftMargin;
    /**
     * The circle's own LayoutParams object, changed in place and then passed back through
     * setLayoutParams so the new margin is applied.
     */
    private ViewGroup.MarginLayoutParams circleParams;
    private AppBarLayout appBarLayout;
    private TitleBar titleBar;
    /**
     * Pixel threshold on scrollY that decides which title bar style is shown.
     */
    private float headerHeight;

    /**
     * Stays null until the first showResult. The "more" click is ignored while it is null.
     */
    private StarStock starStock;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ai_examine;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int titleBgColor = getResources().getColor(android.R.color.transparent);
        int appBarColor = getResources().getColor(R.color.common_brand_blue);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.common_search_header_height);
        appBarLayout = view.findViewById(com.soltetec.kepler.R.id.app_bar_layout);
        titleBar = view.findViewById(com.soltetec.kepler.R.id.title_bar);
        circleLayout = view.findViewById(R.id.layout_circle);
        resultLayout = view.findViewById(R.id.layout_result);
        outerCircle = view.findViewById(R.id.iv_outter_circle);
        innerCircle = view.findViewById(R.id.iv_inner_circle);
        scoreText = view.findViewById(R.id.tv_score);
        percentText = view.findViewById(com.soltetec.kepler.R.id.tv_percent);
        nameText = view.findViewById(com.soltetec.kepler.R.id.tv_name);
        contentText = view.findViewById(com.soltetec.kepler.R.id.tv_content);
        moreText = view.findViewById(R.id.tv_more);
        stockList = view.findViewById(R.id.rv_stock);
        stockList.setFocusableInTouchMode(false);
        stockList.requestFocus();
        scrollView = view.findViewById(R.id.nsv_view);
        codeText = view.findViewById(com.soltetec.kepler.R.id.tv_code);
        examButton = view.findViewById(com.soltetec.kepler.R.id.tv_exam);
        examNumText = view.findViewById(R.id.tv_exam_num);
        historyText = view.findViewById(R.id.tv_history_examine);
        resultText = view.findViewById(R.id.tv_exam_result);
        moreText.setOnClickListener(this);
        codeText.setOnClickListener(this);
        examButton.setOnClickListener(this);
        // The cast picks the NestedScrollView listener type for the lambda. The root view is
        // passed along so the handler can find the title bar.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateTitleBar(view, v, scrollX, scrollY, oldScrollX, oldScrollY));
        bottomInfoText = view.findViewById(R.id.tv_bottom_info);

        // initCircleLayout must run before any showResult, because startAnimations reads
        // circleParams and initialLeftMargin. Running it ahead of loadData covers a presenter that
        // answers at once.
        setupTitleBar(titleBgColor, appBarColor);
        initCircleLayout();
        ((ExaminePresenter) presenter).loadData();
        loadBottomInfo();
    }

    /**
     * Runs on every scroll event and reapplies the full style each time. For example, with a 200px
     * header, scrollY 199 keeps the transparent style and 200 switches to white.
     */
    private void updateTitleBar(View rootView, NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        TitleBar titleBar = rootView.findViewById(com.soltetec.kepler.R.id.title_bar);
        if (scrollY < headerHeight) {
            titleBar.resetTitleColor();
            titleBar.setLeftIcon(R.mipmap.ic_back_wht);
            // Colour int 0 is fully transparent, so the status bar lets the blue app bar show
            // through.
            setStatusBarColor(0);
            setStatusBarTextColor(false);
            titleBar.setTitleIcon(getResources().getDrawable(R.mipmap.ic_strategy_stock_question_color));
            titleBar.setTitleBarBgColor(0);
        } else {
            titleBar.setTitleColor(Color.parseColor("#333333"));
            titleBar.setLeftIcon(R.mipmap.ic_back_black);
            setStatusBarColor(Color.WHITE);
            setStatusBarTextColor(true);
            titleBar.setTitleIcon(getResources().getDrawable(R.mipmap.ic_strategy_stock_question));
            titleBar.setTitleBarBgColor(Color.WHITE);
        }
    }

    private void loadBottomInfo() {
        String info = OnlineConfigUtils.getAiBottomText(getActivity());
        // Skips both an empty value and the literal text "null", so the footer's layout text stays
        // in those cases.
        if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
            bottomInfoText.setText(info);
        }
    }

    private void setupTitleBar(int titleBgColor, int appBarColor) {
        StatusBarUtils.applyImmersive(getActivity());
        titleBar.getTvTitle().setTextColor(Color.WHITE);
        titleBar.setTitleBarBgColor(titleBgColor);
        setStatusBarColor(titleBgColor);
        // The app bar gets the brand blue while the title bar and status bar stay transparent over
        // it.
        AppBarUtils.setAppBarColor(appBarLayout, appBarColor);
        DialogHelperKt.setupRuleTitleBar(titleBar, getActivity());
    }

    /**
     * The code field and the exam button open the same search and differ only in the event name
     * sent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.soltetec.kepler.R.id.tv_code) {
            openSearch();
            SensorsBaseEvent.onEvent("click_zhengu_input");
        } else if (id == com.soltetec.kepler.R.id.tv_exam) {
            openSearch();
            SensorsBaseEvent.onEvent("click_zhengu_button");
        } else if (id == R.id.tv_more && starStock != null) {
            ((ExaminePresenter) presenter).openMore(starStock, "other");
            trackStockCard(starStock);
        }
    }

    /**
     * Builds a throwaway Stock with only market and symbol, just so QuoteUtils can derive the
     * quote type and market category for the event.
     */
    private void trackStockCard(StarStock stockBean) {
        Stock stock = new Stock();
        stock.market = stockBean.market;
        stock.symbol = stockBean.symbol;
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_zhengu_stockcard")
                .withParam("position", "zhengu_head")
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("code", stockBean.symbol)
                .withParam("title", stockBean.stock)
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .track();
    }

    private void openSearch() {
        // Builds a search intent in AI_EXAMINE mode with source "other" and hands it to the
        // navigator together with two page labels.
        StockEntryNavigator.openZhenguMainPage((NBBaseActivity) getActivity(), SearchActivity.newIntent(getContext(), SearchMode.AI_EXAMINE, "other"), "大数据诊股主页", "立即诊股");
    }

    /**
     * Hides the result panel at alpha 0 until the fade in startAnimations shows it.
     */
    private void initCircleLayout() {
        circleParams = (ViewGroup.MarginLayoutParams) circleLayout.getLayoutParams();
        initialLeftMargin = circleParams.leftMargin;
        resultLayout.setAlpha(0f);
    }

    public ExaminePresenter newPresenter() {
        return new ExaminePresenter(getActivity(), this);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public RecyclerView getStockList() {
        return stockList;
    }

    /**
     * The exam count is always updated. The history line changes only for non-empty text, so an
     * empty value leaves the previous text in place.
     */
    @Override
    public void showHistory(String num, String history) {
        examNumText.setNumber(num);
        if (TextUtils.isEmpty(history)) {
            return;
        }
        String historyExamine = getContext().getResources().getString(R.string.history_examine, history);
        historyText.setText(historyExamine);
    }

    @Override
    public View createErrorView() {
        // Inflating with a null parent means the XML root's layout params take effect only once
        // the caller attaches the view.
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_error_view_new, null, false);
    }

    @Override
    public View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_view_new, null, false);
    }


    @Override
    public void showResult(StarStock bean) {
        trackDiagnose(bean.getStock());
        nameText.setText(bean.getStock());
        starStock = bean;
        startAnimations(bean);
    }

    /**
     * Sends the current time in milliseconds and the stock name. Any exception from the tracker is
     * logged and swallowed, so showing the result goes on.
     */
    private void trackDiagnose(String diagnoseStock) {
        Map<String, String> diagnoseStockParams = new HashMap<>();
        diagnoseStockParams.put("diagnose_time", String.valueOf(System.currentTimeMillis()));
        diagnoseStockParams.put("stock_name", diagnoseStock);
        try {
            FinderPointManager.getInstance().trackEvent("stock_diagnose", diagnoseStockParams);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Cancelling the old set fires its cancel handler, which snaps the circle back and sets the
     * result to alpha 1. The next lines then hide the result and recentre the circle for the new
     * run.
     */
    private void startAnimations(StarStock bean) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        resultLayout.setAlpha(0f);
        circleLayout.setVisibility(View.VISIBLE);
        // Center the circle first; it slides back to its original margin afterwards
        circleParams.leftMargin = DisplayUtils.getScreenWidth(getActivity()) / 2 - circleLayout.getMeasuredWidth() / 2;
        circleLayout.setLayoutParams(circleParams);

        if (clockwiseAnim == null) {
            // One full turn every 1600 ms at constant speed, repeating until cancelled. The inner
            // ring runs 360 to 0, so it turns the other way.
            clockwiseAnim = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            clockwiseAnim.setDuration(1600);
            clockwiseAnim.setInterpolator(new LinearInterpolator());
            clockwiseAnim.setRepeatCount(Animation.INFINITE);
        }
        if (counterClockwiseAnim == null) {
            counterClockwiseAnim = new RotateAnimation(360f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            counterClockwiseAnim.setRepeatCount(Animation.INFINITE);
            counterClockwiseAnim.setInterpolator(new LinearInterpolator());
            counterClockwiseAnim.setDuration(1600);
        }
        outerCircle.startAnimation(clockwiseAnim);
        innerCircle.startAnimation(counterClockwiseAnim);

        // The score is formatted with 0 decimal places.
        scoreText.setText(FormatUtils.format(bean.getScore(), 0));
        resultText.setText(bean.getDescription());
        // The profit passes through BigDecimal and its string form before NumberFormatter2 formats
        // it for the rate text.
        BigDecimal bigDecimal = new BigDecimal(bean.profit);
        percentText.setRaiseRate(NumberFormatter2.format("" + bigDecimal));
        // The rings stop when the rate text's own animation ends, not when the animator set ends,
        // so the spin length follows that animation.
        percentText.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clockwiseAnim.cancel();
                counterClockwiseAnim.cancel();
            }
        });

        // The 1600 ms slide from the centred margin back to initialLeftMargin runs first, then a
        // 1600 ms fade of the result, 3200 ms in all.
        animatorSet = new AnimatorSet();
        ValueAnimator leftMarginAnim = ValueAnimator.ofInt(circleParams.leftMargin, initialLeftMargin).setDuration(1600);
        leftMarginAnim.addUpdateListener(this::updateCircleMargin);

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(1600);
        alphaAnim.addUpdateListener(this::updateResultAlpha);

        animatorSet.playSequentially(leftMarginAnim, alphaAnim);
        // Only cancellation jumps to the final layout here. A normal end needs no handler, because
        // the two animators already finish at those values.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                circleLayout.setAlpha(1);
                resultLayout.setAlpha(1f);
                circleParams.leftMargin = initialLeftMargin;
                circleLayout.setLayoutParams(circleParams);
            }
        });

        // The rate animation and the animator set start together, so the spin and the slide begin
        // at the same moment.
        percentText.startAnimation();
        animatorSet.start();
    }

    private void updateResultAlpha(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        resultLayout.setAlpha(alpha);
    }

    /**
     * Each frame writes the animated margin into the shared params and reapplies them, which
     * triggers a new layout pass.
     */
    private void updateCircleMargin(ValueAnimator animation) {
        int margin = (int) animation.getAnimatedValue();
        circleParams.leftMargin = margin;
        circleLayout.setLayoutParams(circleParams);
    }

    /**
     * Cancels every running animation so their listeners stop touching the views once the fragment
     * is destroyed. The null checks cover animations that were never created and a view that was
     * never bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (clockwiseAnim != null) {
            clockwiseAnim.cancel();
        }
        if (counterClockwiseAnim != null) {
            counterClockwiseAnim.cancel();
        }
        if (percentText != null) {
            percentText.cancelAnimation();
        }
    }
}
