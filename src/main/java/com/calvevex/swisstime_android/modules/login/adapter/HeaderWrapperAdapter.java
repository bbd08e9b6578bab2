/*
 * Header rows take positions 0 to n-1, and the inner adapter's rows follow, shifted by n. Type
 * lookup, holder creation and binding each check that split, handing header work to the subclass's
 * onBindHeaderHolder and everything else to the inner adapter.
 */
package com.calvevex.swisstime_android.modules.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvevex.swisstime_android.widget.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header rows, each a layout bound to its own data, above the rows of an inner adapter.
 * A header row's view type is its layout id.
 */
public abstract class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter innerAdapter;
    /**
     * The two lists run in parallel, index for index, and insertHeader and removeHeader always
     * change both together to keep them aligned.
     */
    private final List<int[]> headerLayouts = new ArrayList<>();
    private final List<Object> headerData = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * Binds a header row to its data.
     *
     * @param headerPos the header's position among the headers
     * @param layoutId  the header's layout
     */
    protected abstract void onBindHeaderHolder(CommonViewHolder holder, int headerPos, int layoutId, Object data);

    /**
     * Neither insert nor remove notifies the RecyclerView, so callers must call a notify method
     * after changing headers; position must lie between 0 and the header count, or List.add
     * throws.
     */
    public void insertHeader(int position, int layoutId, Object data) {
        headerLayouts.add(position, new int[]{layoutId});
        headerData.add(position, data);
    }

    public void removeHeader(int position) {
        headerLayouts.remove(position);
        headerData.remove(position);
    }

    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    private boolean isHeader(int position) {
        return position < headerLayouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers and five inner rows, position 3 asks the inner adapter for the type of
        // its row 1.
        return isHeader(position) ? headerLayouts.get(position)[0] : innerAdapter.getItemViewType(position - headerLayouts.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type equal to any header's layout id gets a header holder, so inner view types
        // must never equal a header layout id; two headers sharing a layout share one type, which
        // works because binding goes by position.
        for (int[] layout : headerLayouts) {
            if (layout[0] == viewType) {
                return CommonViewHolder.inflate(parent.getContext(), parent, viewType);
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            // The cast holds because onCreateViewHolder builds a CommonViewHolder for every header
            // type.
            onBindHeaderHolder((CommonViewHolder) holder, position, headerLayouts.get(position)[0], headerData.get(position));
        } else {
            innerAdapter.onBindViewHolder(holder, position - headerLayouts.size());
        }
    }

    @Override
    public int getItemCount() {
        // Two headers and five inner rows make seven rows.
        return headerLayouts.size() + innerAdapter.getItemCount();
    }
}
