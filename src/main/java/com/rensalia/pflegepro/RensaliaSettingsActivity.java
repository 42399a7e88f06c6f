/*
 * Shows the settings screen: it inflates the preference layout and places a new
 * RensaliaSettingsFragment into its container.
 */
package com.rensalia.pflegepro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.fragment.RensaliaSettingsFragment;

/**
 * Hosts RensaliaSettingsFragment in preference_container.
 */
public class RensaliaSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        // On recreation, replace swaps any fragment the framework restored for a fresh one, so the
        // container holds a single settings fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new
                RensaliaSettingsFragment()).commit();
    }
}
