package bb.teamzibr.actor;

/**
 * Declaration order fixes the ordinal that the movement resource selects.
 */
public enum ActorType {
    DIAGONAL_BOX,
    DIAGONAL_FALL,
    RANDOM_WALK_BOX,
    CRAWLING_LEFTRIGHT,
    STILL
}
