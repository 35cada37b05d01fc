// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardItem.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    /** The reward granted when the ad unit names none: no type, amount 0 (as in the real SDK). */
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "";
        }

        @Override
        public int getAmount() {
            return 0;
        }
    };

    String getType();

    int getAmount();
}
