/*
 * Hosts a PreferenceFragment inside the drawer layout and reacts to one preference: when the
 * language changes, it applies the new language and recreates the activity. newIntent builds the
 * launch intent, and onCreate adds the fragment only on a fresh start.
 */
package com.velretro.manoto.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.DrawerActivity;
import com.velretro.manoto.util.LocaleHelper;

/**
 * Shows the app's preferences from R.xml.preferences: the notification switch and the language.
 */
public class SettingsActivity extends DrawerActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.settings;
    }

    @Override
    protected int getDrawerItemId() {
        return 11;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.drawer_settings));
        // On recreation, including the one a language change triggers, the fragment manager brings
        // back the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // The new language takes effect when the screen is recreated with it.
            Preference language = findPreference("LocaleHelper.Selected.Language");
            // findPreference returns null if the key is absent from the XML, which would throw
            // here; returning true lets the new value be saved.
            language.setOnPreferenceChangeListener((preference, newValue) -> {
                LocaleHelper.applyLanguage(getActivity(), (String) newValue);
                getActivity().recreate();
                return true;
            });
        }
    }
}
