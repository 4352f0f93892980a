/*
 * When the media finishes, sets position to duration so that the final progress notification from
 * stop reports the full length, then releases playback and notifies completion.
 */
package com.jaldelia.manager;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final AudioPlayer player;

  PlaybackCompletionListener(AudioPlayer player) {
    this.player = player;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    player.position = player.duration;
    player.stop();
    player.notifyComplete();
  }
}
