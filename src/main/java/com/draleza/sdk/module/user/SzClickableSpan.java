/*
 * Clickable text span that forwards taps to an optional no-argument listener and paints its text
 * in one color resource from the application instance.
 */
package com.draleza.sdk.module.user;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.draleza.sdk.R;
import com.draleza.sdk.SzApplication;

public class SzClickableSpan extends ClickableSpan {
	private SzSpanOnClickLis mLis;

	private SzClickableSpan() {
	}

	public SzClickableSpan(SzSpanOnClickLis lis) {
		super();
		mLis = lis;
	}

	@Override
	public void onClick(View widget) {
		if (mLis != null) {
			mLis.onClick();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) // 对TextPaint进行设置
	{
		// Super is not called, so the default link color and underline are not applied.
		ds.setColor(SzApplication.getInstance().getResources().getColor(R.color.rgb_110110219));
	}

	public interface SzSpanOnClickLis {
		public void onClick();
	}
}
