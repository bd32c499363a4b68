/*
 * Builds a TitleFragment subclass for a business card tab, with arguments made by titleArguments
 * from the title and the two section ids.
 */
package com.torritra.fragment;

public class BusinessCardTabFragment extends TitleFragment {
    public static BusinessCardTabFragment newInstance(String cameFrom, String title, String tab, int section_type_id, int section_id) {
        BusinessCardTabFragment fragment = new BusinessCardTabFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
