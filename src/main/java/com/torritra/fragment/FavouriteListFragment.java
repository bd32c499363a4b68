package com.torritra.fragment;

import com.torritra.interfaces.UpdateBookmarkMessage;

public class FavouriteListFragment extends TitleFragment {
    /**
     * Bookmark changes made elsewhere are reported here; nothing sets it while this screen lists
     * nothing.
     */
    public static UpdateBookmarkMessage updateBookmarkMessage;

    public static FavouriteListFragment newInstance(String title, int section_type_id, int section_id) {
        FavouriteListFragment fragment = new FavouriteListFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
