/*
 * Supplies the page URL table for MultiaspectHotStocksPresenter by passing the isTest flag on to
 * PageConfig. The Context argument is not used.
 */
package com.sina.ggt.domain.config;

import android.content.Context;

import com.nortevio.domain.DomainKey;
import com.nortevio.domain.MultiaspectHotStocksPresenter;

import java.util.Map;

public class PageFactory extends MultiaspectHotStocksPresenter {
    @Override
    public Map<DomainKey, String> getDomain(Context context, boolean isTest) {
        return PageConfig.getDomain(isTest);
    }
}
