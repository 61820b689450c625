/*
 * An empty view interface that adds no members to BaseView.
 */
package com.soltetec.newstar.module.quote.optional;

import com.nortevio.mvp.framework.view.BaseView;

public interface OptionalTabStocksView extends BaseView {
}
