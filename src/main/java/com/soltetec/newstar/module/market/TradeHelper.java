/*
 * Builds the current user's trade account from the first entry in the user's trade accounts. It
 * pairs that account with the login token that getLoginToken parses from locally stored JSON.
 * clear wipes that store along with the game's store.
 */
package com.soltetec.newstar.module.market;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.data.FdTokenBean;

public class TradeHelper {

    /**
     * Created lazily by getInstance.
     */
    private static TradeHelper instance = null;

    public static TradeHelper getInstance() {
        // Double check: the lock is taken only while instance is still null.
        if (null == instance) {
            synchronized (TradeHelper.class) {
                if (null == instance) {
                    instance = new TradeHelper();
                }
            }
        }
        return instance;
    }

    public void clear() {
        // Clears two stores: this helper's own store and the game's.
        SpUtils.clear("TradeHelper");
        SpUtils.clear("mmkv_file_name_game");
    }

    public AccountInfoList.Account getAccount() {
        AccountInfoList.Account account = new AccountInfoList.Account();
        // With no trade accounts, the returned Account stays empty, with no openMarket and no
        // token bean.
        if (UserHelper.getInstance().getUserInfo().tradeAccount != null && UserHelper.getInstance().getUserInfo().tradeAccount.size() > 0) {
            // Only the first trade account is used; with two accounts, the first one's market is
            // taken.
            account.openMarket = UserHelper.getInstance().getUserInfo().tradeAccount.get(0).openMarket;

            FdTokenBean fdTokenBean = new FdTokenBean();
            fdTokenBean.loginToken = getLoginToken();
            fdTokenBean.broker = UserHelper.getInstance().getUserInfo().brokerCode;
            account.mFdTokenBean = fdTokenBean;
        }
        return account;
    }


    /**
     * Returns "" when no token is stored or the stored JSON has no loginToken. For example, a
     * stored {"loginToken":"abc"} gives "abc".
     */
    public String getLoginToken() {
        FdTokenBean fdTokenBean = new FdTokenBean();
        // The value is the JSON text of an FdTokenBean, stored under the key fdToken.
        String fdToken = SpUtils.getString("TradeHelper", "fdToken");
        if (!TextUtils.isEmpty(fdToken)) {
            fdTokenBean = new Gson().fromJson(fdToken, FdTokenBean.class);
        }
        return !TextUtils.isEmpty(fdTokenBean.loginToken) ? fdTokenBean.loginToken : "";
    }

}
