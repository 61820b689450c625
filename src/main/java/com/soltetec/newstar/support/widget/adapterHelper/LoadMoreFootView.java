/*
 * Supplies the footer for the adapter library's load-more feature: it names a layout and three
 * child views for the loading, failed and end states, and convert toggles them from the current
 * load-more status. While loading, an image inside the footer runs a frame animation that starts
 * when the loading view is shown and stops when it is hidden. An optional text color, set before
 * binding, is applied to the no-more text whenever the end view is updated.
 */
package com.soltetec.newstar.support.widget.adapterHelper;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.soltetec.newstar.R;

/**
 * @title 自定义加载更多
 */
public class LoadMoreFootView extends LoadMoreView {

    /**
     * Color for the no-more text. Zero, the default, keeps the layout's color, so fully
     * transparent black cannot be chosen.
     */
    private int noMoreTextColor;

    public void setNoMoreTextColor(int noMoreTextColor) {
        this.noMoreTextColor = noMoreTextColor;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {


        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // Each status sets all three views, so at most one is visible and a recycled footer keeps
        // no stale state. STATUS_DEFAULT hides all three.
        switch (getLoadMoreStatus()) {
            case STATUS_DEFAULT:
                showLoading(holder,false);
                showLoadFail(holder,false);
                showLoadEnd(holder,false);
                break;
            case STATUS_FAIL:
                showLoading(holder,false);
                showLoadFail(holder,true);
                showLoadEnd(holder,false);
                break;
            case STATUS_END:
                showLoading(holder,false);
                showLoadFail(holder,false);
                showLoadEnd(holder,true);
                break;
            case STATUS_LOADING:
                 showLoading(holder,true);
                 showLoadFail(holder,false);
                 showLoadEnd(holder,false);
                break;
        }
    }
    private  void showLoading(BaseViewHolder holder,boolean isShow){
        holder.setVisible(getLoadingViewId(),isShow);
        View view = holder.getView(R.id.iv_refresh_foot);
        if(view == null){
            return;
        }
        ImageView ivView = (ImageView)view;
        if(isShow){
            // The drawable is cast to AnimationDrawable, so anim_loading must be a frame
            // animation. The isRunning check keeps repeated binds from restarting it.
            ivView.setImageResource(R.drawable.anim_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable)ivView.getDrawable();
            if(!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }else{
            Drawable drawable = ivView.getDrawable();
            // The image may hold no drawable, or a static one, if loading was never shown, so only
            // a frame animation is stopped.
            if(drawable == null || !(drawable instanceof AnimationDrawable)){
                return;
            }
            AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
            if(animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }

    }
    private  void showLoadFail(BaseViewHolder holder,boolean isShow){
        holder.setVisible(getLoadFailViewId(),isShow);

    }
    private  void showLoadEnd(BaseViewHolder holder,boolean isShow){
        // A zero id skips both the end view and its text color.
        if(getLoadEndViewId() != 0){
            holder.setVisible(getLoadEndViewId(),isShow);
            if(noMoreTextColor != 0){
                holder.setTextColor(R.id.tv_no_more_text,noMoreTextColor);
            }

        }

    }
}
