package com.nortevio.quotation;

/**
 * Messages the quotation manager hands to its listeners.
 */
public final class QuoteMessage {

    private QuoteMessage() {
    }

    /**
     * Data of one kind was updated; time is the quote time of the update as the server sent it.
     */
    public static class TimeUpdate {
        public final DataType type;
        public final String time;

        public TimeUpdate(DataType type, String time) {
            this.type = type;
            this.time = time;
        }
    }
}
