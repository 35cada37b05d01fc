// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardedAd. No ad service is
// rebuilt: a load with an ad unit id succeeds (an empty id fails as an invalid request, as with the
// real SDK), and show() runs what the app waits for on the main looper: shown, reward earned
// (RewardItem.DEFAULT_REWARD, as no ad unit reward is configured here), dismissed. An ad is shown once;
// showing it again reports ERROR_CODE_AD_REUSED and grants no reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        load(context, adUnitId, adRequest, loadCallback, new RewardedAd());
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        showOnce(() -> {
            if (rewardListener != null) {
                // Always granted here; the real SDK needs the user to earn it.
                rewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            }
        });
    }
}
