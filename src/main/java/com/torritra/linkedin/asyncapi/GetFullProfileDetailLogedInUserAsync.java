package com.torritra.linkedin.asyncapi;

import android.os.AsyncTask;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;
import com.torritra.linkedin.LinkedInHelper;
import com.torritra.linkedin.been.OnLoadProfileInfoListioner;

/**
 * Loads the profile of the signed-in user in the background and hands it to the listener. A
 * failed load is printed and the listener is not called.
 */
public class GetFullProfileDetailLogedInUserAsync extends AsyncTask<Void, Void, Person> {

    private final LinkedInAccessToken accessToken;
    private final OnLoadProfileInfoListioner onLoadProfileInfoListioner;

    public GetFullProfileDetailLogedInUserAsync(LinkedInAccessToken accessToken, OnLoadProfileInfoListioner onLoadProfileInfoListioner) {
        this.accessToken = accessToken;
        this.onLoadProfileInfoListioner = onLoadProfileInfoListioner;
    }

    @Override
    protected Person doInBackground(Void... params) {
        try {
            return LinkedInHelper.FACTORY.createLinkedInApiClient(accessToken).getProfileForCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Person person) {
        if (person != null) {
            onLoadProfileInfoListioner.onLoadProfileFullInfoLoading(person);
        }
    }
}
