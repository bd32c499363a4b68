/*
 * Rebuilds the image list from the JSON extra and drives two views from it. A ViewPager uses
 * GalleryImageDetailAdapter, and a horizontal thumbnail strip uses a GalleryGridAdapter in
 * "image_list" mode. Swiping the pager marks the matching thumbnail and scrolls to it. A selection
 * reported through the static selectImageItem reaches selectedItemPosition, which moves the pager.
 * The start position is applied after the page listener is attached.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.R;
import com.torritra.adapter.GalleryGridAdapter;
import com.torritra.adapter.GalleryImageDetailAdapter;
import com.torritra.helper.GeneralHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Images full size in a pager (extras "image_list" as JSON, "position", "from"), with a strip of
 * thumbnails below; the pager and the strip follow each other.
 */
public class GalleryImageDetailActivity extends AppCompatActivity implements GalleryGridAdapter.SelectImageItem {
    /**
     * Static, so the thumbnail adapter can reach this screen; onDestroy clears it only if it still
     * refers to this instance.
     */
    public static GalleryGridAdapter.SelectImageItem selectImageItem;

    private ViewPager viewPager;
    private RecyclerView rvGalleryThumbs;
    private GalleryGridAdapter galleryGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_detail);
        GeneralHelper generalHelper = new GeneralHelper(getApplicationContext());
        List<com.torritra.reponsemodels.List> imageList = new ArrayList<>();
        String from = "gallery", title = "";
        int position = 0;
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("from", "gallery");
            title = getIntent().getExtras().getString("title", "");
            position = getIntent().getExtras().getInt("position", 0);
            if (getIntent().getExtras().getString("image_list") != null) {
                // The TypeToken keeps the generic element type, so Gson builds List model objects
                // rather than maps; without "image_list" the list stays empty.
                imageList = new Gson().fromJson(getIntent().getExtras().getString("image_list"), new TypeToken<ArrayList<com.torritra.reponsemodels.List>>() {
                }.getType());
            }
        }
        GalleryGridActivity.setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar), title, generalHelper);
        selectImageItem = this;

        viewPager = findViewById(R.id.viewPagerGallery);
        viewPager.setAdapter(new GalleryImageDetailAdapter(this, from, imageList));
        rvGalleryThumbs = findViewById(R.id.rvGalleryThumbs);
        rvGalleryThumbs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryGridAdapter = new GalleryGridAdapter(this, getApplicationContext(), "image_list", imageList);
        rvGalleryThumbs.setAdapter(galleryGridAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                galleryGridAdapter.itemSelectedListener(position);
                rvGalleryThumbs.scrollToPosition(position);
            }
        });
        // ViewPager calls onPageSelected only when the position differs from the current page, so
        // a start at 0 fires no callback; the two calls below mark and scroll the strip directly.
        viewPager.setCurrentItem(position);
        galleryGridAdapter.itemSelectedListener(position);
        rvGalleryThumbs.scrollToPosition(position);
    }

    @Override
    public void selectedItemPosition(int position) {
        // When the page changes, this also fires onPageSelected, which updates the thumbnail
        // strip.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectImageItem == this) {
            selectImageItem = null;
        }
    }
}
