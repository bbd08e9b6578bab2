/*
 * Shows an AddressSelector view in a dialog pinned to the bottom of the screen, at full width and
 * 256 dp high. Each constructor builds the selector through an initView overload, so the selector
 * exists before any listener can be set. showAddressDialog builds a dialog with the bottom_dialog
 * style, sets the selection listener and shows it, all in one call.
 */
package com.calvevex.swisstime_android.widget.address;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.OnAddressSelectedListener;

import com.calvevex.swisstime_android.R;

import mlxy.utils.Dev;

public class AddressDialog extends Dialog{
    private AddressSelector selectorView;

    public AddressDialog(Context context, AddressProvider addressProvider) {
        super(context, R.style.bottom_dialog);
        initView(context, addressProvider);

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
        selectorView = new AddressSelector(context);
        // Unlike the provider overload, this sets no address provider, so the selector keeps
        // whatever it holds on its own.
        setContentView(selectorView.getView());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The height is a fixed 256 dp converted to pixels for this context, whatever the content
        // needs.
        params.height = Dev.dp2px(context,256f);
        dialogWindow.setAttributes(params);
        // Bottom gravity together with MATCH_PARENT width makes the dialog span the bottom edge of
        // the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    private void initView(Context context, AddressProvider addressProvider) {
        selectorView = new AddressSelector(context);
        // A null addressProvider is accepted and simply not passed on to the view.
        if(addressProvider!=null){
            selectorView.setAddressProvider(addressProvider);
        }
        setContentView(selectorView.getView());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = Dev.dp2px(context,256f);
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        // Every constructor sets selectorView, so this can be called at any time after
        // construction.
        selectorView.setOnAddressSelectedListener(listener);
    }

    public static AddressDialog showAddressDialog(Context mContext,OnAddressSelectedListener listener){
        // Uses the theme constructor, which builds the selector with no address provider.
        AddressDialog mAddressDialog = new AddressDialog(mContext, R.style.bottom_dialog);
        mAddressDialog.selectorView.setOnAddressSelectedListener(listener);
        mAddressDialog.show();
        return mAddressDialog;
    }


}
