/*
 * A social wall section screen showing only its title; newInstance stores the title and both
 * section ids as arguments for TitleFragment.
 */
package com.torritra.fragment;

public class SocialWallFragment extends TitleFragment {
    public static SocialWallFragment newInstance(String title, int section_type_id, int section_id) {
        SocialWallFragment fragment = new SocialWallFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
