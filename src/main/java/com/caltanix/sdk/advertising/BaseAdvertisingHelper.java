/*
 * Adds to the module lifecycle the calls one ad platform answers: loading, checking and showing
 * through a given AdFunction, handling the consent dialog, and holding the delegate that receives
 * its ad events.
 */
package com.caltanix.sdk.advertising;

import com.caltanix.sdk.BaseModule;

/**
 * One ad platform, found by CGAdvertising from the config's "adapters".
 */
public abstract class BaseAdvertisingHelper extends BaseModule {
    public abstract void loadAd(AdFunction adFunction, String adUnitId);

    public abstract boolean isAdLoaded(AdFunction adFunction, String adUnitId);

    public abstract void showAd(AdFunction adFunction, String adUnitId);

    public abstract void shouldShowConsentDialog();

    public abstract void showConsentDialog();

    protected abstract CGAdDelegate getDelegate();

    public abstract void setDelegate(CGAdDelegate delegate);
}
