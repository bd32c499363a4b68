/*
 * A TitleFragment whose arguments carry the title and section ids from titleArguments; it adds no
 * behaviour.
 */
package com.torritra.fragment;

public class NotficationFragment extends TitleFragment {
    public static NotficationFragment newInstance(String title, int section_type_id, int section_id) {
        NotficationFragment fragment = new NotficationFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
