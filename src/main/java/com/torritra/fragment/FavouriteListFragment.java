/*
 * Lists the starred sessions. The agenda adapter from ScheduleDataFragment is attached at once on
 * agendaList, and a PagedListLoader for "favourite_list" appends each page and redraws the whole
 * list. While its view exists the fragment sits in the static updateBookmarkMessage, through which
 * it hears of bookmark changes and drops the matching row.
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

import com.torritra.R;
import com.torritra.helper.PagedListLoader;
import com.torritra.interfaces.UpdateBookmarkMessage;
import com.torritra.reponsemodels.Agenda;
import com.torritra.reponsemodels.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * My Favourites (default section 21): the sessions the user starred, from "favourite_list", as the
 * agenda shows them. A row opens the session; un-starring it there drops the row.
 */
public class FavouriteListFragment extends TitleFragment implements UpdateBookmarkMessage {
    /**
     * Bookmark changes made in ScheduleInfoActivity are reported here.
     */
    public static UpdateBookmarkMessage updateBookmarkMessage;

    public static FavouriteListFragment newInstance(String title, int section_type_id, int section_id) {
        FavouriteListFragment fragment = new FavouriteListFragment();
        fragment.setArguments(titleArguments(title, section_type_id, section_id));
        return fragment;
    }

    private List<Agenda> agendaList = new ArrayList<>();
    private ScheduleDataFragment.ScheduleListAdapter scheduleListAdapter;
    private View tvNoResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_section, container, false);
        setUpToolbar(rootView);
        // Taken on every view creation and given up in onDestroyView only if this fragment still
        // holds it.
        updateBookmarkMessage = this;
        tvNoResult = rootView.findViewById(R.id.tvNoResult);
        RecyclerView rvFavourites = rootView.findViewById(R.id.rvListSection);
        rvFavourites.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before any page arrives, so addPage only has to notify it.
        scheduleListAdapter = new ScheduleDataFragment.ScheduleListAdapter(this, agendaList, "FavouritesAdapter");
        rvFavourites.setAdapter(scheduleListAdapter);
        new PagedListLoader(getActivity(), generalHelper, "favourite_list", agendaList, rootView) {
            @Override
            protected void addPage(Data data, int page) {
                // A null agenda list adds nothing; an empty one still redraws.
                if (data.getAgenda() != null) {
                    agendaList.addAll(data.getAgenda());
                    scheduleListAdapter.notifyDataSetChanged();
                }
            }

            // The agenda rows have no loading footer.
            @Override
            protected void addFooter() {
            }

            @Override
            protected void removeFooter() {
            }
        }.start(rvFavourites, 5);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (updateBookmarkMessage == this) {
            updateBookmarkMessage = null;
        }
        super.onDestroyView();
    }

    /**
     * A session un-starred in its details leaves the list, if it is the row it was opened from.
     */
    @Override
    public void onUpdateMessageReceived(String userType, String bookMarkFav, int position, String id, String isFav) {
        // Removes a row only when the position is in range and that row still has the same id, so
        // a stale position cannot delete another session: position 2 with id "7" goes only if row
        // 2's id is "7". isFav must be exactly "NO".
        if (isFav.equals("NO") && position >= 0 && position < agendaList.size() && id.equals(agendaList.get(position).getId())) {
            agendaList.remove(position);
            scheduleListAdapter.notifyDataSetChanged();
            // tvNoResult is shown once the last row is gone.
            tvNoResult.setVisibility(agendaList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
