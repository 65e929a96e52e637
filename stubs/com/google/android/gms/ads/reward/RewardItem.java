// Rewarded-ad stand-in (see README).
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the SDK's.
 */
public interface RewardItem {
}
