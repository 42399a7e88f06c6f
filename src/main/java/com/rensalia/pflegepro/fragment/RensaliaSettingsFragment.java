package com.rensalia.pflegepro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.util.Constants;

/**
 * The settings screen is built in code rather than XML, with each helper adding one category to
 * the root screen.
 */
public class RensaliaSettingsFragment extends PreferenceFragmentCompat {

	/**
	 * Kept as a string because ListPreference values are strings. It is also parsed as an index
	 * into the speed labels, so "2" selects the middle-speed entry.
	 */
	public static final String DEFAULT_VALUE_ANIMATIONSPEED = "2";

	public RensaliaSettingsFragment() {
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		Context context = getPreferenceManager().getContext();

		// Root
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

		// The call order sets the category order on screen: animation speed, preferences, push
		// notifications, privacy.
		blossomAnimationPreference(context, screen);

		progressCirclePreference(context, screen);

		pushNotificationPreference(context, screen);

		oneTrustPreference(context, screen);

		setPreferenceScreen(screen);
	}

	private void progressCirclePreference(Context context, PreferenceScreen screen) {
		// Preference progressview
		SwitchPreferenceCompat swPProgressview = new SwitchPreferenceCompat(context);
		swPProgressview.setKey(getString(R.string.einstellungen_key_progressview));
		swPProgressview.setTitle(getString(R.string.einstellungen_text_progressview));
		swPProgressview.setSummary(getString(R.string.einstellungen_text_progressview_summary));
		swPProgressview.setIconSpaceReserved(false);
		// The default applies only while no value is stored under this key, so an existing user
		// choice is kept.
		swPProgressview.setDefaultValue(true);
		// Preference flashcard circle animation
		SwitchPreferenceCompat swPFlashcardCircleAnimation = new SwitchPreferenceCompat(context);
		swPFlashcardCircleAnimation.setKey(getString(R.string.einstellungen_key_flashcard_circle_animation));
		swPFlashcardCircleAnimation.setTitle(getString(R.string.einstellungen_text_flashcard_circle_animation));
		swPFlashcardCircleAnimation.setSummary(getString(R.string.einstellungen_text_flashcard_circle_animation_summary));
		swPFlashcardCircleAnimation.setIconSpaceReserved(false);
		swPFlashcardCircleAnimation.setDefaultValue(true);
		// Category preferences
		PreferenceCategory categoryPreferences = new PreferenceCategory(context);
		categoryPreferences.setTitle(getString(R.string.preferences));
		categoryPreferences.setIconSpaceReserved(false);
		// Add
		screen.addPreference(categoryPreferences);
		categoryPreferences.addPreference(swPProgressview);
		categoryPreferences.addPreference(swPFlashcardCircleAnimation);
	}

	private void pushNotificationPreference(Context context, PreferenceScreen screen) {
		// Preference push notifications
		SwitchPreferenceCompat swPPushNotification = new SwitchPreferenceCompat(context);
		swPPushNotification.setKey(getString(R.string.einstellungen_key_push_notification));
		swPPushNotification.setTitle(getString(R.string.einstellungen_title_push_notification));
		swPPushNotification.setSummary(getString(R.string.einstellungen_text_send_push_notification));
		swPPushNotification.setIconSpaceReserved(false);
		// Category push notifications
		PreferenceCategory catPushNotification = new PreferenceCategory(context);
		catPushNotification.setTitle(getString(R.string.einstellungen_push_notification));
		catPushNotification.setIconSpaceReserved(false);
		// Add
		screen.addPreference(catPushNotification);
		catPushNotification.addPreference(swPPushNotification);
	}

	private void oneTrustPreference(Context context, PreferenceScreen screen) {
		// Willingness to release data
		Preference preference = new Preference(context);
		preference.setKey(getString(R.string.einstellungen_key_google_analytics_do_track));
		preference.setTitle(getString(R.string.einstellungen_key_google_analytics_do_track));
		preference.setSummary(getString(R.string.einstellungen_text_google_analytics_do_track_summary));
		preference.setIconSpaceReserved(false);
		// This entry stores no value of its own; a click only opens the preference center. The
		// application context must be a MainContext or the cast throws. Returning true marks the
		// click as handled.
		preference.setOnPreferenceClickListener(clicked -> {
			((MainContext) getActivity().getApplicationContext()).showPreferenceCenterUI(getActivity());
			return true;
		});

		PreferenceCategory categoryPrivacy = new PreferenceCategory(context);
		categoryPrivacy.setTitle(getString(R.string.preferences_privacy));
		categoryPrivacy.setIconSpaceReserved(false);
		// Add
		screen.addPreference(categoryPrivacy);
		categoryPrivacy.addPreference(preference);
	}

	private void blossomAnimationPreference(Context context, PreferenceScreen screen) {
		// Preference animation speed
		ListPreference listPBlossomAnimation = new ListPreference(context);
		listPBlossomAnimation.setKey(getString(R.string.einstellungen_key_default_animation_speed));
		listPBlossomAnimation.setTitle(getString(R.string.einstellungen_text_animation_speed));
		// The index is set before getEntry is read, so the summary shows the newly picked label.
		// Returning true lets the new value be persisted.
		listPBlossomAnimation.setOnPreferenceChangeListener((preference, newValue) -> {
			listPBlossomAnimation.setValueIndex(listPBlossomAnimation.findIndexOfValue((String) newValue));
			listPBlossomAnimation.setSummary(listPBlossomAnimation.getEntry());
			return true;
		});
		listPBlossomAnimation.setIconSpaceReserved(false);
		// Generate list entries
		fillSpeedVariationPossibilities(getContext(), listPBlossomAnimation);
		// Category animation speed
		PreferenceCategory catBlossomAnimation = new PreferenceCategory(context);
		catBlossomAnimation.setTitle(getString(R.string.einstellungen_text_animation_speed_header));
		catBlossomAnimation.setIconSpaceReserved(false);
		// Add
		screen.addPreference(catBlossomAnimation);
		catBlossomAnimation.addPreference(listPBlossomAnimation);
	}

	/**
	 * Preparation of the list populating the dropdown. Uses the device locale to show the variations in local language.
	 */
	private void fillSpeedVariationPossibilities(Context context, ListPreference listPBlossomAnimation) 
	{
		if (listPBlossomAnimation != null)
		{
			// Position i holds the label for entry value String.valueOf(i), so the order must
			// match the speed numbering. The array has four slots, so
			// ANIMATIONSPEEDVARIATIONSCOUNT above 4 makes the loop throw
			// ArrayIndexOutOfBoundsException.
			int[] resourceIds = new int[4];
			resourceIds[0] = R.string.nein; // No animations
			resourceIds[1] = R.string.einstellungen_animation_speed_langsam; // Slow animations
			resourceIds[2] = R.string.einstellungen_animation_speed_mittel; // Middle animations
			resourceIds[3] = R.string.einstellungen_animation_speed_schnell; // Fast animations
			String[] entries = new String[Constants.ANIMATIONSPEEDVARIATIONSCOUNT];
			String[] entryValues = new String[Constants.ANIMATIONSPEEDVARIATIONSCOUNT];
			
			for (int i = 0; i < Constants.ANIMATIONSPEEDVARIATIONSCOUNT; i++)
			{
				// Entry values run "0" to "n-1", so a stored value doubles as the label index; for
				// example, a stored "1" shows the slow label.
				entryValues[i] = String.valueOf(i);
				entries[i] = context.getResources().getString(resourceIds[i]);	
			}
			
			listPBlossomAnimation.setEntries(entries);
			listPBlossomAnimation.setEntryValues(entryValues);
			// The value is the index number, so it is used for setting the value and for picking the resource id of the heading
			
			// As there are two "modes" of this method, we have to check, if we already have a current value. In the settings menu, we must not reset
			// the value, when the settings are opened again!
			String oldVal=PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.einstellungen_key_default_animation_speed), null);
			// A stored value becomes the default and drives the summary, so reopening settings
			// shows the current choice. The stored string must parse as an integer from 0 to 3, or
			// parsing or the array lookup throws.
			if (oldVal==null)
			{
				// Initial setup
				// Default setting: Middle speed
				listPBlossomAnimation.setDefaultValue(DEFAULT_VALUE_ANIMATIONSPEED);
				// The corresponding resource id
				listPBlossomAnimation.setSummary(context.getResources().getString(resourceIds[Integer.parseInt(DEFAULT_VALUE_ANIMATIONSPEED)]));	
			}
			else
			{
				// A value has already been stored
				listPBlossomAnimation.setDefaultValue(oldVal);
				// The corresponding resource id
				listPBlossomAnimation.setSummary(context.getResources().getString(resourceIds[Integer.parseInt(oldVal)]));	
			}		
		}
	}
}
