/*
 * Plays a video from the URL given in the launching intent, full screen with the screen kept on,
 * under a bottom control bar with a play/pause button, a seek bar and elapsed and total time
 * labels. initData starts playback through play(), restores a saved position from
 * MySharedPreferences, and starts upDateSeekBar, which reposts itself every second through
 * mHandler to refresh the time label and seek bar until isFinish is set. Touching the screen shows
 * the control bar, and lifting the finger schedules disHandler to hide it five seconds later.
 * onPause records the position in pausetime, onResume seeks back to it, and onDestroy stores it
 * for the next launch once playback is past seven seconds.
 */
package com.oblemex.wifi.home.channel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 播放web视频
 */
public class PlayWebview extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
	/**
	 * Full-screen player for the video in the "url" extra. isPlay tracks whether playback should
	 * be running, isBuffering whether buffering paused it, and isFinish ends the once-a-second
	 * refresh loop.
	 */
	private String url;
	private Button play_play;
	private boolean isPlay, isFinish, isBuffering;
	private VideoView mVideoView;
	private View layout;
	private SeekBar seekBar;
	private TextView play_tiem, endTime;
	/**
	 * The runnable reposts itself by reading this field, so the field must be set before the first
	 * run.
	 */
	private upDateSeekBar update;
	private MySharedPreferences msp;
	/**
	 * Playback position in milliseconds; onPause sets it, onResume seeks to it and onDestroy saves
	 * it.
	 */
	private int pausetime;

	@Override
	public void initViews() {
		super.initViews();
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_playwebview);

		mVideoView = (VideoView) findViewById(R.id.videoView1);
		play_play = (Button) findViewById(R.id.play);
		play_play.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		play_tiem = (TextView) findViewById(R.id.play_time);
		endTime = (TextView) findViewById(R.id.play_end_time);
		layout = findViewById(R.id.buttom_lin);
		// The controls stay hidden until the first touch shows them.
		layout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		msp = new MySharedPreferences(PlayWebview.this);
		url = getIntent().getStringExtra("url");
		Log.e("url", "url == "+url);

		setListener();
		// play() sets isPlay to true, so the restore below and onResume both start playback.
		play(url);
		update = new upDateSeekBar();
		// Only the first run happens on this background thread, and it only posts to mHandler.
		// Later runs are queued through mHandler.postDelayed and run on the thread that created
		// mHandler.
		new Thread(update).start();

		Log.e("msp.getBoolean('webviewPlaytimeisplay')", ""+msp.getBoolean("webviewPlaytimeisplay"));
		Log.e("msp.getInt('webviewPlaytime')", ""+msp.getInt("webviewPlaytime", 0));
		// The saved position is used only when the flag was set, which onDestroy does once
		// playback is past 7000 ms.
		if(msp.getBoolean("webviewPlaytimeisplay")){
			pausetime = msp.getInt("webviewPlaytime", 0);
			mVideoView.seekTo(msp.getInt("webviewPlaytime", 0));
			if(isPlay){
				mVideoView.start();
			}
		}
	}

	// SeekBar进度条事件处理
	private void setListener(){
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {   
			@Override   
			public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
				// Maps the thumb back to milliseconds: with a progress of 50, a maximum of 100 and
				// a duration of 200000 ms, it seeks to 100000 ms.
				int value = seekBar.getProgress() * mVideoView.getDuration()  /seekBar.getMax();
				mVideoView.seekTo(value);
				isPlay = true;
				mVideoView.start();
				Log.e("onStopTrackingTouch","onStopTrackingTouch");
			}   

			@Override   
			public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
				// Clearing isPlay while the thumb is dragged keeps onPause from pausing a second
				// time.
				isPlay = false;
				mVideoView.pause();
				Log.e("onStartTrackingTouch","onStartTrackingTouch");
			}

			@Override   
			public void onProgressChanged(android.widget.SeekBar seekBar,
					int progress,   
					boolean fromUser) {

				Log.e("onProgressChanged","onProgressChanged");
			}   
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			// No break here, so control falls into default's break once the hide is scheduled.
			endGesture();
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Any message hides the control bar; endGesture always uses what = 1.
	 */
	private Handler disHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			layout.setVisibility(View.INVISIBLE);
		}
	};

	private void endGesture() {
		// 隐藏
		disHandler.removeMessages(1);
		disHandler.sendEmptyMessageDelayed(1, 5000);
	}

	private void seekBar(long size) {
		// The bar moves only while the video plays, so it stays still when paused or buffering.
		// Example: with a maximum of 100, a position of 30000 ms and a duration of 120000 ms,
		// progress becomes 25.
		if (mVideoView.isPlaying()) {
			long mMax = mVideoView.getDuration();
			int sMax = seekBar.getMax();
			seekBar.setProgress((int) (sMax * size / mMax));
		}
	}

	@Override
	protected void onDestroy() {
		Log.e("onDestroy", "onDestroy");
		// Saves pausetime, which onPause has already taken, but only when the position is past 7
		// seconds.
		if(mVideoView != null&&mVideoView.getCurrentPosition()>7000){
			msp.putInt("webviewPlaytime", pausetime);
			msp.putBoolean("webviewPlaytimeisplay", true);
		}
		super.onDestroy();
		// The video view is nulled so that mHandler messages still queued after this point skip
		// their update.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		isPlay = false;
		// Stops upDateSeekBar at its next run, so nothing is posted again.
		isFinish = true;
		System.gc();
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		// An elapsed time, not a clock time: no zone offset
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(new Date(time));
	}
	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("onNewIntent", "onNewIntent == ");
		super.onNewIntent(intent);
	}
	@Override
	protected void onRestart() {
		Log.e("onRestart", "onRestart == "+pausetime);
		super.onRestart();
		
	}
	@Override
	protected void onResume() {
		Log.e("onResume", "onResume == "+pausetime);
		super.onResume();
		// Runs after initData as well as after a return from the background, seeking to the
		// restored or recorded position.
		mVideoView.seekTo(pausetime);
		if(isPlay){
			mVideoView.start();
		}
	}
	@Override
	protected void onPause() {
		Log.e("onPause", "onPause == "+pausetime);
		super.onPause();
		// Pauses only if playback was running, so a pause the user chose is left alone.
		if(isPlay){
			mVideoView.pause();
		}
		if(mVideoView != null){
			pausetime = mVideoView.getCurrentPosition();
		}
		
	}
	/**
	 * Registers this activity for prepared, info and completion events. Any exception thrown here
	 * is only logged.
	 */
	private void play(String url) {
		isPlay = true;
		try {
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnPreparedListener(this);
		} catch (Exception e) {
			Log.i("hck", "PlayActivity "+e.toString());
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			if (isPlay) {
				mVideoView.pause();
				play_play.setBackgroundResource(R.drawable.player_play_highlight);
				isPlay = false;
				// Clearing isBuffering stops a later BUFFERING_END from restarting a video the
				// user paused.
				isBuffering = false;
				// The seek bar is disabled while paused, so dragging can't restart playback.
				seekBar.setEnabled(false);
			} else{
				play_play.setBackgroundResource(R.drawable.player_pause_highlight);
				mVideoView.start();
				isPlay = true;
				seekBar.setEnabled(true);
			}
			break;
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration is known only once the player is prepared, so the end time label is set
		// here.
		endTime.setText(formatTime(mVideoView.getDuration()));
		Log.e("endTime", "endTime == "+mVideoView.getDuration());
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback ends, the player is stopped and the activity closes.
		mVideoView.stopPlayback();
		play_play.setBackgroundResource(R.drawable.player_play_highlight);
		isPlay = false;
		finish();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// BUFFERING_END restarts playback only when BUFFERING_START paused it, not the user.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.e("MEDIA_INFO_BUFFERING_START", "MEDIA_INFO_BUFFERING_START");
			if (isPlay) {
				mVideoView.pause();
				isPlay = false;
				isBuffering = true;
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.e("MEDIA_INFO_BUFFERING_END", "MEDIA_INFO_BUFFERING_END");
			if (isBuffering) {
				mVideoView.start();
				isPlay = true;
				isBuffering = false;
			}
			break;
		}
		// Returning true reports the info event as handled.
		return true;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checked because onDestroy nulls mVideoView while a refresh message may still be
			// queued.
			if (mVideoView != null) {
				play_tiem.setText(formatTime(mVideoView.getCurrentPosition()));
				if (mVideoView != null)
					seekBar(mVideoView.getCurrentPosition());
			}
		}
	};

	class upDateSeekBar implements Runnable {
		@Override
		public void run() {
			// Each run posts one refresh and queues itself again in one second, until isFinish is
			// set.
			if (!isFinish) {
				mHandler.sendMessage(Message.obtain());
				mHandler.postDelayed(update, 1000);
			}
		}
	}
}
