// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each line data set as a line through its points, with optional circles. */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            int count = visibleEntryCount(set);
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            // Each data set is joined with straight segments only, whereas the library's LineChart
            // also draws cubic-bezier and stepped lines and filled areas when the data set's mode
            // and fill settings ask for them.
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                float[] pts = entryToPixel(set, set.getEntryForIndex(i));
                if (i == 0) {
                    path.moveTo(pts[0], pts[1]);
                } else {
                    path.lineTo(pts[0], pts[1]);
                }
            }
            canvas.drawPath(path, mLinePaint);
            if (set.isDrawCirclesEnabled()) {
                float radius = dp(set.getCircleRadius());
                for (int i = 0; i < count; i++) {
                    float[] pts = entryToPixel(set, set.getEntryForIndex(i));
                    mCirclePaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(pts[0], pts[1], radius, mCirclePaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white in this stub, whereas the library fills it with
                        // the data set's circle hole colour.
                        mCirclePaint.setColor(Color.WHITE);
                        canvas.drawCircle(pts[0], pts[1], radius / 2f, mCirclePaint);
                    }
                }
            }
        }
    }

    @Override
    protected boolean drawsHorizontalHighlight(IDataSet<? extends Entry> set) {
        return set instanceof ILineDataSet && ((ILineDataSet) set).isHorizontalHighlightIndicatorEnabled();
    }
}
