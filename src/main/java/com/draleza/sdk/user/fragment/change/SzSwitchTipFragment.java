/*
 * Shows a screen with two localized tip texts and two buttons, offering either to bind the current
 * account or to switch to another one. initView fills the texts through SzResourceManage and sends
 * both button clicks to this fragment's own onClick. Both choices then replace this screen with
 * the next one using replaceFragment with the same flags (false, true).
 */
package com.draleza.sdk.user.fragment.change;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.fragment.bind.SzAccountBindFragment;
import com.draleza.sdk.user.fragment.login.SzLoginFragment;
import com.draleza.sdk.utility.SzResourceManage;

/**
 * 切换账号的提示、绑定和登录
 */
public class SzSwitchTipFragment extends SzAbsFragment {

    /**
     * Kept as fields because onClick tells the two buttons apart by reference equality with the
     * clicked view.
     */
    private Button mBindBtn;
    private Button mSwitchBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_switch_tip;
    }

    @Override
    protected void initView(View contentView) {
        TextView mRedTip = (TextView) contentView.findViewById(R.id.tv_fragment_switch_tip_red);
        TextView mGrayTip = (TextView) contentView.findViewById(R.id.tv_fragment_switch_tip_gray);

        mBindBtn = (Button) contentView.findViewById(R.id.btn_fragment_switch_bind);
        mSwitchBtn = (Button) contentView.findViewById(R.id.btn_fragment_switch_switch);

        mRedTip.setText(SzResourceManage.findStringByLanguage("switch_red_tip_1006"));
        mGrayTip.setText(SzResourceManage.findStringByLanguage("switch_gray_tip_1007"));
        mBindBtn.setText(SzResourceManage.findStringByLanguage("bind_account_507"));
        mSwitchBtn.setText(SzResourceManage.findStringByLanguage("switch_account_509"));

        mBindBtn.setOnClickListener(this);
        mSwitchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first for every click, before the button checks below.
        super.onClick(view);
        if (view == mBindBtn) {
            SzAccountBindFragment fragment = new SzAccountBindFragment();
            this.replaceFragment(fragment, false, true);
        } else if (view == mSwitchBtn) {
            SzLoginFragment fragment = new SzLoginFragment();
            Bundle args = new Bundle();
            // Setting this flag to true opens the login screen in switch-account mode, where
            // SzLoginFragment hides the guest button, skips the logged-in user when picking the
            // shown account and passes the flag on to social logins.
            args.putBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG, true);
            fragment.setArguments(args);
            this.replaceFragment(fragment, false, true);
        }
    }

}
