/*
 * Renders the free-sale tab of the sell pager: a tip text and one flow image, with the web view of
 * the shared layout hidden. The pager may call setNavInfo before or after the view exists, so
 * onCreateView reapplies the stored info once the views are bound. The image comes from sellflow_1
 * through Universal Image Loader.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.sell.bean.SellNavInfo;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.ScreenUtils;

public class SellFreeFragment extends BaseLazyFragment {

    private TextView tipText;
    private ImageView introImage;
    private View splitView;
    private BridgeWebView webView;
    private SellNavInfo navInfo;

    public SellNavInfo getNavInfo() {
        return navInfo;
    }

    /**
     * Stores the info. When it is non-null, sellflow_1 is loaded into introImage at once if it is
     * bound, or else by onCreateView.
     */
    public void setNavInfo(SellNavInfo navInfo) {
        this.navInfo = navInfo;
        if (navInfo != null && introImage != null) {
            ImageLoader.getInstance().displayImage(navInfo.getSellflow_1(), introImage, ImageOptions
                    .getDefaultOptions());
        }
    }

    /**
     * Takes no arguments; all content arrives later through setNavInfo.
     */
    public static SellFreeFragment newInstance() {
        SellFreeFragment fragment = new SellFreeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_sell_introduce is also the layout of SellQuickFragment; the two differ only in
        // what setupViews and setNavInfo do with the views.
        View view = inflater.inflate(R.layout.fragment_sell_introduce, container, false);
        bindViews(view);
        setupViews();
        // Must follow bindViews: info stored before the view existed is displayed only here,
        // because introImage was null when it arrived.
        setNavInfo(navInfo);
        initListeners();
        initData();
        return view;
    }

    private void bindViews(View view) {
        tipText = view.findViewById(R.id.frag_sellfree_tip);
        introImage = view.findViewById(R.id.sell_introduce_iv);
        splitView = view.findViewById(R.id.frag_sell_spilt);
        webView = view.findViewById(R.id.frag_sell_webview);
    }

    public void setupViews() {
        tipText.setText(getString(R.string.sell_free_process_tip));
        //修正图片高度
        RelativeLayout.LayoutParams params = ScreenUtils.createRelativeRatioParams(1.7772512f, 0, 0);
        introImage.setLayoutParams(params);

        // Only the flow image is shown on this tab; the web view stays hidden.
        webView.setVisibility(View.GONE);
    }

    private void initListeners() {
    }

    private void initData() {
    }
}
