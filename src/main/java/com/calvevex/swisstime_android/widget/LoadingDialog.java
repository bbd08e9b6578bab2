package com.calvevex.swisstime_android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog the app shows at a time: a spinner with an optional message.
 */
public class LoadingDialog {

    private static Dialog dialog;

    private LoadingDialog() {
    }

    /**
     * @param style      kept for the callers' styles (0 plain, 2 with dimmed background)
     * @param cancelable whether back closes it
     * @param touchOutsideCancels whether a touch outside closes it
     */
    public static void show(Context context, String message, int style, boolean cancelable, boolean touchOutsideCancels) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutsideCancels);
        if (style != 2 && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0f);
        }
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
