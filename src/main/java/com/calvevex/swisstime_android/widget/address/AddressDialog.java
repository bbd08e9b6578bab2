package com.calvevex.swisstime_android.widget.address;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import chihane.jdaddressselector.a_2;
import chihane.jdaddressselector.b_2;
import chihane.jdaddressselector.f;

import com.calvevex.swisstime_android.R;

import mlxy.utils.c;

/**
 * Dialog that holds the address selector view, pinned to the bottom of the screen, full width,
 * with a fixed height.
 */
public class AddressDialog extends Dialog{
    private b_2 selectorView;

    public AddressDialog(Context context, a_2 addressSelector) {
        // The theme is always R.style.bottom_dialog here, whatever the caller wants.
        super(context, R.style.bottom_dialog);
        initView(context, addressSelector);

    }

    public AddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public AddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        selectorView = new b_2(context);
        setContentView(selectorView.a());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
        p.height = c.a(context,256f);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    private void initView(Context context, a_2 addressSelector) {
        selectorView = new b_2(context);
        // A null addressSelector is accepted and simply not passed on to the view.
        if(addressSelector!=null){
            selectorView.a(addressSelector);
        }
        setContentView(selectorView.a());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
        p.height = c.a(context,256f);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    /**
     * Every constructor creates selectorView, so it is never null here.
     */
    public void setOnAddressSelectedListener(f listener) {
        selectorView.a(listener);
    }

    public static AddressDialog showAddressDialog(Context mContext,f listener){
        // Uses the theme constructor, so no custom selector is attached. The listener is set
        // before show().
        AddressDialog mAddressDialog = new AddressDialog(mContext, R.style.bottom_dialog);
        mAddressDialog.selectorView.a(listener);
        mAddressDialog.show();
        return mAddressDialog;
    }


}
