// Stand-in for com.google.code.linkedinapi.client.oauth.LinkedInAccessToken (linkedin-j).
package com.google.code.linkedinapi.client.oauth;

public class LinkedInAccessToken {

    private final String token;
    private final String tokenSecret;

    public LinkedInAccessToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }
}
