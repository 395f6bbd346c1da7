/*
 * Runs the second registration step. The account name comes from the arguments set by the account
 * step, and the password is typed here. The save checkbox is shown and checked only while the
 * stored account count is below the list limit. Otherwise it is hidden and unchecked. Next
 * validates both values and calls registerAndLoginGame on the service from SzUserModulesManage.
 * Success saves the account if checked and closes the activity. It then shows the welcome view and
 * reports the login. An already-registered error tells the target fragment to clear its input and
 * pops the back stack.
 */
package com.draleza.sdk.user.fragment.register;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.fragment.login.SzLoginFragment;
import com.draleza.sdk.user.module.SzUserModulesManage;
import com.draleza.sdk.user.module.game4us.SzGuUserService;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.user.utility.SzAccountDisplayManage;
import com.draleza.sdk.user.view.SzFloatViewLoader;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

public class SzPwdRegisterFragment extends SzAbsFragment {
    /**
     * Arguments key under which the account step passes the chosen name.
     */
    public static final String ACCOUNT_NAME_TAG = "account_name_tag";
    /**
     * Result-intent extra; true tells the target fragment to clear its account field.
     */
    public static final String ACCOUNT_ALREADY_REGISTER_TAG = "account_already_register";
    private EditText mPwdEt;
    private Button mNextStepBtn;
    private CheckBox mCheckBox;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_register_pwd;
    }

    @Override
    protected void initView(final View contentView) {
        mPwdEt = (EditText) contentView.findViewById(R.id.et_fragment_register_pwd_name);
        mPwdEt.setHint(SzResourceManage.findStringByLanguage("pwd_202"));

        TextView mTipTx = (TextView) contentView.findViewById(R.id.tv_fragment_register_pwd_rule_tip);
        mTipTx.setText(SzResourceManage.findStringByLanguage("gu_pwd_rule_204"));
        TextView cbTip = (TextView) contentView.findViewById(R.id.tv_fragment_register_pwd_checkbox_tip);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_fragment_register_pwd_checkbox);
        // Offer to save the account only while fewer than 100 are stored
        if (SzAccountDisplayManage.readAllAccountName().size() < SzLoginFragment.MAX_ACCOUNTS_IN_LIST) {
            cbTip.setText(SzResourceManage.findStringByLanguage("save_account_pwd_205"));
            mCheckBox.setChecked(true);
        } else {
            cbTip.setVisibility(View.GONE);
            // Unchecking matters because onSuccess reads isChecked. Hiding the box alone would
            // still let addAccount run past the limit.
            mCheckBox.setChecked(false);
            mCheckBox.setVisibility(View.GONE);
        }
        mNextStepBtn = (Button) contentView.findViewById(R.id.btn_fragment_register_pwd_next);
        mNextStepBtn.setText(SzResourceManage.findStringByLanguage("next_step_505"));
        mNextStepBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mNextStepBtn) {
            // Arguments must have been set, as the account step does, or getArguments returns null
            // and this throws.
            final String mAccount = getArguments().getString(ACCOUNT_NAME_TAG);
            final String mPwd = mPwdEt.getText().toString();
            // The && short-circuits, so the password is validated only after the account name
            // passes.
            if (SzUtility.checkAccountName(szTip, mAccount) &&
                    SzUtility.checkPassword(szTip, mPwd)) {
                registerAndLoginGame(mAccount, mPwd);
            }
        }
    }

    private void registerAndLoginGame(String account, String pwd) {
        szTip.showWaitProgress(getActivity());
        SzGuUserService szGuUserService = SzUserModulesManage.getGuUserService();
        szGuUserService.registerAndLoginGame(account, pwd, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                // The success path relies on dataMod holding an SzUserInfo.
                SzUserInfo currentUserInfo = (SzUserInfo) response.dataMod;
                if (mCheckBox.isChecked()) {
                    SzAccountDisplayManage.addAccount(currentUserInfo);
                }
                // The success toast is shown before the activity closes. The welcome view and the
                // login callback follow the close.
                szTip.showSucToast(SzResourceManage.findStringByLanguage("register_suc_tip_237"));
                finishActivity();

                SzFloatViewLoader.showWelComeFloatView(currentUserInfo.getUserName());
                SzCallBackManage.callLoginSuccessful(response);
            }

            @Override
            public void onError(SzResponse response) {
                // When checkResponseCode returns false, a generic failure toast is shown. The
                // already-registered check below still runs either way.
                if (!SzError.checkResponseCode(szTip, response)) {
                    szTip.showFailToast(SzResourceManage.findStringByLanguage("login_fail_tip_238"));
                }

                // Account already registered: ask the account page to clear its input and go back to it
                if (response.code == SzError.Error_ALREADY_REGISTERED) {
                    // Null when this fragment was added without setTargetFragment, and then only
                    // the pop below happens.
                    Fragment targetFragment = getTargetFragment();
                    if (targetFragment != null) {
                        Intent i = new Intent();
                        i.putExtra(SzPwdRegisterFragment.ACCOUNT_ALREADY_REGISTER_TAG, true);
                        // The target's onActivityResult is called directly, with the original
                        // request code and RESULT_OK as resultCode.
                        targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                    }
                    // Runs whether or not a target exists, returning to the previous screen.
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
