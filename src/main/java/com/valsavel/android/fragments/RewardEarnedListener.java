/*
 * Clears the block on one piece of content once a rewarded ad reports that the user earned the
 * reward, using the context and content supplied at construction.
 */
package com.valsavel.android.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.valsavel.android.dto.content.Content;

import app.core.ContentHelper;

class RewardEarnedListener implements OnUserEarnedRewardListener {
    private Context context;
    private Content content;

    /**
     * Both references are stored unchanged and handed as they are to resetContentBlock when the
     * reward callback fires.
     */
    public RewardEarnedListener(Context context, Content content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Libera o conteudo bloqueado apos a recompensa
        ContentHelper.getInstance().resetContentBlock(this.context, this.content);
    }
}
