package com.soltetec.newstar.module.quote.optional.manager;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Edits of the optional-stock setting screen: load() starts from the stored lists,
 * saveStocks() keeps a group's edited order in memory and save() writes all groups back.
 */
public final class OptionalStockStorage {

    private OptionalStockStorage() {
    }

    public static void load() {
        OptionalStockManager.reload();
    }

    public static void saveStocks(String dataType, List<Stock> stocks) {
        OptionalStockManager.replaceGroup(dataType, stocks);
    }

    public static void save() {
        OptionalStockManager.persist();
        EventBus.getDefault().post(new ReloadDataEvent());
    }
}
