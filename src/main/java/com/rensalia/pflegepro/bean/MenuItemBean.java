/*
 * Serializable bean for one menu entry: caption, color, key, progress, menu type, search category
 * and title key. Its identity is menu type plus itemKey, which equals and hashCode both follow.
 * Subclasses add a start-menu tag or a flashcard, and the two is...StartMenuBean checks read the
 * start-menu tag without the caller having to cast.
 */
package com.rensalia.pflegepro.bean;

import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.SearchCategory;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.enums.RensaliaColor;

import java.io.Serializable;

public class MenuItemBean implements Serializable {

    private static final long serialVersionUID = 4244424830062135114L;

    private String caption;
    private RensaliaColor baseColor;
    private String itemKey;
    private float progressOfCardCountInBean;
    private MenuItemType menuItemType;
    private SearchCategory searchCategory;
    private Integer titleKey;

    /**
     * Defaults are the grey color, an empty caption and zero progress; the keys, type and category
     * start null.
     */
    public MenuItemBean() {
        super();
        progressOfCardCountInBean = 0f;
        menuItemType = null;
        baseColor = RensaliaColor.GREY_BLOSSOM;
        caption = "";
        itemKey = null;
        searchCategory = null;
        titleKey = null;
    }

    /**
     * Only the menu type is set here. Caption, baseColor and the other references stay null and
     * progress stays 0, unlike the no-argument constructor.
     */
    public MenuItemBean(MenuItemType menuItemType) {
        this.menuItemType = menuItemType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String captionParam) {
        caption = captionParam;
    }

    public RensaliaColor getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(RensaliaColor baseColorParam) {
        baseColor = baseColorParam;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKeyParam) {
        itemKey = itemKeyParam;
    }

    public float getProgressOfCardCountInBean() {
        return progressOfCardCountInBean;
    }

    public void setProgressOfCardCountInBean(float progressOfCardCountInBeanParam) {
        progressOfCardCountInBean = progressOfCardCountInBeanParam;
    }

    public MenuItemType getMenuItemType() {
        return menuItemType;
    }

    public void setMenuItemType(MenuItemType menuItemType) {
        this.menuItemType = menuItemType;
    }

    public SearchCategory getSearchCategory() {
        return searchCategory;
    }

    public void setSearchCategory(SearchCategory searchCategory) {
        this.searchCategory = searchCategory;
    }

    public Integer getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(Integer key) {
        this.titleKey = key;
    }

    @Override
    public boolean equals(Object other) {
        // Because the test is instanceof, a StartMenuItemBean and a plain MenuItemBean with the
        // same type and key count as equal.
        if (!(other instanceof MenuItemBean)) {
            return false;
        }

        if (this == other) {
            return true;
        }

        MenuItemBean otherBean = (MenuItemBean) other;

        // Equal only with the same menuItemType and a non-null, equal itemKey. Example: two beans
        // of one type with key "7" are equal whatever their captions. A bean with a null key
        // equals only itself, through the identity check above.
        if (menuItemType == otherBean.getMenuItemType() && itemKey != null &&
                itemKey.equals(otherBean.getItemKey())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Equal beans share the hash of their itemKey; a bean with a null itemKey keeps its own.
     */
    @Override
    public int hashCode() {
        return itemKey != null ? itemKey.hashCode() : super.hashCode();
    }

    /**
     * True only for a StartMenuItemBean tagged MAIN_STATISTICS; any other bean gives false.
     */
    public boolean isStatisticsStartMenuBean() {
        return (this instanceof StartMenuItemBean) &&
                ((StartMenuItemBean) this).getStartMenuItemType().equals(StartMenuItem.MAIN_STATISTICS);
    }

    public boolean isSearchStartMenuBean() {
        return (this instanceof StartMenuItemBean) &&
                ((StartMenuItemBean) this).getStartMenuItemType().equals(StartMenuItem.MAIN_SEARCH);
    }

    @Override
    public String toString() {
        // Lists only caption, itemKey and menu type, under short labels.
        final StringBuilder sb = new StringBuilder("MItm{");
        sb.append("cp='").append(caption).append('\'');
        sb.append(", iK='").append(itemKey).append('\'');
        sb.append(", mITe=").append(menuItemType);
        sb.append('}');
        return sb.toString();
    }
}
