/*
 * Builds a greenDAO schema with four entities (flashcards, book levels, search terms and a join
 * entity that links cards to terms) and generates the DAO source code from it. main reads the
 * schema version, the schema name and the output directory from its arguments. It defines each
 * entity's columns and relations through the define helpers, then passes the schema to
 * DaoGenerator. The flashcard's bookLevelId property backs two relations, the book level's to-many
 * and the flashcard's to-one, so it is created once and passed to both helpers.
 */
package com.rensalia.pflegepro.dao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

public class Generator {

    public static void main(String[] args) {
        // Arguments must be, in order, the integer schema version, the name given to the Schema
        // (greenDAO uses it as the default Java package of the generated classes) and the output
        // directory. With fewer than three arguments this throws ArrayIndexOutOfBoundsException; a
        // non-numeric version throws NumberFormatException.
        Integer version = Integer.valueOf(args[0]);
        String name = args[1];
        String location = args[2];

        Schema schema = new Schema(version, name);

        Entity flashcard = schema.addEntity("Flashcard");
        Entity bookLevel = schema.addEntity("BookLevel");
        Entity searchItem = schema.addEntity("SearchItem");
        Entity flashCardToSearchItem = schema.addEntity("FlashCardToSearchItem");

        // The foreign key is created before either define call because both relations must
        // reference this same Property object.
        Property bookLevelIdProperty = flashcard.addLongProperty("bookLevelId").getProperty();

        defineBookLevel(bookLevel, flashcard, bookLevelIdProperty);
        defineFlashcard(flashcard, bookLevel, bookLevelIdProperty);
        defineSearchItem(searchItem, flashcard);
        defineFlashCardToSearchItemJoinTable(flashcard, searchItem, flashCardToSearchItem);

        // generateAll throws checked exceptions, and rethrowing them unchecked makes a failed
        // generation end main with an error.
        try {
            new DaoGenerator().generateAll(schema, location);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * DbUtils orders search terms by lowerCaseTerm and groups them by firstLetter.
     */
    private static void defineSearchItem(Entity searchItemEntity, Entity flashCardEntity) {
        searchItemEntity.addIdProperty();
        searchItemEntity.addStringProperty("term");
        searchItemEntity.addStringProperty("lowerCaseTerm");
        searchItemEntity.addStringProperty("firstLetter");
        searchItemEntity.addIntProperty("categoryIndex");
        searchItemEntity.implementsSerializable();
    }

    private static Entity defineBookLevel(Entity bookLevelEntity, Entity flashCardEntity,
                                   Property bookLevelIdProperty) {

        bookLevelEntity.addIdProperty();
        bookLevelEntity.addStringProperty("key");
        bookLevelEntity.addStringProperty("title");
        bookLevelEntity.addIntProperty("version");
        bookLevelEntity.addIntProperty("book");
        bookLevelEntity.addIntProperty("section1");
        bookLevelEntity.addIntProperty("section2");
        bookLevelEntity.addIntProperty("section3");
        bookLevelEntity.addIntProperty("section4");
        bookLevelEntity.addIntProperty("cardCount");
        bookLevelEntity.addIntProperty("knownCount");
        bookLevelEntity.addIntProperty("markedCount");
        bookLevelEntity.addBooleanProperty("hasFlashCards");

        // One book level owns many flashcards through the flashcards' bookLevelId column.
        bookLevelEntity.addToMany(flashCardEntity, bookLevelIdProperty);
        bookLevelEntity.implementsSerializable();

        return bookLevelEntity;
    }

    private static void defineFlashcard(Entity flashcardEntity, Entity bookLevelEntity,
                                 Property bookLevelIdProperty) {

        flashcardEntity.addIdProperty();
        flashcardEntity.addIntProperty("index");
        flashcardEntity.addStringProperty("title");
        flashcardEntity.addStringProperty("key");
        flashcardEntity.addBooleanProperty("learnState");
        flashcardEntity.addBooleanProperty("markedState");
        flashcardEntity.addLongProperty("sortOrder");

        // The to-one over the same column lets a card reach its level under the name bookLevel.
        flashcardEntity.addToOne(bookLevelEntity, bookLevelIdProperty, "bookLevel");
        flashcardEntity.implementsSerializable();
    }

    private static void defineFlashCardToSearchItemJoinTable(Entity flashCardEntity,
                                                             Entity flashCardSearchEntity, Entity joinEntity) {
        joinEntity.addIdProperty();

        Property flashcardIdProperty = joinEntity.addLongProperty(
                "flashcardId").getProperty();

        Property searchItemIdProperty = joinEntity.addLongProperty(
                "searchItemId").getProperty();

        // These four relations model the card-to-term many-to-many: each join row points at one
        // card and one term, and each side gets a to-many list of join rows over the same foreign
        // keys.
        joinEntity.addToOne(flashCardEntity, flashcardIdProperty);
        joinEntity.addToOne(flashCardSearchEntity, searchItemIdProperty);
        flashCardEntity.addToMany(joinEntity, flashcardIdProperty);
        flashCardSearchEntity.addToMany(joinEntity, searchItemIdProperty);
        // Cards and terms are serializable, so the join rows that they may hold are too.
        joinEntity.implementsSerializable();
    }
}
