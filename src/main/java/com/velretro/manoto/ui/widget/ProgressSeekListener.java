/*
 * Seek-bar listener for MediaControllerView: during a drag it keeps the controls up, sets seeking
 * to halt periodic updates, and seeks live; on release it restores the normal timeout and restarts
 * updates.
 */
package com.velretro.manoto.ui.widget;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final MediaControllerView controller;

	ProgressSeekListener(MediaControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// A one-hour timeout keeps the controls up for the whole drag.
		controller.showWithTimeout(3600000);
		controller.seeking = true;
		controller.handler.removeMessages(MediaControllerView.MSG_UPDATE_PROGRESS);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (controller.mediaPlayer == null) return;
		if (!fromuser) return;

		// The bar runs 0 to 1000, so 250 on a 60000 ms track seeks to 15000 ms; long math avoids
		// overflow on long tracks.
		final long newposition = (long)controller.mediaPlayer.getDuration() * progress / 1000L;

		controller.mediaPlayer.seekTo((int)newposition);

		if (controller.currentTimeView != null) {
			controller.currentTimeView.setText(controller.formatTime((int)newposition));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {

		controller.seeking = false;

		controller.updateProgress();
		controller.updatePausePlayButton();

		controller.showWithTimeout(controller.timeoutMs);

		controller.handler.sendEmptyMessage(MediaControllerView.MSG_UPDATE_PROGRESS);

	}
}
