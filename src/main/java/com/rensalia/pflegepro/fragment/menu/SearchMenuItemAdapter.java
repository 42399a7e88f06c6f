/*
 * Adds fast-scroll sections to the menu adapter, one per search group read from MainContext when
 * the adapter is built, so later changes to those groups are not picked up.
 */
package com.rensalia.pflegepro.fragment.menu;

import android.content.Context;
import android.widget.SectionIndexer;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.database.SearchGroup;
import com.rensalia.pflegepro.enums.ListMenuType;

import java.util.LinkedList;

public class SearchMenuItemAdapter extends MenuItemAdapter implements SectionIndexer
{
	private SearchGroup[] sections;

	public SearchMenuItemAdapter(Context context, LinkedList<MenuItemBean> menuItems, ListMenuType type)
	{
		super(context, menuItems, type);
		configureSections();
	}

	@Override
	public Object[] getSections()
	{
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		// A non-empty group maps to the row after its start index, e.g. start 5 gives position 6;
		// an empty group gives 0, and an index outside the array throws.
		SearchGroup hit = sections[sectionIndex];
		if (hit != null && hit.getItems() != null && hit.getItems().size() > 0)
		{
			return hit.getStartIndex() + 1;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// Every position reports section 0.
		return 0;
	}

	private void configureSections()
	{
		LinkedList<SearchGroup> hits = ((MainActivity) getContext()).getMainContext().getSearchGroups();
		// Without search groups there are no sections.
		sections = new SearchGroup[hits == null ? 0 : hits.size()];
		if (hits != null)
		{
			hits.toArray(sections);
		}
	}
}
