/*
 * Supplies brand cells to an AdapterView from a list it shares with the caller, showing each
 * brand's name and picture. getView reuses rows through the view holder kept in the view tag. The
 * mutators change that same list and then notify observers. A tapped brand with an id opens its
 * own brand list, while one without an id asks the hosting MainActivity to open its brand list, so
 * the context is expected to be an Activity.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;
import com.calvevex.swisstime_android.modules.search.navigation.SearchNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {
  private List<HomeBrandBean> brandList;
  private Context context;

  private int itemHeight;
  private int itemWidth;

  public BrandAdapter(Context context, List<HomeBrandBean> brandList) {
    this.context = context;
    // The caller's list is kept, not copied, so changes made by the caller or through getBrandList
    // show up here after a notify.
    this.brandList = brandList;
  }

  @Override
  public int getCount() {
    return brandList == null ? 0 : brandList.size();
  }

  @Override
  public Object getItem(int position) {
    return getBrand(position);
  }

  public HomeBrandBean getBrand(int position) {
    // With a list present, a position outside 0..size-1 throws IndexOutOfBoundsException; a null
    // list gives null for any position.
    return brandList == null ? null : brandList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {

    try {
      BrandViewHolder holder = null;
      // A fresh row is inflated without a parent and its holder is stored in the tag, so later
      // calls on the recycled view skip the findViewById lookups.
      if (convertView == null) {
        convertView =
            LayoutInflater.from(context).inflate(R.layout.item_middle_buy_brand, null);
        holder = new BrandViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (BrandViewHolder) convertView.getTag();
      }

      // Sizing and scale type are reapplied on every call, so new and recycled rows lay out the
      // picture the same way.
      LinearLayout.LayoutParams params = ScreenUtils.createQuarterLinearParams();
      holder.imageView.setLayoutParams(params);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      final HomeBrandBean brand = getBrand(position);
      if (brand != null) {
        holder.nameView.setText(brand.getName());
        ImageLoader.getInstance().displayImage(brand.getFile_pic(), holder.imageView,
          ImageOptions.getCoverOptions());

        // The listener is replaced on every bind so a recycled row acts on the brand now shown in
        // it; the Activity cast runs only when the row is tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (!TextUtils.isEmpty(brand.getId())) {

              SearchNavigator.openBrandList(R.string.go_back, (Activity) context, 0,
                      ""+brand.getId(),brand.getName());
            } else {
              if (context instanceof MainActivity) {
                ((MainActivity) context).openBrandList();
              }

            }
          }
        });
      }
      return convertView;
    } catch (Exception e) {
      // The failure is only printed, and the method then returns whatever convertView holds at
      // that point, which may be a row that is only partly bound.
      e.printStackTrace();
    }
    return convertView;
  }

  public void clearData() {
    if (brandList != null) {
      brandList.clear();
      notifyDataSetChanged();
    }
  }

  public void addData(List<HomeBrandBean> list) {
    if (brandList == null) {
      brandList = new ArrayList<>();
    }
    // A null list argument throws NullPointerException from addAll.
    brandList.addAll(list);

    notifyDataSetChanged();
  }

  public void insertBrand(int position, HomeBrandBean brandBean) {
    if (brandList == null) {
      brandList = new ArrayList<>();
    }
    // position must lie in 0..size, otherwise add throws IndexOutOfBoundsException; for a newly
    // created list only 0 is valid.
    brandList.add(position, brandBean);

    notifyDataSetChanged();
  }

  public class BrandViewHolder {
    TextView nameView;
    ImageView imageView;
    LinearLayout container;

    public BrandViewHolder(View view) {
      nameView = (TextView) view.findViewById(R.id.buy_brand_name);

      imageView = (ImageView) view.findViewById(R.id.buy_brand_iv);
      container = (LinearLayout) view.findViewById(R.id.buy_brand_ll);
    }
  }

  public List<HomeBrandBean> getBrandList() {
    return brandList;
  }
}
