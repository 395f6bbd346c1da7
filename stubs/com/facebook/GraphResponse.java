// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

public class GraphResponse {

    private final String rawResponse;
    private final String error;

    GraphResponse(String rawResponse, String error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
