/*
 * Shows the settings screen, picking its theme from the stored "theme" value before the window is
 * built. The activity stores itself in a static field and then hosts the nested fragment, which
 * inflates the preferences XML. The fragment listens for shared-preference changes and refreshes
 * the summary of the "theme" and "pronunciation_locale" list entries. After a theme change it also
 * shows a toast through that static reference, because the theme chosen here is only read when an
 * activity is next created.
 */
package com.cyritix.learn_vocabulary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ActivitySettings extends PreferenceActivity {
    /**
     * Set in onCreate and read by the fragment's listener to show the toast; it is null until an
     * activity instance has been created, which the listener checks before using it.
     */
    public static Context activity=null;
    @SuppressLint("ValidFragment")
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);
            // Registers this fragment on the same default preferences store that the activity
            // reads, so edits made on this screen reach onSharedPreferenceChanged.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Context context = activity;
            Preference pref = findPreference(key);

            if (key.equals("theme")) {
                // The cast depends on "theme" being declared as a ListPreference in the XML;
                // getEntry gives the label shown to the user, not the stored value.
                ListPreference listPreference = (ListPreference) pref;

                pref.setSummary(listPreference.getEntry());
                if (context != null) {
                    Toast.makeText(context, "Changes will take effect on next app start", Toast.LENGTH_SHORT).show();
                }
            } else if (key.equals("pronunciation_locale")) {
                ListPreference listPreference = (ListPreference) pref;
                pref.setSummary(listPreference.getEntry());
            }
        }
        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Read preferences, to differentiate between themes
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "Dark" is used when nothing is stored yet; any other stored value selects the second
        // theme.
        String theme = prefs.getString("theme", "Dark");

        //Set theme based on chosen ListPreference
        if (theme.equals("Dark"))
            setTheme(R.style.AppTheme1_NoActionBar);
        else
            setTheme(R.style.AppTheme2_NoActionBar);
        // After setTheme: PreferenceActivity's onCreate makes the window, which takes the theme set now.
        super.onCreate(savedInstanceState);
        activity = this;

        // The fragment replaces the whole window content rather than sitting in a layout.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }
}
