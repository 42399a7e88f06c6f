/*
 * Lists the help menu entries, each with a display title, a base color and an optional list of
 * image asset paths; FEEDBACK and VERSION carry no list. Callers look up an entry by its title
 * with findByTitle. The static helpers build the path lists once per constant when the enum
 * initializes.
 */
package com.rensalia.pflegepro.enums;

import com.rensalia.pflegepro.util.Constants;

import java.util.LinkedList;

public enum HelpMenuItem
{
    ABOUT_BOOK("Inhalt", RensaliaColor.MENU_MISC, getiCareFiles()),
    ABOUT_FUNCTIONS("Funktionen", RensaliaColor.MENU_MISC, getIntroductionFiles()),
    FEEDBACK("Feedback", RensaliaColor.MENU_MISC, null),
    VERSION("Version", RensaliaColor.GREY_BLOSSOM, null);

    private String title;
    private RensaliaColor baseColor;
    /**
     * getContent returns this stored list itself, so any changes a caller makes persist for that
     * constant.
     */
    private LinkedList<String> content;

    private HelpMenuItem(String title, RensaliaColor baseColor, LinkedList<String> content)
    {
        this.title = title;
        this.baseColor = baseColor;
        this.content = content;
    }

    public String getTitle()
    {
        return this.title;
    }

    public RensaliaColor getBaseColor()
    {
        return this.baseColor;
    }

    public LinkedList<String> getContent()
    {
        return this.content;
    }

    /**
     * Does a linear, case-sensitive exact match on the title and returns null when no entry
     * matches, including for a null title.
     */
    public static HelpMenuItem findByTitle(String title)
    {
        HelpMenuItem result = null;
        for (HelpMenuItem item : HelpMenuItem.values())
        {
            if (item.getTitle().equals(title))
            {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * Each call builds a new list of five paths under the help assets directory.
     */
    public static LinkedList<String> getIntroductionFiles()
    {
        LinkedList<String> files = new LinkedList<String>();

        files.add(Constants.ASSETS_HELP_PATH + "/help_1.jpg");
        files.add(Constants.ASSETS_HELP_PATH + "/help_2.jpg");
        files.add(Constants.ASSETS_HELP_PATH + "/help_3.jpg");
        files.add(Constants.ASSETS_HELP_PATH + "/help_4.jpg");
        files.add(Constants.ASSETS_HELP_PATH + "/help_5.jpg");

        return files;
    }

    public static LinkedList<String> getiCareFiles()
    {
        LinkedList<String> files = new LinkedList<String>();

        // Needs at least five names in START_SLIDE_PAGER_IMAGE_NAMES; with fewer, this line throws
        // while the enum initializes.
        files.add(Constants.START_SLIDE_PAGER_IMAGE_DIR + "/" + Constants.START_SLIDE_PAGER_IMAGE_NAMES[0]);
        files.add(Constants.START_SLIDE_PAGER_IMAGE_DIR + "/" + Constants.START_SLIDE_PAGER_IMAGE_NAMES[1]);
        files.add(Constants.START_SLIDE_PAGER_IMAGE_DIR + "/" + Constants.START_SLIDE_PAGER_IMAGE_NAMES[2]);
        files.add(Constants.START_SLIDE_PAGER_IMAGE_DIR + "/" + Constants.START_SLIDE_PAGER_IMAGE_NAMES[3]);
        files.add(Constants.START_SLIDE_PAGER_IMAGE_DIR + "/" + Constants.START_SLIDE_PAGER_IMAGE_NAMES[4]);

        return files;
    }
}
