/*
 * Inflates the welcome bar's layout into this frame when constructed and keeps its title view, so
 * each later setTitle call only changes that view's text.
 */
package com.draleza.sdk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draleza.sdk.user.R;

/**
 * The welcome bar shown over the game after a login.
 */
public class SzWelcomeFloatView extends FrameLayout {

    private TextView mTitleTv;

    public SzWelcomeFloatView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_welcome_float, this);
        mTitleTv = (TextView) findViewById(R.id.tv_view_welcome_float_title);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }
}
