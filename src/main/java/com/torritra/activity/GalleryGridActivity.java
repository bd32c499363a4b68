package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torritra.R;
import com.torritra.adapter.GalleryGridAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's images or videos (extra "type") in a grid, loaded page by page from "gallery". An
 * image tap opens it full size in GalleryImageDetailActivity; the adapter plays videos itself.
 */
public class GalleryGridActivity extends AppCompatActivity implements GalleryGridAdapter.SelectImageItem {
    public static GalleryGridAdapter.SelectImageItem selectImageItemInGrid;

    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private GalleryGridAdapter galleryGridAdapter;
    private GridLayoutManager gridLayoutManager;
    private ProgressBar progressBar;
    private TextView tvNoResult;
    private List<com.torritra.reponsemodels.List> galleryList = new ArrayList<>();
    private String type = "image";
    private String title = "";
    private int pagenumber = 0;
    private int visibleThreshold = 6;
    private boolean loading;
    private boolean last_page = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);
        selectImageItemInGrid = this;
        generalHelper = new GeneralHelper(getApplicationContext());
        allApiCalls = AllApiCalls.singleInstance(this);
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type", "image");
            title = getIntent().getExtras().getString("title", "");
        }
        setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar), title, generalHelper);
        progressBar = findViewById(R.id.progressBar);
        tvNoResult = findViewById(R.id.tvNoResult);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        galleryGridAdapter = GalleryGridAdapter.newInstance(this, getApplicationContext(), type);
        galleryGridAdapter.setType(type);
        galleryGridAdapter.clearList();
        galleryGridAdapter.isLoadingAdded = false;
        RecyclerView rvGalleryGrid = findViewById(R.id.rvGalleryGrid);
        gridLayoutManager = new GridLayoutManager(this, 3);
        rvGalleryGrid.setLayoutManager(gridLayoutManager);
        rvGalleryGrid.setAdapter(galleryGridAdapter);
        rvGalleryGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!last_page && !loading && gridLayoutManager.getItemCount() <= gridLayoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    loading = true;
                    if (galleryGridAdapter.getItemCount() > 0) {
                        galleryGridAdapter.addLoadingFooter();
                    }
                    galleryAPICall(pagenumber);
                }
            }
        });
        galleryAPICall(pagenumber);
    }

    /**
     * Puts the screen's toolbar in the event colour with a back arrow that closes the screen.
     */
    static void setUpToolbar(final AppCompatActivity activity, Toolbar toolbar, String title, GeneralHelper generalHelper) {
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        toolbar.setBackgroundColor(eventColor);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(eventColor);
        }
    }

    @Override
    public void selectedItemPosition(int position) {
        Intent intent = new Intent(this, GalleryImageDetailActivity.class);
        intent.putExtra("from", "gallery");
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putExtra("image_list", new Gson().toJson(galleryList));
        startActivity(intent);
    }

    private void galleryAPICall(final int page) {
        if (!InternetReachability.hasConnection(this)) {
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
        bodyClass.type = type;
        allApiCalls.MainResonseApiCall(this, "gallery", bodyClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                removeFooter();
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    Data data = response.getData();
                    if (data.getList() != null && data.getList().size() > 0) {
                        galleryList.addAll(data.getList());
                        galleryGridAdapter.addList(data.getList());
                        galleryGridAdapter.setPageNumber(page);
                    }
                    int totalPages = data.getTotalPages() != null ? data.getTotalPages() : 0;
                    if (totalPages == 0 || totalPages - 1 <= pagenumber) {
                        last_page = true;
                    } else {
                        pagenumber++;
                    }
                } else if (response != null) {
                    generalHelper.statusCodeResponse(GalleryGridActivity.this, response.getStatus() + "", response.getMessage() + "");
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
        if (galleryGridAdapter.isLoadingAdded) {
            galleryGridAdapter.removeLoadingFooter();
        }
    }

    private void showEmptyState() {
        tvNoResult.setVisibility(galleryList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
