/*
 * Maps each kind of menu item to the view classes for its big and detail layouts, and to two
 * flags: whether it shows progress and whether it is clickable. Every constructor chains into the
 * two-class constructor, which sets clickable to true. The constructors that take flags then
 * overwrite both flags with the values passed in.
 */
package com.rensalia.pflegepro.enums;

import com.rensalia.pflegepro.fragment.menu.item.BlossomItemBigView;
import com.rensalia.pflegepro.fragment.menu.item.BlossomItemDetailView;
import com.rensalia.pflegepro.fragment.menu.item.IconItemDetailView;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemView;

public enum MenuItemType {
	/**
	 * menu item type for know cards list-item
	 */
	FLASHCARD(IconItemDetailView.class),
	
	/**
	 * menu item for level-items on start-menu
	 */
	BOOKLEVEL(BlossomItemBigView.class, BlossomItemDetailView.class, true, true), 
	
	/**
	 * Shows progress but is not clickable, so it is the only type here with that pairing.
	 */
	BOOKLEVELSTATISTICITEM(IconItemDetailView.class, true, false),
	
	SEARCHITEM(IconItemDetailView.class),
	
	SUCCESSLEVEL(IconItemDetailView.class, false, false),
	
	STARTMENUITEM(BlossomItemBigView.class, BlossomItemDetailView.class, false, true), 
	
	TEXTITEM(IconItemDetailView.class, false, false),
	
	BUTTONITEM(IconItemDetailView.class, false, true);
	
	private Class<? extends MenuItemView> bigViewItemClazz;
	private Class<? extends MenuItemView> detailViewItemClazz;
	private boolean isClickable;
	/**
	 * Starts as false; only the constructors that take flags change it.
	 */
	private boolean displayProgress = false;

	private MenuItemType(Class<? extends MenuItemView> bigViewItemClazz, Class<? extends MenuItemView> detailViewItemClazz) {
		this.bigViewItemClazz = bigViewItemClazz;
		this.detailViewItemClazz = detailViewItemClazz;
		// So FLASHCARD and SEARCHITEM, built with the one-class constructor, are clickable and
		// show no progress.
		this.isClickable = true;
		
	}
	
	private MenuItemType(Class<? extends MenuItemView> bigViewItemClazz, Class<? extends MenuItemView> detailViewItemClazz, boolean displayProgress, boolean isClickable) {
		// This call must come first, because it sets isClickable to true; the assignments after it
		// then keep the values that were passed in.
		this(bigViewItemClazz, detailViewItemClazz);
		this.displayProgress = displayProgress;
		this.isClickable = isClickable;
	}
	
	/**
	 * Uses the one class for both the big and the detail layout.
	 */
	private MenuItemType(Class<? extends MenuItemView> sameViewItemClazz) {
		this(sameViewItemClazz, sameViewItemClazz);
	}
	
	private MenuItemType(Class<? extends MenuItemView> sameViewItemClazz, boolean displayProgress, boolean isClickable) {
		this(sameViewItemClazz, sameViewItemClazz);
		this.displayProgress = displayProgress;
		this.isClickable = isClickable;
	}


	public Class<? extends MenuItemView> getBigViewItemClazz() {
		return bigViewItemClazz;
	}


	public Class<? extends MenuItemView> getDetailViewItemClazz() {
		return detailViewItemClazz;
	}
	
	public boolean shouldDisplayProgress() {
		return displayProgress;
	}
	
	public boolean isClickable() {
		return isClickable;
	}
	
}
