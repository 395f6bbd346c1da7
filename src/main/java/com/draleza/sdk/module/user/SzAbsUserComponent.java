package com.draleza.sdk.module.user;

import android.app.Activity;
import android.content.Intent;

public abstract class SzAbsUserComponent {
	
	/**
	 * is_from_backgroud_act is a nullable Boolean, unlike the primitive is_auto_login, so
	 * implementations must handle null.
	 */
	public abstract void login(Activity act, Boolean is_from_backgroud_act, boolean is_auto_login);

	public abstract void bindAccount(final Activity act);

	public abstract void switchAccount(final Activity act);

	public abstract void logout(Boolean dia);
	
	public abstract void loginFacebook(Activity act);
	
	public abstract void loginGooglePlus(Activity act);
	
	/**
	 * onActivityResult
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
}
