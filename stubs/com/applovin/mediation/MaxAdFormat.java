// Stand-in for the AppLovin ad SDK's ad formats that the Max helper and its functions name.
package com.applovin.mediation;

/**
 * The real MaxAdFormat is a class, not an enum, with more formats.
 */
public enum MaxAdFormat {
    INTERSTITIAL("INTER"),
    REWARDED("REWARDED"),
    APP_OPEN("APPOPEN");

    private final String label;

    MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
