package com.rensalia.pflegepro.enums;

/** Specifies the content type: <br />
 * Determines what {@code UI} will occur. <br />
 */
public enum ContentType {

    /**
     * These constants carry no data. Code that stores them by ordinal() depends on this
     * declaration order.
     */
    START_SLIDE_PAGER,

    /**
     * Displays a gallery with the content.
     */
    GALLERY,

    /**
     * Gallery of flashcards.
     */
    FLASHCARDGALLERY,

    /**
     * Loads (or Displays) a html-file.
     */
    HTML,

    /**
     * Loads a web-file.
     */
    URL,

    /**
     * Shows Settings.
     */
    PREFERENCES,

    /**
     * Shows the overview of the known state of the card.
     */
    LEVEL_STATE_CHANGED_VIEW;
}
