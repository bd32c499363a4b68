// Stand-in for com.google.code.linkedinapi.client.LinkedInApiClientFactory (linkedin-j).
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

public class LinkedInApiClientFactory {

    /**
     * Consumer key and secret are ignored in this stub.
     */
    public static LinkedInApiClientFactory newInstance(String consumerKey, String consumerSecret) {
        return new LinkedInApiClientFactory();
    }

    public LinkedInApiClient createLinkedInApiClient(LinkedInAccessToken accessToken) {
        return new LinkedInApiClient(accessToken);
    }
}
