/*
 * A TitleFragment whose arguments carry the title and section ids from titleArguments; it adds no
 * behaviour.
 */
package com.torritra.fragment;

public class LiveStreamFragment extends TitleFragment {
    public static LiveStreamFragment newInstance(String title, int section_type_id, int section_id) {
        LiveStreamFragment fragment = new LiveStreamFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
