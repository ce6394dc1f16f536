/* Replacement of the percentage chart library (not served): a small View that keeps its progress
 * (0 to 100) and draws it as an arc. */
package com.ramijemli.percentagechartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PercentageChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public PercentageChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1565C0"));
    }

    /** Drawn at once; there is no animation. */
    public void setProgress(float progress, boolean animate) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(0, 0, getWidth(), getHeight(), -90, 360 * progress / 100, true, paint);
    }
}
