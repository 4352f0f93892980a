/*
 * Records microphone audio to a file as AAC in an MPEG-4 container through a single MediaRecorder.
 * start does nothing while a recording is under way. stop ends and releases the recorder but keeps
 * the file, while cancel stops and also deletes the file. isRecording reports whether a recorder
 * is held.
 */
package com.jaldelia.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
	private static VoiceRecorder instance = new VoiceRecorder();

	private MediaRecorder recorder;
	private File file;
  private long startTime;

	private VoiceRecorder() {
	}

	public static VoiceRecorder getInstance() {
		return instance;
	}

	public void start(File file) throws IOException, IllegalStateException {
		if (recorder == null) {
			this.file = file;
      startTime = System.currentTimeMillis();
			recorder = new MediaRecorder();
			// If setup fails, the recorder is released and cleared so isRecording is false, and
			// the error is rethrown; file and startTime keep their new values.
			try {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setOutputFile(this.file.getAbsolutePath());
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

				recorder.prepare();
				recorder.start();
			} catch (IOException | RuntimeException e) {
				recorder.release();
				recorder = null;
				throw e;
			}
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				// A failing stop is logged to Analytics instead of being thrown, and the recorder
				// is released either way.
				recorder.stop();
			} catch (Exception e) {
				Analytics.getInstance().logException(e);
			} finally {
				recorder.release();
			}
			recorder = null;
		}
	}

	public void cancel() {
		stop();
		if (file != null) {
			file.delete();
			file = null;
		}
	}

	public File getFile() {
		return file;
	}

  public long getStartTime() {
    return startTime;
  }

  public boolean isRecording() {
    return recorder != null;
  }
}
