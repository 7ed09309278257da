// Stand-in for a mobile ad network SDK (banner, interstitial, rewarded): the ad network is not
// rebuilt; these classes only let the app's ad code run. Events reach the listener on the main thread.
package adnetwork;

public interface AdListener {
    default void onLoaded() {
    }

    default void onFailed(String error) {
    }

    default void onClosed() {
    }

    // Rewarded ads only: the ad was watched to its end.
    default void onReward() {
    }
}
