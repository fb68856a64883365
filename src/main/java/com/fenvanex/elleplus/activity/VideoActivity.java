/*
 * Plays a video full-screen in landscape from a URL passed as the Intent extra "url". onCreate
 * builds the Player on the SurfaceView. onStart then starts a one-second poll in
 * mediaPlayerHandler that waits for player.mediaPlayer to exist before calling playUrl. Touching
 * the surface, or destroying the activity, stops the player.
 */
package com.fenvanex.elleplus.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.ui.Player;

public class VideoActivity extends Activity implements View.OnTouchListener {
	private Player player;
	private SurfaceView surfaceView;

	@Override
	protected void onStart() {
		// Message code 1 is the only code the handler uses. It starts the readiness poll described
		// in the handler below.
		mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Pending polls are removed before stopping the player, so a queued message cannot start
		// playback on a finished activity.
		mediaPlayerHandler.removeMessages(1);
		player.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		player = new Player(surfaceView);
		surfaceView.setOnTouchListener(this);

	}

	public void PlayVide() {
		player.playUrl(getIntent().getStringExtra("url"));
	}

	public void PrePlayVide() {
		PlayVide();
	}

	/**
	 * Any touch on the surface stops playback and closes the screen. Returning false leaves the
	 * event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		player.stop();
		finish();
		return false;
	}

	// 每秒检查一次播放器是否就绪，就绪后开始播放
	private Handler mediaPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (player.mediaPlayer != null) {
				PlayVide();
				mediaPlayerHandler.removeMessages(1);
			} else {
				// When the player is not ready yet, the handler queues itself again after 1000 ms.
				// This repeats until mediaPlayer is non-null or onDestroy removes the message.
				mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
			}
			super.handleMessage(msg);
		}
	};
}
