/*
 * Entry login screen: it shows one selected stored account with a drop-down list of the others,
 * plus login, register, guest and social buttons, and receives login results as its own
 * SzCallBack. SWITCH_ACCOUNT_MODE_TAG makes the screen skip the logged-in user when it picks the
 * shown account and fills the list, and SHOW_GUEST_LOGIN_TAG controls the guest button. initView
 * wires the views and calls refreshViewState, which picks the shown account and the list footer;
 * the adapter is built only when the list first opens. getArguments() is used without null checks,
 * so the fragment must be created with an arguments Bundle.
 */
package com.draleza.sdk.user.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.callback.SzCallBackManage;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.user.fragment.register.SzAccountRegisterFragment;
import com.draleza.sdk.user.module.SzBaseUserService;
import com.draleza.sdk.user.module.SzUserServiceFactory;
import com.draleza.sdk.user.module.abs.SzServiceParams;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.user.utility.SzAccountDisplayManage;
import com.draleza.sdk.user.view.SzFloatViewLoader;
import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;

/**
 * 展示登录的入口，包括游客登录、已存储账号登录、注册及渠道账号登录
 *
 */
public class SzLoginFragment extends SzAbsFragment implements SzCallBack {

    /**
     * 展示游客登录按钮，默认不展示
     */
    public static final String SHOW_GUEST_LOGIN_TAG = "show_guest_login";
    /**
     * 切换账号模式
     */
    public static final String SWITCH_ACCOUNT_MODE_TAG = "switch_account_mode";

    /**
     * The add-account footer is added only while the stored name count is between 1 and 99; with
     * 100 or more it is left out.
     */
    public static final int MAX_ACCOUNTS_IN_LIST = 100;

    private View mCurrentAccountViewGroup;
    private Button mLoginBtn;
    private TextView mCurrentAccountTv;
    private TextView mRegisterBtn;
    private CheckBox mArrowCheckBox;
    private ListView mListView;
    /**
     * Inflated once in refreshViewState and reused across refreshes.
     */
    private View mListViewfooter;
    private View mHappyBears;
    /**
     * Null until the list is opened for the first time through listViewHandle(true).
     */
    private SzAccountDisplayAdapter mAdapter;
    private TextView mGuestLoginBtn;
    // 渠道登录按钮
    private ImageButton mFbLoginBtn;
    private ImageButton mGpLoginBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View contentView) {
        mListView = (ListView) contentView.findViewById(R.id.lv_fragment_login_account_list);
        mLoginBtn = (Button) contentView.findViewById(R.id.btn_fragment_login_login);
        mLoginBtn.setText(SzResourceManage.findStringByLanguage("login_501"));
        mLoginBtn.setOnClickListener(this);

        // 游客登录按钮
        mGuestLoginBtn = (TextView) contentView.findViewById(R.id.tv_fragment_login_guest_login);
        // Examples: an empty Bundle hides the guest button; a Bundle holding only
        // SWITCH_ACCOUNT_MODE_TAG=false shows it; SHOW_GUEST_LOGIN_TAG=true shows it in any mode.
        if (!this.getArguments().getBoolean(SzLoginFragment.SHOW_GUEST_LOGIN_TAG)
                && (!this.getArguments().containsKey(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG)
                || this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG))) {
            // 未要求展示游客登录，且未指定模式或处于切换账号模式时隐藏游客按钮
            mGuestLoginBtn.setVisibility(View.GONE);
        } else {
            mGuestLoginBtn.setText(SzResourceManage.findStringByLanguage("guest_mode_503"));
            mGuestLoginBtn.setOnClickListener(this);
        }

        mRegisterBtn = (TextView) contentView.findViewById(R.id.tv_fragment_login_register);
        mRegisterBtn.setText(SzResourceManage.findStringByLanguage("register_500"));
        mRegisterBtn.setOnClickListener(this);

        // FB登录
        mFbLoginBtn = (ImageButton) contentView.findViewById(R.id.imgBtn_fragment_login_fb_login);
        // A social button stays only when the factory returns a service for its account type;
        // onClick asks the factory again and checks for null.
        if (SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_FB) != null) {
            mFbLoginBtn.setOnClickListener(this);
        } else {
            mFbLoginBtn.setVisibility(View.GONE);
        }

        // GP登录
        mGpLoginBtn = (ImageButton) contentView.findViewById(R.id.imgBtn_fragment_login_gp_login);
        if (SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GP) != null) {
            mGpLoginBtn.setOnClickListener(this);
        } else {
            mGpLoginBtn.setVisibility(View.GONE);
        }

        mCurrentAccountViewGroup = contentView.findViewById(R.id.ll_fragment_login_current_account);
        mCurrentAccountViewGroup.setOnClickListener(this);

        mArrowCheckBox = (CheckBox) contentView.findViewById(R.id.cb_fragment_login_arrow);
        mCurrentAccountTv = (TextView) contentView.findViewById(R.id.tv_fragment_login_current_account);

        // Must run after mArrowCheckBox and mCurrentAccountTv are found, since refreshViewState
        // writes to both.
        refreshViewState();

        // 选择已经存在的账号
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The footer follows the adapter rows, so its position equals getCount(); any
                // smaller index is a stored account. With two names, for example, index 2 is the
                // footer.
                if (index == mAdapter.getCount()) {
                    // 添加新的账号
                    SzOtherAccountLoginFragment fragment = new SzOtherAccountLoginFragment();
                    Bundle args = new Bundle();
                    // The switch flag is copied as a plain boolean, so an absent key becomes false
                    // on the next screen.
                    args.putBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG,
                            SzLoginFragment.this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG));
                    fragment.setArguments(args);
                    SzLoginFragment.this.addFragment(fragment, true, false);
                } else {
                    String userName = mAdapter.getItem(index);
                    // Picking a row changes only the highlight and the shown name; nothing is sent
                    // until the login button is pressed.
                    mAdapter.setCurrentAccountName(userName);
                    mCurrentAccountTv.setText(userName);
                }

                // Either choice collapses the list and unchecks the arrow.
                mArrowCheckBox.setChecked(false);
                mListView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mCurrentAccountViewGroup) {
            // refreshViewState makes the arrow visible only when a stored account is shown. In
            // that case this row toggles the list; otherwise it opens the other-account login
            // screen directly.
            if (mArrowCheckBox.isShown()) {
                listViewHandle(!mListView.isShown());
            } else {
                SzOtherAccountLoginFragment fragment = new SzOtherAccountLoginFragment();
                Bundle args = new Bundle();
                args.putBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG,
                        SzLoginFragment.this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG));
                fragment.setArguments(args);
                SzLoginFragment.this.addFragment(fragment, true, false);
            }
        } else if (view == mLoginBtn) {
            // The name is taken from the shown text, so when the placeholder text is shown, that
            // text is what gets looked up.
            final String userName = mCurrentAccountTv.getText().toString();
            if (!SzUtility.checkNull(userName)) {
                SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                if (userInfo != null && userName.equals(userInfo.getUserName())
                        && this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG)) {
                    // 如果是切换列表,并且选择的登录用户与当前登录用户相同，则提示当前账户处理已经登陆并且直接关闭认证页面
                    szTip.showFailToast(SzResourceManage.findStringByLanguage("account_is_login_210"));
                    finishActivity();
                } else {
                    userInfo = SzAccountDisplayManage.readSzUserInfo(userName);
                    // With no stored record, the name is only removed from storage: no toast, no
                    // progress, and the shown text and list are not refreshed.
                    if (userInfo == null) {
                        // 存储的账户信息无效，删除该账号
                        SzAccountDisplayManage.removeAccount(userName);
                    } else {
                        // The saved accountId and accessToken are sent with account type GU.
                        SzServiceParams params = new SzServiceParams();
                        params.userName = userName;
                        params.accountId = userInfo.getAccountId();
                        params.accessToken = userInfo.getAccessToken();
                        params.accountType = SzBaseUserService.ACCOUNT_TYPE_GU;
                        // The progress starts only after a stored record was found, just before
                        // the request.
                        szTip.showWaitProgress(getActivity());
                        SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GU);
                        service.login(params, this);
                    }
                }
            }
        } else if (view == mGuestLoginBtn) {
            // Unlike the social buttons, this path calls service.login without a null check, so
            // the factory must return a guest service.
            szTip.showWaitProgress(getActivity());
            // 登录游客账号
            SzServiceParams params = null;
            SzBaseUserService service = null;

            SzUserInfo currentUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
            // A guest current user with no bound accounts is logged in again with its own params.
            // Any other case starts a fresh guest login.
            if (currentUserInfo != null
                    && currentUserInfo.getAccountType() == SzBaseUserService.ACCOUNT_TYPE_GUEST
                    && currentUserInfo.getmBindedAccountTypeList().size() == 0) {
                params = currentUserInfo.buildServiceParams();
                service = SzUserServiceFactory.create(currentUserInfo.getAccountType());
            } else {
                params = new SzServiceParams();
                params.accountType = SzBaseUserService.ACCOUNT_TYPE_GUEST;
                service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GUEST);
            }
            service.login(params, this);
        } else if (view == mRegisterBtn) {
            SzAccountRegisterFragment fragment = new SzAccountRegisterFragment();
            this.addFragment(fragment, true, false);
        } else if (view == mFbLoginBtn) {
            szTip.showWaitProgress(getActivity());
            // 登陆FB
            SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_FB);
            if (service != null) {
                SzServiceParams params = new SzServiceParams();
                // The social services receive only the switch flag and the host activity, with no
                // stored credentials.
                params.isSwitchMode = this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG);
                params.activity = this.getActivity();
                service.login(params, this);
            }
        } else if (view == mGpLoginBtn) {
            szTip.showWaitProgress(getActivity());
            // 登录GP
            SzBaseUserService service = SzUserServiceFactory.create(SzBaseUserService.ACCOUNT_TYPE_GP);
            if (service != null) {
                SzServiceParams params = new SzServiceParams();
                params.isSwitchMode = this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG);
                params.activity = this.getActivity();
                service.login(params, this);
            }
        }
    }

    /**
     * Stored names are reread on every call. The first name is shown, except in switch mode when
     * it matches the logged-in user, ignoring case; then the second is used. Example: with names
     * [alice, bob] and alice logged in, switch mode shows bob, and normal mode shows alice. With
     * only [alice] in switch mode, the placeholder appears and the arrow is hidden. Only the first
     * two names are examined.
     */
    private void refreshViewState() {
        ArrayList<String> accountNames = SzAccountDisplayManage.readAllAccountName();
        SzUserInfo currentSelectedUserInfo = null;
        if (accountNames.size() > 0) {
            currentSelectedUserInfo = SzAccountDisplayManage.readSzUserInfo(accountNames.get(0));
        }

        if (this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG)
                && currentSelectedUserInfo != null) {
            // 如果是切换账号模式，则需要把当前登录的用户踢出账号选择列表
            SzUserInfo currentUserInfo = SzUserInfo.readCurrentUserInfoFromDisk();
            if (currentUserInfo != null
                    && currentSelectedUserInfo.getUserName().equalsIgnoreCase(currentUserInfo.getUserName())) {
                currentSelectedUserInfo = null;

                if (accountNames.size() > 1) {
                    currentSelectedUserInfo = SzAccountDisplayManage.readSzUserInfo(accountNames.get(1));
                }
            }
        }

        // Arrow visibility is what onClick later uses to choose between toggling the list and
        // opening the other-account screen.
        if (currentSelectedUserInfo != null) {
            // 当前有游戏账号
            mArrowCheckBox.setVisibility(View.VISIBLE);
            mCurrentAccountTv.setText(currentSelectedUserInfo.getUserName());
        } else {
            mArrowCheckBox.setVisibility(View.GONE);
            mCurrentAccountTv.setText(SzResourceManage.findStringByLanguage("add_other_gu_account_1001"));
        }

        // The footer is removed before it may be added again, so repeated refreshes, such as one
        // after each deletion, do not add it twice.
        if (mListViewfooter != null) {
            // 移除旧的列表底部视图
            mListView.removeFooterView(mListViewfooter);
        }

        // These counts include every stored name, the logged-in user too, even in switch mode.
        if (accountNames.size() < SzLoginFragment.MAX_ACCOUNTS_IN_LIST && accountNames.size() > 0) {
            if (mListViewfooter == null) {
                mListViewfooter = View.inflate(SzApplication.getInstance(),
                        R.layout.footer_account_display_lv, null);
                TextView textView = (TextView) mListViewfooter
                        .findViewById(R.id.tx_footer_account_display_lv_title);
                textView.setText(SzResourceManage.findStringByLanguage("add_other_gu_account_1001"));
            }
            listViewHeightRefresh();
            mListView.addFooterView(mListViewfooter);
        } else if (accountNames.size() == 0) {
            // 删除了全部账号的时候，需要隐藏掉列表
            listViewHandle(false);
        }
    }

    @Override
    public void onSuccess(SzResponse response) {
        // 登录成功
        szTip.disWaitProgress();
        // Only game accounts are written to the account list. Other types log in without being
        // stored.
        SzUserInfo currentUserInfo = (SzUserInfo) response.dataMod;
        if (currentUserInfo.getAccountType() == SzBaseUserService.ACCOUNT_TYPE_GU) {
            // 将账号信息保存至用户列表
            SzAccountDisplayManage.addAccount(currentUserInfo);
        }
        finishActivity();
        SzFloatViewLoader.showWelComeFloatView(currentUserInfo.getUserName());
        SzCallBackManage.callLoginSuccessful(response);
    }

    /**
     * Unlike onSuccess, this method never calls disWaitProgress itself. The generic failure toast
     * appears only when checkResponseCode returns false.
     */
    @Override
    public void onError(SzResponse response) {
        if (!SzError.checkResponseCode(szTip, response)) {
            szTip.showFailToast(SzResourceManage.findStringByLanguage("login_fail_tip_238"));
        }

        // 特定错误码时关闭认证页面
        if (response.code == SzError.Error_LOGIN_ALREADY) {
            finishActivity();
        }
    }

    /**
     * The shown name is saved under "account" and written back in onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentAccountTv != null) {
            outState.putString("account", mCurrentAccountTv.getText().toString());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // mCurrentAccountTv is not null-checked here, so the view must already be initialized
            // when state is restored.
            mCurrentAccountTv.setText(savedInstanceState.getString("account"));
        }
    }

    /**
     * false only collapses the list. true sizes it, checks the arrow, shows it, and builds the
     * adapter on the first opening only. Storage is read just then; later openings reuse that
     * adapter and its list.
     */
    private void listViewHandle(boolean canShow) {
        if (!canShow) {
            mArrowCheckBox.setChecked(false);
            mListView.setVisibility(View.GONE);
        } else {
            listViewHeightRefresh();
            mArrowCheckBox.setChecked(true);
            mListView.setVisibility(View.VISIBLE);

            // 只有用户点击才初始化列表数据
            if (mAdapter == null) {
                // The highlight is seeded from the shown text, which may be the placeholder text.
                mAdapter = new SzAccountDisplayAdapter(mCurrentAccountTv.getText().toString());
                ArrayList<String> mLocalAccounts = SzAccountDisplayManage.readAllAccountName();
                if (this.getArguments().getBoolean(SzLoginFragment.SWITCH_ACCOUNT_MODE_TAG)) {
                    SzUserInfo userInfo = SzUserInfo.readCurrentUserInfoFromDisk();
                    if (userInfo != null) {
                        // remove(Object) matches case-sensitively, while refreshViewState compares
                        // names ignoring case.
                        mLocalAccounts.remove(userInfo.getUserName());
                    }
                }
                mAdapter.setDataSource(mLocalAccounts);
                mListView.setAdapter(mAdapter);
                mAdapter.setDeleteLis(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter has already removed the row; refreshViewState rereads
                        // storage to pick the shown name again, rebuild the footer and height, or
                        // collapse the list when no names remain.
                        refreshViewState();
                    }
                });
            }
        }
    }

    /**
     * Height is 30dp for each of up to three rows, with one extra row for the footer while fewer
     * than three names are stored. Examples: 0 names give 1 row, 2 names give 3 rows, and 3 or 10
     * names give 3 rows.
     */
    private void listViewHeightRefresh() {
        ArrayList<String> mLocalAccounts = SzAccountDisplayManage.readAllAccountName();

        int height = SzDevice.dip2px(30);
        int showCount = (mLocalAccounts.size() > 3 ? 3 : mLocalAccounts.size());
        showCount = (showCount < 3 ? (showCount + 1) : showCount);
        height = height * showCount;
        // The cast requires RelativeLayout params on the list; any other params class throws
        // ClassCastException.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        mParams.height = height;
        mListView.setLayoutParams(mParams);
    }

}
