/*
 * Plays a list of voice messages, given by message ids, between two plays of a bundled notify
 * sound, and reports start and stop events for each id to listeners registered for that id.
 * startPlay takes a wake lock and audio focus and plays the notify sound. Each completion then
 * drives the chain through onCompletion and playCurrent: the first completion starts index 0,
 * later ones advance the index, and after the last clip the notify sound plays again and the wake
 * lock is released. A proximity sensor switches between normal and in-call audio mode, and
 * screen-off or permanent focus loss stops playback. destroy undoes the registrations made by the
 * constructor.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.util.LogUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicePlayer implements MediaPlayer.OnCompletionListener, SensorEventListener, AudioManager.OnAudioFocusChangeListener{
    /**
     * Event codes passed to PlayEventListener.onPlayEvent.
     */
    public static final int EVENT_START_PLAY = 0;
    public static final int EVENT_STOP_PLAY = 1;
    /**
     * Screen-off stops playback and releases the wake lock. Screen-on and user-present are also
     * registered but have no effect.
     */
    BroadcastReceiver screenReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                stopPlay();
            }
        }
    };
    /**
     * Ids to play in order. Null when nothing is queued: startPlay sets it and stopPlayInternal
     * clears it.
     */
    private List<String> messageIds;
    /**
     * Index into messageIds of the clip now playing. -1 means none, which also stops
     * stopPlayInternal from firing a stop event.
     */
    private int currentPlayIndex = -1;
    /**
     * True while the leading notify sound plays, so the next onCompletion starts the list at index
     * 0 instead of advancing.
     */
    private boolean playingFirst = false;
    private PowerManager.WakeLock wakeLock;
    private Activity activity;
    private SensorManager sensorManager;
    private Sensor distanceSensor;
    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager = null;
    /**
     * Listeners keyed by message id. Every access synchronizes on this map.
     */
    private Map<String, List<PlayEventListener>> listeners = new HashMap<>();

    /**
     * One MediaPlayer is reused for the notify sound and for every clip, and it is reset before
     * each new data source. The sensor listener and the screen receiver are registered on the
     * application context and stay active until destroy.
     */
    public VoicePlayer(Activity activity) {
        super();
        this.activity = activity;
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(this);
        this.audioManager = (AudioManager) this.activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.sensorManager = (SensorManager) this.activity.getApplicationContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        this.distanceSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.sensorManager.registerListener(this, distanceSensor, SensorManager.SENSOR_DELAY_NORMAL);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.SCREEN_ON");
        localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        localIntentFilter.addAction("android.intent.action.USER_PRESENT");
        activity.getApplicationContext().registerReceiver(screenReceivers, localIntentFilter);
    }

    public void startPlay(List<String> messageIds) throws Exception {
        PowerManager powerManager = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on for a short time after release. Each call to
        // startPlay releases any earlier lock and creates a new one.
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VOICE");
        wakeLock.acquire();

        // stopPlayInternal fires STOP for any clip still playing and sets messageIds to null, so
        // it has to run before the new list is stored or the new list would be wiped.
        this.stopPlayInternal();
        this.messageIds = messageIds;

        playingFirst = true;
        // Focus is requested after stopPlayInternal because that call abandons focus.
        this.audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            playNotifyVoice();
        } catch (IOException e) {
            e.printStackTrace();
            // If the notify asset cannot be played, the list starts at once without the leading
            // sound.
            playingFirst = false;
            startPlayInternal();
        }
    }

    /**
     * AssetFileDescriptor refers to a byte range inside a larger file, so the offset and length
     * select just this asset. prepare is synchronous, and when the sound ends onCompletion runs.
     */
    private void playNotifyVoice() throws IOException {
        AssetFileDescriptor afd =   activity.getApplicationContext().getAssets().openFd("record_finish.mp3");
        FileDescriptor fd = afd.getFileDescriptor();
        mediaPlayer.reset();
        mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Public stop, called by the screen-off receiver and on permanent focus loss. It also drops
     * the wake lock, which stopPlayInternal alone does not.
     */
    public void stopPlay() {
        if (wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        stopPlayInternal();
    }

    /**
     * The MediaPlayer is released, so the instance cannot play again. The finally block restores
     * normal audio mode, which the proximity handler may have changed, and abandons focus even if
     * an unregister throws.
     */
    public void destroy() {
        try {
            this.stopPlay();
            this.mediaPlayer.release();
            this.sensorManager.unregisterListener(this);
            this.activity.getApplicationContext().unregisterReceiver(screenReceivers);
        } finally {
            if (this.audioManager != null) {
                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    Log.d("RIM_log","切换为正常模式");
                }
            }
            this.audioManager.abandonAudioFocus(this);
        }
    }

    private void startPlayInternal() {
        // With a null or empty list nothing more plays after the leading notify sound.
        if (this.messageIds == null || this.messageIds.isEmpty()) {
            return;
        }
        this.currentPlayIndex = 0;
        this.playCurrent();
    }

    /**
     * Looks up the transfer record for the current id. Files that pass the check play. Otherwise
     * the sequence ends and the notify sound plays.
     */
    private void playCurrent() {
        PendTransferFile pendFile = FileTransferService.newFileTransferService(this.activity.getApplicationContext()).getPendTransferFile(this.messageIds.get(currentPlayIndex));
        // Outgoing files always play; incoming ones only once the transfer succeeded
        if(pendFile.getWay().equals(FileTransferInfo.FileTransferWay.Outgoing) ||
                (pendFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.name())
                || pendFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.name()))
                ) {
            File file = new File(pendFile.getFilePath());
            // A file under 10 bytes is treated as having no audio. START is still fired, and
            // onCompletion is posted to the UI thread so the chain moves on as if the clip had
            // finished, after playCurrent has returned.
            if(file.length() < 10){
                if (pendFile.getWay().equals(FileTransferInfo.FileTransferWay.Incoming)) {
                    MessageService messageService = MessageService.newMessageService(activity.getApplicationContext());
                    Message msg = messageService.getRawMessage(this.messageIds.get(currentPlayIndex));
                    Integer doneFlag = msg.getIntAttribute(110);
                    // Attribute 110 is written only when it is not already 1, so the message is
                    // not saved again needlessly.
                    if (doneFlag == null || doneFlag != 1) {
                        msg.setIntAttribute(110, 1);
                        messageService.saveRawMessage(msg);
                    }
                }

                fireEvent(messageIds.get(currentPlayIndex), EVENT_START_PLAY);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCompletion(mediaPlayer);
                    }
                });

                return;
            }
            try {
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(file.getAbsolutePath());
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                // For incoming clips, attribute 110 is set only after start succeeds.
                if (pendFile.getWay().equals(FileTransferInfo.FileTransferWay.Incoming)) {
                    MessageService messageService = MessageService.newMessageService(activity.getApplicationContext());
                    Message msg = messageService.getRawMessage(this.messageIds.get(currentPlayIndex));
                    Integer doneFlag = msg.getIntAttribute(110);
                    if (doneFlag == null || doneFlag != 1) {
                        msg.setIntAttribute(110, 1);
                        messageService.saveRawMessage(msg);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                // When the clip cannot be loaded, a posted completion moves on to the next id.
                // START below still fires for this id, and the later onCompletion fires the
                // matching STOP.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCompletion(mediaPlayer);
                    }
                });
            }

            fireEvent(messageIds.get(currentPlayIndex), EVENT_START_PLAY);
        } else {
            // The index is set to -1 first, so stopPlayInternal fires no STOP for an id that never
            // started. Because messageIds is then null, the notify sound's completion returns at
            // the null check in onCompletion.
            this.currentPlayIndex = -1;
            stopPlayInternal();
            if (this.wakeLock != null) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
            try {
                playNotifyVoice();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires STOP for the current clip, clears the list and index, and abandons focus. Any
     * exception is logged and swallowed, which skips the steps after the one that threw.
     */
    private void stopPlayInternal() {

        try {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.reset();
            if (this.currentPlayIndex != -1) {
                fireEvent(this.messageIds.get(currentPlayIndex), EVENT_STOP_PLAY);
            }
            this.currentPlayIndex = -1;
            this.messageIds = null;
            this.audioManager.abandonAudioFocus(this);

        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    /**
     * If mid is the clip playing now, the new listener gets START at once, so a view bound during
     * playback shows the right state. The callback runs while the map lock is held.
     */
    public void addPlayEventListener(String mid, PlayEventListener listener) {
        synchronized (this.listeners) {
            List<PlayEventListener> lst = this.listeners.get(mid);
            if (lst == null) {
                lst = new ArrayList<PlayEventListener>();
                this.listeners.put(mid, lst);
            }
            lst.add(listener);

            if (this.messageIds != null) {
                if (this.currentPlayIndex != -1) {
                    if (this.currentPlayIndex < this.messageIds.size()) {
                        if (mid.equals(this.messageIds.get(this.currentPlayIndex))) {
                            listener.onPlayEvent(mid, EVENT_START_PLAY);
                        }
                    }
                }
            }
        }
    }

    public void removePlayEventListener(String mid, PlayEventListener listener) {
        synchronized (this.listeners) {
            List<PlayEventListener> lst = this.listeners.get(mid);
            if (lst != null) {
                lst.remove(listener);
                // Ids whose last listener is removed are dropped from the map.
                if (lst.size() == 0) {
                    this.listeners.remove(mid);
                }
            }
        }
    }

    /**
     * Listeners are called synchronously, on the caller's thread, under the map lock.
     */
    private void fireEvent(String mid, int event) {
        synchronized (this.listeners) {
            List<PlayEventListener> lst = this.listeners.get(mid);

            if (lst != null) {
                for (PlayEventListener listener : lst) {
                    listener.onPlayEvent(mid, event);
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (messageIds == null) return;
        if (playingFirst) {
            playingFirst = false;
            startPlayInternal();
        } else {
            if (currentPlayIndex == messageIds.size() - 1) {
                stopPlayInternal();
                try {
                    playNotifyVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            } else {
                fireEvent(this.messageIds.get(currentPlayIndex), EVENT_STOP_PLAY);
                currentPlayIndex++;
                playCurrent();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading equal to the sensor's maximum range is taken as nothing near, which selects
        // normal mode. Any other reading selects in-call mode. A clip playing during a switch is
        // paused, sought to 1 ms and started again, so it replays almost from the start on the new
        // route.
        float distance = event.values[0];
        boolean isPause = false;
        try {
            if (distance == distanceSensor.getMaximumRange()) {
                if (this.audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    this.audioManager.setMode(AudioManager.MODE_NORMAL);
                    Log.d("RIM_log","切换为正常模式");
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.pause();
                        this.mediaPlayer.seekTo(1);
                        isPause = true;
                    }
                    if (isPause)
                        this.mediaPlayer.start();
                }

            } else {
                // In this branch the mode changes only while something is playing. The branch
                // above switches the mode whether or not anything plays.
                if (this.audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.pause();
                        this.mediaPlayer.seekTo(1);
                        isPause = true;
                        this.audioManager.setMode(AudioManager.MODE_IN_CALL);
                        Log.d("RIM_log","切换为听筒模式");
                    }

                    if (isPause)
                        this.mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent loss stops playback. Transient losses and ducking are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopPlay();
        }
    }

    /**
     * event is EVENT_START_PLAY or EVENT_STOP_PLAY, and mid is the message id the listener was
     * registered under.
     */
    public interface PlayEventListener {
        public void onPlayEvent(String mid, int event);
    }
}
