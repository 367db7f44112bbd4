/*
 * Fragment that only shows a progress layout; its view comes from getLayoutId, which subclasses
 * can override to inflate a different layout.
 */
package com.velretro.manoto.ui.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseFragment;

public class ProgressFragment extends BaseFragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutId(), container, false);
  }


  protected int getLayoutId() {
    return R.layout.progress;
  }

}
