package com.torritra.api;

import com.torritra.reponsemodels.MainResponse;

/**
 * Result of an AllApiCalls call, delivered on the main thread.
 */
public interface ApiCallResponse {

    void onSuccess(MainResponse mainResponse);

    void onError(String error);
}
