/*
 * Each Account pairs an openMarket code with an FdTokenBean. Both are public fields with no logic.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 交易账户列表
 */
public class AccountInfoList {
    public List<Account> list;

    /**
     * openMarket 为开户市场代码（如 FDSaxo）
     */
    public static class Account {
        public String openMarket;
        public FdTokenBean mFdTokenBean;
    }
}
