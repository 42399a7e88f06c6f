package com.rensalia.pflegepro.controller.navigation;

import com.rensalia.pflegepro.enums.ContentType;
import com.rensalia.pflegepro.enums.ListMenuType;

/**
 * Interface zum setzen bzw. auslesen von Content, der angezeigt bzw ausgelesen werden soll.
 */
public interface INavigationController {

    /**
     * Getter and setter pairs for the content type and list menu type to display.
     */
    ContentType getTypeToShow();

    void setTypeToShow(ContentType type);

    ListMenuType getListType();

    void setListType(ListMenuType type);
}
