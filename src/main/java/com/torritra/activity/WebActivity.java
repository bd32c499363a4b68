/*
 * Shows a web page or document in a WebView, using a URL and a numeric display type. When the
 * "app_setting_id" extra is non-empty, both values come from the "get_user_docs" API response;
 * otherwise they come from the "link" and "typeOfWebLink" extras. Types 1, 2 and 3 wrap the
 * encoded link in a document-viewer URL, while the other types load the link directly. listener()
 * installs a WebViewClient that closes the shared loaderDialog when the page finishes or fails. A
 * layout with an image shows a "no link" or "no internet" state instead of the page.
 */
package com.torritra.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

public class WebActivity extends AppCompatActivity {
    private GeneralHelper generalHelper;
    /**
     * Empty by default, so the isEmpty checks select the empty state when no link is supplied.
     */
    private String link = "";
    /**
     * The value -1 matches no load branch: no URL is loaded, although listener() is still called
     * when the link is non-empty.
     */
    private int typeOfWebLink = -1;
    private WebView webview;
    private LoaderDialog loaderDialog;
    private LinearLayout lin_no_search_result_found;
    private ImageView imgEmpty;
    private String title = "";
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * An empty value selects the extras path in initialization; any other value selects the API
     * path.
     */
    private String app_setting_id="";
    private AllApiCalls allApiCalls;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        generalHelper = new GeneralHelper(getApplicationContext());
        allApiCalls = AllApiCalls.singleInstance(this);
        // Without extras, link stays "" and app_setting_id stays "", so initialization also ends
        // in the empty state.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("title")) {
                title = getIntent().getExtras().getString("title");
            }

            // When this is set, the API response later overwrites any link and typeOfWebLink read
            // from the extras.
            if (getIntent().getExtras().containsKey("app_setting_id")) {
            app_setting_id = getIntent().getExtras().getString("app_setting_id");
            }

            if (getIntent().getExtras().containsKey("typeOfWebLink")) {
                typeOfWebLink = getIntent().getExtras().getInt("typeOfWebLink");
            }

            if (getIntent().getExtras().containsKey("link")) {
                link = getIntent().getExtras().getString("link");
            }

        } else {
            // views are not looked up yet at this point
            imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
            lin_no_search_result_found = (LinearLayout) findViewById(R.id.lin_no_search_result_found);
            imgEmpty.setImageResource(R.drawable.no_custom_weblink);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
        }

        GeneralHelper.setUpDecorView(getApplicationContext(), getWindow(), true, R.color.transparent);

        initialization();
    }

    private void initialization() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
        loaderDialog = new LoaderDialog(WebActivity.this, false);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
        // The listener set at the end of initialization replaces this one, so taps on the
        // navigation icon go through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        webview = (WebView) findViewById(R.id.webView);
        lin_no_search_result_found = (LinearLayout) findViewById(R.id.lin_no_search_result_found);
        imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(R.drawable.no_custom_weblink);
        // History, form data and cache are cleared and caching is turned off, so each opening
        // fetches the page fresh.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.clearHistory();
        webview.clearFormData();
        webview.clearCache(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // On the API path the loader stays up until getUserDocumentAPI's callbacks dismiss it, and
        // none of the extras-based loading below runs.
        if(!app_setting_id.equalsIgnoreCase("")) {
            loaderDialog.show();

            getUserDocumentAPI();

        } else {



            if (link.isEmpty()) {
                if (loaderDialog.isShowing())
                    loaderDialog.dismiss();

                imgEmpty.setImageResource(R.drawable.no_custom_weblink);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            } else {
                lin_no_search_result_found.setVisibility(View.GONE);
            }

            // With no connection the WebView is hidden and the internet image replaces the no-link
            // image set just above.
            if (!InternetReachability.hasConnection(getApplicationContext())) {
                webview.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            } else if (!link.isEmpty()) {
                webview.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.no_custom_weblink);
                lin_no_search_result_found.setVisibility(View.GONE);
                // Uri.encode percent-escapes the link so it fits as one query value; for example,
                // a link containing a space becomes "%20" in that place.
                if (typeOfWebLink == 1) {
                    webview.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(link));
                } else if (typeOfWebLink == 7) {
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = "http://" + link;
                    }
                    webview.loadUrl(link);
                } else if (typeOfWebLink == 3) {
                    webview.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(link));
                } else if (typeOfWebLink == 2) {
                    webview.loadUrl( "https://docs.google.com/viewer?url=" + Uri.encode(link));
                } else if (typeOfWebLink == 4) {
                    webview.loadUrl(link);
                    // For types 4 and 5, initial scale 1 together with wide viewport and overview
                    // mode fits the page to the screen width, and built-in zoom lets the user
                    // enlarge it.
                    webview.setInitialScale(1);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                } else if (typeOfWebLink == 5) {
                    webview.loadUrl(link);
                    webview.setInitialScale(1);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                } else if (typeOfWebLink == 6) {
                    webview.loadUrl(link);
                }
                // listener() runs only when a link is being loaded, so the loader is shown only
                // when a page can dismiss it.
                listener();
            }


        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * When online, shows the loader and installs a client that dismisses it once the page finishes
     * or an error arrives. When offline, it dismisses the loader and shows the internet image.
     */
    private void listener() {
        if (InternetReachability.hasConnection(getApplicationContext())) {
            loaderDialog.show();
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loaderDialog.dismiss();
                }

                // This overload is called on API 23 and later. Only a main-frame error shows the
                // empty state over the page.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    loaderDialog.dismiss();
                    if (request.isForMainFrame()) {
                        imgEmpty.setImageResource(R.drawable.no_custom_weblink);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            if (loaderDialog.isShowing())
                loaderDialog.dismiss();
            imgEmpty.setImageResource(R.drawable.internet);
            lin_no_search_result_found.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the activity goes away avoids the
        // window leak Android reports for a dialog that outlives its activity.
        if(loaderDialog != null && loaderDialog.isShowing()) loaderDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Shows its progress in the loaderDialog field, which onDestroy dismisses.
     */
    private void getUserDocumentAPI()
    {
        // When offline, the loader that initialization showed is dismissed and the internet image
        // is shown, so no request is sent.
        if (InternetReachability.hasConnection(WebActivity.this))
        {
            // The request body is built from the helper's stored values, with app_setting_id added
            // so the server knows which document to return.
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.app_setting_id = app_setting_id;

            allApiCalls.MainResonseApiCall(this, "get_user_docs",  bpc, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse)
                {
                    loaderDialog.dismiss();
                    if (mainResponse != null)
                    {
                        // On status 200, a null URL becomes "" and a null type id becomes -1. A
                        // non-numeric type id makes Integer.parseInt throw a
                        // NumberFormatException.
                        if (mainResponse.getStatus() == 200) {
                            if(mainResponse.getData().getUrl() != null) {
                                link = mainResponse.getData().getUrl();
                            }
                            else {
                                link = "";
                            }

                            if(mainResponse.getData().getCustom_weblink_type_id() != null) {
                                typeOfWebLink = Integer.parseInt(mainResponse.getData().getCustom_weblink_type_id());
                            }
                            else {
                                typeOfWebLink  = -1;
                            }

                        }
                        else {
                            // Any other status clears both values, so the code below shows the
                            // empty state.
                            link = "";
                            typeOfWebLink  = -1;
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        }

                        if (link.isEmpty()) {

                            try {
                                if (loaderDialog.isShowing()) loaderDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            imgEmpty.setImageResource(R.drawable.no_custom_weblink);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        } else {
                            lin_no_search_result_found.setVisibility(View.GONE);
                        }


                            // The WebView is configured again here and loaded with a different
                            // rule set from initialization. Types 1, 2 and 3 use the embedded
                            // viewer URL, type 7 gets no scheme added, and types 4 and 5 get no
                            // zoom or viewport settings.
                            webview = (WebView) findViewById(R.id.webView);
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.clearCache(true);
                            webview.clearHistory();
                            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            if (!link.isEmpty()) {
                                if (typeOfWebLink == 1) {
                                    webview.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(link));
                                } else if (typeOfWebLink == 7) {
                                    webview.loadUrl(link);
                                } else if (typeOfWebLink == 3) {
                                    webview.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(link));
                                } else if (typeOfWebLink == 2) {
                                    webview.loadUrl( "http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(link));
                                } else if (typeOfWebLink == 4) {
                                    webview.loadUrl(link);
                                } else if (typeOfWebLink == 5) {
                                    webview.loadUrl(link);
                                } else if (typeOfWebLink == 6) {
                                    webview.loadUrl(link);
                                }
                                listener();
                            } else {
                                imgEmpty.setImageResource(R.drawable.no_custom_weblink);
                                lin_no_search_result_found.setVisibility(View.VISIBLE);
                            }


                    }
                }

                @Override
                public void onError(String message) {
                    // A failed call clears the link and type and shows the empty layout with
                    // whatever image it last had, which initialization set to the no-link image.
                    loaderDialog.dismiss();
                    link = "";
                    typeOfWebLink  = -1;
                    lin_no_search_result_found.setVisibility(View.VISIBLE);
                }
            });
        } else {
            loaderDialog.dismiss();
            imgEmpty.setImageResource(R.drawable.internet);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
        }
    }
}
