/*
 * Records voice messages from the microphone into AMR-NB files and measures a file's length. start
 * and stop share the single recorder field, which is non-null only between a successful start and
 * the next stop. getAmrDuration is static and works on any file, whether or not this class
 * recorded it.
 */
package com.garterex.oa.im.improvider;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Records voice messages as AMR-NB files and measures their length.
 */
public class SoundMeter {

	/** payload bytes of an AMR-NB frame by frame type (the header byte comes on top) */
	private static final int[] AMR_FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * The six-byte magic at the start of every single-channel AMR-NB file; the text is plain
	 * ASCII.
	 */
	private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

	private MediaRecorder mRecorder;

	/**
	 * Starts recording from the microphone into the file. Does nothing while a recording runs.
	 */
	public void start(File file, Context context) throws IOException {
		// A second start while recording is ignored and does not switch files.
		if (mRecorder != null) {
			return;
		}
		MediaRecorder recorder = new MediaRecorder();
		// MediaRecorder requires this order: source, then format, then encoder and output file,
		// then prepare, then start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			// The half-built recorder is released and mRecorder stays null, so a later start can
			// try again.
			recorder.release();
			throw e;
		} catch (RuntimeException e) {
			recorder.release();
			throw new IOException("Cannot start recording", e);
		}
		// Assigned only after start succeeded, so a failed start never leaves a recorder behind.
		mRecorder = recorder;
	}

	/**
	 * Stops and releases the recorder; the file is complete afterwards.
	 */
	public void stop() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded yet
			Log.d("RIM_log", "Recorder stopped without data", e);
		} finally {
			// Release and clearing the field happen even when stop throws, so the next start
			// creates a fresh recorder.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * @return the running recorder, or null when not recording
	 */
	public MediaRecorder getMediaRecorder() {
		return mRecorder;
	}

	/**
	 * Length of an AMR-NB file in whole seconds (rounded up), counted from its 20 ms frames.
	 *
	 * @return 0 for a file that is not AMR or holds no frames
	 */
	public static long getAmrDuration(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] header = new byte[AMR_HEADER.length];
			if (readFully(in, header) < header.length) {
				return 0;
			}
			for (int i = 0; i < header.length; i++) {
				if (header[i] != AMR_HEADER[i]) {
					return 0;
				}
			}
			long frames = 0;
			int b;
			while ((b = in.read()) != -1) {
				// Bits 3 to 6 of each frame header byte give the frame type, the index into
				// AMR_FRAME_SIZES.
				int frameType = (b >> 3) & 0x0F;
				int size = AMR_FRAME_SIZES[frameType];
				// A short skip ends the count, so a truncated last frame is not counted. Size 0
				// frames have only the header byte.
				if (size > 0 && in.skip(size) < size) {
					break;
				}
				frames++;
			}
			long millis = frames * 20;
			// Rounds up to whole seconds: 250 frames are 5000 ms and give 5, while 251 frames are
			// 5020 ms and give 6.
			return (millis + 999) / 1000;
		} finally {
			in.close();
		}
	}

	/**
	 * Loops because one read may return fewer bytes than asked. It returns fewer than
	 * buffer.length only at end of stream.
	 */
	private static int readFully(InputStream in, byte[] buffer) throws IOException {
		int total = 0;
		while (total < buffer.length) {
			int read = in.read(buffer, total, buffer.length - total);
			if (read < 0) {
				break;
			}
			total += read;
		}
		return total;
	}
}
