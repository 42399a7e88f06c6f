/*
 * Passes the marked and known filter states from a ChangeFilterSettingsEvent to the event's
 * activity through onFilterSettingsChange, then reports true.
 */
package com.rensalia.pflegepro.command;

import com.rensalia.pflegepro.event.ChangeFilterSettingsEvent;

public class ChangeFilterSettingsCommand implements ICommand {

    private final ChangeFilterSettingsEvent event;

    public ChangeFilterSettingsCommand(ChangeFilterSettingsEvent event) {
        this.event = event;
    }

    @Override
    public boolean execute() {
        event.getActivity()
                .onFilterSettingsChange(event.getMarkedState(), event.getKnownState());
        return true;

    }
}
