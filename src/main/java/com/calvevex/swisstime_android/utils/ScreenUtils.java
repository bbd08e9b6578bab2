/*
 * Screen measurement, dp/sp/px conversion, free-space and app-folder checks, and factories for
 * layout parameters sized from the screen width. Every display-based method goes through
 * getDisplay, which reads appContext, so setAppContext must be called before any of them. Most
 * factories take a width from the screen width minus a dp margin, divided by a column count. The
 * height is then either that width divided by one of the aspect constants or equal to the width.
 */
package com.calvevex.swisstime_android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenUtils {

    /**
     * Heights are computed as width divided by one of these constants: values above 1 give boxes
     * wider than tall, values below 1 give tall boxes, and SQUARE and UNIT both equal 1.
     */
    public static final float ASPECT_RATIO_WIDE = 1.7772512f;
    public static final float ASPECT_RATIO_WIDE_ALT = 1.7783505f;
    public static final float ASPECT_RATIO_TALL = 0.6962025f;
    public static final float ASPECT_RATIO_SQUARE= 522/522f;
    public static final float ASPECT_RATIO_CARD = 2.7826087f;
    public static final float ASPECT_RATIO_MEDIUM = 344/181f;
    public static final float ASPECT_RATIO_STRIP = 3.2547169f;
    public static final float ASPECT_RATIO_FIVE_BY_THREE = 600/360f;
    public static final float ASPECT_RATIO_UNIT = 259/259f;
    private static final int BYTES_PER_MEGABYTE = 1024 * 1024;

    /**
     * Must be set through setAppContext before any display call, or getDisplay throws a
     * NullPointerException.
     */
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getScreenWidth() {
        Display display = getDisplay();
        return display.getWidth();
    }

    public static int getScreenHeight() {
        Display display = getDisplay();
        return display.getHeight();
    }

    /**
     * Width of one item of a two-column grid.
     */
    public static int getItemWidth() {
        // Integer division drops an odd pixel, so a width of 1081 gives 540.
        return getScreenWidth() / 2;
    }

    public static Display getDisplay() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display;
    }

    public static DisplayMetrics getDisplayMetrics() {
        Display display = getDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }

    public static int getDensityDpi() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.densityDpi;
    }

    public static int pxToSp(float pxVal) {
        DisplayMetrics dm = getDisplayMetrics();
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number.
        return (int) ((pxVal / dm.scaledDensity) + 0.5f);
    }

    public static int spToPx(float spVal) {
        DisplayMetrics dm = getDisplayMetrics();
        return (int) (spVal * dm.scaledDensity + 0.5f);
    }

    public static int pxToDp(float pxVal) {
        DisplayMetrics dm = getDisplayMetrics();
        return (int) (pxVal / dm.density + 0.5f);
    }

    public static int dpToPx(float dpVal) {
        DisplayMetrics dm = getDisplayMetrics();
        // With density 2.75, dpToPx(30) is 82.5 + 0.5 = 83.0, which becomes 83.
        return (int) (dpVal * dm.density + 0.5f);
    }

    public static int getAvailableStorageMb() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        // The int block count is widened to double before multiplying, so large cards do not
        // overflow. 10,000 blocks of 4096 bytes are 40,960,000 bytes, which gives 39 MB after
        // truncation.
        double sdAvailSize = (double) stat.getAvailableBlocks() * stat.getBlockSize();
        return (int) (sdAvailSize / BYTES_PER_MEGABYTE);
    }

    public static boolean isAppDirWritable() {
        File appDir = getAppDir();
        boolean isWritable = false;
        // getAppDir creates the folder when it is missing, so this check fails only if mkdirs
        // could not create it.
        if (getAppDir().exists()) {
            try {
                // Opening the stream creates or truncates a file named "a" in the app directory.
                // Only a failure to open or close it counts as not writable.
                new FileOutputStream(appDir.getAbsolutePath() + File.separator + "a").close();
                isWritable = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isWritable;
    }

    public static File getAppDir() {
        File root = getStorageRoot();
        // "swisstime24h" is a different folder from FileUtils.APP_DIR_NAME, so the two classes use
        // separate app folders.
        File dir = new File(root, "swisstime24h");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getStorageRoot() {
        String state = Environment.getExternalStorageState();
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            file = Environment.getExternalStorageDirectory();
        } else {
            file = Environment.getDataDirectory();
        }
        return file;
    }

    public static LinearLayout.LayoutParams createWideLayoutParams() {
        int width = getScreenWidth();
        // Full screen width; on a 1080 px screen the height is round(1080 / 1.7772512) = 608.
        int height = Math.round(width / ASPECT_RATIO_WIDE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        return params;
    }

    public static LinearLayout.LayoutParams createCenteredLayoutParams() {
        // Leaves 30dp in total for side space. At 1080 px and density 3 the width is 990 and the
        // height is round(990 / 1.7783505) = 557.
        int width = getScreenWidth() - dpToPx(30);
        int height = Math.round(width / ASPECT_RATIO_WIDE_ALT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public static LinearLayout.LayoutParams createThirdWidthLayoutParams() {
        // Integer division drops the remainder. With a 1080 px screen and 150 px from
        // dpToPx(50), each item is 310 px wide and round(310 / 0.6962025) = 445 px tall.
        int width = (getScreenWidth() - dpToPx(50)) / 3;
        int height = Math.round(width / ASPECT_RATIO_TALL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        //left, top, right, bottom
        params.setMargins(dpToPx(5), 0,
                dpToPx(5), 0);
        return params;
    }

    public static GridLayoutManager.LayoutParams createGridQuarterParams() {
        // Square cells. At 1080 px and density 3 the size is (1080 - 150) / 4 = 232, with the half
        // pixel dropped.
        int size = (getScreenWidth() - dpToPx(50)) / 4;
        GridLayoutManager.LayoutParams  params = new GridLayoutManager.LayoutParams(size, size);
        return params;
    }

    public static ViewGroup.LayoutParams createFullWidthParams() {
        int width = getScreenWidth();
        // The ratio is 1, so the height equals the full screen width.
        int height = Math.round(width / ASPECT_RATIO_SQUARE);
        return new ViewGroup.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createQuarterLinearParams() {
        // Four columns after 50dp of margins, with the height set by ASPECT_RATIO_CARD.
        int width = (getScreenWidth() - dpToPx(50)) / 4;
        int height = Math.round(width / ASPECT_RATIO_CARD);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createHalfSquareParams() {
        // Two square columns after 40dp of margins.
        int width = (getScreenWidth() - dpToPx(40)) / 2;
        int height = width;
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createHalfRatioParams() {
        int width = (getScreenWidth() - dpToPx(40)) / 2;
        // At 1080 px and density 3 the width is (1080 - 120) / 2 = 480 and the height is (480 -
        // 30) / 2 = 225.
        int height = (width - dpToPx(10)) / 2;
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createQuarterSquareParams() {
        // Four square columns after 60dp of margins.
        int width = (getScreenWidth() - dpToPx(60)) / 4;
        int height = width;
        return new LinearLayout.LayoutParams(width, height);
    }

    public static GridLayoutManager.LayoutParams createGridThirdParams() {
        // Three square grid cells after 80dp of margins.
        int width = (getScreenWidth() - dpToPx(80)) / 3;
        int height = width;
        return new GridLayoutManager.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createRatioParams(float ratio, int leftMargin, int rightMargin) {
        // Margins are raw pixels, not dp, and they only shrink the width; they are not set as
        // layout margins on the params.
        int width = getScreenWidth() - leftMargin - rightMargin;
        int height = Math.round(width / ratio);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams createRelativeRatioParams(float ratio, int leftMargin, int rightMargin) {
        // Same sizing as createRatioParams, but for a RelativeLayout parent.
        int width = getScreenWidth() - leftMargin - rightMargin;
        int height = Math.round(width / ratio);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * The width shared by a two-column goods grid: the screen less 30dp of margins.
     */
    public static int getColumnWidth() {
        return getScreenWidth() - dpToPx(30);
    }

    /**
     * The screen width less an inset in pixels.
     */
    public static int getContentWidth(int inset) {
        return getScreenWidth() - inset;
    }
}
