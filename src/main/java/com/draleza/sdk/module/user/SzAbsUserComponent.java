package com.draleza.sdk.module.user;

import android.app.Activity;
import android.content.Intent;

public abstract class SzAbsUserComponent {
	
	/**
	 * autoLogin is a nullable Boolean, unlike the primitive guestLoginAble, so
	 * implementations must handle null.
	 */
	public abstract void login(Activity act, Boolean autoLogin, boolean guestLoginAble);

	public abstract void bindAccount(final Activity act);

	public abstract void switchAccount(final Activity act);

	public abstract void logout(Boolean cleanCache);
	
	public abstract void loginFacebook(Activity act);
	
	public abstract void loginGooglePlus(Activity act);
	
	/**
	 * onActivityResult
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
}
