/*
 * Plays one local audio file at a time through a single MediaPlayer while holding music-stream
 * audio focus, and reports its state to a PlayerInterf callback. paly requests focus, prepares and
 * starts the file, then schedules a ticker that calls onChange about once a second with a value
 * cycling through 0, 1 and 2. Completion, error, screen-off and permanent focus loss all go
 * through removeCallbacks, which sends onChange(2) and cancels the ticker. After
 * reProximitySensor, covering or uncovering the proximity sensor switches between speaker and
 * earpiece mode and replays the clip. The constructor registers a screen receiver on the activity
 * that only uReProximitySensor unregisters, so the two belong together over the activity's
 * lifetime.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.ClipboardManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class MediaPlayerUtil implements SensorEventListener {
	/**
	 * Shared by all methods and listeners. It is null after release or after a failed paly, and
	 * paly then builds a new one.
	 */
	private MediaPlayer mediaPlayer = null;
	private PlayerInterf playerInterf = null;
	private Handler mHandler = null;
	private Sensor sensor;
	private SensorManager mSensorManager;
	/**
	 * Last distance reported by the sensor, compared against the sensor's maximum range.
	 */
	private float proximiny;
	private AudioManager audioManager;
	private Activity activity;
	/**
	 * Set by paly after the data source is accepted but before prepare, so it can name a file that
	 * then failed to prepare.
	 */
	private String currentPath = "";

	/**
	 * Each try block only logs its failure, so audioManager or mediaPlayer can be left null.
	 */
	public MediaPlayerUtil(Activity activity) {
		this.activity = activity;
		try {
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mHandler = new Handler();
			mediaPlayer = new MediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// Although three actions are registered, the receiver only acts on ACTION_SCREEN_OFF.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		activity.registerReceiver(mScreenReceiver, filter);
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Focus is abandoned only when a player existed. The screen receiver and sensor listener stay
	 * registered.
	 */
	public void release() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				audioManager.abandonAudioFocus(afChangeListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a device without a proximity sensor this returns before registering, so onSensorChanged
	 * is never called.
	 */
	public void reProximitySensor() {
		try {
			mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			if (null == mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)) {
				return;
			}
			sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android throws when unregistering a receiver that is not registered, for example on a second
	 * call; the catch then resets, releases and recreates the player.
	 */
	public void uReProximitySensor() {
		try {
			if (mSensorManager != null) {
				mSensorManager.unregisterListener(this);
				mSensorManager = null;
			}

			activity.unregisterReceiver(mScreenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	/**
	 * Acts only while audio is playing. With a sensor whose maximum range is 5, a reading of 5
	 * selects MODE_NORMAL for the speaker and a reading of 0 selects MODE_IN_CALL for the
	 * earpiece. Every such event replays the clip, even when the mode does not change.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null) {
			return;
		}
		try {
			if (mediaPlayer == null) {
				return;
			}
			if (!mediaPlayer.isPlaying()) {
				return;
			}
			proximiny = event.values[0];

			if (proximiny >= sensor.getMaximumRange()) {
				// 扬声器
				audioManager.setMode(AudioManager.MODE_NORMAL);
				rePlay();
			} else {
				// 听筒
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				rePlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * After 500 ms on the handler, pauses, seeks to 1 ms and starts again, so the clip is heard
	 * from near its beginning on the newly chosen route.
	 */
	public void rePlay() {
		try {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						// Checked again at run time because the player may have stopped or been
						// released during the delay.
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							// 把当前播放的音频从头开始播放
							mediaPlayer.pause();
							mediaPlayer.seekTo(1);
							mediaPlayer.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On screen off, stops the ticker, gives up focus unless the player loops, and stops and
	 * resets a playing player, so a new paly is needed to hear it again. A null player makes this
	 * throw, and the exception is only logged.
	 */
	BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				try {
					removeCallbacks();

					if (!mediaPlayer.isLooping()) {

						audioManager.abandonAudioFocus(afChangeListener);
					}
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.reset();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * The callback and the ticker removal are guarded separately, so a failing callback still lets
	 * the ticker be cancelled.
	 */
	public void removeCallbacks() {
		try {
			if (playerInterf != null) {
				playerInterf.onChange(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mHandler != null && runnable != null) {
				mHandler.removeCallbacks(runnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A transient loss pauses and a later AUDIOFOCUS_GAIN starts the player again. A permanent
	 * loss abandons focus, stops the ticker and stops the player. Other changes, such as ducking,
	 * are ignored.
	 */
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			try {
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
					pause();
				} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					resume();
				} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
					audioManager.abandonAudioFocus(afChangeListener);
					removeCallbacks();
					stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void pause() throws Exception {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	private void resume() throws Exception {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private void stop() throws Exception {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * paly plays nothing unless this grant comes back.
	 */
	private boolean requestFocus() {
		// Request audio focus for playback
		int result = audioManager.requestAudioFocus(afChangeListener,
		// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);

		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * Never reset between plays. The ticker reports progress % 3, so ticks 1, 2 and 3 send 1, 2
	 * and 0.
	 */
	int progress = 0;
	/**
	 * Reposts itself every 1000 ms until removeCallbacks removes it. It reads the playerInterf
	 * field that paly sets.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			progress++;
			playerInterf.onChange(progress % 3);
			mHandler.postDelayed(runnable, 1000);
		}
	};

	/**
	 * Focus is requested first. The player is reset before setDataSource because MediaPlayer
	 * accepts a data source only while it is idle.
	 */
	public void paly(String path, final PlayerInterf playerInterf) {
		try {
			if (!requestFocus()) {
				return;
			}
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
			FileInputStream fis = new FileInputStream(file);
			FileDescriptor fd = fis.getFD();
			mediaPlayer.setDataSource(fd);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			currentPath = path;
			// prepare is synchronous and blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			this.playerInterf = playerInterf;
			playerInterf.onStar();
			// The first tick comes 200 ms after start and later ticks come every 1000 ms.
			mHandler.postDelayed(runnable, 200);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					try {
						removeCallbacks();
						// A looping player keeps focus here.
						if (!mediaPlayer.isLooping()) {
							audioManager.abandonAudioFocus(afChangeListener);
						}
						playerInterf.onCompletionListener();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// Returning false means the platform also calls the completion listener afterwards, so
			// the callback gets onError followed by onCompletionListener.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					try {
						playerInterf.onError();
						removeCallbacks();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});

		} catch (Exception e) {
			// Any failure copies the exception text to the clipboard, then releases the player and
			// stops the ticker, so the next paly starts with a fresh player.
			e.printStackTrace();
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText("【e" + e.getMessage() + "】 -- 【" + e.toString() + "】");

			try {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
					removeCallbacks();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				ClipboardManager clipboard1 = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard1.setText("【e1" + e.getMessage() + "】 -- 【" + e.toString() + "】");
			}
		}
	}

	/**
	 * onStar follows start, onChange carries the 0 to 2 ticks and 2 on stop, onCompletionListener
	 * marks the end, and onError reports a player error.
	 */
	public interface PlayerInterf {
		void onStar();

		void onChange(int i);

		void onCompletionListener();

		void onError();
	}
}
