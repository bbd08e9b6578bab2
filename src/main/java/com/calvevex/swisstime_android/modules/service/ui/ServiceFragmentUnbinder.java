/*
 * Fills ServiceFragment's view fields and later clears them. The constructor looks up each of the
 * twenty-one ids in source through finder, asking for a required view of the field's type, and
 * stores it on target. unbind sets the same fields to null and drops target. The first unbind
 * clears the fields; any later call throws IllegalStateException, since target is null by then.
 */
package com.calvevex.swisstime_android.modules.service.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jude.rollviewpager.RollPagerView;
import com.calvevex.swisstime_android.R;

public class ServiceFragmentUnbinder <T extends ServiceFragment> implements Unbinder{
	/**
	 * Holds the bound fragment until unbind and is null afterwards, which is how a repeated unbind
	 * is detected.
	 */
	protected T target;
	
	/**
	 * Each lookup names the field it fills, and the assignments follow the order in which
	 * ServiceFragment declares its bound fields.
	 */
	public ServiceFragmentUnbinder(T target, Finder finder, Object source){
		this.target=target;
		target.fragmentTitleLeftIv= finder.findRequiredViewAsType(source, R.id.fragment_title_left_iv, "field 'fragmentTitleLeftIv'", ImageView.class);
		target.fragmentTitleLeftTv= finder.findRequiredViewAsType(source, R.id.fragment_title_left_tv, "field 'fragmentTitleLeftTv'", TextView.class);
		target.fragmentTitle= finder.findRequiredViewAsType(source, R.id.fragment_title, "field 'fragmentTitle'", TextView.class);
		target.fragmentTitleRightIv= finder.findRequiredViewAsType(source, R.id.fragment_title_right_iv, "field 'fragmentTitleRightIv'", ImageView.class);
		target.fragmentTitleBar= finder.findRequiredViewAsType(source, R.id.fragment_title_bar, "field 'fragmentTitleBar'", RelativeLayout.class);
		target.serviceRecommendOneIv= finder.findRequiredViewAsType(source, R.id.service_recommend_one_iv, "field 'serviceRecommendOneIv'", ImageView.class);
		target.serviceRecommendTwoIv= finder.findRequiredViewAsType(source, R.id.service_recommend_two_iv, "field 'serviceRecommendTwoIv'", ImageView.class);
		target.serviceRecommendThreeIv= finder.findRequiredViewAsType(source, R.id.service_recommend_three_iv, "field 'serviceRecommendThreeIv'", ImageView.class);
		target.serviceRecommendFourIv= finder.findRequiredViewAsType(source, R.id.service_recommend_four_iv, "field 'serviceRecommendFourIv'", ImageView.class);
		target.serviceTopPicIv= finder.findRequiredViewAsType(source, R.id.service_top_pic_iv, "field 'serviceTopPicIv'", ImageView.class);
		target.serviceTopFirstPicIv= finder.findRequiredViewAsType(source, R.id.service_top_first_pic_iv, "field 'serviceTopFirstPicIv'", ImageView.class);
		target.serviceTopSecondPicIv= finder.findRequiredViewAsType(source, R.id.service_top_second_pic_iv, "field 'serviceTopSecondPicIv'", ImageView.class);
		target.serviceTopThirdPicIv= finder.findRequiredViewAsType(source, R.id.service_top_third_pic_iv, "field 'serviceTopThirdPicIv'", ImageView.class);
		target.serviceTopContainer= finder.findRequiredViewAsType(source, R.id.service_top_container, "field 'serviceTopContainer'", LinearLayout.class);
		target.serviceBottomPicIv= finder.findRequiredViewAsType(source, R.id.service_bottom_pic_iv, "field 'serviceBottomPicIv'", ImageView.class);
		target.serviceBottomFirstPicIv= finder.findRequiredViewAsType(source, R.id.service_bottom_first_pic_iv, "field 'serviceBottomFirstPicIv'", ImageView.class);
		target.serviceBottomSecondPicIv= finder.findRequiredViewAsType(source, R.id.service_bottom_second_pic_iv, "field 'serviceBottomSecondPicIv'", ImageView.class);
		target.serviceBottomThirdPicIv= finder.findRequiredViewAsType(source, R.id.service_bottom_third_pic_iv, "field 'serviceBottomThirdPicIv'", ImageView.class);
		target.serviceBottomContainer= finder.findRequiredViewAsType(source, R.id.service_bottom_container, "field 'serviceBottomContainer'", LinearLayout.class);
		target.serviceClubTextTv= finder.findRequiredViewAsType(source, R.id.service_club_text_tv, "field 'serviceClubTextTv'", TextView.class);
		target.serviceBanner= finder.findRequiredViewAsType(source, R.id.service_banner, "field 'serviceBanner'", RollPagerView.class);
	}
	
	@Override
	public void unbind(){
		// Copies target into a local before checking it, then nulls each field the constructor
		// set, in the same order.
		T target=this.target;
		if (target==null){
			// A second call ends here, because the last step of the first call cleared
			// this.target.
			throw new IllegalStateException("Bindings already cleared.");
		}
		target.fragmentTitleLeftIv=null;
		target.fragmentTitleLeftTv=null;
		target.fragmentTitle=null;
		target.fragmentTitleRightIv=null;
		target.fragmentTitleBar=null;
		target.serviceRecommendOneIv=null;
		target.serviceRecommendTwoIv=null;
		target.serviceRecommendThreeIv=null;
		target.serviceRecommendFourIv=null;
		target.serviceTopPicIv=null;
		target.serviceTopFirstPicIv=null;
		target.serviceTopSecondPicIv=null;
		target.serviceTopThirdPicIv=null;
		target.serviceTopContainer=null;
		target.serviceBottomPicIv=null;
		target.serviceBottomFirstPicIv=null;
		target.serviceBottomSecondPicIv=null;
		target.serviceBottomThirdPicIv=null;
		target.serviceBottomContainer=null;
		target.serviceClubTextTv=null;
		target.serviceBanner=null;
		// Clearing target last means a later unbind throws instead of touching the fragment again.
		this.target=null;
	}
}
