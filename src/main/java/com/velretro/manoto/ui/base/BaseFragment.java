/*
 * Base class for the app's fragments that reads launch arguments from the hosting activity's
 * Intent extras, not from the fragment's own arguments bundle. When the fragment is detached it
 * falls back to 0, false or null.
 */
package com.velretro.manoto.ui.base;

import android.app.Fragment;

/**
 * Base class for the app's fragments.
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Throws ClassCastException if the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        //Named differently because Fragment already has getActivity.
        return (BaseActivity) getActivity();
    }

    protected int getIntArgument(String argumentName) {
        if (getBaseActivity() == null) {
            return 0;
        }
        if (getBaseActivity().getIntent() == null) {
            return 0;
        }
        return getBaseActivity().getIntent().getIntExtra(argumentName, 0);
    }

    protected boolean getBooleanArgument(String argumentName) {
        if (getBaseActivity() == null) {
            return false;
        }
        if (getBaseActivity().getIntent() == null) {
            return false;
        }
        return getBaseActivity().getIntent().getBooleanExtra(argumentName, false);
    }

    /**
     * Returns null both for a missing extra and for a detached fragment.
     */
    protected String getStringArgument(String argumentName) {
        if (getBaseActivity() == null) {
            return null;
        }
        return getBaseActivity().getIntent().getStringExtra(argumentName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
