/*
 * Holds the string keys under which values are stored in Android Bundles. getValue returns the
 * key, so the writer and the reader share one constant.
 */
package com.rensalia.pflegepro.enums;

/**
 * Keys used to save values in bundles
 */
public enum BundleSaveKeys {
    RAW_RESOURCE("rawResourceId"),
    PUSHED_URL("url"),
    PUSHED_MGS_TITILE("title"),
    STATIC_TEXT("text"),
    CONTENT_LIST("stringList"),
    BEAN_LIST("beanList"),
    COLOR_PARAM("baseColor"),
    LIST_START_INDEX("startIndex"),
    LEARNSTATE("learnState"),
    FLAG("flag"),
    FLASHCARD("flashcard"),
    LAST_SEARCHED_TERM("lastSearched");

    private String value;

    private BundleSaveKeys(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }
}
