/*
 * Checks the stored data through the DAOs and DbUtils on the app context from AppRun.app(). One
 * test shows that the book level query drops levels without cards unless asked to keep them, and
 * that a flag change on a card survives a session clear. The other checks that a card with its
 * search links loaded can be written with Java serialization.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.Flashcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The persistence the application sets up at process start, through the generated DAOs. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    @Test
    public void bookLevelQueryLeavesOutLevelsWithoutCards() {
        MainContext app = AppRun.app();
        // The false flag leaves out levels without cards. Inserting one empty level changes only
        // the count with true: if shipped is N, false still gives N and true gives N + 1.
        int shipped = DbUtils.getAllBookLevels(app, false).size();
        app.getDaoSession().getBookLevelDao().insert(
                new BookLevel(null, "!$", "leer", 1, 4, 0, 0, 0, null, 0, 0, 0, false));

        List<BookLevel> withCards = DbUtils.getAllBookLevels(app, false);
        assertEquals(shipped, withCards.size());
        assertEquals(shipped + 1, DbUtils.getAllBookLevels(app, true).size());

        Flashcard card = DbUtils.getFlashcard(app, "a_02_00_01");
        assertEquals("Aufbau des Herzens", card.getTitle());
        assertEquals("!!\"", card.getBookLevel().getKey());
        card.setMarkedState(true);
        card.update();
        // Clearing the DAO session's cache forces the next lookup to read the card back from the
        // database, so the marked state is known to have been written.
        app.getDaoSession().clear();
        assertTrue(DbUtils.getFlashcard(app, "a_02_00_01").getMarkedState());
        assertFalse(DbUtils.getMarkedFlashcards(app).isEmpty());
    }

    @Test
    public void aCardWithItsSearchLinksLoadedCanBeSerialized() throws Exception {
        Flashcard card = DbUtils.getFlashcard(AppRun.app(), "a_02_00_02");
        // The search item list is loaded before writing, so serialization has to handle it. The
        // test passes when writeObject throws nothing; the bytes are thrown away.
        assertFalse(card.getFlashCardToSearchItemList().isEmpty());
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(card);
    }
}
