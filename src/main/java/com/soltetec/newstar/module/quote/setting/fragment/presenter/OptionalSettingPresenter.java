package com.soltetec.newstar.module.quote.setting.fragment.presenter;

import android.app.Activity;
import com.lorneza.data.Stock;
import com.nortevio.appframework.BasePresenter;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.setting.fragment.model.OptionalSettingModel;
import com.soltetec.newstar.module.quote.setting.fragment.view.OptionalSettingView;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one group for the setting screen and applies stick and delete to the shown list; the
 * view stores the result of each change.
 */
public class OptionalSettingPresenter extends BasePresenter<OptionalSettingModel, OptionalSettingView> {

    private final Activity activity;
    private List<Stock> stocks = new ArrayList<>();

    public OptionalSettingPresenter(Activity activity, OptionalSettingModel model, OptionalSettingView view) {
        super(model, view);
        this.activity = activity;
    }

    public void loadStocks(String dataType) {
        stocks = model.loadStocks(dataType);
        view.showStocks(stocks);
    }

    /** Marks the stock at position as top and moves it to the head of the list. */
    public void stickStock(Stock stock, int position) {
        if (stock == null || position < 0 || position >= stocks.size()) {
            return;
        }
        List<Stock> next = new ArrayList<>(stocks);
        next.remove(position);
        stock.isTop = true;
        next.add(0, stock);
        stocks = next;
        view.showStocks(stocks);
    }

    /** Removes the checked stocks from the user's optional stocks and from the shown list. */
    public void deleteStocks(List<Stock> checked) {
        if (checked == null || checked.isEmpty()) {
            return;
        }
        List<Stock> next = new ArrayList<>(stocks);
        for (Stock stock : new ArrayList<>(checked)) {
            OptionalStockManager.remove(stock);
            next.remove(stock);
        }
        stocks = next;
        view.showStocks(stocks);
    }
}
