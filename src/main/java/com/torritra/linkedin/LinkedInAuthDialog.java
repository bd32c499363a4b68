/*
 * A full-screen dialog that drives the browser part of the LinkedIn OAuth flow. onCreate builds a
 * WebView and then fetches a request token off the main thread. Once the token arrives, its secret
 * is saved and its authorization page is loaded. The WebViewClient watches for the callback
 * redirect, passes the verifier to the listener and closes the dialog. LinkedInHelper relies on
 * the saved secret and the callback URI to finish the exchange.
 */
package com.torritra.linkedin;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * Shows LinkedIn's authorization page in a WebView. The request token is fetched in the
 * background and its secret saved as "requestTokenSecret"; when the page redirects to the
 * callback URL the listener gets the verifier and the URI, and the dialog closes. The dialog
 * cancels itself when no request token can be had.
 */
public class LinkedInAuthDialog extends Dialog {

    /**
     * All three methods are called, in declaration order, from a single callback redirect.
     */
    public interface OnVerifyListener {
        void onVerify(String verifier, LinkedInRequestToken requestToken);

        void onVerify(String verifier);

        void onLoadedURI(Uri uri);
    }

    /**
     * Separate hook for cancellation; LinkedInHelper adapts it to the dialog's OnCancelListener.
     */
    public interface OnLoadCancelDialogLinkedInListioner {
        void onCancel();
    }

    private OnVerifyListener onVerifyListener;
    /**
     * Null until the background fetch succeeds; it is set before the authorization page loads.
     */
    private LinkedInRequestToken requestToken;
    private WebView webView;

    public LinkedInAuthDialog(Context context) {
        super(context);
    }

    public void setVerifierListener(OnVerifyListener onVerifyListener) {
        this.onVerifyListener = onVerifyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL loads in the WebView as usual. Only the callback redirect is
                // intercepted, and it is never loaded.
                if (!url.startsWith(LinkedInHelper.OAUTH_CALLBACK_URL)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                // The verifier is null when the redirect carries no oauth_verifier parameter.
                String verifier = uri.getQueryParameter("oauth_verifier");
                if (onVerifyListener != null) {
                    onVerifyListener.onVerify(verifier, requestToken);
                    onVerifyListener.onVerify(verifier);
                    onVerifyListener.onLoadedURI(uri);
                }
                dismiss();
                return true;
            }
        });
        setContentView(webView);
        // Set after setContentView so that the dialog window fills the screen instead of wrapping
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The token request makes a network call, so it runs in doInBackground, and the WebView is
        // touched only in onPostExecute.
        new AsyncTask<Void, Void, LinkedInRequestToken>() {
            @Override
            protected LinkedInRequestToken doInBackground(Void... params) {
                try {
                    return LinkedInHelper.OAUTH_SERVICE.getOAuthRequestToken(LinkedInHelper.OAUTH_CALLBACK_URL);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(LinkedInRequestToken token) {
                if (token == null) {
                    // This uses cancel rather than dismiss, so that an OnCancelListener set by the
                    // caller runs.
                    LinkedInAuthDialog.this.cancel();
                    return;
                }
                requestToken = token;
                // The secret is stored because authenticationFinish rebuilds the request token
                // from the callback's oauth_token and this saved secret.
                new GeneralHelperForLinkedIn(getContext()).savePreferences(LinkedInHelper.PREF_REQUEST_TOKEN_SECRET, token.getTokenSecret());
                webView.loadUrl(token.getAuthorizationUrl());
            }
        }.execute();
    }
}
