package bb.teamzibr;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's stand-in for thronesApplication: SoLoader can't find native libraries here.
 */
public class TestthronesApplication extends thronesApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate, so test mode is on before the app's start-up runs.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
