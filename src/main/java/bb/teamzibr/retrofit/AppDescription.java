package bb.teamzibr.retrofit;

/**
 * One entry of the fetched app list: its name, the URL of its icon and its store link.
 */
public class AppDescription {
    /**
     * Plain public fields with no setters; they hold whatever the fetch filled in.
     */
    public String name;
    public String icon;
    public String link;
}
