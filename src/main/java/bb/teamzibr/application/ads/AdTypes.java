package bb.teamzibr.application.ads;

/**
 * Each constant carries its own placement id, and several constants may share the same id string.
 */
public enum AdTypes {

    INTERSTITIAL_OPEN("YOUR_INTERSTITIAL_PLACEMENT_ID"),   // Open Ad
    INTERSTITIAL_RANDOM("YOUR_INTERSTITIAL_PLACEMENT_ID"),  // Random Display ad
    INTERSTITIAL_PAGER("YOUR_INTERSTITIAL_PLACEMENT_ID"),  // Pager Ad Activity
    NATIVE("YOUR_NATIVE_PLACEMENT_ID"),              // Native Ad Activity
    NATIVE_PAGER("YOUR_NATIVE_PLACEMENT_ID"),        // NativePager Ad Activity
    INTERSTITIAL_ALTERNATIVE("YOUR_INTERSTITIAL_PLACEMENT_ID"),        // Alternative ad
    NATIVE_ALTERNATIVE("YOUR_NATIVE_PLACEMENT_ID"),
    ;

    /**
     * Set once in the constructor and never reassigned afterwards.
     */
    private String mId;

    AdTypes(final String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
