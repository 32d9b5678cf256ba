/*
 * Turns a message's action parameter into reward and video callbacks on a listener; unknown or
 * missing actions are ignored.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

import com.google.android.gms.internal.ads.Preconditions;

public final class RewardEventHandler implements MessageHandler<Object> {
    public final RewardListener listener;

    public RewardEventHandler(RewardListener rewardListener) {
        this.listener = rewardListener;
    }

    @Override
    public final void handle(Object source, Map<String, String> params) {
        String action = params.get("action");
        if ("grant".equals(action)) {
            // A grant always reaches the listener, but with a null reward when the type is empty
            // or the amount is missing or not a number, since Integer.parseInt throws
            // NumberFormatException for both.
            GrantedReward reward = null;
            try {
                int rewardAmount = Integer.parseInt(params.get("amount"));
                String rewardType = params.get("type");
                if (!TextUtils.isEmpty(rewardType)) {
                    reward = new GrantedReward(rewardType, rewardAmount);
                }
            } catch (NumberFormatException e) {
                Preconditions.warnWithCause("Unable to parse reward amount.", e);
            }
            this.listener.onRewarded(reward);
            return;
        } else if ("video_start".equals(action)) {
            this.listener.onVideoStarted();
            return;
        } else if ("video_complete".equals(action)) {
            this.listener.onVideoCompleted();
            return;
        } else {
            return;
        }
    }
}
