/*
 * Lists the header items handed to newInstance, keeping only those whose is_show is exactly "1".
 * The headers travel in the fragment's arguments as a serialized ArrayList. onCreateView reads
 * them back, filters them, and passes the result to HeaderTabListAdapter in a vertical
 * RecyclerView. The progress bar is hidden at once because no loading takes place.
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
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.HeaderTabListAdapter;
import com.torritra.info.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Header widget (app widget 11): lists the entry's headers that are shown (is_show "1").
 */
public class HeaderTabFragment extends TitleFragment {
    public static HeaderTabFragment newInstance(String title, List<NavDrawerItem> headers) {
        HeaderTabFragment fragment = new HeaderTabFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // Copies the headers into an ArrayList, since Bundle.putSerializable needs a Serializable
        // value and a List reference does not guarantee one. A null list is stored as an empty
        // list.
        args.putSerializable("headers", headers != null ? new ArrayList<>(headers) : new ArrayList<NavDrawerItem>());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_section, container, false);
        setUpToolbar(rootView);
        List<NavDrawerItem> shownHeaders = new ArrayList<>();
        // Unchecked cast that relies on newInstance having stored an ArrayList of NavDrawerItem.
        // getArguments() is only non-null when the fragment was built through newInstance.
        List<NavDrawerItem> headers = (List<NavDrawerItem>) getArguments().getSerializable("headers");
        if (headers != null) {
            for (NavDrawerItem item : headers) {
                // Constant-first equals, so a null is_show drops the item instead of throwing.
                // Values such as "0", "true" or " 1" are dropped as well.
                if ("1".equals(item.getIs_show())) {
                    shownHeaders.add(item);
                }
            }
        }
        RecyclerView rvHeaderTab = rootView.findViewById(R.id.rvListSection);
        rvHeaderTab.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHeaderTab.setAdapter(new HeaderTabListAdapter(getActivity(), shownHeaders));
        // Hidden straight away because the list comes fully formed from the arguments.
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        TextView tvNoResult = rootView.findViewById(R.id.tvNoResult);
        // The empty message shows whenever nothing passes the filter. For example, three headers
        // that all have is_show "0" give an empty list and a visible tvNoResult.
        tvNoResult.setVisibility(shownHeaders.isEmpty() ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
