package com.valsavel.android.dto.content;

/**
 * The blocked content a rewarded ad unlocks; RewardEarnedListener carries it to
 * ContentHelper.resetContentBlock. Nothing reads a member of it.
 */
public class Content {
}
