package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

/**
 * Told when the line type tabs switch to another line type.
 */
public interface LineTypeChangeListener {
    LineTypeChangeListener EMPTY = (lineType, lastLineType, index) -> {
    };

    void onLineTypeChanged(LineType lineType, LineType lastLineType, String index);
}
