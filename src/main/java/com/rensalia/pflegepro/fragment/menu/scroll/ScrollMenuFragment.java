/*
 * Builds a full-size RelativeLayout as the fragment's base view and puts a ScrollMenuView in it,
 * filled with the menu items the parent class holds when createBaseView runs.
 */
package com.rensalia.pflegepro.fragment.menu.scroll;

import android.widget.RelativeLayout;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.fragment.menu.DefaultMenuFragment;

import java.util.LinkedList;

/**
 * MenuFragment to show a menu in a scoll layout.
 */
public class ScrollMenuFragment extends DefaultMenuFragment {

    private ScrollMenuView scrollMenu;

    public ScrollMenuFragment() {
        super(2000);
    }

    @Override
    public void createBaseView() {
        baseLayout = new RelativeLayout(getActivity());
        baseLayout.setId(baseId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(layoutParams);
        scrollMenu = new ScrollMenuView(getActivity());
        // Items are handed over once, while the base view is built; updateMenuItems below has an
        // empty body.
        scrollMenu.setMenuItems(menuItems);
        baseLayout.addView(scrollMenu);
    }

    @Override
    public void updateMenuItems(LinkedList<MenuItemBean> menuItems) {
    }
}
