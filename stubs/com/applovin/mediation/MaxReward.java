// Stand-in for the AppLovin ad SDK: the reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
