/*
 * A TitleFragment whose arguments carry the title and section ids from titleArguments; it adds no
 * further behaviour.
 */
package com.torritra.fragment;

public class ParticipantProfileFragment extends TitleFragment {
    public static ParticipantProfileFragment newInstance(String title, int section_type_id, int section_id) {
        ParticipantProfileFragment fragment = new ParticipantProfileFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
