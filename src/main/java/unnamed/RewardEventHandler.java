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
    public final void handle(Object obj, Map<String, String> map) {
        String str = map.get("action");
        // On "grant" the listener is always called. The reward is null when "amount" is missing or
        // not an integer, or "type" is missing or empty.
        if ("grant".equals(str)) {
            GrantedReward reward = null;
            try {
                int parseInt = Integer.parseInt(map.get("amount"));
                String str2 = map.get("type");
                if (!TextUtils.isEmpty(str2)) {
                    reward = new GrantedReward(str2, parseInt);
                }
            } catch (NumberFormatException e) {
                Preconditions.warnWithCause("Unable to parse reward amount.", e);
            }
            this.listener.onRewarded(reward);
            return;
        } else if ("video_start".equals(str)) {
            this.listener.onVideoStarted();
            return;
        } else if ("video_complete".equals(str)) {
            this.listener.onVideoCompleted();
            return;
        } else {
            // Missing or unknown actions are ignored without logging.
            return;
        }
    }
}
