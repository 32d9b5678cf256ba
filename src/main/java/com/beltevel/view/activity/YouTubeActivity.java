/*
 * Plays one YouTube video with the android-youtube-player library. launch checks the id and starts
 * the activity. onCreate ties the player view to the activity lifecycle, turns off the web
 * player's own controls, and puts the library's default controls over it once the player is ready.
 * Where picture-in-picture is supported, it also adds a button to enter that mode. Switching into
 * or out of picture-in-picture toggles full screen, the controls and the container padding. The
 * inPictureInPicture flag stops configuration changes from bringing the padding back during that
 * mode. A new intent with a different id loads that video in the current youTubePlayer.
 */
package com.beltevel.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import com.beltevel.R;

import unnamed.ActivityTracker;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.IconUtils;
import unnamed.PlayerEventListener;
import unnamed.ResourceUtil;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public class YouTubeActivity extends AppCompatActivity {

    public YouTubePlayerView playerView;
    public FrameLayout playerContainer;
    /**
     * onNewIntent plays new videos in this player; loadVideo closes the screen when it is null.
     */
    public YouTubePlayer youTubePlayer;
    /**
     * Set on each picture-in-picture change. While it is true, onConfigurationChanged leaves the
     * padding at zero.
     */
    public boolean inPictureInPicture;
    /** The player's own controls, made once the player is ready (see playerUiController). */
    public PlayerUiController playerUiController;

    public static void launch(final Context context, final String videoId) {
        ActivityTracker.checkVideoId(videoId);

        final Intent intent = new Intent(context, YouTubeActivity.class);

        intent.putExtra("ARG_YOUTUBE_ID", videoId);

        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that closing fades out instead of using the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int playerPadding = ResourceUtil.getDimensionPixelOffset(R.dimen.player_padding);

        if (inPictureInPicture) {
            return;
        }

        // Restores the side padding that picture-in-picture mode sets to zero.
        playerContainer.setPadding(playerPadding, 0, playerPadding, 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_activity);

        playerContainer = findViewById(R.id.youtube_player_container);
        // A tap on the container around the player closes the screen.
        playerContainer.setOnClickListener(view -> finish());
        playerView = findViewById(R.id.youtube_player_view);
        // The callback waits until the player is ready, which is also when playerUiController
        // first builds the controls.
        playerView.getYouTubePlayerWhenReady(player -> playerUiController(player).showFullscreenButton(false));
        // Registering the view as a lifecycle observer makes it follow the activity's lifecycle
        // without manual calls.
        getLifecycle().addObserver(playerView);

        // enterPictureInPictureMode exists from Android N, and the device must also report the
        // feature. Otherwise no button is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            final ImageView pipButton = new ImageView(this);

            pipButton.setOnClickListener(view -> enterPictureInPictureMode());
            pipButton.setImageDrawable(IconUtils.preparePlayerActionIcon(this, GoogleMaterial.Icon.gmd_picture_in_picture,
                    getResources().getDimensionPixelSize(R.dimen.text_toolbar_icon_size), -1));
            // The button joins the library's controls only once they exist, i.e. after the player
            // is ready.
            playerView.getYouTubePlayerWhenReady(player -> playerUiController(player).addView(pipButton));
        }

        // controls(0) hides the web page's controls, so the only controls shown are the ones
        // playerUiController adds.
        playerView.initialize(new PlayerEventListener(this), true, new IFramePlayerOptions.Builder().controls(0).build());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        final String newYouTubeId = intent.getStringExtra("ARG_YOUTUBE_ID");

        // The current intent must hold an id. If the new id is the same, nothing reloads and
        // playback continues.
        if (!getIntent().getStringExtra("ARG_YOUTUBE_ID").equals(newYouTubeId)) {
            setIntent(intent);

            // reallyLoad is true, so the new video starts playing even if the activity is not
            // resumed yet.
            loadVideo(youTubePlayer, newYouTubeId, true);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(final boolean isInPictureInPictureMode, final Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        inPictureInPicture = isInPictureInPictureMode;

        final int playerPadding = ResourceUtil.getDimensionPixelOffset(R.dimen.player_padding);

        // In picture-in-picture mode the player fills the small window with no controls and no
        // padding. Leaving it undoes all three.
        if (isInPictureInPictureMode) {
            playerView.enterFullScreen();
            playerView.getYouTubePlayerWhenReady(player -> playerUiController(player).showUi(false));

            playerContainer.setPadding(0, 0, 0, 0);
        } else {
            playerView.exitFullScreen();
            playerView.getYouTubePlayerWhenReady(player -> playerUiController(player).showUi(true));

            playerContainer.setPadding(playerPadding, 0, playerPadding, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen on each resume under its class name relative to the package.
        ActivityTracker.track(ActivityTracker.Kind.ACTIVITY, getLocalClassName());
    }

    // Plays right away when forced or when the activity is resumed, otherwise only cues the video.
    public final void loadVideo(final YouTubePlayer player, final String videoId, final boolean reallyLoad) {
        if (player == null) {
            finish();
            return;
        }

        // Example: with reallyLoad false and the activity only started, not resumed, the video is
        // cued at 0 s and waits for a play tap.
        if (reallyLoad || getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            player.loadVideo(videoId, 0.0F);
        } else {
            player.cueVideo(videoId, 0.0F);
        }
    }

    /**
     * The player's controls. The player comes without them (its web page shows none, controls 0),
     * so the first call, once the player is ready, puts the library's controls over it.
     */
    public final PlayerUiController playerUiController(final YouTubePlayer player) {
        // Built only on the first call and reused afterwards. Every ready callback therefore
        // shares one set of controls, and the PiP button and the hidden fullscreen button stay on
        // it.
        if (playerUiController == null) {
            final DefaultPlayerUiController controller = new DefaultPlayerUiController(playerView, player);
            playerView.setCustomPlayerUi(controller.getRootView());
            playerUiController = controller;
        }
        return playerUiController;
    }

}
