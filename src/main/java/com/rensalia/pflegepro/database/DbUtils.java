/*
 * Static helpers over the greenDAO session held by MainContext, plus a preference flag that
 * records whether the initial data import has run. The add methods write batches of book levels,
 * flashcards, search terms and join rows, and the query methods read them back. The flashcard
 * selections load every card, sort the cards by title and keep those that match a predicate. For
 * the search index, terms are re-sorted with a German collator and then bucketed into SearchGroup
 * objects by their first-letter column.
 */
package com.rensalia.pflegepro.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.BookLevelDao;
import com.rensalia.pflegepro.persistence.FlashCardToSearchItem;
import com.rensalia.pflegepro.persistence.FlashCardToSearchItemDao;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.FlashcardDao;
import com.rensalia.pflegepro.persistence.SearchItem;
import com.rensalia.pflegepro.persistence.SearchItemDao;
import com.rensalia.pflegepro.util.predicates.EditedFlashcardPredicate;
import com.rensalia.pflegepro.util.predicates.LearnStatePredicate;
import com.rensalia.pflegepro.util.predicates.MarkedStatePredicate;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.Collator;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class DbUtils {

    /**
     * Key of the import flag in the app's default shared preferences.
     */
    private static final String DBVERSION = "DATABASEVERSION";

    /**
     * A missing entry reads as 0, so the import counts as done only after saveDatabaseVersion has
     * run once.
     */
    public static boolean dbAlreadyImported(Context context) {
        return getDatabaseVersion(context) > 0;
    }

    public static int getDatabaseVersion(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(DBVERSION, 0);
    }

    /**
     * Writes the value 1 on every call; commit writes synchronously, so the flag is stored before
     * this method returns.
     */
    public static void saveDatabaseVersion(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = sharedPref.edit();
        preferencesEditor.putInt(DBVERSION, 1);
        preferencesEditor.commit();
    }

    /**
     * Each getter asks the context's session for the DAO again on every call.
     */
    public static FlashcardDao getFlashcardDao(MainContext context) {
        return context.getDaoSession().getFlashcardDao();
    }

    public static BookLevelDao getBookLevelDao(MainContext context) {
        return context.getDaoSession().getBookLevelDao();
    }

    public static SearchItemDao getSearchItemDao(MainContext context) {
        return context.getDaoSession().getSearchItemDao();
    }

    public static FlashCardToSearchItemDao getFlashCardToSearchItemDao(MainContext context) {
        return context.getDaoSession().getFlashCardToSearchItemDao();
    }

    /**
     * The whole collection is written in one transaction. Rows whose primary key already exists
     * are replaced, and the true argument makes greenDAO write the row ids back into the entities.
     */
    public static void addBookLevel(MainContext context, Collection<BookLevel> bookLevels) {
        getBookLevelDao(context).insertOrReplaceInTx(bookLevels, true);
    }

    public static void addFlashcard(MainContext context, Collection<Flashcard> flashCards) {
        getFlashcardDao(context).insertOrReplaceInTx(flashCards, true);
    }

    public static void addSearchItem(MainContext context, Collection<SearchItem> searchItems) {
        getSearchItemDao(context).insertOrReplaceInTx(searchItems, true);
    }

    public static void addFlashCardToSearchItem(MainContext context, Collection<FlashCardToSearchItem> flashCardToSearchItems) {
        getFlashCardToSearchItemDao(context).insertOrReplaceInTx(flashCardToSearchItems, true);
    }

    /**
     * SQLite orders these strings by byte value, so terms starting with an umlaut come after z;
     * getSearchableItems re-sorts this list.
     */
    public static List<SearchItem> getAllSearchItems(MainContext context) {
        List<SearchItem> allItems = getSearchItemDao(context)
                .queryBuilder()
                .orderAsc(SearchItemDao.Properties.LowerCaseTerm)
                .list();

        return allItems;
    }

    public static List<BookLevel> getAllBookLevels(MainContext context, boolean includeEmpty) {
        QueryBuilder<BookLevel> builder = getBookLevelDao(context).queryBuilder();
        // With includeEmpty false, only levels whose cardCount is above 0 are returned; a NULL
        // cardCount also fails the SQL comparison and is left out.
        if(!includeEmpty) {
            builder.where(BookLevelDao.Properties.CardCount.gt(0));
        }

        List<BookLevel> all = builder.list();
        return all;
    }

    public static List<Flashcard> getAllFlashcards(MainContext context) {
        List<Flashcard> all = getFlashcardDao(context)
                        .queryBuilder()
                        .list();

        return all;
    }

    public static Flashcard getFlashcard(MainContext context, String key) {
        Flashcard flashcard = null;
        QueryBuilder<Flashcard> builder = getFlashcardDao(context)
                .queryBuilder();

        // A null or empty key returns null without querying. Otherwise unique() returns null when
        // no card has the key and throws if more than one card has it.
        if (key != null && !key.isEmpty()) {
            builder.where(FlashcardDao.Properties.Key.eq(key));
            flashcard = builder.unique();
        }

        return flashcard;
    }

    public static List<FlashCardToSearchItem> getAllFlashCardToSearchItems(MainContext context) {
        List<FlashCardToSearchItem> all = getFlashCardToSearchItemDao(context)
                .queryBuilder()
                .list();

        return all;
    }

    public static Collection<Flashcard> getEditedFlashcards(MainContext context) {
        List<Flashcard> all = getAllFlashcards(context);
        // Sorting comes before filtering, so the selection keeps title order. String.compareTo
        // orders by character code, so upper-case titles come before lower-case ones, and a null
        // title throws NullPointerException.
        Collections.sort(all, new Comparator<Flashcard>() {
            @Override
            public int compare(Flashcard flashCard1, Flashcard flashCard2) {
                return flashCard1.getTitle().compareTo(flashCard2.getTitle());
            }
        });

        // select copies the matching cards into a new collection in the sorted order.
        Collection<Flashcard> selectedFlashcards= CollectionUtils.select(all, new EditedFlashcardPredicate());
        return selectedFlashcards;
    }

    public static Collection<Flashcard> getMarkedFlashcards(MainContext context) {
        List<Flashcard> all = getAllFlashcards(context);
        Collections.sort(all, new Comparator<Flashcard>() {
            @Override
            public int compare(Flashcard flashCard1, Flashcard flashCard2) {
                return flashCard1.getTitle().compareTo(flashCard2.getTitle());
            }
        });

        Collection<Flashcard> selectedFlashcards= CollectionUtils.select(all, new MarkedStatePredicate());
        return selectedFlashcards;
    }

    /**
     * Each count loads, sorts and filters every card, so each call reads the whole table.
     */
    public static int getMarkedFlashcardsCount(MainContext context) {
        return getMarkedFlashcards(context).size();
    }

    public static int getAllFlashcardsCount(MainContext context) {
        return getAllFlashcards(context).size();
    }

    public static Collection<Flashcard> getLearnedFlashcards(MainContext context) {
        List<Flashcard> all = getAllFlashcards(context);
        Collections.sort(all, new Comparator<Flashcard>() {
            @Override
            public int compare(Flashcard flashCard1, Flashcard flashCard2) {
                return flashCard1.getTitle().compareTo(flashCard2.getTitle());
            }
        });

        Collection<Flashcard> selectedLearned= CollectionUtils.select(all, new LearnStatePredicate());
        return selectedLearned;
    }

    public static int getLearnedFlashcardsCount(MainContext context) {
        return getLearnedFlashcards(context).size();
    }

    public static List<SearchItem> getSearchableItems(MainContext context) {
        List<SearchItem> all = getAllSearchItems(context);

        Log.e("getSearchableItems", "Start Sort");
        // Primary strength compares only base letters and ignores case and accents. Example:
        // 'übung' against 'uhr' compares like 'ubung' against 'uhr', so 'übung' comes first,
        // although the SQL order put it last. Collections.sort is stable, so terms that compare
        // equal keep their SQL order.
        Collections.sort(all, new Comparator<SearchItem>() {
            @Override
            public int compare(SearchItem s1, SearchItem s2) {
                final Collator collator = Collator.getInstance(Locale.GERMANY);
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(s1.getLowerCaseTerm(), s2.getLowerCaseTerm());
            }
        });

        Log.e("getSearchableItems", "End Sort");
        return all;
    }

    public static LinkedList<SearchGroup> resolveSearchGroups(MainContext context) {
        LinkedList<SearchGroup> searchGroups = new LinkedList<>();
        List<SearchItem> all = DbUtils.getSearchableItems(context);
        for (SearchItem item: all) {
            // Terms with a null or empty firstLetter are left out of every group.
            if (item.getFirstLetter() != null && item.getFirstLetter().length() > 0) {
                // indexOf finds an existing group through SearchGroup.equals, which compares only
                // the indexer, so a fresh probe group works as a lookup key. New groups are added
                // in the order their first term appears in the collated list. Example: letters A,
                // A, B give group A with two terms and group B with one. 'a' and 'A' would form
                // separate groups because the match is exact.
                SearchGroup group = new SearchGroup(item.getFirstLetter());
                int index = searchGroups.indexOf(group);
                if (index < 0) {
                    group.addToGroup(item);
                    searchGroups.add(group);
                } else {
                    searchGroups.get(index).addToGroup(item);
                }
            }
        }

        return searchGroups;
    }
}
