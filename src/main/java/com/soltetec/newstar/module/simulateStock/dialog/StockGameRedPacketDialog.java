/*
 * A modal dialog that opens a stock-game bonus packet through the game API. It moves between three
 * view states: idle (closed packet, receive button), animating (GIF) and opened (amount,
 * description, link to the bonus page). It is created idle and cannot be cancelled. A tap logs a
 * click, plays the animation and requests the bonus one second later. Success shows the opened
 * state and posts BonusReceivedEvent; failure or error returns to idle with dismissal allowed, so
 * the user can retry. Every answer sends an analytics event with a success flag, and dismissing
 * the dialog disposes any pending request.
 */
package com.soltetec.newstar.module.simulateStock.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DecodeFormat;
import com.soltetec.newstar.R;
import com.soltetec.newstar.active.mvp.GameApiModel;
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.provider.bean.BonusReceivedEvent;
import com.soltetec.newstar.provider.navigations.PageNavigator;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.Bonus;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class StockGameRedPacketDialog extends AppCompatDialog {

    private RelativeLayout rlRedPacket;

    private TextView tvCloseDesc;

    private LinearLayout llOpen;
    private TextView tvOpenDesc;
    private TextView tvBonus;

    private LottieAnimationView lottieOpen;
    private ImageView ivReceive;

    private ImageView ivReceiveAnima;
    private ImageView ivGoRead;

    private Bonus bonus;

    /**
     * The pending bonus request. It is disposed before a new one starts and when the dialog is
     * dismissed.
     */
    private HttpErrorSubscriber<Result<Bonus>> bonusRequest;

    /**
     * Created in onCreate and used only by requestBonus.
     */
    private GameApiModel stockGameApi;

    /**
     * String flag sent with the analytics event; each callback sets it before sending.
     */
    private String isSuccess = "false";

    public StockGameRedPacketDialog(Context context, Bonus bonus) {
        super(context, R.style.GoldStockDialog);
        this.bonus = bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stock_game_red_packet);
        initViews();
        // Passing true makes the dialog non-cancelable at first; later calls pass false, which
        // allows dismissal.
        setIdleState(true);
        stockGameApi = new GameApiModel(HttpApiFactory.getStockGameApi());
        // Disposing on dismiss stops a pending answer from updating the closed dialog's views.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                disposeRequest(bonusRequest);
            }
        });
    }

    private void initViews() {

        rlRedPacket = this.findViewById(R.id.ll_red_packet);
        rlRedPacket.setOnClickListener(this::onRedPacketClick);

        llOpen = this.findViewById(R.id.ll_open);
        tvCloseDesc = this.findViewById(R.id.tv_close_desc);

        tvBonus = this.findViewById(R.id.tv_bonus);
        lottieOpen = this.findViewById(R.id.lottie_open);

        ivReceive = this.findViewById(R.id.iv_receive);
        ivGoRead = this.findViewById(R.id.iv_go_read);

        tvOpenDesc = this.findViewById(R.id.tv_open_desc);
        ivReceive.setOnClickListener(this::onReceiveClick);

        ivReceiveAnima = this.findViewById(R.id.iv_receive_anima);
        ivGoRead.setOnClickListener(this::onGoReadClick);

    }

    private void onRedPacketClick(View view) {
        openRedPacket();
    }

    private void onReceiveClick(View view) {
        openRedPacket();
    }

    private void onGoReadClick(View view) {
        // Opens the user's bonus page with source "other"; the link is shown only in the opened
        // state.
        PageNavigator.openMyBonus(getContext(), "other");
    }

    private void openRedPacket() {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("open_red_packet")
                .withParam("red_packet_type", bonus.getBonusType())
                .track();
        playOpenAnimation();
    }

    /**
     * For example, an amount of 8.8 fills tvBonus and is also embedded in the opened description
     * sentence.
     */
    private void showBonus(String bonusStr) {
        tvBonus.setText(bonusStr);
        tvOpenDesc.setText("已将" + bonusStr + "元放入您的奖金内");
    }

    private void requestBonus() {
        // Fixed activity and server ids plus this packet's bonus id form the request.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("activityId", "hxg_game");
        paramsMap.put("serverId", "101");
        paramsMap.put("bonusId", bonus.getBonusId());
        // Any earlier request is disposed so only one answer can update the views.
        disposeRequest(bonusRequest);
        bonusRequest = stockGameApi.getUserBonus(paramsMap)
                .subscribeWith(new HttpErrorSubscriber<Result<Bonus>>() {
                    @Override
                    public void onNext(Result<Bonus> result) {
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            EventBus.getDefault().post(new BonusReceivedEvent());
                            showBonus(result.data.getBonusLimit());
                            // Opened state is applied after the amount is set; it also enables
                            // dismissal.
                            showOpenedState();
                            isSuccess = "true";
                        } else {
                            isSuccess = "false";
                            ToastUtils2.showToast("开红包失败，请稍候重试~");
                            // Falls back to idle with isInit false, so the button works again and
                            // the dialog can be dismissed.
                            setIdleState(false);
                        }
                        // Sent after every onNext with the contest-user tag set to "true" and the
                        // success flag just set.
                        SensorsBaseEvent.onEvent("click_open_red_envelope", "tag_is_contest_user", "true","tag_is_sucess",isSuccess);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showToast("开红包失败，请稍候重试~");
                        setIdleState(false);
                        isSuccess = "false";
                        SensorsBaseEvent.onEvent("click_open_red_envelope", "tag_is_contest_user", "true","tag_is_sucess",isSuccess);
                    }
                });
    }

    /**
     * Final state: the packet area and receive button are disabled, the lottie view is stopped and
     * hidden, and the link to the bonus page is shown.
     */
    private void showOpenedState() {

        llOpen.setVisibility(View.VISIBLE);

        lottieOpen.cancelAnimation();
        lottieOpen.setVisibility(View.GONE);

        ivReceiveAnima.setVisibility(View.GONE);
        ivReceive.setVisibility(View.GONE);

        ivGoRead.setVisibility(View.VISIBLE);
        tvOpenDesc.setVisibility(View.VISIBLE);
        tvCloseDesc.setVisibility(View.GONE);

        ivReceive.setEnabled(false);
        rlRedPacket.setEnabled(false);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    /**
     * Resets to the closed packet with both controls enabled; isInit only decides cancelability,
     * which is blocked on creation and allowed after a failure.
     */
    private void setIdleState(boolean isInit) {

        llOpen.setVisibility(View.GONE);
        lottieOpen.setVisibility(View.GONE);

        ivReceiveAnima.setVisibility(View.GONE);
        ivReceive.setVisibility(View.VISIBLE);

        ivGoRead.setVisibility(View.GONE);
        tvOpenDesc.setVisibility(View.GONE);
        tvCloseDesc.setVisibility(View.VISIBLE);

        ivReceive.setEnabled(true);
        rlRedPacket.setEnabled(true);

        setCanceledOnTouchOutside(!isInit);
        setCancelable(!isInit);

    }

    /**
     * The button is hidden and the packet area disabled while the GIF plays, so repeated taps
     * cannot start a second request.
     */
    private void playOpenAnimation() {

        ivReceive.setVisibility(View.GONE);
        ivReceiveAnima.setVisibility(View.VISIBLE);
        rlRedPacket.setEnabled(false);

        ImageLoader2.with(getContext())
                .asGif()
                .load(Integer.valueOf(R.mipmap.btn_stock_game_red_packet_anim))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(ivReceiveAnima)
        ;

        // The request starts 1000 ms later, so the animation runs for at least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestBonus();
            }
        }, 1000);

    }

    /**
     * Accepts null and skips disposables that are already disposed, so it can be called on every
     * dismiss and before every request.
     */
    private void disposeRequest(Disposable disposable){
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

}
