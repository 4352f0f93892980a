/*
 * Handles a tap on an audio message's player. If the shared AudioPlayer already holds this
 * message, the tap toggles pause and redraws the buttons. Otherwise it starts playback, shows the
 * pause button and asks the conversation's observers to refresh their status.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.manager.AudioPlayer;

class AudioPlayerClickListener implements View.OnClickListener {

	final AudioPlayerView player;

	AudioPlayerClickListener(AudioPlayerView player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		AudioPlayer audioPlayer = AudioPlayer.getInstance();
		if (audioPlayer.getMessage() == player.message) {
			audioPlayer.togglePause();
			player.updatePlayPauseButtons();
		} else {
			audioPlayer.play(player.getContext(), player.message);
			player.playButton.setVisibility(View.GONE);
			player.pauseButton.setVisibility(View.VISIBLE);
			ChatManager.getInstance().notifyConversationObservers(player.message.getParent().getId(), ChatManager.RefreshType.Status);
		}
	}
}
