// Stand-in for BubbleView 1.0.x (com.github.library.bubbleview, lguipeng). Written for this project from
// its callers (only the members the app calls: the view itself and the inherited setText); the library is
// not served by any reachable registry. Draws a plain rounded bubble with an arrow on the left; no custom
// XML attributes.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth, arrowHeight, arrowTop, radius;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        arrowWidth = 8 * dp;
        arrowHeight = 8 * dp;
        arrowTop = 12 * dp;
        radius = 6 * dp;
        paint.setColor(0xffefefef);
        setPadding(getPaddingLeft() + (int) arrowWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(arrowWidth, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        float top = Math.min(arrowTop, Math.max(0, getHeight() - arrowHeight) / 2);
        path.moveTo(arrowWidth, top);
        path.lineTo(0, top + arrowHeight / 2);
        path.lineTo(arrowWidth, top + arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
