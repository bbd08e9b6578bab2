/*
 * Feeds a RecyclerView grid with image URLs and loads each image with Glide. onCreateViewHolder
 * and onBindViewHolder delegate to createPicViewHolder and bindPicViewHolder. Binding sizes every
 * cell from the ScreenUtils grid parameters and sets margins by column, assuming three columns.
 * The URL list is held by reference and is changed through clearPics, addPics and setPics.
 */
package com.calvevex.swisstime_android.modules.me.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends Adapter
{
	private OnPicItemClickListener listener;
	private OnPicClickListener clickListener;
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// The cast relies on every holder coming from onCreateViewHolder, which only builds
		// PicViewHolder.
		bindPicViewHolder((PicViewHolder) holder, position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createPicViewHolder(parent, viewType);
	}

	
	
	public void setOnPicItemClickListener(OnPicItemClickListener listener)
	{
		this.listener = listener;
	}

	public void setOnPicClickListener(OnPicClickListener listener)
	{
		this.clickListener = listener;
	}


	private Context context;
	private List<String> pics;
	
	public PicAdapter(Context context, List<String> pics)
	{
		this.context = context;
		this.pics = pics;
	}

	
	
	public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.item_sale_three_pic, parent, false);
		return new PicViewHolder(view);
	}

	public void bindPicViewHolder(final PicViewHolder holder, final int position)
	{
		//margin的间距
		int margin10 = ScreenUtils.dpToPx(10);
		int margin5 = ScreenUtils.dpToPx(5);
		
		GridLayoutManager.LayoutParams cellParams = ScreenUtils.createGridThirdParams();
		
		// The cell's existing params are edited and reassigned so that the new size and margins
		// apply.
		GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)holder.container.getLayoutParams();
		params.width = cellParams.width;
		params.height = cellParams.height;
		// The column is position % 3. Column 0 gets a 10dp left margin, column 2 a 10dp right
		// margin, and the middle column 5dp on both sides. Position 4 gives 1, so it is a middle
		// cell. Every cell gets 10dp above and none below.
		if(position % 3 == 0) {
			params.setMargins(margin10, margin10, margin5, 0);
		}else if(position % 3 == 2) {
			params.setMargins(margin5, margin10, margin10, 0);
		}else {
			params.setMargins(margin5, margin10, margin5, 0);
		}
		holder.container.setLayoutParams(params);
		
		ViewGroup.LayoutParams ivParams = holder.picIv.getLayoutParams();
		// The image is 5dp smaller than its cell in each dimension.
		ivParams.width = cellParams.width - ScreenUtils.dpToPx(5);
		ivParams.height = cellParams.height - ScreenUtils.dpToPx(5);
		holder.picIv.setLayoutParams(ivParams);
		
		// DiskCacheStrategy.ALL stores both the original and the transformed image on disk.
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
		Glide.with(context).load(pics.get(position)).apply(options).into(holder.picIv);
	}

	public static interface OnPicItemClickListener{
		void onPicItemClick(int position);
	}
	
	public static interface OnPicClickListener{
		void onPicClick(int position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemCount()
	{
		return pics != null ? pics.size() : 0;
	}
	
	/**
	 * This does not notify. The caller must call notifyDataSetChanged for the grid to update.
	 */
	public void clearPics(){
		if(pics != null) {
			pics.clear();
		}
	}
	
	/**
	 * Creates the list lazily when it is null, appends, logs the new size and then notifies.
	 */
	public void addPics(List<String> list) {
		if(pics == null) {
			pics = new ArrayList<String>();
		}
		pics.addAll(list);
		LogUtils.debug("TOT", "mList= " + pics.size());
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps the reference without notifying. getItemCount reads the new list from then on.
	 */
	public void setPics(List<String> list) {
		this.pics = list;
	}
	
	/**
	 * Holds the image view and the container whose layout params bindPicViewHolder rewrites.
	 */
	class PicViewHolder extends ViewHolder{

		ImageView picIv;
		
		LinearLayout container;
		
		public PicViewHolder(View view)
		{
			super(view);
			picIv = (ImageView) view.findViewById(R.id.item_show_iv);
			container = (LinearLayout) view.findViewById(R.id.total_container);
		}
	}
}
