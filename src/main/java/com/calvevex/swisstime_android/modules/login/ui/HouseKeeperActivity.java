/*
 * Shows a static page whose large image opens full-screen in a PopupWindow holding a zoomable
 * PhotoView, and whose sell button calls startChat(0). initViews inflates the popup layout once
 * and keeps its views. initData sets the title and loads the hk_big image into the PhotoView. Each
 * tap on the image builds a new PopupWindow around that same inflated view.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;

public class HouseKeeperActivity extends BaseTitleActivity {

    private PhotoView photoView;
    private PopupWindow popupWindow;
    private View dialogView;
    private View dialogRoot;
    private ImageView closeButton;

    @BindView(R.id.sell_btn_tv)
    TextView sellBtnTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_keepers;
    }

    @Override
    protected void initViews() {
        // Inflated without a parent because the view becomes the content of a PopupWindow, not
        // part of the activity layout.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_photoview, null);
        dialogRoot = dialogView.findViewById(R.id.dialog_root_layout);
        photoView = (PhotoView) dialogView.findViewById(R.id.pre_photo_view);
        closeButton = (ImageView) dialogView.findViewById(R.id.pre_close_iv);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.house_bigpic_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPopup();
            }
        });

    }

    @Override
    protected void initData() {
        setTitleRes(R.string.slide_housekeepers);
        photoView.setImageResource(R.mipmap.hk_big);
    }

    @Override
    protected void initOther() {
    }

    @OnClick(R.id.sell_btn_tv)
    public void onViewClicked() {
        startChat(0);
    }

    private void showPhotoPopup() {
        // A fresh window is created per tap and stored in the field, so the close button always
        // dismisses the latest one.
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set; older platform versions need one before outside
        // touches and back presses dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored to the decor view at offset 0,0 with MATCH_PARENT size, so the popup covers the
        // whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        // The close listener is re-registered on every show; it refers to the popupWindow field,
        // not to a captured instance.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

}
