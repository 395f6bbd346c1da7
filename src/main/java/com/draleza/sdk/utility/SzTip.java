/*
 * Gives one screen a blocking loading dialog and short toast messages. Each instance keeps at most
 * one dialog reference in mProDialog, together with its tip view in mTipTv, and both are replaced
 * every time showWaitProgress runs. Every toast method first calls disWaitProgress, so reporting a
 * result also closes the wait dialog. The dialog is transparent, does not dim the screen, cannot
 * be cancelled by the user and shows an animated image loaded with Glide plus an optional tip
 * line.
 */
package com.draleza.sdk.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleza.sdk.R;
import com.draleza.sdk.SzApplication;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.views.SzToast;

/**
 * 提示
 *
 */
public class SzTip {
    /**
     * 读取框
     */
    private AlertDialog mProDialog;

    /**
     * 读取框的显示文字
     */
    private TextView mTipTv;

    /**
     * 显示等待读取框
     */
    public void showWaitProgress(Activity act) {
        showWaitProgress(act, "");
    }

    /**
     * 显示等待读取框
     */
    public void showWaitProgress(Activity act, String tip) {
        if (act != null) {
            // Any dialog already shown by this instance is closed first, because its reference is
            // overwritten next and could not be dismissed later.
            disWaitProgress();
            mProDialog = new AlertDialog.Builder(act).create();
            // The dialog is shown before its window content is replaced, since AlertDialog
            // installs its own layout when first shown and would overwrite an earlier
            // setContentView.
            mProDialog.show();
            Window window = mProDialog.getWindow();
            window.setContentView(R.layout.view_dia_progress);
            mTipTv = (TextView) window.findViewById(R.id.tv_view_dia_progress_tip);
            ImageView gifImgView = (ImageView) window.findViewById(R.id.img_view_dia_progress_gif);
            // Glide is bound to the application context, so the animation load is not tied to the
            // activity's lifecycle.
            Glide.with(SzApplication.getInstance()).load(R.drawable.szsdk_animation__loading).into(gifImgView);

            mProDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = mProDialog.getWindow().getAttributes();
            // A dim amount of 0 leaves the screen behind the dialog at full brightness.
            lp.dimAmount = 0.0f;
            mProDialog.getWindow().setAttributes(lp);
            mProDialog.getWindow().setBackgroundDrawableResource(SzResourceManage.findColorIdByName("transparent"));

            // Neither an outside touch nor the back key closes the dialog; only disWaitProgress
            // does.
            mProDialog.setCanceledOnTouchOutside(false);
            mProDialog.setCancelable(false);
            // A null or empty tip hides the text view and removes the container padding, so only
            // the animation is shown.
            if (SzUtility.checkNull(tip)) {
                LinearLayout linearLayout = (LinearLayout)window.findViewById(R.id.ll_view_dia_progress);
                linearLayout.setPadding(0, 0, 0, 0);
                mTipTv.setVisibility(View.GONE);
            } else {
                mTipTv.setText(tip);
            }

            // show() is retried only if the dialog is not showing at this point, and a failure is
            // printed rather than rethrown.
            if (!mProDialog.isShowing()) {
                try {
                    mProDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProDialog.setCancelable(false);
            }
        }
    }

    /**
     * 关闭等待读取框
     */
    public void disWaitProgress() {
        // A dialog that is absent or already hidden is ignored, and an exception from dismiss is
        // printed and swallowed; the reference is kept either way.
        if (mProDialog != null && mProDialog.isShowing()) {
            try {
                mProDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示成功提示
     */
    public void showSucToast(String str) {
        disWaitProgress();
        // The toast uses the application context, so it does not need the activity that owned the
        // dialog.
        SzToast.show(SzApplication.getInstance(), str);
    }

    /**
     * 显示成功提示
     */
    public void showSucToast(int strId) {
        disWaitProgress();
        // strId must name an existing string resource, otherwise getString throws
        // Resources.NotFoundException.
        SzToast.show(SzApplication.getInstance(), SzApplication.getInstance().getString(strId));
    }

    /**
     * 显示失败提示
     */
    public void showFailToast(String str) {
        disWaitProgress();
        SzToast.show(SzApplication.getInstance(), str);
    }

    /**
     * 显示失败提示
     */
    public void showFailToast(String str, SzResponse errResponse) {
        disWaitProgress();
        SzToast.show(SzApplication.getInstance(), str);
    }

    /**
     * 显示失败提示
     */
    public void showFailToast(int strId) {
        disWaitProgress();
        SzToast.show(SzApplication.getInstance(), SzApplication.getInstance().getString(strId));
    }
}
