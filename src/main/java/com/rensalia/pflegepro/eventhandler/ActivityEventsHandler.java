/*
 * Turns view events posted on an Otto event bus into command objects. Each subscriber method
 * receives one event type, wraps it in the command class of the same name and runs it at once, so
 * the real work lives in the commands. The methods share no state, and Otto only calls them while
 * an instance of this class is registered on a bus.
 */
package com.rensalia.pflegepro.eventhandler;

import com.squareup.otto.Subscribe;
import com.rensalia.pflegepro.command.ChangeContentCommand;
import com.rensalia.pflegepro.command.ChangeFilterSettingsCommand;
import com.rensalia.pflegepro.command.ChangeFlashcardStateCommand;
import com.rensalia.pflegepro.command.LeaveAppCommand;
import com.rensalia.pflegepro.command.MenuItemClickCommand;
import com.rensalia.pflegepro.command.SetMenuCommand;
import com.rensalia.pflegepro.event.ChangeContentEvent;
import com.rensalia.pflegepro.event.ChangeFilterSettingsEvent;
import com.rensalia.pflegepro.event.ChangeFlashcardStateEvent;
import com.rensalia.pflegepro.event.LeaveAppEvent;
import com.rensalia.pflegepro.event.MenuItemClickEvent;
import com.rensalia.pflegepro.event.SetMenuEvent;

/**
 * Handles events that are sent from the view to the activity.
 */
public class ActivityEventsHandler {

    /**
     * Otto picks the handler by parameter type, so a new event class needs its own subscribe
     * method here, or posting it reaches no handler in this class.
     */
    @Subscribe
    public void onChangeContentEvent(ChangeContentEvent event)
    {
       // The whole event goes to the command, which decides what to read from it.
       ChangeContentCommand command = new ChangeContentCommand(event);
        command.execute();
    }

    @Subscribe
    public void onLeaveAppEvent(LeaveAppEvent event)
    {
        LeaveAppCommand command = new LeaveAppCommand(event);
        command.execute();
    }

    @Subscribe
    public void onChangeFlashcardStateEvent(ChangeFlashcardStateEvent event) {
        ChangeFlashcardStateCommand command = new ChangeFlashcardStateCommand(event);
        command.execute();
    }

    @Subscribe
    public void onMenuItemClickEvent(MenuItemClickEvent event) {
        MenuItemClickCommand command = new MenuItemClickCommand(event);
        command.execute();
    }

    @Subscribe
    public void onSetMenuEvent(SetMenuEvent event) {
        SetMenuCommand command = new SetMenuCommand(event);
        command.execute();
    }

    @Subscribe
    public void onChangeFilterSettingsEvent(ChangeFilterSettingsEvent event) {
        ChangeFilterSettingsCommand command = new ChangeFilterSettingsCommand(event);
        command.execute();
    }
}
