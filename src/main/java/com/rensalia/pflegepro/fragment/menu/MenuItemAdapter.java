/*
 * List adapter for menu entries that shows filteredMenuItems and narrows it with its own Filter.
 * The constructor's list is kept, not copied, and filtering clears and refills that same object,
 * so the caller's list changes too. The first filter run saves a copy in menuItems, which is the
 * full source for every later search. Row views come from a MenuItemViewBuilder set to the
 * adapter's ListMenuType, and filter results show or hide the MainActivity message box.
 */
package com.rensalia.pflegepro.fragment.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemView;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemViewBuilder;
import com.rensalia.pflegepro.util.SearchUtils;

import java.util.Collection;
import java.util.LinkedList;

public class MenuItemAdapter extends BaseAdapter implements Filterable {

	protected Context				context;
	protected LinkedList<MenuItemBean>	filteredMenuItems;
	protected MenuItemBeanFilter beanFilter;
	protected MenuItemViewBuilder menuItemViewBuilder;
	protected LinkedList<MenuItemBean>	menuItems;
	protected OnDrawMenuItem		onDrawMenuItem;
	protected ListMenuType listMenuType;

	public MenuItemAdapter(Context context, LinkedList<MenuItemBean> menuItems, ListMenuType type) {
		this.context = context;
		this.filteredMenuItems = menuItems;
		this.listMenuType = type;
		initItemBuilder();
		// Creates the filter right away; getFilter builds one only the first time.
		getFilter();
	}

	public void initItemBuilder() {
		this.menuItemViewBuilder = new MenuItemViewBuilder();
		this.menuItemViewBuilder.withListMenuType(listMenuType);
	}

	@Override
	public int getCount() {
		return filteredMenuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredMenuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever filtering drops or reorders rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemView view = null;
		MenuItemBean menuItem = (MenuItemBean) getItem(position);
		try {
			// If building fails, the exception is printed and null goes back to the list.
			view = getMenuItemView(menuItem, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * all menuItemViews will be build here add your new item view here
	 */
	private MenuItemView getMenuItemView(MenuItemBean menuItem, int position, View convertView) throws Exception {

		MenuItemView menuItemView;
		if (convertView != null && convertView.getClass().equals(menuItem.getMenuItemType())) {
			menuItemView = (MenuItemView) convertView;
		} else {
			try {
				menuItemView = menuItemViewBuilder.withMenuItemBean(menuItem).build(context);
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(String.format("Could not create new menuItem for class %s", menuItemViewBuilder.getViewItemClazz()), e);
			}
		}
		// Bean and enabled state are set on reused and new views alike, so a recycled row keeps
		// none of the previous item's data; items whose type is not clickable are shown disabled.
		menuItemView.setMenuItemBean(menuItem);
		menuItemView.setEnabled(menuItem.getMenuItemType().isClickable());

		return menuItemView;
	}

	public int getIndexOfItem(MenuItemBean itemBean) {
		return filteredMenuItems.indexOf(itemBean);
	}

	protected Context getContext() {
		return context;
	}

	public OnDrawMenuItem getOnDrawMenuItem() {
		return onDrawMenuItem;
	}

	public void setOnDrawMenuItem(OnDrawMenuItem onDrawMenuItem) {
		this.onDrawMenuItem = onDrawMenuItem;
	}

	public interface OnDrawMenuItem {
		public void positionItem();
	}

	/**
	 * True until a filter run has made the snapshot; after that the two lists are compared element
	 * by element with equals.
	 */
	public boolean isOriginalUnfilteredList() {
		if (filteredMenuItems != null && menuItems != null) {
			return this.filteredMenuItems.equals(menuItems);
		}
		return true;
	}

	@Override
	public Filter getFilter() {
		if (beanFilter == null) {
			this.beanFilter = new MenuItemBeanFilter();
		}
		return this.beanFilter;
	}

	private class MenuItemBeanFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// Filter runs this off the UI thread. The snapshot must be a separate copy:
			// publishResults clears filteredMenuItems before adding the results, and with an empty
			// query the results are menuItems itself, which would already be empty if both were
			// one list.
			if (menuItems == null) {
				menuItems = new LinkedList<>(filteredMenuItems);
			}
			// A null or empty query returns the full snapshot, e.g. 12 stored items give a count
			// of 12.
			if (constraint != null && constraint.length() > 0) {
				Collection<MenuItemBean> matchStarting = SearchUtils.searchMenuItemBeans(constraint.toString(), menuItems);
				filterResults.count = matchStarting.size();
				filterResults.values = matchStarting;
			} else {
				filterResults.count = menuItems.size();
				filterResults.values = menuItems;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			final Collection<MenuItemBean> values = (Collection<MenuItemBean>) results.values;
			filteredMenuItems.clear();
			filteredMenuItems.addAll(values);
			notifyDataSetChanged();
			// Runs on the UI thread: zero results show the no-items label, and any other count
			// hides the box with empty text.
			if (values.size() == 0)
				throwNoItemsEvent();
			else
				throwCloseMessageBoxEvent();
		}

		private void throwNoItemsEvent() {
			String noItemsFound = ((MainActivity) context).getResources().getString(R.string.label_no_items);
			((MainActivity) context).setMessageBox(View.VISIBLE, noItemsFound);
		}

		private void throwCloseMessageBoxEvent() {
			((MainActivity) context).setMessageBox(View.GONE, "");
		}
	}
}
