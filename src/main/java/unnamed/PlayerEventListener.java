package unnamed;

import com.beltevel.view.activity.YouTubeActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Hands the YouTube player to its screen once it is ready and starts the screen's video in it
 * (played when the screen is in front, else cued).
 */
public class PlayerEventListener extends AbstractYouTubePlayerListener {
    public final YouTubeActivity activity;

    public PlayerEventListener(YouTubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer player) {
        // Stored before the load so the screen holds the player from the start.
        activity.youTubePlayer = player;
        // The id comes from the intent extra ARG_YOUTUBE_ID, null when the extra is missing; false
        // goes to loadVideo as given.
        activity.loadVideo(player, activity.getIntent().getStringExtra("ARG_YOUTUBE_ID"), false);
    }
}
