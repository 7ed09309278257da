package arb.mhm.arbgameengine;

/**
 * Base of a game's message and error code constants.
 */
public class ArbMessageGame {
}
