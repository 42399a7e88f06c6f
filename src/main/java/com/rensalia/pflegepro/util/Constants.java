/*
 * Collects app-wide settings as static fields. They cover start slide pager texts and images,
 * analytics names and thresholds, asset folder paths, book keys and menu titles, and id and
 * chapter start numbers. They also hold import progress bar timings and tuning values for menus,
 * rings and animations. Many fields are public static but not final, so any code can reassign them
 * at run time and every later reader sees the change. The user-facing strings here are German and
 * are not localized.
 */
package com.rensalia.pflegepro.util;

/**
 * Users of this class should consider localization for Strings that are used directly in the user interface
 *
 */
public class Constants {

    /**
     * Intro image names, looked up inside START_SLIDE_PAGER_IMAGE_DIR and passed in this order to
     * the start slide pager config.
     */
    public static final String[] START_SLIDE_PAGER_IMAGE_NAMES = {
            "intro1.jpg",
            "intro2.jpg",
            "intro3.jpg",
            "intro4.jpg",
            "intro5.jpg"
    };

    public static final String START_SLIDE_PAGER_IMAGE_DIR = "StartSlidePagerImages";

    /**
     * Button and opt-in labels for the start slide pager, copied into its config by
     * ApplicationUtil.
     */
    public static final String START_SLIDE_PAGER_BUTTON_TEXT = "weiter gehts";

    public static final String START_SLIDE_PAGER_TRACKING_OPT_IN_TEXT =
            "anonymisiertes Tracking aktivieren";

    /**
     * API level 21 is Android 5.0.
     */
    public static int ANDROID_VERSION_5 = 21;

    //--------------------------------------------------------------------------------------------------------------------//
    //---------GOOGLE ANALYTICS CONFIGURATION-----------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//
    public static final int GA_MINIMUM_FLASHCARD_DURATION_MILLISECONDS_RELEASE =
            5000; //considers a flashcard is viewed if it was viewed for at least a few seconds
    /**
     * Debug counterpart of the 5000 ms release threshold for counting a flashcard as viewed.
     */
    public static final int GA_MINIMUM_FLASHCARD_DURATION_MILLISECONDS_DEBUG = 1000;
    /**
     * Category, action, variable and screen names sent with analytics events.
     */
    public static final String GA_TIMING_EVENT_CATEGORY = "Verweildauer";
    public static final String GA_SHARING_EVENT_CATEGORY = "AppVerlassen";
    public static final String GA_IMPORT_SCREEN_NAME = "Initial Import";
    public static final String GA_FLASHCARD_KNOWN_STATE_CATEGORY = "Kenne Lernkarte";
    public static final String GA_ACHIEVEMENTS_EVENT_CATEGORY = "Erfolg";
    public static final String GA_ACHIEVEMENTS_EVENT_ACTION = "Neuer_Rang_erreicht";
    public static final String GA_FLASHCARD_TIMING_EVENT_VARIABLE = "Lernkarte";
    /**
     * %d takes the rank number, so rank 3 gives "Rang 3 erreicht".
     */
    public static final String GA_ACHIEVEMENTS_EVENT_ACTION_LABEL_FORMAT = "Rang %d erreicht";


    //--------------------------------------------------------------------------------------------------------------------//
    //-------------- ASSETS CONFIGURATION ------------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------//
    public static String ASSETS_FLASHCARDS_PATH = "flashcards";

    /**
     * Built from ASSETS_FLASHCARDS_PATH during class initialization, giving "flashcards/content";
     * reassigning the base path later does not update it.
     */
    public static String ASSETS_FLASHCARDS_CONTENT_PATH =
            String.format("%s/%s", ASSETS_FLASHCARDS_PATH, "content");
    /**
     * Resolves the same way to "flashcards/images".
     */
    public static String ASSETS_FLASHCARDS_IMAGES_PATH =
            String.format("%s/%s", ASSETS_FLASHCARDS_PATH, "images");

    /**
     * Asset folders for imprint, help and marketing content, relative to the assets root.
     */
    public static String ASSETS_IMPRINT_PATH = "imprint";
    public static String ASSETS_HELP_PATH = "help";
    public static String ASSETS_MARKETING_PATH = "marketing";
    //---------------------------------------------------------------------------------------------------------------------

    public static String KEY_BOOK1 = "1";
    /**
     * Book keys "1" to "3"; BeanUtils compares item keys against them to pick statistic icons and
     * colors.
     */
    public static String KEY_BOOK2 = "2";
    public static String KEY_BOOK3 = "3";

    /**
     * The item key that BeanUtils maps to the reset icon.
     */
    public static String RESET_KEY = "reset";

    /**
     * Menu titles shown as they stand in the interface.
     */
    public static String TITLE_START = "Start";
    public static String TITLE_ERFOLGE = "meine Erfolge";

    /**
     * The embedded "\n" breaks these titles onto two lines.
     */
    public static String TITLE_CARD_TEST = "Debug \n Funktionen";
    public static String TITLE_MERKEN = "merken";
    public static String TITLE_NEWS = "Infos";
    public static String TITLE_IMPRESSUM = "Impressum";
    public static String TITLE_I_CARE = "I care";

    public static String TITLE_PFLEGE = "Pflege";
    public static String TITLE_ANATOMIE = "Anatomie \nPhysiologie";
    public static String TITLE_KRANKHEITSLEHRE = "Krankheitslehre";
    public static String TITLE_SUCHEN = "suchen";

    public static String TITLE_EINSTELLEN = "einstellen";
    public static String TITLE_SUCCESSLEVEL_TEST = "Debug \n Lernfortschritt";
    public static String TITLE_CARD_INTEGRITY = "Debug \n Integrit\u00e4t";
    public static String TITLE_HILFE = "Hilfe";
    public static String TITLE_WEITERSAGEN = "weitersagen";
    public static String BREADCRUMBTAG = "BREADCRUMB";
    public static String CONTENTTAG = "CONTENT";

    //------------------------------------------------------
    public static String VERSION_NUMBER_MISSED = "Not available";
    /**
     * Starting ids: book levels count from 1, flashcards from 5001 and search items from 10001,
     * while search-item flashcards start again at 1.
     */
    public static long FIRST_ID_FOR_BOOKLEVEL = 1;
    public static long FIRST_ID_FOR_SEARCHITEMS = 10001;
    public static long FIRST_ID_FOR_SEARCHITEMFLASHCARDS = 1;
    public static long FIRST_ID_FOR_FLASHCARDS = 5001;
    /**
     * First chapter numbers per book color: blue parts begin at chapters 1, 6 and 19, green at 1
     * and 8, and red at 1, 5, 9, 13, 22, 31 and 53.
     */
    public static int FIRST_CHAPTER_FOR_BLUE_1 = 1;
    public static int FIRST_CHAPTER_FOR_BLUE_2 = 6;
    public static int FIRST_CHAPTER_FOR_BLUE_3 = 19;
    public static int FIRST_CHAPTER_FOR_GREEN_1 = 1;
    public static int FIRST_CHAPTER_FOR_GREEN_2 = 8;
    public static int FIRST_CHAPTER_FOR_RED_1 = 1;
    public static int FIRST_CHAPTER_FOR_RED_2 = 5;
    public static int FIRST_CHAPTER_FOR_RED_3 = 9;
    public static int FIRST_CHAPTER_FOR_RED_4 = 13;
    public static int FIRST_CHAPTER_FOR_RED_5 = 22;
    public static int FIRST_CHAPTER_FOR_RED_6 = 31;
    public static int FIRST_CHAPTER_FOR_RED_7 = 53;

    //------------------------------------------------------
    //-----DB-Import-Progressbar-Configuration-----------
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION1_PERCENT = 40;
    /**
     * The import progress bar runs four stages with targets of 40, 80, 95 and 100 percent and
     * durations of 7000, 7000, 7000 and 1000 ms, which add up to 22000 ms.
     */
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION1_TIME = 7000;
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION2_PERCENT = 80;
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION2_TIME = 7000;
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION3_PERCENT = 95;
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION3_TIME = 7000;
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION4_PERCENT = 100;
    public final static int DB_IMPORT_PROGRESSBAR_ANIMATION4_TIME = 1000;
    public final static int DB_IMPORT_PROGRESSBAR_STEPS = 500;

    //-----------------------------------------------------

    //---------------------------------------------------------------------------------------------
    //-------------- Debugging ------------------------------------------------------------------

    final public static int SPLASH_SCREEN_DISPLAY_DURATION_RELEASE = 1000;
    /**
     * Splash screen time in ms: 1000 in the release value and 500 in the debug value.
     */
    final public static int SPLASH_SCREEN_DISPLAY_DURATION_DEBUG = 500;

    //let this boolean be false to disable push notification functionality
    public static boolean shouldUsePushNotifficationFunctionality = true;

    //-----------------------------------------------------------------------------------------

    //----------------CardMenu configuration -----------------------------------------------------
    public static float CARD_MENU_START_OFFSET_FACTOR = 0.185f;
    public static float CARD_MENU_TEXT_SIZE = 12f;
    public static int CARD_MENU_SWIPE_MIN_DISTANCE = 20;
    public static int CARD_MENU_SWIPE_ANIMATION_DURATION = 300;
    //-----------------------------------------------------------------------------------------

    //----------------ProgressRingView configuration -----------------------------------------------------
    public static int ANIMATIONSPEEDVARIATIONSCOUNT = 4;
    /**
     * Alpha values on the 0 to 255 scale: the base ring is fully opaque, and rings 1 to 3 drop to
     * 60, about 50 and 40 percent (153, 128 and 102 of 255).
     */
    public static int BASE_RING_ALPHA = 255;
    public static int RING_1_ALPHA = 153;
    public static int RING_2_ALPHA = 128;
    public static int RING_3_ALPHA = 102;

    //------------------- Word content analysis -----------------------------------------------
    public static int MINIMUM_STRING_TOKEN_LENGTH = 2;
    //-----------------------------------------------------------------------------------------

    //----------------CardView configuration -----------------------------------------------------
    public static int ALPHAFORFLASHCARDBACKGROUNDCIRCLE = 77;
    //-----------------------------------------------------------------------------------------

    //--------------------------------------------------------------------------------------------------------------------//
    // Learning State Animation Configuration
    //--------------------------------------------------------------------------------------------------------------------//
    public static float LEARN_STATE_ANIM_SCALE_START_FACTOR = 0.1f;
    /**
     * The learn state animation scales from 0.1 to 2.5, which is 25 times its start size, with an
     * overshoot factor of 6.5 over 5000 ms.
     */
    public static float LEARN_STATE_ANIM_SCALE_END_FACTOR = 2.5f;
    public static float LEARN_STATE_ANIM_OVERSHOOT_FACTOR = 6.5f;
    public static int LEARN_STATE_ANIM_DURATION = 5000;
    public static int FLASHCARD_ALPHA = 66;
}
