/*
 * Builds and shows a bottom share sheet whose horizontal list comes from ShareAdapter. Calls go in
 * a fixed order. First the constructor prepares the title, the url, and either a video or a
 * web-link media object. Then buildDialog inflates the layout and creates the Dialog. After that,
 * the optional cancel setters and show act on that Dialog. A tap on an item either shares the
 * prepared media to one platform through ShareAction or copies the url, and then dismisses the
 * dialog; shareListener also closes it on every share outcome.
 */
package com.calvevex.swisstime_android.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.ShareBean;
import com.calvevex.swisstime_android.modules.watch.ui.CommodityDetailActivity;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog的方式实现底部功能菜单
 */
public class ShareDialog {

    private Dialog dialog;

    /**
     * Default display, read once in the constructor; its width sets the sheet's minimum width.
     */
    private Display display;

    private RecyclerView recyclerView;
    private ShareAdapter shareAdapter;

    private TextView cancelView;

    private Context context;
    private List<Integer> shareItems;

    private String title;
    private String url;
    /**
     * The value 1 selects video media and any other value selects a web link, both in the
     * constructor and in the item click.
     */
    private int shareMode;
    private UMVideo videoMedia;
    private UMWeb linkMedia;

    private ShareBean shareBean;


    /**
     * shareMode 1 builds only videoMedia, and any other value builds only linkMedia. The item click
     * picks the one that matches the same shareMode.
     */
    public ShareDialog(Context context, ShareBean shareBean,int shareMode) {
        this.context = context;
        this.shareBean = shareBean;
        this.shareMode = shareMode;
        WindowManager wm=(WindowManager)context.getSystemService(Service.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        title = shareBean.getTitle();
        url = shareBean.getUrl();
        if(shareMode==1){
            videoMedia = new UMVideo(shareBean.getUrl());
            videoMedia.setTitle(title);
            videoMedia.setThumb(new UMImage(context, shareBean.getShareImg()));
            videoMedia.setDescription(shareBean.getContent());
        }else{
            linkMedia = new UMWeb(shareBean.getUrl());
            linkMedia.setTitle(title);
            linkMedia.setThumb(new UMImage(context, shareBean.getShareImg()));
            linkMedia.setDescription(shareBean.getContent());
        }
    }

    /**
     * Must run before setCancelable, setCanceledOnTouchOutside or show, because the dialog is
     * created here and they all use it.
     */
    public ShareDialog buildDialog() {
        // Inflated without a parent, so the layout root's own parameters are not applied; the
        // minimum width below makes the sheet span the screen.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        recyclerView = (RecyclerView) view.findViewById(R.id.share_list);
        cancelView = (TextView) view.findViewById(R.id.share_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in this method, before any click can reach this
                // listener.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // LEFT | BOTTOM with zero x and y offsets pins the window to the bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        shareItems = new ArrayList<>();
        // Six entries, matching ShareAdapter's fixed count; the values 0 to 5 equal their
        // positions.
        for (int i = 0; i < 6; i++) {
            shareItems.add(i);
        }
        //创建适配器
        shareAdapter = new ShareAdapter(context, shareItems);
        //梳理线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(shareAdapter);
        // itemClickListener is a field initialised along with the object, so it is already set
        // here.
        shareAdapter.setOnShareItemClickListener(itemClickListener);

        return this;
    }
    private ShareAdapter.OnShareItemClickListener itemClickListener = new ShareAdapter.OnShareItemClickListener() {
        @Override
        public void onItemClick(int position) {
            LogUtils.log("TOT","position="+position);
            // context must be an Activity; any other Context makes this cast throw a
            // ClassCastException when an item is tapped.
            ShareAction shareAction = new ShareAction((Activity) context);

            if (shareMode == 1){
                // Uses the media the constructor built for the same shareMode, which is only
                // assigned there, so this media is not null.
                shareAction.withMedia(videoMedia);
            }else{
                shareAction.withMedia(linkMedia);
            }

            if(position==0){
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
            }else  if(position == 1){
                //分享朋友圈 如果不是商品页面 就用文字描述代替title
                if (!(context instanceof CommodityDetailActivity)){
                    // Outside the product detail screen, the position 1 share uses the content
                    // text as its title. This writes to the media itself, so the changed title
                    // stays for later shares from this dialog.
                    if (shareMode == 1) {
                        videoMedia.setTitle(shareBean.getContent());
                    } else {
                        linkMedia.setTitle(shareBean.getContent());
                    }
                }

                // When the title is changed above, the change is made before share(), so this
                // share already carries the content text.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
            }else if(position ==2){
                shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
            }else if(position ==3){
                //复制链接
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // Copies the url taken from shareBean in the constructor; this branch shares
                // nothing and shows a toast instead.
                clipboard.setText(url);
                Toast.makeText(context, R.string.account_copy_suc,Toast.LENGTH_SHORT).show();
            }
            // Reached for every position, including 4 and 5, which do nothing else besides closing
            // the sheet.
            dialog.dismiss();
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型           */

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Each callback closes the dialog through SocializeUtils.safeCloseDialog, so the sheet
            // is closed whatever the share outcome.
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型           */

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            LogUtils.log("TOT","分享成功");

        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因           */

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            // t.getMessage() may return null, which string concatenation prints as the text null.
            LogUtils.log("TOT","分享失败"+t.getMessage());
            Toast.makeText(context,R.string.share_fail,Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型           */

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    public ShareDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }


}
