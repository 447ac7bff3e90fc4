/*
 * Cycles a view's background through three record frames, one every 500 ms, on a daemon thread,
 * and posts each frame change to the UI thread. Each start call launches a new thread. stop clears
 * the flag, wakes the waiting thread with notifyAll and resets the view to the last frame; the
 * loop exits once it sees the flag cleared.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.app.Activity;
import android.view.View;

import com.garterex.rim.sdk.R;

/**
 * 语音消息动画播放器
 *
 */
public class VoiceAnimator implements Runnable {
	
	private Activity activity;
	private volatile boolean started = false;
	private View view;
	private int index;
	
	
	public VoiceAnimator(Activity activity, View view){
		this.activity = activity;
		this.view = view;
	}
	
	public void start(){
		synchronized (this)
		{
			started = true;
			Thread thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}
	
	public void stop(){
		synchronized (this)
		{
			started = false;
			this.notifyAll();
			view.setBackgroundResource(R.drawable.record_3);	
		}
	}
	
	public void run()
	{
		index = 0;
		synchronized (this)
		{
			//每隔0.5秒播放动画的一帧
			while (started)
			{
				int drawResId = 0;
				int backIndex = 0;
				switch (index)
				{
					case 0 : drawResId = R.drawable.record_1;backIndex=1; break;
					case 1 : drawResId = R.drawable.record_2;backIndex=2; break;
					case 2 : drawResId = R.drawable.record_3;
						//一轮动画结束，回到第一帧
						backIndex=0;
						break;
				}
				
				final int resId = drawResId;
				//回到主线程，设置播放动画的那一帧
				activity.runOnUiThread(new Runnable(){
					public void run(){
						// The flag is checked again on the UI thread, so a frame posted just
						// before stop cannot overwrite the frame stop restored.
						if (started)
							view.setBackgroundResource(resId);
					}
				});
				try{
					// wait releases the monitor, which lets stop enter, notify and end this wait
					// early.
					this.wait(500L);
				}catch (InterruptedException ex)
				{					
				}
				index = backIndex;
			}
		}
	}
}
