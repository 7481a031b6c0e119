// Stand-in for the AppLovin ad SDK: a filled ad as its listeners see it.
package com.applovin.mediation;

/**
 * The real MaxAd also declares getPlacement, getCreativeId and more.
 */
public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}
