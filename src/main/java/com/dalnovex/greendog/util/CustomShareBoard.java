/*
 * Shows a bottom popup of share targets and shares a web link through the Umeng social SDK.
 * postShare builds the board and shows it at the bottom of the activity's decor view. The
 * constructor inflates the layout, wires the clicks and dims the activity window to 70% opacity. A
 * click on a target builds web media from the stored url, title, content and image strings, starts
 * the share and then dismisses the board. The overridden dismiss restores full opacity and calls
 * the optional listener, and it is the only place the dimming is undone.
 */
package com.dalnovex.greendog.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalnovex.greendog.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
    /**
     * Owner of the window that is dimmed and restored; it also hosts the toasts and the share
     * action.
     */
    private Activity mActivity;
    /**
     * Slot in the inflated layout that holds an optional caller-supplied view.
     */
    private FrameLayout mViewContainer;
    private String mUrl;
    private String mTitle;
    private String mContent;
    private String mPic;
    private String mThumb;
    private OnActionListener mListener;

    public void setListener(OnActionListener listener) {
        this.mListener = listener;
    }

    public interface OnActionListener {
        void onDismiss();
    }

    /**
     * Creates and immediately shows the board; the returned window lets the caller dismiss it
     * later. A null view leaves the container empty.
     */
    public static PopupWindow postShare(Activity activity, View view, String url, String title, String content, String pic, String thumb, OnActionListener listener) {
        PopupWindow popupWindow = new CustomShareBoard(activity, view, url, title, content, pic, thumb, listener);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * mActivity must be assigned before initView, which reads its window attributes to dim it.
     * mViewContainer exists only after initView, so the extra view is added afterwards.
     */
    public CustomShareBoard(Activity activity, View view, String url, String title, String content, String pic, String thumb, OnActionListener listener) {
        super(activity);
        this.mActivity = activity;
        this.mUrl = url;
        this.mTitle = title;
        this.mContent = content;
        this.mPic = pic;
        this.mThumb = thumb;
        initView(activity);
        if (view != null) {
            mViewContainer.addView(view);
        }
        // With a null listener none is set here; setListener can supply one later.
        if (listener != null) {
            mListener = listener;
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(R.layout.layout_share, null);
        mMenuView.findViewById(R.id.layout_weibo).setOnClickListener(this);
        mMenuView.findViewById(R.id.layout_wechat).setOnClickListener(this);
        mMenuView.findViewById(R.id.layout_qzone).setOnClickListener(this);
        mMenuView.findViewById(R.id.layout_friend).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mViewContainer = (FrameLayout) mMenuView.findViewById(R.id.layout_view_container);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while it is shown.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(null);
        // Dims the whole activity window to 70% opacity behind the popup; dismiss sets alpha back
        // to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Callback for every share started by this board: success and failure each show a toast on the
     * activity, and start and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onClick(View v) {
        // The four share ids map to SINA, WEIXIN, QZONE and WEIXIN_CIRCLE. Any other id, such as
        // the cancel button, matches no case and goes straight to dismiss.
        switch (v.getId()) {
            case R.id.layout_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.layout_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.layout_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.layout_friend:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
        // Every click closes the board, whether or not a share was started.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Puts the activity window back to full opacity, then notifies the listener so the caller
        // can react to the close.
        super.dismiss();
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    private void share(SHARE_MEDIA shareMedia) {
        // The link is the url, and the title and description come from the stored strings. The
        // thumbnail is an image built from mPic, and that image's own thumbnail is built from
        // mThumb. The callback reports the share result.
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);//标题
        UMImage image = new UMImage(mActivity, mPic);
        web.setThumb(image);  //缩略图
        web.setDescription(mContent);//描述
        UMImage thumb = new UMImage(mActivity, mThumb);
        image.setThumb(thumb);
        new ShareAction(mActivity).setPlatform(shareMedia).withMedia(web).setCallback(umShareListener).share();
    }
}
