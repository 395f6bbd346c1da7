/*
 * Hosts whichever fragment another SDK component placed in FragmentDataHolder: onCreate sets the
 * layout, fades in the background view and then adds the pending fragment to the content
 * container. FragmentDataHolder is a single-slot hand-off that getData empties, so each stored
 * fragment is added once. The back key is ignored, and activity results are passed on to SZSDK.
 */
package com.draleza.sdk.user.act;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.draleza.sdk.SZSDK;
import com.draleza.sdk.user.R;
import com.draleza.sdk.utility.SzLogger;

/**
 * 动态载入fragment的act
 */
public class SzBackgroundAct extends SzAbsAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_background);
        SzLogger.debug(this+":onCreate");
        initView();
        loadData();
    }

    @Override
    protected void initView() {
        View view=findViewById(R.id.view_act_background);
        view.setVisibility(View.VISIBLE);
        AnimationSet animation=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.alph_act_background);
        view.startAnimation(animation);
    }

    @Override
    protected void loadData() {
        // When the holder is empty, e.g. if the activity is recreated after the fragment was
        // taken, only the background is shown.
        Fragment fragment=null;
        if(FragmentDataHolder.hasData()){
            fragment=FragmentDataHolder.getData();
        }
        if(fragment!=null){
            FragmentManager fragmentManager=getFragmentManager();
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.ll_act_background_content,fragment);
            fragmentTransaction.commit();
        }

    }


    /**
     * Empty override: the back key never closes this screen; it closes through finish calls such
     * as the lifecycle broadcast in SzAbsAct.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressWarnings("unused")
    public static enum FragmentDataHolder{
        INSTANCE;
        private Fragment showFragment;

        public static boolean hasData(){
            return INSTANCE.showFragment!=null;
        }
        public static void setData(Fragment fragment){
            // A second setData before the activity reads the slot replaces the first fragment.
            INSTANCE.showFragment=fragment;
        }
        public static Fragment getData(){
            Fragment fragment=INSTANCE.showFragment;
            INSTANCE.showFragment=null;
            return fragment;
        }
    }
    /**
     * Forwards the incoming result to the SDK.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SZSDK.onActivityResult(requestCode, resultCode, data);
    }
}
