/*
 * Exercises the settings screen through its views under Robolectric, offline, on a 360 x 640 dp
 * screen. Each test launches the activity from an intent, advances the main looper in virtual
 * time, then taps views and checks what changed. Areas covered are the loader and toolbar, the
 * option pages, the random and apply buttons, the star rating, the first-launch reminders and the
 * tracker hits read back from the log. Helpers find pages by title text and items by adapter
 * position.
 */
package bb.teamzibr.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bb.teamzibr.AlarmReceiverMore;
import bb.teamzibr.AlarmReceiverr;
import bb.teamzibr.SettingsActivity;
import bb.teamzibr.application.selector.rate.AlreadyRatedDialog;
import bb.teamzibr.application.selector.rate.RateDialog;
import bb.teamzibr.template.R;

import com.google.android.gms.analytics.Tracker;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The settings screen as a person uses it, with the ad stand-ins reporting no fill.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsActivityTest {
    private Context app;

    @Before
    public void offline() {
        // The more page's fetch has its own tests; offline it shows the built-in list at once.
        app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SettingsActivity launch(Intent intent) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // 100 ms of virtual time lets work posted during setup run before the test looks at the
        // screen.
        idle(100);
        return activity;
    }

    private static SettingsActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The page whose title reads the given text. */
    private static ViewGroup page(SettingsActivity activity, String title) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Searches the pager's children, so it finds only pages the pager has created as views;
        // the first test shows there is one child per option.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.text_option);
            if (title.contentEquals(text.getText())) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static RecyclerView list(SettingsActivity activity, int title) {
        return page(activity, activity.getString(title)).findViewById(R.id.recylcer_option);
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean enlarged(RecyclerView list, int position) {
        // A chosen item is shown by setting its width to item_selected.
        return item(list, position).getLayoutParams().width
                == list.getResources().getDimensionPixelSize(R.dimen.item_selected);
    }

    private static ImageView[] stars(SettingsActivity activity) {
        ViewGroup page = page(activity, "Rate us");
        int[] ids = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        ImageView[] stars = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            stars[i] = page.findViewById(ids[i]);
        }
        return stars;
    }

    private static String hits() {
        // All tracker messages logged so far, one per line, for contains checks.
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void opensWithTheLoaderThenTheToolbarAndOnePagePerOption() {
        SettingsActivity activity = launch();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader is up straight after launch and carries the app title.
        assertTrue(loader.isShowing());
        assertEquals(activity.getString(R.string.app_title), ((TextView) loader.findViewById(R.id.app_title)).getText().toString());
        TextView loading = loader.findViewById(R.id.text_load);
        TextView dots = loader.findViewById(R.id.text_dots);
        assertEquals("Loading", loading.getText().toString());
        String before = dots.getText().toString();
        // The dots animate, so 800 ms later their text has changed.
        idle(800);
        assertFalse(dots.getText().toString().equals(before));
        idle(4000);
        // About 4.9 s after launch the text has moved on to its second message, and the dialog is
        // still up.
        assertEquals("Loading elements", loading.getText().toString());
        assertTrue(loader.isShowing());
        idle(5000);
        // By about 9.9 s the ads have reported no fill and the loader is gone.
        assertFalse("closed once the opening ads failed", loader.isShowing());

        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals(activity.getString(R.string.app_title), title.getText().toString());
        // The toolbar title uses the same Typeface instance the app helper returns.
        assertSame(Util.getAppTypeface(activity), title.getTypeface());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int options = activity.getResources().getStringArray(R.array.options).length;
        assertEquals(options, pager.getAdapter().getCount());
        assertEquals(options, pager.getChildCount());
        RecyclerView indicator = activity.findViewById(R.id.recycler_indicator);
        assertEquals(options, indicator.getAdapter().getItemCount());
        // Tapping the number of the third page scrolls there; one second covers the page change.
        item(indicator, 2).findViewById(R.id.text).performClick();
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(item(indicator, 2).findViewById(R.id.image_hint).isSelected());
        // The current number uses the hint size and its neighbours the normal size.
        assertEquals(activity.getResources().getDimension(R.dimen.indicator_text_hint),
                ((TextView) item(indicator, 2).findViewById(R.id.text)).getTextSize(), 0);
        assertEquals(activity.getResources().getDimension(R.dimen.indicator_text_normal),
                ((TextView) item(indicator, 1).findViewById(R.id.text)).getTextSize(), 0);
    }

    @Test
    public void actorPageShowsMultiThenEachStateAndATapChoosesOne() {
        SettingsActivity activity = launch();
        RecyclerView actors = list(activity, R.string.step1);
        // Position 0 is the multi choice and each state follows, so position p stands for state p
        // - 1.
        assertEquals(1 + activity.getResources().getInteger(R.integer.states), actors.getAdapter().getItemCount());
        assertSame(LoaderImage.getBitmapActorMulti(), ((BitmapDrawable) ((ImageView) item(actors, 0)).getDrawable()).getBitmap());
        Bitmap second = ((BitmapDrawable) ((ImageView) item(actors, 2)).getDrawable()).getBitmap();
        // Worked: position 2 is state 1, which this check locates 64 pixels down the actor sheet,
        // so (32, 32) in the item matches (32, 96) in the sheet.
        assertEquals(LoaderImage.getBitmapActor().getPixel(32, 64 + 32), second.getPixel(32, 32));
        // Before any tap, the multi item at position 0 is the enlarged one.
        assertTrue(enlarged(actors, 0));

        item(actors, 2).performClick();
        idle(100);
        // Position 2 was tapped, so the stored state is 1.
        assertEquals(1, thronesSharedPreferences.getActorState());
        assertTrue(enlarged(actors, 2));
        assertFalse(enlarged(actors, 0));
    }

    @Test
    public void backgroundPageListsTheBackgroundsAndATapChoosesOne() {
        SettingsActivity activity = launch();
        RecyclerView backgrounds = list(activity, R.string.step2);
        String[] names = activity.getResources().getStringArray(R.array.backgrounds);
        assertEquals(names.length, backgrounds.getAdapter().getItemCount());
        item(backgrounds, 1).performClick();
        idle(100);
        // The stored background is the array entry at the tapped position.
        assertEquals(names[1], thronesSharedPreferences.getBackgroundState());
        assertTrue(enlarged(backgrounds, 1));
        assertFalse(enlarged(backgrounds, 0));
    }

    @Test
    public void randomChoosesAnActorStateAndABackground() {
        SettingsActivity activity = launch();
        List<String> names = Arrays.asList(activity.getResources().getStringArray(R.array.backgrounds));
        // Cleared first, so a name from the array can only come from the button.
        thronesSharedPreferences.setBackgroundState(null);
        activity.findViewById(R.id.button_random).performClick();
        idle(100);
        int state = thronesSharedPreferences.getActorState();
        // -1 is a valid outcome and selects the multi item at position 0, hence state + 1 below.
        assertTrue(state >= -1 && state < activity.getResources().getInteger(R.integer.states));
        String background = thronesSharedPreferences.getBackgroundState();
        assertTrue(names.contains(background));
        assertTrue(enlarged(list(activity, R.string.step1), state + 1));
        assertTrue(enlarged(list(activity, R.string.step2), names.indexOf(background)));
    }

    @Test
    public void applyOpensTheLiveWallpaperPreviewForThisWallpaper() throws Exception {
        SettingsActivity activity = launch();
        idle(1000);
        ComponentName wallpaper = new ComponentName(activity.getPackageName(), "bb.teamzibr.WallpaperImplementation");
        // A live wallpaper service must be declared with the bind permission and the wallpaper
        // meta-data for the preview to show it.
        ServiceInfo service = activity.getPackageManager().getServiceInfo(wallpaper, PackageManager.GET_META_DATA);
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, service.permission);
        assertNotNull(service.metaData.get(WallpaperService.SERVICE_META_DATA));

        // Pressed twice to show that every press starts the preview, not only the first.
        for (int press = 1; press <= 2; press++) {
            activity.findViewById(R.id.button_apply).performClick();
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals("press " + press, WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
            assertEquals(wallpaper, preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        }
    }

    @Test
    public void applyFallsBackToAChooserWithoutThePreview() {
        SettingsActivity activity = launch();
        // Robolectric now refuses to start intents that nothing resolves; only the chooser is
        // registered, so the preview intent cannot start.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        activity.findViewById(R.id.button_apply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the plain set-wallpaper intent.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theFirstStarTapRatesAndEveryLaterTapSaysAlreadyRated() {
        SettingsActivity activity = launch();
        ImageView[] stars = stars(activity);
        // Index 3 is the fourth star, so the stored rating is 4 and stars 1 to 4 light up.
        stars[3].performClick();
        assertEquals(4, app.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("key_rate", 0));
        for (int i = 0; i < stars.length; i++) {
            assertEquals(i < 4, stars[i].isSelected());
        }
        Dialog rate = ShadowDialog.getLatestDialog();
        // Four stars show the rate dialog.
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        rate.findViewById(R.id.button_yes).performClick();
        // Yes opens this app's store page and closes the dialog.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        // Once a rating is stored, any star tap only shows the already-rated dialog and keeps the
        // rating.
        stars[0].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlreadyRatedDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // A new launch still reads the stored 4, so the fifth star stays off after the tap.
        SettingsActivity again = launch();
        stars(again)[4].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlreadyRatedDialog);
        assertTrue(stars(again)[3].isSelected() && !stars(again)[4].isSelected());
    }

    @Test
    public void threeStarsOrLessAskNothingAndNoClosesTheRateDialog() {
        SettingsActivity activity = launch();
        Dialog loader = ShadowDialog.getLatestDialog();
        stars(activity)[2].performClick();
        // Three stars show no dialog: the latest dialog is still the loader.
        assertSame(loader, ShadowDialog.getLatestDialog());

        // Cleared so the next launch starts unrated, whatever the three-star tap stored.
        app.getSharedPreferences("rate", Context.MODE_PRIVATE).edit().clear().commit();
        activity = launch();
        stars(activity)[4].performClick();
        // Five stars on an unrated launch show the rate dialog.
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.button_no).performClick();
        assertFalse(rate.isShowing());
        // No starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFirstLaunchSchedulesTwoRemindersThatOpenTheRateAndMorePages() {
        // Read before launch, since the alarms are set during it.
        long now = System.currentTimeMillis();
        SettingsActivity activity = launch();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // 30 minutes and 48 hours from launch, in milliseconds, allowed 5 s of drift against the
        // time read before launch.
        long[] delays = {30 * 60 * 1000L, 48 * 60 * 60 * 1000L};
        String[] receivers = {AlarmReceiverr.class.getName(), AlarmReceiverMore.class.getName()};
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(i);
            assertEquals(delays[i], alarm.getTriggerAtMs() - now, 5000);
            assertEquals(receivers[i], shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // Cancelled so the count after the second launch shows only what that launch
            // scheduled.
            alarmManager.cancel(alarm.operation);
        }
        launch();
        assertEquals("only the first launch", 0, alarms.getScheduledAlarms().size());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both share one PendingIntent; Robolectric merges the extras that Android replaces, so
        // the more reminder goes first.
        BroadcastReceiver[] reminders = {new AlarmReceiverMore(), new AlarmReceiverr()};
        String[] texts = {"Try new live wallpapers!", "Rate if you like!"};
        // 2 is the more page and 3 the rate page; each notification's intent must open on its
        // page.
        int[] pages = {2, 3};
        for (int i = 0; i < 2; i++) {
            reminders[i].onReceive(app, new Intent());
            Notification posted = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(activity.getString(R.string.app_name), shadowOf(posted).getContentTitle().toString());
            assertEquals(texts[i], shadowOf(posted).getContentText().toString());
            Intent open = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
            // Launches from the notification's saved intent, as a tap would.
            ViewPager pager = launch(open).findViewById(R.id.view_pager);
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void tracksOpeningsStarsAndCrossPromoTaps() {
        SettingsActivity activity = launch();
        assertTrue(hits().contains("App opened"));
        stars(activity)[1].performClick();
        assertTrue(hits().contains("Stars 2"));
        RecyclerView more = activity.findViewById(R.id.recycler_more);
        // Offline, the more list is the built-in one, whose items take the click on image.
        more.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        assertTrue(hits().contains("Cross Promo"));

        // Launching with a more extra of 3 must log its own hit.
        launch(new Intent(app, SettingsActivity.class).putExtra("more", 3));
        assertTrue(hits().contains("more apps"));
    }
}
