/*
 * Supplies rows for the list of stored account names. It tints the row whose name matches the
 * current account, ignoring case, and lets each row's delete icon remove its account. getView
 * reuses rows through a ViewHolder kept in the row tag, and puts the row's account name in the
 * delete icon's tag. The adapter handles delete clicks itself: it drops the name from its list and
 * from SzAccountDisplayManage, refreshes, and then forwards the click to the optional delete
 * listener.
 */
package com.draleza.sdk.user.fragment.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.module.SzAbsAdapter;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.utility.SzAccountDisplayManage;

import java.util.ArrayList;

/**
 * 展示所有登录过的账户，当前账户高亮显示，点击删除按钮可以删除账户
 */
public class SzAccountDisplayAdapter extends SzAbsAdapter implements View.OnClickListener {

    /**
     * Optional listener, called only after a deletion has already updated the list and storage, so
     * it sees the new state.
     */
    private View.OnClickListener mDeleteLis;

    static class ViewHolder {
        TextView accountNameTv;
        View deleAccountView;
        View cellContent;
    }

    public void setDeleteLis(View.OnClickListener pListener) {
        this.mDeleteLis = pListener;
    }

    /**
     * Starts empty so getCount returns 0 before setDataSource. setDataSource keeps the caller's
     * list object itself, so removals in onClick also change that list.
     */
    private ArrayList<String> mDataSource = new ArrayList<String>();
    private String mCurrentAccountName;

    public SzAccountDisplayAdapter(String pCurrentAccountName) {
        this.mCurrentAccountName = pCurrentAccountName;
    }

    public void setCurrentAccountName(String pAccountName) {
        this.mCurrentAccountName = pAccountName;
        notifyDataSetChanged();
    }

    public void setDataSource(ArrayList<String> dataList) {
        this.mDataSource = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public String getItem(int index) {
        return mDataSource.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(SzApplication.getInstance(), R.layout.cell_account_display, null);
            viewHolder.accountNameTv = (TextView) convertView
                    .findViewById(R.id.tx_cell_account_display_title);
            viewHolder.cellContent = convertView.findViewById(R.id.ll_cell_account_display_content);
            viewHolder.deleAccountView = convertView.findViewById(R.id.img_cell_account_display_del_account);

            convertView.setTag(viewHolder);
            // The listener is attached once, when the row is created; reused rows keep it and only
            // get a new tag below.
            viewHolder.deleAccountView.setOnClickListener(this);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String accountName = mDataSource.get(position);
        // equalsIgnoreCase returns false for a null current name, so no row is highlighted then.
        if (accountName.equalsIgnoreCase(mCurrentAccountName)) {
            viewHolder.cellContent.setBackgroundResource(R.color.color_dedeff);
        } else {
            viewHolder.cellContent.setBackgroundResource(R.color.color_f6f6f6);
        }
        viewHolder.accountNameTv.setText(accountName);
        // 把用户名称赋值给删除控件的tag，用于删除用户名
        viewHolder.deleAccountView.setTag(accountName);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        final String userName = (String) view.getTag();
        // ArrayList.remove(Object) drops only the first entry that is equal, and it is
        // case-sensitive, unlike the highlight check above.
        mDataSource.remove(userName);
        SzAccountDisplayManage.removeAccount(userName);
        notifyDataSetChanged();
        if (mDeleteLis != null) {
            mDeleteLis.onClick(view);
        }
    }
}
