package bb.teamzibr.actor.logics;

import bb.teamzibr.actor.ActorDefinition;

/**
 * This class uses the default movement of {@link ActorDefinition}.
 */
public class ActorDiagonalBox extends ActorDefinition {

    /**
     * No overrides, so movement, bounds and velocity all come from ActorDefinition.
     */
    public ActorDiagonalBox(ActorDimensions dimensions) {
        super(dimensions);
    }
}
