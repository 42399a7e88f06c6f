/*
 * Names the four layouts a menu list can take; SetMenuEvent carries one of them.
 */
package com.rensalia.pflegepro.enums;

public enum ListMenuType {
	BIG_ITEM_LIST, DETAIL_ITEM_LIST, SEARCH_LIST, LEVEL_ITEM_LIST
}
