/*
 * A TitleFragment whose arguments are built by titleArguments from the title and section ids.
 */
package com.torritra.fragment;

public class QRCodeFragment extends TitleFragment {
    public static QRCodeFragment newInstance(String title, String cameFrom, int section_type_id, int section_id) {
        QRCodeFragment fragment = new QRCodeFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }
}
