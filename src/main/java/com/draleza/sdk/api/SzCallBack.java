/*
 * Result listener with separate success and error paths, each receiving the full SzResponse.
 */
package com.draleza.sdk.api;

import com.draleza.sdk.request.SzResponse;

public interface SzCallBack {

    void onSuccess(SzResponse response);

    void onError(SzResponse response);

}
