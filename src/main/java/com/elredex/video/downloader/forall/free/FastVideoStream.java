/*
 * Builds the screen in code: one VideoView as the whole content, with a MediaController attached
 * for play, pause and seeking.
 */
package com.elredex.video.downloader.forall.free;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video file whose path comes in the extra "video_url", with media controls.
 */
public class FastVideoStream extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("video_url"));
		// VideoView holds the start request until the file is prepared, so starting right after
		// setting the path is enough.
		videoView.start();
	}
}
