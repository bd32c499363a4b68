/*
 * Shows gallery items of one type in a three-column grid, fetched page by page from "gallery" by a
 * PagedListLoader subclass. Its hooks add the type to each request, append each non-empty page to
 * both galleryList and the adapter, and add or remove the adapter's loading footer. The activity
 * registers itself in the static selectImageItemInGrid, and a selection passed through it opens
 * GalleryImageDetailActivity with the loaded list as JSON and the chosen position. onDestroy
 * clears that field and the adapter's static galleryGridAdapter only when they still refer to this
 * screen's objects.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torritra.R;
import com.torritra.adapter.GalleryGridAdapter;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.PagedListLoader;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's images or videos (extra "type") in a grid, loaded page by page from "gallery". An
 * image tap opens it full size in GalleryImageDetailActivity; the adapter plays videos itself.
 */
public class GalleryGridActivity extends AppCompatActivity implements GalleryGridAdapter.SelectImageItem {
    /**
     * Static, so the grid adapter can reach the visible screen without being handed it; it holds
     * this activity until onDestroy clears it.
     */
    public static GalleryGridAdapter.SelectImageItem selectImageItemInGrid;

    private GeneralHelper generalHelper;
    private GalleryGridAdapter galleryGridAdapter;
    /**
     * Receives each page in the same order as the adapter but never the loading footer, so the
     * list sent to the detail screen holds only real items.
     */
    private List<com.torritra.reponsemodels.List> galleryList = new ArrayList<>();
    private String type = "image";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);
        selectImageItemInGrid = this;
        generalHelper = new GeneralHelper(getApplicationContext());
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type", "image");
            title = getIntent().getExtras().getString("title", "");
        }
        setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar), title, generalHelper);
        galleryGridAdapter = GalleryGridAdapter.newInstance(this, getApplicationContext(), type);
        galleryGridAdapter.setType(type);
        // Empties the adapter and resets its footer flag, so the first page starts from a blank
        // grid even if this adapter already held items.
        galleryGridAdapter.clearList();
        galleryGridAdapter.isLoadingAdded = false;
        RecyclerView rvGalleryGrid = findViewById(R.id.rvGalleryGrid);
        rvGalleryGrid.setLayoutManager(new GridLayoutManager(this, 3));
        rvGalleryGrid.setAdapter(galleryGridAdapter);
        new PagedListLoader(this, generalHelper, "gallery", galleryList, getWindow().getDecorView()) {
            @Override
            protected void addParameters(BodyParameterClass bodyClass) {
                bodyClass.type = type;
            }

            @Override
            protected void addPage(Data data, int page) {
                // A missing or empty page changes nothing, including the adapter's stored page
                // number.
                if (data.getList() != null && data.getList().size() > 0) {
                    galleryList.addAll(data.getList());
                    galleryGridAdapter.addList(data.getList());
                    galleryGridAdapter.setPageNumber(page);
                }
            }

            @Override
            protected void addFooter() {
                // No footer is added to an empty grid, so the first load shows no loading row.
                if (galleryGridAdapter.getItemCount() > 0) {
                    galleryGridAdapter.addLoadingFooter();
                }
            }

            @Override
            protected void removeFooter() {
                // Removes the footer only while the flag says one is present.
                if (galleryGridAdapter.isLoadingAdded) {
                    galleryGridAdapter.removeLoadingFooter();
                }
            }
        }.start(rvGalleryGrid, 6);
    }

    /**
     * Puts the screen's toolbar in the event colour with a back arrow that closes the screen.
     */
    static void setUpToolbar(final AppCompatActivity activity, Toolbar toolbar, String title, GeneralHelper generalHelper) {
        // Color.parseColor throws IllegalArgumentException when the saved value is not a colour
        // string such as "#RRGGBB".
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        toolbar.setBackgroundColor(eventColor);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        activity.setSupportActionBar(toolbar);
        // The action bar's own title is hidden because the toolbar_title view shows the text in
        // the regular font.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // setStatusBarColor exists only from API 21 (Lollipop), so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(eventColor);
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance that has already registered itself from being
        // unhooked when an older one is destroyed.
        if (selectImageItemInGrid == this) {
            selectImageItemInGrid = null;
        }
        if (GalleryGridAdapter.galleryGridAdapter == galleryGridAdapter) {
            GalleryGridAdapter.galleryGridAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void selectedItemPosition(int position) {
        Intent intent = new Intent(this, GalleryImageDetailActivity.class);
        intent.putExtra("from", "gallery");
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        // The whole loaded list goes across as JSON, so the detail pager can swipe through every
        // item loaded so far; position is an index into this list.
        intent.putExtra("image_list", new Gson().toJson(galleryList));
        startActivity(intent);
    }
}
