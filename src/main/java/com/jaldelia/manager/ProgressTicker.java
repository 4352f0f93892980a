/*
 * Reads the playback position every 200 ms, notifies listeners and reschedules itself; once stop
 * has cleared AudioPlayer's player, the loop ends.
 */
package com.jaldelia.manager;

final class ProgressTicker implements Runnable {
  final AudioPlayer player;

  ProgressTicker(AudioPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    if (player.player != null) {
      player.position = player.player.getCurrentPosition();
      player.notifyProgress();
      player.handler.postDelayed(this, 200);
    }
  }
}
