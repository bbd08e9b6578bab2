/*
 * Shows one watch's product detail page and lets the user order, favourite, share or contact
 * service about it. initListeners reads gid and keywords from the launching intent, and
 * initWidgets then calls loadDetail, so those two hooks must run in that order. On success,
 * loadDetail parses a WatchDetailBean, fills every section through bindDetail and then starts
 * loadRecommendList for the horizontal recommendation strip. bindDetail also stores gid,
 * collectionState and the two HTML bodies, and the click handlers, toggleCollect and the collapse
 * handlers later read them. Every hook other than getLayoutId relies on the views that initViews
 * looks up.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nanchen.compresshelper.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.ShareBean;
import com.calvevex.swisstime_android.bean.Wrappers.IntBox;
import com.calvevex.swisstime_android.modules.home.adapter.RecommendAdapter;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.modules.home.adapter.GuideAdapter;
import com.calvevex.swisstime_android.modules.watch.adapter.ParameterAdapter;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.modules.watch.bean.WatchDetailBean;
import com.calvevex.swisstime_android.modules.watch.bean.WatchParameterBean;
import com.calvevex.swisstime_android.ui.BaseActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.SessionUtils;
import com.calvevex.swisstime_android.widget.ListViewForScrollView;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.XYScrollView;
import com.calvevex.swisstime_android.widget.share.ShareDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class CommodityDetailActivity extends BaseActivity implements XYScrollView.ScrollViewListener {
	/**
	 * The activity itself, passed as the Context to request builders, adapters and the hint view.
	 */
	private Context context = CommodityDetailActivity.this;
	/**
	 * Passed as the "what" code to every request this screen sends, so callbacks never need to
	 * tell requests apart by it.
	 */
	private final static int defaultCode = 0;

	private RollPagerView bannerPager;
	private BridgeWebView detailWebView;
	private List<String> imageUrls = new ArrayList<>();
	private TextView nameTv;
	private TextView finenessTv;
	private TextView priceTv, oldPriceTv;
	private TextView priceCnTv;
	private TextView addressTv;
	private TextView sendTimeTv;
	private TextView shapeTv;
	private TextView materialTv;
	private TextView functionTv;
	private TextView diameterTv;
	private TextView maintenanceTv;
	private TextView protectionTv;
	private TextView soldTv;
	private TextView ownTv;
	private TextView submitTv;
	private ImageView addressIv;
	private ImageView likeIv;
	private ImageView shareIv;
	private View titleBar;
	private View backBtn;
	private TextView titleTv;
	private LinearLayout serviceLl;

	private LinearLayout ownLl;
	private RelativeLayout purchaseNotesRl;
	private RelativeLayout afterSalesRl;
	private LinearLayout recommendLl;
	private PopupWindow purchaseNotesPopup;
	private PopupWindow afterSalesPopup;
	private View purchaseNotesView;
	private View afterSalesView;

	private RelativeLayout detailFlagRl;
	private RelativeLayout parameterFlagRl;
	private RelativeLayout maintenanceFlagRl;
	private RelativeLayout protectionFlagRl;

	int[] locationA = new int[2];
	int[] locationB = new int[2];
	int[] locationC = new int[2];
	int[] locationD = new int[2];
	private XYScrollView detailScrollView;
	/**
	 * Filled once by listenBannerHeight's one-shot layout listener, after the banner has its first
	 * measured size.
	 */
	private int bannerHeight;
	private GuideAdapter bannerAdapter;

	private List<GoodsBean> goodsItems = new ArrayList<>();

	private RecommendAdapter recommendAdapter;
	private RecyclerView recommendList;
	private String keywords = "";
	private String pendingText = "";
	private String gid = "";
	private WatchDetailBean watchDetail;
	private boolean unusedFlag = false;
	private String exchangeStage = "";

	/**
	 * Starts as "0" and is overwritten by bindDetail from the server and by toggleCollect after a
	 * successful change; the like icon click uses it to pick action 1 or 2.
	 */
	private String collectionState = "0";//是否收藏。0:否；1:是；

	private List<Map<String, Object>> unusedMaps = new ArrayList<Map<String, Object>>();
	private boolean loggedIn;

	private LinearLayout detailLl;
	private View detailSplit;

	private LinearLayout sendTimeLl;
	private LinearLayout shapeLl;
	private LinearLayout diameterLl;
	private LinearLayout materialLl;
	private LinearLayout functionLl;
	private RelativeLayout addressRl;

	private View addressSplit;
	private View sendTimeSplit;
	private View shapeSplit;
	private View diameterSplit;
	private View materialSplit;

	private BridgeWebView maintenanceWebView;
	private BridgeWebView promiseWebView;
	/**
	 * The HTML bodies are kept so the expand handlers can skip the auto-scroll when a section has
	 * nothing to show.
	 */
	private String maintenanceHtml;
	private String promiseHtml;
	/**
	 * These start values match initListeners, which hides the maintenance web view and shows the
	 * promise web view; the collapse handlers flip them together with the arrow icon and the
	 * visibility.
	 */
	private Boolean maintenanceExpanded = false;
	private Boolean promiseExpanded = true;

	private ImageView maintenanceArrow;
	private ImageView protectionArrow;
	private View lastLine;
	private ListViewForScrollView otherParamList;
	private ParameterAdapter otherParamAdapter;
	/**
	 * Rebuilt from other_attr on each bindDetail call and handed to a new ParameterAdapter.
	 */
	private List<WatchParameterBean> parameterItems = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commodity;
	}

	/**
	 * Looks up all views once and builds both full-screen popups here, so showPurchaseNotes and
	 * showAfterSales only attach a close handler and show them.
	 */
	@Override
	protected void initViews() {
		addressTv = findViewById(R.id.commodity_address_tv);
		addressIv = findViewById(R.id.commodity_address_iv);
		sendTimeTv = findViewById(R.id.commodity_send_time_tv);
		shapeTv = findViewById(R.id.commodity_shape_tv);
		materialTv = findViewById(R.id.commodity_material_tv);
		functionTv = findViewById(R.id.commodity_function_tv);
		diameterTv = findViewById(R.id.commodity_diameter_tv);
		detailScrollView = findViewById(R.id.scrollView);
		finenessTv = findViewById(R.id.commodity_fineness_tv);
		bannerPager = findViewById(R.id.commodity_banner);
		nameTv = findViewById(R.id.commodity_name_tv);
		priceTv = findViewById(R.id.commodity_price_tv);
		oldPriceTv = findViewById(R.id.commotidy_old_price_tv);
		priceCnTv = findViewById(R.id.commodity_price_cn_tv);
		submitTv = findViewById(R.id.commodity_submit_tv);
		serviceLl = findViewById(R.id.commodity_service_ll);
		detailWebView = findViewById(R.id.webview);
		maintenanceTv = findViewById(R.id.commodity_maintenace_tv);
		protectionTv = findViewById(R.id.commodity_protection_tv);
		soldTv = findViewById(R.id.commodity_sold_tv);
		ownTv = findViewById(R.id.commotidy_own_tv);
		ownLl = findViewById(R.id.commotidy_own_ll);
		detailLl = findViewById(R.id.detail_ll);
		detailSplit = findViewById(R.id.detail_spiltview);

		detailFlagRl = findViewById(R.id.commodity_detail_flag_rl);
		parameterFlagRl = findViewById(R.id.commodity_parameter_flag_rl);
		maintenanceFlagRl = findViewById(R.id.commodity_maintenace_flag_rl);
		protectionFlagRl = findViewById(R.id.commodity_protection_flag_rl);
		purchaseNotesRl = findViewById(R.id.commodity_purchase_notes_rl);
		afterSalesRl = findViewById(R.id.commodity_after_sales_rl);

		addressRl = findViewById(R.id.commodity_address_rl);
		sendTimeLl = findViewById(R.id.commodity_send_time_ll);
		shapeLl = findViewById(R.id.commodity_shape_ll);
		diameterLl = findViewById(R.id.commodity_diameter_ll);
		materialLl = findViewById(R.id.commodity_material_ll);
		functionLl = findViewById(R.id.commodity_function_ll);

		addressSplit = findViewById(R.id.commodity_address_spilt);
		sendTimeSplit = findViewById(R.id.commodity_send_time_spilt);
		shapeSplit = findViewById(R.id.commodity_shape_spilt);
		diameterSplit = findViewById(R.id.commodity_diameter_spilt);
		materialSplit = findViewById(R.id.commodity_material_spilt);

		backBtn = findViewById(R.id.title_bar_left);
		titleTv = findViewById(R.id.fragment_title);
		titleBar = findViewById(R.id.fragment_title_bar);
		likeIv = findViewById(R.id.fragment_right1_iv);
		shareIv = findViewById(R.id.fragment_right2_iv);
		maintenanceWebView = findViewById(R.id.maintenace_WebView);
		promiseWebView = findViewById(R.id.promise_WebView);
		maintenanceArrow = findViewById(R.id.icon_tab3_down);
		protectionArrow = findViewById(R.id.icon_tab4_down);

		otherParamList = findViewById(R.id.other_parameter_lv);
		lastLine = findViewById(R.id.last_line);

		//购买须知
		purchaseNotesView = LayoutInflater.from(this).inflate(R.layout.dialog_purchase_notes, null);
		//售后保障
		afterSalesView = LayoutInflater.from(this).inflate(R.layout.dialog_after_sales, null);
		// The popups are focusable and match the parent in both directions, so they cover the
		// window and take input while shown.
		purchaseNotesPopup = new PopupWindow(purchaseNotesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		purchaseNotesPopup.setTouchable(true);
		purchaseNotesPopup.setOutsideTouchable(true);
		// PopupWindow closes on outside touches only when it has a background drawable, so an
		// empty BitmapDrawable is set even though nothing is drawn.
		purchaseNotesPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		afterSalesPopup = new PopupWindow(afterSalesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		afterSalesPopup.setTouchable(true);
		afterSalesPopup.setOutsideTouchable(true);
		afterSalesPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));


		recommendList = findViewById(R.id.recommend_watch_list);
		recommendLl = findViewById(R.id.recommend_ll);
	}

	/**
	 * Routes seven views to the shared clickListener and installs the two section toggles; each
	 * toggle flips its flag, its arrow icon and its web view's visibility in one step.
	 */
	@Override
	protected void initData() {
		backBtn.setOnClickListener(clickListener);
		submitTv.setOnClickListener(clickListener);
		serviceLl.setOnClickListener(clickListener);
		likeIv.setOnClickListener(clickListener);
		shareIv.setOnClickListener(clickListener);
		purchaseNotesRl.setOnClickListener(clickListener);
		afterSalesRl.setOnClickListener(clickListener);

		//展开收起：保养方案
		maintenanceFlagRl.setOnClickListener( new View.OnClickListener()  {
			@Override
			public void onClick(View view) {
				// Expanding posts the scroll instead of scrolling at once, so it runs after the
				// web view has become visible and been laid out. The target is the current offset
				// plus 200dp; for example, at scrollY 300 on a 3x density screen it is 300 + 600 =
				// 900 px.
				if( maintenanceExpanded){
					maintenanceArrow.setImageResource( R.mipmap.icon_open);
					maintenanceExpanded = false;
					maintenanceWebView.setVisibility(View.GONE);
				}else{
					maintenanceArrow.setImageResource(R.mipmap.icon_reteact);
					maintenanceExpanded = true;
					maintenanceWebView.setVisibility(View.VISIBLE);
					//有内容时向下滚动
					if( !StringUtil.isEmpty(maintenanceHtml)){
						detailScrollView.post(new Runnable() {
							@Override
							public void run() {
								int scrollY = detailScrollView.getScrollY() + ScreenUtils.dpToPx(200.0F);
								detailScrollView.smoothScrollTo(0, scrollY);	//向下滚动200dp
							}
						});
					}
				}
			}

		});

		//展开收起：售后承诺
		protectionFlagRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the maintenance toggle but starts expanded, so the first tap collapses
				// the promise section.
				if( promiseExpanded ){
					protectionArrow.setImageResource( R.mipmap.icon_open);
					promiseExpanded = false;
					promiseWebView.setVisibility(View.GONE);

				}else{
					protectionArrow.setImageResource( R.mipmap.icon_reteact);
					promiseExpanded = true;
					promiseWebView.setVisibility(View.VISIBLE);
					//有内容时向下滚动
					if( !StringUtil.isEmpty(promiseHtml)){
						detailScrollView.post(new Runnable() {
							@Override
							public void run() {
								int scrollY = detailScrollView.getScrollY() + ScreenUtils.dpToPx(200.0F);
								detailScrollView.smoothScrollTo(0, scrollY);	//向下滚动200dp
							}
						});
					}
				}
			}
		});

	}

	/**
	 * getStringExtra returns null for a missing extra, so either field can lose its empty-string
	 * default here; bindDetail later replaces gid with the server's value.
	 */
	@Override
	protected void initListeners() {
		titleTv.setText(R.string.commodity_detail);
		keywords = getIntent().getStringExtra("keywords");
		gid = getIntent().getStringExtra("gid");

		LogUtils.debug("TOT", "keyWords=" + keywords + "\n gid=" + gid);

		maintenanceWebView.setVisibility(View.GONE);
		promiseWebView.setVisibility(View.VISIBLE);
		// The banner listener has to be registered before the first layout pass, or the single
		// height capture is missed.
		listenBannerHeight();

		int screenWidth = ScreenUtils.getScreenWidth();
		// The adapter is given the goodsItems list and the screen width, and loadRecommendList
		// later adds goods through the adapter.
		recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		recommendAdapter = new RecommendAdapter(this, goodsItems, screenWidth);
		recommendList.setAdapter(recommendAdapter);
	}

	/**
	 * Runs the first network request; it depends on gid and keywords having been read in
	 * initListeners.
	 */
	@Override
	protected void initWidgets() {
		loadDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScrollChanged(XYScrollView scrollView, int x, int y, int oldx, int oldy) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	/**
	 * Jumping to the top first makes the flag's on-screen y, read after the posted layout, equal
	 * to its offset in the content plus the scroll view's own screen offset, and that sum becomes
	 * the scroll target.
	 */
	private void scrollToParameters(){

		detailScrollView.scrollTo(0,0);
		detailScrollView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				parameterFlagRl.getLocationOnScreen(location);

				detailScrollView.scrollTo( 0,location[1]);
			}
		});
	}

	private void locateMaintenanceFlag(){

		detailScrollView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				maintenanceFlagRl.getLocationOnScreen(location);
			}
		});
	}

	/**
	 * The listener removes itself on its first callback, so bannerHeight is taken once, and only
	 * then is the activity registered as the scroll listener; onScrollChanged therefore never runs
	 * before the height is known.
	 */
	private void listenBannerHeight(){
		//获得bannerPager的高度
		bannerPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				bannerHeight = bannerPager.getHeight();
				//移除监听
				bannerPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				detailScrollView.setScrollViewListener(CommodityDetailActivity.this);
			}
		});
	}

	/**
	 * 请求接口获取数据
	 */
	private void loadDetail(){
		//加载商品详情信息
		Request request = RequestBuilder.getInstance().buildRequest( context, ApiUrls.watchInfoUrl, 0);
		// The request uses action code 0 and carries gid and keywords exactly as read from the
		// intent.
		request.add("gid", gid);
		request.add("keywords", keywords);
		// onStart shows the loading indicator and onFinish hides it, so the indicator is cleared
		// whether the request succeeds or fails.
		request(defaultCode, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				showLoading();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				LogUtils.debug("TAT", "商品详情、" + "response=" + response.get());
				try {
					// errcode is read through toString, so a numeric 0 and a string "0" both
					// match. The data object is turned back into a string for Gson. A body without
					// errcode or data throws JSONException, which is only printed, and the page
					// stays unfilled.
					JSONObject jsonObject = new JSONObject( response.get().toString());
					String errCode = jsonObject.get("errcode").toString();
					if ("0".equals(errCode)) {
						String data = jsonObject.get("data").toString();

						Gson gson = new Gson();
						watchDetail = gson.fromJson( data, WatchDetailBean.class);
						//填充数据
						bindDetail( watchDetail);
						//推荐商品列表
						loadRecommendList();
					} else if ("40211".equals(errCode)) {
						// errcode "40211" hands off to the session-expiry helper; every other
						// non-zero code leaves the screen untouched.
						SessionUtils.onSessionExpired(CommodityDetailActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
			}

			@Override
			public void onFinish(int what) {
				hideLoading();
			}
		});

	}

	/**
	 * 绑定数据
	 * @param watchDetail
	 */
	private void bindDetail(WatchDetailBean watchDetail){

		// Everything below is skipped when the parsed bean is null, leaving the layout defaults in
		// place.
		if( null != watchDetail){
			nameTv.setText( watchDetail.getTitle());

			//成色
			if( !StringUtil.isEmpty(watchDetail.getFineness_name()) ){
				finenessTv.setText(watchDetail.getFineness_name());
				finenessTv.setVisibility(View.VISIBLE);
			}else{
				finenessTv.setVisibility(View.GONE);
			}

			//所属
			if( !StringUtil.isEmpty(watchDetail.getUsername()) ){
				ownTv.setText( watchDetail.getUsername());
				ownLl.setVisibility( View.VISIBLE);
			}else{
				// The owner row becomes INVISIBLE rather than GONE, so it keeps its space, unlike
				// the fineness label above.
				ownLl.setVisibility( View.INVISIBLE);
			}

			String priceDefault = watchDetail.getPrice_int();//售价
			String priceCN = watchDetail.getOriginal_price();//专柜价
			String marketPrice = watchDetail.getMarket_price();//直拍价

			// A market price of exactly "0" means there is no special price: the sale price shows
			// in black and the old-price view is left alone. Otherwise the market price shows in
			// red and the sale price is struck through. For example, market "12800" with price_int
			// "15000" shows a red "￥12,800" and a struck "￥15,000".
			if ("0".equals(marketPrice)) {
				priceTv.setTextColor(ContextCompat.getColor(this, R.color.default_font_black));
				priceTv.setText("￥" + formatPrice( priceDefault));
			} else {
				priceTv.setTextColor(ContextCompat.getColor(this, R.color.bt_error_red));
				priceTv.setText("￥" + formatPrice( marketPrice));
				oldPriceTv.setText("￥" + formatPrice( priceDefault));
				oldPriceTv.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //中划线
			}

			//专柜价
			if ("0".equals( priceCN)) {
				priceCnTv.setText("专柜价: 暂无");
			} else {
				priceCnTv.setText("专柜价: ￥" + formatPrice( priceCN));
			}

			//地址
			addressTv.setText( watchDetail.getCountry_name());
			ImageLoader.getInstance().displayImage(watchDetail.getCountry_flag(), addressIv, ImageOptions.getDefaultOptions());
			// Each spec row is hidden together with its separator through toggleRowVisibility,
			// based on the same text that was just set.
			toggleRowVisibility( addressRl, addressSplit, watchDetail.getCountry_name());

			//外观（形状）
			shapeTv.setText( watchDetail.getShape_name());
			toggleRowVisibility(shapeLl, shapeSplit, watchDetail.getShape_name());

			//表壳材质
			materialTv.setText( watchDetail.getCover_material_name());
			toggleRowVisibility( materialLl, materialSplit, watchDetail.getCover_material_name());

			//功能
			functionTv.setText( watchDetail.getFunction_name());
			// The function row passes no separator, so only the row itself is toggled.
			toggleRowVisibility(functionLl, null, watchDetail.getFunction_name());

			//直径
			diameterTv.setText( watchDetail.getDiameter());
			toggleRowVisibility( diameterLl, diameterSplit, watchDetail.getDiameter());

			String filePic = watchDetail.getFile_pic();
			// file_pic is a comma-separated URL list; for example, "a.jpg,b.jpg" gives a two-page
			// banner that rotates every 5000 ms. When it is empty, the banner gets no adapter at
			// all.
			if ( !StringUtil.isEmpty(filePic)) {
				String[] imageArr = filePic.split(",");
				imageUrls.clear();
				for (int i = 0; i < imageArr.length; i++) {
					imageUrls.add(imageArr[i]);
				}
				bannerAdapter = new GuideAdapter(this, imageUrls);
				bannerPager.setAdapter( bannerAdapter);
				bannerPager.setHintView(new ColorPointHintView(context, Color.WHITE,
						ContextCompat.getColor(context, R.color.default_hint_font)));///设置提示点颜色
				bannerPager.setPlayDelay( 5000);
			}

			// The server's gid replaces the intent value, so ordering and favouriting use whatever
			// the detail response returned.
			gid = watchDetail.getGid();
			collectionState = watchDetail.getIs_collection();
			// Only "1" shows the selected heart; any other value, including null, shows the
			// default icon.
			if( "1".equals(collectionState)){
				likeIv.setImageResource( R.mipmap.icon_likeselect );
			}else{
				likeIv.setImageResource( R.mipmap.icon_likedefult );
			}

			//流转阶段为20或30时隐藏提交按钮和价格，显示已售出
			exchangeStage = watchDetail.getExchange_stage();
			// Stage "20" or "30" disables and hides the submit button, hides all three prices and
			// shows the sold label. The else branch touches only submitTv, so the sold label and
			// the prices keep their layout visibility.
			if( "20".equals(exchangeStage) ||"30".equals(exchangeStage)){
				submitTv.setBackgroundColor( ContextCompat.getColor(this, R.color.button_enable_false));
				submitTv.setEnabled( false);
				submitTv.setVisibility(View.GONE);

				soldTv.setVisibility(View.VISIBLE);
				priceTv.setVisibility(View.GONE);
				oldPriceTv.setVisibility(View.GONE);
				priceCnTv.setVisibility(View.GONE);

			}else{
				submitTv.setVisibility(View.VISIBLE);
			}

			//售后承诺
			promiseHtml = watchDetail.getPromise();
			// The HTML is loaded with a null base URL and UTF-8 encoding, and pageListener
			// re-measures the view once the page finishes.
			promiseWebView.loadDataWithBaseURL(null, promiseHtml, "text/html", "UTF-8", null);
			promiseWebView.setWebViewClient(pageListener);


			String detail = watchDetail.getDetails();
			// The detail HTML is loaded even when empty, but its section and separator are then
			// hidden.
			detailWebView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
			if( StringUtil.isEmpty(detail)){
				detailLl.setVisibility(View.GONE);
				detailSplit.setVisibility(View.GONE);
			}else{
				detailLl.setVisibility(View.VISIBLE);
				detailSplit.setVisibility(View.VISIBLE);

			}


			//保养方案
			maintenanceHtml = watchDetail.getMaintenance_method();
			maintenanceWebView.loadDataWithBaseURL(null, maintenanceHtml, "text/html", "UTF-8", null);
			maintenanceWebView.setWebViewClient(pageListener);

			//其他参数
			if( StringUtil.isEmpty(watchDetail.getOther_attr())){
				lastLine.setVisibility(View.GONE);
			}else{
				lastLine.setVisibility(View.VISIBLE);
				parameterItems.clear();
				String[] entries = watchDetail.getOther_attr().split(";");
				if ( entries.length > 0) {
					for (int i = 0; i < entries.length; i++) {
						String[] parts = entries[i].split(",");
						if ( parts.length >= 2 && !"暂无".equals(parts[1])) {
							WatchParameterBean bean = new WatchParameterBean();

							bean.setPetermeterKey( parts[0]);
							bean.setPetermeterValue( parts[1]);
							parameterItems.add( bean);
						}
					}
				}

				// A new adapter is built on each bind over the cleared and refilled list, with
				// list dividers turned off.
				otherParamAdapter = new ParameterAdapter( parameterItems, this);
				otherParamList.setAdapter( otherParamAdapter);
				otherParamList.setDividerHeight( 0);
			}
		}
	}

	/**
	 * Shared by the promise and maintenance web views; after a page finishes, it asks the view to
	 * measure itself with unspecified width and height specs.
	 */
	private WebViewClient pageListener = new    WebViewClient(){

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			view.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));

		}


	};

	private void loadRecommendList(){
		//加载商品列表
		Request request = RequestBuilder.getInstance().buildRequest( this, ApiUrls.watchListUrl, 0);
		// Requests the general watch list with brand_id "-1"; this runs only after a successful
		// detail load.
		request.add("brand_id", "-1");
		request(defaultCode, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				LogUtils.debug("TAT", "模拟推荐商品列表、" + "response=" + response.get());
				try {
					JSONObject jsonObject = new JSONObject( response.get().toString());
					String errCode = jsonObject.get("errcode").toString();
					if ("0".equals(errCode)) {
						String data = jsonObject.get("data").toString();

						// A literal "[]" data string is skipped and leaves the section as it is,
						// while a parsed empty list hides it. Otherwise the items are appended
						// through addGoods rather than replacing the current list.
						if (!"[]".equals(data)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<ArrayList<GoodsBean>>() {
							}.getType();
							List<GoodsBean> apiItems = gson.fromJson(data, listType);

							if( apiItems.size() == 0){
								recommendLl.setVisibility(View.GONE);
							}else{
								recommendAdapter.addGoods(apiItems);
							}
						}
					}else if ("40100".equals(errCode)) {

						// errcode "40100" empties both the backing list and the adapter, then
						// hides the section.
						goodsItems.clear();
						recommendAdapter.clear();
						recommendAdapter.notifyDataSetChanged();
						recommendLl.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					recommendLl.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {

			}

			@Override
			public void onFinish(int what) {

			}
		});
	}


	/**
	 * 条目隐藏处理
	 */
	private void toggleRowVisibility( View row, View split, String content){

		// A row counts as empty when its text is empty, "暂无" or "0.00mm"; for example, a diameter
		// of "0.00mm" hides the diameter row and its separator, while "40.00mm" shows both. A null
		// row or separator is skipped, which lets callers toggle only one of them.
		if ( StringUtil.isEmpty(content) || "暂无".equals(content) || "0.00mm".equals(content)) {
			if( null != row){
				row.setVisibility(View.GONE);
			}
			if( null != split){
				split.setVisibility(View.GONE);
			}
		} else {
			if( null != row){
				row.setVisibility(View.VISIBLE);
			}
			if( null != split){
				split.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The login state is read again on every click, so a login finished on another screen is seen
	 * at once.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			loggedIn = getApp().getLoginState();
			switch (view.getId()) {
				case R.id.title_bar_left:
					finish();
					break;

				case R.id.commodity_submit_tv:
					if (loggedIn) {
						// Ordering needs a login; without one the login screen opens instead.
						// onActivityResult acts only on results with request code 0.
						GoodsNavigator.toSubmitOrder(R.string.go_back, CommodityDetailActivity.this, gid, 0);
					} else {
						LoginNavigator.openLogin(CommodityDetailActivity.this, R.string.go_back, 0);
					}
					break;

				case R.id.commodity_service_ll:
					startCustomerChat( 1, watchDetail);
					break;

				case R.id.fragment_right1_iv:
					if (loggedIn) {
						// A collected item sends action 2 to cancel it, and anything else sends
						// action 1 to collect it.
						if( "1".equals( collectionState)){
							toggleCollect( 2);
						}else{
							toggleCollect( 1);
						}
					}else {
						LoginNavigator.openLogin(CommodityDetailActivity.this, R.string.go_back, 0);
					}
					break;

				case R.id.commodity_after_sales_rl:
					showAfterSales();
					break;

				case R.id.commodity_purchase_notes_rl:
					showPurchaseNotes();
					break;

				case R.id.fragment_right2_iv:
					//分享
					if( null != watchDetail){
						ShareBean shareBean = new ShareBean();
						shareBean.setUrl( watchDetail.getShare_url());
						shareBean.setTitle( watchDetail.getTitle());
						shareBean.setShareImg( watchDetail.getCover_pic());
						shareBean.setContent( watchDetail.getBrand_name());

						new ShareDialog( CommodityDetailActivity.this, shareBean, 0).buildDialog()
								.setCancelable(false)
								.setCanceledOnTouchOutside(true)
								.show();
					}
					break;

				default:
					break;
			}
		}
	};


	/**
	 * 心愿收藏、取消收藏
	 * @param actionType   动作
	 */
	private void toggleCollect( int actionType){
		// Nothing is sent while gid equals "". The action code goes into buildRequest as its third
		// argument and also picks the UI update on success.
		if( !"".equals( gid)){

			Request request = RequestBuilder.getInstance().buildRequest(context, ApiUrls.userCollectionUrl, actionType);
			request.add("data_id", gid);
			request(defaultCode, request, new OnResponseListener<String>() {
				@Override
				public void onStart(int what) {

				}

				@Override
				public void onSucceed(int what, Response<String> response) {
					LogUtils.debug("TOT", "心愿收藏" + response.get());
					try {
						JSONObject jsonObject = new JSONObject(response.get().toString());
						String errCode = jsonObject.get("errcode").toString();
						// Only a "0" errcode updates collectionState and the heart icon. Both
						// actions then post IntBox(1) on the default EventBus for its subscribers.
						// Any other code leaves the icon as it was.
						if ("0".equals(errCode)) {
							if( actionType == 1){
								LogUtils.debug("TOT", "心愿收藏成功");

								collectionState = "1";
								likeIv.setImageResource( R.mipmap.icon_likeselect);
							}else if( actionType == 2){
								LogUtils.debug("TOT", "取消收藏成功");

								collectionState = "0";
								likeIv.setImageResource( R.mipmap.icon_likedefult);
							}

							EventBus.getDefault().post(new IntBox(1));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(int what, Response<String> response) {
				}

				@Override
				public void onFinish(int what) {

				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is acted on only when the code is RESULT_OK, the request code is 0, data is
		// present and its "result" extra is true. Missing boolean extras default to false.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {

				if (data != null) {
					boolean result = data.getBooleanExtra( "result", false);
					if( result){

						String billSn = data.getStringExtra("bill_sn");
						String amount = data.getStringExtra("amount");
						String trans_id = data.getStringExtra("trans_id");

						boolean isPaypal = data.getBooleanExtra("paypal", false);
						boolean isSucess = data.getBooleanExtra( "result_ok", false);

						LogUtils.debug("TOT", "Commidity-bill_sn= " + billSn + " ,isPayPal=" + isPaypal + " ,result_ok="+isSucess);

						// All the payment extras are forwarded to the purchase screen in the order
						// openMyBuy takes them.
						LoginNavigator.openMyBuy(R.string.go_back, this, true, billSn, amount, trans_id, isPaypal, isSucess);
					}
				}
			}
		}
	}


	/**
	 * 价格转换为带逗号形式
	 */
	public static String formatPrice(String content) {
		DecimalFormat df;
		BigDecimal bd;

		try {
			// The price is parsed as a BigDecimal and formatted with grouping and no decimals,
			// using the default locale's symbols. For example, "1234567" becomes "1,234,567", and
			// "1234.5" becomes "1,234" under DecimalFormat's default half-even rounding. Text that
			// is not a number throws inside the try and is returned unchanged, as is empty text.
			if ( !StringUtil.isEmpty(content)) {
				bd = new BigDecimal(content);
				df = new DecimalFormat(",###,###");
				content = df.format(bd);
			}

		} catch (Exception e) {
		}
		return content;
	}

	/**
	 * 展示购买须知
	 */
	private void showPurchaseNotes() {
		// A close handler is attached on every show, replacing the previous one. The popup is
		// anchored at the decor view's origin so it covers the whole window. Any exception is only
		// printed.
		try {
			View closeImg = purchaseNotesView.findViewById(R.id.dialog_close_iv);
			closeImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (purchaseNotesPopup != null) {
						purchaseNotesPopup.dismiss();
					}
				}
			});

			purchaseNotesPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 展示售后保障
	 */
	private void showAfterSales() {
		// Works like showPurchaseNotes, but for the after-sales popup and its own close icon.
		try {
			View closeImg = afterSalesView.findViewById(R.id.dialog_close_iv);
			closeImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (afterSalesPopup != null) {
						afterSalesPopup.dismiss();
					}
				}
			});

			afterSalesPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
