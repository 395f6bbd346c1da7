package com.draleza.sdk.user.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draleza.sdk.user.R;
import com.draleza.sdk.utility.SzTip;

/**
 * Base of the user screens shown in SzBackgroundAct: a frame with back and close buttons around
 * the content layout of the subclass.
 */
public abstract class SzAbsFragment extends Fragment implements View.OnClickListener {

    /**
     * Arguments that show the back and the close button; a missing key hides the button.
     */
    public static final String SHOW_BACK_BTN_TAG = "show_back_btn_tag";
    public static final String SHOW_CLOSED_BTN_TAG = "show_closed_btn_tag";

    protected SzTip szTip = new SzTip();

    private View mBackBtn;
    private View mClosedBtn;

    public abstract int getContentLayoutId();

    protected abstract void initView(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_base, container, false);
        ViewGroup content = (ViewGroup) baseView.findViewById(R.id.fl_fragment_base_content);
        View contentView = inflater.inflate(getContentLayoutId(), content, true);
        mBackBtn = baseView.findViewById(R.id.img_fragment_base_backBtn);
        mClosedBtn = baseView.findViewById(R.id.img_fragment_base_closedBtn);
        Bundle args = getArguments();
        mBackBtn.setVisibility(args != null && args.getBoolean(SHOW_BACK_BTN_TAG) ? View.VISIBLE : View.GONE);
        mClosedBtn.setVisibility(args != null && args.getBoolean(SHOW_CLOSED_BTN_TAG) ? View.VISIBLE : View.GONE);
        mBackBtn.setOnClickListener(this);
        mClosedBtn.setOnClickListener(this);
        initView(contentView);
        return baseView;
    }

    /**
     * Handles the back and close buttons; subclasses call it first and handle their own views.
     */
    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            getFragmentManager().popBackStack();
        } else if (view == mClosedBtn) {
            finishActivity();
        }
    }

    /**
     * Shows the fragment over this one; back returns here. The back-stack entry is named after the
     * fragment's class, so a later screen can pop back to it by that name.
     */
    protected void addFragment(Fragment fragment, boolean showBackBtn, boolean showClosedBtn) {
        putButtonArgs(fragment, showBackBtn, showClosedBtn);
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(R.id.ll_act_background_content, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * Shows the fragment in place of this one.
     */
    protected void replaceFragment(Fragment fragment, boolean showBackBtn, boolean showClosedBtn) {
        putButtonArgs(fragment, showBackBtn, showClosedBtn);
        getFragmentManager().beginTransaction()
                .replace(R.id.ll_act_background_content, fragment)
                .commit();
    }

    /**
     * Closes the activity that hosts the screens; results may arrive after it is gone.
     */
    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private static void putButtonArgs(Fragment fragment, boolean showBackBtn, boolean showClosedBtn) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean(SHOW_BACK_BTN_TAG, showBackBtn);
        args.putBoolean(SHOW_CLOSED_BTN_TAG, showClosedBtn);
        fragment.setArguments(args);
    }
}
