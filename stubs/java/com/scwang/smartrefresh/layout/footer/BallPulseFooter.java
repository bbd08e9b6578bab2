/*
 * Stand-in for SmartRefreshLayout 1.0.x's BallPulseFooter, written for this project from its callers
 * (only the constructor the app calls), because no registry reachable here serves the library.
 * Draws three grey balls that pulse while loading more.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffaaaaaa);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight() / 6f, 4 * getResources().getDisplayMetrics().density);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        double t = SystemClock.uptimeMillis() / 250.0;
        for (int i = 0; i < 3; i++) {
            float scale = loading ? 0.4f + 0.6f * (float) Math.abs(Math.sin(t - i * 0.7)) : 1f;
            canvas.drawCircle(cx + (i - 1) * radius * 3.5f, cy, radius * scale, paint);
        }
        if (loading) {
            postInvalidateOnAnimation();
        }
    }
}
