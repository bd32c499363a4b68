/*
 * Builds a TitleFragment subclass for blogs whose only arguments are the title and section ids
 * from titleArguments.
 */
package com.torritra.fragment;

public class BlogsFragment extends TitleFragment {
    public static BlogsFragment newInstance(String title, int section_type_id, int section_id) {
        BlogsFragment fragment = new BlogsFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
