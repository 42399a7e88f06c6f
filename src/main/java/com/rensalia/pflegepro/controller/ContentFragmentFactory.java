/*
 * Maps a content type or list menu type to a fresh fragment, so callers choose what to show by
 * enum and get a new instance on each call. Any enum value without a case here yields null, which
 * callers must check before using the result.
 */
package com.rensalia.pflegepro.controller;

import com.rensalia.pflegepro.enums.ContentType;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.fragment.menu.IMenu;
import com.rensalia.pflegepro.fragment.menu.list.DefaultListMenuFragment;
import com.rensalia.pflegepro.fragment.menu.list.SearchListMenuFragment;
import com.rensalia.pflegepro.fragment.menu.scroll.ScrollMenuFragment;
import com.rensalia.pflegepro.fragment.pages.gallery.adapter.FlashcardGalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.gallery.adapter.HelpGalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.main.IContentFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.HTMLContentFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.LearnStateChangedFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.URLContentFragment;

/**
 * Factory Klasse für Fragmente
 */
public class ContentFragmentFactory {

    /**
     * A null contentType throws NullPointerException from the switch itself. GALLERY maps to the
     * help gallery list, while FLASHCARDGALLERY maps to the flashcard gallery list.
     */
    public IContentFragment createContentFragment(ContentType contentType) {
        switch (contentType) {
            case GALLERY:
                return new HelpGalleryItemListFragment();
            case HTML:
                return new HTMLContentFragment();
            case URL:
                return new URLContentFragment();
            case FLASHCARDGALLERY:
                return new FlashcardGalleryItemListFragment();
            case LEVEL_STATE_CHANGED_VIEW:
                return new LearnStateChangedFragment();
            default:
                return null;
        }
    }

    public IMenu createMenuFragment(ListMenuType listMenuType) {
        switch (listMenuType) {
            case LEVEL_ITEM_LIST:
                // Level lists and detail lists share one fragment class, and only the level list
                // passes true to its constructor.
                return new DefaultListMenuFragment(true);
            case DETAIL_ITEM_LIST:
                return new DefaultListMenuFragment();
            case SEARCH_LIST:
                return new SearchListMenuFragment();
            case BIG_ITEM_LIST:
                return new ScrollMenuFragment();
            default:
                return null;
        }
    }
}
