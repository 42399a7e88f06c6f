package com.rensalia.pflegepro.enums;

import android.graphics.Color;

import com.rensalia.pflegepro.util.Constants;

/**
 * Colour scheme of blossoms, lists and flashcards. Every colour is derived from one base colour:
 * rings fade by the Constants ring alphas, the menu circle, success and complement colours are a
 * darker shade. The BOOK_* names must stay those of BookIcon, which is looked up by name.
 */
public enum RensaliaColor {
    GREY_BLOSSOM(0xFFBDBDBD),
    RENSALIA_COLOR(0xFF00897B),
    MENU_PFLEGE(0xFFE53935),
    MENU_ANATOMIE(0xFF1E88E5),
    MENU_KRANKHEIT(0xFF43A047),
    MENU_SEARCH(0xFF8E24AA),
    MENU_TEST_CARDS(0xFFFDD835),
    MENU_MISC(0xFFFB8C00),
    MENU_ICARE(0xFF00ACC1),
    MENU_RECOMMEND(0xFFD81B60),

    BOOK_PFLEGE_1(0xFFC62828),
    BOOK_PFLEGE_2(0xFFD32F2F),
    BOOK_PFLEGE_3(0xFFE53935),
    BOOK_PFLEGE_4(0xFFB71C1C),
    BOOK_PFLEGE_5(0xFFAD1457),
    BOOK_PFLEGE_6(0xFFE64A19),
    BOOK_PFLEGE_7(0xFF8E2424),

    BOOK_ANATOMY_1(0xFF1565C0),
    BOOK_ANATOMY_2(0xFF1E88E5),
    BOOK_ANATOMY_3(0xFF0D47A1),

    BOOK_KRANKHEIT_1(0xFF2E7D32),
    BOOK_KRANKHEIT_2(0xFF43A047),
    BOOK_KRANKHEIT_3(0xFF1B5E20);

    private final int baseColor;

    private RensaliaColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public int getBaseColor() {
        return baseColor;
    }

    /**
     * Background rings of lists and the pressed text colour: the base colour at 60 % brightness.
     */
    public int getMenuCircleColor() {
        return Color.rgb((int) (Color.red(baseColor) * 0.6f), (int) (Color.green(baseColor) * 0.6f),
                (int) (Color.blue(baseColor) * 0.6f));
    }

    public int getColorForRing(RingSettings ring) {
        int alpha = Constants.BASE_RING_ALPHA;
        switch (ring) {
            case RING_1:
                alpha = Constants.RING_1_ALPHA;
                break;
            case RING_2:
                alpha = Constants.RING_2_ALPHA;
                break;
            case RING_3:
                alpha = Constants.RING_3_ALPHA;
                break;
            default:
                break;
        }
        return withAlpha(alpha);
    }

    /**
     * The part of a progress ring not yet reached.
     */
    public Integer getFailureColor() {
        return Color.argb(0xC0, 0xD0, 0xD0, 0xD0);
    }

    /**
     * The reached part of a progress ring.
     */
    public Integer getSuccessColor() {
        return getMenuCircleColor();
    }

    public Integer getComplementColor() {
        return getMenuCircleColor();
    }

    public Integer getFlashCardBackgroundColor() {
        return withAlpha(Constants.ALPHAFORFLASHCARDBACKGROUNDCIRCLE);
    }

    public int getFlashCardTitleBackgroundColor() {
        return withAlpha(Constants.FLASHCARD_ALPHA);
    }

    private int withAlpha(int alpha) {
        return (baseColor & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * The colour of a chapter: the book picks the colour family (1 blue, 2 green, 3 red), the
     * first section picks the part by the Constants.FIRST_CHAPTER_FOR_* thresholds.
     */
    public static RensaliaColor getColorForBookChapter(Integer book, Integer section1) {
        int chapter = section1 != null ? section1 : 0;
        int bookNumber = book != null ? book : 0;
        switch (bookNumber) {
            case 1:
                if (chapter >= Constants.FIRST_CHAPTER_FOR_BLUE_3) return BOOK_ANATOMY_3;
                if (chapter >= Constants.FIRST_CHAPTER_FOR_BLUE_2) return BOOK_ANATOMY_2;
                return BOOK_ANATOMY_1;
            case 2:
                if (chapter >= Constants.FIRST_CHAPTER_FOR_GREEN_2) return BOOK_KRANKHEIT_2;
                return BOOK_KRANKHEIT_1;
            default:
                if (chapter >= Constants.FIRST_CHAPTER_FOR_RED_7) return BOOK_PFLEGE_7;
                if (chapter >= Constants.FIRST_CHAPTER_FOR_RED_6) return BOOK_PFLEGE_6;
                if (chapter >= Constants.FIRST_CHAPTER_FOR_RED_5) return BOOK_PFLEGE_5;
                if (chapter >= Constants.FIRST_CHAPTER_FOR_RED_4) return BOOK_PFLEGE_4;
                if (chapter >= Constants.FIRST_CHAPTER_FOR_RED_3) return BOOK_PFLEGE_3;
                if (chapter >= Constants.FIRST_CHAPTER_FOR_RED_2) return BOOK_PFLEGE_2;
                return BOOK_PFLEGE_1;
        }
    }
}
