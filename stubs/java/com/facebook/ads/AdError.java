/*
 * Stand-in for the Facebook Audience Network SDK: no ad service behind it, so no ad ever fills.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
