/*
 * Shows a sign-in form for an existing account with a password, a "save account" checkbox and a
 * forgot-password link. All clicks go to onClick, which checks which view was clicked. A login
 * click validates the account name first. In switch-account mode it then compares the name with
 * the user stored on disk, and only after that validates the password. loginGame sends the
 * credentials through the service from SzUserServiceFactory and handles the asynchronous result.
 * On success it may save the account, closes the activity, shows the welcome float view and
 * reports the login through SzCallBackManage.
 */
package com.draleza.sdk.user.fragment.login;

import android.os.Bundle;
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
import com.draleza.sdk.user.fragment.forgetpwd.SzForgetPwdFragment;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.SzUserServiceFactory;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.user.utility.SzAccountDisplayManage;
import com.draleza.sdk.user.view.SzFloatViewLoader;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

public class SzOtherAccountLoginFragment extends SzAbsFragment {
    private EditText mAccountEt;
    private EditText mPwdEt;
    private Button mLoginBtn;
    /**
     * The whole checkbox row receives clicks and toggles mCheckBox itself in onClick.
     */
    private View mCheckBoxParent;
    /**
     * Read only in the login success callback, to decide whether the account is saved.
     */
    private CheckBox mCheckBox;
    private TextView mForgetPwdTx;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_other_account_login;
    }

    @Override
    protected void initView(final View contentView) {
        mAccountEt = (EditText) contentView.findViewById(R.id.et_fragment_other_account_login_account);
        mPwdEt = (EditText) contentView.findViewById(R.id.et_fragment_other_account_login_pwd);
        mLoginBtn = (Button) contentView.findViewById(R.id.btn_fragment_other_account_login);
        mLoginBtn.setOnClickListener(this);
        mCheckBoxParent = contentView.findViewById(R.id.ll_fragment_other_account_login_checkbox_parent);
        mCheckBoxParent.setOnClickListener(this);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_fragment_other_account_login_checkbox);
        mForgetPwdTx = (TextView) contentView.findViewById(R.id.tv_fragment_other_account_login_forget_pwd);

        // Hints and labels are looked up by language key at runtime, so they follow the current
        // SDK language rather than the layout text.
        mAccountEt.setHint(SzResourceManage.findStringByLanguage("game4us_account_201"));
        mPwdEt.setHint(SzResourceManage.findStringByLanguage("pwd_202"));
        mLoginBtn.setText(SzResourceManage.findStringByLanguage("login_501"));
        TextView tip = (TextView) contentView.findViewById(R.id.tv_fragment_other_account_login_checkbox_tip);
        tip.setText(SzResourceManage.findStringByLanguage("save_account_pwd_205"));
        mForgetPwdTx.setText(SzResourceManage.findStringByLanguage("forget_pwd_502"));
        mForgetPwdTx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLoginBtn) {
            final String mAccount = mAccountEt.getText().toString();
            final String mPwd = mPwdEt.getText().toString();
            // A false result ends the click here, so a bad account name stops the flow before the
            // disk read and the password check.
            if (SzUtility.checkAccountName(szTip, mAccount)) {
                // May be null when no user is stored, and then the switch-account test is skipped.
                final SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                // In switch-account mode, logging in again as the current user just closes the screen
                if (userInfo != null && mAccount.equals(userInfo.getUserName()) &&
                        getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG)) {
                    szTip.showFailToast(SzResourceManage.findStringByLanguage("account_is_login_210"));
                    // Closes without logging in, and the return skips the password check and the
                    // network call.
                    finishActivity();
                    return;
                }
                if (SzUtility.checkPassword(szTip, mPwd)) {
                    loginGame(mAccount, mPwd);
                }
            }
        } else if (view == mCheckBoxParent) {
            // The click landed on the row rather than on the box, so the checked state has to be
            // flipped by hand.
            mCheckBox.setChecked(!mCheckBox.isChecked());
        } else if (view == mForgetPwdTx) {
            addFragment(new SzForgetPwdFragment(), true, false);
        }
    }

    /**
     * This override and onViewStateRestored only delegate to super, so the fragment adds nothing
     * of its own to saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void loginGame(final String mAccount, final String mPwd) {
        SzServiceParams params = new SzServiceParams();
        params.userName = mAccount;
        params.password = mPwd;
        params.userType = 1;
        // The progress dialog is shown before the asynchronous call and dismissed in onSuccess.
        szTip.showWaitProgress(getActivity());
        SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GU);
        service.login(params, new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                // The success path relies on dataMod holding an SzUserInfo, so any other type
                // would throw here.
                SzUserInfo currentUserInfo = (SzUserInfo) response.dataMod;
                // The checkbox is read when the response arrives, not when login was clicked, so
                // toggling it while waiting changes whether the account is saved.
                if (mCheckBox.isChecked()) {
                    SzAccountDisplayManage.addAccount(currentUserInfo);
                }
                szTip.disWaitProgress();
                // The activity is closed before the welcome view and the login-successful callback
                // run.
                finishActivity();

                SzFloatViewLoader.showWelComeFloatView(currentUserInfo.getUserName());
                SzCallBackManage.callLoginSuccessful(response);
            }

            @Override
            public void onError(SzResponse response) {
                // When checkResponseCode returns false, a generic login-failure toast is shown
                // instead.
                if (!SzError.checkResponseCode(szTip, response)) {
                    szTip.showFailToast(SzResourceManage.findStringByLanguage("login_fail_tip_238"));
                }
            }
        });
    }

}
