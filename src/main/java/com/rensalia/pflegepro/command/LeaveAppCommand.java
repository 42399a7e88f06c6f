/*
 * Hands the event's target application to the activity's handleAppLeave and reports false from
 * execute.
 */
package com.rensalia.pflegepro.command;

import com.rensalia.pflegepro.event.LeaveAppEvent;

public class LeaveAppCommand implements ICommand {

    private final LeaveAppEvent event;

    public LeaveAppCommand(LeaveAppEvent event) {
        this.event = event;
    }

    @Override
    public boolean execute() {
        event.getActivity()
                .handleAppLeave(event.getTargetApplication());

        return false;
    }
}
