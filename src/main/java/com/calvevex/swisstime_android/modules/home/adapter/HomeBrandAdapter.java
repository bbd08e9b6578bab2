/*
 * Binds a list of HomeBrandBean into RecyclerView cells, each showing the brand name and a cover
 * image loaded through Glide with full disk caching. Tapping a cover reports the cell's position
 * to the OnBrandClickListener set through setListener. The first cell shows a left divider and the
 * last a right divider, so a list of one brand shows both. addAll appends and redraws, while clear
 * only empties the list.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBrandAdapter extends RecyclerView.Adapter<HomeBrandAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list reference is kept, so outside changes to that list show after the next
     * notify.
     */
    private List<HomeBrandBean> brands;
    private OnBrandClickListener listener;

    public void setListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public HomeBrandAdapter(Context context, List<HomeBrandBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cover click below captures this bind's position, which stays correct while the list
        // is only changed through addAll and its full redraw.
        HomeBrandBean bean = brands.get(position);
        holder.nameView.setText(bean.getName());

        // With three brands, cell 0 shows only the left divider, cell 2 only the right one, and
        // cell 1 neither.
        if (position == 0) {
            holder.leftSplit.setVisibility(View.VISIBLE);
        } else {
            holder.leftSplit.setVisibility(View.GONE);
        }

        if (position == brands.size() - 1) {
            holder.rightSplit.setVisibility(View.VISIBLE);
        } else {
            holder.rightSplit.setVisibility(View.GONE);
        }

        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk,
        // so a rebound cell can load its cover without going to the network again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(brands.get(position).getFile_pic()).apply(options).into(holder.coverView);
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onBrandClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells.
        return (brands != null) ? brands.size() : 0;
    }

    /**
     * Does not call notifyDataSetChanged, so the cells already shown stay until the next notify,
     * for example the one addAll makes.
     */
    public void clear() {
        if (brands != null)
            brands.clear();
    }

    public void addAll(List<HomeBrandBean> list) {
        if (brands == null)
            brands = new ArrayList<>();
        brands.addAll(list);
        LogUtils.log("TOT", "mList= " + brands.size());
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        View leftSplit;
        View rightSplit;

        public ViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.item_headview_iv);
            nameView = (TextView) view.findViewById(R.id.item_headview_tv);
            leftSplit = view.findViewById(R.id.brand_left_spilt);
            rightSplit = view.findViewById(R.id.brand_right_spilt);
        }

    }

    public interface OnBrandClickListener {
        void onBrandClick(int position);
    }
}
