/*
 * Fetches several pieces of data for one stock's detail screen using RxJava requests and passes
 * each outcome to an IndividualView. Four kinds of request are kept in their own Subscription
 * fields, and a new call of the same kind first stops the previous one. Gene data, permissions and
 * the event-time check are delivered on the main thread. setQuotation must run before onCreate,
 * because onCreate immediately queries by the quotation's market and code. The join and apply
 * checks go through the JoinGamePresenter model, and onDestroy unsubscribes the four tracked
 * requests.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.app.Activity;
import android.os.Bundle;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.DisposablePresenter;
import com.soltetec.newstar.base.support.util.ListUtils;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.me.permission.UserPermissionService;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ZTGeneData;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class IndividualPresenter extends DisposablePresenter<JoinGamePresenter, IndividualView> {

    /**
     * Supplies the market and code for the gene query; it is null until setQuotation is called,
     * and loadZtGene dereferences it.
     */
    private Quotation quotation;
    /**
     * Each of these four fields holds the latest request of one kind, so a repeat call or
     * onDestroy can stop it before it reports back.
     */
    private Subscription ztGeneSubscription;
    private Subscription simTradeSubscription;
    private Subscription joinGameSubscription;
    private Subscription applyGameSubscription;
    /**
     * Source of the permission list for loadUserPermissions; results are copied into the
     * UserPermissionManager singleton rather than kept here.
     */
    private UserPermissionService userPermissionManager = new UserPermissionService();

    public IndividualPresenter(JoinGamePresenter joinGamePresenter, IndividualView individualView) {
        super(joinGamePresenter, individualView);
    }

    /**
     * Creates its own JoinGamePresenter model for callers that only have the view.
     */
    public IndividualPresenter(IndividualView individualView) {
        this(new JoinGamePresenter(), individualView);
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The gene load starts as soon as the presenter is created, so the quotation must already
        // be set.
        super.onCreate(bundle);
        loadZtGene();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSubscriptions();
    }


    public void loadZtGene() {
        // Stops any earlier gene request so only the newest result reaches the view.
        cancelSubscription(ztGeneSubscription);
        ztGeneSubscription = HttpApiFactory.getQuoteListApi().queryZTGene(quotation.market, quotation.code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<ZTGeneData>>() {
                    @Override
                    public void onNext(Result<ZTGeneData> result) {
                        // Only a successful result is shown; a failed result leaves the view
                        // unchanged, and API errors get only the base ResultSubscriber handling.
                        if (result.isSuccess()) {
                            view.showZtGene(result.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }
                });
        addSubscription(ztGeneSubscription);
    }

    /**
     * Asks the server, keyed by this device's id, about the simulated trading event time, and
     * reports true to the view only for a successful result whose status is 0.
     */
    public void checkSimTradeTime(Activity activity){
        cancelSubscription(simTradeSubscription);
        simTradeSubscription = HttpApiFactory.getNewStockApi()
                .getSimTradeActivityTime(DeviceUtils.getDeviceId(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<SimulateGameTime>>() {
                    @Override
                    public void onNext(Result<SimulateGameTime> simulateGameTimeResult) {
                        // A null result, an unsuccessful result and missing data all fall through
                        // to reporting false.
                        if(simulateGameTimeResult != null && simulateGameTimeResult.isNewSuccess() && simulateGameTimeResult.data != null){
                            if(simulateGameTimeResult.data.getStatus() == 0){//可以参与
                                // The flag is written only when the status is 0; other statuses
                                // never reset it, so a true stored earlier stays true.
                                SpUtils.putBoolean("mmkv_file_name_game", "simulate_game_time", true);
                                view.showSimTradeStatus(true);
                            } else {
                                view.showSimTradeStatus(false);
                            }

                        } else {
                            view.showSimTradeStatus(false);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showSimTradeStatus(false);
                    }
                });
        addSubscription(simTradeSubscription);
    }

    /**
     * Sends a join request through the model and shows the returned data on success; a null,
     * unsuccessful or empty result, or an API error, shows the join error instead.
     */
    public void joinGame(Activity activity){
        cancelSubscription(joinGameSubscription);
        joinGameSubscription = model.applyJoinGame(activity)
                .subscribe(new ResultSubscriber<Result<JoinGameSuccess>>() {
                    @Override
                    public void onNext(Result<JoinGameSuccess> joinGameSuccessResult) {
                        if(joinGameSuccessResult != null && joinGameSuccessResult.isNewSuccess() && joinGameSuccessResult.data != null){
                            view.showJoinGameSuccess(joinGameSuccessResult.data);
                        } else {
                            view.showJoinGameError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showJoinGameError();
                    }
                });
    }

    public void checkApplyGame(Activity activity){
        removeSubscription(applyGameSubscription);
        applyGameSubscription = model.checkJoinTradeGame(activity)
                .subscribe(new ResultSubscriber<Result<Boolean>>() {
                    @Override
                    public void onNext(Result<Boolean> booleanResult) {
                        // A null result, an unsuccessful result or null data reports false and
                        // leaves the stored flag untouched.
                        if(booleanResult != null && booleanResult.isNewSuccess() && booleanResult.data != null){
                            // The flag is written on any successful response and stores the
                            // data value. The view receives the actual data value.
                            SpUtils.putBoolean("mmkv_file_name_game", "has_apply_game", booleanResult.data);
                            view.showApplyGameStatus(booleanResult.data);
                        } else {
                            view.showApplyGameStatus(false);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showApplyGameStatus(false);
                    }
                });
        addSubscription(applyGameSubscription);
    }

    //获取用户权限列表
    public void loadUserPermissions() {
        // Non-empty lists are stored in the UserPermissionManager singleton before the view sees
        // them; an empty or null list and API errors both lead to showUserPermissionError. This
        // request is registered with addSubscription but not kept in a field.
        addSubscription(userPermissionManager.getUserPermissions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<UserPermissionBean>>>() {
                    @Override
                    public void onNext(Result<List<UserPermissionBean>> result) {
                        if (!ListUtils.isEmpty(result.data)) {
                            UserPermissionManager.getInstance().setPermissions(result.data);
                            view.showUserPermissions(result.data);
                        } else {
                            view.showUserPermissionError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showUserPermissionError();
                    }
                }));
    }

    private void cancelSubscription(Subscription subscription) {
        // Null-safe, and it skips requests that already ended, so callers can pass a field that
        // was never assigned.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Cancels every request this presenter started.
     */
    private void clearSubscriptions() {
        cancelSubscription(ztGeneSubscription);
        cancelSubscription(simTradeSubscription);
        cancelSubscription(joinGameSubscription);
        cancelSubscription(applyGameSubscription);
    }


}
