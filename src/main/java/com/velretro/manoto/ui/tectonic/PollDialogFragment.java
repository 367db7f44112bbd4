/*
 * Base for full-window poll dialogs that share a frame with a close button, while subclasses
 * supply and fill the inner layout. onCreate picks a frameless, untitled style, and onCreateDialog
 * makes the window background transparent. onCreateView then inflates the frame, inflates
 * contentLayoutId() into its content frame, and calls populateContent with the whole root.
 * imageLoader is filled by the matching members injector.
 */
package com.velretro.manoto.ui.tectonic;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.ui.base.BaseActivity;

import timber.log.Timber;

public abstract class PollDialogFragment extends DialogFragment {
  public interface DismissListener {
    void onDismissed(final PollDialogFragment dialog);
  }

  /**
   * Receives the frame root rather than the content frame, so lookups reach both the shared views
   * and the subclass content, which is already attached when this runs.
   */
  protected abstract void populateContent(final LayoutInflater inflater, final ViewGroup rootView);

  protected abstract int contentLayoutId();

  private DismissListener dismissListener;

  private boolean dismissed = false;

  protected ImageLoader imageLoader;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar);
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialog;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    ((BaseActivity) getActivity()).getAppComponent();

    // attachToRoot is false because the fragment adds the returned root to its container itself.
    final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.poll_fragment, container, false);

    final View closeBtn = root.findViewById(R.id.closeButton);
    final ViewGroup rootLayout = (ViewGroup) root.findViewById(R.id.rootLayout);

    final ViewGroup contentFrame = (ViewGroup) root.findViewById(R.id.contentFrame);

    closeBtn.setOnClickListener(view -> {
      Timber.d("closeButton clicked");
      dismiss();
    });

    // A click listener makes rootLayout clickable, so taps on it are consumed there instead of
    // reaching whatever lies under it.
    rootLayout.setOnClickListener(view -> Timber.d("rootLayout clicked"));

    // Passing contentFrame as the parent attaches the content immediately, so populateContent can
    // find its views.
    inflater.inflate(contentLayoutId(), contentFrame);

    populateContent(inflater, root);

    return root;
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);
    // The listener is optional; with none set, dismissal only runs the framework behaviour.
    if (dismissListener != null) {
      dismissListener.onDismissed(this);
    }
  }
}
