/*
 * Declares an empty class with no members, annotated to suppress "ucd" warnings.
 */
package bb.teamzibr.application.ads;

@SuppressWarnings("ucd")
public class NativeAdActivity {
}
