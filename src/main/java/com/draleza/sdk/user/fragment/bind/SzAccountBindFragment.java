/*
 * Account binding screen. refreshBindState reads the current user from disk, finds the bound
 * entries of the GU, FB and GP types, and sets up one row for each type. The GU row changes from
 * an input box and bind button into a bound-name label; the FB and GP buttons are hidden when
 * SzUserServiceFactory cannot create that service. A click on the bind button opens
 * SzPwdBindFragment with the typed account name, while the FB and GP buttons start that service's
 * bind with this fragment as callback. On success the FB and GP state is read again from disk.
 */
package com.draleza.sdk.user.fragment.bind;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.SzUserModulesManage;
import com.draleza.sdk.user.module.SzUserServiceFactory;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.abs.facebook.SzAbsFbUserService;
import com.draleza.sdk.user.module.abs.googleplus.SzAbsGpUserService;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;

/***
 * 用户账号绑定
 */
public class SzAccountBindFragment extends SzAbsFragment implements SzCallBack {

    private EditText mCurrentAccountEt;
    private Button mBindBtn;
    private ImageButton mFbLoginBtn;
    private ImageButton mGpLoginBtn;
    /**
     * Kept so that refreshBindState can find views again after initView, when it runs from
     * onSuccess.
     */
    private View mBufContentView;
    /**
     * These three markers stay null until a binding of their type is found; onClick treats a
     * marker that is set and shown as "already bound".
     */
    private View mGuAccountBinded;
    private View mFbAccountBinded;
    private View mGpAccountBinded;


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_account_bind;
    }

    @Override
    protected void initView(View contentView) {
        mBufContentView = contentView;
        mCurrentAccountEt = (EditText) contentView.findViewById(R.id.et_fragment_account_bind_gu);
        mCurrentAccountEt.setHint(SzResourceManage.findStringByLanguage("game4us_account_201"));
        mBindBtn = (Button) contentView.findViewById(R.id.btn_fragment_account_bind);
        refreshBindState(true);
    }

    public void refreshBindState(boolean checkGu) {
        SzUserInfo currentUser = SzUserInfo.readCurrentUserInfoFromDisk();
        if (currentUser != null) {
            SzUserInfo guBindedInfo = null, gpBindedInfo = null, fbBindedInfo = null;
            // If two entries share a type, the later one wins; any type other than FB, GP or GU is
            // ignored.
            ArrayList<SzUserInfo> bindedInfos = currentUser.getmBindedAccountTypeList();
            int size = bindedInfos.size();
            for (int i = 0; i < size; i++) {
                SzUserInfo info = bindedInfos.get(i);
                if (info.getAccountType() == SzBaseUserService.ACCOUNT_TYPE_FB) {
                    fbBindedInfo = info;
                } else if (info.getAccountType() == SzBaseUserService.ACCOUNT_TYPE_GP) {
                    gpBindedInfo = info;
                } else if (info.getAccountType() == SzBaseUserService.ACCOUNT_TYPE_GU) {
                    guBindedInfo = info;
                }
            }
            // checkGu is false after a Facebook or GP bind, which leaves the GU row and its
            // listener as they are.
            if (checkGu) {
                //绑定官网账号的显示界面
                if (guBindedInfo != null) {
                    mGuAccountBinded = mBufContentView.findViewById(R.id.img_fragment_account_bind_gu);
                    mGuAccountBinded.setVisibility(View.VISIBLE);
                    TextView guTx = (TextView) mBufContentView.findViewById(R.id.tv_fragment_account_bind_gu);
                    guTx.setVisibility(View.VISIBLE);
                    guTx.setText(guBindedInfo.getUserName());
                    // Once bound, the input is hidden and the button is restyled as a flat
                    // left-aligned label; it stays clickable and then only shows the already-bound
                    // toast.
                    mCurrentAccountEt.setVisibility(View.GONE);
                    mBindBtn.setText(SzResourceManage.findStringByLanguage("gu_binded_1002"));
                    mBindBtn.setTextColor(getResources().getColor(R.color.rgb_606060));
                    mBindBtn.setBackgroundResource(R.color.clean);
                    mBindBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp12));
                    mBindBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    mBindBtn.setText(SzResourceManage.findStringByLanguage("bind_account_507"));
                }
                mBindBtn.setOnClickListener(this);
            }

            //绑定Facebook
            mFbLoginBtn = (ImageButton) mBufContentView.findViewById(R.id.imgBtn_fragment_account_bind_fb);
            // The factory is used only to test whether a service exists; null hides the button.
            if (SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_FB) != null) {
                if (fbBindedInfo != null) {
                    mFbAccountBinded = mBufContentView.findViewById(R.id.img_fragment_account_bind_fb);
                    mFbAccountBinded.setVisibility(View.VISIBLE);
                }
                mFbLoginBtn.setOnClickListener(this);
            } else {
                mFbLoginBtn.setVisibility(View.GONE);
            }

            //绑定GooglePlus
            mGpLoginBtn = (ImageButton) mBufContentView.findViewById(R.id.imgBtn_fragment_account_bind_gp);
            if (SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GP) != null) {
                if (gpBindedInfo != null) {
                    mGpAccountBinded = mBufContentView.findViewById(R.id.img_fragment_account_bind_gp);
                    mGpAccountBinded.setVisibility(View.VISIBLE);
                }
                mGpLoginBtn.setOnClickListener(this);
            } else {
                mGpLoginBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mBindBtn) {
            // isShown is false if the marker or any of its parents is not visible.
            if (mGuAccountBinded != null && mGuAccountBinded.isShown()) {
                szTip.showFailToast(SzResourceManage.findStringByLanguage("accound_binded_already_244"));
            } else {
                String mAccount = mCurrentAccountEt.getText().toString();
                // Only a name that SzUtility.checkAccountName accepts moves on; it reaches
                // SzPwdBindFragment through the arguments under ACCOUNT_NAME_TAG.
                if (SzUtility.checkAccountName(szTip, mAccount)) {
                    SzPwdBindFragment fragment = new SzPwdBindFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(SzPwdBindFragment.ACCOUNT_NAME_TAG, mAccount);
                    fragment.setArguments(bundle);
                    addFragment(fragment, true, true);
                }
            }
        } else if (view == mFbLoginBtn) {
            if (mFbAccountBinded != null && mFbAccountBinded.isShown()) {
                szTip.showFailToast(SzResourceManage.findStringByLanguage("accound_binded_already_244"));
            } else {
                szTip.showWaitProgress(getActivity());
                SzAbsFbUserService service = SzUserModulesManage.getAbsFbUserService();
                if (service != null) {
                    SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                    // The bind parameters come from the stored user; the activity is added because
                    // the provider's authorization needs one to run.
                    SzServiceParams bindParams = userInfo.buildBindServiceParams();
                    bindParams.activity = getActivity();
                    service.bind(bindParams, this);
                }
            }
        } else if (view == mGpLoginBtn) {
            if (mGpAccountBinded != null && mGpAccountBinded.isShown()) {
                szTip.showFailToast(SzResourceManage.findStringByLanguage("accound_binded_already_244"));
            } else {
                szTip.showWaitProgress(getActivity());
                SzAbsGpUserService service = SzUserModulesManage.getAbsGpUserService();
                if (service != null) {
                    SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                    SzServiceParams bindParams = userInfo.buildBindServiceParams();
                    bindParams.activity = getActivity();
                    service.bind(bindParams, this);
                }
            }
        }
    }

    @Override
    public void onSuccess(SzResponse response) {
        // Passing false updates only the FB and GP markers, so a later click on that button shows
        // the already-bound toast.
        refreshBindState(false);
        szTip.showSucToast(SzResourceManage.findStringByLanguage("finish_binded_1005"));
    }

    @Override
    public void onError(SzResponse response) {
        // The progress dialog is closed here only when SzError.checkResponseCode returns false.
        if (!SzError.checkResponseCode(szTip, response)) {
            szTip.disWaitProgress();
        }
    }
}
