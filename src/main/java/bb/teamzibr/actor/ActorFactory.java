/*
 * Builds a new actor on each call. The integer resource movement selects the movement subclass by
 * ActorType ordinal, and the width, height, frame and state resources describe the shared sprite
 * sheet. ActorSurface and SettingsActivity both obtain their actors here.
 */
package bb.teamzibr.actor;

import bb.teamzibr.actor.logics.ActorCrawlingLeftRight;
import bb.teamzibr.actor.logics.ActorDiagonalBox;
import bb.teamzibr.actor.logics.ActorDiagonalFall;
import bb.teamzibr.actor.logics.ActorRandomWalkBox;
import bb.teamzibr.actor.logics.ActorStill;
import bb.teamzibr.application.ContextCarrier;
import bb.teamzibr.mechanic.R;

public class ActorFactory {

    public static ActorDefinition getActor() {


        // The resource value is used as an ordinal. Each value from 0 to 4 maps to one ActorType,
        // and any other value throws ArrayIndexOutOfBoundsException.
        ActorType type = ActorType.values()[ContextCarrier.get().getResources().getInteger(R.integer.movement)];
        ActorDefinition.ActorDimensions dimensions = new ActorDefinition.ActorDimensions
                (
                ContextCarrier.get().getResources().getInteger(R.integer.width),
                ContextCarrier.get().getResources().getInteger(R.integer.height),
                ContextCarrier.get().getResources().getInteger(R.integer.frames),
                ContextCarrier.get().getResources().getInteger(R.integer.states)
        );

        ActorDefinition definition;
        switch (type) {
            case DIAGONAL_FALL:
                definition = new ActorDiagonalFall(dimensions);
                break;
            case RANDOM_WALK_BOX:
                definition = new ActorRandomWalkBox(dimensions);
                break;
            case CRAWLING_LEFTRIGHT:
                definition = new ActorCrawlingLeftRight(dimensions);
                break;
            case STILL:
                definition = new ActorStill(dimensions);
                break;
            // Only DIAGONAL_BOX reaches the default branch.
            default:
                definition = new ActorDiagonalBox(dimensions);
                break;
        }

        return definition;
    }

}
