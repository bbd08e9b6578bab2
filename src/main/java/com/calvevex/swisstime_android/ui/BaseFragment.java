/*
 * Lets fragments react to the pager's visibility hint and show the shared loading dialog. Each
 * hint updates visibleToUser: a visible hint calls lazyLoad, which calls onLoadData, and a hidden
 * hint calls onInvisible. onAttach stores the host activity in mActivity, which is the context the
 * loading dialog is shown with.
 */
package com.calvevex.swisstime_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvevex.swisstime_android.widget.LoadingDialog;

public class BaseFragment extends Fragment {

    private static final String SAVED_HIDDEN_KEY = "STATE_SAVE_IS_HIDDEN";
    protected Activity mActivity;
    protected boolean visibleToUser;//对用户是否可见


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 对用户是否可见
        if (getUserVisibleHint()) {
            visibleToUser = true;
            lazyLoad();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        onLoadData();
    }

    /**
     * 可见时加载数据
     */
    protected void onLoadData() {

    }

    /**
     * 不可见时
     */
    protected void onInvisible() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public void showLoading() {
        showLoadingWithText(null);
    }

    public void showLoadingWithText(String message) {
        if (!LoadingDialog.isShowing()) {
            // mActivity is set in onAttach, so this must not run before the fragment is attached.
            LoadingDialog.show(mActivity, message, 0, false, true);
        }
    }

    public void hideLoading() {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
