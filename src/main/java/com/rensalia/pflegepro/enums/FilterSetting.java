package com.rensalia.pflegepro.enums;

/** Represents 
 * <i>markedState</i> and <i>knownState</i> with every possible combination
 * of <br>
 * <ul>
 * <li>{@link FilterState#STATE_TRUE}</li>
 * <li>{@link FilterState#STATE_FALSE}</li>
 * <li>{@link FilterState#STATE_NOT_SET}</li>
 * </ul>
 */
public enum FilterSetting
{
    // markedState = not set, knownState = not set
    FILTERSETTINGS_NONE(0, FilterState.STATE_NOT_SET, FilterState.STATE_NOT_SET),

    // markedState = not set, knownState = false
    FILTERSETTINGS_MARKED_UNKNOWN_KNOWN_FALSE(25, FilterState.STATE_NOT_SET, FilterState.STATE_FALSE),

    // markedState = not set, knownState = true
    FILTERSETTINGS_MARKED_UNKNOWN_KNOWN_TRUE(27, FilterState.STATE_NOT_SET, FilterState.STATE_TRUE),
    
    // markedState = false, knownState = not set
    FILTERSETTINGS_MARKED_FALSE_KNOWN_UNKNOWN(7, FilterState.STATE_FALSE, FilterState.STATE_NOT_SET),

    // markedState = false, knownState = false
    FILTERSETTINGS_MARKED_FALSE_KNOWN_FALSE(1, FilterState.STATE_FALSE, FilterState.STATE_FALSE),

    // markedState = false, knownState = true
    FILTERSETTINGS_MARKED_FALSE_KNOWN_TRUE(3, FilterState.STATE_FALSE, FilterState.STATE_TRUE),

    // markedState = true, knownState = not set
    FILTERSETTINGS_MARKED_TRUE_KNOWN_UNKNOWN(15, FilterState.STATE_TRUE, FilterState.STATE_NOT_SET),
    // markedState = true, knownState = false
    FILTERSETTINGS_MARKED_TRUE_KNOWN_FALSE(9, FilterState.STATE_TRUE, FilterState.STATE_FALSE),
    // markedState = true, knownState = true
    FILTERSETTINGS_MARKED_TRUE_KNOWN_TRUE(11, FilterState.STATE_TRUE, FilterState.STATE_TRUE);



    /**
     * The codes 0, 25, 27, 7, 1, 3, 15, 9 and 11 are all distinct, so a code maps to at most one
     * setting.
     */
    private int filterValue;
    private FilterState knownState;
    private FilterState markedState;

    /**
     * The arguments are filterValue, then markedState, then knownState, matching the comments on
     * each constant.
     */
    private FilterSetting(int filterValue, FilterState markedState, FilterState knownState)
    {
        this.markedState = markedState;
        this.knownState = knownState;
        this.filterValue = filterValue;
    }

    /**
     * @return {@link FilterState}
     */
    public FilterState getMarkedState()
    {
        return this.markedState;
    }

    /**
     * @return {@link FilterState}
     */
    public FilterState getKnownState()
    {
        return this.knownState;
    }

    /**
     * @return {@link Integer}
     */
    public int getFilterValue()
    {
        return this.filterValue;
    }

    /** 
     * Returns {@link FilterSetting} that matches the <i>markedState</i> and <i>knowState</i>. <br />
     * If no matching {@link FilterSetting} was found,
     * {@link FilterSetting#FILTERSETTINGS_NONE} will get returned.
     * 
     * @param markedState
     * @param knowState
     * @return {@link FilterSetting}
     */
    public static FilterSetting getSetting(FilterState markedState, FilterState knowState)
    {
        FilterSetting result = FilterSetting.FILTERSETTINGS_NONE;

        for (FilterSetting flashcardFilterSetting : FilterSetting.values())
        {
            // A null markedState throws a NullPointerException here instead of returning the
            // default.
            if (markedState.equals(flashcardFilterSetting.getMarkedState())
                    && knowState.equals(flashcardFilterSetting.getKnownState()))
            {
                result = flashcardFilterSetting;
                break;
            }
        }

        return result;
    }

    /** 
     * Returns {@link FilterSetting} that matches the <i>filterValue</i>. <br />
     * If no matching {@link FilterSetting} was found,
     * {@link FilterSetting#FILTERSETTINGS_NONE} will get returned.
     * 
     * @param filterValue
     * @return {@link FilterSetting}
     */
    public static FilterSetting getSetting(int filterValue)
    {
        // An unknown code returns FILTERSETTINGS_NONE, the same as code 0, so callers cannot tell
        // the two apart.
        FilterSetting result = FilterSetting.FILTERSETTINGS_NONE;

        for (FilterSetting flashcardFilterSetting : FilterSetting.values())
        {
            if (flashcardFilterSetting.getFilterValue() == filterValue)
            {
                result = flashcardFilterSetting;
                break;
            }
        }

        return result;
    }
}
