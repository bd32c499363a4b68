/*
 * A TitleFragment whose arguments carry the title and section ids from titleArguments; it adds no
 * behaviour.
 */
package com.torritra.fragment;

public class NewEventInfoFragment extends TitleFragment {
    public static NewEventInfoFragment newInstance(String title, int section_type_id, int section_id) {
        NewEventInfoFragment fragment = new NewEventInfoFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
