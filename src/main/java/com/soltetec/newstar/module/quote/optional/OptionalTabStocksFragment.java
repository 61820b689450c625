/*
 * Shows one market type's stocks in a RecyclerView with a footer, a sortable header and an
 * empty-state panel, and turns taps into navigation, login prompts and analytics events.
 * newInstance puts the market's data-type string into the arguments; onCreateView reads it back,
 * and onViewCreated builds the list and hands the string to the presenter as its group name. After
 * that, the presenter drives the view through onStocksLoaded, onStocksUpdated, refreshFooter and
 * the sort-state setters, and header taps go back to it as sort requests. Rows come from
 * OpticalStockListAdapter, which FooterAdapter wraps with the add-stock footer.
 */
package com.soltetec.newstar.module.quote.optional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.contact.detail.chart.ChartDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.adapter.OpticalStockListAdapter;
import com.soltetec.newstar.module.quote.optional.listener.OptionalTabClickListener;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.bean.CodeExtrasBean;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.widget.FooterAdapter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自选 tab 下的股票列表页，通过
 * {@link OptionalTabStocksFragment#newInstance(OptionalStockManager.MarketType)} 创建。
 */
public class OptionalTabStocksFragment extends NBLazyFragment
    implements OptionalTabClickListener, OptionalTabStocksView {

  @BindView(R.id.tv_add)
  TextView mAddTv;

  @BindView(R.id.rv_optional_stock_list)
  RecyclerView recyclerView;

  @BindView(R.id.cl_data_container)
  ConstraintLayout dataContainer;

  @BindView(R.id.fl_no_data_container)
  FrameLayout noStocksContainer;

  @BindView(R.id.rl_optional_login)
  RelativeLayout rlOptionalLogin;

  @BindView(com.soltetec.kepler.R.id.oshw)
  OpticalStockListHeadWrap opticalStockListHeadWrap;

  @BindView(com.soltetec.kepler.R.id.refreshLayout)
  TwinklingRefreshLayout refreshLayout;

  /**
   * Bundle key shared by the newInstance arguments and the saved-state lookup in readDataType.
   */
  private static final String OPTIONAL_DATA_TYPE = "optional_stock_data_type";

  @BindView(com.soltetec.kepler.R.id.top_shadow)
  ImageView topShadow;

  /**
   * The market data-type string. It serves as the presenter's group name and as the analytics
   * title key, and it is compared with "黄金" to choose the add-stock route.
   */
  private String dataType;

  /**
   * The inner row adapter; the RecyclerView itself gets footerAdapter, which wraps this one.
   */
  private OpticalStockListAdapter stockAdapter;

  private FooterAdapter footerAdapter;
  private View footerView;
  /**
   * Footer region that shows only while logged out; tapping it starts login.
   */
  private RelativeLayout footerLayout;

  private LinearLayout addStockLayout;

  public static OptionalTabStocksFragment newInstance(OptionalStockManager.MarketType dataType) {
    OptionalTabStocksFragment fragment = new OptionalTabStocksFragment();
    Bundle args = new Bundle();
    args.putString(OPTIONAL_DATA_TYPE, dataType.dataType);
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.tv_optional_login)
  public void goLogin(View view) {
    // Uses the same login source as onFooterClick.
    FreeLoginManager.getInstance().loginWithSource(getActivity(), "select_main");
  }

  @Override
  public OptionalTabStocksPresenter createPresenter() {
    return newPresenter();
  }

  public OptionalTabStocksPresenter newPresenter() {
    // Each call builds a new presenter with its own new OptionalQuoteModel.
    return new OptionalTabStocksPresenter(new OptionalQuoteModel(), this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_optional_stocks, container, false);
    ButterKnife.bind(this, view);

    // Must run after binding and before onViewCreated, where loadStocks hands dataType to the
    // presenter.
    readDataType(savedInstanceState);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // initViews creates stockAdapter, which setAdapterStocks needs if the presenter answers
    // setGroupName with data.
    initViews();
    loadStocks();
  }

  private void loadStocks() {
    // The cast relies on createPresenter returning an OptionalTabStocksPresenter.
    OptionalTabStocksPresenter presenter = (OptionalTabStocksPresenter) this.presenter;
    presenter.setGroupName(dataType);
  }

  private void readDataType(Bundle savedInstanceState) {
    // Saved state wins when it holds a non-empty value; otherwise the newInstance arguments are
    // used, so creating the fragment without arguments fails here.
    if (savedInstanceState != null) {
      dataType = savedInstanceState.getString(OPTIONAL_DATA_TYPE);
    }

    if (Strings.isNullOrEmpty(dataType)) {
      dataType = getArguments().getString(OPTIONAL_DATA_TYPE);
    }
  }

  private void initViews() {
    FragmentActivity activity = getActivity();
    // Without an activity nothing is set up, not even the header listener, and stockAdapter stays
    // null.
    if (activity == null) {
      return;
    }
    opticalStockListHeadWrap.setTabClickListener(this);

    if (recyclerView == null) {
      return;
    }

    setupRecyclerView(activity);

    setupRefresh();

    mAddTv.setText("添加自选");
  }

  private void setupRecyclerView(FragmentActivity activity) {
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    OptionalTabStocksFragment portal = this;
    stockAdapter = new OpticalStockListAdapter(this);
    stockAdapter.setOnItemClickListener(position -> portal.openStockDetail(position));
    // setupFooter creates footerAdapter, so it must run before setAdapter.
    setupFooter();
    recyclerView.setAdapter(footerAdapter);

    // Only onScrolled does work: it hands dy to updateTopShadow.
    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            updateTopShadow(dy);
          }
        });
  }

  private void openStockDetail(int position) {
    // Routes by market code. US and HK index codes open quotation detail with a converted stock,
    // while codes matched by isSsgeCode are tracked and open the chart screen by symbol. All other
    // codes open quotation detail with the stock as is.
    Stock stock = stockAdapter.getStock(position);
    if (stock != null && getActivity() != null) {
      if (QuoteUtils.isUsIndexCode(stock.getMarketCode())) {
        getActivity()
            .startActivity(
                QuotationDetailActivity.createIntent(
                    getActivity(), QuoteUtils.toUsIndex(stock), "optional_list"));
      } else if (QuoteUtils.isHkIndexCode(stock.getMarketCode())) {
        getActivity()
            .startActivity(
                QuotationDetailActivity.createIntent(
                    getActivity(), QuoteUtils.toHkIndex(stock), "optional_list"));
      } else if (QuoteUtils.isSsgeCode(stock.getMarketCode())) {
          new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                  .withElementContent("enter_stockpage")
                  .withParam("source", "huangjin")
                  .withParam("title", stock.name)
                  .withParam("type", "gegu")
                  .withParam("code", stock.symbol)
                  .track();
        getActivity().startActivity(ChartDetailActivity.createIntent(getActivity(), stock.symbol));
      } else {
        getActivity()
            .startActivity(
                QuotationDetailActivity.createIntent(
                    getActivity(), stock, "optional_list"));
      }
    }
  }

  private void updateAddStockVisibility() {
    Logger.info("tvFootAddStock", "" + addStockLayout.getWidth());
    // The footer shows only when logged out; the add-stock width is logged before and after the
    // change.
    footerLayout.setVisibility(UserHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);
    Logger.info("tvFootAddStock", "" + addStockLayout.getWidth());
  }

  private void setupFooter() {
    // Inflated without a parent, because FooterAdapter places it as a footer row.
    footerView = LayoutInflater.from(getActivity()).inflate(R.layout.op_item_foot_view, null);
    footerLayout = footerView.findViewById(R.id.item_gg_foot_rl);
    addStockLayout = footerView.findViewById(R.id.foot_add_stock_ll);
    TextView footTv = footerView.findViewById(R.id.tv_footer_add_optional);
    footTv.setText("添加自选");
    addStockLayout.setOnClickListener(this::onAddStockClick);
    footerLayout.setOnClickListener(this::onFooterClick);

    // stockAdapter must already exist here, which is why setupRecyclerView creates it first.
    footerAdapter = new FooterAdapter(stockAdapter);
    footerAdapter.addFooterView(footerView);

    // Without this, changes in stockAdapter would not redraw footerAdapter, which is the adapter
    // the RecyclerView observes.
    stockAdapter.registerAdapterDataObserver(dataObserver);
  }

  /**
   * Forwards only full-data changes; item-range notifications from stockAdapter fall to the
   * observer's empty default methods.
   */
  final RecyclerView.AdapterDataObserver dataObserver =
      new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          footerAdapter.notifyDataSetChanged();
        }
      };

  private void onAddStockClick(View view) {
    // The "黄金" type switches the quote tab through an EventBus event carrying selected_child_tab
    // "3"; every other type opens search with source "optional".
    if ("黄金".equals(dataType)) {
      HashMap<String, String> map = new HashMap<>();
      map.put("selected_child_tab", "3");
      EventBus.getDefault().post(new CodeExtrasBean(MainActivity.quoteTabIndex, map));
    } else {
      startActivity(SearchActivity.createIntent(getActivity(), "optional"));
    }
      // Tracked on both routes, with status 1 for the footer button against 0 in
      // onNoDataContainerClick.
      new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
              .withElementContent("click_optional_addbutton")
              .withParam("status", 1)
              .withParam("title", QuoteUtils.toMarketKey(dataType))
              .track();
  }

  private void onFooterClick(View view) {
    FreeLoginManager.getInstance().loginWithSource(getActivity(), "select_main");
  }

  private void updateTopShadow(int dy) {
    // A dy of zero, which means no movement, leaves the shadow and header as they are.
    if (dy == 0 || recyclerView == null) {
      return;
    }
    // down means more content lies below; up means the list is away from its top.
    boolean down = recyclerView.canScrollVertically(1);
    boolean up = recyclerView.canScrollVertically(-1);

    // Case trace: whenever up is true, the shadow shows and the header expands. With up false, a
    // dy of 0 or less, or nothing below, hides the shadow and collapses the header. Only up false
    // with down true and dy above 0 reaches the last branch.
    if (down && up || !down && up) {
      showTopShadow();
      expandHeader();
    } else if (!down || dy <= 0) {
      hideTopShadow();
      collapseHeader();
    } else if (down && dy > 0) {
      showTopShadow();
      expandHeader();
    }
  }

  private void collapseHeader() {
    opticalStockListHeadWrap.collapse();
  }

  private void hideTopShadow() {
    topShadow.setVisibility(View.INVISIBLE);
  }

  private void expandHeader() {
    opticalStockListHeadWrap.expand();
  }

  private void showTopShadow() {
    topShadow.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRaiseDownClick(QuoteSortMode mode) {
    // Resets the price column so only the rise/fall column shows a sort state, then passes the
    // mode to the presenter.
    opticalStockListHeadWrap.setCurrentTitleBarPriceState(QuoteSortMode.Normal);

    OptionalTabStocksPresenter presenter = (OptionalTabStocksPresenter) this.presenter;
    presenter.cycleRiseSort(mode);
  }

  @Override
  public void onPriceClick(QuoteSortMode mode) {
    // Mirrors onRaiseDownClick: it clears the rise/fall column before sending the price sort
    // request.
    opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(QuoteSortMode.Normal);

    OptionalTabStocksPresenter presenter = (OptionalTabStocksPresenter) this.presenter;
    presenter.cyclePriceSort(mode);
  }

  private void setupRefresh() {
    // Pull-to-refresh, over-scroll and load-more are switched off, but the header and listener
    // below are still installed.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableOverScroll(false);
    refreshLayout.setEnableLoadmore(false);
    refreshLayout.setHeaderView(new RefreshHeader(getActivity()));

    refreshLayout.setOnRefreshListener(
        new RefreshListenerAdapter() {

          @Override
          public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);

            ((OptionalTabStocksPresenter) presenter).loadStocks(true);

            // The spinner closes after a fixed 1000 ms, not when loadStocks finishes.
            refreshLayout.postDelayed(() -> refreshLayout.finishRefreshing(), 1000);
              new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                      .withElementContent("refresh_selectpage")
                      .withParam("refresh_way", "drop_down_refresh")
                      .track();
          }
        });
  }

  public void onStocksLoaded(List<Stock> stocks) {
    // The filtered list decides emptiness and is what the adapter receives.
    List<Stock> actualStocks = MarketIndexConverter.StockIndexFilter.filter(stocks);

    updateAddStockVisibility();
    // On an empty or null list, the empty panel shows, with the login prompt only for logged-out
    // users. The adapter keeps its old rows, but their container is hidden.
    if (actualStocks == null || actualStocks.size() == 0) {
      noStocksContainer.setVisibility(View.VISIBLE);
      rlOptionalLogin.setVisibility(UserHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);
      dataContainer.setVisibility(View.GONE);
    } else {
      noStocksContainer.setVisibility(View.GONE);
      dataContainer.setVisibility(View.VISIBLE);
      setAdapterStocks(actualStocks);
    }
  }

  public void setRaiseDownState(QuoteSortMode raiseDownSort) {
    opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(raiseDownSort);
  }

  public void onStocksUpdated(List<Stock> stocks) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    // Posted to the UI thread and dropped when there is no activity. Unlike onStocksLoaded, this
    // path applies no filter and changes no visibility.
    activity.runOnUiThread(() -> applyStocks(stocks));
  }

  private void applyStocks(List<Stock> stocks) {
    setAdapterStocks(stocks);
  }

  private void setAdapterStocks(List<Stock> stocks) {
      stockAdapter.setStocks(stocks);
  }

  public void setPriceState(QuoteSortMode priceModeSort) {
    opticalStockListHeadWrap.setCurrentTitleBarPriceState(priceModeSort);
  }

  public void refreshFooter() {
    // Recomputes footer visibility from login state, then redraws the footer rows.
    updateAddStockVisibility();
    footerAdapter.notifyDataSetChanged();
  }

  /**
   * 空列表时点击添加自选
   *
   */
  @OnClick(R.id.rl_op_add_strategy)
  public void onNoDataContainerClick(View view) {
    // Same routing as onAddStockClick, but the activity guard covers only the search route;
    // tracking runs on both routes with status 0.
    if ("黄金".equals(dataType)) {
      HashMap<String, String> map = new HashMap<>();
      map.put("selected_child_tab", "3");
      EventBus.getDefault().post(new CodeExtrasBean(MainActivity.quoteTabIndex, map));
    } else {

      FragmentActivity activity = getActivity();
      if (activity == null) {
        return;
      }
      startActivity(SearchActivity.createIntent(activity, "optional"));
    }
      new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
              .withElementContent("click_optional_addbutton")
              .withParam("status", 0)
              .withParam("title", QuoteUtils.toMarketKey(dataType))
              .track();
  }

}
