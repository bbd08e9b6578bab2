/*
 * Builds the home page list from a list of RecommendBean rows, choosing each row's layout by
 * position alone. Position 1 is a service block of up to four banner images, position 2 is an
 * auto-playing news pager, and every other position is a theme with an optional picture and a
 * two-column goods grid. Each theme row gets a fresh RecommendInnerAdapter that receives the
 * collect and select listeners given to the constructor. Rows 1 and 2 are inflated anew on every
 * call and are never tagged, while theme rows reuse their view through a RecommendHolder tag. The
 * mutators change the held list in place and call notifyDataSetChanged so the list redraws.
 */
package com.calvevex.swisstime_android.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.nanchen.compresshelper.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.bean.RecommendBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.search.navigation.SearchNavigator;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.rollPager.ColorRectHintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主题适配器
 */
public class HomeAdapter extends BaseAdapter {
    /**
     * Handed to every RecommendInnerAdapter made in getView; the inner adapter attaches click
     * handlers only when these are non-null at bind time.
     */
    private RecommendInnerAdapter.OnCollectClickListener collectListener;
    private RecommendInnerAdapter.OnSelectListener selectListener;
    private Context context;
    /**
     * The constructor stores the caller's list reference, so the caller and this adapter both see
     * additions, removals and updates made through either side.
     */
    private List<RecommendBean> recommends;//多条主题
    /**
     * Passed unchanged to each RecommendInnerAdapter, which sizes every goods image to half of
     * this value.
     */
    private int columnWidth;
    private InfoPagerAdapter infoPagerAdapter;
    private OnServiceClickListener serviceListener;
    /**
     * Called by the "more" view of the news row at position 2; while it is null, taps on that view
     * do nothing.
     */
    private OnMoreClickListener moreListener;

    public void setMoreListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    public void setServiceListener(OnServiceClickListener listener) {
        serviceListener = listener;
    }

    public HomeAdapter(
            List<RecommendBean> recommends, Context context, int columnWidth,
            RecommendInnerAdapter.OnCollectClickListener collectListener,
            RecommendInnerAdapter.OnSelectListener selectListener) {
        this.recommends = recommends;
        this.context = context;
        this.columnWidth = columnWidth;
        this.collectListener = collectListener;
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        return (recommends == null) ? 0 : recommends.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; an index outside the list throws from List.get.
        return (recommends == null) ? null : recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever insert adds an entry ahead of a
        // row.
        return position;
    }


    /**
     * Any exception raised while binding is caught and printed, and whatever convertView holds at
     * that moment is returned, which may be a partly bound view or the incoming view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RecommendHolder holder;
        try {
            // Inflated without a parent, so the XML root's layout params are not applied; the
            // image params set below come from ScreenUtils instead.
            if (position == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_service, null);
                ServiceHolder infoHolder = new ServiceHolder(convertView);

                LinearLayout.LayoutParams bannerParams = ScreenUtils.createCenteredLayoutParams();
                infoHolder.mainPicView.setLayoutParams(bannerParams);
                infoHolder.mainPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // This single LayoutParams object is shared by all three small pictures.
                LinearLayout.LayoutParams layoutParams = ScreenUtils.createThirdWidthLayoutParams();

                infoHolder.firstPicView.setLayoutParams(layoutParams);
                infoHolder.firstPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                infoHolder.secondPicView.setLayoutParams(layoutParams);
                infoHolder.secondPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                infoHolder.thirdPicView.setLayoutParams(layoutParams);
                infoHolder.thirdPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Entry i of support_data fills picture i: entry 0 goes to the main picture and
                // entries 1 to 3 to the three small ones. With two entries only the main and first
                // pictures get an image and a click handler; a null entry leaves its picture
                // unbound.
                RecommendBean bean = (RecommendBean) getItem(position);
                if (bean != null) {
                    if (bean.getSupport_data() != null && bean.getSupport_data().size() > 0) {
                        List<HomeBannerBean> supportList = bean.getSupport_data();
                        if (supportList.size() > 0 && supportList.get(0) != null) {
                            HomeBannerBean banner = supportList.get(0);
                            ImageLoader.getInstance().displayImage(banner.getFile_pic(),
                                    infoHolder.mainPicView,
                                    ImageOptions.getDefaultOptions());
                            bindBannerClick(infoHolder.mainPicView, banner);
                        }

                        if (supportList.size() > 1 && supportList.get(1) != null) {
                            HomeBannerBean banner = supportList.get(1);

                            ImageLoader.getInstance().displayImage(banner.getFile_pic(),
                                    infoHolder.firstPicView,
                                    ImageOptions.getDefaultOptions());
                            bindBannerClick(infoHolder.firstPicView, banner);
                        }

                        if (supportList.size() > 2 && supportList.get(2) != null) {
                            HomeBannerBean banner = supportList.get(2);
                            ImageLoader.getInstance().displayImage(banner.getFile_pic(),
                                    infoHolder.secondPicView,
                                    ImageOptions.getDefaultOptions());
                            bindBannerClick(infoHolder.secondPicView, banner);
                        }

                        if (supportList.size() > 3 && supportList.get(3) != null) {
                            HomeBannerBean banner = supportList.get(3);
                            ImageLoader.getInstance().displayImage(banner.getFile_pic(),
                                    infoHolder.thirdPicView,
                                    ImageOptions.getDefaultOptions());
                            bindBannerClick(infoHolder.thirdPicView, banner);
                        }
                    }
                }

                // The header and divider are shown whether or not any banner data arrived.
                infoHolder.splitView.setVisibility(View.VISIBLE);
                infoHolder.headerLayout.setVisibility(View.VISIBLE);

                infoHolder.titleView.setText("服务与支持");

            } else if (position == 2) {
                // The news row is likewise inflated fresh each time and never tagged, so it is
                // never reused as a theme row.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_info, null);
                InfoHolder infoHolder = new InfoHolder(convertView);
                infoHolder.titleView.setText("资讯推荐");
                RecommendBean bean = (RecommendBean) getItem(position);

                //多条的 资讯
                if (bean != null && bean.getMutiInfo_data() != null
                        && bean.getMutiInfo_data().size() > 0) {
                    // A new InfoPagerAdapter replaces the field on every bind of row 2. Autoplay
                    // every 5000 ms and the 280dp height are applied only when there is news data.
                    infoPagerAdapter = new InfoPagerAdapter(context, bean.getMutiInfo_data());
                    infoHolder.rollView.setAdapter(infoPagerAdapter);
                    //设置提示点
                    infoHolder.rollView.setHintView(new ColorRectHintView(context, Color.BLACK, ContextCompat.getColor(context, R.color.default_hint_font)));
                    //设置位置
                    infoHolder.rollView.setHintPadding(0, 0, 0, ScreenUtils.dpToPx(10f));
                    //设置播放间隔
                    infoHolder.rollView.setPlayDelay(5000);

                    // The height is changed on the existing params object and then set back, so
                    // the other params from the layout are kept.
                    ViewGroup.LayoutParams layoutParams = infoHolder.rollView.getLayoutParams();
                    layoutParams.height = ScreenUtils.dpToPx(280f);
                    infoHolder.rollView.setLayoutParams(layoutParams);

                }

                // Bound even when there is no news data, so "more" stays usable with an empty
                // pager.
                infoHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moreListener != null) {
                            moreListener.onMoreClick();
                        }
                    }
                });
            } else {//主题
                // A view is re-inflated when it has no tag, as happens with the untagged views of
                // rows 1 and 2, or when its holder is marked hidden, because a hidden view carries
                // a height of 1 and GONE visibility that would otherwise leak into the new row.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_main_recommend, viewGroup, false);
                    holder = new RecommendHolder(convertView);
                    convertView.setTag(holder);
                } else if (((RecommendHolder) convertView.getTag()).hidden) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_main_recommend, viewGroup, false);
                    holder = new RecommendHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecommendHolder) convertView.getTag();
                }
                // Fresh picture params are applied on every bind, so a reused view does not keep
                // another row's sizing.
                LinearLayout.LayoutParams layoutParams = ScreenUtils.createWideLayoutParams();
                holder.picture.setLayoutParams(layoutParams);
                holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final RecommendBean bean = (RecommendBean) getItem(position);
                // The item is used without a null check; a null entry throws here and is absorbed
                // by the outer catch.
                holder.nameView.setText(bean.getName());

                if (bean.getWatch_data() != null) {
                    // A new inner adapter and a two-column GridLayoutManager are built on every
                    // bind of this row.
                    RecommendInnerAdapter innerAdapter = new RecommendInnerAdapter(context, bean, columnWidth);
                    holder.listView.setAdapter(innerAdapter);
                    holder.listView.setLayoutManager(new GridLayoutManager(context, 2));
                    innerAdapter.setOnCollectListener(collectListener);
                    innerAdapter.setOnSelectListener(selectListener);

                } else {
                    // A reused view must not keep the goods of the theme it showed before.
                    holder.listView.setAdapter(null);
                }
                //更多隐藏
                holder.moreView.setVisibility(View.GONE);
                // Only the last entry of the whole list hides its bottom divider; for a list of 5
                // that is position 4.
                if (position == recommends.size() - 1) {
                    holder.splitView.setVisibility(View.GONE);
                } else {
                    holder.splitView.setVisibility(View.VISIBLE);
                }

                // Only a row with a picture gets a click handler, which opens the theme when its
                // url is non-empty.
                if (!StringUtil.isEmpty(bean.getFile_pic())) {
                    holder.picture.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(bean.getFile_pic(), holder.picture,
                            ImageOptions.getDefaultOptions());
                    bindRecommendClick(holder.picture, bean);
                } else {
                    holder.picture.setVisibility(View.GONE);
                }

                //没有图片且商品列表为空时隐藏
                if (StringUtil.isEmpty(bean.getFile_pic()) && bean.getWatch_data() != null
                        && bean.getWatch_data().size() == 0) {
                    // The row collapses only when it has no picture and watch_data is an empty
                    // list; a null watch_data keeps the row visible. The height of 1 together with
                    // GONE hides it, and the hidden flag makes the next reuse of this view inflate
                    // a new one.
                    ViewGroup.LayoutParams params = convertView.getLayoutParams();
                    params.height = 1;
                    convertView.setLayoutParams(params);
                    convertView.setVisibility(View.GONE);
                    holder = (RecommendHolder) convertView.getTag();
                    holder.hidden = true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Opens the advertisement screen only for a HomeBannerBean with a non-empty url, passing its
     * title, url, picture and description. The context is cast to Activity when the click happens,
     * so the adapter must be built with an Activity context for banner taps to work.
     */
    private void bindBannerClick(View view, final Object item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    if (item instanceof HomeBannerBean) {
                        HomeBannerBean banner = (HomeBannerBean) item;
                        if (!StringUtil.isEmpty(banner.getUrl())) {
                            HomeNavigator.openAdvertisement(R.string.go_back, (Activity) context,
                                    banner.getTitle(), banner.getUrl(),
                                    banner.getFile_pic(),
                                    banner.getDescription());
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the theme screen with the whole bean, only when its url is non-empty; this also relies
     * on the context being an Activity.
     */
    private void bindRecommendClick(View view, final Object item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    if (item instanceof RecommendBean) {
                        RecommendBean bean = (RecommendBean) item;
                        if (!StringUtil.isEmpty(bean.getUrl())) {
                            SearchNavigator.openRecommend(R.string.go_back, (Activity) context, bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * With a null list nothing happens and no redraw is requested.
     */
    public void clear() {
        if (recommends != null) {
            recommends.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Creates the list on first use, so an adapter built with null can still be filled.
     */
    public void addAll(List<RecommendBean> list) {
        if (recommends == null)
            recommends = new ArrayList<>();
        recommends.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The index must lie between 0 and the list size. Because rows 1 and 2 are picked by position,
     * inserting at 0 shifts the former position-1 entry to position 2, where it is then drawn as
     * the news row.
     */
    public void insert(int index, RecommendBean bean) {
        if (recommends == null)
            recommends = new ArrayList<>();
        recommends.add(index, bean);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show on the next redraw.
     */
    public List<RecommendBean> getRecommends() {
        return recommends;
    }

    /**
     * Updates the entry in place and redraws only when the position is below the list size and the
     * entry is non-null; any exception from the calls is caught and printed.
     */
    public void updateRecommend(int position, String title, String file_pic, String url,
                                String share_url, String remark) {
        try {
            if (recommends != null && recommends.size() > position && recommends.get(position) != null) {
                recommends.get(position).setTitle(title);
                recommends.get(position).setFile_pic(file_pic);
                recommends.get(position).setUrl(url);
                recommends.get(position).setShare_url(share_url);
                recommends.get(position).setRemark(remark);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The service row reads support_data only from the entry at position 1, so only an update at
     * that position changes the banners shown.
     */
    public void updateSupportData(int pos, List<HomeBannerBean> list) {
        try {
            if (recommends != null && recommends.size() > pos && recommends.get(pos) != null) {
                recommends.get(pos).setSupport_data(list);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class RecommendHolder {
        TextView nameView;
        TextView moreView;
        RecyclerView listView;
        View containerView;
        ImageView picture;
        View splitView;
        LinearLayout containerLayout;
        /**
         * Set once a row collapses and never cleared, because getView replaces any view whose
         * holder carries this flag instead of reusing it.
         */
        public boolean hidden;

        public RecommendHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.recommend_name_tv);
            moreView = (TextView) view.findViewById(R.id.recommend_more_tv);
            listView = (RecyclerView) view.findViewById(R.id.recommend_list);
            containerView = view.findViewById(R.id.recommend_container);
            picture = (ImageView) view.findViewById(R.id.theme_pic_iv);
            splitView = view.findViewById(R.id.theme_spilt);
            containerLayout = (LinearLayout) view.findViewById(R.id.theme_container);
        }
    }


    /**
     * Never set as a tag, so a view built with it is re-inflated if it is later handed back as a
     * theme row.
     */
    class InfoHolder {
        RollPagerView rollView;
        TextView titleView;
        View splitView;
        TextView moreView;

        public InfoHolder(View view) {
            rollView = (RollPagerView) view.findViewById(R.id.home_info_roll_view);
            titleView = (TextView) view.findViewById(R.id.recommend_name_tv);
            splitView = view.findViewById(R.id.theme_spilt);
            moreView = (TextView) view.findViewById(R.id.recommend_more_tv);
        }
    }

    /**
     * 服务与支持 holder
     */
    class ServiceHolder {
        RelativeLayout headerLayout;
        TextView titleView;

        ImageView mainPicView;
        ImageView firstPicView;
        ImageView secondPicView;
        ImageView thirdPicView;

        View splitView;

        /**
         * The lookups assume item_main_service holds these ids; splitView is only ever made
         * visible.
         */
        public ServiceHolder(View view) {
            headerLayout = (RelativeLayout) view.findViewById(R.id.service_header);
            titleView = (TextView) view.findViewById(R.id.recommend_name_tv);
            mainPicView = (ImageView) view.findViewById(R.id.service_main_pic_iv);
            firstPicView = (ImageView) view.findViewById(R.id.service_first_pic_iv);
            secondPicView = (ImageView) view.findViewById(R.id.service_second_pic_iv);
            thirdPicView = (ImageView) view.findViewById(R.id.service_third_pic_iv);
            splitView = view.findViewById(R.id.theme_spilt);
        }
    }

    public interface OnServiceClickListener {
        void onServiceClick();
    }

    /**
     * Fired by the "more" view of the news row.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
