package com.soltetec.newstar.module.quote.select.hotnugget;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.provider.feed.QuoteListRepository;
import java.util.List;
import rx.Observable;

/**
 * The hot-nugget stocks: all of them, or those matching the filter bits (sample 4, profit 2,
 * free 1).
 */
public class HotNuggetModel extends BaseModel {

    private final QuoteListRepository repository = new QuoteListRepository();

    public Observable<List<Quotation>> fetchAll() {
        return repository.fetchQuotes(0);
    }

    public Observable<List<Quotation>> fetchByFilter(int filterIndex) {
        return repository.fetchQuotes(filterIndex);
    }
}
