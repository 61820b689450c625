package com.nortevio.stock.chart.loader;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * Where {@link ChartDataLoader} gets chart data from. Called on a background thread.
 */
public interface ChartDataSource {
    /**
     * Points of a line, oldest first. For {@link QueryType#FUTURE} fromTime is the time of the
     * newest point held (ms), for {@link QueryType#HISTORY} toTime that of the oldest; a history
     * query by date range passes both in seconds. 0 means not given.
     */
    List<QuoteData> load(CategoryInfo categoryInfo, LineType lineType, QueryType queryType, FQType fqType,
                         long fromTime, long toTime) throws Exception;

    /** The latest quote of the security, or null when there is none. */
    QuoteData loadQuote(CategoryInfo categoryInfo) throws Exception;
}
