package com.soltetec.newstar.module.quote.optional;

import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import java.util.List;
import rx.Observable;

/**
 * Reads the user's optional stocks of one group, in the group's order with top stocks first.
 */
public class OptionalQuoteModel extends BaseModel {

    public Observable<List<Stock>> getStocks(String groupName) {
        return Observable.fromCallable(() -> OptionalStockManager.sortStocks(
                OptionalStockManager.queryStocks(groupName), OptionalStockManager.getSortType()));
    }

    public Observable<List<Stock>> loadOptionalStocks(String type) {
        return getStocks(type);
    }

    public Observable<List<Stock>> getOptionalStocks(String code) {
        return getStocks(code);
    }
}
