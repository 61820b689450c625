package com.nortevio.quotation;

/**
 * The data kinds under the name the futures screens use; the values are those of
 * {@link DataType}.
 */
public final class QuotationType {
    public static final DataType DYNA_DATA = DataType.DYNA_DATA;
    public static final DataType STATISTIC = DataType.STATISTIC;

    private QuotationType() {
    }
}
