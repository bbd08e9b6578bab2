/*
 * Stand-in for CompressHelper 1.0.x (com.nanchen.compresshelper), which no registry reachable
 * here serves. Written for this project from its callers: only the members the app calls.
 * compressToFile scales the image to fit 720x960 (keeping the aspect ratio, never enlarging) and
 * writes it as a JPEG of quality 80 into the cache directory.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;
    private static final int QUALITY = 80;

    private final File cacheDir;

    private CompressHelper(Context context) {
        cacheDir = context.getApplicationContext().getCacheDir();
    }

    public static CompressHelper getDefault(Context context) {
        return new CompressHelper(context);
    }

    /** The compressed copy in the cache directory, or {@code file} itself if it can't be decoded or written. */
    public File compressToFile(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return file;
        }
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / o.outWidth, (float) MAX_HEIGHT / o.outHeight));
        int width = Math.max(1, Math.round(o.outWidth * scale));
        int height = Math.max(1, Math.round(o.outHeight * scale));
        int sample = 1;
        while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), o);
        if (decoded == null) {
            return file;
        }
        Bitmap scaled = decoded.getWidth() == width && decoded.getHeight() == height
                ? decoded : Bitmap.createScaledBitmap(decoded, width, height, true);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(cacheDir, "compress_" + System.currentTimeMillis() + "_"
                + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                return file;
            }
        } catch (IOException e) {
            return file;
        } finally {
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
        return out;
    }
}
