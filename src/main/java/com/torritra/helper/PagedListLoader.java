/*
 * Drives a paged RecyclerView: start loads page 0 and installs a scroll listener, loadPage sends
 * the paging fields plus the subclass's own through AllApiCalls, and the callback passes rows to
 * addPage and advances the page counter. The shared loading flag keeps one request in flight, and
 * last_page stops requests once the server's page count is reached.
 */
package com.torritra.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.List;

/**
 * Loads a screen's list page by page from one server call: the progress bar (progressBar) while the
 * first page loads, the loading footer while a later one loads, asked for when the list is scrolled
 * to within visibleThreshold rows of its end, and tvNoResult while the list is empty.
 */
public abstract class PagedListLoader {
    private Activity activity;
    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private String endpoint;
    private List<?> list;
    private ProgressBar progressBar;
    private TextView tvNoResult;
    /**
     * Index of the next page to request, starting at 0; it advances only after a successful page
     * that is not the last.
     */
    private int pagenumber = 0;
    /**
     * Set before each request and cleared on every outcome, the no-connection path included, so
     * the scroll listener never starts a second request while one runs.
     */
    private boolean loading;
    private boolean last_page = false;

    public PagedListLoader(Activity activity, GeneralHelper generalHelper, String endpoint, List<?> list, View rootView) {
        this.activity = activity;
        this.generalHelper = generalHelper;
        this.endpoint = endpoint;
        this.list = list;
        allApiCalls = AllApiCalls.singleInstance(activity);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvNoResult = rootView.findViewById(R.id.tvNoResult);
        // Tints the first-page spinner with the stored event colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sets the call's own parameters besides the page.
     */
    protected void addParameters(BodyParameterClass bodyClass) {
    }

    /**
     * Adds the rows of a page to the list and shows them.
     */
    protected abstract void addPage(Data data, int page);

    protected abstract void addFooter();

    protected abstract void removeFooter();

    /**
     * Loads the first page, and the next one whenever the list (with a LinearLayoutManager or a
     * GridLayoutManager) is scrolled near its end.
     */
    public void start(RecyclerView recyclerView, final int visibleThreshold) {
        // The cast also accepts a GridLayoutManager, which extends LinearLayoutManager; any other
        // layout manager fails here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every scrolled pixel.
                // Example: 40 items, last visible position 35, threshold 5 gives 40 <= 40, so the
                // next page is requested.
                if (!last_page && !loading && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    loading = true;
                    addFooter();
                    loadPage(pagenumber);
                }
            }
        });
        // The first page is requested at once without waiting for a scroll; as page 0 it shows the
        // full progress bar rather than the footer.
        loading = true;
        loadPage(pagenumber);
    }

    private void loadPage(final int page) {
        if (!InternetReachability.hasConnection(activity)) {
            progressBar.setVisibility(View.GONE);
            removeFooter();
            loading = false;
            showEmptyState();
            return;
        }
        if (page == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass bodyClass = new BodyParameterClass(generalHelper);
        bodyClass.current_page = page + "";
        bodyClass.isPaginate = "1";
        addParameters(bodyClass);
        allApiCalls.MainResonseApiCall(activity, endpoint, bodyClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                removeFooter();
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    Data data = response.getData();
                    addPage(data, page);
                    // A missing total counts as zero pages and ends paging. Example: totalPages 5
                    // and pagenumber 3 gives 4 <= 3, false, so pagenumber becomes 4; on the next
                    // page 4 <= 4 marks the last one.
                    int totalPages = data.getTotalPages() != null ? data.getTotalPages() : 0;
                    if (totalPages == 0 || totalPages - 1 <= pagenumber) {
                        last_page = true;
                    } else {
                        pagenumber++;
                    }
                } else if (response != null) {
                    // Any other non-null response goes to GeneralHelper's status handling;
                    // pagenumber stays put, so a later scroll asks for the same page again.
                    generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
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

    /**
     * Runs after every outcome, so the message reflects the list as addPage left it.
     */
    private void showEmptyState() {
        tvNoResult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
