/*
 * A modal dialog that opens one bonus red packet. Tapping the packet area or the receive button
 * logs a click, plays a GIF and, after one second, requests the bonus from
 * SimulateStockRepository. On success it posts BonusReceivedEvent and switches to the opened look,
 * with the amount and a description chosen by bonus type. The dialog cannot be dismissed until an
 * answer arrives. After onNext, on success or failure, the packet cannot be opened again, whereas
 * onError lets the user retry. The "more" link opens the bonus web page.
 */
package com.soltetec.newstar.module.simulateStock.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.load.DecodeFormat;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.bean.BonusReceivedEvent;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.Bonus;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class RedPacketDialog extends AppCompatDialog {

    private LinearLayout llRedPacket;

    private LinearLayout llOpenLayout;
    private TextView tvOpenDesc;
    private TextView tvBonus;

    private ImageView ivReceiveAnima;
    private ImageView ivReceive;

    private TextView tvMore;

    /**
     * Given in the constructor. Its id is sent in the request, and its type goes to analytics and
     * picks the opened description.
     */
    private Bonus bonus;

    /**
     * The latest bonus request, kept so that a new request can cancel an earlier one.
     */
    private Subscription subscription;

    public RedPacketDialog(Context context, Bonus bonus) {
        super(context, R.style.GoldStockDialog);
        this.bonus = bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        initViews();
        // The dialog cannot be dismissed until the bonus request is answered.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews() {

        llRedPacket = this.findViewById(R.id.ll_red_packet);
        llRedPacket.setOnClickListener(this::onRedPacketClick);

        llOpenLayout = this.findViewById(R.id.ll_open_layout);
        tvOpenDesc = this.findViewById(R.id.tv_open_desc);
        tvBonus = this.findViewById(R.id.tv_bonus);
        // The opened layout stays hidden until a successful answer.
        llOpenLayout.setVisibility(View.GONE);

        ivReceiveAnima = this.findViewById(R.id.iv_receive_anima);
        ivReceive = this.findViewById(R.id.iv_receive);
        // The receive button and the packet area both lead to openRedPacket.
        ivReceive.setOnClickListener(this::onReceiveClick);

        tvMore = this.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this::onMoreClick);

    }

    private void onRedPacketClick(View view) {
        openRedPacket();
    }

    private void onReceiveClick(View view) {
        openRedPacket();
    }

    /**
     * Logs the click, then starts the bonus web page; the dialog itself stays open.
     */
    private void onMoreClick(View view) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_my_bonus")
                .withParam("source", "red_packet")
                .track();
        getContext().startActivity(WebViewIntents.bonusIntent(getContext()));
    }

    /**
     * The packet area is disabled while the animation and request are pending.
     * requestBonus unsubscribes any earlier pending subscription.
     */
    private void openRedPacket() {

        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("open_red_packet")
                .withParam("red_packet_type", bonus.getBonusType())
                .track();

        showOpenAnimation();

    }

    /**
     * Switches to the opened background and button, then shows the amount. For example, bonus type
     * 4 gets the game-first description, and types outside 1 to 6 keep the layout's default text.
     */
    private void showBonus(String bonusStr) {
        llRedPacket.setBackgroundResource(R.mipmap.bg_dialog_red_packet_open);

        ivReceive.setImageResource(R.mipmap.btn_red_packet_open);

        llOpenLayout.setVisibility(View.VISIBLE);

        tvBonus.setText(bonusStr);

        switch (bonus.getBonusType()) {
            case 1:
                tvOpenDesc.setText(R.string.red_packet_open_daily);
                break;
            case 2:
                tvOpenDesc.setText(R.string.red_packet_open_daily_small);
                break;
            case 3:
                tvOpenDesc.setText(R.string.red_packet_open_daily_ranking);
                break;
            case 4:
                tvOpenDesc.setText(R.string.red_packet_open_game_1st);
                break;
            case 5:
                tvOpenDesc.setText(R.string.red_packet_open_game_2nd);
                break;
            case 6:
                tvOpenDesc.setText(R.string.red_packet_open_game_3rd);
                break;
            default:
                break;
        }
    }

    private void requestBonus() {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = new SimulateStockRepository().getUserBonus(bonus.getBonusId())
                .subscribe(new ResultSubscriber<Result<Bonus>>() {
                    @Override
                    public void onNext(Result<Bonus> result) {

                        // Success needs a non-null result, isNewSuccess, and non-null data;
                        // anything else only shows the failure toast.
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            EventBus.getDefault().post(new BonusReceivedEvent());
                            showBonus(result.data.getBonusLimit());
                        } else {
                            ToastUtils2.showToast("领取失败，请稍候重试");
                        }

                        // Runs after success and failure alike: the animation is replaced by the
                        // static button.
                        ivReceiveAnima.setVisibility(View.GONE);
                        ivReceive.setVisibility(View.VISIBLE);

                        // Both controls are disabled even after a failed answer, so this dialog
                        // cannot open the packet a second time.
                        ivReceive.setEnabled(false);
                        llRedPacket.setEnabled(false);

                        // Only once the server has answered can the dialog be dismissed.
                        setCanceledOnTouchOutside(true);
                        setCancelable(true);

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils2.showToast("领取失败，请稍候重试");
                        ivReceiveAnima.setVisibility(View.GONE);
                        ivReceive.setVisibility(View.VISIBLE);
                        llRedPacket.setEnabled(true);
                        setCanceledOnTouchOutside(true);
                        setCancelable(true);
                    }

                });

    }

    private void showOpenAnimation() {

        // The static button is hidden and the packet area disabled while the GIF plays, so
        // repeated taps cannot start another open.
        ivReceive.setVisibility(View.GONE);
        ivReceiveAnima.setVisibility(View.VISIBLE);
        llRedPacket.setEnabled(false);

        ImageLoader2.with(getContext())
                .asGif()
                .load(Integer.valueOf(R.mipmap.btn_red_packet))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(ivReceiveAnima)
        ;

        // The request starts 1000 ms after the tap, so the animation plays for at least that long
        // before the answer replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestBonus();
            }
        }, 1000);

    }

}
