/*
 * Signs a user in with LinkedIn and loads their profile. The request-token secret and the access
 * token are kept in preferences shared with LinkedInAuthDialog. fetchInfo either reuses an access
 * token passed in or opens the dialog. The dialog's callback URI reaches authenticationFinish,
 * which rebuilds the request token and hands it to loadPerson. loadPerson exchanges the token when
 * needed, saves the access token and fetches the profile on a background thread. The result
 * reaches the main thread through OnLoadPersonInformation.
 */
package com.torritra.linkedin;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;

/**
 * LinkedIn sign-in. Without a saved access token, fetchInfo opens LinkedInAuthDialog; the
 * verifier of the callback URI and the saved request token are exchanged for an access token,
 * saved under "LIKEDIN_OAUTH" as "token" and "tokenSecret". The profile of that token is loaded
 * in the background and handed to OnLoadPersonInformation. A failed exchange or load clears the
 * tokens and calls nothing.
 */
public class LinkedInHelper {

    public static final String CONSUMER_KEY = "YOUR_API_KEY";
    public static final String CONSUMER_SECRET = "YOUR_API_SECRET";
    /**
     * Both the dialog and authenticationFinish compare URLs against this prefix, so they must
     * agree on it.
     */
    public static final String OAUTH_CALLBACK_URL = "x-oauthflow-linkedin://callback";
    /**
     * Built once when the class loads, and shared by every helper and dialog.
     */
    public static final LinkedInOAuthService OAUTH_SERVICE = LinkedInOAuthServiceFactory.getInstance()
            .createLinkedInOAuthService(CONSUMER_KEY, CONSUMER_SECRET);
    public static final LinkedInApiClientFactory FACTORY = LinkedInApiClientFactory.newInstance(CONSUMER_KEY, CONSUMER_SECRET);

    /**
     * The same preference file is opened by GeneralHelperForLinkedIn for all three token keys
     * below.
     */
    static final String OAUTH_PREF = "LIKEDIN_OAUTH";
    static final String PREF_TOKEN = "token";
    static final String PREF_TOKEN_SECRET = "tokenSecret";
    /**
     * Lives only between the dialog's fetch and the token exchange; loadPerson removes it
     * afterwards.
     */
    static final String PREF_REQUEST_TOKEN_SECRET = "requestTokenSecret";

    public interface OnLoadPersonInformation {
        void OnLoadPersonInfo(Person person);
    }

    private final Activity activity;
    private final LinkedInAuthDialog.OnVerifyListener onVerifyListener;
    private final GeneralHelperForLinkedIn generalHelperForLinkedIn;
    /**
     * Optional. When it is unset, a loaded profile is dropped silently.
     */
    private OnLoadPersonInformation onLoadPersonInformation;

    /**
     * When a listener is given, the dialog reports to it instead of to this helper. The caller
     * then has to pass the URI to authenticationFinish itself.
     */
    public LinkedInHelper(Activity activity, LinkedInAuthDialog.OnVerifyListener onVerifyListener) {
        this.activity = activity;
        this.onVerifyListener = onVerifyListener;
        generalHelperForLinkedIn = new GeneralHelperForLinkedIn(activity);
    }

    // Without a listener, the helper finishes authentication from the dialog's callback URI itself.
    public LinkedInHelper(Activity activity) {
        this(activity, null);
    }

    public void setOnOnLoadPersonInformationListioner(OnLoadPersonInformation onLoadPersonInformation) {
        this.onLoadPersonInformation = onLoadPersonInformation;
    }

    /**
     * The dialog is skipped only when both token and tokenSecret are non-null. For example, a
     * saved token with a null secret still opens the dialog.
     */
    public void fetchInfo(String token, String tokenSecret, final LinkedInAuthDialog.OnLoadCancelDialogLinkedInListioner onLoadCancelDialogLinkedInListioner) {
        if (token != null && tokenSecret != null) {
            loadPerson(null, null, new LinkedInAccessToken(token, tokenSecret));
            return;
        }
        LinkedInAuthDialog linkedInAuthDialog = new LinkedInAuthDialog(activity);
        // The default listener ignores both onVerify calls and finishes the flow from the URI
        // alone.
        linkedInAuthDialog.setVerifierListener(onVerifyListener != null ? onVerifyListener : new LinkedInAuthDialog.OnVerifyListener() {
            @Override
            public void onVerify(String verifier, LinkedInRequestToken requestToken) {
            }

            @Override
            public void onVerify(String verifier) {
            }

            @Override
            public void onLoadedURI(Uri uri) {
                authenticationFinish(uri);
            }
        });
        // This also fires when the dialog cancels itself because no request token could be
        // fetched.
        linkedInAuthDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadCancelDialogLinkedInListioner.onCancel();
            }
        });
        linkedInAuthDialog.show();
    }

    // A callback without a verifier (oauth_problem, e.g. access refused) clears the tokens.
    public void authenticationFinish(Uri uri) {
        // URIs that are not the callback are ignored and leave the tokens as they are.
        if (uri == null || !uri.toString().startsWith(OAUTH_CALLBACK_URL)) {
            return;
        }
        String verifier = uri.getQueryParameter("oauth_verifier");
        if (verifier == null) {
            clearTokens();
            return;
        }
        // Pairs the oauth_token returned in the URI with the secret that the dialog saved earlier.
        LinkedInRequestToken requestToken = new LinkedInRequestToken(uri.getQueryParameter("oauth_token"),
                generalHelperForLinkedIn.loadPreferences(PREF_REQUEST_TOKEN_SECRET));
        loadPerson(requestToken, verifier, null);
    }

    /**
     * Saving null removes each key, so the next fetchInfo without tokens starts from the dialog.
     */
    public void clearTokens() {
        generalHelperForLinkedIn.savePreferences(PREF_TOKEN, null);
        generalHelperForLinkedIn.savePreferences(PREF_TOKEN_SECRET, null);
        generalHelperForLinkedIn.savePreferences(PREF_REQUEST_TOKEN_SECRET, null);
    }

    // Exchanges the request token first when no access token is given.
    private void loadPerson(final LinkedInRequestToken requestToken, final String verifier, final LinkedInAccessToken savedAccessToken) {
        // Both the token exchange and the profile request are network calls, so they run in
        // doInBackground.
        new AsyncTask<Void, Void, Person>() {
            @Override
            protected Person doInBackground(Void... params) {
                try {
                    LinkedInAccessToken accessToken = savedAccessToken;
                    if (accessToken == null) {
                        accessToken = OAUTH_SERVICE.getOAuthAccessToken(requestToken, verifier);
                        generalHelperForLinkedIn.savePreferences(PREF_TOKEN, accessToken.getToken());
                        generalHelperForLinkedIn.savePreferences(PREF_TOKEN_SECRET, accessToken.getTokenSecret());
                        // A request token serves only one exchange, so its secret is dropped once
                        // the access token is stored.
                        generalHelperForLinkedIn.savePreferences(PREF_REQUEST_TOKEN_SECRET, null);
                    }
                    return FACTORY.createLinkedInApiClient(accessToken).getProfileForCurrentUser();
                } catch (Exception e) {
                    // Any failure, in the exchange or in the profile load, clears all three keys
                    // and returns null.
                    e.printStackTrace();
                    clearTokens();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Person person) {
                // A null person means the load failed, and no listener is notified.
                if (person != null && onLoadPersonInformation != null) {
                    onLoadPersonInformation.OnLoadPersonInfo(person);
                }
            }
        }.execute();
    }
}
