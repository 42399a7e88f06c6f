/*
 * Forwards the clicked bean from a MenuItemClickEvent to the activity's onMenuItemClick, then
 * reports true.
 */
package com.rensalia.pflegepro.command;

import com.rensalia.pflegepro.event.MenuItemClickEvent;

public class MenuItemClickCommand implements ICommand {

    private final MenuItemClickEvent event;

    public MenuItemClickCommand(MenuItemClickEvent event) {
        this.event = event;
    }

    @Override
    public boolean execute() {
        event.getActivity()
                .onMenuItemClick(event.getCurrentBean());
        return true;
    }
}
