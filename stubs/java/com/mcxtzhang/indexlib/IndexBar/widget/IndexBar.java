// Stand-in for SuspensionIndexBar V1.0.0 (mcxtzhang): the IndexBar widget.
// Written for this project from its callers (only the members the app calls); the library is not served
// by any reachable registry. No custom XML attributes: look and size are fixed here.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/** Vertical bar of index letters; touching a letter shows it in the hint view and scrolls the list to it. */
public class IndexBar extends View {
    private static final List<String> DEFAULT_INDEX = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexDatas = new ArrayList<>(DEFAULT_INDEX);
    private List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> sourceDatas;
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private int headerViewCount;
    private int pressedIndex = -1;
    private Drawable normalBackground;
    private final IIndexBarDataHelper dataHelper = new IIndexBarDataHelper() {
        @Override
        @SuppressWarnings("unchecked")
        public IIndexBarDataHelper sortSourceDatas(List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> datas) {
            if (datas != null) {
                Collections.sort((List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean>) datas, new Comparator<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean>() {
                    @Override
                    public int compare(com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean l, com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean r) {
                        String lt = l.getBaseIndexTag(), rt = r.getBaseIndexTag();
                        if (!lt.equals(rt)) {
                            if ("#".equals(lt)) return 1;
                            if ("#".equals(rt)) return -1;
                            return lt.compareTo(rt);
                        }
                        // Within one letter, this stub orders beans by their target text, ignoring
                        // case, where the library compares each bean's pinyin spelling.
                        return String.valueOf(l.getTarget()).compareToIgnoreCase(String.valueOf(r.getTarget()));
                    }
                });
            }
            return this;
        }
    };

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(0xff666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The hint view that shows the touched letter. */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    /** Show only the letters present in the data instead of A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    /** The list's layout manager, scrolled when a letter is touched. */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** Adapter positions before the first data item. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** The (sorted) items, in adapter order after the header offset. */
    public IndexBar setmSourceDatas(List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        initIndexDatas();
        requestLayout();
        return this;
    }

    public IIndexBarDataHelper getDataHelper() {
        return dataHelper;
    }

    private void initIndexDatas() {
        if (!needRealIndex) {
            indexDatas = new ArrayList<>(DEFAULT_INDEX);
            return;
        }
        LinkedHashSet<String> tags = new LinkedHashSet<>();
        if (sourceDatas != null) {
            for (com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean bean : sourceDatas) tags.add(bean.getBaseIndexTag());
        }
        indexDatas = new ArrayList<>(tags);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float letterHeight = fm.descent - fm.ascent;
        int w = (int) (paint.measureText("W") + letterHeight) + getPaddingLeft() + getPaddingRight();
        int h = (int) (letterHeight * 1.5f * indexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float gapHeight() {
        return indexDatas.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = gapHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexDatas.size(); i++) {
            float centerY = getPaddingTop() + gap * i + gap / 2;
            canvas.drawText(indexDatas.get(i), x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float gap = gapHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                normalBackground = getBackground();
                setBackgroundColor(0x39000000);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (gap <= 0) return true;
                int index = (int) ((event.getY() - getPaddingTop()) / gap);
                index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                if (index != pressedIndex) {
                    pressedIndex = index;
                    String tag = indexDatas.get(index);
                    if (pressedShowTextView != null) {
                        pressedShowTextView.setVisibility(View.VISIBLE);
                        pressedShowTextView.setText(tag);
                    }
                    scrollTo(tag);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(normalBackground);
                pressedIndex = -1;
                if (pressedShowTextView != null) pressedShowTextView.setVisibility(View.GONE);
                return true;
            default:
                return true;
        }
    }

    private void scrollTo(String tag) {
        if (layoutManager == null || sourceDatas == null) return;
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                return;
            }
        }
    }
}
