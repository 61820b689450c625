/*
 * Lists hot stocks in a BaseQuickAdapter, each row inflated from item_gridview_godeye. Each row's
 * text view shows the stock name, and a tap on it sends that stock to the OnHotKeyClickListener.
 */
package com.soltetec.newstar.module.godeye.main;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;

public class GodEyeHotKeyAdapter extends BaseQuickAdapter<GodEyeHomeResult.StockHot, BaseViewHolder> {

    private OnHotKeyClickListener listener;

    public interface OnHotKeyClickListener {
        void onHotKeyClick(GodEyeHomeResult.StockHot hotKey);
    }

    public GodEyeHotKeyAdapter() {
        super(R.layout.item_gridview_godeye);
    }

    /**
     * Hands off to bindHotKey, so a subclass can change how a row is bound without overriding
     * convert.
     */
    protected void convert(BaseViewHolder baseHolder, final GodEyeHomeResult.StockHot hotKey) {
        bindHotKey(baseHolder, hotKey);
    }

    protected void bindHotKey(BaseViewHolder baseHolder, final GodEyeHomeResult.StockHot hotKey) {
        baseHolder.setText(com.soltetec.kepler.R.id.tv_text, hotKey.name);
        // Only the text view handles taps, not the whole row. The listener is read when the tap
        // happens, so a listener set after binding still gets it.
        baseHolder.getView(com.soltetec.kepler.R.id.tv_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHotKeyClick(hotKey);
                }
            }
        });
    }

    public void setOnHotKeyClickListener(OnHotKeyClickListener listener) {
        this.listener = listener;
    }

}
