/*
 * Builds a FAQ TitleFragment carrying only the title and section ids from titleArguments.
 */
package com.torritra.fragment;

public class FAQFragment extends TitleFragment {
    public static FAQFragment newInstance(String title, int section_type_id, int section_id) {
        FAQFragment fragment = new FAQFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
