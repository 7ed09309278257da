package arb.mhm.arbunity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import arb.mhm.arbactivity.ArbCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class ArbUnityTest {
    @Test
    public void interstitialLoadsShowsAndReloads() throws Exception {
        ArbCompatActivity act = Robolectric.buildActivity(ArbCompatActivity.class).setup().get();
        ArbUnity unity = new ArbUnity(act);
        unity.executeInterstitial("1234567", "video", true);
        assertFalse(unity.showUnityInterstitialThread(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity.showUnityInterstitialThread(false));
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        // The countdown runs 6 x 200 ms on its own thread, then shows the ad.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == countdown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(countdown, ad);
        assertFalse(countdown.isShowing());
        // Tapping the ad completes it, and the next one is loaded and can be shown.
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unity.showUnityInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialWithoutReloadIsShownOnce() throws Exception {
        ArbCompatActivity act = Robolectric.buildActivity(ArbCompatActivity.class).setup().get();
        ArbUnity unity = new ArbUnity(act);
        unity.executeInterstitial("1234567", "video", false);
        shadowOf(Looper.getMainLooper()).idle();
        unity.showUnityInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad is used up and no reload was asked for: no countdown for a show that would fail.
        assertFalse(unity.showUnityInterstitialThread(false));
    }
}
