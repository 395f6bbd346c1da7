/*
 * Collects an email address, checks it locally and asks the user service to start password
 * recovery for it. onClick checks the text in order: empty input and then a malformed address each
 * show a failure toast and stop, so only a valid address reaches forgetPwd. forgetPwd shows a wait
 * progress, sends the address as bindEmail through the service from SzUserModulesManage, and on
 * success hides the progress and adds the confirmation screen.
 */
package com.draleza.sdk.user.fragment.forgetpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.module.SzUserModulesManage;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.game4us.SzGuUserService;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

/**
 * 根据填写的邮箱发起找回密码请求
 */
public class SzForgetPwdFragment extends SzAbsFragment {

    private Button mNextStepBtn;
    private EditText mEmailEt;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_forget_pwd_account;
    }

    @Override
    protected void initView(View contentView) {
        this.mEmailEt = (EditText) contentView.findViewById(R.id.et_fragment_forget_pwd_account);
        this.mEmailEt.setHint(SzResourceManage.findStringByLanguage("email_200"));

        TextView mTipTx = (TextView) contentView.findViewById(R.id.tv_fragment_forget_pwd_tip);
        mTipTx.setText(SzResourceManage.findStringByLanguage("forget_pwd_tip_1008"));

        this.mNextStepBtn = (Button) contentView.findViewById(R.id.btn_fragment_forget_pwd_next);
        this.mNextStepBtn.setOnClickListener(this);
        mNextStepBtn.setText(SzResourceManage.findStringByLanguage("next_step_505"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.mNextStepBtn) {
            // 检查填写的邮箱是否合法
            final String email = this.mEmailEt.getText().toString();
            if (SzUtility.checkNull(email)) {
                szTip.showFailToast(SzResourceManage.findStringByLanguage("empty_email_tip_212"));
            } else if (!SzUtility.isEmail(email)) {
                szTip.showFailToast(SzResourceManage.findStringByLanguage("not_email_tip_211"));
            } else {
                forgetPwd(email);
            }
        }
    }

    private void forgetPwd(String email) {
        // This progress is closed in onSuccess, and in onError only when checkResponseCode returns
        // false; when it returns true, this callback does not close it.
        szTip.showWaitProgress(getActivity());

        SzServiceParams params = new SzServiceParams();
        // Only bindEmail is set on the params here.
        params.bindEmail = email;
        SzGuUserService service = SzUserModulesManage.getGuUserService();
        service.forgetPwd(params, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                // 找回密码请求成功
                szTip.disWaitProgress();
                SzForgetPwdTipFragment fragment = new SzForgetPwdTipFragment();
                // The confirmation is added with both flags false, unlike the replace calls this
                // module uses for other screens.
                SzForgetPwdFragment.this.addFragment(fragment, false, false);
            }

            @Override
            public void onError(SzResponse response) {
                // 找回密码请求失败
                if (!SzError.checkResponseCode(szTip, response)) {
                    szTip.disWaitProgress();
                }
            }
        });
    }
}
