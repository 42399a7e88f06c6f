/*
 * Abstract MenuItemView base for big-list items that adds only a constructor.
 */
package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;

public abstract class ItemBigView extends MenuItemView {

	public ItemBigView(Context context) {
		super(context);	
	}
}
