/*
 * Plays short sound resources through a SoundPool with up to 10 streams and repeats each play loop
 * extra times, 0 by default. play loads the resource and starts it only from the load-complete
 * callback, because a sample cannot play before it has loaded.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class SoundPoolUtil {
	private SoundPool soundPool;
	private int loop = 0;

	/**
	 * 循环次数默认为0
	 */
	public SoundPoolUtil() {
		try {
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SoundPoolUtil(int loop) {
		try {
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
			this.loop = loop;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(final Activity activity, final int sound_id) {
		try {
			if (soundPool == null) {
				// Reached only if the constructor failed. This pool uses the music stream instead
				// of the system stream.
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			final int hitOkSfx = soundPool.load(activity, sound_id, 1);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					try {
						Log.d("Pell", "onLoadComplete" + loop);
						// loop is the repeat count: 0 plays once, 2 plays three times and -1
						// repeats until stopped. Both volumes are 0.8, priority is 0 and rate is
						// 1.0.
						soundPool.play(hitOkSfx, 0.8f, 0.8f, 0, loop, 1.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止当前播放的音效
	 */
	public void stop(int voiceid) {
		// Releases the pool but keeps the field set, so play must not be called again after stop.
		try {
			try {
				if (soundPool != null) {
					soundPool.stop(voiceid);
					soundPool.release();
					Log.d("Pell", "stop");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (soundPool != null) {
					soundPool.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
