/*
 * Builds the side menu from a StateCallResponse. sendStateCallResponse stores the response and
 * showMenu rebuilds the rows in linearDrawerList, with getData turning each side menu entry and
 * its headers into NavDrawerItem objects. Each row loads its icon with Glide, tints it with the
 * event colour and, when tapped, passes its item to the listener from setDrawerListener and closes
 * the drawer given to setUp. A response may arrive before or after the view exists: showMenu does
 * nothing without the list view, and onCreateView draws whatever was stored.
 */
package com.torritra.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.info.NavDrawerItem;
import com.torritra.models.statecall.StateCallResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu. It lists data.sideMenu of the last state call response; a tap hands the entry to
 * the listener and closes the drawer. setUp only keeps the drawer and view it closes, so calling
 * it on every refresh is harmless and leaves the activity's DrawerListener in place.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Implemented by the host to act on a tapped entry; it receives the top-level item, with its
     * header items inside it.
     */
    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(NavDrawerItem item);
    }

    /**
     * May be null; a tap then only closes the drawer.
     */
    private FragmentDrawerListener drawerListener;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private LinearLayout linearDrawerList;
    private StateCallResponse stateCallResponse;
    private GeneralHelper generalHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Created before showMenu runs, because building the rows needs it for the font and the
        // event colour.
        generalHelper = new GeneralHelper(getActivity());
        linearDrawerList = rootView.findViewById(R.id.linearDrawerList);
        showMenu();
        return rootView;
    }

    /**
     * Replaces the stored response and redraws at once if the view exists; otherwise onCreateView
     * draws it later.
     */
    public void sendStateCallResponse(StateCallResponse stateCallResponse) {
        this.stateCallResponse = stateCallResponse;
        showMenu();
    }

    /**
     * The container is looked up by id in the activity's layout; closeDrawer later needs both it
     * and the drawer layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    private void showMenu() {
        // Null until onCreateView, so a response sent earlier is only stored.
        if (linearDrawerList == null) {
            return;
        }
        // Old rows are cleared first, so a new response replaces the menu instead of adding to it.
        linearDrawerList.removeAllViews();
        // Only top-level entries get rows; their headers travel inside each item.
        for (final NavDrawerItem item : getData()) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.nav_drawer_row, linearDrawerList, false);
            ImageView ivDrawerIcon = row.findViewById(R.id.ivDrawerIcon);
            TextView tvDrawerTitle = row.findViewById(R.id.tvDrawerTitle);
            tvDrawerTitle.setText(item.getTitle());
            tvDrawerTitle.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
            try {
                // The icon name is appended to Utility.IMAGE_PATH_SIDEBAR_ICON to form the address
                // Glide loads.
                Glide.with(this).load(Utility.IMAGE_PATH_SIDEBAR_ICON + item.getIcons()).into(ivDrawerIcon);
                // Inside the try, so an event colour string that parseColor rejects with
                // IllegalArgumentException is printed and the row is still added, untinted.
                ivDrawerIcon.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            } catch (IllegalArgumentException iae) {
                System.out.println("Something with glide exception -- " + iae.toString());
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerListener != null) {
                        drawerListener.onDrawerItemSelected(item);
                    }
                    // Both values come from setUp; before setUp is called, a tap only reaches the
                    // listener.
                    if (mDrawerLayout != null && containerView != null) {
                        mDrawerLayout.closeDrawer(containerView);
                    }
                }
            });
            linearDrawerList.addView(row);
        }
    }

    /**
     * Builds one NavDrawerItem per side menu entry, with its headers as in
     * MainActivityWithSidePanel. A missing main type id becomes "-1", which opens nothing.
     */
    private List<NavDrawerItem> getData() {
        List<NavDrawerItem> data = new ArrayList<>();
        // No response, no data or no side menu gives an empty list, which showMenu draws as an
        // empty menu.
        if (stateCallResponse == null || stateCallResponse.getData() == null || stateCallResponse.getData().getSideMenu() == null) {
            return data;
        }
        for (int i = 0; i < stateCallResponse.getData().getSideMenu().size(); i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setTitle(stateCallResponse.getData().getSideMenu().get(i).getName());
            navItem.setIcons(stateCallResponse.getData().getSideMenu().get(i).getIconName());
            navItem.setId(stateCallResponse.getData().getSideMenu().get(i).getId());
            // Top-level values are copied as given, except that a null main type id is replaced.
            navItem.setData_main_type_id(stateCallResponse.getData().getSideMenu().get(i).getAppMainTypeId() != null ? stateCallResponse.getData().getSideMenu().get(i).getAppMainTypeId() : "-1");
            navItem.setPosition(stateCallResponse.getData().getSideMenu().get(i).getPosition());
            navItem.setApp_default_section_id(stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId());
            navItem.setCustom_section_type_id(stateCallResponse.getData().getSideMenu().get(i).getCustomSectionTypeId());
            navItem.setCustom_section_id(stateCallResponse.getData().getSideMenu().get(i).getCustomSectionId());
            navItem.setApp_widget_id(stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId());
            navItem.setCustom_weblink_type_id(stateCallResponse.getData().getSideMenu().get(i).getCustomWeblinkTypeId());
            navItem.setUrl(stateCallResponse.getData().getSideMenu().get(i).getUrl());
            navItem.setIs_login(stateCallResponse.getData().getSideMenu().get(i).getIsLogin());
            navItem.setSettings(stateCallResponse.getData().getSideMenu().get(i).getSettings());
            navItem.setIs_in_app_browser(stateCallResponse.getData().getSideMenu().get(i).getIsInAppBrowser());
            // Each item gets a list, empty when its entry has no headers.
            List<NavDrawerItem> navDrawerItems = new ArrayList<>();
            if (stateCallResponse.getData().getSideMenu().get(i).getHeaders() != null) {
                for (int j = 0; j < stateCallResponse.getData().getSideMenu().get(i).getHeaders().size(); j++) {
                    NavDrawerItem item = new NavDrawerItem();
                    item.setIs_in_app_browser(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getIsInAppBrowser());
                    item.setTitle(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getName());
                    item.setIcons(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getIconName());
                    item.setId(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getId());
                    item.setData_main_type_id(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getAppMainTypeId());
                    // Headers take the parent entry's position, or "0" when the parent has none,
                    // rather than a position of their own.
                    item.setPosition(stateCallResponse.getData().getSideMenu().get(i).getPosition() != null ? stateCallResponse.getData().getSideMenu().get(i).getPosition() : "0");
                    // Most header strings go through orEmpty, so a missing field becomes "" rather
                    // than null; the main type id is copied without it and can stay null.
                    item.setApp_default_section_id(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getAppDefaultSectionId()));
                    item.setCustom_section_type_id(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getCustomSectionTypeId()));
                    item.setSettings(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getSettings()));
                    item.setCustom_section_id(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getCustomSectionId()));
                    item.setApp_widget_id(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getAppWidgetId()));
                    item.setCustom_weblink_type_id(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getCustomWeblinkTypeId()));
                    // A missing is_show value defaults to "1".
                    item.setIs_show(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getIsShow() != null ? stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getIsShow() : "1");
                    item.setUrl(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getUrl()));
                    item.setIs_login(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getIsLogin()));
                    item.setWidget_type(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getWidgetType()));
                    item.setWidget_name(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getWidgetName()));
                    item.setWidget_desc(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getWidgetDesc()));
                    item.setWidget_icon_id(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getWidgetIconId()));
                    item.setWidget_icon_name(orEmpty(stateCallResponse.getData().getSideMenu().get(i).getHeaders().get(j).getWidgetIconName()));
                    navDrawerItems.add(item);
                }
            }
            navItem.setNavDrawerItems(navDrawerItems);
            data.add(navItem);
        }
        return data;
    }

    /**
     * Maps null to "" and returns every other value unchanged.
     */
    private String orEmpty(String value) {
        return value != null ? value : "";
    }
}
