/*
 * Last binding screen: it shows the completion text, and its button calls replaceFragment with a
 * new SzAccountBindFragment.
 */
package com.draleza.sdk.user.fragment.bind;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleza.sdk.user.R;
import com.draleza.sdk.user.fragment.SzAbsFragment;
import com.draleza.sdk.utility.SzResourceManage;

/***
 * 绑定成功的界面
 */
public class SzSuccBindFragment extends SzAbsFragment {

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_succ_bind;
    }

    @Override
    protected void initView(View contentView) {
        TextView tip = (TextView) contentView.findViewById(R.id.tv_fragment_bind_tip);
        tip.setText(SzResourceManage.findStringByLanguage("finish_binded_1005"));
        Button btn = (Button) contentView.findViewById(R.id.btn_fragment_succ_bind);
        btn.setText(SzResourceManage.findStringByLanguage("finish_508"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance runs initView again, which reads the current user from disk and
                // so shows the updated bind state.
                replaceFragment(new SzAccountBindFragment(), false, true);
            }
        });
    }
}
