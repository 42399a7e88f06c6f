/*
 * Defines the three entries of a menu. Each entry pairs a display title and a color with either a
 * list of image asset paths or a UriTargets value, and the other of the two is null. findByTitle
 * maps a title back to its entry.
 */
package com.rensalia.pflegepro.enums;

import com.rensalia.pflegepro.util.Constants;

import java.util.LinkedList;

public enum IcareItem {
	/**
	 * getMarketingScreens runs while the constants are built, so ABOUT_ICARE holds one list of
	 * five paths, created once.
	 */
	ABOUT_ICARE("über I care", RensaliaColor.MENU_ICARE, getMarketingScreens(), null),
	ICARE_ONLINE("I care online", RensaliaColor.MENU_ICARE, null, UriTargets.ICARE_SITE),
	ICARE_SHOP("Webshop", RensaliaColor.MENU_ICARE, null, UriTargets.ICARE_WEBSHOP);
	
	
	private String title;
	private RensaliaColor baseColor;
	private LinkedList<String> content;
	private UriTargets target;
	
	
	private IcareItem(String title, RensaliaColor baseColor, LinkedList<String> content, UriTargets target) {
		this.title = title;
		this.baseColor = baseColor;
		this.content = content;
		this.target = target;
	}
	
	public String getTitle() {
		return this.title;
	}
	

	public RensaliaColor getBaseColor() {
		return baseColor;
	}

	/**
	 * Returns the stored list itself, or null for the two link entries; if a caller changes the
	 * list, every later caller sees the change.
	 */
	public LinkedList<String> getContent() {
		return content;
	}
	
	public UriTargets getUri() {
		return this.target;
	}
	
	/**
	 * Title comparison is exact and case-sensitive; a title with no match returns null, and so
	 * does a null title, because equals(null) is false.
	 */
	public static IcareItem findByTitle(String title) {
		for(IcareItem item : IcareItem.values()) {
			if (item.getTitle().equals(title)) {
				return item;
			}
		}
		return null;
	}
	
	
	/**
	 * Each call builds a new list of five paths under Constants.ASSETS_MARKETING_PATH, in the
	 * order Icare1 to Icare5.
	 */
	public static LinkedList<String> getMarketingScreens() {
		LinkedList<String> toReturn = new LinkedList<String>();
		
		toReturn.add(Constants.ASSETS_MARKETING_PATH+"/Icare1.jpg");
		toReturn.add(Constants.ASSETS_MARKETING_PATH+"/Icare2.jpg");
		toReturn.add(Constants.ASSETS_MARKETING_PATH+"/Icare3.jpg");
		toReturn.add(Constants.ASSETS_MARKETING_PATH+"/Icare4.jpg");
		toReturn.add(Constants.ASSETS_MARKETING_PATH+"/Icare5.jpg");
		
		
		return toReturn;
	}

}
