package com.rensalia.pflegepro.enums;

import com.rensalia.icare.R;

/**
 * Enum for two purposes:
 * <ul>
 * <li>
 * <i>Achievements</i><br>
 * every state has a minimum of points that's needed to reach this state</li>
 * <li>
 * <i>Visual feedback for the user. </i><br>
 * every state has a reference to a drawable.
 * </li>
 * </ul>
 */
public enum CardKnownSuccessState
{

    LEVEL_0(R.string.success_0_short_term,R.string.success_0_long_term,R.string.success_0_keyword, R.drawable.erfolg_0, 0),
    LEVEL_1(R.string.success_1_short_term,R.string.success_1_long_term,R.string.success_1_keyword, R.drawable.erfolg_1, 10),
    LEVEL_2(R.string.success_2_short_term,R.string.success_2_long_term,R.string.success_2_keyword, R.drawable.erfolg_2, 30),
    LEVEL_3(R.string.success_3_short_term,R.string.success_3_long_term,R.string.success_3_keyword, R.drawable.erfolg_3, 70),
    LEVEL_4(R.string.success_4_short_term,R.string.success_4_long_term,R.string.success_4_keyword, R.drawable.erfolg_4, 130),

    LEVEL_5(R.string.success_5_short_term,R.string.success_5_long_term,R.string.success_5_keyword, R.drawable.erfolg_5, 200),
    LEVEL_6(R.string.success_6_short_term,R.string.success_6_long_term,R.string.success_6_keyword, R.drawable.erfolg_6, 300),
    LEVEL_7(R.string.success_7_short_term,R.string.success_7_long_term,R.string.success_7_keyword, R.drawable.erfolg_7, 500),
    LEVEL_8(R.string.success_8_short_term,R.string.success_8_long_term,R.string.success_8_keyword, R.drawable.erfolg_8, 700),
    LEVEL_9(R.string.success_9_short_term,R.string.success_9_long_term,R.string.success_9_keyword, R.drawable.erfolg_9, 900),

    LEVEL_10(R.string.success_10_short_term,R.string.success_10_long_term,R.string.success_10_keyword, R.drawable.erfolg_10, 1100),
    LEVEL_11(R.string.success_11_short_term,R.string.success_11_long_term,R.string.success_11_keyword, R.drawable.erfolg_11, 1300),
    LEVEL_12(R.string.success_12_short_term,R.string.success_12_long_term,R.string.success_12_keyword, R.drawable.erfolg_12, 1500),
    LEVEL_13(R.string.success_13_short_term,R.string.success_13_long_term,R.string.success_13_keyword, R.drawable.erfolg_13, 1750),
    LEVEL_14(R.string.success_14_short_term,R.string.success_14_long_term,R.string.success_14_keyword, R.drawable.erfolg_14, 2000),
    /**
     * LEVEL_15 has no threshold. Callers must test getMinPointsToReach() for null before unboxing.
     */
    LEVEL_15(R.string.success_15_short_term,R.string.success_15_long_term,R.string.success_15_keyword, R.drawable.erfolg_15,
            null);

    private int titleResourceId;
    private int descriptionResourceId;
    private int levelKeywordResourceId;
    private int iconResourceId;
    /**
     * An Integer rather than an int, so the highest level can hold null.
     */
    private Integer minPointsToReach;

    /**
     * @param titleResourceId
     * @param descriptionResourceId
     * @param levelKeywordResourceId
     * @param iconResourceId
     * @param minPointsToReach points that are at least need to reach this level
     */
    private CardKnownSuccessState(int titleResourceId, int descriptionResourceId, int levelKeywordResourceId, int iconResourceId, Integer minPointsToReach) {
        this.titleResourceId = titleResourceId;
        this.descriptionResourceId = descriptionResourceId;
        this.iconResourceId = iconResourceId;
        this.minPointsToReach = minPointsToReach;
        this.levelKeywordResourceId=levelKeywordResourceId;
    }

    /**
     * id of the title of a Card in this state
     * 
     * @return resource id of title String in current language
     */
    public int getTitleResourceId()
    {
        return this.titleResourceId;
    }

    /**
     * id of a detailed description of a Card in this state
     * 
     * @return resource id of description String in current language
     */
    public int getDescriptionResourceId()
    {
        return this.descriptionResourceId;
    }
    
    /**
     * id of a Keyword a Card in this state
     * 
     * @return resource id of keyword String in current language
     */
    public int getLevelKeywordResourceId()
    {
        return this.levelKeywordResourceId;
    }
    
    /**
     * id of an icon for to visualize the state of a card
     * 
     * @return resource id of drawable
     */
    public int getIconResourceId()
    {
        return this.iconResourceId;
    }

    /**
     * null if this is the highest level.
     * 
     * @return the minimum points of partisipation needed to reach this state
     */
    public Integer getMinPointsToReach()
    {
        return this.minPointsToReach;
    }

}
