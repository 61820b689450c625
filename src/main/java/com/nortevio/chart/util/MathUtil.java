package com.nortevio.chart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary floating point surprises.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static double sum(double... values) {
        BigDecimal total = BigDecimal.ZERO;
        for (double value : values) {
            total = total.add(new BigDecimal(Double.toString(value)));
        }
        return total.doubleValue();
    }

    /** a / b rounded half up to the given scale; 0 when b is 0. */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), Math.max(scale, 0), RoundingMode.HALF_UP)
                .doubleValue();
    }
}
