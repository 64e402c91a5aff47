/*
 * Unit rules for the actor classes, checked directly on their fields. It covers the state range
 * and how out-of-range values fall back. It also covers how each movement kind reacts at the edges
 * of a 720 x 1280 area, and which class the factory makes for each movement resource value.
 * Positions and speeds are set by hand before a single move, so each expected value follows from
 * plain arithmetic.
 */
package bb.teamzibr.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;

import bb.teamzibr.actor.logics.ActorCrawlingLeftRight;
import bb.teamzibr.actor.logics.ActorDiagonalBox;
import bb.teamzibr.actor.logics.ActorDiagonalFall;
import bb.teamzibr.actor.logics.ActorRandomWalkBox;
import bb.teamzibr.actor.logics.ActorStill;
import bb.teamzibr.application.ContextCarrier;
import bb.teamzibr.mechanic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the actors' movement and states rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorRulesTest {
    private static final Rect AREA = new Rect(0, 0, 720, 1280);
    private final ActorDefinition.ActorDimensions dimensions = new ActorDefinition.ActorDimensions(64, 64, 4, 3);

    @Test
    public void anOutOfRangeStateFallsBackToTheActorsOwnStateAndStatesWrap() {
        ActorDefinition actor = new ActorDiagonalBox(dimensions);
        ActorDefinition next = new ActorDiagonalBox(dimensions);
        actor.setCurrentState(2);
        assertEquals(2, actor.getCurrentState());
        // -1 is out of range here, and so is 3 with states 0 to 2; both give the state the actor
        // picked for itself.
        actor.setCurrentState(-1);
        int own = actor.getCurrentState();
        assertTrue(own >= 0 && own < 3);
        actor.setCurrentState(3);
        assertEquals(own, actor.getCurrentState());
        // A second actor made right after picks the next state, wrapping, so an own state of 2
        // gives 0 for it.
        next.setCurrentState(-1);
        assertEquals("actors made together differ", (own + 1) % 3, next.getCurrentState());

        actor.setCurrentState(2);
        // Incrementing from the last state, 2, wraps to 0.
        actor.incrementState();
        assertEquals(0, actor.getCurrentState());
    }

    @Test
    public void diagonalBoxBouncesOffEachEdge() {
        ActorDefinition actor = new ActorDiagonalBox(dimensions);
        actor.mRenderWidth = actor.mRenderHeight = 50;
        actor.mX = 668;
        actor.mVelocityX = 5;
        actor.mY = 2;
        actor.mVelocityY = -5;
        // Worked: x 668 + 5 = 673 puts the right edge at 723, past 720, so x is clamped to 720 -
        // 50 = 670 and the speed flips. y 2 - 5 = -3 is clamped to 0 and flips to +5.
        actor.move(AREA);
        assertEquals(670, actor.mX, 0);
        assertEquals(-5, actor.mVelocityX, 0);
        assertEquals(0, actor.mY, 0);
        assertEquals(5, actor.mVelocityY, 0);
    }

    @Test
    public void crawlerLeavingTheAreaComesBackFromASideMovingInward() {
        ActorDefinition actor = new ActorCrawlingLeftRight(dimensions);
        actor.mRenderWidth = actor.mRenderHeight = 150;
        actor.mX = 880;
        actor.mY = 300;
        actor.mVelocityX = 4;
        // 880 is already past the right edge, so this move must put it back just outside a side,
        // heading into the area, at a new height inside it.
        actor.move(AREA);
        assertTrue(actor.mX < 0 && actor.mVelocityX > 0 || actor.mX > 720 && actor.mVelocityX < 0);
        assertTrue(actor.mY >= 0 && actor.mY < 1280);

        float y = actor.mY;
        actor.move(AREA);
        assertEquals("crawls only sideways", y, actor.mY, 0);

        actor.mRenderWidth = 64;
        // -2 x 64 = -128 is the left starting point; one step of 4 gives -124 and must not count
        // as leaving the area.
        actor.mX = -2 * 64;
        actor.mVelocityX = 4;
        actor.move(AREA);
        assertEquals("crawls in from the left start", -124, actor.mX, 0);
    }

    @Test
    public void fallerFallsAndRestartsAboveTheTop() {
        ActorDefinition actor = new ActorDiagonalFall(dimensions);
        actor.randomizeLocation(720, 1280);
        assertTrue(actor.mVelocityY > 0);
        actor.mRenderWidth = actor.mRenderHeight = 50;
        actor.mY = 1280;
        // Reaching the bottom edge puts it one render height, 50, above the top.
        actor.move(AREA);
        assertEquals(-50, actor.mY, 0);
    }

    @Test
    public void stillActorStaysAndRandomWalkerKeepsItsSpeedInBounds() {
        ActorDefinition still = new ActorStill(dimensions);
        still.mX = 100;
        still.mY = 200;
        still.move(AREA);
        assertEquals(100, still.mX, 0);
        assertEquals(200, still.mY, 0);

        ActorDefinition walker = new ActorRandomWalkBox(dimensions);
        walker.randomizeLocation(720, 1280);
        // 2000 steps give the random speed changes many chances to leave the 1 to 2 range or the
        // area.
        for (int i = 0; i < 2000; i++) {
            walker.move(AREA);
        }
        assertTrue(Math.abs(walker.mVelocityX) >= 1 && Math.abs(walker.mVelocityX) <= 2);
        assertTrue(Math.abs(walker.mVelocityY) >= 1 && Math.abs(walker.mVelocityY) <= 2);
        assertTrue(AREA.contains((int) walker.mX, (int) walker.mY));
    }

    @Test
    public void factoryMakesTheTypeThatMovementNames() {
        final Context app = RuntimeEnvironment.getApplication();
        Class<?>[] types = {ActorDiagonalBox.class, ActorDiagonalFall.class, ActorRandomWalkBox.class,
                ActorCrawlingLeftRight.class, ActorStill.class};
        for (int i = 0; i < types.length; i++) {
            final int movement = i;
            // Each pass swaps in a context whose resources return the loop index for
            // R.integer.movement, so index i must give types[i].
            ContextCarrier.set(new ContextWrapper(app) {
                @Override
                public Resources getResources() {
                    Resources base = app.getResources();
                    return new Resources(app.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                        @Override
                        public int getInteger(int id) {
                            return id == R.integer.movement ? movement : super.getInteger(id);
                        }
                    };
                }
            });
            assertEquals(types[i], ActorFactory.getActor().getClass());
        }
    }
}
