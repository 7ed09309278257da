package arb.mhm.arbadmob;

import arb.mhm.arbstandard.ArbGlobal;

public class ArbGlobalGamesAdmob extends ArbGlobal {
    // The free version, with ads; the paid version sets it false.
    public static boolean isFree = true;
    // Set while the banner is being measured: it stays hidden meanwhile.
    public static boolean isStartBannerAds = false;
    // The banner's measured height in px; 0 = not measured yet.
    public static int heightAds = 0;
}
