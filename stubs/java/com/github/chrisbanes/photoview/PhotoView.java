// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview). Written for this project from its callers
// (only the members the app calls: the view itself and the inherited setImageResource); the library is not
// served by any reachable registry. Shows the whole image fitted to the view; no zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
