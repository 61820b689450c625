/*
 * Callbacks that IndividualPresenter drives, one per kind of loaded result; the two boolean status
 * methods receive false on failure, and the two error methods cover failed joins and permission
 * loads.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import com.sina.ggt.httpprovider.data.ZTGeneData;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import java.util.List;

public interface IndividualView extends com.nortevio.mvp.framework.view.IView {
    void showZtGene(ZTGeneData data);

    void showJoinGameSuccess(JoinGameSuccess gameSuccess);

    void showUserPermissions(List<UserPermissionBean> permissions);

    void showSimTradeStatus(boolean hasGameTime);

    void showApplyGameStatus(boolean hasApplyGame);

    void showUserPermissionError();

    void showJoinGameError();
}
