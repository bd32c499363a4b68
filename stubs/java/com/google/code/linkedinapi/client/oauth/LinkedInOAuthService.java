// Stand-in for the LinkedIn client (linkedin-j, com.google.code.linkedinapi), whose service is not
// rebuilt here. The host answers the authorization URL with the callback URI; its oauth_verifier
// is the account the user granted, a JSON object with the keys named in schema.Person. The
// access token it is exchanged for stands for that account for the life of the process.
package com.google.code.linkedinapi.client.oauth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LinkedInOAuthService {

    public static final String AUTHORIZE_URL = "https://www.linkedin.com/uas/oauth/authorize";

    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();

    public static JSONObject getAccount(LinkedInAccessToken accessToken) {
        return accessToken.getToken() == null ? null : ACCOUNTS.get(accessToken.getToken());
    }

    public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
        LinkedInRequestToken requestToken = new LinkedInRequestToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        requestToken.authorizationUrl = AUTHORIZE_URL + "?oauth_token=" + requestToken.getToken();
        return requestToken;
    }

    public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String oauthVerifier) {
        try {
            JSONObject account = new JSONObject(oauthVerifier);
            LinkedInAccessToken accessToken = new LinkedInAccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
            ACCOUNTS.put(accessToken.getToken(), account);
            return accessToken;
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("The verifier grants no account", e);
        }
    }
}
