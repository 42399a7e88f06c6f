/*
 * Builds the lists of menu entries the app shows at each navigation step, and tells an optional
 * INavigationController which list layout and content type to use. Book content lives in a TreeMap
 * of BookLevel objects keyed by short strings. A book root key is two characters from
 * getKeyPrefixFor, children are found by prefix filtering, and a longer key's parent is the key
 * minus its last character. getSubItemsFor is the main dispatcher: it routes the main menu, start
 * entries and search hits to builders for books, search, statistics, marked cards, sharing, help
 * and marketing, each turning domain objects into MenuItemBean instances through BeanFactory. Two
 * fields remember the last search links and the last marked or test card list, so that
 * getFlashCardFiles can later hand those cards to a card view.
 */
package com.rensalia.pflegepro.controller.navigation;

import android.util.Log;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.bean.FlashCardMenuItemBean;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.database.SearchGroup;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.ContentType;
import com.rensalia.pflegepro.enums.HelpMenuItem;
import com.rensalia.pflegepro.enums.IcareItem;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.enums.TellOthersMenuItem;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.FlashCardToSearchItem;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.SearchItem;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.BeanUtils;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.SearchUtils;
import com.rensalia.pflegepro.util.predicates.ChildPredicate;
import com.rensalia.pflegepro.util.predicates.FilterFlashcardPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;

/**
 * MenuNavigator helps to navigate through the book levels and flashcards. Based on the current navigation level it tells the controller (which implements the
 * INavigationController interface) the list type and the content type to display. Receives a parent MenuItem and returns the list for display as child menu.
 *
 */
public class MenuNavigator
    {

        /**
         * Base code point for key characters: getCharCodeWithOffsetOf(n) yields the character with
         * code 32 + n, so an offset of 1 gives code 33, the character '!'. It is public, static
         * and non-final, so changing it changes every key prefix this class builds.
         */
        public static int BASECHARHEXVALUEOFFSET = 32;

        /**
         * Number of leading StartMenuItem constants, by ordinal, that are treated as books:
         * constants with ordinal 0 to 2 get the root key for level ordinal + 1 in
         * getStartMenuItems, getSuccessLevelList and integrityTest.
         */
        public static int      COUNT_OF_BOOKS = 3;

        /**
         * Optional receiver of the list type and content type; every call on it in this class is
         * guarded by a null check, so without a controller the lists are still built but nothing
         * is pushed.
         */
        public INavigationController controller = null;

        /**
         * Offset of the first character of every key prefix; with the value 1 every book root key
         * starts with the character of code 33.
         */
        public static Integer VERSION = 1;

        /**
         * Card links of the last search hit opened through getFlashCardFiles, kept so a later call
         * without a search hit can rebuild the same card list; nothing in this class clears it
         * once set.
         */
        private List<FlashCardToSearchItem> currentFlashCardToSearchItemList;
        /**
         * Last list of marked or test cards loaded by getSubItemsForStartMenu; getFlashCardFiles
         * returns this very list object when no search links are remembered, so it is null if
         * neither entry was opened.
         */
        private LinkedList<Flashcard> currentFlashCards;

        /**
         * Tag passed to MainContext.logInfoPerEmail by filterPrefix and getSearchMenuItems.
         */
        private String EMAIL_TAG = "MN";

        public MenuNavigator()
            {
                super();
            }

        /**
         * Wires the controller that getSubItemsFor, getSubItemsForStartMenu and
         * getSubItemsForBookLevel update as a side effect of building their lists.
         */
        public MenuNavigator(INavigationController controller)
            {
                super();
                this.controller = controller;
            }

        /**
         * @return the controller
         */
        public INavigationController getController()
            {
                return controller;
            }

        /**
         * @param controller
         *            the controller to set
         */
        public void setController(INavigationController controller)
            {
                this.controller = controller;
            }

        /**
         * Converts an offset into a string holding the character with code BASECHARHEXVALUEOFFSET
         * + offsetNum; offsetNum 3 gives code 35, the character '#'. Character.toChars returns two
         * chars for a supplementary code point and throws IllegalArgumentException when the sum is
         * not a valid code point.
         */
        public String getCharCodeWithOffsetOf(int offsetNum)
            {
                return String.valueOf(Character.toChars(BASECHARHEXVALUEOFFSET + offsetNum));
            }

        /**
         * Builds the two-character root key for a level: the version character followed by the
         * level character. With VERSION 1 and level 3 the code points are 33 and 35, giving "!#".
         */
        public String getKeyPrefixFor(int level)
            {
                return getCharCodeWithOffsetOf(MenuNavigator.VERSION).concat(getCharCodeWithOffsetOf(level));
            }

        /**
         * Returns the map values accepted by a ChildPredicate built from prefix, deep and
         * splitLastEntry; CollectionUtils.select copies the matches into a new collection in the
         * map's key order. An empty prefix skips the filter and returns the map's live values
         * view, so every book level comes back.
         */
        public <V> Collection<V> filterPrefix(SortedMap<String, V> input, String prefix, int deep, boolean splitLastEntry)
            {
                try
                    {
                        // A null prefix throws here, and a null map throws when its values are
                        // read; both end in the catch block below.
                        if (prefix.length() > 0)
                            {
                                ChildPredicate predicate = new ChildPredicate(prefix, deep, splitLastEntry);
                                return CollectionUtils.select(input.values(), predicate);
                            }
                        else
                            {
                                return input.values();
                            }
                    }
                catch (NullPointerException e)
                    {
                        // Reports "null" instead of a size when the map itself is missing, so the
                        // log line can be built without raising a second exception.
                        Object bookLevelMapSize = input != null ? input.size() : "null";
                        MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, "Bmp Sz : " + bookLevelMapSize + ", prx : " + prefix + ", cR : " + splitLastEntry);
                    }
                // Reached only after the caught exception, so null means the lookup failed, while
                // no matches gives an empty collection.
                return null;
            }

        /**
         * Lists the entries one level below a start entry or book level: filterPrefix selects
         * under the bean's item key with deep 1 and no split, and getChildrenItems turns the
         * matches into beans. findNextMenuItemsInHierarchy does exactly the same.
         */
        public LinkedList<MenuItemBean> findSubItemsForMenuEntryPoint(MainActivity a, MenuItemBean menuItemBean)
            {

                Collection<BookLevel> filteredValues = filterPrefix(((MainContext) a.getApplicationContext()).getAllBookLevels(), menuItemBean.getItemKey(), 1, false);
                return getChildrenItems(((MainContext) a.getApplicationContext()), filteredValues, menuItemBean);
            }

        /**
         * Same lookup as findSubItemsForMenuEntryPoint; this is the entry used by
         * getSubItemsForBookLevel.
         */
        public LinkedList<MenuItemBean> findNextMenuItemsInHierarchy(MainActivity a, MenuItemBean menuItemBean)
            {
                // find the deeper menu items
                Collection<BookLevel> filteredValues = filterPrefix(((MainContext) a.getApplicationContext()).getAllBookLevels(), menuItemBean.getItemKey(), 1, false);
                return getChildrenItems(((MainContext) a.getApplicationContext()), filteredValues, menuItemBean);
            }

        /**
         * Turns the filtered levels into beans, then appends beans for the flashcards attached to
         * the parent level itself, so child levels always come before the parent's own cards. Each
         * bean carries the known-card fraction from computeCardCountPercent. Only levels that lead
         * somewhere get the chapter color: a level marked as having flashcards needs a non-empty
         * card list, any other level needs at least one child; the rest keep whatever color
         * BeanFactory gave them.
         */
        private <V> LinkedList<MenuItemBean> getChildrenItems(MainContext ctx, Collection<BookLevel> filteredValues, MenuItemBean menuItemBean)
            {
                LinkedList<MenuItemBean> retList = new LinkedList<MenuItemBean>();
                // Copies into a list so the loop does not depend on whether filterPrefix returned
                // a new selection or the map's values view.
                LinkedList<BookLevel> toSearchIn = new LinkedList(filteredValues);
                BookLevel tmpBookLevel;
                MenuItemBean tmpMenuItemBean;
                for (java.util.Iterator iterator = toSearchIn.iterator(); iterator.hasNext();)
                    {
                        tmpBookLevel = (BookLevel) iterator.next();
                        float cardCountPercentage = computeCardCountPercent(tmpBookLevel);
                        tmpMenuItemBean = BeanFactory.createBookLevelItemBean(tmpBookLevel, cardCountPercentage);

                        if (tmpBookLevel.getHasFlashCards())
                            {
                                if (tmpBookLevel.getFlashcardList() != null && tmpBookLevel.getFlashcardList().size() > 0)
                                    {
                                        // The color is chosen from the book and first section
                                        // only, not from deeper section numbers.
                                        tmpMenuItemBean.setBaseColor(RensaliaColor.getColorForBookChapter(tmpBookLevel.getBook(), tmpBookLevel.getSection1()));
                                    }
                            }
                        else
                            {
                                // detect text items without any attachments
                                Collection<BookLevel> filteredChildValues = filterPrefix(ctx.getAllBookLevels(), tmpBookLevel.getKey(), 1, false);
                                // A second one-level prefix lookup per entry; only whether
                                // children exist matters, the children themselves are not used.
                                if (filteredChildValues != null && filteredChildValues.size() > 0)
                                    {
                                        tmpMenuItemBean.setBaseColor(RensaliaColor.getColorForBookChapter(tmpBookLevel.getBook(), tmpBookLevel.getSection1()));
                                    }
                            }
                        retList.add(tmpMenuItemBean);
                    }

                // is there flashcards mapped to the searched key and to the
                // displayed sub items
                BookLevel searchByKey = ctx.getBookByKey(menuItemBean.getItemKey());
                // When the tapped key has no book level in the context, only the child levels are
                // returned.
                if (searchByKey != null)
                    {
                        if (searchByKey.getHasFlashCards())
                            {
                                if (searchByKey.getFlashcardList() != null && searchByKey.getFlashcardList().size() > 0)
                                    {
                                        // Appended after all child levels, in the order of the
                                        // level's own flashcard list.
                                        List<MenuItemBean> flashCardBeans = getFlashCardBeans(searchByKey.getFlashcardList());
                                        retList.addAll(flashCardBeans);
                                    }
                            }
                    }


                return retList;
            }

        /**
         * Builds the bean for the level one step up. A key longer than two characters loses its
         * last character to find the parent level, which gets the chapter color; a four-character
         * key maps to its first three characters. A search hit with a shorter or null key goes
         * back to the main search entry. A two-character book root key, or any bean not captioned
         * Constants.TITLE_START, goes back to the start menu. Null comes back only for a
         * TITLE_START bean with a null or one-character key.
         */
        public MenuItemBean findParentMenuItemBean(MainActivity a, MenuItemBean menuItemBean)
            {
                String key = menuItemBean.getItemKey();
                TreeMap<String, BookLevel> tm = ((MainContext) a.getApplicationContext()).getAllBookLevels();
                if (key != null && key.length() > 2)
                    {
                        BookLevel tmpBookLevel = tm.get(key.substring(0, key.length() - 1));
                        float cardCountPercentage = computeCardCountPercent(tmpBookLevel);
                        MenuItemBean tmpMenuItemBean = BeanFactory.createBookLevelItemBean(tmpBookLevel, cardCountPercentage);
                        tmpMenuItemBean.setBaseColor(RensaliaColor.getColorForBookChapter(tmpBookLevel.getBook(), tmpBookLevel.getSection1()));
                        return tmpMenuItemBean;
                    }
                else if (MenuItemType.SEARCHITEM.equals(menuItemBean.getMenuItemType()))
                    {
                        return BeanFactory.createStartMenuItemBean(StartMenuItem.MAIN_SEARCH);
                    }
                else if ((key != null && key.length() == 2) || !Constants.TITLE_START.equals(menuItemBean.getCaption()))
                    {
                        return BeanFactory.createStartBean();
                    }
                return null;
            }

        /**
         * Main dispatcher for a tapped bean: returns the entries to show next and, as a side
         * effect, updates the controller. A bean without a menu item type stands for the main menu
         * and yields the visible start entries as a big item list. Start beans go to
         * getSubItemsForStartMenu, which sets the controller itself. A search hit yields its
         * flashcard beans as a detail list. Any other type returns an empty list and leaves the
         * controller unchanged.
         */
        public LinkedList<MenuItemBean> getSubItemsFor(MainActivity a, MenuItemBean tappedMenuItemBean)
            {
                LinkedList<MenuItemBean> menuList = new LinkedList<MenuItemBean>();
                MenuItemType typ = tappedMenuItemBean.getMenuItemType();
                if (typ != null)
                    {
                        switch (typ)
                            {
                                case STARTMENUITEM:
                                    menuList = getSubItemsForStartMenu(a, tappedMenuItemBean);

                                    break;
                                case SEARCHITEM:
                                    // search item clicked,
                                    if (controller != null)
                                        {
                                            controller.setTypeToShow(null);
                                            controller.setListType(ListMenuType.DETAIL_ITEM_LIST);
                                            // Also stores the hit's card links in
                                            // currentFlashCardToSearchItemList for later calls
                                            // without a search hit.
                                            LinkedList<Flashcard> flashCardFiles = getFlashCardFiles(a, tappedMenuItemBean);
                                            menuList = getFlashCardBeans(flashCardFiles);
                                        }
                                // The search case falls through to here as well; the empty default
                                // leaves menuList as already built.
                                default:

                                    break;
                            }
                    }
                else
                    {

                        // Main menu selected
                        menuList = getStartMenuItems(a);
                        if (controller != null)
                            {
                                controller.setListType(ListMenuType.BIG_ITEM_LIST);
                            }
                    }
                return menuList;
            }


        /**
         * Builds the content for a start entry, then pushes the chosen content type and list type
         * to the controller, even when both are null. A bean with an item key is a book root and
         * is expanded like any book level as a detail list. Otherwise the caption is matched
         * against StartMenuItem titles: the enum supplies both types, and the chain below picks
         * the builder. Entries with no branch in the chain return an empty list with the enum's
         * types. A caption matching no start entry is treated as a sub-entry of the sharing, help
         * or marketing menus.
         */
        public LinkedList<MenuItemBean> getSubItemsForStartMenu(MainActivity a, MenuItemBean startMenuBean)
            {
                LinkedList<MenuItemBean> menuList = new LinkedList<>();
                ContentType type = null;
                ListMenuType listType = null;
                String itemKey = startMenuBean.getItemKey();
                if (itemKey != null)
                    {
                        // Root keys are set only by getStartMenuItems for the book entries; the
                        // content type stays null on this path.
                        menuList = findSubItemsForMenuEntryPoint(a, startMenuBean);
                        listType = ListMenuType.DETAIL_ITEM_LIST;
                    }
                else
                    {
                        StartMenuItem menuItem = StartMenuItem.getByTitle(startMenuBean.getCaption());
                        if (menuItem != null)
                            {
                                type = menuItem.getContentType();
                                listType = menuItem.getListType();

                                if (menuItem.equals(StartMenuItem.MAIN_SEARCH))
                                    {
                                        menuList = getSearchMenuItems(a);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_STATISTICS))
                                    {
                                        menuList = getSuccessLevelList(a);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_MARKED_CARDS))
                                    {
                                        // Kept in currentFlashCards so getFlashCardFiles can later
                                        // return the same cards; the beans are built from that
                                        // stored list.
                                        currentFlashCards = getMarkedFlashCardFiles(a);
                                        menuList = createMenuItemBeans(a, currentFlashCards);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_TELL_FRIENDS))
                                    {
                                        menuList = getTellFriendsMenuItems(a, startMenuBean);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_HELPME))
                                    {
                                        menuList = getHelpMenuItems(a, startMenuBean);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_MARKETING))
                                    {
                                        menuList = getIcareItems(a, startMenuBean);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_TEST_CARDS))
                                    {
                                        // for testing all cards
                                        currentFlashCards = getAllCards(a);
                                        menuList = createMenuItemBeans(a, currentFlashCards);
                                    }
                                else if (menuItem.equals(StartMenuItem.MAIN_TEST_CARD_INTEGRITY))
                                    {
                                        android.util.Log.e("TEST", "INTEGRITY");
                                        // Runs only the debug walk; the list shown for this entry
                                        // stays empty.
                                        integrityTest(a);
                                    }
                            }
                        else
                            {
                                // Each enum is searched by the same caption, and only the content
                                // type is decided here; listType stays null.
                                TellOthersMenuItem tellOthersMenuItem = TellOthersMenuItem.findByTitle(startMenuBean.getCaption());
                                HelpMenuItem helpMenuItem = HelpMenuItem.findByTitle(startMenuBean.getCaption());
                                IcareItem icareMenuItem = IcareItem.findByTitle(startMenuBean.getCaption());
                                // Sharing entries and captions found in none of the three enums
                                // leave the content type null. Help and marketing entries get
                                // GALLERY, except a marketing entry that has a URI, which gets
                                // null.
                                if (tellOthersMenuItem == null && (helpMenuItem != null || icareMenuItem != null))
                                    {

                                        type = icareMenuItem != null && icareMenuItem.getUri() != null ? null : ContentType.GALLERY;

                                    }
                            }
                    }
                // Pushes even null types, so the controller's previous types are always
                // overwritten by this method.
                if (controller != null)
                    {
                        controller.setTypeToShow(type);
                        controller.setListType(listType);
                    }
                return menuList;

            }

        /**
         * Counts nodes visited by traverseBookTree; nothing in this class resets it, so a second
         * integrity run logs the sum of both runs.
         */
        int visitedNodeCount = 0;

        /**
         * Debug walk over the three books. Each book entry whose ordinal is below COUNT_OF_BOOKS
         * gets the root key for level ordinal + 1 and its tree is walked depth first; the total
         * node count is logged after all books.
         */
        private void integrityTest(MainActivity a)
            {
                ArrayList<StartMenuItem> booksList = new ArrayList<StartMenuItem>();
                booksList.add(StartMenuItem.MAIN_BOOK_1);
                booksList.add(StartMenuItem.MAIN_BOOK_2);
                booksList.add(StartMenuItem.MAIN_BOOK_3);
                MenuItemBean tmpMenuItemBean = null;
                String itemKey = null;

                Log.i("MENUNAVIGATION", "---------");
                for (StartMenuItem book : booksList)
                    {
                        tmpMenuItemBean = BeanFactory.createStartMenuItemBean(book);
                        if (book.ordinal() < COUNT_OF_BOOKS)
                            {
                                itemKey = this.getKeyPrefixFor(book.ordinal() + 1);
                                tmpMenuItemBean.setItemKey(itemKey);
                                traverseBookTree(a, null, tmpMenuItemBean);
                            }
                    }
                Log.i("MENUNAVIGATION", "*********  " + visitedNodeCount);
            }

        /**
         * Recursive depth-first visit: flashcard beans are leaves and are logged, and every other
         * bean is expanded with findSubItemsForMenuEntryPoint. Each child is visited with its
         * sibling list as parentList. A level's child list also carries the cards attached to that
         * level, so those cards are reached as leaves too.
         */
        private void traverseBookTree(MainActivity a, LinkedList<MenuItemBean> parentList, MenuItemBean tmpMenuItemBean)
            {

                visitedNodeCount++;
                LinkedList tmpList = null;
                if (tmpMenuItemBean.getMenuItemType().equals(MenuItemType.FLASHCARD))
                    {
                        Log.i("MENUNAVIGATION", tmpMenuItemBean.toString());
                        if (parentList != null)
                            {
                                getStartIndex(parentList, tmpMenuItemBean);
                            }
                    }
                else
                    {
                        // Book roots and inner levels are expanded the same way, through the same
                        // prefix lookup the menus use.
                        tmpList = findSubItemsForMenuEntryPoint(a, tmpMenuItemBean);
                        for (java.util.Iterator iterator = tmpList.iterator(); iterator.hasNext();)
                            {
                                MenuItemBean childMenuItemBean = (MenuItemBean) iterator.next();
                                traverseBookTree(a, tmpList, childMenuItemBean);
                            }
                    }
            }

        /**
         * Returns the position of the first bean whose item key equals the given bean's key; with
         * keys [a, b, c] and key c the result is 2. No match also gives 0, so 0 cannot tell a
         * match at the head from no match.
         */
        private int getStartIndex(LinkedList<MenuItemBean> parentList, MenuItemBean tmpMenuItemBean)
            {
                String key = tmpMenuItemBean.getItemKey();
                int count = 0;
                for (MenuItemBean menuItemBean : parentList)
                    {
                        if (menuItemBean.getItemKey().equals(key))
                            {
                                return count;
                            }
                        count++;
                    }
                return 0;
            }

        /**
         * Flattens all search groups into one list of search hit beans, keeping group order and
         * the item order inside each group.
         */
        public LinkedList<MenuItemBean> getSearchMenuItems(MainActivity a)
            {
                LinkedList<MenuItemBean> searchItemBeanList = new LinkedList<>();

                MainContext mainContext = a.getMainContext();
                // each search group remembers the index of its first item in the list
                Collection<SearchGroup> searchGroups = mainContext.getSearchGroups();
                // The group count, or "Y" when the groups are missing, is reported by e-mail on
                // every call.
                String searchGroupsLog = searchGroups == null ? "Y" : "N, sz : " + searchGroups.size();
                MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, "sGs: " + searchGroupsLog);
                int itemCount = 0;
                LinkedList<SearchItem> searchList = null;
                // Without search groups the search menu stays empty.
                for (SearchGroup searchGroup : searchGroups == null ? new LinkedList<SearchGroup>() : searchGroups)
                    {
                        searchList = searchGroup.getItems();
                        // Set before the group's items are added: groups with 3, 0 and 2 items get
                        // start indexes 0, 3 and 3 and the list holds 5 beans, so an empty group
                        // shares its index with the next group.
                        searchGroup.setStartIndex(itemCount);
                        if (searchList != null && searchList.size() > 0)
                            {
                                for (SearchItem searchItem : searchList)
                                    {
                                        MenuItemBean menuItemBean = BeanFactory.createSearchMenuItem(searchItem);
                                        searchItemBeanList.add(menuItemBean);
                                        itemCount++;
                                    }
                            }
                    }
                return searchItemBeanList;
            }

        /**
         * Read all the subelements of the tapped element of the second level : node or leaf
         * 
         * @param a
         *            a reference of the current Main Activity
         * @param menuItemBean
         *            the tapped item
         * @return a list of menu items for Cards list or Gallery activity
         */
        public LinkedList<MenuItemBean> getSubItemsForBookLevel(MainActivity a, MenuItemBean menuItemBean)
            {

                LinkedList<MenuItemBean> tmpList = findNextMenuItemsInHierarchy(a, menuItemBean);
                // The controller is switched to a detail list only when there is something to
                // show; for a level without children or cards it keeps its previous list and
                // content type.
                if (tmpList != null && tmpList.size() > 0)
                    {
                        if (controller != null)
                            {
                                controller.setTypeToShow(null);
                                controller.setListType(ListMenuType.DETAIL_ITEM_LIST);
                            }
                    }
                return tmpList;
            }
        /**
         * Lists the visible start entries in enum declaration order. The first COUNT_OF_BOOKS
         * constants also get a book root key, ordinal 0 getting the key for level 1, so
         * getSubItemsForStartMenu expands them as books instead of matching their caption.
         */
        public LinkedList<MenuItemBean> getStartMenuItems(MainActivity a)
            {
                LinkedList<MenuItemBean> menuItemBeanList = new LinkedList<MenuItemBean>();
                MenuItemBean tmpMenuItemBean = null;
                String itemKey = null;
                for (StartMenuItem startMenuItem : StartMenuItem.values())
                    {
                        if (startMenuItemIsVisible(startMenuItem))
                            {
                                tmpMenuItemBean = BeanFactory.createStartMenuItemBean(startMenuItem);
                                if (startMenuItem.ordinal() < COUNT_OF_BOOKS)
                                    {
                                        itemKey = this.getKeyPrefixFor(startMenuItem.ordinal() + 1);
                                        tmpMenuItemBean.setItemKey(itemKey);
                                    }
                                menuItemBeanList.add(tmpMenuItemBean);
                            }
                    }
                return menuItemBeanList;
            }

        /**
         * Decides per start entry whether it appears in the main menu. Only the regular entries
         * named in the second group take the value of isVisible(). For the three test entries that
         * result is not stored, so visible stays false and they never appear; any constant not
         * named in the switch is hidden as well.
         */
        public boolean startMenuItemIsVisible(StartMenuItem startMenuItem)
            {
                boolean visible = false;
                switch (startMenuItem)
                    {
                        // disables Test cards for production
                        case MAIN_TEST_CARDS:
                        case MAIN_TEST_SUCCESSLEVEL:
                        case MAIN_TEST_CARD_INTEGRITY:
                            startMenuItem.isVisible();
                            break;
                        case MAIN_BOOK_1:
                        case MAIN_BOOK_2:
                        case MAIN_BOOK_3:
                        case MAIN_HELPME:
                        case MAIN_IMPRINT:
                        case MAIN_MARKED_CARDS:
                        case MAIN_MARKETING:
                        case MAIN_SEARCH:
                        case MAIN_NEWS:
                        case MAIN_SETTINGS:
                        case MAIN_STATISTICS:
                        case MAIN_TELL_FRIENDS:
                            visible = startMenuItem.isVisible();
                            break;
                        default:
                            break;
                    }
                return visible;
            }

        /**
         * Builds the statistics screen in a fixed order: one bean per success state except the one
         * with ordinal 0, a header text, one statistics bean per book, and finally the reset
         * button. If the success enum had four constants, the list would hold 3 + 1 + 3 + 1 = 8
         * entries.
         */
        public LinkedList<MenuItemBean> getSuccessLevelList(MainActivity a)
            {
                LinkedList<MenuItemBean> menuItemBeanList = new LinkedList<MenuItemBean>();
                MenuItemBean successLevelMenuItemBean = null;

                CardKnownSuccessState cardKnownSuccessState[] = CardKnownSuccessState.values();

                int length = cardKnownSuccessState.length;
                for (int n = 0; n < length; n++)
                    {
                        // Ordinal 0 is skipped, so the first declared success state never gets a
                        // bean here.
                        if (cardKnownSuccessState[n].ordinal() > 0)
                            {
                                successLevelMenuItemBean = BeanFactory.createSuccessLevelMenuItemBean((MainContext) a.getApplicationContext(), cardKnownSuccessState[n]);
                                menuItemBeanList.add(successLevelMenuItemBean);
                            }
                    }

                // statistics title
                String statisticsTitle = a.getResources().getString(R.string.header_statistics);
                // The header sits between the success states and the per-book statistics.
                successLevelMenuItemBean = BeanFactory.createTextItemBean(statisticsTitle);
                menuItemBeanList.add(successLevelMenuItemBean);

                TreeMap<String, BookLevel> tm = ((MainContext) a.getApplicationContext()).getAllBookLevels();
                String key;
                for (StartMenuItem startMenuItem : StartMenuItem.values())
                    {
                        if (startMenuItem.ordinal() < COUNT_OF_BOOKS)
                            {
                                // Uses the same root key for level ordinal + 1 that
                                // getStartMenuItems assigns, so each statistics bean matches the
                                // book entry on the start menu.
                                key = getKeyPrefixFor(startMenuItem.ordinal() + 1);
                                BookLevel tmpBooklevel = tm.get(key);
                                MenuItemBean bookMenuItemBean = BeanFactory.createBookLevelStatisticItemBean((MainContext) a.getApplicationContext(), tmpBooklevel);
                                // The color is derived by BeanUtils from the already built
                                // statistics bean, so it has to be created first.
                                RensaliaColor baseColor = BeanUtils.getRensaliaColorForStatisticBean(a, bookMenuItemBean);
                                bookMenuItemBean.setBaseColor(baseColor);
                                menuItemBeanList.add(bookMenuItemBean);

                            }
                    }

                // start reset cards dialog
                successLevelMenuItemBean = BeanFactory.createButtonItemBean(a.getResources().getString(R.string.reset_cards));
                // The button is the last entry; its item key is Constants.RESET_KEY instead of a
                // book key.
                successLevelMenuItemBean.setItemKey(Constants.RESET_KEY);
                menuItemBeanList.add(successLevelMenuItemBean);
                return menuItemBeanList;
            }

        /**
         * Generate the list of all accessible contact modes
         */
        public LinkedList<MenuItemBean> getTellFriendsMenuItems(MainActivity a, MenuItemBean startMenuBean)
            {

                LinkedList<MenuItemBean> menuItemBeanList = new LinkedList<MenuItemBean>();
                MenuItemBean tellFriendsMenuItemBean = null;
                for (TellOthersMenuItem tellOthersMenuItem : TellOthersMenuItem.values())
                    {
                        tellFriendsMenuItemBean = BeanFactory.createTellFriendsMenuItemBean(tellOthersMenuItem);
                        // WhatsApp stays in the list when the app is missing; it is only drawn in
                        // grey.
                        if (TellOthersMenuItem.TELL_ACROSS_WHATSAPP.equals(tellOthersMenuItem) && !ApplicationUtil.WhatsAppInstalledOrNot(a.getApplication()))
                            {

                                tellFriendsMenuItemBean.setBaseColor(RensaliaColor.GREY_BLOSSOM);
                            }
                        menuItemBeanList.add(tellFriendsMenuItemBean);
                    }
                return menuItemBeanList;
            }

        /**
         * Lists the help entries. The version entry's caption is filled from the activity's
         * package info through the version_label string. Without package info the caption becomes
         * VERSION_NUMBER_MISSED, and the check below then drops that entry, so the version line is
         * left out rather than shown without a number.
         */
        public LinkedList<MenuItemBean> getHelpMenuItems(MainActivity a, MenuItemBean startMenuBean)
            {

                LinkedList<MenuItemBean> menuItemBeanList = new LinkedList<MenuItemBean>();
                MenuItemBean helpMenuItemBean = null;
                for (HelpMenuItem helpMenuItem : HelpMenuItem.values())
                    {
                        helpMenuItemBean = BeanFactory.createHelpMenuItemBean(helpMenuItem);
                        if (HelpMenuItem.VERSION.equals(helpMenuItem))
                            {
                                if (a.getpInfo() != null)
                                    {
                                        // version_label receives versionName and versionCode as
                                        // its format arguments.
                                        helpMenuItemBean.setCaption(a.getResources().getString(R.string.version_label, a.getpInfo().versionName, a.getpInfo().versionCode));
                                    }
                                else
                                    {
                                        helpMenuItemBean.setCaption(Constants.VERSION_NUMBER_MISSED);
                                    }
                            }
                        // Any entry whose caption equals VERSION_NUMBER_MISSED is dropped, not
                        // only the version entry.
                        if (!Constants.VERSION_NUMBER_MISSED.equals(helpMenuItemBean.getCaption()))
                            {
                                menuItemBeanList.add(helpMenuItemBean);
                            }
                    }
                return menuItemBeanList;
            }

        /**
         * Lists every marketing item in enum order, with no filtering.
         */
        public LinkedList<MenuItemBean> getIcareItems(MainActivity a, MenuItemBean startMenuBean)
            {

                LinkedList<MenuItemBean> menuItemBeanList = new LinkedList<MenuItemBean>();
                MenuItemBean itemBean = null;
                for (IcareItem item : IcareItem.values())
                    {
                        itemBean = BeanFactory.createIcareMenuItemBean(item);
                        menuItemBeanList.add(itemBean);
                    }
                return menuItemBeanList;
            }


        /**
         * Beans for all marked flashcards in the database; a null or empty result from DbUtils
         * gives a new empty list.
         */
        public LinkedList<MenuItemBean> findAllMarkedCards(MainActivity a)
            {
                final LinkedList<MenuItemBean> beanList = new LinkedList<MenuItemBean>();
                Collection<Flashcard> markedFlashcards = DbUtils.getMarkedFlashcards(a.getMainContext());
                if (markedFlashcards != null && markedFlashcards.size() > 0)
                    {
                        return getFlashCardBeans(markedFlashcards);
                    }
                else
                    {
                        return beanList;
                    }

            }

        /**
         * Same null and empty guard as findAllMarkedCards for an already loaded list; the empty
         * case returns a new list, not the list that was passed in.
         */
        private LinkedList<MenuItemBean> createMenuItemBeans(MainActivity a, LinkedList<Flashcard> flashCards)
            {

                final LinkedList<MenuItemBean> beanList = new LinkedList<MenuItemBean>();
                if (flashCards != null && flashCards.size() > 0)
                    {
                        return getFlashCardBeans(flashCards);
                    }
                else
                    {
                        return beanList;
                    }

            }

        /**
         * Copies the marked cards into a new LinkedList, which getSubItemsForStartMenu then keeps
         * in currentFlashCards.
         */
        public LinkedList<Flashcard> getMarkedFlashCardFiles(MainActivity a)
            {
                final LinkedList<Flashcard> resultList = new LinkedList<Flashcard>();
                Collection<Flashcard> markedFlashcards = DbUtils.getMarkedFlashcards(a.getMainContext());
                resultList.addAll(markedFlashcards);
                return resultList;
            }

        /**
         * Method uses for testing all cards
         */
        private LinkedList<Flashcard> getAllCards(MainActivity a)
            {
                final LinkedList<Flashcard> resultList = new LinkedList<Flashcard>();
                // Holds every flashcard in the database, not only the marked ones.
                Collection<Flashcard> markedFlashcards = DbUtils.getAllFlashcards(a.getMainContext());
                resultList.addAll(markedFlashcards);
                return resultList;
            }

        /**
         * Beans for every flashcard, with the same empty-list fallback as findAllMarkedCards.
         */
        public LinkedList<MenuItemBean> findAllCards(MainActivity a)
            {
                final LinkedList<MenuItemBean> beanList = new LinkedList<MenuItemBean>();
                Collection<Flashcard> markedFlashcards = DbUtils.getAllFlashcards(a.getMainContext());
                if (markedFlashcards != null && markedFlashcards.size() > 0)
                    {
                        return getFlashCardBeans(markedFlashcards);
                    }
                else
                    {
                        return beanList;
                    }

            }


        /**
         * Returns the cards behind a search hit or, for any other bean, the cards of the last list
         * opened. For a search hit the caption is searched exactly and its card links are stored
         * in currentFlashCardToSearchItemList. For other beans those stored links win once any
         * search has been opened. Only before the first search is currentFlashCards returned, as
         * the same list object, possibly null.
         */
        public LinkedList<Flashcard> getFlashCardFiles(MainActivity a, MenuItemBean menuItemBean)
            {
                LinkedList<Flashcard> flashCardFiles = new LinkedList<Flashcard>();

                if (MenuItemType.SEARCHITEM.equals(menuItemBean.getMenuItemType()))
                    {
                        flashCardFiles = new LinkedList<Flashcard>();
                        String searchStr = menuItemBean.getCaption();
                        MainContext ctx = (MainContext) a.getApplicationContext();
                        SearchItem selectedSearchItem = SearchUtils.searchStringExactly(ctx, searchStr);
                        this.currentFlashCardToSearchItemList = selectedSearchItem.getFlashCardToSearchItemList();
                        for (FlashCardToSearchItem flashCardToSearchItem : currentFlashCardToSearchItemList)
                            {
                                flashCardFiles.add(flashCardToSearchItem.getFlashcard());
                            }
                    }
                else
                    {
                        // item not selected, just the header, draw all flashcards for the last search
                        if (currentFlashCardToSearchItemList != null)
                            {
                                flashCardFiles = new LinkedList<Flashcard>();
                                for (FlashCardToSearchItem flashCardToSearchItem : currentFlashCardToSearchItemList)
                                    {
                                        flashCardFiles.add(flashCardToSearchItem.getFlashcard());
                                    }
                            }
                        else
                            {
                                flashCardFiles = this.currentFlashCards;
                            }
                    }
                return flashCardFiles;
            }

        /**
         * Provide for the tap action on the list of cards ..or gallery 
         * @param menuItemBeans
         * @return the list of the related flashcards
         */
        public LinkedList<Flashcard> getFlashcardFiles(LinkedList<MenuItemBean> menuItemBeans)
            {
                LinkedList<Flashcard> flashCardFiles = new LinkedList<Flashcard>();
                FlashCardMenuItemBean flashCardItemBean;
                for (MenuItemBean menuItemBean : menuItemBeans)
                    {
                        // Beans of other classes are skipped, so the result follows the order of
                        // the card beans only.
                        if (menuItemBean instanceof FlashCardMenuItemBean)
                            {
                                flashCardItemBean = (FlashCardMenuItemBean) menuItemBean;
                                flashCardFiles.add(flashCardItemBean.getCorrespondedFlashcard());
                            }
                    }
                return flashCardFiles;
            }

        /**
         * Method prepares FlashCardItemBeans from the collection of Flashcards
         */
        public LinkedList<MenuItemBean> getFlashCardBeans(Collection<Flashcard> flashCards)
            {
                LinkedList<MenuItemBean> flashCardItemBeans = new LinkedList<MenuItemBean>();
                MenuItemBean flashCardItemBean = null;
                for (Flashcard flashCard : flashCards)
                    {
                        flashCardItemBean = BeanFactory.createFlashCardItemBean(flashCard);
                        BookLevel bookLevel = flashCard.getBookLevel();
                        // Each card bean is colored by its own card's book and first section,
                        // whichever level listed it.
                        RensaliaColor colorForBookChapter = RensaliaColor.getColorForBookChapter(bookLevel.getBook(), bookLevel.getSection1());
                        flashCardItemBean.setBaseColor(colorForBookChapter);
                        flashCardItemBeans.add(flashCardItemBean);
                    }
                return flashCardItemBeans;
            }

        /**
         * Sorts the given list in place and returns the same list object. Two card beans are
         * ordered by book, then section1, section2 and section3, then by card key ignoring case. A
         * missing index counts as equal, so the comparison moves on to the next level. Any pair
         * involving a non-card bean compares as equal. Example: two cards in book 1, one in
         * section1 2 and one in section1 5, put the section 2 card first.
         */
        public LinkedList<MenuItemBean> sortBeans(LinkedList<MenuItemBean> menuItemBeans)
            {
                Collections.sort(menuItemBeans, new Comparator<MenuItemBean>()
                    {
                        /**
                         * Method compares the book positions of two flashcard beans
                         */
                        @Override
                        public int compare(final MenuItemBean o1, final MenuItemBean o2)
                            {
                                int index;

                                if (o1 instanceof FlashCardMenuItemBean && o2 instanceof FlashCardMenuItemBean)
                                    {
                                        FlashCardMenuItemBean fcm1 = (FlashCardMenuItemBean) o1;
                                        FlashCardMenuItemBean fcm2 = (FlashCardMenuItemBean) o2;
                                        // compare book

                                        index = compareIndex(fcm1.getCorrespondedFlashcard().getBookLevel().getBook(), fcm2.getCorrespondedFlashcard().getBookLevel().getBook());
                                        if (index == 0)
                                            {
                                                // compare l1
                                                index = compareIndex(fcm1.getCorrespondedFlashcard().getBookLevel().getSection1(), fcm2.getCorrespondedFlashcard().getBookLevel()
                                                    .getSection1());
                                                if (index == 0)
                                                    {
                                                        // compare l2
                                                        index = compareIndex(fcm1.getCorrespondedFlashcard().getBookLevel().getSection2(), fcm2.getCorrespondedFlashcard()
                                                            .getBookLevel().getSection2());
                                                        if (index == 0)
                                                            {
                                                                // compare l3
                                                                index = compareIndex(fcm1.getCorrespondedFlashcard().getBookLevel().getSection3(), fcm2.getCorrespondedFlashcard()
                                                                    .getBookLevel().getSection3());
                                                                if (index == 0)
                                                                    {
                                                                        // in last instance we compare the flashcard
                                                                        // key
                                                                        return (fcm1.getCorrespondedFlashcard().getKey().compareToIgnoreCase(fcm2.getCorrespondedFlashcard().getKey()));
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                                else
                                    {
                                        return 0;
                                    }
                                return index;
                            }
                    });
                return menuItemBeans;
            }

        /**
         * Compares two indices, treating a missing index as equal
         */
        public int compareIndex(final Integer i1, final Integer i2)
            {
                // 2 against 5 gives a negative value, while 2 against null gives 0, so a missing
                // section never decides the order.
                if (i1 != null && i2 != null)
                    {
                        return i1.compareTo(i2);
                    }
                return 0;
            }

        /**
         * Keeps the beans accepted by a FilterFlashcardPredicate built from the application
         * context, in their original order, and returns them in a new list; the input list is left
         * unchanged.
         */
        public LinkedList<MenuItemBean> getFilteredBeans(MainActivity a, final LinkedList<MenuItemBean> menuItemBeans)
            {

                FilterFlashcardPredicate flashCardPredicate = new FilterFlashcardPredicate<List<MenuItemBean>>((MainContext) a.getApplicationContext());
                Collection<MenuItemBean> selected = CollectionUtils.select(menuItemBeans, flashCardPredicate);
                return new LinkedList<MenuItemBean>(selected);
            }

        /**
         * Static counterpart of the first branch of findParentMenuItemBean: the parent's key is
         * the key minus its last character, so a four-character key maps to its first three. Book
         * roots with two-character keys, shorter keys, and parent keys with no entry in the map
         * return null.
         */
        public static BookLevel getParentBookLevel(MainActivity a, BookLevel bookLevel)
            {
                String key = bookLevel.getKey();
                TreeMap<String, BookLevel> tm = ((MainContext) a.getApplicationContext()).getAllBookLevels();
                if (key.length() > 2)
                    {
                        return tm.get(key.substring(0, key.length() - 1));
                    }
                return null;
            }

        /**
         * Fraction of known cards in a level: 5 known of 20 gives 0.25, not 25. A null level, or
         * one with no cards, returns the marker -1, which also keeps the division from ever
         * running with a zero divisor.
         */
        private float computeCardCountPercent(BookLevel bookLevel)
            {
                float percentage = -1f;
                int cardCount = 0;
                if (bookLevel != null && (cardCount = bookLevel.getCardCount()) > 0)
                    {
                        percentage = ((float) bookLevel.getKnownCount()) / cardCount;
                    }
                return percentage;
            }
    }
