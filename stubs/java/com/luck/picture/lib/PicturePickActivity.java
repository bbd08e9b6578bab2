/*
 * Stand-in for PictureSelector 2.0.9-2.1.1 (com.luck.picture.lib), which no registry reachable
 * here serves. Written for this project from its callers: this is the picker screen that
 * PictureSelectionModel.m(requestCode) (forResult) opens. It lists the device's images
 * (MediaStore, else the public Pictures directory) in a grid, lets the user tick between
 * minSelectNum and maxSelectNum of them and returns their paths. Must be declared in the manifest.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicturePickActivity extends Activity {

    static final String EXTRA_THEME = "stub_picture_theme";
    static final String EXTRA_MAX = "stub_picture_max";
    static final String EXTRA_MIN = "stub_picture_min";
    static final String EXTRA_SPAN = "stub_picture_span";
    static final String EXTRA_SINGLE = "stub_picture_single";
    static final String EXTRA_RESULT = "stub_picture_result";

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Set<String> loading = new HashSet<>();
    private int max, min, cellSize;
    private boolean single;
    private TextView title;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        int theme = in.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        max = Math.max(1, in.getIntExtra(EXTRA_MAX, 9));
        min = Math.max(1, Math.min(max, in.getIntExtra(EXTRA_MIN, 1)));
        single = in.getBooleanExtra(EXTRA_SINGLE, false);
        int span = Math.max(1, in.getIntExtra(EXTRA_SPAN, 4));
        cellSize = getResources().getDisplayMetrics().widthPixels / span;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(done);
        root.addView(bar);

        FrameLayout body = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        body.addView(grid);
        body.addView(empty);
        grid.setEmptyView(empty);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // A tap here ticks or unticks the image, while PictureSelector's own picker opens its
        // preview on a tap when previewImage is set and ticks through a separate check box.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        updateBar();
    }

    @Override
    protected void onDestroy() {
        loader.shutdownNow();
        super.onDestroy();
    }

    private void loadImages() {
        // No runtime permission is asked for here, whereas PictureSelector's picker requests
        // storage permission before reading the media store; a refusal here only leads to the
        // Pictures-directory scan below.
        try {
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    String path = c.getString(0);
                    if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                        images.add(path);
                    }
                }
                c.close();
            }
        } catch (SecurityException e) {
            // no read permission for the media store: fall back to the Pictures directory
        }
        // PictureSelector has no such fallback and groups the media store's images into folders
        // the user can switch between, whereas this list is flat and newest first.
        if (images.isEmpty()) {
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            Collections.sort(files, new Comparator<File>() {
                @Override public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File f : files) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp").contains(extension(f.getName()))) {
                out.add(f);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            // unticked
        } else if (single) {
            selected.add(path);
            finishWithResult();
            return;
        } else if (selected.size() < max) {
            selected.add(path);
        } else if (max == 1) {
            selected.set(0, path);
        } else {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateBar();
    }

    private void updateBar() {
        title.setText("选择图片 (" + selected.size() + "/" + max + ")");
        done.setEnabled(selected.size() >= min);
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= cellSize && o.outHeight / (sample * 2) >= cellSize) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private class GridAdapter extends BaseAdapter {

        @Override public int getCount() {
            return images.size();
        }

        @Override public Object getItem(int position) {
            return images.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PicturePickActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(PicturePickActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView name = new TextView(PicturePickActivity.this);
                name.setSingleLine(true);
                name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                name.setTextSize(10);
                name.setTextColor(Color.WHITE);
                name.setBackgroundColor(0x80000000);
                cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                TextView mark = new TextView(PicturePickActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                int d = cellSize / 4;
                cell.addView(mark, new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.END));
            }
            final String path = images.get(position);
            final ImageView image = (ImageView) cell.getChildAt(0);
            ((TextView) cell.getChildAt(1)).setText(new File(path).getName());
            TextView mark = (TextView) cell.getChildAt(2);
            int index = selected.indexOf(path);
            mark.setText(index < 0 ? "" : String.valueOf(index + 1));
            mark.setBackgroundColor(index < 0 ? 0x40000000 : 0xFF2E7D32);

            image.setTag(path);
            Bitmap cached = thumbs.get(path);
            image.setImageBitmap(cached);
            if (cached == null && !loader.isShutdown() && loading.add(path)) {
                loader.execute(new Runnable() {
                    @Override public void run() {
                        final Bitmap bitmap = decodeThumb(path);
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                loading.remove(path);
                                if (bitmap != null) {
                                    thumbs.put(path, bitmap);
                                    if (path.equals(image.getTag())) {
                                        image.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                    }
                });
            }
            return cell;
        }
    }
}
