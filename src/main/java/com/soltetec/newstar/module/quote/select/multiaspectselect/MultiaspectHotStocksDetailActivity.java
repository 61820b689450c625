/*
 * Shows the bull/bear stock-selection screen: a title bar, three filter check boxes, and a
 * two-pane stock list driven by a StockListAdapter inside an OrientationsRecyclerView. A
 * MultiaspectPresenter loads pages and pushes results back through public methods such as
 * showStocks, showError and toggleCheckBox. Each time scrolling stops, live quotes are subscribed
 * for the visible rows, and the next page is requested when the end of the list is near. StockItem
 * events update single rows only between onResume and onPause, while the activity is registered on
 * EventBus. A check-box click becomes a filter index from 0 to 2 for presenter.toggleFilter.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.dialog.ConfirmDialog;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.statistics.StatisticsHelper;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.dialog.DialogHelperKt;
import com.soltetec.newstar.support.widget.LoginDialog;
import com.soltetec.newstar.support.widget.OrientationsRecyclerView;
import com.soltetec.newstar.support.widget.RedCheckBox;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多空选股
 */
public class MultiaspectHotStocksDetailActivity extends NBBaseActivity<MultiaspectPresenter> implements
        ProgressContent.ProgressItemClickListener, MultiaspectView, StockListAdapter.ContentActionListener,
        ConfirmDialog.ConfirmListener,RedCheckBox.RedCheckBoxListener{
    @BindView(com.soltetec.kepler.R.id.title_bar)
    TitleBar titleBar;
    @BindView(com.soltetec.kepler.R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.orv)
    OrientationsRecyclerView orientationsRecyclerView;
    @BindView(R.id.cb_whfl)
    RedCheckBox redCheckBoxHeavyVolume;
    @BindView(R.id.cb_zjlr)
    RedCheckBox redCheckBoxCapitalInflow;
    @BindView(R.id.cb_dtqs)
    RedCheckBox redCheckBoxBullMarket;

    private StockListAdapter stockAdapter;
    private StockLayoutManagerHolder layoutManagerHolder;
    /** 页面是否可见 */
    private boolean resumed;
    private Unbinder unbinder;

    @Override
    protected MultiaspectPresenter createPresenter() {
        // Goes through the protected factory method so that a subclass can supply another
        // presenter.
        return createMultiaspectPresenter();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MultiaspectHotStocksDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multia_spect_hot_stocks_detail);
        StatusBarUtils.setTranslucent(this);
        // The binding must come after setContentView, because the views are looked up in the
        // inflated layout. The Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleBar.getTvTitle().setTextColor(Color.WHITE);
        titleBar.setTitleBarBgColor(Color.TRANSPARENT);
        DialogHelperKt.setupRuleTitleBar(titleBar, this);
        initRecyclerView();

        //多空选股复选框点击回调
        bindCheckBoxListeners();

        //进度条
        progressContent.setProgressItemClickListener(this);
        // The first page is requested only once the list, check boxes and progress listener are
        // set up.
        presenter.loadStocks();
    }

    /**
     * 选股复选框点击回调
     */
    private void bindCheckBoxListeners() {
        redCheckBoxHeavyVolume.setRedCheckBoxClickListener(this);
        redCheckBoxCapitalInflow.setRedCheckBoxClickListener(this);
        redCheckBoxBullMarket.setRedCheckBoxClickListener(this);
    }

    /**
     * 列表
     */
    private void initRecyclerView() {
        stockAdapter = new StockListAdapter();
        stockAdapter.setListener(this);
        layoutManagerHolder = new StockLayoutManagerHolder(getApplicationContext());
        orientationsRecyclerView.setAdapters(stockAdapter, layoutManagerHolder);

        orientationsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops, the live-quote subscription is moved to the rows now
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleQuotations(resumed, stockAdapter.getPageIndex(),
                            (LinearLayoutManager) layoutManagerHolder.getLayoutManager());
                }
                //判断是否在加载更多数据
                if (!presenter.isLoading() && stockAdapter != null && stockAdapter.getDataSize() > 0 && newState == RecyclerView
                        .SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads more when the last visible row is within two of the data's end; for
                    // example, with 20 items and the last visible index at 18, 20 - 18 = 2
                    // triggers a load.
                    if (stockAdapter.getDataSize() - lastVisibleItem <= 2) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void updateProgressState() {
        // Switches between the empty view and the content based only on how many items the adapter
        // holds.
        if (stockAdapter.getDataSize() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    @Override
    public void onRetry() {
        progressContent.showProgress();
        presenter.loadStocks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(StockItem stockEvent) {
        // Events that arrive before the adapter exists, or that carry no stock, are dropped, as
        // are events whose stock cannot be turned into a Quotation.
        if (stockAdapter == null || stockEvent.stock == null) {
            return;
        }
        Quotation quotation = QuoteUtils.updateQuotation(stockEvent.stock, null);
        if (quotation == null) {
            return;
        }
        stockAdapter.updateItem(quotation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the EventBus calls balanced and
        // limits pushed updates to the foreground.
        EventBus.getDefault().register(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views, then empties the adapter's data.
        unbinder.unbind();
        stockAdapter.clear();
    }

    /**
     * Protected so that a subclass can replace the repository or presenter.
     */
    protected MultiaspectPresenter createMultiaspectPresenter() {
        return new MultiaspectPresenter(new MultiaspectRepository(), this);
    }

    @Override
    public void onFirstLoad() {
        //什么都不做
    }

    @Override
    public void onPageEnd() {
        //什么都不做
    }

    public void showProgress() {
        progressContent.showProgress();
    }

    public void showError() {
        progressContent.showError();
    }

    public void loadMore() {
        presenter.loadStocks();
    }

    public void showStocks(List<Quotation> stocks) {
        stockAdapter.setData(stocks);
        // New data changes which rows are visible, so the live subscription is renewed before the
        // progress state is updated.
        presenter.subscribeVisibleQuotations(resumed, stockAdapter.getPageIndex(),
                (LinearLayoutManager) layoutManagerHolder.getLayoutManager());
        updateProgressState();
    }

    public void reloadData() {
        // The presenter's state is reset before the list is cleared and the first page is
        // requested again.
        refreshPresenter();
        resetAndReload();
    }

    public void toggleCheckBox(int index) {
        //更新选股UI数据
        if(index==0){
            redCheckBoxHeavyVolume.setCheckState(!redCheckBoxHeavyVolume.isChecked());
        }else if(index==1){
            redCheckBoxCapitalInflow.setCheckState(!redCheckBoxCapitalInflow.isChecked());
        }else if(index==2){
            redCheckBoxBullMarket.setCheckState(!redCheckBoxBullMarket.isChecked());
        }
    }


    public void showContent() {
        progressContent.showContent();
    }

    public void showFooterLoading() {
        startLoadingAnimation();
    }

    public void hideFooterLoading() {
        stopLoadingAnimation();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void trackFilterClick(String filter) {
        StatisticsHelper.onEvent(this, 15, "click_duokong_button");
    }

    public void showHelpDialog() {
        new LoginDialog(this).show();
    }

    private void refreshPresenter() {
        presenter.reset();
    }


    private void resetAndReload() {
        stockAdapter.clear();
        presenter.loadStocks();
    }

    public void startLoadingAnimation() {
        // The loading image sits inside a footer row of the left list and can be absent, so both
        // animation methods stop early when it is not found.
        if (getLoadingView() == null) {
            return;
        }

        getLoadingView().setVisibility(View.VISIBLE);
        getLoadingView().setImageResource(R.drawable.anim_loading);
        // This cast relies on anim_loading being an AnimationDrawable, which the image was just
        // set to.
        AnimationDrawable animationDrawable = (AnimationDrawable) getLoadingView().getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public void stopLoadingAnimation() {
        if (getLoadingView() == null) {
            return;
        }
        Drawable drawable = getLoadingView().getDrawable();

        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        getLoadingView().setVisibility(View.INVISIBLE);
    }

    private ImageView getLoadingView() {
        if (orientationsRecyclerView == null) {
            return null;
        }
        // Searched again on every call, because the footer row is a list item that can be recycled
        // or off screen.
        View headView = orientationsRecyclerView.getLeftTitleRecyclerView().findViewById(R.id.iv_refresh_foot);
        if (headView != null) {
            return (ImageView) headView;
        }
        return null;
    }

    @Override
    public void onStockClick(Quotation quotation) {
        // Opens the detail screen with this screen's source tag, xuangu_dkxg.
        Intent intent = QuotationDetailActivity.createIntent(this, QuoteUtils.toStockWithEi(quotation),
                "xuangu_dkxg");
        startActivity(intent);
    }

    @Override
    public void onAddOptionalClick(Quotation quotation) {
        ToastUtils2.show(NBApplication.getInstance().getResources().getString(R.string.text_added));
        // The Stock is given only the market, which is all that getQuoteType and getMarketCategory
        // receive for tracking.
        Stock stock = new Stock();
        stock.market = quotation.market;
        trackAddOptional(quotation, stock);
    }

    /**
     * 跟踪埋点
     */
    private void trackAddOptional(Quotation quotation, Stock stock) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("add_optional")
                .withParam("select_source", "duokong")
                .withParam("source", "xuangu_dkxg")
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .withParam("title", quotation.name)
                .withParam("code", quotation.code)
                .track();
    }

    @OnClick(R.id.tv_question)
    public void onQuestionClick(View view) {
        //查看多空选股帮助
        String title = "多空选股";
        // Opens the web help page for the bullAndBear topic.
        startActivity(WebViewIntents.selectStockHotExplainIntent(this, title, "bullAndBear"));

    }

    /**
     * 多空选股复选框点击回调
     */
    @Override
    public void onCheckBoxClick(RedCheckBox checkBox) {
        int index;

        //根据复选框确定筛选项
        if(checkBox.getId()== R.id.cb_whfl){
            index=0;
        }else if(checkBox.getId()==R.id.cb_zjlr){
            index=1;
        }else{
            index=2;
        }

        presenter.toggleFilter(this,index,checkBox.isChecked());
    }

}
