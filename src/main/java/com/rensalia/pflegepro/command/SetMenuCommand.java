/*
 * Builds the menu fragment for a SetMenuEvent and shows it in the activity's content container.
 * The factory picks the fragment class from the event's list type, the event supplies its items,
 * and the caller bean decides the ring colors of list menus. A search menu also gets the last
 * search term from MainContext before it is shown.
 */
package com.rensalia.pflegepro.command;

import androidx.fragment.app.Fragment;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.SplashScreenActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.controller.ContentFragmentFactory;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.event.SetMenuEvent;
import com.rensalia.pflegepro.fragment.menu.IMenu;
import com.rensalia.pflegepro.fragment.menu.list.IListMenu;
import com.rensalia.pflegepro.fragment.menu.list.SearchListMenuFragment;

public class SetMenuCommand implements ICommand {

    private SetMenuEvent event;

    public SetMenuCommand(SetMenuEvent event) {
        this.event = event;
    }

    /**
     * Creates a Menu Fragment and set's it as current Menu View
     *
     * @return needs always to be true because this command should never fail
     */
    public boolean execute() {
        setMenuFragment(event.getActivity());
        return true;
    }

    private void setMenuFragment(MainActivity activity) {
        IMenu m = new ContentFragmentFactory().createMenuFragment(event.getListType());
        // The caller must be non-null whenever the factory returns an IListMenu, because its tag
        // and color are read below.
        MenuItemBean caller = event.getCaller();
        m.setMenuItems(event.getCurrentBeanList());
        if (m instanceof IListMenu) {
            // Statistics gets the three category colors and search a single search color. Any
            // other caller gets the menu circle color of its own base color, so that caller's
            // baseColor must be non-null.
            if (caller.isStatisticsStartMenuBean()) {
                ((IListMenu) m).setBackgroundRingColors(
                        RensaliaColor.MENU_ANATOMIE.getBaseColor(),
                        RensaliaColor.MENU_KRANKHEIT.getBaseColor(),
                        RensaliaColor.MENU_PFLEGE.getBaseColor()
                );
            } else if (caller.isSearchStartMenuBean()) {
                ((IListMenu) m).setBackgroundRingColors(
                        RensaliaColor.MENU_SEARCH.getBaseColor()
                );
            } else {
                ((IListMenu) m).setBackgroundRingColors(
                        caller.getBaseColor().getMenuCircleColor()
                );
            }
        }
        // Passes in the last search term, so the search menu opens with it.
        if (m instanceof SearchListMenuFragment) {
            ((SearchListMenuFragment) m).setSearchString(activity
                    .getMainContext()
                    .getLastSearchTerm());
        }
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        // An empty container gets the menu without animation; a fragment already in place leads to
        // the animated transition.
        if (currentFragment == null || SplashScreenActivity.class.equals(currentFragment.getClass())) {
            //no Fragment or Splash Screen set
            activity.showFragment((Fragment) m);
        } else {
            activity.showFragmentAnimated((Fragment) m);
        }
    }
}
