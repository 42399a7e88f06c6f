/*
 * Lists the recommendation menu's sharing entries. Each has a display title, the same color
 * MENU_RECOMMEND and a UriTargets value. findByTitle maps a title back to its entry.
 */
package com.rensalia.pflegepro.enums;

public enum TellOthersMenuItem {
	TELL_ON_FACEBOOK("Facebook", RensaliaColor.MENU_RECOMMEND, UriTargets.FACEBOOK),
	TELL_ON_PLAYSTORE("Google Play", RensaliaColor.MENU_RECOMMEND, UriTargets.GOOGLE_PLAYSTORE),
	TELL_BY_MAIL("E-Mail", RensaliaColor.MENU_RECOMMEND, UriTargets.MAIL),
	TELL_ACROSS_WHATSAPP("WhatsApp", RensaliaColor.MENU_RECOMMEND, UriTargets.WHATSAPP);
	
	private String title;
	private RensaliaColor baseColor;
	private UriTargets target;
	

	private TellOthersMenuItem(String title, RensaliaColor baseColor, UriTargets target) {
		this.title = title;
		this.baseColor = baseColor;
		this.target = target;
	}
	
	public String getTitle() {
		return this.title;
	}
	

	public RensaliaColor getBaseColor() {
		return baseColor;
	}
	
	public UriTargets getUri() {
		return this.target;
	}
	
	/**
	 * Title comparison is exact and case-sensitive; a title with no match, or a null title,
	 * returns null.
	 */
	public static TellOthersMenuItem findByTitle(String title) {
		for(TellOthersMenuItem item : TellOthersMenuItem.values()) {
			if (item.getTitle().equals(title)) {
				return item;
			}
		}
		return null;
	}
}
