/*
 * Builds a TitleFragment subclass for event highlights, with arguments from titleArguments: the
 * title and section ids.
 */
package com.torritra.fragment;

public class EventHighLightFragment extends TitleFragment {
    public static EventHighLightFragment newInstance(String title, int section_type_id, int section_id) {
        EventHighLightFragment fragment = new EventHighLightFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
