/*
 * Binds a list of TestBean into rows from item_test, showing each name and loading its image
 * resource with Glide.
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
import com.calvevex.swisstime_android.modules.home.bean.TestBean;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestHolder>{
	
	private Context context;
	private List<TestBean> tests;
	
	public TestAdapter(Context context, List<TestBean> tests) {
		
		this.context = context;
		this.tests = tests;
	}
	
	@Override
	public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_test, parent, false);
		return new TestHolder(view);
	}

	@Override
	public void onBindViewHolder(TestHolder holder, int position) {
		TestBean beanTest = tests.get(position);
		
		holder.nameView.setText(beanTest.getName());
		
		// DiskCacheStrategy.ALL keeps both the original data and the transformed image on disk;
		// the options object is rebuilt on every bind.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		
		// Glide cancels any earlier load aimed at the same ImageView, so a recycled row does not
		// end up with a stale image.
		Glide.with(context)
				.load(tests.get(position).getImageRes())
				.apply(options)
				.into(holder.avatarView);
		
		
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows shift.
		return position;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return tests != null ? tests.size() : 0;
	}
	
	class TestHolder extends RecyclerView.ViewHolder {
    	ImageView avatarView;
    	TextView nameView;

		public TestHolder(View itemView) {
			super(itemView);
			
			avatarView = (ImageView) itemView.findViewById(R.id.item_avr_iv);
			nameView = (TextView) itemView.findViewById(R.id.item_name_tv);
		}
    	
    }

}
