// Stand-in for the YouTube Android Player API's YouTubePlayerFragment: a framework fragment whose player keeps
// the video id it is asked to play and whether it is full screen; it shows and plays nothing.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;
    private boolean fullscreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Hands the listener this fragment's player. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void setFullscreen(boolean value) {
                fullscreen = value;
            }

            @Override
            public void loadVideo(String id) {
                videoId = id;
            }
        }, false);
    }

    /** @return the id of the video the player was last asked to play, or null */
    public String getVideoId() {
        return videoId;
    }
}
