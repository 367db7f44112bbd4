/*
 * A left-to-right slider from 0 to 20 with a floating value label, min and max shortcut buttons,
 * and a short vibration on each change. init inflates the layout, binds the views, gets the
 * vibrator and attaches SeekBarChangeListener. That listener moves the label and vibrates on
 * drags. The min and max clicks set the end value and vibrate on their own.
 */
package com.velretro.manoto.ui.tectonic.voting.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velretro.manoto.R;

public class VoteQuestionSeekBar extends LinearLayout {

  @BindView(R.id.voteQuestionSeekBar)
  AppCompatSeekBar seekBar;

  @BindView(R.id.voteQuestionSeekBarThumb)
  TextView seekBarThumb;

  private Vibrator vibrator;

  public VoteQuestionSeekBar(Context context) {
    super(context);
    init();
  }

  public VoteQuestionSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VoteQuestionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Gives a 10 ms tick; API 26 and above use VibrationEffect with the default amplitude, older
   * versions use the plain duration call.
   */
  final void vibrate() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      vibrator.vibrate(10);
    }
  }

  public int getProgress() {
    return seekBar.getProgress();
  }

  @OnClick(R.id.voteQuestionSeekBarMax)
  void onMaxValueClicked() {
    // Jumps to the top of the 0 to 20 range set in init; the listener sees this as a change not
    // made by the user.
    seekBar.setProgress(20);
    vibrate();
  }

  @OnClick(R.id.voteQuestionSeekBarMin)
  void onMinValueClicked() {
    seekBar.setProgress(0);
    vibrate();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // LinearLayout does not pass its enabled state down to its children, so the inner seek bar is
    // switched as well.
    super.setEnabled(enabled);
    seekBar.setEnabled(enabled);
  }

  public void setProgress(int value) {
    seekBar.setProgress(value);
  }

  public void setThumbVisibility(int visibility) {
    // VISIBLE gives the normal thumb drawable, and any other value such as GONE or INVISIBLE gives
    // the transparent one; the value label takes the same visibility.
    int thumbId = (visibility == VISIBLE) ? R.drawable.karnameh_slide_button : R.drawable
        .gradient_vote_card_seekbar_thumb_transparent;
    Drawable karnamehSlideButton = ContextCompat.getDrawable(getContext(), thumbId);
    seekBar.setThumb(karnamehSlideButton);
    seekBarThumb.setVisibility(visibility);
  }

  private void init() {
    // The layout must be inflated before ButterKnife.bind looks up its views.
    inflate(getContext(), R.layout.voting_question_seekbar, this);
    ButterKnife.bind(this);
    vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    setOrientation(VERTICAL);
    // Forced left-to-right so 0 stays on the left in a right-to-left locale, which matches the
    // label's x arithmetic in SeekBarChangeListener.
    setLayoutDirection(LAYOUT_DIRECTION_LTR);

    seekBar.setMax(20);
    // The listener is attached only after binding, because its callbacks use seekBarThumb and the
    // vibrator.
    seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
  }
}
