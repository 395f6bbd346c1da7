/*
 * Confirms that the recovery email was sent, showing one localized tip and a confirm button.
 * Pressing the button pops the back stack to the entry recorded under
 * SzOtherAccountLoginFragment's class name. With flag 0 that entry stays and every entry above it,
 * this screen included, is removed.
 */
package com.draleza.sdk.user.fragment.forgetpwd;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.fragment.login.SzOtherAccountLoginFragment;
import com.draleza.sdk.utility.SzResourceManage;

/**
 * 提示邮件已经发送成功
 */
public class SzForgetPwdTipFragment extends SzAbsFragment {
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_forget_pwd_succ;
    }

    @Override
    protected void initView(View contentView) {
        TextView tv = (TextView) contentView.findViewById(R.id.tv_fragment_forget_pwd_tip);
        tv.setText(SzResourceManage.findStringByLanguage("forget_pwd_finish_tip_1009"));
        Button sureBtn = (Button) contentView.findViewById(R.id.btn_fragment_forget_pwd_finish);
        sureBtn.setText(SzResourceManage.findStringByLanguage("sure_506"));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no back stack entry has that name, nothing is popped and this screen stays.
                SzForgetPwdTipFragment.this.getFragmentManager().popBackStack(SzOtherAccountLoginFragment.class.getName(),
                        0);
            }
        });
    }
}
