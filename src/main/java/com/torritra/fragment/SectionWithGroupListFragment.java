/*
 * A plain section screen that shows only its title; newInstance packs the title and both section
 * ids into the arguments that TitleFragment reads.
 */
package com.torritra.fragment;

public class SectionWithGroupListFragment extends TitleFragment {
    public static SectionWithGroupListFragment newInstance(String title, int section_type_id, int section_id) {
        SectionWithGroupListFragment fragment = new SectionWithGroupListFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
