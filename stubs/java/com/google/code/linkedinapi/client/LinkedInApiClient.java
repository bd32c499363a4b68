// Stand-in for com.google.code.linkedinapi.client.LinkedInApiClient (linkedin-j): the profile is
// the account the access token was granted for (see LinkedInOAuthService).
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.schema.Person;

import org.json.JSONObject;

public class LinkedInApiClient {

    private final LinkedInAccessToken accessToken;

    LinkedInApiClient(LinkedInAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public Person getProfileForCurrentUser() {
        JSONObject account = LinkedInOAuthService.getAccount(accessToken);
        if (account == null) {
            throw new IllegalStateException("Invalid access token");
        }
        return new Person(account);
    }
}
