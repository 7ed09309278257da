/*
 * Sets the game engine's static options once at startup, choosing the game variant by package
 * name. startSetting first resets the interstitial flags and the ad placement. It then applies a
 * block specific to one of two known packages, followed by settings shared by all packages. Last,
 * it rewrites the ad unit IDs when ArbDeveloper.isAds is set. A package that matches neither block
 * keeps its inherited ad IDs and flags.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;
import arb.mhm.arbstandard.ArbDeveloper;

public class TypeGame extends ArbTypeGame {

    public static boolean isTextPart = true;
    public static String unityAdsID = "";

    public static void startSetting(ArbActivityGame act) {
        String nameApp = act.getPackageName();
        wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
        typeAdmob = ArbTypeGameAdmob.TypeAdmob.InPlay;
        isShowInterstitialMenu = false;
        isShowInterstitialMenuSmart = false;
        isThreadStop = true;
        // Per-package settings
        if (nameApp.equals("com.obsalia.cardgames")) {
            adsBannerID = "YOUR_ADMOB_BANNER_ID";
            adsInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";
            isShowInterstitialMenu = true;
            ArbSettingGame.isBackgroundMusic = false;
            Global.isCardGames = true;
            isMenuPlay2 = false;
            // Turns on the menu of game parts, laid out as a grid of 2 rows by 4 columns.
            isPartGames = true;
            partRow = 2;
            partCol = 4;
        }
        else if (nameApp.equals("com.obsalia.tarneeb41")) {
            // Empty banner and interstitial IDs stay empty through the ID check at the end; for
            // this package only unityAdsID is given a value.
            adsBannerID = "";
            adsInterstitialID = "";
            unityAdsID = "YOUR_UNITY_ADS_ID";
            isShowInterstitialMenu = true;
            ArbSettingGame.isBackgroundMusic = false;
            Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
            Global.isTarneeb63 = false;
            isMenuPlay2 = true;
        }
        // Setting All
        screenType = ArbClassGame.ScreenType.Horizontal;
        pageCountlevel = 1;
        typeKeyboard = ArbClassGame.TypeKeyboard.None;
        isLevel1 = false;
        isLevel2 = false;
        isLevelThread = false;
        isThreadSleep = false;
        refreshRate = 200;
        isAutoLang = true;
        loadCharacter = 4;
        isInterstitialThread = true;
        // This runs after the package blocks so it sees the IDs they set. Each non-empty ID is
        // replaced by a fixed one, and an empty ID stays empty.
        if (ArbDeveloper.isAds) {
            if (!adsBannerID.equals(""))
                adsBannerID = "ca-app-pub-3940256099942544/6300978111";
            if (!adsInterstitialID.equals(""))
                adsInterstitialID = "ca-app-pub-3940256099942544/1033173712";
            if (!adsRewardedID.equals(""))
                adsRewardedID = "ca-app-pub-3940256099942544/5224354917";
        }
    }
}
