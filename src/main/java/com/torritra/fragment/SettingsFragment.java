/*
 * A settings section screen showing only its title; newInstance stores the title and both section
 * ids as arguments for TitleFragment.
 */
package com.torritra.fragment;

public class SettingsFragment extends TitleFragment {
    public static SettingsFragment newInstance(String title, int section_type_id, int section_id) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
