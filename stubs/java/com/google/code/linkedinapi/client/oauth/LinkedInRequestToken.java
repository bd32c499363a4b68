// Stand-in for com.google.code.linkedinapi.client.oauth.LinkedInRequestToken (linkedin-j).
package com.google.code.linkedinapi.client.oauth;

import java.util.Date;

public class LinkedInRequestToken {

    private final String token;
    private final String tokenSecret;
    String authorizationUrl;

    public LinkedInRequestToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public Date getExpirationTime() {
        return null;
    }
}
