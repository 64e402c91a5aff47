/*
 * Runs the app end to end under Robolectric and records what it shows instead of asserting. It
 * opens the settings screen from a launcher intent, then drives the wallpaper engine by hand onto
 * a BitmapSurfaceHolder. Posted work runs by advancing the main looper in virtual time, and a
 * short real sleep loop waits for the app list. Screens and frames are saved as PNGs, with sizes,
 * counts and log lines printed.
 */
package bb.teamzibr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bb.teamzibr.application.thronesSharedPreferences;
import bb.teamzibr.template.R;
import bb.teamzibr.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the settings screen as the launcher does and runs the live wallpaper's
 * engine on a phone-sized surface, saves what each shows under target/ and prints it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so the loader
        // dialog is already up when it is checked.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
        System.out.println("settings screen: loader " + (ShadowDialog.getLatestDialog().isShowing() ? "showing" : "closed"));
        // Virtual time only: ten seconds of posted main-thread work run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        System.out.println("after 10 s: loader " + (ShadowDialog.getLatestDialog().isShowing() ? "showing" : "closed"));
        RecyclerView more = activity.findViewById(R.id.recycler_more);
        // Waits up to 50 times 100 ms of real time, idling the main looper between sleeps, until
        // the more page's list has an adapter.
        for (int i = 0; i < 50 && more.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView indicator = activity.findViewById(R.id.recycler_indicator);
        TextView title = activity.findViewById(R.id.tvTitle);
        System.out.println("toolbar title: " + title.getText());
        // The page is printed one-based, as a person would count it.
        System.out.println("indicator: " + indicator.getAdapter().getItemCount() + " numbers, page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
        RecyclerView actors = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recylcer_option);
        System.out.println("actor page: " + actors.getAdapter().getItemCount() + " items (multi + one a state)");
        System.out.println("buttons: " + ((TextView) activity.findViewById(R.id.button_random)).getText() + ", " + ((TextView) activity.findViewById(R.id.button_apply)).getText());
        System.out.println("more page: " + more.getAdapter().getItemCount() + " apps");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("retrofit")) {
                System.out.println("  " + item.msg);
            }
        }
        save(draw(activity.getWindow().getDecorView()), "settings.png");
        // Index 2 is the more page; with no smooth scroll, one idle is enough to lay it out.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        save(draw(activity.getWindow().getDecorView()), "settings-more.png");

        WallpaperService.Engine engine = Robolectric.buildService(WallpaperImplementation.class).create().get().onCreateEngine();
        // 720 x 1280 is the 360 x 640 dp screen of the Config at xhdpi, twice the dp size.
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(720, 1280);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        // The calls follow the order a host uses: create, surface created, its size, then visible.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A copy, because drawing keeps going into holder.bitmap while the looper advances.
        Bitmap first = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        save(first, "wallpaper-1.png");
        describe(first, holder.frames);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        save(holder.bitmap, "wallpaper-2.png");
        describe(holder.bitmap, holder.frames);
        int moved = 0;
        // Samples every second pixel in each direction, 360 x 640 points, so each difference
        // stands for a 2 x 2 block, hence the factor 4 below.
        for (int y = 0; y < 1280; y += 2) {
            for (int x = 0; x < 720; x += 2) {
                moved += first.getPixel(x, y) != holder.bitmap.getPixel(x, y) ? 1 : 0;
            }
        }
        System.out.println("between the two: " + moved * 4 + " pixels changed (the actors moved)");
        // Hidden makes the engine forward surfaceDestroyed, which ends the drawing.
        engine.onVisibilityChanged(false);
    }

    private static Bitmap draw(View view) {
        // Needs a laid-out view, because its size sets the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void describe(Bitmap frame, int frames) {
        // Rebuilds the chosen background scaled and cropped to the frame, so any pixel that
        // differs from it counts as drawn over by an actor.
        String name = thronesSharedPreferences.getBackgroundState();
        Bitmap background = Util.scaleCenterCrop(Util.getBitmapFromAssets(name), frame.getWidth(), frame.getHeight());
        int actor = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                actor += frame.getPixel(x, y) != background.getPixel(x, y) ? 1 : 0;
            }
        }
        System.out.printf("wallpaper after %d frames: %s, %d pixels covered by actors%n", frames, name, actor);
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        // Relative to the working directory, so target/ must already exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + " x " + bitmap.getHeight() + ")");
    }
}
