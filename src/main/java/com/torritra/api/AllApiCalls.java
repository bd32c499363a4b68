package com.torritra.api;

import android.content.Context;

import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a BodyParameterClass to a named endpoint and hands the MainResponse back on the main
 * thread. One instance is shared (singleInstance); cancelMainResponseCall cancels its latest
 * MainResonseApiCall, and a cancelled call reports nothing.
 */
public class AllApiCalls {

    /**
     * Set while a feed video is being uploaded; only one upload may run at a time.
     */
    public static boolean isAnyFeedVideoUploadInProgress;

    private static AllApiCalls allApiCalls;

    private Call<MainResponse> mainResponseCall;
    private HashMap<String, Call<MainResponse>> bookmarkHashMap;

    public AllApiCalls(Context context) {
    }

    public static synchronized AllApiCalls singleInstance(Context context) {
        if (allApiCalls == null) {
            allApiCalls = new AllApiCalls(context);
        }
        return allApiCalls;
    }

    public void MainResonseApiCall(Context context, String endpoint, BodyParameterClass bodyParameterClass, ApiCallResponse apiCallResponse) {
        mainResponseCall = ApiClient.getClient().create(APIInterfaceClass.class).getMainResponse(endpoint, bodyParameterClass);
        mainResponseCall.enqueue(callback(apiCallResponse, null));
    }

    public void cancelMainResponseCall() {
        if (mainResponseCall != null) {
            mainResponseCall.cancel();
            mainResponseCall = null;
        }
    }

    public void initializeBookmarkHashMap() {
        if (bookmarkHashMap == null) {
            bookmarkHashMap = new HashMap<>();
        }
    }

    /**
     * Sends a bookmark (user_type "AGENDA_FAV", bookmark "YES"/"NO") for body.agenda_id. A call
     * still running for the same agenda is cancelled first, so only the latest choice counts.
     */
    public void addOrCancelBookMarkCallAgenda(Context context, BodyParameterClass bodyParameterClass, ApiCallResponse apiCallResponse) {
        String key = bodyParameterClass.agenda_id;
        Call<MainResponse> running = bookmarkHashMap.get(key);
        if (running != null) {
            running.cancel();
        }
        Call<MainResponse> call = ApiClient.getClient().create(APIInterfaceClass.class).getMainResponse("bookmark", bodyParameterClass);
        bookmarkHashMap.put(key, call);
        call.enqueue(callback(apiCallResponse, key));
    }

    /**
     * Sets the reminder (user_type "AGENDA_REMINDER", duration "5"/"10"/"15"/"NO") of body.agenda_id.
     */
    public void setReminderSchedule(Context context, BodyParameterClass bodyParameterClass, ApiCallResponse apiCallResponse) {
        ApiClient.getClient().create(APIInterfaceClass.class).getMainResponse("bookmark", bodyParameterClass)
                .enqueue(callback(apiCallResponse, null));
    }

    private Callback<MainResponse> callback(final ApiCallResponse apiCallResponse, final String bookmarkKey) {
        return new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                forget(call, bookmarkKey);
                if (response.isSuccessful()) {
                    apiCallResponse.onSuccess(response.body());
                } else {
                    apiCallResponse.onError("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                forget(call, bookmarkKey);
                if (!call.isCanceled()) {
                    apiCallResponse.onError(t.getMessage());
                }
            }
        };
    }

    private void forget(Call<MainResponse> call, String bookmarkKey) {
        if (call == mainResponseCall) {
            mainResponseCall = null;
        }
        if (bookmarkKey != null && bookmarkHashMap.get(bookmarkKey) == call) {
            bookmarkHashMap.remove(bookmarkKey);
        }
    }
}
