/*
 * Shows a short list of recommended videos under a news item, leaving out the item currently open.
 * onCreateView binds the views and reads the news id from the arguments. onViewCreated builds the
 * list and asks the presenter for pageSize items. The presenter then drives the loading, empty,
 * error and content states through the view callbacks, and hands the items to showRecommendList,
 * which filters and trims them. Tapping a row opens the video detail screen, and tapping the
 * progress widget reloads. Views are unbound in onDestroyView, so the callbacks check for null
 * views first.
 */
package com.soltetec.newstar.module.headline.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.BasePresenter;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoRecommendFragment extends NBLazyFragment implements VideoRecommendView {
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.rv)
    FixedRecycleView recycleView;
    private VideoRecommendAdapter adapter;
    private Unbinder unbinder;
    /**
     * 当前新闻 id，推荐列表中会排除它
     */
    private String newsId;
    /**
     * 是否请求内容数据
     */
    private boolean isLoading = false;
    /**
     * 拉取推荐视频条数
     */
    private int pageSize = 4;

    @Override
    public VideoRecommendPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Stores the id under "news_id", the same key readNewsIdArgument reads back; a fragment
     * created any other way has a null newsId.
     */
    public static VideoRecommendFragment newInstance(String newsId) {
        VideoRecommendFragment videoRecommendFragment = new VideoRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("news_id", newsId);
        videoRecommendFragment.setArguments(bundle);
        return videoRecommendFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(com.soltetec.newstar.R.layout.fragment_recommend_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The id is read here, before the load starts in onViewCreated, so it is already set when
        // results reach pickRelatedNews.
        readNewsIdArgument();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before the load request: showRecommendList quietly drops results
        // while adapter is still null.
        initViews();
        ((VideoRecommendPresenter) presenter).loadRecommendList(pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding nulls progressContent and recycleView, which is why the state callbacks
            // and showRecommendList check them before use.
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void readNewsIdArgument() {
        if (getArguments() != null) {
            newsId = getArguments().getString("news_id");
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        adapter = new VideoRecommendAdapter();
        adapter.setOnItemClickListener(info -> {
            // A null row item is ignored rather than opening the detail screen with no id.
            if (info == null) return;
            VideoDetailActivity.start(getActivity(), info.newsId);
        });
        recycleView.setAdapter(adapter);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onProgressItemClick() {
                isLoading = false;
                ((VideoRecommendPresenter) presenter).loadRecommendList(pageSize);
            }
        });
    }

    @Override
    public void showLoading() {
        // A response can arrive after onDestroyView has cleared the bound views, so it is ignored
        // in that case.
        if (progressContent == null) {
            return;
        }
        progressContent.showProgress();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {
        if (progressContent == null) {
            return;
        }
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        if (progressContent == null) {
            return;
        }
        progressContent.showEmpty();
    }

    @Override
    public void showContent() {
        if (progressContent == null) {
            return;
        }
        progressContent.showContent();
    }

    public VideoRecommendPresenter buildPresenter() {
        return new VideoRecommendPresenter(getActivity(), this);
    }

    @Override
    public void showRecommendList(List<RecommendInfo> data) {
        if (data == null) return;
        if (recycleView == null) return;
        if (adapter == null) return;
        // The adapter gets the filtered list, and the list scrolls back to the top so the new
        // first item is visible.
        adapter.setNewData(pickRelatedNews(data));
        recycleView.scrollToPosition(0);
    }

    /**
     * Four items are requested so that three can still be shown after the current one is removed.
     * For example, if the second of four matches newsId, items one, three and four are kept; if
     * none match, the first three are kept and the fourth is dropped.
     */
    private List<RecommendInfo> pickRelatedNews(List<RecommendInfo> data) {
        List<RecommendInfo> pickedData = new ArrayList<RecommendInfo>();
        for (RecommendInfo newsInfo : data) {
            // equals is called on the item's id, so a null newsId (no argument given) matches
            // nothing and no item is skipped.
            if (newsInfo.newsId.equals(newsId)) {
                continue;
            }
            pickedData.add(newsInfo);
            // Stops at three kept items even when more remain.
            if (pickedData.size() == 3) {
                break;
            }
        }
        return pickedData;
    }
}
