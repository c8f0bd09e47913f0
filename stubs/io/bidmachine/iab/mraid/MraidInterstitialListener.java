// Stand-in for BidMachine's MraidInterstitialListener.
package io.bidmachine.iab.mraid;

import io.bidmachine.iab.IabError;
import io.bidmachine.iab.utils.IabClickCallback;
import io.bidmachine.rendering.model.PrivacySheetParams;

public interface MraidInterstitialListener {
    void onLoaded(MraidInterstitial interstitial);

    void onLoadFailed(MraidInterstitial interstitial, IabError error);

    void onShown(MraidInterstitial interstitial);

    void onShowFailed(MraidInterstitial interstitial, IabError error);

    void onExpand(MraidInterstitial interstitial, String url, IabClickCallback callback);

    void onOpenBrowser(MraidInterstitial interstitial, String url, IabClickCallback callback);

    void onPlayVideo(MraidInterstitial interstitial, String url, IabClickCallback callback);

    void onShowPrivacySheet(MraidInterstitial interstitial, PrivacySheetParams params);

    void onMessage(MraidInterstitial interstitial, String message);

    void onExpired(MraidInterstitial interstitial, IabError error);

    void onClose(MraidInterstitial interstitial);
}
