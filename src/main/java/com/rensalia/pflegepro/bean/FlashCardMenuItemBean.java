/*
 * A menu item bean that also carries its Flashcard. Equality and hashing stay those of
 * MenuItemBean, so the card plays no part in them, and serializing the bean includes the card.
 */
package com.rensalia.pflegepro.bean;

import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.persistence.Flashcard;

public class FlashCardMenuItemBean extends MenuItemBean {

	private static final long serialVersionUID = 5489138025085625478L;

    private Flashcard flashcard;

	public FlashCardMenuItemBean(MenuItemType menuItemType, Flashcard flashcard){
		super(menuItemType);
        this.flashcard=flashcard;
	}

    public Flashcard getCorrespondedFlashcard(){
        return this.flashcard;
    }

}
