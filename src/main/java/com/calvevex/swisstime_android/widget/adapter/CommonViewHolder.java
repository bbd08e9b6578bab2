/*
 * Wraps one RecyclerView item view and fills its child views by id through setters that each
 * return the holder, so calls can be chained. Every setter goes through findView, which looks a
 * child up once with findViewById and keeps it in a SparseArray keyed by id. Repeated binds of the
 * same holder therefore skip the tree search. The stored Context is used only to resolve color
 * resources.
 */
package com.calvevex.swisstime_android.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View itemView;
    /**
     * Cache of child views keyed by view id, filled lazily by findView and kept for the holder's
     * lifetime.
     */
    private SparseArray<View> views;

    public static CommonViewHolder fromView(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

    /**
     * Passes the parent so the layout root's params are resolved against it, and false so the
     * RecyclerView, not the inflater, attaches the view.
     */
    public static CommonViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }


    /**
     * Returns the cached child or searches the item view. A miss stores null under the id, so the
     * next call searches again. The cast is unchecked: asking for the wrong type throws
     * ClassCastException at the caller's assignment, and setters that use the result unchecked
     * throw NullPointerException when the id is not in this item.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if(view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getItemView(){
        return itemView;
    }

    public CommonViewHolder setText(int id, String text) {
        TextView tv = findView(id);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int id, int resId) {
        ImageView imageView = findView(id);
        imageView.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView imageView = findView(id);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView imageView = findView(id);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int id, int color) {
        View view = findView(id);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int id, int backgroundRes) {
        View view = findView(id);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setTextColor(int id, int textColor) {
        TextView view = findView(id);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Takes a color resource id and resolves it through the context; setTextColor takes a color
     * value that is already resolved.
     */
    public CommonViewHolder setTextColorRes(int id, int textColorRes) {
        TextView view = findView(id);
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha(int id, float value) {
        // Below Honeycomb View.setAlpha is unavailable, so a zero-length AlphaAnimation from and
        // to the same value, with fillAfter, keeps the view drawn at that alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(id).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(id).startAnimation(alpha);
        }
        return this;
    }

    public CommonViewHolder setVisible(int id, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder linkify(int id) {
        TextView view = findView(id);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public CommonViewHolder setTypeface(Typeface typeface, int... ids) {
        // Applies one typeface to every listed text view; OR-ing in the subpixel flag keeps the
        // paint's other flags.
        for (int id : ids) {
            TextView view = findView(id);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * Any paint flags passed are OR-ed into the text paint, so earlier flags stay; a view that is
     * not a TextView is left alone without error.
     */
    public CommonViewHolder setStrikeThrough(int id, int flags) {
        View v = findView(id);
        if (v instanceof TextView) {
            Paint paint = ((TextView) v).getPaint();
            paint.setFlags(paint.getFlags() | flags);
        }
        return this;
    }

    public CommonViewHolder setImageUrl(int id, String url) {
        View view = findView(id);
        // A non-ImageView id is skipped; otherwise Universal Image Loader's shared instance loads
        // the URL into the view.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        return this;
    }

    public CommonViewHolder setProgress(int id, int progress) {
        ProgressBar view = findView(id);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setProgressAndMax(int id, int progress, int max) {
        ProgressBar view = findView(id);
        // Max is set before progress because the bar clamps progress to the current max: with an
        // old max of 100, setting 150 first would store 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setMax(int id, int max) {
        ProgressBar view = findView(id);
        view.setMax(max);
        return this;
    }

    public CommonViewHolder setRating(int id, float rating) {
        RatingBar view = findView(id);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setRatingAndMax(int id, float rating, int max) {
        RatingBar view = findView(id);
        // Same order as setProgressAndMax, so the rating is not cut down to the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setTag(int id, Object tag) {
        View view = findView(id);
        view.setTag(tag);
        return this;
    }

    public CommonViewHolder setTagWithKey(int id, int key, Object tag) {
        View view = findView(id);
        // View.setTag with a key requires an application resource id as the key; other values
        // throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public CommonViewHolder setChecked(int id, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or this assignment throws
        // ClassCastException.
        Checkable view = findView(id);
        view.setChecked(checked);
        return this;
    }

    /** 关于事件的 */
    public CommonViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int id, View.OnTouchListener listener) {
        View view = findView(id);
        view.setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int id, View.OnLongClickListener listener) {
        View view = findView(id);
        view.setOnLongClickListener(listener);
        return this;
    }
}
