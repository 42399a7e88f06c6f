package com.rensalia.pflegepro.command;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.controller.ContentFragmentFactory;
import com.rensalia.pflegepro.enums.ContentType;
import com.rensalia.pflegepro.event.ChangeContentEvent;
import com.rensalia.pflegepro.fragment.pages.main.IContentFragment;

/**
 * Switches the content of MainActivity to the target of the event.
 */
public class ChangeContentCommand implements ICommand {

    private final ChangeContentEvent event;

    public ChangeContentCommand(ChangeContentEvent event) {
        this.event = event;
    }

    /**
     * Starts a new Fragment and passes the Bundle with Arguments.
     *
     * @return always true
     */
    public boolean execute() {
        MainActivity activity = event.getActivity();
        // A null target changes nothing but still returns true. PREFERENCES goes to callSettings
        // instead of the fragment factory.
        if (event.getTarget() != null && !ContentType.PREFERENCES.equals(event.getTarget())) {
            setContentFragment(activity, event.getArguments(), event.getTarget());
        } else if (event.getTarget() != null && ContentType.PREFERENCES.equals(event.getTarget())) {
            setPreferencesFragment();
        }
        return true;
    }

    /**
     * Starts a new Content Fragment in MainActivity and passes information by using Bundle.
     *
     * @param activity Current {@link com.rensalia.pflegepro.MainActivity}
     * @param args     {@link android.os.Bundle} to give containing Data to the new Fragment
     * @param target   Type of the new ContentFragment to create
     */
    private void setContentFragment(MainActivity activity, Bundle args, ContentType target) {
        IContentFragment f = new ContentFragmentFactory().createContentFragment(target);
        f.setArguments(args);
        // The factory result must be a Fragment subclass, or this cast throws ClassCastException.
        activity.showFragmentAnimated((Fragment) f);
    }

    /**
     * Creates Settings Fragment and sets it as new Content View
     */
    private void setPreferencesFragment() {
		event.getActivity().callSettings();
    }
}
