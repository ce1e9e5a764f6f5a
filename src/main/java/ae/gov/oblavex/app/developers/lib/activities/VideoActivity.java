/*
 * Plays the YouTube video of a Media passed in the launching intent. onCreate takes the video id
 * from the "v" query parameter of the media URL and, when one is present, initializes the player
 * fragment with this activity as listener. The player callbacks then either load the video full
 * screen or hand the URL to another app.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.entity.Media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class VideoActivity extends BaseDrawerActivity implements YouTubePlayer.OnInitializedListener {
    public static String EXTRA_URL = "url";
    private Media media;
    private String videoId;

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On failure the media URL goes to an ACTION_VIEW intent so another app can open it; this
        // activity stays open behind it.
        intent.setData(Uri.parse(media.getUrl()));
        startActivity(intent);
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setFullscreen(true);
        // A restored player keeps its own video, so loadVideo runs only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        media = (Media) intent.getSerializableExtra(EXTRA_URL);
        // For a URL whose query is v=abc123 the id is abc123; a URL with no v parameter gives
        // null, which the blank check below catches and turns into a dialog whose close button
        // finishes the activity.
        videoId = Uri.parse(media.getUrl()).getQueryParameter("v");
        if (TextUtils2.isBlank(videoId, true)) {
            showDialog(R.string.invalid_video_url,R.string.fw_close, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },R.string.empty,null);
        } else {
            YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager()
                    .findFragmentById(R.id.youtube_fragment);
            youTubePlayerFragment.initialize(getString(R.string.you_tube_api_key), this);
        }
    }
}
