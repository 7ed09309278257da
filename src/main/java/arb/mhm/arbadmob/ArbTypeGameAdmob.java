package arb.mhm.arbadmob;

/**
 * Ad settings of the game, set by the app (TypeGame.startSetting) before the activity starts.
 */
public class ArbTypeGameAdmob {
    public enum WayAdmob {Top, TopPlace, Bottom}

    public enum TypeAdmob {None, InPlay}

    public static WayAdmob wayAdmob = WayAdmob.Top;
    public static TypeAdmob typeAdmob = TypeAdmob.None;
    // Banner as wide as the screen.
    public static boolean isSmartAds = false;
    // Load the next interstitial when one closes.
    public static boolean isReloadInterstitial = true;
    public static boolean isRewardedAds = false;
    // Interstitials are shown through the UI thread, so callers on any thread can ask for one.
    public static boolean isInterstitialThread = false;
    public static String adsBannerID = "";
    public static String adsInterstitialID = "";
    public static String adsRewardedID = "";
}
