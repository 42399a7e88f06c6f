package com.rensalia.pflegepro.fragment.menu.list;

import com.rensalia.pflegepro.fragment.menu.IMenu;

/**
 * Defines the additional methods of a list menu.
 */
public interface IListMenu extends IMenu {

    /**
     * Each color is drawn as one ring. Later colors are shifted further left and painted over
     * earlier ones.
     */
    public void setBackgroundRingColors(int... colors);

}
