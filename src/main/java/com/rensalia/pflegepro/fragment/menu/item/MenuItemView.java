package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.event.MenuItemClickEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *         <p>
 *         This Class is intended to act as a generic superclass for all different
 *         types of the main menu list items.
 *         Specific Item types can be implemented by subclassing this class.
 *         </p>
 *         <p>
 *         Concrete Instances of subclasses of this class should be created
 *         by using the {@link MenuItemViewBuilder}.
 *         </p>
 */
public abstract class MenuItemView extends RelativeLayout {

	MenuItemBean menuItemBean = null;
	private String EMAIL_TAG  = "MIV";

	public MenuItemView(Context context) {
		super(context);
		// Clickable by default; setMenuItemBean then applies the setting of the bean's type.
		setClickable(true);
	}

	public void setMenuItemBean(MenuItemBean menuItemBean) {

		// Only a different bean instance is applied; the same instance again does nothing. A null
		// bean throws.
		if (this.menuItemBean == null || (this.menuItemBean != menuItemBean)) {
			this.menuItemBean = menuItemBean;
			setClickable(this.menuItemBean.getMenuItemType().isClickable());

			//deaktiviere klick auf nächsttiefere ebene bei leeren knoten
			if (!this.menuItemBean.getMenuItemType().isClickable() || (!MenuItemType.BUTTONITEM.equals(this.menuItemBean.getMenuItemType()) && RensaliaColor.GREY_BLOSSOM.equals(this.menuItemBean.getBaseColor()))) {
				setOnClickListener(null);
			}

			requestLayout();
		}
	}

	/** bei Click auf das Item */
	protected void onItemClick(View v) {
		// Selection is shown even without a bean; the event is posted only when a bean is set.
		onSelectedState();

		if (menuItemBean != null) {
			try {
				// The context must be a MainActivity.
				MenuItemClickEvent event = new MenuItemClickEvent((MainActivity) getContext(), menuItemBean);

				ApplicationUtil.getEventBus(((MainActivity) getContext()).getApplication()).post(event);
			} catch (Exception e) {
				// Any failure creating or posting the event is logged, and the logs are sent by
				// email; the exception does not propagate.
				e.printStackTrace();

				StringWriter stringWriter = new StringWriter();
				e.printStackTrace(new PrintWriter(stringWriter));
				MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, stringWriter.toString());
				((MainActivity) v.getContext()).getMainContext().sendLogsPerEmail();
			}
		}
	}

	public MenuItemBean getMenuItemBean() {
		return menuItemBean;
	}

	/** wird beim Deselect aufgerufen */
	protected abstract void onDeselectedState();

	/** wird beim Select aufgerufen */
	protected abstract void onSelectedState();
}
