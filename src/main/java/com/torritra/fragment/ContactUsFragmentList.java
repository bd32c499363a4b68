package com.torritra.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.ContactUsListFragmentAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Contact;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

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

    private RelativeLayout relContactUs;
    private RecyclerView rvContactUs;
    private ProgressBar progressBar;
    private TextView tvNoResult;
    private LinearLayoutManager linearLayoutManager;
    private ContactUsListFragmentAdapter contactUsListFragmentAdapter;
    private List<Contact> contactList = new ArrayList<>();
    private AllApiCalls allApiCalls;
    private int pagenumber = 0;
    private int visibleThreshold = 5;
    private boolean loading;
    private boolean last_page = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_section, container, false);
        setUpToolbar(rootView);
        allApiCalls = AllApiCalls.singleInstance(getActivity());
        relContactUs = rootView.findViewById(R.id.relListSection);
        rvContactUs = rootView.findViewById(R.id.rvListSection);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvNoResult = rootView.findViewById(R.id.tvNoResult);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvContactUs.setLayoutManager(linearLayoutManager);
        rvContactUs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!last_page && !loading && linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    loading = true;
                    if (contactUsListFragmentAdapter != null && contactUsListFragmentAdapter.getItemCount() > 0) {
                        contactUsListFragmentAdapter.addLoadingFooter();
                    }
                    contactListAPICall(pagenumber);
                }
            }
        });
        contactListAPICall(pagenumber);
        return rootView;
    }

    /**
     * Called by the adapter with a tapped phone number. ACTION_DIAL needs no call permission.
     */
    public void makePhoneCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void contactListAPICall(final int page) {
        if (!InternetReachability.hasConnection(getActivity())) {
            progressBar.setVisibility(View.GONE);
            removeFooter();
            showEmptyState();
            return;
        }
        if (page == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass bodyClass = new BodyParameterClass(generalHelper);
        bodyClass.current_page = page + "";
        bodyClass.isPaginate = "1";
        allApiCalls.MainResonseApiCall(getActivity(), "contact_us", bodyClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                removeFooter();
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    Data data = response.getData();
                    if (data.getContacts() != null && data.getContacts().size() > 0) {
                        int start = contactList.size();
                        contactList.addAll(data.getContacts());
                        if (contactUsListFragmentAdapter == null) {
                            contactUsListFragmentAdapter = new ContactUsListFragmentAdapter(getActivity(), ContactUsFragmentList.this, relContactUs, getActivity(), contactList);
                            rvContactUs.setAdapter(contactUsListFragmentAdapter);
                        } else {
                            contactUsListFragmentAdapter.notifyItemRangeInserted(start, data.getContacts().size());
                        }
                    }
                    int totalPages = data.getTotalPages() != null ? data.getTotalPages() : 0;
                    if (totalPages == 0 || totalPages - 1 <= pagenumber) {
                        last_page = true;
                    } else {
                        pagenumber++;
                    }
                } else if (response != null) {
                    generalHelper.statusCodeResponse(getActivity(), response.getStatus() + "", response.getMessage() + "");
                }
                loading = false;
                showEmptyState();
            }

            @Override
            public void onError(String message) {
                progressBar.setVisibility(View.GONE);
                removeFooter();
                loading = false;
                showEmptyState();
            }
        });
    }

    private void removeFooter() {
        if (contactUsListFragmentAdapter != null && contactUsListFragmentAdapter.isLoadingAdded) {
            contactUsListFragmentAdapter.removeLoadingFooter();
        }
    }

    private void showEmptyState() {
        tvNoResult.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
