package com.nortevio.quotation;

/**
 * Messages the quotation data manager hands to its listeners.
 */
public final class QuotationMessage {

    private QuotationMessage() {
    }

    /**
     * New data of one kind arrived for one instrument; the data itself is in the caches.
     */
    public static class Content {
        public final DataType type;
        public final String market;
        public final String instrument;

        public Content(DataType type, String market, String instrument) {
            this.type = type;
            this.market = market;
            this.instrument = instrument;
        }
    }
}
