/*
 * Housekeeper tab that shows a web page inside a BridgeWebView under a fixed title. onCreateView
 * inflates the layout, initViews finds the views and turns on JavaScript and DOM storage, and
 * initData sets the title and loads the page. initData uses the views that initViews looks up, so
 * the two must run in that order.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;

/**
 * 管家Fragment
 */
public class HouseKeeperFragment extends BaseLazyFragment {

    private BridgeWebView webView;
    private TextView titleView;

    public static HouseKeeperFragment newInstance() {
        HouseKeeperFragment fragment = new HouseKeeperFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeper, null);

        initViews(view);
        initListeners();
        initData();

        lazyLoad();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    protected void initViews(View view) {

        webView = (BridgeWebView) view.findViewById(R.id.webview);
        titleView = (TextView) view.findViewById(R.id.fragment_title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip this and keep the
        // WebView's default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    protected void initListeners() {

    }

    public void initData() {
        titleView.setText(getString(R.string.fragment_housekeepers));
        // A fixed HTTPS page is loaded again each time the view is created.
        webView.loadUrl("https://wap.company.example/html/steward/index.html");
    }

    protected void lazyLoad() {

    }

}
