/*
 * Shows a paged list of contacts. onCreateView wires a RecyclerView to a PagedListLoader for
 * "contact_us", whose addPage hook appends each page to contactList and creates the adapter on the
 * first non-empty page. The footer hooks add or remove the adapter's loading row while a page is
 * being fetched. The adapter is given this fragment so that a tapped number comes back to
 * makePhoneCall.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torritra.R;
import com.torritra.adapter.ContactUsListFragmentAdapter;
import com.torritra.helper.PagedListLoader;
import com.torritra.reponsemodels.Contact;
import com.torritra.reponsemodels.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact us (default section 13): the event's contacts from "contact_us", page by page. A tap on
 * a phone number opens the dialer.
 */
public class ContactUsFragmentList extends TitleFragment {
    public static ContactUsFragmentList newInstance(String title, int section_type_id, int section_id) {
        ContactUsFragmentList fragment = new ContactUsFragmentList();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }

    private ContactUsListFragmentAdapter contactUsListFragmentAdapter;
    /**
     * Shared by the loader and the adapter: the adapter is built on this same list, so rows
     * appended here appear once notifyItemRangeInserted is called.
     */
    private List<Contact> contactList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_section, container, false);
        setUpToolbar(rootView);
        final RelativeLayout relContactUs = rootView.findViewById(R.id.relListSection);
        final RecyclerView rvContactUs = rootView.findViewById(R.id.rvListSection);
        rvContactUs.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reset on every view creation, so a recreated view builds a fresh adapter on an emptied
        // list instead of keeping rows from the old one.
        contactUsListFragmentAdapter = null;
        contactList.clear();
        new PagedListLoader(getActivity(), generalHelper, "contact_us", contactList, rootView) {
            @Override
            protected void addPage(Data data, int page) {
                if (data.getContacts() != null && data.getContacts().size() > 0) {
                    // Index of the first new row, taken before appending. With 10 rows shown and 5
                    // arriving, rows 10 to 14 are announced.
                    int start = contactList.size();
                    contactList.addAll(data.getContacts());
                    // The first non-empty page creates and attaches the adapter; later pages only
                    // report the inserted range.
                    if (contactUsListFragmentAdapter == null) {
                        contactUsListFragmentAdapter = new ContactUsListFragmentAdapter(getActivity(), ContactUsFragmentList.this, relContactUs, getActivity(), contactList);
                        rvContactUs.setAdapter(contactUsListFragmentAdapter);
                    } else {
                        contactUsListFragmentAdapter.notifyItemRangeInserted(start, data.getContacts().size());
                    }
                }
            }

            @Override
            protected void addFooter() {
                // No footer is added before the first page has built the adapter, or while it has
                // no items.
                if (contactUsListFragmentAdapter != null && contactUsListFragmentAdapter.getItemCount() > 0) {
                    contactUsListFragmentAdapter.addLoadingFooter();
                }
            }

            @Override
            protected void removeFooter() {
                // Skipped until the adapter exists and its isLoadingAdded flag is set.
                if (contactUsListFragmentAdapter != null && contactUsListFragmentAdapter.isLoadingAdded) {
                    contactUsListFragmentAdapter.removeLoadingFooter();
                }
            }
        }.start(rvContactUs, 5);
        return rootView;
    }

    /**
     * Called by the adapter with a tapped phone number. ACTION_DIAL needs no call permission.
     */
    public void makePhoneCall(String phone) {
        // The number is appended to "tel:" as given, without any encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
