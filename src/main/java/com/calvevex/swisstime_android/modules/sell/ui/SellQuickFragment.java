/*
 * Renders the quick-sale tab of the sell pager: a tip text, the sellflow_2 flow image and the
 * q_guidance HTML in a visible web view with JavaScript and DOM storage on. setNavInfo can come
 * before or after the view exists, so onCreateView reapplies the stored info after binding views.
 * It shares its layout with SellFreeFragment.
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

public class SellQuickFragment extends BaseLazyFragment {
    private SellNavInfo navInfo;

    public SellNavInfo getNavInfo() {
        return navInfo;
    }

    /**
     * Shows the info at once if introImage and webView are bound, or else from onCreateView.
     */
    public void setNavInfo(SellNavInfo navInfo) {
        this.navInfo = navInfo;
        // Only webView is checked, but bindViews assigns introImage and webView together, so both
        // are bound once either one is.
        if (navInfo != null && webView != null) {
            ImageLoader.getInstance().displayImage(navInfo.getSellflow_2(), introImage, ImageOptions
                    .getDefaultOptions());
            // Renders the guidance HTML; the charset travels in the MIME type and a null encoding
            // means the data is not read as base64.
            webView.loadData(navInfo.getQ_guidance(), "text/html;charset=UTF-8", null);
        }
    }

    private TextView tipText;
    private ImageView introImage;
    private View splitView;
    private BridgeWebView webView;

    public static SellQuickFragment newInstance() {
        SellQuickFragment fragment = new SellQuickFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sell_introduce, container, false);
        bindViews(view);
        setupViews();
        // Must follow bindViews and setupViews so that info stored before the view existed reaches
        // the bound image and the prepared web view.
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
        tipText.setText(getString(R.string.sell_quick_process_tip));
        // The shared layout's web view is shown here, as the guidance content is loaded into it.
        webView.setVisibility(View.VISIBLE);
        //修正图片高度
        RelativeLayout.LayoutParams params = ScreenUtils.createRelativeRatioParams(1.0f, 0, 0);
        introImage.setLayoutParams(params);
        // JavaScript and DOM storage are turned on before setNavInfo loads the guidance HTML, so
        // its scripts run with these settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    private void initListeners() {
    }

    private void initData() {
    }
}
