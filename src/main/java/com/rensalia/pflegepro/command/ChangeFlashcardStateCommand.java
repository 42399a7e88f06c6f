/*
 * Forwards the card, learn state and marked state of a ChangeFlashcardStateEvent to the activity's
 * changeFlashcardState, with false as the last argument, and reports false from execute.
 */
package com.rensalia.pflegepro.command;

import com.rensalia.pflegepro.event.ChangeFlashcardStateEvent;

public class ChangeFlashcardStateCommand implements ICommand {

    private final ChangeFlashcardStateEvent event;

    public ChangeFlashcardStateCommand(ChangeFlashcardStateEvent event) {
        this.event = event;
    }

    @Override
    public boolean execute() {
        event.getActivity()
                .changeFlashcardState(event.getFlashcard(), event.getLearnState(),
                        event.getMarkedState(), false);
        return false;
    }
}
