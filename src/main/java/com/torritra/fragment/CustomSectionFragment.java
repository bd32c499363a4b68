/*
 * Shows one custom section as a paged list. onCreateView reads the section type and id from the
 * arguments, then a PagedListLoader for "custom_section" adds those ids to each request and
 * appends each page to customSectionList. The first non-empty page picks the adapter by section
 * type, and later pages only announce the inserted range. Of the two adapter fields, the one
 * matching the section type is set, and the footer hooks act on whichever is non-null.
 */
package com.torritra.fragment;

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
import com.torritra.adapter.CustomSectionTextImageIconFragmentAdapter;
import com.torritra.adapter.CustomSectionWithImageFragmentAdapter;
import com.torritra.helper.PagedListLoader;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;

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

    private CustomSectionTextImageIconFragmentAdapter textImageIconAdapter;
    private CustomSectionWithImageFragmentAdapter withImageAdapter;
    private List<com.torritra.reponsemodels.List> customSectionList = new ArrayList<>();
    /**
     * Both stay -1 until read from the arguments; they go into every request as strings, so
     * missing arguments send "-1".
     */
    private int section_type_id = -1, section_id = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_section, container, false);
        setUpToolbar(rootView);
        if (getArguments() != null) {
            section_type_id = getArguments().getInt("section_type_id", -1);
            section_id = getArguments().getInt("section_id", -1);
        }
        final RelativeLayout relCustomSection = rootView.findViewById(R.id.relListSection);
        final RecyclerView rvCustomSection = rootView.findViewById(R.id.rvListSection);
        rvCustomSection.setLayoutManager(new LinearLayoutManager(getActivity()));
        new PagedListLoader(getActivity(), generalHelper, "custom_section", customSectionList, rootView) {
            @Override
            protected void addParameters(BodyParameterClass bodyClass) {
                // Called for each request: input is sent empty and both ids go out as decimal
                // strings, so section 12 of type 4 sends "12" and "4".
                bodyClass.input = "";
                bodyClass.custom_section_id = String.valueOf(section_id);
                bodyClass.custom_section_type_id = String.valueOf(section_type_id);
            }

            @Override
            protected void addPage(Data data, int page) {
                if (data.getList() != null && data.getList().size() > 0) {
                    // Position of the first appended row, read before addAll.
                    int start = customSectionList.size();
                    customSectionList.addAll(data.getList());
                    // The RecyclerView's own adapter, not a field, decides whether this is the
                    // first page, so the check works for either adapter type.
                    if (rvCustomSection.getAdapter() == null) {
                        // Types equal to the two Utility constants get the card adapter, which is
                        // also given the type; every other type, including -1, falls to the
                        // image-and-title adapter.
                        if (section_type_id == Utility.CUSTOM_SECTION_ICON_TEXT_IMAGE_ID || section_type_id == Utility.CUSTOM_SECTION_TEXT_IMAGES_ID) {
                            textImageIconAdapter = new CustomSectionTextImageIconFragmentAdapter(getActivity(), relCustomSection, getActivity(), section_type_id, customSectionList);
                            rvCustomSection.setAdapter(textImageIconAdapter);
                        } else {
                            withImageAdapter = new CustomSectionWithImageFragmentAdapter(getActivity(), relCustomSection, getActivity(), customSectionList);
                            rvCustomSection.setAdapter(withImageAdapter);
                        }
                    } else {
                        // Later pages: with 20 rows present and 10 arriving, rows 20 to 29 are
                        // announced on whichever adapter is attached.
                        rvCustomSection.getAdapter().notifyItemRangeInserted(start, data.getList().size());
                    }
                }
            }

            @Override
            protected void addFooter() {
                // Both adapters are checked; the one that was never created is null and skipped.
                if (textImageIconAdapter != null && textImageIconAdapter.getItemCount() > 0) {
                    textImageIconAdapter.addLoadingFooter();
                }
                if (withImageAdapter != null && withImageAdapter.getItemCount() > 0) {
                    withImageAdapter.addLoadingFooter();
                }
            }

            @Override
            protected void removeFooter() {
                // Each footer is removed only from an adapter that exists and has isLoadingAdded
                // set.
                if (textImageIconAdapter != null && textImageIconAdapter.isLoadingAdded) {
                    textImageIconAdapter.removeLoadingFooter();
                }
                if (withImageAdapter != null && withImageAdapter.isLoadingAdded) {
                    withImageAdapter.removeLoadingFooter();
                }
            }
        }.start(rvCustomSection, 5);
        return rootView;
    }
}
