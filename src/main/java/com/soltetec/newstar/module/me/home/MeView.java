/*
 * Declares the callbacks MePresenter uses to push results to the "me" screen. Each one matches a
 * single loader outcome, and the boolean callbacks receive false when a request fails or returns
 * no usable data.
 */
package com.soltetec.newstar.module.me.home;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.IconListInfo;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.simulateStock.UserGameInfoMe;

import java.util.List;

public interface MeView extends BaseView {
    void showBanners(List<BannerData> list);

    void showFocusCount(int count);

    void showIcons(List<IconListInfo> list);

    /**
     * Called with true just before showIcons, and with false when icons are empty or the request
     * fails.
     */
    void showIconsState(boolean hasIcons);

    void showJoinGameError();

    void showJoinGameResult(JoinGameSuccess joinGameSuccess);

    void showJoinTradeState(boolean joined);

    /**
     * Called with true only when the game-time status is 0.
     */
    void showSimulateGameStatus(boolean available);

    void showUserGameInfo(UserGameInfoMe userGameInfoMe);

    void showUserGameInfoError();
}
