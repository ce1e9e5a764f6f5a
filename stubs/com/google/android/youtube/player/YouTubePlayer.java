// Stand-in for the YouTube Android Player API's YouTubePlayer: the player a provider hands over once initialised.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Shows the player full screen or not. */
    void setFullscreen(boolean fullscreen);

    /** Loads the video of the given id and plays it. */
    void loadVideo(String videoId);

    /** What holds a player: a view or a fragment. */
    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told when a provider's player is ready or could not start. */
    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
