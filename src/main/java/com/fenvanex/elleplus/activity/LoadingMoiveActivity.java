/*
 * Shows the open-screen entry that LoadingActivity passes in the intent: an image, a description
 * and an optional logo, with the entry's video played in a loop on a SurfaceView. Once the surface
 * exists, playVideo builds a MediaPlayer that prepares asynchronously. Playback starts when
 * preparation and a valid video size are both known, or when buffering reports 100 percent.
 * Tapping the start button or the image goes to the home page. Without the intent extra, the
 * activity goes straight home.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.lee.pullrefresh.app.ElleApplication;
import com.fenvanex.elleplus.model.OpenModel;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.utils.LogUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 背景视频
 */
@EActivity(R.layout.loading_moive_activity)
public class LoadingMoiveActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,  
MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, 
MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback{
	private static final String TAG = LoadingMoiveActivity.class.getName() + "===";
    /**
     * Message code that makes aidHandleMessage call playVideo.
     */
    private static final int playvideo_refresh_type = 100;
	
	/**
	 * Intent extra key under which LoadingActivity stores the chosen OpenModel.
	 */
	public static final String DATA = "loading_moive_data";

	@ViewById
	SurfaceView surface;

	@ViewById
	RelativeLayout moiveLayout;

	@ViewById
	WebImageView elle_logo;

	@ViewById
	TextView description;

	@ViewById
	ImageView startBtn;
	@ViewById
	WebImageView webImageview;

	@Override
	public void aidHandleMessage(int what, Object obj) {
		super.aidHandleMessage(what, obj);
		switch (what) {
		case playvideo_refresh_type:
			playVideo();
			break;
			
		// The clicked view ids double as message codes here. init registers both views with this
		// activity as their click listener.
		case R.id.startBtn:
		case R.id.webImageview:
		{
			// Records the start-button click with the app tracker before leaving for the home
			// page.
			ElleApplication.trackerSend("start", "button_click", "startpage");

			Intent intent =new Intent(getApplicationContext(), HomeActivity_.class);
			startActivity(intent);

			finish();
		}
			break;
		default:
			break;
		}
	}

	@AfterViews
	void init() {
		ElleApplication.tracker().setScreenName("startpage");


		// Without data the activity goes home. The surface callback is never registered, so no
		// video is played.
		openModel = (OpenModel) getIntent().getSerializableExtra(DATA);
		if (openModel==null) {
			Intent in =new Intent(getApplicationContext(), HomeActivity_.class);
			startActivity(in);
			finish();
		} else {
			startBtn.setOnClickListener(this);
			if (!TextUtils.isEmpty(openModel.getImage())) {
				webImageview.setUrl(openModel.getImage());
			}
			if (!TextUtils.isEmpty(openModel.getDescription())) {
				description.setText(openModel.getDescription());
			}
			if (!TextUtils.isEmpty(openModel.getLogo_url())) {
				elle_logo.setUrl(openModel.getLogo_url());
				elle_logo.setVisibility(View.VISIBLE);
			} else {
				elle_logo.setVisibility(View.GONE);
			}
			webImageview.setOnClickListener(this);

			// Video source later read by playVideo.
			path =openModel.getVideo();

			holder = surface.getHolder();
			holder.addCallback(this);
			// The SurfaceHolder is given the push-buffers type before the surface is created and
			// surfaceCreated triggers playback.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	int mVideoWidth;
	int mVideoHeight;
	MediaPlayer mMediaPlayer;
	SurfaceHolder holder;
	String path;

	boolean mIsVideoSizeKnown = false;
	boolean mIsVideoReadyToBePlayed = false;
	OpenModel openModel= null;
	/**
	 * Starts by resetting the size and ready flags, so leftover state cannot start playback early.
	 * Any exception is only logged, and the cover image then stays visible.
	 */
	private void playVideo() {
		doCleanUp();
		try {
			LogUtils.info("path===>" + path);
			// Create a new media player and set the listeners
			mMediaPlayer = new MediaPlayer();

			// 设置数据源
			mMediaPlayer.setDataSource(path);

			// 设置显示视频显示在SurfaceView上
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setLooping(true);
		} catch (Exception e) {
			LogUtils.e(TAG, "error: " + e.getMessage());
		}
	}

	/**
	 * Releases the player whenever the activity leaves the foreground and resets the playback
	 * flags.
	 */
	protected void onPause() {
		super.onPause();
		releaseMediaPlayer();
		doCleanUp();
		
	};

	protected void onDestroy() {
		super.onDestroy();
		releaseMediaPlayer();
		doCleanUp();
	};

	/**
	 * Nulling the field makes a second call, from onPause and then onDestroy, do nothing.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	// 开始播放
	boolean isGoneVis = true;

	/**
	 * Sizes the surface to the dimensions recorded in onVideoSizeChanged, starts the player, and
	 * hides the cover image so the video shows through.
	 */
	private void startVideoPlayback() {
		LogUtils.info(TAG+"==startVideoPlayback");
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
		webImageview.setVisibility(View.GONE);

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtils.info(TAG+"onBufferingUpdate percent:" + percent);
		// Second route to start: full buffering, taken only while isGoneVis is still true.
		if (percent == 100&&isGoneVis) {
			isGoneVis = false;
			startVideoPlayback();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.info(TAG+"onCompletion called");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtils.info(TAG+"onVideoSizeChanged called");
		// A zero dimension is ignored and leaves every flag unchanged, so it cannot start
		// playback.
		if (width == 0 || height == 0) {
			LogUtils.info(TAG+"invalid video width(" + width + ") or height(" + height+ ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		// Whichever of onPrepared and onVideoSizeChanged arrives second sees both flags set and
		// starts playback.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			isGoneVis = false;
			startVideoPlayback();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		LogUtils.info(TAG+"onPrepared called");
		mIsVideoReadyToBePlayed = true;
		// Same joint check as in onVideoSizeChanged, for the case where preparation finishes after
		// the size is known.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			isGoneVis = false;
			startVideoPlayback();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		LogUtils.info(TAG+"surfaceChanged called  format=" + format + "==width==>" + width +"==height==>" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		LogUtils.info(TAG+"surfaceDestroyed called");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.info(TAG+"surfaceCreated called");
		// playVideo is reached by calling aidHandleMessage directly on a new thread, not by
		// posting a message.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				aidHandleMessage(playvideo_refresh_type, null);
			}
		}).start();
	}

}
