// Stand-in for chihane's AndroidUtils 1.0.10 (mlxy.utils) Dev: dp2px, the one member called.
package mlxy.utils;

import android.content.Context;

public final class Dev {
    private Dev() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
