/*
 * Second step of binding a GU account. It reads a password, joins it with the account name from
 * the fragment arguments and the stored user's bind parameters, and calls SzGuUserService.bind. On
 * success it shows a toast and moves on to SzSuccBindFragment; on error it hands the response to
 * SzError.checkResponseCode.
 */
package com.draleza.sdk.user.fragment.bind;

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
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

/***
 * 绑定账号的密码输入界面
 */
public class SzPwdBindFragment extends SzAbsFragment implements SzCallBack {

    /**
     * Argument key for the new account name; SzAccountBindFragment sets it, and onClick reads it
     * without a null check, so it must be present.
     */
    public static final String ACCOUNT_NAME_TAG = "account_name_tag";

    private EditText mPwdEt;
    private Button mNextStepBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_pwd_bind;
    }

    @Override
    protected void initView(View contentView) {
        mPwdEt = (EditText) contentView.findViewById(R.id.et_fragment_pwd_bind_pwd);
        mPwdEt.setHint(SzResourceManage.findStringByLanguage("pwd_202"));
        mNextStepBtn = (Button) contentView.findViewById(R.id.btn_fragment_pwd_bind);
        mNextStepBtn.setText(SzResourceManage.findStringByLanguage("next_step_505"));
        mNextStepBtn.setOnClickListener(this);
        TextView tip = (TextView) contentView.findViewById(R.id.tv_fragment_pwd_bind_tip);
        tip.setText(SzResourceManage.findStringByLanguage("bind_tip_1012"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mNextStepBtn) {
            String mPwd = mPwdEt.getText().toString();
            // Nothing is sent unless SzUtility.checkPassword accepts the password; the wait dialog
            // starts only after that.
            if (SzUtility.checkPassword(szTip, mPwd)) {
                szTip.showWaitProgress(getActivity());
                SzUserInfo currentInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                // Starts from the stored current user's parameters; userName and password are then
                // replaced with the new account's values.
                SzServiceParams params = currentInfo.buildBindServiceParams();
                params.userName = getArguments().getString(ACCOUNT_NAME_TAG);
                params.password = mPwd;
                SzGuUserService service = SzUserModulesManage.getGuUserService();
                service.bind(params, this);
            }
        }
    }

    @Override
    public void onSuccess(SzResponse response) {
        szTip.showSucToast(SzResourceManage.findStringByLanguage("finish_binded_1005"));
        addFragment(new SzSuccBindFragment(), false, true);
    }

    @Override
    public void onError(SzResponse response) {
        // The wait dialog closes here only when SzError.checkResponseCode returns false.
        if (!SzError.checkResponseCode(szTip, response)) {
            szTip.disWaitProgress();
        }
    }
}
