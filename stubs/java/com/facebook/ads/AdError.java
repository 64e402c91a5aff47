/*
 * Stand-in for the Facebook Audience Network SDK: no ad service behind it, so no ad ever fills.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
