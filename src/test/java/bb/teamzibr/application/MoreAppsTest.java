/*
 * Drives the more page's app list against a MockWebServer. One case is a fetch that succeeds.
 * Three cases must show the built-in list instead: no network, an error status, and a body that
 * parses but holds no list. Every request path is recorded, so the tests can check that icons are
 * fetched and count how many calls reached the server.
 */
package bb.teamzibr.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import bb.teamzibr.SettingsActivity;
import bb.teamzibr.template.R;

import com.google.android.gms.analytics.Tracker;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The more page: the app list fetched from Util.BASE_URL, or the built-in list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's thread and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    private boolean started;
    /**
     * volatile because the dispatcher reads them on the server's thread after serve changes them.
     */
    private volatile int status;
    private volatile String appsJson;

    /** Serves apps.json with the status and body set by then; other paths are logged and missing. */
    private void serve(int status, String appsJson) throws Exception {
        this.status = status;
        this.appsJson = appsJson;
        // Later calls only change the answer: the one running server keeps serving with the new
        // status and body.
        if (started) {
            return;
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                if (request.getPath().equals("/apps.json")) {
                    return new MockResponse().setResponseCode(MoreAppsTest.this.status).setBody(MoreAppsTest.this.appsJson);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // A fixed port rather than a free one, started at most once per test.
        server.start(8765);
        started = true;
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Opens the settings screen and gives the more page time to fill its list. */
    private static RecyclerView morePage() throws InterruptedException {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView more = activity.findViewById(R.id.recycler_more);
        // Waits up to 100 times 50 ms of real time for the fetch to finish and its result to be
        // posted, idling the main looper between sleeps. The last idle lets the list bind.
        for (int i = 0; i < 100 && more.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    private static String tapAndGetStorePage(RecyclerView more, int position, int view) {
        more.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        // The click starts an activity on the application, and that activity's data is the store
        // link.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void listsTheFetchedAppsAndATapOpensItsLink() throws Exception {
        serve(200, new String(Files.readAllBytes(Paths.get("stubs/apps/apps.json")), "UTF-8"));
        RecyclerView more = morePage();
        assertEquals(3, more.getAdapter().getItemCount());
        // Position 1 of the fetched list; fetched items take their click on image_fresco, built-in
        // ones on image.
        assertEquals("market://details?id=com.example.butterflieswallpaper", tapAndGetStorePage(more, 1, R.id.image_fresco));
        assertTrue(ShadowLog.getLogsForTag(Tracker.TAG).toString().contains("Open com.example.butterflieswallpaper"));
        // Icons load in the background, so this waits up to 5 s for their request to show up.
        for (int i = 0; i < 100 && !requested.contains("/bees.png"); i++) {
            Thread.sleep(50);
        }
        assertTrue("icons fetched: " + requested, requested.contains("/bees.png"));
    }

    @Test
    public void showsTheBuiltInListOfflineOnAnErrorStatusOrOnABodyThatIsNoList() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertBuiltIn("offline");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        serve(500, "");
        assertBuiltIn("error status");
        // Valid JSON, but an object, not the list the page expects.
        serve(200, "{\"apps\": []}");
        assertBuiltIn("not a list");
        // Only the error-status and object answers reached the server; offline sent nothing, and
        // neither fetch went on to request icons.
        assertEquals(2, requested.size());
    }

    private static void assertBuiltIn(String answer) throws InterruptedException {
        RecyclerView more = morePage();
        assertEquals(answer, 4, more.getAdapter().getItemCount());
        assertEquals(answer, "market://details?id=com.example.mp3.ringtonesladybug", tapAndGetStorePage(more, 0, R.id.image));
    }
}
