package com.elnoren.mobile.live;

import android.content.Context;

import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;

/**
 * Binds reward views to the reward page of their red paper.
 */
public class RewardHost {
    final Context context;

    public RewardHost(Context context) {
        this.context = context;
    }

    public void bind(ViewReward view, String userId, String sourceId, RedPaperParam redPaperParam) {
        // A later bind on the same view replaces this listener, so only the last bound red paper
        // is opened.
        view.setRewardListener(new RewardPageOpener(this, userId, sourceId, redPaperParam));
    }
}
