/*
 * Shows the gallery section's screen. It builds its arguments through
 * TitleFragment.titleArguments, sets up the toolbar from the inflated layout, and wires its two
 * text entries to the same launcher. Each entry starts GalleryGridActivity and passes a media type
 * and a heading as intent extras.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.R;
import com.torritra.activity.GalleryGridActivity;

/**
 * Gallery (default section 10). It is handed the section's settings in the title's place and
 * shows them as its title; its two entries open the image grid and the video grid.
 */
public class GalleryFragment extends TitleFragment {
    public static GalleryFragment newInstance(String settings, int section_type_id, int section_id) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(titleArguments(settings, section_type_id, section_id));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Runs on rootView before it is returned, so the toolbar is set up with the section
        // settings passed to newInstance.
        setUpToolbar(rootView);
        rootView.findViewById(R.id.tvGalleryImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lowercase "image" goes out as the grid's media type, and "Images" becomes
                // its heading.
                openGrid("image", "Images");
            }
        });
        rootView.findViewById(R.id.tvGalleryVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGrid("video", "Videos");
            }
        });
        return rootView;
    }

    /**
     * Builds an explicit intent from the hosting activity. The media type travels under the "type"
     * key and the heading under "title".
     */
    private void openGrid(String type, String gridTitle) {
        Intent intent = new Intent(getActivity(), GalleryGridActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", gridTitle);
        startActivity(intent);
    }
}
