/*
 * Builds the reward button's look in its constructor and registers itself as its own click
 * listener. setRewardListener replaces any earlier listener, so a tap reaches only the listener
 * bound last.
 */
package com.elnoren.mobile.redpaper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.xiadamalaifenxiao.R;

/**
 * 打赏: tapping it calls its RewardListener.
 */
public class ViewReward extends TextView implements View.OnClickListener {
    public interface RewardListener {
        void onReward();
    }

    RewardListener rewardListener;

    public ViewReward(Context context) {
        super(context);
        setText(R.string.common_reward);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.bg_reward);
        setOnClickListener(this);
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing.
        if (rewardListener != null) {
            rewardListener.onReward();
        }
    }
}
