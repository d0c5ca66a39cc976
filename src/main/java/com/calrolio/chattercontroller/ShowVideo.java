/*
 * Plays the video at the "videourl" extra full screen, with the platform's media controller
 * anchored to the video view.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

public class ShowVideo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("videourl")));
		// start is called before the video is prepared; VideoView holds the request and begins
		// playback once preparation completes.
		videoView.start();
	}
}
