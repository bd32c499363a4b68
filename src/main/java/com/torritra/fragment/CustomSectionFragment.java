package com.torritra.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.torritra.adapter.CustomSectionTextImageIconFragmentAdapter;
import com.torritra.adapter.CustomSectionWithImageFragmentAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom sections of types 3 to 8, loaded page by page from "custom_section". Types 4 (icon, text
 * and image) and 5 (text and image) show cards; the other types use the image-and-title rows.
 */
public class CustomSectionFragment extends TitleFragment {
    public static CustomSectionFragment newInstance(String title, int section_type_id, int section_id) {
        CustomSectionFragment fragment = new CustomSectionFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }

    private RelativeLayout relCustomSection;
    private RecyclerView rvCustomSection;
    private ProgressBar progressBar;
    private TextView tvNoResult;
    private LinearLayoutManager linearLayoutManager;
    private CustomSectionTextImageIconFragmentAdapter textImageIconAdapter;
    private CustomSectionWithImageFragmentAdapter withImageAdapter;
    private List<com.torritra.reponsemodels.List> customSectionList = new ArrayList<>();
    private AllApiCalls allApiCalls;
    private int section_type_id = -1, section_id = -1;
    private int pagenumber = 0;
    private int visibleThreshold = 5;
    private boolean loading;
    private boolean last_page = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_section, container, false);
        setUpToolbar(rootView);
        if (getArguments() != null) {
            section_type_id = getArguments().getInt("section_type_id", -1);
            section_id = getArguments().getInt("section_id", -1);
        }
        allApiCalls = AllApiCalls.singleInstance(getActivity());
        relCustomSection = rootView.findViewById(R.id.relListSection);
        rvCustomSection = rootView.findViewById(R.id.rvListSection);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvNoResult = rootView.findViewById(R.id.tvNoResult);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvCustomSection.setLayoutManager(linearLayoutManager);
        rvCustomSection.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!last_page && !loading && linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    loading = true;
                    if (textImageIconAdapter != null && textImageIconAdapter.getItemCount() > 0) {
                        textImageIconAdapter.addLoadingFooter();
                    }
                    if (withImageAdapter != null && withImageAdapter.getItemCount() > 0) {
                        withImageAdapter.addLoadingFooter();
                    }
                    customSectionAPICall(pagenumber);
                }
            }
        });
        customSectionAPICall(pagenumber);
        return rootView;
    }

    private void customSectionAPICall(final int page) {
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
        bodyClass.input = "";
        bodyClass.custom_section_id = String.valueOf(section_id);
        bodyClass.custom_section_type_id = String.valueOf(section_type_id);
        allApiCalls.MainResonseApiCall(getActivity(), "custom_section", bodyClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                removeFooter();
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    Data data = response.getData();
                    if (data.getList() != null && data.getList().size() > 0) {
                        int start = customSectionList.size();
                        customSectionList.addAll(data.getList());
                        if (rvCustomSection.getAdapter() == null) {
                            if (section_type_id == 4 || section_type_id == 5) {
                                textImageIconAdapter = new CustomSectionTextImageIconFragmentAdapter(getActivity(), relCustomSection, getActivity(), section_type_id, customSectionList);
                                rvCustomSection.setAdapter(textImageIconAdapter);
                            } else {
                                withImageAdapter = new CustomSectionWithImageFragmentAdapter(getActivity(), relCustomSection, getActivity(), customSectionList);
                                rvCustomSection.setAdapter(withImageAdapter);
                            }
                        } else {
                            rvCustomSection.getAdapter().notifyItemRangeInserted(start, data.getList().size());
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
        if (textImageIconAdapter != null && textImageIconAdapter.isLoadingAdded) {
            textImageIconAdapter.removeLoadingFooter();
        }
        if (withImageAdapter != null && withImageAdapter.isLoadingAdded) {
            withImageAdapter.removeLoadingFooter();
        }
    }

    private void showEmptyState() {
        tvNoResult.setVisibility(customSectionList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
