/*
 * Shows a link in a WebView. onCreateView finds the views, enables JavaScript, turns off caching
 * and hides the progress bar once a page finishes, then calls loadContent, which passes the type
 * and link from the arguments to loadLink. loadLink either loads the link in the way its type
 * requires or shows the no-result text instead. The protected views and methods are open to
 * subclasses, which can feed loadLink from another source.
 */
package com.torritra.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.helper.InternetReachability;

/**
 * A web link shown inside the app, read the way WebActivity reads it: document types (1, 2, 3)
 * through the document viewer, 4 and 5 zoomable, 6 and 7 as they are.
 */
public class CustomWebLinkFragment extends TitleFragment {
    public static CustomWebLinkFragment newInstance(String title, int typeOfWebLink, String link) {
        CustomWebLinkFragment fragment = new CustomWebLinkFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("typeOfWebLink", typeOfWebLink);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Found in onCreateView; loadLink must not run before that.
     */
    protected WebView webView;
    protected ProgressBar progressBar;
    protected TextView tvNoResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_web_link, container, false);
        setUpToolbar(rootView);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvNoResult = rootView.findViewById(R.id.tvNoResult);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar stays visible until the first page finishes loading.
                progressBar.setVisibility(View.GONE);
            }
        });
        loadContent();
        return rootView;
    }

    /**
     * Missing entries give type -1 and an empty link, which loadLink shows as no result.
     */
    protected void loadContent() {
        loadLink(getArguments().getInt("typeOfWebLink", -1), getArguments().getString("link", ""));
    }

    protected void loadLink(int typeOfWebLink, String link) {
        // A blank link or no connection shows only tvNoResult; the progress bar is hidden here
        // because no page will finish to hide it.
        if (link == null || link.trim().isEmpty() || !InternetReachability.hasConnection(getActivity())) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            tvNoResult.setVisibility(View.VISIBLE);
            return;
        }
        // Trimmed before loading, since the blank check above only looked at the trimmed form.
        link = link.trim();
        tvNoResult.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (typeOfWebLink == 1 || typeOfWebLink == 2 || typeOfWebLink == 3) {
            // The link is URL-encoded into the viewer's url parameter, so its own query string
            // stays part of the document address.
            webView.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(link));
        } else if (typeOfWebLink == 4 || typeOfWebLink == 5) {
            // Scale 1 together with wide viewport and overview mode opens the page zoomed out to
            // fit the screen, and the zoom controls let the user enlarge it.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.loadUrl(link);
        } else {
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                link = "http://" + link;
            }
            webView.loadUrl(link);
        }
    }
}
