// Stand-in for SuspensionIndexBar V1.0.0 (mcxtzhang): SuspensionDecoration.
// Written for this project from its callers (only the members the app calls); the library is not served
// by any reachable registry.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a group title (the item's suspension tag) above the first item of each letter group, and keeps the
 * current group's title pinned at the top of the list.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private int titleHeight;
    private int colorTitleBg = 0xffeeeeee;
    private int colorTitleFont = 0xff666666;
    private int headerViewCount;
    private final int textLeft;

    public SuspensionDecoration(Context context, List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> datas) {
        this.datas = datas;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    /** setmTitleHeight (px). */
    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        this.colorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        this.colorTitleFont = colorTitleFont;
        return this;
    }

    /** setTitleFontSize (px). */
    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        paint.setTextSize(titleFontSize);
        return this;
    }

    /** Adapter positions before the first data item. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    /** Data index of an adapter position, or -1 outside the data. */
    private int dataPos(int adapterPos) {
        int pos = adapterPos - headerViewCount;
        return datas == null || pos < 0 || pos >= datas.size() ? -1 : pos;
    }

    private boolean startsGroup(int pos) {
        if (pos < 0 || !datas.get(pos).isShowSuspension()) return false;
        String tag = datas.get(pos).getSuspensionTag();
        return pos == 0 || tag == null || !tag.equals(datas.get(pos - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = dataPos(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        outRect.set(0, startsGroup(pos) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int pos = dataPos(params.getViewLayoutPosition());
            if (startsGroup(pos)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - titleHeight, datas.get(pos).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int pos = dataPos(first);
        if (pos < 0 || !datas.get(pos).isShowSuspension()) return;
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        int top = parent.getPaddingTop();
        // The next group's title pushes the pinned one up.
        if (holder != null && startsGroup(dataPos(first + 1)) && holder.itemView.getBottom() < top + titleHeight) {
            top = holder.itemView.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, datas.get(pos).getSuspensionTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        paint.setColor(colorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        if (tag == null) return;
        paint.setColor(colorTitleFont);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        c.drawText(tag, parent.getPaddingLeft() + textLeft, top + titleHeight / 2f + bounds.height() / 2f, paint);
    }
}
