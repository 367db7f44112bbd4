package com.velretro.manoto.ui.tectonic.voting.views;

import android.widget.SeekBar;

/**
 * Moves and updates the value label as the bar changes, and enlarges the label during a drag.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

  final VoteQuestionSeekBar seekBar;

  SeekBarChangeListener(VoteQuestionSeekBar seekBar) {
    this.seekBar = seekBar;
  }

  @Override
  public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
    // Moves the value label along with the thumb
    float multiplier = value / 20f;
    float relativePosition = seek.getMeasuredWidth() * multiplier;
    // Shifts the label left by up to width / 1.4 as the value nears max, so it does not run past
    // the right end.
    float pad = seekBar.seekBarThumb.getMeasuredWidth() / 1.4f * multiplier;
    float offset = relativePosition - pad;
    float positionWithOffset = offset + (seek.getX() - (seek.getThumbOffset() / 2f));
    seekBar.seekBarThumb.setX(positionWithOffset);
    seekBar.seekBarThumb.setText(String.valueOf(value));
    // Only a drag vibrates here; the min/max buttons vibrate on their own click, and binding not
    // at all.
    if (fromUser) {
      seekBar.vibrate();
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seek) {
    seekBar.seekBarThumb.setScaleX(1.2f);
    seekBar.seekBarThumb.setScaleY(1.2f);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seek) {
    seekBar.seekBarThumb.setScaleX(1f);
    seekBar.seekBarThumb.setScaleY(1f);
  }
}
