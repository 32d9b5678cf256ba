/*
 * Callback pair for reporting that an ad was shown or clicked.
 */
package unnamed;

public interface AdEventListener {
    void onAdImpression();

    void onAdClicked();
}
