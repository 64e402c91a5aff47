/*
 * Sets up app-wide services when the process starts: a Google Analytics tracker kept in static
 * fields, a default uncaught-exception handler that mails a crash report before chaining to the
 * handler installed before it, and Fresco. The static track method depends on onCreate having run,
 * since sTracker is only assigned in setupAnalytics.
 */
package bb.teamzibr.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.util.Log;

import bb.teamzibr.mail.Mail;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AnalyticsExceptionApplication extends Application {
    private static Tracker sTracker;
    private static GoogleAnalytics sAnalytics;

    public static GoogleAnalytics getAnalytics() {
        return sAnalytics;
    }

    private static Tracker getTracker() {
        return sTracker;
    }

    /**
     * Sends one event hit with the given category, action and label; before onCreate, getTracker
     * returns null.
     */
    public static void track(String category, String action, String event) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(event).build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupAnalytics();
        // Installed before Fresco initialization, so a crash there already reaches the mailing
        // handler.
        setupExceptionTracking();
        Fresco.initialize(this);
    }

    private void setupAnalytics() {
        sAnalytics = GoogleAnalytics.getInstance(this);
        sTracker = sAnalytics.newTracker("");
        sTracker.enableAdvertisingIdCollection(true);
    }


    private void setupExceptionTracking() {
        // The previous handler is captured before replacing it because the new handler forwards to
        // it.
        final Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Mails the report, then delegates to the previous default handler, so the crash
                // ends the process as it did before installation.
                handleUncaughtException(thread, ex);
                exceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    /**
     * Prints the full stack trace into a StringWriter and builds a subject naming app version,
     * package and exception message.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        final StringWriter string = new StringWriter();
        PrintWriter pw = new PrintWriter(string);
        e.printStackTrace(pw);

        final Mail m = new Mail("crash.reports@mail.example", "PASSWORD_PLACEHOLDER");
        String toArr[] = {"crash.reports@mail.example", "crash.reports@mail.example"};
        m.setTo(toArr);
        m.setFrom("crash.reports@mail.example");
        // Stays "0" when the package lookup fails.
        String versionName = "0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        m.setSubject("#crash v." + versionName + " "+ getPackageName() +": " + e.getMessage());
        m.setBody(string.toString());

        // run() is invoked directly, so the body executes on the crashing thread and sending
        // finishes before the previous handler runs; permitting all StrictMode checks lets the
        // network send happen on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    if (m.send()) {
                        Log.d("TAG", "email stuff sent succ");
                    } else {
                        Log.d("TAG", "email stuff fucked up");
                    }
                } catch (Exception e) {
                    Log.d("TAG", "email stuff fucked up with exception");
                    // On failure the trace is logged instead, so it is not lost.
                    Log.d("TAG", "email stuff: " + string.toString());
                    e.printStackTrace();
                }
            }
        }).run();

    }
}
