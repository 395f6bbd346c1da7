/*
 * Shows a short welcome banner as an extra window over the game activity and hides it after a
 * delay. init builds the window parameters and a fresh view, showFloatViewInSeconds adds the view
 * and posts a delayed hide, and the isDisplay flag keeps adds and removals paired. release drops
 * the view, so later shows do nothing until init runs again.
 */
package com.draleza.sdk.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.draleza.sdk.SZSDK;
import com.draleza.sdk.SzApplication;
import com.draleza.sdk.user.R;
import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

/**
 * 悬浮窗加载器
 */
public class SzFloatViewLoader {
	
	private WindowManager.LayoutParams mWindowManagerParams;
	
	private WindowManager mWindowManager;
	
	private SzWelcomeFloatView mFloatView;
	
	private boolean isDisplay;
	
	/**
	 * 显示欢迎提示悬浮窗, 3秒后自动消失
	 * @param userName 用户名 传null或""显示 “欢迎你”; 有正常值 显示 “欢迎用户名”
	 */
	public static void showWelComeFloatView(String userName)
	{
		// Each call uses a new loader that is not kept, so its banner is hidden only by its own
		// delayed task.
		SzFloatViewLoader floatViewLoader = new SzFloatViewLoader();
		// With a null activity init does nothing, mFloatView stays null and the show call below
		// has no effect.
		floatViewLoader.init(SZSDK.getGameActivity());
		if (SzUtility.checkNull(userName))
		{
			floatViewLoader.showFloatViewInSeconds(SzResourceManage.findStringByLanguage("welcome_you_1013"), 3);
		} else
		{
			floatViewLoader.showFloatViewInSeconds(SzResourceManage.findStringByLanguage("welcome_1000") + userName, 3);
		}
	}
	
	/**
	 * 初始化悬浮窗
	 * @param activity 依赖Activity (Activity 类型的Context)
	 */
    public void init(Activity activity) {
        if (activity != null) {
            // Hides and drops any banner from an earlier init on this loader so it is not left on
            // screen.
            release();

            //get the window manager
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            mWindowManagerParams = new WindowManager.LayoutParams();
            //last application window type
            mWindowManagerParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            //display with translucent window
            mWindowManagerParams.format = PixelFormat.RGBA_8888;

            //animation
            mWindowManagerParams.windowAnimations = R.style.WelComeFloatView;

            // Not focusable and not touch-modal: keys stay with the game and touches outside the
            // banner pass to the windows behind.
            mWindowManagerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWindowManagerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWindowManagerParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mWindowManagerParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            mWindowManagerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            mWindowManagerParams.x = 0;
            mWindowManagerParams.y = SzDevice.dip2px(10);
            mWindowManagerParams.width = SzDevice.dip2px(269);
            mWindowManagerParams.height = SzDevice.dip2px(32);

            // The view is built on the application context, not the activity.
            mFloatView = new SzWelcomeFloatView(SzApplication.getInstance());

            isDisplay = false;
        }
    }

    /**
     * 隐藏悬浮窗
     */
    private void hideFloatView() {
        try {
            // Removing only while shown avoids removeView on a view that is not attached; if
            // removeView throws, isDisplay stays true.
            if (mFloatView != null && isDisplay) {
                mWindowManager.removeView(mFloatView);
                isDisplay = false;
            }
        }
        catch (Exception e) {
        	SzLogger.error("屏幕发生旋转" + Log.getStackTraceString(e), true);
        }
    }

    /**
     * 显示悬浮窗
     * @param title 悬浮框显示的字符串
     */
    private void showFloatView(String title) {
        try {
            // A call while shown is ignored, so the same view is not added twice and its title is
            // not changed.
            if (!isDisplay && mFloatView != null) {
            	mFloatView.setTitle(title);
                mWindowManager.addView(mFloatView, mWindowManagerParams);
                isDisplay = true;
            }
        }
        catch (Exception e) {
        	SzLogger.error("屏幕发生旋转" + Log.getStackTraceString(e), true);
        }
    }

    /**
     * 显示悬浮窗 seconds秒后隐藏
     * @param title 悬浮框显示的字符串
     * @param seconds 隐藏前等待的秒数
     */
    public void showFloatViewInSeconds(String title, int seconds){
    	showFloatView(title);
        // The delay is in milliseconds, so 3 seconds posts the hide 3000 ms later; if release has
        // run by then, the hide finds no view and does nothing.
        if (mFloatView != null){
        	//seconds秒后自动隐藏
        	mFloatView.postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			hideFloatView();
        		}
        	}, seconds * 1000);
        }
    }


    /**
     * 判断悬浮窗是否显示
     * @return true displayed or false hidden
     */
    public boolean isDisplay() {
        return isDisplay;
    }

    /**
     * 释放
     */
    public void release() {
    	// The window manager reference is kept; only init can restore the view and parameters.
    	hideFloatView();
    	mFloatView = null;
    	mWindowManagerParams = null;
    }

}
