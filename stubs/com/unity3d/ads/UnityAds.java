// Stand-in for the Unity Ads SDK (com.unity3d.ads, not on Maven Central): initialize, load and show
// as ArbUnity calls them, with no network. An ad is a full-screen dialog with the word "Ad" that
// closes on a tap (completed) or Back (skipped). Listeners are called on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves every ad as a local dialog with no network, and initialize ignores both the context and
 * the testMode flag, which in the Unity Ads SDK asks for test ads; it only checks that the game id
 * is non-empty.
 */
public final class UnityAds {
    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsLoadError {INITIALIZE_FAILED, INVALID_ARGUMENT}

    public enum UnityAdsShowError {NOT_INITIALIZED, NOT_READY}

    public enum UnityAdsShowCompletionState {SKIPPED, COMPLETED}

    private static boolean isInitialized = false;
    // Placements loaded and not shown yet.
    private static final Set<String> loaded = new HashSet<>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, final String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        post(new Runnable() {
            public void run() {
                if (gameId == null || gameId.equals("")) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
                } else {
                    isInitialized = true;
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(new Runnable() {
            public void run() {
                if (!isInitialized) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
                } else if (placementId == null || placementId.equals("")) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement id");
                } else {
                    loaded.add(placementId);
                    listener.onUnityAdsAdLoaded(placementId);
                }
            }
        });
    }

    /**
     * Main thread only.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (!isInitialized) {
            post(new Runnable() {
                public void run() {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "not initialized");
                }
            });
            return;
        }
        if (!loaded.remove(placementId)) {
            post(new Runnable() {
                public void run() {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not loaded");
                }
            });
            return;
        }
        final boolean[] isCompleted = {false};
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isCompleted[0] = true;
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                listener.onUnityAdsShowComplete(placementId, isCompleted[0]
                        ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
            }
        });
        dialog.show();
        // Called synchronously after the dialog is up, not posted like the other callbacks, so it
        // can reach the listener before the show call returns.
        listener.onUnityAdsShowStart(placementId);
    }
}
