/*
 * Tracks how many flashcards the user knows against how many exist, and turns that count into a
 * success level. It keeps both the current level and the highest level reached so far. Counts come
 * either from summing book levels at construction or from single-step increments and decrements.
 * After each change, traverseStates recomputes the current level from the enum thresholds and
 * raises the maximum only when the new level exceeds it. traverseToRootParent is the entry point
 * when a card's learned or marked flag flips. It pushes the count change up the book level chain,
 * then adjusts the known count here, saves the maximum, and posts an event and a tracking call
 * when a new maximum is reached.
 */
package com.rensalia.pflegepro.controller;

import android.os.Bundle;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.controller.navigation.MenuNavigator;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.event.LearnStateChangedEvent;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.util.ApplicationUtil;

import java.util.Collection;

/**
 * Controller zur Berechnung / Steuerung der Erfolgsstufen.
 */
public class SuccessController {
    /**
     * Level matching the current known count, so it can drop again when cards are unlearned.
     */
    private CardKnownSuccessState currentState;
    /**
     * traverseStates only ever raises this value, and resetStates sets it back to LEVEL_0.
     */
    private CardKnownSuccessState maxCurrentlyReachedState;
    /**
     * Running count of known cards, summed from book levels or moved by one at a time.
     */
    private int currentlyKnownCards;
    /**
     * Total cards across the summed book levels, used to tell the last two levels apart once every
     * threshold is passed.
     */
    private int maxAvailableCards;

    private MainContext context;

    public SuccessController(MainContext context) {
        this.context = context;
        currentState = CardKnownSuccessState.LEVEL_0;
        maxCurrentlyReachedState = CardKnownSuccessState.LEVEL_0;
        currentlyKnownCards = 0;
        maxAvailableCards = 0;
    }

    /**
     * Both counts start at zero because setCurrentState(bookLevels) adds to the existing totals.
     * The passed maximum is kept unless the computed level exceeds it.
     */
    public SuccessController(Collection<BookLevel> bookLevels, CardKnownSuccessState maxCurrentlyReachedState, MainContext context) {
        this.context = context;
        this.maxCurrentlyReachedState = maxCurrentlyReachedState;
        this.currentlyKnownCards = 0;
        this.maxAvailableCards = 0;
        setCurrentState(bookLevels);
    }

    public CardKnownSuccessState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(CardKnownSuccessState currentState) {
        this.currentState = currentState;
    }

    public CardKnownSuccessState getMaxCurrentlyReachedState() {
        return maxCurrentlyReachedState;
    }

    public void setMaxCurrentlyReachedState(CardKnownSuccessState maxCurrentlyReachedState) {
        this.maxCurrentlyReachedState = maxCurrentlyReachedState;
    }

    public int getCurrentlyKnownCards() {
        return currentlyKnownCards;
    }

    public void setCurrentlyKnownCards(int currentlyKnownCards) {
        this.currentlyKnownCards = currentlyKnownCards;
    }

    /**
     * Anhand der übergebenen BookLevels wird die höchste erreichte Stufe berechnet und gesetzt.
     *
     * @param bookLevels Liste mit Themengebieten, deren Karten gezählt werden.
     */
    public void setCurrentState(Collection<BookLevel> bookLevels) {
        // Adds to the totals rather than replacing them, so a second call sums the levels on top
        // of the previous values.
        for (BookLevel bookLevel : bookLevels) {
            maxAvailableCards += bookLevel.getCardCount();
            currentlyKnownCards += bookLevel.getKnownCount();
        }
        traverseStates();
    }

    /**
     * Durchläuft alle Stufen und setzt die höchste, deren Mindestpunktzahl mit den bekannten Karten erreicht ist.
     *
     * @return Ob die Maximale Erreichte Stufe sich nach diesem Durchlauf geändert hat oder nicht.
     */
    public boolean traverseStates() {
        // Relies on declaration order: thresholds must ascend, because the first unmet one stops
        // the loop. For example, with 15 known cards and thresholds 0, 10, 20, the state at 10 is
        // kept. If the first threshold is not met, currentState keeps its previous value. A state
        // without a threshold picks LEVEL_14 while some cards are unknown, or LEVEL_15 otherwise,
        // so 300 known of 300 gives LEVEL_15.
        for (CardKnownSuccessState state : CardKnownSuccessState.values()) {
            if (state.getMinPointsToReach() != null) {
                if (currentlyKnownCards >= state.getMinPointsToReach()) {
                    currentState = state;
                } else {
                    break;
                }
            } else {
                if (currentlyKnownCards < maxAvailableCards) {
                    currentState = CardKnownSuccessState.LEVEL_14;
                } else {
                    currentState = CardKnownSuccessState.LEVEL_15;
                }
            }
        }
        // Compared by ordinal, so a lower current level leaves the maximum untouched and the
        // method returns false.
        if (maxCurrentlyReachedState.ordinal() < currentState.ordinal()) {
            maxCurrentlyReachedState = currentState;
            return true;
        } else {
            return false;
        }
    }

    public int getMaxAvailableCards() {
        return maxAvailableCards;
    }

    public void setMaxAvailableCards(int maxAvailableCards) {
        this.maxAvailableCards = maxAvailableCards;
    }

    /**
     * Verringert die Anzahl. der Bekannten karten um eine Einheit. Ändert den Maximal erreichten Level NICHT!!
     *
     * @return Ob die maximal erreichte Stufe sich geändert hat oder nicht
     */
    public boolean decreaseState() {
        // Can lower the current level once the count falls below its threshold, while the maximum
        // only ever rises in traverseStates.
        currentlyKnownCards--;
        return traverseStates();
    }

    /**
     * Erhöht die Anzahl der Bekannten Karten um eine Einheit
     *
     * @return Ob die maximal erreichte Stufe gestiegen ist oder nicht
     */
    public boolean increaseState() {
        currentlyKnownCards++;
        return traverseStates();
    }

    /**
     * Regelt mit einem boolschen Wert ob der Status inkrementiert oder dekrementiert werden soll. Falls der Status inkrementiert wurde, wird für den Nutzer ein Event ausgelöst und ihn informiert.
     *
     * @param mainActivity Gerade aktive Activity, damit der Kontext etc. eindeutig festgestellt werden kann
     * @param isLearned Ob es eine Inkrementierung werden soll oder nicht.
     */
    private void controlLearnState(MainActivity mainActivity, boolean isLearned, boolean skipLearnstateNotification) {
        // The maximum is saved after every change, even when it is unchanged. The event carries
        // the maximum under the LEARNSTATE key, and tracking gets currentState's ordinal; both are
        // equal here because the maximum was just set to currentState.
        if (isLearned) {
            boolean stateHasChanged = increaseState();
            ApplicationUtil.saveLearnState(mainActivity, getMaxCurrentlyReachedState());
            if(stateHasChanged && !skipLearnstateNotification) {
                Bundle data = new Bundle();
                data.putSerializable(BundleSaveKeys.LEARNSTATE.getValue(), maxCurrentlyReachedState);
                LearnStateChangedEvent event = new LearnStateChangedEvent(data);
                ApplicationUtil.getEventBus(mainActivity.getApplication()).post(event);
                context.gaTrackLearnState(currentState.ordinal());
            }
        } else {
            // The result is not used; only the lowered count and the saved maximum matter on this
            // path.
            decreaseState();
            ApplicationUtil.saveLearnState(mainActivity, getMaxCurrentlyReachedState());
        }
    }

    /**
     * Writes only the flags that differ from the requested ones. It then walks from the card's
     * book level to the root via MenuNavigator.getParentBookLevel until that returns null, moving
     * known and marked counts by one at each level. Returns true when either flag changed.
     * Example: marking an already learned card raises every ancestor's marked count by one and
     * skips controlLearnState.
     */
    public boolean traverseToRootParent(MainActivity mainActivity, Flashcard flashcard, boolean newLearnState, boolean newMarkState, boolean skipLearnstateNotification) {
        boolean independentVariableChanged = false;
        boolean learnStateHasChanged = false;
        boolean markStateHasChanged = false;

        learnStateHasChanged = flashcard.getLearnState() != newLearnState;
        markStateHasChanged = flashcard.getMarkedState() != newMarkState;
        if(learnStateHasChanged) {
            flashcard.setLearnState(newLearnState);
            independentVariableChanged = true;
        }
        if(markStateHasChanged) {
            flashcard.setMarkedState(newMarkState);
            independentVariableChanged = true;
        }

        if(independentVariableChanged) {
            BookLevel currentBookLevel = flashcard.getBookLevel();
            // The do-while runs at least once, so the card's book level must be non-null, since
            // its first pass calls methods on it.
            do {
                if(learnStateHasChanged) {
                    if (newLearnState) {
                        int value = currentBookLevel.getKnownCount();
                        value++;
                        currentBookLevel.setKnownCount(value);
                    } else {
                        int value = currentBookLevel.getKnownCount();
                        value--;
                        currentBookLevel.setKnownCount(value);
                    }
                }
                if(markStateHasChanged) {
                    if (newMarkState) {
                        int value = currentBookLevel.getMarkedCount();
                        value++;
                        currentBookLevel.setMarkedCount(value);
                    } else {
                        int value = currentBookLevel.getMarkedCount();
                        value--;
                        currentBookLevel.setMarkedCount(value);
                    }
                }
                // Each level is updated before moving to its parent, so every ancestor on the path
                // gets its own update call.
                currentBookLevel.update();
                currentBookLevel = MenuNavigator.getParentBookLevel(mainActivity, currentBookLevel);
            } while(currentBookLevel != null);
        }
        // Kept outside the walk so the global known count moves once per card, not once per level.
        if(learnStateHasChanged) {
            controlLearnState(mainActivity, newLearnState, skipLearnstateNotification);
        }
        return independentVariableChanged;
    }

    /**
     * True for the reached maximum and for every state declared before it.
     */
    public boolean hasReachedState(CardKnownSuccessState checkState) {
        return checkState.ordinal() <= maxCurrentlyReachedState.ordinal();
    }

    /**
     * maxAvailableCards is left as is, so the total stays valid for later traverseStates calls
     * while known progress restarts.
     */
    public void resetStates() {
        this.currentState = CardKnownSuccessState.LEVEL_0;
        this.maxCurrentlyReachedState = CardKnownSuccessState.LEVEL_0;
        this.currentlyKnownCards = 0;
    }
}
