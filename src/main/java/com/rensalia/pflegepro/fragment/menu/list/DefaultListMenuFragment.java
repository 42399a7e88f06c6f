/*
 * Shows the menu items as a vertical list inside a full-size container, optionally over a
 * background drawable. createBaseView builds the container and the ListMenuView, so it has to run
 * before onResume or updateMenuItems touch listMenu. Each resume and each item update builds a new
 * adapter over the inherited menuItems and hands it to the list.
 */
package com.rensalia.pflegepro.fragment.menu.list;

import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.fragment.menu.DefaultMenuFragment;
import com.rensalia.pflegepro.fragment.menu.MenuItemAdapter;

import java.util.LinkedList;

/**
 * Default list menu implementation which holds a {@link ListMenuView} inside a {@link RelativeLayout}.
 */
public class DefaultListMenuFragment extends DefaultMenuFragment implements IListMenu {

    /**
     * Read only in createBaseView, so it must be fixed before the view is built.
     */
    protected boolean withBackground;
    /**
     * Handed to the list view once, when createBaseView runs.
     */
    protected int[] backgroundRingColors;

    protected ListMenuView listMenu;

    public DefaultListMenuFragment(boolean withBackground) {
        // The fixed argument is passed unchanged to DefaultMenuFragment.
        super(2200);
        this.withBackground = withBackground;
    }

    public DefaultListMenuFragment() {
        this(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter on every resume picks up any change to menuItems made while paused.
        listMenu.setAdapter(getListMenuItemAdapter());
    }

    protected BaseAdapter getListMenuItemAdapter() {
        // Subclasses override this to swap in a different adapter over the same menuItems.
        return new MenuItemAdapter(getActivity(), menuItems, ListMenuType.DETAIL_ITEM_LIST);
    }

    @Override
    public void createBaseView() {
        baseLayout = new RelativeLayout(getActivity());
        baseLayout.setId(baseId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(params);

        // clipping has to be disabled in whole hierarchy!
        baseLayout.setClipChildren(false);
        // Both calls are needed, or ring and item drawing past the list bounds gets cut off.
        baseLayout.setClipToPadding(false);

        if (withBackground)
            baseLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.learnlevel_background));

        // then the list view itself is created
        listMenu = new ListMenuView(getActivity());
        // Null clears any selection listener, so selecting an item triggers nothing here.
        listMenu.setOnItemSelectedListener(null);
        // Only the array present now reaches the view; a later setBackgroundRingColors call
        // updates just this fragment's field.
        listMenu.setBackgroundRingColors(backgroundRingColors);
        baseLayout.addView(listMenu);
    }

    @Override
    public void setMenuItems(LinkedList<MenuItemBean> menuItems) {
        super.setMenuItems(menuItems);
    }
    
    @Override
    public void updateMenuItems(LinkedList<MenuItemBean> menuItems) {
        // The items are stored first, so the adapter built below already holds the new list.
        setMenuItems(menuItems);

        // A null or empty list still gets an adapter below; the navigator is told there is nothing
        // to show.
        if (menuItems == null || menuItems.size() == 0)
            ((MainActivity) getActivity()).getNavigator().throwNoItemsEvent();

        listMenu.setAdapter(getListMenuItemAdapter());
    }

    @Override
    public void setBackgroundRingColors(int... colors) {
        // Keeps the array itself (varargs), and passes it to the list view only when
        // createBaseView next runs.
        this.backgroundRingColors = colors;
    }

}
