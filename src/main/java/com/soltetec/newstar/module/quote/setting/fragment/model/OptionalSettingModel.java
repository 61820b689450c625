package com.soltetec.newstar.module.quote.setting.fragment.model;

import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import java.util.ArrayList;
import java.util.List;

/**
 * The stocks of a group as the setting screen edits them: top stocks first, then the stored order.
 */
public class OptionalSettingModel extends BaseModel {

    public List<Stock> loadStocks(String dataType) {
        List<Stock> stocks = OptionalStockManager.queryStocks(dataType);
        List<Stock> result = new ArrayList<>();
        for (Stock stock : stocks) {
            if (stock.isTop) {
                result.add(stock);
            }
        }
        for (Stock stock : stocks) {
            if (!stock.isTop) {
                result.add(stock);
            }
        }
        return result;
    }
}
