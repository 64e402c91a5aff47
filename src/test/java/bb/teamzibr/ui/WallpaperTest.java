/*
 * Tests the live wallpaper engine by making the lifecycle calls the system would make, with
 * drawing going into a 720x1280 bitmap-backed holder. Setup creates the surface, sizes it and
 * makes it visible, in that order. It then reads the engine's private surface by reflection to
 * reach the actor list and runs the main looper's clock so frames get drawn. Each test idles the
 * looper and then compares holder pixels with background assets or actor bounds.
 */
package bb.teamzibr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import bb.teamzibr.BitmapSurfaceHolder;
import bb.teamzibr.WallpaperImplementation;
import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.application.thronesSharedPreferences;
import bb.teamzibr.util.Util;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The live wallpaper as the system drives it: WallpaperImplementation's engine on a surface whose
 * canvas draws into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private WallpaperService.Engine engine;
    private BitmapSurfaceHolder holder;
    private ActorSurfaceDefinition surface;

    @Before
    public void startEngine() throws Exception {
        engine = Robolectric.buildService(WallpaperImplementation.class).create().get().onCreateEngine();
        holder = new BitmapSurfaceHolder(720, 1280);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
        // The engine's surface is a private field, so it is read by reflection; if the field is
        // renamed, setup fails with NoSuchFieldException.
        Field field = engine.getClass().getDeclaredField("mSurface");
        field.setAccessible(true);
        surface = (ActorSurfaceDefinition) field.get(engine);
        // Gives the engine simulated time to draw its first frames before any test reads pixels or
        // frame counts.
        idle(100);
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span, so frame timing follows simulated time rather than wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A point of the last frame that no actor covers. */
    private Point uncovered() {
        // Walks a 16-pixel grid and widens each actor's bounds by 16 on every side, so the point
        // returned lies outside every widened rectangle.
        for (int y = 0; y < 1280; y += 16) {
            for (int x = 0; x < 720; x += 16) {
                boolean free = true;
                for (ActorDefinition actor : surface.mActors) {
                    Rect bounds = actor.getBounds();
                    bounds.inset(-16, -16);
                    free &= !bounds.contains(x, y);
                }
                if (free) {
                    return new Point(x, y);
                }
            }
        }
        throw new AssertionError("the actors cover the whole surface");
    }

    @Test
    public void drawsCroppedBackgroundAndActorsAbout30TimesASecondWhileVisible() {
        int frames = holder.frames;
        idle(1000);
        // Allows 28 to 32 frames in one simulated second.
        assertTrue("frames in a second: " + (holder.frames - frames), Math.abs(holder.frames - frames - 30) <= 2);

        Point free = uncovered();
        // The drawn pixel must equal the asset's pixel at the same coordinates, so at 720x1280 the
        // background is drawn without offset at that point.
        int background = Util.getBitmapFromAssets("background0.jpg").getPixel(free.x, free.y);
        assertEquals(background, holder.bitmap.getPixel(free.x, free.y));
        assertEquals(5, surface.mActors.size());
        for (ActorDefinition actor : surface.mActors) {
            Rect bounds = actor.getBounds();
            // Each actor's centre must differ from the background there, which shows the actor was
            // drawn over it.
            assertNotEquals(background, holder.bitmap.getPixel(bounds.centerX(), bounds.centerY()));
        }

        // On a square surface the picture keeps its size and loses its top and bottom.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 720);
        for (ActorDefinition actor : surface.mActors) {
            // Moves every actor far off the surface so none covers the column checked below.
            actor.setLocation(-1000, -1000, 10);
        }
        // 40 ms is more than one frame at about 33 ms per frame, so at least one frame is drawn at
        // the new size.
        idle(40);
        Bitmap picture = Util.getBitmapFromAssets("background0.jpg");
        for (int y : new int[]{100, 200, 360, 620}) {
            // Surface row y must show picture row y + 280, so y 100 reads row 380 and y 620 reads
            // row 900.
            assertEquals("y " + y, picture.getPixel(360, y + 280), holder.bitmap.getPixel(360, y));
        }

        engine.onVisibilityChanged(false);
        frames = holder.frames;
        idle(1000);
        assertEquals("hidden", frames, holder.frames);
        engine.onVisibilityChanged(true);
        idle(1000);
        // This bound is looser than the 28 to 32 range checked above.
        assertTrue("shown again", holder.frames > frames + 25);
        engine.onSurfaceDestroyed(holder);
        frames = holder.frames;
        idle(1000);
        // The engine stays visible here, yet destroying the surface alone must stop drawing.
        assertEquals("surface gone", frames, holder.frames);
    }

    @Test
    public void actorsMoveAndAnimateAndANewSizeMakesNewActors() {
        List<Rect> before = new ArrayList<>();
        List<Integer> framesBefore = new ArrayList<>();
        for (ActorDefinition actor : surface.mActors) {
            before.add(actor.getBounds());
            framesBefore.add(actor.getCurrentFrame());
        }
        // Three simulated seconds give actors time to move and change animation frames.
        idle(3000);
        boolean animated = false;
        for (int i = 0; i < surface.mActors.size(); i++) {
            ActorDefinition actor = surface.mActors.get(i);
            Rect bounds = actor.getBounds();
            assertNotEquals(before.get(i), bounds);
            assertTrue(bounds.left >= 0 && bounds.top >= 0 && bounds.right <= 720 && bounds.bottom <= 1280);
            // Only one actor has to change frame, while every actor has to move and stay inside
            // 720x1280.
            animated |= actor.getCurrentFrame() != framesBefore.get(i);
        }
        assertTrue("some actor changed frame", animated);

        List<ActorDefinition> old = surface.mActors;
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1000, 500);
        // A new size must replace the list object, not edit it in place.
        assertNotSame(old, surface.mActors);
        assertEquals(5, surface.mActors.size());
        for (ActorDefinition actor : surface.mActors) {
            // Every new actor starts inside the new 1000x500 size and is not one of the old
            // objects.
            assertTrue(!old.contains(actor) && actor.getBounds().left < 1000 && actor.getBounds().top < 500);
        }
    }

    @Test
    public void aTouchOnAnActorAdvancesItsState() {
        // Hiding the engine stops frames, so the first actor stays put between reading its bounds
        // and the touch.
        engine.onVisibilityChanged(false);
        ActorDefinition first = surface.mActors.get(0);
        int state = first.getCurrentState();
        Rect bounds = first.getBounds();
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        // States cycle through three values, so state 2 wraps to 0.
        assertEquals((state + 1) % 3, first.getCurrentState());

        List<Integer> states = new ArrayList<>();
        for (ActorDefinition actor : surface.mActors) {
            states.add(actor.getCurrentState());
        }
        Point free = uncovered();
        // A touch on a point no actor covers must leave every state as it was.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, free.x, free.y, 0));
        for (int i = 0; i < states.size(); i++) {
            assertEquals(states.get(i).intValue(), surface.mActors.get(i).getCurrentState());
        }
    }

    @Test
    public void followsTheStoredActorStateAndBackground() {
        // No idling follows, so the stored state must reach every actor at once.
        thronesSharedPreferences.setActorState(2);
        for (ActorDefinition actor : surface.mActors) {
            assertEquals(2, actor.getCurrentState());
        }
        thronesSharedPreferences.setBackgroundState("background1.jpg");
        // The new background is checked only after 100 ms of frames.
        idle(100);
        Point free = uncovered();
        assertEquals(Util.getBitmapFromAssets("background1.jpg").getPixel(free.x, free.y), holder.bitmap.getPixel(free.x, free.y));
    }
}
