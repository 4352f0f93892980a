/*
 * Plays one chat message's audio at a time through a single MediaPlayer and reports progress to
 * weakly held listeners. play stops any earlier playback, prepares and starts the new source
 * synchronously, and marks the message pending. It then schedules ProgressTicker every 200 ms on
 * the handler, and the ticker stops rescheduling once player is null. duration, position, player
 * and handler are package-visible so that ProgressTicker and PlaybackCompletionListener can update
 * them.
 */
package com.jaldelia.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.chat.ChatMessage;

public class AudioPlayer {
  private static final AudioPlayer instance = new AudioPlayer();

  /**
   * Both are in milliseconds as MediaPlayer reports them; play resets position to 0.
   */
  int duration;
  int position;

  MediaPlayer player;

  private ChatMessage message;

  final Handler handler = new Handler();
  private final WeakRefList<PlaybackListener> listeners = new WeakRefList<>();
  private final Runnable progressTicker = new ProgressTicker(this);

  private AudioPlayer() {
  }

  public static AudioPlayer getInstance() {
    return instance;
  }


  public void play(final Context context, final ChatMessage message) {
    // Releases any earlier player and clears the pending flag on its message before the new
    // message is stored.
    stop();
    this.message = message;
    player = new MediaPlayer();
    try {
      player.setOnCompletionListener(new PlaybackCompletionListener(this));
      player.setDataSource(context, message.getMediaUrls().getUri());
      player.setLooping(false);
      player.prepare();
      player.start();
      this.message.setPending(true);
      duration = player.getDuration();
      position = 0;
      // Listeners receive (0, duration) at once, before the first tick.
      notifyProgress();
      handler.postDelayed(progressTicker, 200);
    } catch (Exception error) {
      // stop clears message and player, so after a failure getMessage returns null and the ticker
      // does not run.
      stop();
      DialogUtils.showError(context, "Unable to play the file!");
    }
  }

  public void togglePause() {
    if (player != null) {
      if (player.isPlaying()) {
        player.pause();
        message.setPending(false);
      } else {
        player.start();
        message.setPending(true);
      }
    }
  }

  public void stop() {
    // Notifies first, using the position from the last tick, because the player is released below.
    notifyProgress();
    if (message != null) {
      message.setPending(false);
      message = null;
    }
    if (player != null) {
      player.release();
      player = null;
    }
  }

  public void seekTo(int progress) {
    if (player != null) {
      // progress is a percentage: with a duration of 60000, a progress of 25 seeks to 15000 ms.
      player.seekTo((int)(duration * progress / 100f));
    }
  }

  public ChatMessage getMessage() {
    return message;
  }

  public void addListener(final PlaybackListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  final void notifyProgress() {
    for(final PlaybackListener listener : listeners) {
      listener.onProgress(position, duration);
    }
  }

  final void notifyComplete() {
    for(final PlaybackListener listener : listeners) {
      listener.onCompleted();
    }
  }

  public interface PlaybackListener {
     void onProgress(int current, int total);
     void onCompleted();
  }
}
