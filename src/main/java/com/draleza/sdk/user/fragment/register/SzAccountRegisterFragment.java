/*
 * Runs the first registration step, which collects and validates an account name. It also shows
 * rule text in which a tappable span opens a web page. Next pushes SzPwdRegisterFragment with the
 * name in its arguments, and sets this fragment as its target with request code 8. That step
 * reports back through onActivityResult. A RESULT_OK carrying the already-registered flag clears
 * the account field.
 */
package com.draleza.sdk.user.fragment.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draleza.sdk.module.user.SzClickableSpan;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

public class SzAccountRegisterFragment extends SzAbsFragment {
    private EditText mAccountEt;
    private Button mNextStepBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_register_account;
    }

    @Override
    protected void initView(final View contentView) {
        mAccountEt = (EditText) contentView.findViewById(R.id.et_fragment_register_account_name);
        mAccountEt.setHint(SzResourceManage.findStringByLanguage("game4us_account_201"));

        // The two language strings are joined by a newline, and the span position is searched for
        // in the combined text.
        String tip = SzResourceManage.findStringByLanguage("gu_account_rule_203") +
                "\n" + SzResourceManage.findStringByLanguage("register_tip_1003");
        // The clickable part runs from "Game" to the end of the text
        int index = tip.indexOf("Game");
        // The text must contain "Game", because indexOf gives -1 otherwise.
        int begin = index;
        // For example, a 40-character tip with "Game" at index 30 gives a span covering 30 to 40.
        int end = tip.length();
        SpannableStringBuilder spannable = SzUtility.buildSpannableString(tip, begin, end, new SzClickableSpan(
                new SzClickableSpan.SzSpanOnClickLis() {
                    @Override
                    public void onClick() {
                        String url = "http://www.baidu.com";

                        try {
                            // An ACTION_VIEW intent lets the system choose an app for the URL. If
                            // none can handle it, startActivity throws, and the catch logs the
                            // error so the tap does not crash.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);

                        } catch (Exception e) {
                            SzLogger.debug(e.getMessage(), true);
                        }
                    }
                }));
        TextView ruleTx = (TextView) contentView.findViewById(R.id.tv_fragment_register_account_rule_tip);
        // Without LinkMovementMethod the TextView passes no taps to the clickable span.
        ruleTx.setMovementMethod(LinkMovementMethod.getInstance());
        ruleTx.setText(spannable);

        mNextStepBtn = (Button) contentView.findViewById(R.id.btn_fragment_register_account_next);
        mNextStepBtn.setText(SzResourceManage.findStringByLanguage("next_step_505"));
        mNextStepBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mNextStepBtn) {
            String mAccount = mAccountEt.getText().toString();
            if (SzUtility.checkAccountName(szTip, mAccount)) {
                SzPwdRegisterFragment fragment = new SzPwdRegisterFragment();
                // The password step passes request code 8 back through getTargetRequestCode, but
                // onActivityResult here does not check it.
                fragment.setTargetFragment(this, 8);
                Bundle param = new Bundle();
                // The password step reads the name back from its arguments under this key and
                // validates it again.
                param.putString(SzPwdRegisterFragment.ACCOUNT_NAME_TAG, mAccount);
                fragment.setArguments(param);
                addFragment(fragment, true, false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, data must be non-null because getBooleanExtra is called on it directly.
        if (resultCode == Activity.RESULT_OK) {
            // A missing flag defaults to false, which leaves the typed name in place.
            boolean clean = data.getBooleanExtra(SzPwdRegisterFragment.ACCOUNT_ALREADY_REGISTER_TAG, false);
            if (clean) {
                mAccountEt.setText("");
            }
        }
    }

}
