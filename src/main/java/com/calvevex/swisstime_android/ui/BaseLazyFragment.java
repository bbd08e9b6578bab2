/*
 * Turns visibility hints into two callbacks. onFirstVisible fires once per fragment lifetime, and
 * onVisibilityChanged fires on each show and on a hide that follows a show. A hint that arrives
 * before the view exists is dropped in setUserVisibleHint. onViewCreated then replays the current
 * hint once the view is cached in rootView. resetState in onCreate and onDestroy rearms firstLoad.
 * onDestroyView clears only rootView, so a rebuilt view reports visibility again but not first
 * visibility.
 */
package com.calvevex.swisstime_android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.calvevex.swisstime_android.widget.LoadingDialog;
import com.calvevex.swisstime_android.widget.LogUtils;

public class BaseLazyFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * 所在的Activity
     */
    protected Activity mActivity;
    /**
     * 缓存Fragment view
     */
    private View rootView;
    /**
     * 是否是第一次加载
     */
    private boolean firstLoad;
    /**
     * Fragment是否可见
     */
    private boolean visibleState;

    /**
     * 是否把缓存的view传给onViewCreated
     */
    private boolean keepViewCache;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No view yet means no callbacks here. onViewCreated reads getUserVisibleHint later and
        // fires them then.
        if (rootView == null) {
            return;
        }
        LogUtils.log("TOT", "#########################");
        /**
         * 第一次可见
         */
        if (firstLoad && isVisibleToUser) {
            onFirstVisible();
            firstLoad = false;
        }
        /**
         * 每次可见
         */
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            visibleState = true;
            return;
        }
        /**
         * 每次不可见
         */
        if (visibleState) {
            visibleState = false;
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
        // This binds the host activity's fields, not this fragment's. It relies on onAttach having
        // set mActivity already.
        ButterKnife.bind(mActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is reset in onDestroyView and onDestroy, so a recreated view is cached here and
        // the visibility is replayed for it.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    onFirstVisible();
                    firstLoad = false;
                }
                onVisibilityChanged(true);
                visibleState = true;
            }
        }
        // keepViewCache is true after resetState, so super receives the cached rootView, which is
        // the same view on a fresh creation.
        super.onViewCreated(keepViewCache ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this lets the next onViewCreated cache the new view and replay visibility.
        // firstLoad is not touched here.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    private void resetState() {
        // Called in both onCreate and onDestroy, so a recreated fragment starts again with first
        // visibility pending and keepViewCache true.
        firstLoad = true;
        visibleState = false;
        rootView = null;
        keepViewCache = true;
    }

    /**
     * onCreate resets this to true, so a value set before onCreate is lost.
     */
    protected void setKeepViewCache(boolean keepViewCache) {
        this.keepViewCache = keepViewCache;
    }

    protected void onVisibilityChanged(boolean visible) {

    }

    protected void onFirstVisible() {

    }

    protected boolean isVisibleToUser() {
        // This is the state tracked by the callbacks above, not the raw hint, and it is false
        // until the view exists.
        return visibleState;
    }

    public void showLoading() {
        showLoadingWithText(null);
    }

    public void showLoadingWithText(String message) {
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(mActivity, message, 2, false, true);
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
