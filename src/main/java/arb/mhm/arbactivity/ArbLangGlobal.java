package arb.mhm.arbactivity;

import arb.mhm.arbstandard.ArbGlobal;

/**
 * The statics of ArbGlobal, as the activities of this package name them.
 */
public class ArbLangGlobal extends ArbGlobal {
}
