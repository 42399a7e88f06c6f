package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;
import android.util.Log;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.ListMenuType;

/**
 *         <p>
 *         This Class is intended to create new instances of Subclasses of
 *         {@link MenuItemView}.
 *         </p>
 *         <p>
 *         Users of this Classs need to specify a {@link ListMenuType} and
 *         a {@link MenuItemBean} by using the appropriate methods.
 *         For a Menu Item to be created by using the {@link #build(Context)}
 *         Method.
 *         </p>
 *
 *         <p>
 *         Here is an example:
 *         </p>
 *         <pre>
 *         MenuItemView newMenuItem = new MenuItemViewBuilder().withListMenuType(ListMenuType.BIG_ITEM_LIST).withMenuItemBean(yourMenuItemBean).build(MainActivity.this);
 *         </pre>
 */
public class MenuItemViewBuilder {

	/**
	 * Resolved from the list type and the bean's item type once both are set.
	 */
	Class<? extends MenuItemView> viewItemClazz;
	private ListMenuType listMenuType;
	private MenuItemBean menuItemBean;

	/**
	 * This Method creates a {@link MenuItemView}
	 * out of the properties passed to the builder
	 * before calling this method.
	 *
	 * @param context The current Context
	 * @return The generated {@link MenuItemView}
	 */
	public MenuItemView build(Context context) {

		if (listMenuType == null) {
			throw new IllegalStateException("ContentType is not allowed to be null");
		}

		if (menuItemBean == null) {
			throw new IllegalStateException("MenuItemBean is not allowed to be null");
		}

		MenuItemView result = null;

		try {
			// Needs a public constructor taking a Context; getConstructor ignores non-public ones.
			// Any failure, including one in setMenuItemBean, is only logged and build returns
			// null, so callers must check the result.
			result = viewItemClazz.getConstructor(Context.class).newInstance(context);
			result.setMenuItemBean(menuItemBean);
		} catch (Exception e) {
			// this situation is a factory failure
			Log.e(MenuItemViewBuilder.class.getName(), "Cannot create MenuItemView with class " + viewItemClazz.getName());
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Pass a {@link ListMenuType}
	 * to all future calls of {@link #build(Context)}
	 *
	 * @param listMenuType The desired {@link ListMenuType}
	 * @return this {@link MenuItemViewBuilder}
	 */
	public MenuItemViewBuilder withListMenuType(ListMenuType listMenuType) {

		// Settings persist across builds, and the class is recomputed only when the type changes.
		// Passing null clears the type, and build then throws.
		if (this.listMenuType == null || (!this.listMenuType.equals(listMenuType))) {
			this.listMenuType = listMenuType;
			identifyViewClass();
		}

		return this;
	}

	/**
	 * Pass a {@link MenuItemBean}
	 * to all future calls of {@link #build(Context)}
	 *
	 * @param menuItemBean The desired {@link MenuItemBean}
	 * @return this {@link MenuItemViewBuilder}
	 */
	public MenuItemViewBuilder withMenuItemBean(MenuItemBean menuItemBean) {

		// Beans are compared with equals, not identity. An equal but different instance is not
		// stored, so build keeps using the earlier instance.
		if (this.menuItemBean == null || (!this.menuItemBean.equals(menuItemBean))) {

			this.menuItemBean = menuItemBean;
			identifyViewClass();
		}

		return this;
	}

	private void identifyViewClass() {

		// Either setter may be called first; the class is chosen once both values are known.
		if (listMenuType == null || menuItemBean == null) {
			return;
		}

		// Every list type other than BIG_ITEM_LIST uses the detail view class.
		if (listMenuType.equals(ListMenuType.BIG_ITEM_LIST)) {

			viewItemClazz = menuItemBean.getMenuItemType().getBigViewItemClazz();

		} else {

			viewItemClazz = menuItemBean.getMenuItemType().getDetailViewItemClazz();

		}
	}

	public Class<? extends MenuItemView> getViewItemClazz() {
		return viewItemClazz;
	}
}
