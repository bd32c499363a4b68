package com.torritra.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

/**
 * A section screen of the home shell: its own event-coloured toolbar with the menu button and the
 * title it was handed. Sections without content of their own show just that title.
 */
public class TitleFragment extends Fragment {
    protected String title = "";
    protected GeneralHelper generalHelper;

    protected static Bundle titleArguments(String title, int section_type_id, int section_id) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_section_title, container, false);
        setUpToolbar(rootView);
        TextView tvSectionTitle = rootView.findViewById(R.id.tvSectionTitle);
        tvSectionTitle.setText(title);
        tvSectionTitle.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        return rootView;
    }

    /**
     * Reads the title, then puts the layout's toolbar in place of the activity's action bar, as
     * the other section screens do. The menu button opens and closes the shell's drawer.
     */
    protected void setUpToolbar(View rootView) {
        generalHelper = new GeneralHelper(getActivity());
        if (getArguments() != null && getArguments().getString("title") != null) {
            title = getArguments().getString("title");
        }
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(eventColor);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (activity instanceof MainActivityWithSidePanel) {
            setDrawerToggle(toolbar);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(eventColor);
        }
    }

    /**
     * The menu button of a section's toolbar: opens and closes the shell's drawer.
     */
    static void setDrawerToggle(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivityWithSidePanel.drawer.isDrawerOpen(Gravity.LEFT)) {
                    MainActivityWithSidePanel.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    MainActivityWithSidePanel.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });
    }
}
