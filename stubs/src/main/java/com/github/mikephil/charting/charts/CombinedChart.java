// Stand-in for MPAndroidChart's CombinedChart (com.github.PhilJay:MPAndroidChart, not served by any registry): a
// plain view holding the data it is given (the health diary's weight chart) and drawing its first line data set as
// a polyline of the entries, scaled to the view, in one colour, with no axes or labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends View {
    private CombinedData data;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeCap(Paint.Cap.ROUND);
        line.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    public CombinedData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getLineData() == null) return;
        LineDataSet set = data.getLineData().getDataSetByIndex(0);
        if (set.getEntryCount() == 0) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        // inside the padding and a line's width; a single value or a flat line sits in the middle
        float inset = line.getStrokeWidth();
        float left = getPaddingLeft() + inset, top = getPaddingTop() + inset;
        float width = getWidth() - getPaddingRight() - inset - left, height = getHeight() - getPaddingBottom() - inset - top;
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = left + (maxX == minX ? width / 2 : (entry.getX() - minX) / (maxX - minX) * width);
            float y = top + (maxY == minY ? height / 2 : (maxY - entry.getY()) / (maxY - minY) * height);
            if (i == 0) path.moveTo(x, y);
            path.lineTo(x, y);
        }
        canvas.drawPath(path, line);
    }
}
