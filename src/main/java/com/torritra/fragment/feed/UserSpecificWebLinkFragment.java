/*
 * Fetches the logged-in user's own document for one entry and shows it through the web-link
 * display inherited from CustomWebLinkFragment. newInstance stores the entry id in the fragment
 * arguments. When loadContent runs, it posts that id as app_setting_id to "get_user_docs" and
 * passes the returned link type and URL to loadLink. Being offline, a transport error or an answer
 * without a URL all fall back to loadLink(-1, "").
 */
package com.torritra.fragment.feed;

import android.os.Bundle;
import android.view.View;

import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.CustomWebLinkFragment;
import com.torritra.helper.InternetReachability;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

/**
 * App widget 16: the logged-in user's own document for this entry, asked for with
 * "get_user_docs" (app_setting_id = the entry's id) and shown like any web link.
 */
public class UserSpecificWebLinkFragment extends CustomWebLinkFragment {
    /**
     * The id is stored under "app_setting_id", the key loadContent reads back; a missing key there
     * becomes "".
     */
    public static UserSpecificWebLinkFragment newInstance(String title, String id) {
        UserSpecificWebLinkFragment fragment = new UserSpecificWebLinkFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("app_setting_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadContent() {
        // Offline, the request is never sent, and the same empty fallback as a failed call is
        // shown at once.
        if (!InternetReachability.hasConnection(getActivity())) {
            loadLink(-1, "");
            return;
        }
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.app_setting_id = getArguments().getString("app_setting_id", "");
        AllApiCalls.singleInstance(getActivity()).MainResonseApiCall(getActivity(), "get_user_docs", bpc, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                // The answer can arrive after the fragment's view is gone, so loadLink runs only
                // while a view exists.
                if (getView() == null) {
                    return;
                }
                if (mainResponse != null && mainResponse.getStatus() == 200 && mainResponse.getData() != null && mainResponse.getData().getUrl() != null) {
                    // -1 is used when the answer carries no link type id, the same value as the
                    // fallback cases.
                    int typeOfWebLink = -1;
                    if (mainResponse.getData().getCustom_weblink_type_id() != null) {
                        typeOfWebLink = Integer.parseInt(mainResponse.getData().getCustom_weblink_type_id());
                    }
                    loadLink(typeOfWebLink, mainResponse.getData().getUrl());
                } else {
                    loadLink(-1, "");
                }
            }

            @Override
            public void onError(String message) {
                // Errors fall back to an empty link only while the view still exists.
                if (getView() != null) {
                    loadLink(-1, "");
                }
            }
        });
    }
}
