package com.fenvanex.elleplus.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 在 SurfaceView 上播放网络视频；surface 创建后才有 mediaPlayer
 */
public class Player implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;

	public Player(SurfaceView surfaceView) {
		surfaceView.getHolder().addCallback(this);
	}

	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDisplay(holder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setOnPreparedListener(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// surface 没了就不能再播，回到前台时重新创建
		stop();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
