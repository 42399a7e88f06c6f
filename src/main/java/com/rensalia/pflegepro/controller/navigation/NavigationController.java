package com.rensalia.pflegepro.controller.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.bean.StartMenuItemBean;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.ContentType;
import com.rensalia.pflegepro.enums.FilterSetting;
import com.rensalia.pflegepro.enums.HelpMenuItem;
import com.rensalia.pflegepro.enums.IcareItem;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.enums.TellOthersMenuItem;
import com.rensalia.pflegepro.enums.UriTargets;
import com.rensalia.pflegepro.event.ChangeContentEvent;
import com.rensalia.pflegepro.event.ChangeTitleEvent;
import com.rensalia.pflegepro.event.LeaveAppEvent;
import com.rensalia.pflegepro.event.SetMenuEvent;
import com.rensalia.pflegepro.event.ShowAlertDialogEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.Constants;

import java.util.LinkedList;

public class NavigationController implements INavigationController {

	private Context context;
	private MenuItemBean currentBean;
	private MenuItemBean previousBean;
	private MenuItemBean previousBeanBackup;
	private LinkedList<MenuItemBean> currentMenuItemListContent;
	private LinkedList<MenuItemBean> resultList;
	private ListMenuType listType;
	private ContentType typeToShow;
	private MenuNavigator menuNavigator;
	private String EMAIL_TAG = "NV";

	public NavigationController(Context context) {
		this.context = context;
		currentMenuItemListContent = null;
		resultList = null;
		currentBean = null;
		previousBean = null;
		previousBeanBackup = null;
		typeToShow = null;
		// The initial state shows the big item list with no content type and no history.
		listType = ListMenuType.BIG_ITEM_LIST;
		menuNavigator = new MenuNavigator(this);
	}
	
	/**
	 * Creates the start menu item bean.
	 */
	public void createStartMenuItemBean() {
		// Clearing the previous bean leaves no earlier page to go back to from the start menu.
		if (previousBean != null) previousBean = null;
		currentBean = BeanFactory.createStartBean();
		// context must be a MainActivity, because it is cast to one throughout this class.
		currentMenuItemListContent = menuNavigator.getSubItemsFor((MainActivity) context, currentBean);
		fireMenuEvent(currentBean);
	}
	
	/**
	 * Is the start menu already shown?
	 * 
	 */
	public boolean isStartMenuAlreadyShown() {
		// A current bean with no menu item type counts as the start menu.
		if (currentBean != null && currentBean.getMenuItemType() == null) return true;
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContentType getTypeToShow() {
		return typeToShow;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTypeToShow(ContentType typeToShow) {
		this.typeToShow = typeToShow;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListMenuType getListType() {
		return listType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setListType(ListMenuType listType) {
		this.listType = listType;
	}
	
	public MenuItemBean getCurrentBean() {
		return currentBean;
	}
	
	public void setCurrentBean(MenuItemBean currentBean) {
		this.currentBean = currentBean;
	}
	
	public MenuItemBean getPreviousBean() {
		return previousBean;
	}

	public void handleMenuItemClick(MenuItemBean menuItemBean) {
		// Beans with no menu item type do nothing. Button items act only when they carry the reset
		// key.
		if (menuItemBean.getMenuItemType() != null && !MenuItemType.BUTTONITEM.equals(menuItemBean.getMenuItemType())) {
			if (menuItemBean instanceof StartMenuItemBean && MenuItemType.STARTMENUITEM.equals(menuItemBean.getMenuItemType()) &&
					StartMenuItem.MAIN_TEST_SUCCESSLEVEL.equals(((StartMenuItemBean) menuItemBean).getStartMenuItemType())) {
				showDebugDialog();
			} else {
				fireEventForBean(menuItemBean, false);
			}
		} else if (menuItemBean.getMenuItemType() != null && MenuItemType.BUTTONITEM.equals(menuItemBean.getMenuItemType()) && 
				Constants.RESET_KEY.equals(menuItemBean.getItemKey())) {
			resetCards();
		}
	}
	
	/**
	 * Resets the cards in the app.
	 */
	private void resetCards () {
		ShowAlertDialogEvent event = new ShowAlertDialogEvent(R.string.reset_dialog_ok, R.string.reset_dialog_cancel,
																R.string.reset_dialog_title, R.string.reset_dialog_message);
    	ApplicationUtil.getEventBus(((MainActivity) context).getApplication()).post(event);
	}
	
	/**
	 * Shows dialog for debug purpose.
	 */
	private void showDebugDialog () {
		ShowAlertDialogEvent event = new ShowAlertDialogEvent(0, 0, 0, 0);
    	ApplicationUtil.getEventBus(((MainActivity) context).getApplication()).post(event);
	}
	
	/**
	 * Fires a LeaveAppEven in case of a tellOthers item or a Icare item.
	 * 
	 * @param bean
	 */
	
	private void fireLeaveAppEvent(MenuItemBean bean) {
		// This is the fallback when the caption matches neither enum. A tell-others match wins
		// over an icare match.
		UriTargets uri = UriTargets.ICARE_SITE;
		TellOthersMenuItem tellBean = TellOthersMenuItem.findByTitle(bean.getCaption());
		IcareItem icareBean = IcareItem.findByTitle(bean.getCaption());
		if (tellBean != null) {
			uri = tellBean.getUri();
		} else if (icareBean != null){
			uri = icareBean.getUri();
		}
		
		LeaveAppEvent event = new LeaveAppEvent((MainActivity) context, uri);
		ApplicationUtil.getEventBus(((MainActivity) context).getApplication()).post(event);
	}
	
	/**
	 * Invoke event based on current bean and navigate via menu items.
	 * 
	 * @param menuItemBean
	 * @param navigateBackwards
	 */
	private void fireEventForBean(MenuItemBean menuItemBean, boolean navigateBackwards) {
		// determine sub items or content type for the bean
		handleBeanClickForMenuType(menuItemBean);

		if (listType != null) {
			// handle menu list type
			if(!navigateBackwards) {
				
				switchBeans(menuItemBean);
				
				// Opening any start-menu item clears the last search term. Going back does not
				// clear it.
				if (StartMenuItem.getByTitle(menuItemBean.getCaption()) != null) {
					((MainActivity) context).getMainContext().setLastSearchTerm(null);
					
				}
			}
			
			MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, "BKN " + navigateBackwards + " && mtB:" + menuItemBean.toString());
			fireMenuEvent(menuItemBean);

		} else if (typeToShow != null) {
			// handle content type
			if(!navigateBackwards && !ContentType.PREFERENCES.equals(typeToShow)) {
				switchBeans(menuItemBean);
			}
			
			// Building the bundle can change typeToShow to HTML for help and icare items, so the
			// event below must read typeToShow after this call.
			Bundle extras = createBundleForBean((MainActivity) context, menuItemBean);
			
			// Preferences are shown even with an empty bundle. Any other content with an empty
			// bundle posts nothing, for example a flashcard gallery whose result list is empty.
			if (ContentType.PREFERENCES.equals(typeToShow) || !extras.isEmpty()) {
				ChangeContentEvent event = new ChangeContentEvent((MainActivity) context, extras, typeToShow);
				ApplicationUtil.getEventBus(((MainActivity) context).getApplication()).post(event);
			} 
		} else {
			// neither list nor content: leave the app
			fireLeaveAppEvent(menuItemBean);
		}
	}
	
	/**
	 * Handles the click on a menu item of the current list.
	 * 
	 * @param menuItemBean
	 */
	public void handleBeanClickForMenuType(MenuItemBean menuItemBean) {
		MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, "CBn : "+ menuItemBean);
		if (MenuItemType.BOOKLEVEL.equals(menuItemBean.getMenuItemType()) || MenuItemType.FLASHCARD.equals(menuItemBean.getMenuItemType())) {
			if (MenuItemType.FLASHCARD.equals(menuItemBean.getMenuItemType())) {
				
				setTypeToShow(ContentType.FLASHCARDGALLERY);
				setListType(null);
			
			} else {
				currentMenuItemListContent = menuNavigator.getSubItemsForBookLevel((MainActivity) context, menuItemBean);
			}
		} else {
			currentMenuItemListContent = menuNavigator.getSubItemsFor((MainActivity) context, menuItemBean);
		}
	}
	
	/**
	 * @param menuItemBean
	 *            Fires a MenuEvent.
	 */
	private void fireMenuEvent(MenuItemBean menuItemBean) {
		// resultList is the unfiltered list unless a filter applies and a filter setting other
		// than none is active. The flashcard gallery later indexes into this list, not the
		// unfiltered one.
		resultList = currentMenuItemListContent;
		if (isListMenuWithFilter() && !FilterSetting.FILTERSETTINGS_NONE.equals(((MainActivity) context).getMainContext().getFilterSetting())) {
			setFilter();
		}
		SetMenuEvent event = new SetMenuEvent((MainActivity) context, listType, menuItemBean, resultList);
        ApplicationUtil.getEventBus(((MainActivity) context).getApplication()).post(event);
	}
	
	/**
	 * Fires a ChangeTitleEvent. Sets the name on title bar.
	 */
	private void fireTitleEvent() {
		// currentBean must be non-null here. onZoomIn checks for this. A start item without a
		// title image gives 0.
		if (currentBean instanceof StartMenuItemBean) {
            ChangeTitleEvent event = new ChangeTitleEvent(((StartMenuItemBean) currentBean).getStartMenuItemType().getTitleImage() != null ?
            									((StartMenuItemBean)currentBean).getStartMenuItemType().getTitleImage()
            										: 0);
            ((MainActivity) context).onChangeTitleEvent(event);
		} else if (Constants.TITLE_START.equals(currentBean.getCaption())) {
				ChangeTitleEvent event = new ChangeTitleEvent(R.drawable.title_main);
				((MainActivity) context).onChangeTitleEvent(event);
		} else if (MenuItemType.BOOKLEVEL.equals(currentBean.getMenuItemType())) {
			// Any book level other than 2 or 3 uses the first book image. For example, 5 shows
			// title_book_1.
			Integer bookLevel = currentBean.getTitleKey();
			if (bookLevel != null) {
				int imageRessource = R.drawable.title_book_1;
				if (bookLevel.intValue() == 2 ) {
					imageRessource = R.drawable.title_book_2; 
	            } else if (bookLevel.intValue() == 3 ) {
	            	imageRessource = R.drawable.title_book_3; 
		        } 
				ChangeTitleEvent event = new ChangeTitleEvent(imageRessource);
				((MainActivity) context).onChangeTitleEvent(event);
			} else {
				clearTitle();
			}
		} else if (MenuItemType.SEARCHITEM.equals(currentBean.getMenuItemType())) {
			ChangeTitleEvent event = new ChangeTitleEvent(R.drawable.title_suchen);
			((MainActivity) context).onChangeTitleEvent(event);
		} else {
			clearTitle();
		}
	}
	/**
	 * Sets the title of the app to no title.
	 */
	private void clearTitle() {
		ChangeTitleEvent event = new ChangeTitleEvent(0);
	    ((MainActivity) context).onChangeTitleEvent(event);
	}
	
	/**
	 * Sets the configuration of the glass container widgets (show/hide filter and show/hide "no items found text").
	 * Works for both, zooming in and zooming out.
	 * 
	 * @param zoomOut
	 * @param isFiltered
	 */
	public void setGlassContainerWidgets(boolean zoomOut, boolean isFiltered) {
		// When listType is null, content is shown rather than a list, so zooming out only hides a
		// filter that is visible.
		if (zoomOut && listType == null) {
			if (isFiltered) {
				((MainActivity) context).handleFilterMenuEvent(View.GONE);
			}
		} else if (listType != null) {
			boolean listWithFilter = isListMenuWithFilter();
			if (!zoomOut) {
				if (listWithFilter) {
					if (!isFiltered) {
						((MainActivity) context).handleFilterMenuEvent(View.VISIBLE);
					}
					// The "no items" message is shown both for a null list and for an empty one.
					if (resultList == null || resultList.size() == 0) {
						throwNoItemsEvent();
					}
				} else if (resultList == null || resultList.size() == 0) {
					throwNoItemsEvent();
				}
			} else if (zoomOut && !listWithFilter) {
				if (isFiltered) {
					((MainActivity) context).handleFilterMenuEvent(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Handles calls while app zoomes out.
	 * 
	 * @param isFiltered
	 */
	public void onZoomOut(boolean isFiltered) {
		clearTitle();
		setGlassContainerWidgets(true, isFiltered);
	}

	/**
	 * Handles calls while app zoomes in.
	 * 
	 * @param isFiltered
	 */
	public void onZoomIn(boolean isFiltered) {
		if (currentBean != null) {
			fireTitleEvent();
		} else {
			clearTitle();
		}
		setGlassContainerWidgets(false, isFiltered);
	}
	
	/**
	 * Displays a TextView with the message: no items.
	 */
	public void throwNoItemsEvent() {
		String message = ((MainActivity) context).getResources().getString(R.string.label_no_items);
		((MainActivity) context).setMessageBox(View.VISIBLE, message);
	}

	/**
	 * Does the filtering of the current list.
	 * 
	 */
	public void setFilter() {
		resultList = menuNavigator.getFilteredBeans((MainActivity) context, currentMenuItemListContent);
	}
	
	/**
	 * @return true if list can be filtered
	 */
	public boolean isListMenuWithFilter() {
		// With no current bean, on a book level, on a search item, or on any bean with an item
		// key, the list counts as filterable.
		if (currentBean == null || MenuItemType.BOOKLEVEL.equals(currentBean.getMenuItemType()) || 
				MenuItemType.SEARCHITEM.equals(currentBean.getMenuItemType()) || 
				currentBean.getItemKey() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Creates the correct bundle for the corresponding type of the chosen element.
	 * 
	 * @param context
	 * @param menuItemBean
	 * @return the appropriate bundle.
	 */
	private Bundle createBundleForBean(MainActivity context, MenuItemBean menuItemBean) {
		Bundle extras = new Bundle();
		// typeToShow must be non-null here. The only caller checks this before calling. Any type
		// not listed gives an empty bundle.
		switch(typeToShow) {
			case GALLERY: 
				// help or icare items
				extras = createBundle(context, menuItemBean);
				break;
			case FLASHCARDGALLERY: extras = createBundleForFlashCardGallery(context, menuItemBean);
				break;
			case HTML: extras = createBundleForImprint(context);
				break;
			case URL: extras = createBundleForURLFragment(context);
				break;
			default:
				break;
		}
		return extras;
	}
	
	/**
	 * Creates the bundle if a icare help or icare item is clicked.
	 * 
	 * @param context
	 * @param menuItemBean
	 * @return the bundle.
	 */
	private Bundle createBundle(MainActivity context, MenuItemBean menuItemBean) {
		Bundle extras = new Bundle();
		HelpMenuItem helpItem = HelpMenuItem.findByTitle(menuItemBean.getCaption());
		IcareItem icareBean = IcareItem.findByTitle(menuItemBean.getCaption());
		if (helpItem != null) {
			extras = createHelpBundle(context, helpItem);
		} else if (icareBean != null) {
			extras = createIcareBundle(context, icareBean);
		}
		return extras;
	}
	
	/**
	 * Creates a bundle for the ic-help.
	 * 
	 * @param context
	 * @param helpItem
	 * @return the bundle with the right params.
	 */
	private Bundle createHelpBundle(MainActivity context, HelpMenuItem helpItem) {
		Bundle extras = new Bundle();
		if (!HelpMenuItem.FEEDBACK.equals(helpItem)) {
			extras.putInt(BundleSaveKeys.LIST_START_INDEX.getValue(), 0);
			extras.putSerializable(BundleSaveKeys.CONTENT_LIST.getValue(), helpItem.getContent());
		} else {
			// Feedback is switched to HTML content, which overrides the gallery type chosen for
			// help items.
			typeToShow = ContentType.HTML;
			final String uri = Constants.ASSETS_HELP_PATH.concat("/Feedback");
			extras.putSerializable(BundleSaveKeys.RAW_RESOURCE.getValue(), uri);
			extras.putBoolean(BundleSaveKeys.FLAG.getValue(), true);
		}
		return extras;
	}

	/**
	 * Creates the bundle for the icare-list.
	 * 
	 * @param context
	 * @param icareBean
	 * @return the bundle.
	 */
	private Bundle createIcareBundle(MainActivity context, IcareItem icareBean) {
		Bundle extras = new Bundle();
		if (IcareItem.ABOUT_ICARE.equals(icareBean)) {
			extras.putInt(BundleSaveKeys.LIST_START_INDEX.getValue(), 0);
			extras.putSerializable(BundleSaveKeys.CONTENT_LIST.getValue(), icareBean.getContent());
		} else {
			// Every icare item except the about item is shown as HTML. Both branches below give
			// the same asset path.
			typeToShow = ContentType.HTML;
			String uri = "";
			if (IcareItem.ICARE_ONLINE.equals(icareBean)) {
				uri = Constants.ASSETS_HELP_PATH.concat("/Feedback");
			} else {
				uri = Constants.ASSETS_HELP_PATH.concat("/Feedback");
			}
			extras.putSerializable(BundleSaveKeys.RAW_RESOURCE.getValue(), uri);
		}
			
		return extras;
	}
	
	/**
	 * Creates a bundle for the imprint.
	 * 
	 * @param context
	 * @return the bundle with the right params.
	 */
	private Bundle createBundleForImprint(MainActivity context) {
		Bundle extras = new Bundle();
		final String uri = Constants.ASSETS_IMPRINT_PATH.concat("/Imprint");
		extras.putSerializable(BundleSaveKeys.RAW_RESOURCE.getValue(), uri);
		extras.putBoolean(BundleSaveKeys.FLAG.getValue(), false);
		return extras;
	}
	
	/**
	 * Creates a bundle for push message.
	 * 
	 * @param context
	 * @return the bundle with the right params.
	 */
	private Bundle createBundleForURLFragment(MainActivity context) {
		Bundle extras = new Bundle();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The value is null when no URL was stored. The key is still put, so the bundle is not
		// empty and the content event is posted.
		extras.putString(BundleSaveKeys.PUSHED_URL.getValue(), prefs.getString(BundleSaveKeys.PUSHED_URL.getValue(), null));
		return extras;
	}
	
	private Bundle createBundleForFlashCardGallery(MainActivity context, MenuItemBean menuItemBean) {
		Bundle extras = new Bundle();
		if (resultList != null && resultList.size() > 0) {
			// The index is taken among the cards of resultList, which may be filtered. A key found
			// as third card there gives 2, even if it sits elsewhere in the unfiltered list.
			extras.putInt(BundleSaveKeys.LIST_START_INDEX.getValue(), getStartIndex(resultList, menuItemBean));
			extras.putString(BundleSaveKeys.COLOR_PARAM.getValue(), menuItemBean.getBaseColor().name());
		    extras.putSerializable(BundleSaveKeys.CONTENT_LIST.getValue(), menuNavigator.getFlashcardFiles(resultList));
		}
		return extras;
	}
	
	/**
	 * Find the correct start index for the corresponding menu item.
	 * 
	 * @param resultList
	 * @param menuItemBean
	 * @return the start index.
	 */
	private int getStartIndex(LinkedList<MenuItemBean> resultList, MenuItemBean menuItemBean) {
		int i = 0;
		for (MenuItemBean item : resultList) {
			// Every item in the list needs a non-null item key. If the clicked key is not found,
			// the gallery starts at 0. Only card beans are counted, as the gallery holds only the
			// cards of the list.
			if (item.getItemKey().equals(menuItemBean.getItemKey())) {
				return i;
			}
			if (MenuItemType.FLASHCARD.equals(item.getMenuItemType())) {
				i++;
			}
		}
		return 0;
	}
	
	/**
	 * Only one level of history is kept. Opening the news page also saves the older previous bean,
	 * so going back from news can restore it.
	 */
	public void switchBeans(MenuItemBean newBean) {
		if(currentBean != null) {
		
			// handle news page
			if(newBean.getCaption().equals(Constants.TITLE_NEWS)) {
				previousBeanBackup = previousBean;
			}
			
			previousBean = currentBean;
		}
		currentBean = newBean;
	}
	
	/**
	 * Both current and previous bean must be set, or the caption comparison fails. When they share
	 * a caption, the news backup replaces the previous bean, so going back does not land on the
	 * page already shown.
	 */
	public void navigateBack() {
		if(currentBean.getCaption().equals(previousBean.getCaption())) {
			if (previousBeanBackup != null) {
				previousBean = previousBeanBackup;
				previousBeanBackup = null;
			} 
		}
		
		// The order matters: the current bean must be set before its parent is looked up below. A
		// pending news backup takes priority over the parent lookup.
		currentBean = previousBean;
		
		// handle news page
		if (previousBeanBackup != null) {
			previousBean = previousBeanBackup;
			previousBeanBackup = null;
		} else {
			previousBean = menuNavigator.findParentMenuItemBean((MainActivity) context, currentBean);
		}
		
		// Passing true keeps switchBeans from running, so going back does not push the bean it
		// left onto the history.
		fireEventForBean(currentBean, true);
	}
	
	public void recreateCurrentBean() {
		// Passing true renders the current bean again without changing the history.
		fireEventForBean(currentBean, true);
	}

	public LinkedList<MenuItemBean> getCurrentMenuItemListContent() {
		return currentMenuItemListContent;
	}

	public void updateCurrentMenuItemListContent() {
		currentMenuItemListContent = menuNavigator.getSubItemsFor((MainActivity) context, getCurrentBean());
	}

	public LinkedList<MenuItemBean> getFilteredList() {
		return resultList;
	}
}
