package com.nortevio.stock.chart.loader;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * Callbacks of {@link ChartDataLoader}. They run on the main thread.
 */
public final class ChartCallbacks {

    private ChartCallbacks() {
    }

    public interface ChartDataCallback {
        /**
         * A query answered. data is what this reply brought (it may be empty); the loader's
         * {@link ChartDataLoader#getData} has everything loaded so far.
         */
        void onReceiveData(List<QuoteData> data, String id, LineType lineType, QueryType queryType, FQType fqType);

        /** The latest quote of the security, from polling. */
        void onQuoteUpdate(QuoteData quoteData);
    }

    public interface ChartQueryCallback {
        /** A query failed and brought no data. */
        void onChartRequested(String id, LineType lineType, QueryType queryType, FQType fqType);

        /** The price adjustment of a line type was changed. */
        void onFqTypeChanged(LineType lineType, FQType fqType);
    }
}
