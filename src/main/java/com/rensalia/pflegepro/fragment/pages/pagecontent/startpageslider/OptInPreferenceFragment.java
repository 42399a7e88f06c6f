/*
 * Last page of the start slider. It inflates the opt-in layout and shows a continue button whose
 * click posts StartMainPageAfterInitEvent on the app's event bus. It also shows a
 * push-notification row backed by the default SharedPreferences. The switch starts from the stored
 * flag, or false if unset, and a tap on the row flips both the switch and the stored flag.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent.startpageslider;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.event.StartMainPageAfterInitEvent;
import com.rensalia.pflegepro.fragment.pages.main.PageFragment;
import com.rensalia.pflegepro.util.ApplicationUtil;

public class OptInPreferenceFragment extends PageFragment {

    private String buttonText = "";

    SwitchCompat push_notification_switch;
    LinearLayout push_notification_preference_switch;
    SwitchCompat google_analytics_switch;
    LinearLayout google_analytics_preference_switch;


    public OptInPreferenceFragment() {
    }

    public OptInPreferenceFragment(String buttonText) {
        this.buttonText = buttonText;

    }

    @Override
    protected void buildPage() {
        topLayer = (RelativeLayout) LayoutInflater.from(requireContext()).inflate(R.layout.opt_in_preferences, null, false);
        // The no-argument constructor leaves buttonText as "", so the button is still shown, with
        // blank text. Only an explicit null leaves the button as the layout defines it.
        if (buttonText != null) {
            Button weiterGeht = (Button) topLayer.findViewById(R.id.weiterGeht);
            weiterGeht.setVisibility(View.VISIBLE);
            weiterGeht.setText(buttonText);
            weiterGeht.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ApplicationUtil.getMainContext(getContext()).getEventBus().post(new StartMainPageAfterInitEvent());
                }
            });
        }

        View pushNotificationPreference = topLayer.findViewById(R.id.opt_in_push_notification_preferences);
        pushNotificationPreference.setVisibility(View.VISIBLE);

        push_notification_switch = (SwitchCompat) topLayer.findViewById(R.id.push_notification_switch);


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // This is the same key the row's click handler writes, so the switch opens on the last
        // saved choice.
        boolean updateNotificationsOn= sp.getBoolean(getString(R.string.einstellungen_key_push_notification), false);

        push_notification_switch.setChecked(updateNotificationsOn);


        push_notification_preference_switch = (LinearLayout) topLayer.findViewById(R.id.push_notification_preference_switch);
        push_notification_preference_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new value is the inverse of the switch's current state. commit writes it to
                // the preferences synchronously before the click handler returns.
                boolean currentValue = push_notification_switch.isChecked();

                push_notification_switch.setChecked(!currentValue);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean(getString(R.string.einstellungen_key_push_notification), !currentValue).commit();

            }
        });

    }

    @Override
    protected void setPageContent() {

    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

}
