/*
 * A testimonial section screen showing only its title; newInstance stores the title and both
 * section ids as arguments for TitleFragment.
 */
package com.torritra.fragment;

public class TestimonialFragment extends TitleFragment {
    public static TestimonialFragment newInstance(String title, int section_type_id, int section_id) {
        TestimonialFragment fragment = new TestimonialFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
