/*
 * Shows the search screen's home state: a banner, a three-column grid of hot quotations, and a
 * child list fragment holding either search history or, in chat mode, the user's optional stocks.
 * SearchHomePresenter is built with a chat flag read from the hosting SearchActivity and pushes
 * data in through the SearchHomeView callbacks. The host must be both a SearchActivity and a
 * SearchStrategy, because it supplies the grid adapter and the result fragment. Stock lists pass
 * through filterStocks and then markAddedStocks before the result fragment sees them, and the
 * clear-history row hides that fragment again.
 */
package com.soltetec.newstar.module.search.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorneza.data.Stock;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchMode;
import com.soltetec.newstar.module.search.SearchStrategy;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultStockFragment;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.SearchHistory;
import com.soltetec.newstar.support.widget.recyclerview.GridItemDecoration;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

/**
 * Description: Search home fragment
 */
public class SearchHomeFragment extends NBLazyFragment implements View.OnClickListener, SearchHomeView {
    private Unbinder unbinder;
    @BindView(R.id.rc_hot_search)
    RecyclerView recyclerView;
    @BindView(R.id.rl_clear_history)
    RelativeLayout rlClear;

    @BindView(R.id.iv_ad_img)
    ImageView ivAdImg;
    @BindView(R.id.ll_hot)
    LinearLayout ll_hot;

    @BindView(R.id.tv_chat)
    TextView tvChart;
    @BindView(R.id.empty_choose)
    FrameLayout emptyChoose;

    @BindView(R.id.tv_clear_search_history)
    TextView tvClearSearchHistory;

    /**
     * Supplied by the host activity in initView; showSearchStocks, showOptionalStocks and onClick
     * use it directly, so they rely on initView having run.
     */
    private BaseSearchResultListFragment resultFragment;
    private LinearLayoutManager layoutManager;
    private HotStockAdapter hotAdapter;

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return null;
    }

    @Override
    public SearchHomePresenter createPresenter() {
        return  newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    public SearchHomePresenter newPresenter() {
        // Chat mode is fixed when the presenter is built: it is true only when the host's usage
        // equals SearchMode.CHAT. The cast throws ClassCastException if the host is not a
        // SearchActivity.
        return new SearchHomePresenter(new SearchHomeModel(), this, ((SearchActivity) getActivity()).getUsage()==SearchMode.CHAT);
    }
    private void initView() {
        // Both the adapter and the result fragment come from the host, cast to SearchStrategy, so
        // the host decides which list UI this screen uses.
        hotAdapter = ((SearchStrategy) getActivity()).getHotStockAdapter();
        resultFragment = ((SearchStrategy) getActivity()).getResultFragment();
        // Hot quotations are laid out three per row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.addItemDecoration(new GridItemDecoration(getContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hotAdapter);
        //搜索结果列表
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace with a fixed tag puts a single result fragment in the container; the later show
        // and hide calls all act on this instance.
        transaction.replace(R.id.fl_stock_history_container, resultFragment, SearchResultStockFragment.class.getName()).commit();

        //清除扫过的
        rlClear.setOnClickListener(this);

        // In chat mode the header label is changed and both clear-history controls are hidden,
        // because the list then holds optional stocks instead of history.
        if(((SearchActivity) getActivity()).getUsage()==SearchMode.CHAT){
            tvChart.setText("我的自选");
            rlClear.setVisibility(View.GONE);
            tvClearSearchHistory.setVisibility(View.GONE);
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings live until the fragment's view is destroyed. A second unbind throws, since the
        // binder clears its target on the first call.
        unbinder.unbind();
    }

    @Override
    public void showBanner(BannerData bannerData) {
        ivAdImg.setVisibility(View.VISIBLE);
        // The image takes the full screen width and a height of (width + 0.1) / 4.2 truncated to
        // int; on a 1080-pixel screen that is 1080.1 / 4.2 ≈ 257.2, so 257. The same placeholder
        // shows while loading and on failure.
        ImageLoader2.with(this).load(bannerData.image).apply(new RequestOptions().override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 4.2))).placeholder(R.mipmap.bg_default_banner_godeye).error(R.mipmap.bg_default_banner_godeye).into(ivAdImg);
        // The lambda captures this banner, so each showBanner call replaces the click target with
        // the latest data.
        ivAdImg.setOnClickListener((view)-> this.onBannerClick(bannerData,view));
    }

    private void onBannerClick(BannerData data, View v){
        // The banner is opened before tracking, with banner_search as the source tag.
        BannerHandler.Companion.openBanner(data,getActivity(),"banner_search");
        trackBannerClick(data);
    }
    private void trackBannerClick(BannerData bannerData) {
        // Rank is always 1 because the model hands over only the first banner of the list.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_banner")
                .withParam("rank", "1")
                .withParam("title", bannerData.title)
                .withParam("url", bannerData.link)
                .withParam("position", "search")
                .track();
    }

    @Override
    public void showQuotations(List<Quotation> quotationList) {
        // A null or empty list hides the whole hot section instead of leaving an empty grid.
        if (quotationList == null || quotationList.size() == 0) {

            ll_hot.setVisibility(View.GONE);
        } else {

            ll_hot.setVisibility(View.VISIBLE);
            hotAdapter.setNewData(quotationList);
        }
    }

    @Override
    public void showSearchStocks(List<Stock> stockList) {
        // Filtering may return a new list, so the result is reassigned before marking; marking
        // edits the Stock objects in place.
        stockList = filterStocks(stockList);
        markAddedStocks(stockList);
        // An empty history hides only the clear row; the result fragment keeps whatever it showed
        // before.
        if (stockList == null || stockList.size() == 0) {
            rlClear.setVisibility(View.GONE);
        } else {
            rlClear.setVisibility(View.VISIBLE);
            // The fragment is shown again here because onClick hides it when history is cleared;
            // without this, later non-empty history would stay invisible.
            if(resultFragment.isAdded() && resultFragment.isHidden())
            {
                getChildFragmentManager().beginTransaction().show(resultFragment).commit();
            }

            resultFragment.showSearchResult(stockList);
        }
    }

    @Override
    public void showOptionalStocks(List<Stock> stockList) {
        stockList = filterStocks(stockList);
        markAddedStocks(stockList);
        // Unlike history, the optional list always makes the result fragment visible, and its
        // result text is turned off before choosing between the list and the empty placeholder.
        if(resultFragment.isAdded() && resultFragment.isHidden())
        {
            getChildFragmentManager().beginTransaction().show(resultFragment).commit();
        }

        resultFragment.showResultText(false);
        // An empty list swaps in the emptyChoose placeholder; a non-empty one hides it and fills
        // the result fragment.
        if (stockList == null || stockList.size() == 0) {
            rlClear.setVisibility(View.GONE);
            emptyChoose.setVisibility(View.VISIBLE);
        } else {
            emptyChoose.setVisibility(View.GONE);
            rlClear.setVisibility(View.VISIBLE);
            resultFragment.showSearchResult(stockList);
        }
    }
    /**
     * Returns the input unchanged unless the host is a SearchActivity opened from trade; only then
     * it builds a new ArrayList keeping stocks whose isFromSina flag is false. Example: [A
     * (false), B (true)] gives [A]. A null list or a detached fragment passes straight through.
     */
    private List<Stock> filterStocks(List<Stock> stocks) {
        if (stocks == null || getActivity() == null)
            return stocks;
        if (!(getActivity() instanceof SearchActivity))
            return stocks;
        if (!((SearchActivity) getActivity()).isFromTrade())
            return stocks;
        return Lists.newArrayList(Collections2.filter(stocks, SearchHomeFragment::isNotFromSina));
    }

    private static boolean isNotFromSina(Stock stock) {
        return !stock.isFromSina;
    }
    /**
     * Sets each stock's isAdd flag against the optional list held by OptionalStockManager. The
     * flag starts as list membership (contains uses equals) and is then forced true if any
     * optional stock has the same market code, so a match by either rule marks it. With no
     * optional stocks, flags are left as they were.
     */
    private void markAddedStocks(List<Stock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        List<Stock> optionalList = OptionalStockManager.getOptionalStocks();
        if (optionalList == null || optionalList.isEmpty()) {
            return;
        }
        for (Stock stock : stocks) {
            stock.isAdd = optionalList.contains(stock);
            for (Stock s : optionalList) {
                if (s.getMarketCode().equals(stock.getMarketCode())) {
                    stock.isAdd = true;
                    break;
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Only the clear row registers this listener. It hides the row, wipes stored history and
        // hides the result fragment, which showSearchStocks shows again.
        rlClear.setVisibility(View.GONE);
        SearchHistory.clearHistory(getContext());
        getChildFragmentManager().beginTransaction().hide(resultFragment).commit();
    }
}
