// Stand-in for chihane's AndroidUtils 1.0.10 (mlxy.utils) Dev (obfuscated c): dp2px, the one member called.
package mlxy.utils;

import android.content.Context;

public final class c {
    private c() {
    }

    /** dp2px */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
