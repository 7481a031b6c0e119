/*
 * Final value holding one impression's revenue in the shape the ad_revdata BI event needs, read
 * back through plain getters.
 */
package com.caltanix.sdk.advertising.bean;

/**
 * The revenue of one shown ad as the BI ad_revdata event carries it; the revenue is in micros.
 */
public class BiEventBean {
    private final String adUnit_format;
    /**
     * Micros as a long: MaxAdFunction rounds revenue times one million, so 0.0123 USD becomes
     * 12300, and an amount under half a micro becomes 0.
     */
    private final long publisher_revenue;
    /**
     * Max fills this with the network placement, not the ad unit id.
     */
    private final String id;
    private final String currency;
    private final String network_name;
    private final String ad_source;

    public BiEventBean(String adUnit_format, long publisher_revenue, String id, String currency,
                       String network_name, String ad_source) {
        this.adUnit_format = adUnit_format;
        this.publisher_revenue = publisher_revenue;
        this.id = id;
        this.currency = currency;
        this.network_name = network_name;
        this.ad_source = ad_source;
    }

    public String getAdUnit_format() {
        return adUnit_format;
    }

    public long getPublisher_revenue() {
        return publisher_revenue;
    }

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNetwork_name() {
        return network_name;
    }

    public String getAd_source() {
        return ad_source;
    }
}
