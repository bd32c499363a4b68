/*
 * Runs the state call as soon as it is built, with an optional loader, after first saving device
 * name, app version and IP to the preferences. A "200" reply replaces the one stored
 * StateCallResponse in Realm and copies the event settings into the preferences. Other screens
 * read these preferences later, for example the event colour and the OTP settings. Every outcome
 * goes to the callback when there is one, and the Activity is used only during the constructor.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.EventSetting;
import com.torritra.models.statecall.StateCallResponse;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The state call, started by the constructor: fetches the event's settings, side menu and bottom
 * bar. On "200" it replaces the StateCallResponse kept in Realm and copies the event settings
 * into the preferences, then calls back on the main thread (the callback may be null).
 */
public class StateCallAPI {

    public interface StateCallInterface {
        void stateCallData(String status, String message, StateCallResponse stateCallResponse);
    }

    private final GeneralHelper generalHelper;

    /**
     * calledFrom is only logged; showLoader false runs the call without any dialog.
     */
    public StateCallAPI(Activity activity, String calledFrom, boolean showLoader, final StateCallInterface stateCallInterface) {
        generalHelper = new GeneralHelper(activity.getApplicationContext());
        // Saved before the request is built, so the device fields it carries are current.
        saveDeviceInfo(activity);
        generalHelper.printLog("state_call", "called from " + calledFrom);

        // null when no loader is wanted; dismiss() below accepts null.
        final LoaderDialog loaderDialog = showLoader ? new LoaderDialog(activity, false) : null;
        if (loaderDialog != null) {
            loaderDialog.setCancelable(false);
            loaderDialog.show();
        }

        ApiClient.getClient().create(APIInterfaceClass.class).getStateCallResponse(new BodyParameterClass(generalHelper))
                .enqueue(new Callback<StateCallResponse>() {
                    @Override
                    public void onResponse(Call<StateCallResponse> call, Response<StateCallResponse> response) {
                        dismiss(loaderDialog);
                        StateCallResponse stateCallResponse = response.body();
                        // Without a parsed body the caller gets the HTTP code as the status, for
                        // example "404", and no response object.
                        if (stateCallResponse == null) {
                            answer(stateCallInterface, "" + response.code(), response.message(), null);
                            return;
                        }
                        // A missing status becomes "", so the equals check below cannot throw.
                        String status = stateCallResponse.getStatus() != null ? stateCallResponse.getStatus() : "";
                        if (status.equals("200")) {
                            // Deleting all rows, then copying, in one transaction leaves exactly
                            // one stored state response.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                realm.beginTransaction();
                                realm.delete(StateCallResponse.class);
                                realm.copyToRealm(stateCallResponse);
                                realm.commitTransaction();
                            } finally {
                                // If a step above throws, the transaction is still open; it is
                                // cancelled here so the instance is closed outside a transaction.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.close();
                            }
                            // Settings are copied only when the reply has both data and an event.
                            if (stateCallResponse.getData() != null && stateCallResponse.getData().getEvent() != null) {
                                saveEventSettings(stateCallResponse.getData().getEvent());
                            }
                        }
                        // Reached for every status, so non-"200" replies also return the parsed
                        // response to the caller.
                        answer(stateCallInterface, status, stateCallResponse.getMessage(), stateCallResponse);
                    }

                    @Override
                    public void onFailure(Call<StateCallResponse> call, Throwable t) {
                        dismiss(loaderDialog);
                        // The message is concatenated, so a throwable without a message gives the
                        // text "null".
                        answer(stateCallInterface, "", "" + t.getMessage(), null);
                    }
                });
    }

    /**
     * Lets callers pass a null listener when they only want the stored result.
     */
    private void answer(StateCallInterface stateCallInterface, String status, String message, StateCallResponse stateCallResponse) {
        if (stateCallInterface != null) {
            stateCallInterface.stateCallData(status, message, stateCallResponse);
        }
    }

    private void dismiss(LoaderDialog loaderDialog) {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Each value is stored as returned. Readers such as SpeakerCategoriesListAdapter (EVENT_COLOR)
     * and OTPLoginAPI (OTP_ID_TYPE, OTP_TYPE, IS_OTP_LOGIN) read them later, and ChatApplication
     * reads the AWS keys and bucket for uploads.
     */
    private void saveEventSettings(EventSetting event) {
        generalHelper.savePreferences(Utility.EVENT_ID, event.getEventId());
        generalHelper.savePreferences(Utility.ORGANIZER_ID, event.getOrganiserId());
        generalHelper.savePreferences(Utility.API_KEY, event.getApiKey());
        generalHelper.savePreferences(Utility.EVENT_COLOR, event.getEventColor());
        generalHelper.savePreferences(Utility.STATUS_BAR_COLOR, event.getStatusBarColor());
        generalHelper.savePreferences(Utility.EVENT_LOGO_FOR_LOGIN, event.getLogo());
        generalHelper.savePreferences(Utility.TIMEZONE_NAME, event.getTimezoneName());
        generalHelper.savePreferences(Utility.IS_LOGIN_COMPULSORY, event.getIsLoginCompulsory());
        generalHelper.savePreferences(Utility.IS_TERMS_APP, event.getIsTermsApp());
        generalHelper.savePreferences(Utility.IS_POLICY_APP, event.getIsPolicyApp());
        generalHelper.savePreferences(Utility.TERMS_URL, event.getTermsUrl());
        generalHelper.savePreferences(Utility.POLICY_URl, event.getPolicyUrl());
        generalHelper.savePreferences(Utility.IS_ONBOARDING, event.getIsOnboarding());
        generalHelper.savePreferences(Utility.IS_FACEBOOK, event.getIsFacebook());
        generalHelper.savePreferences(Utility.IS_LINKEDIN, event.getIsLinkedin());
        generalHelper.savePreferences(Utility.IS_GOOGLE_PLUS, event.getIsGooglePlus());
        generalHelper.savePreferences(Utility.IS_CUSTOM_SIGNUP, event.getIsCustomSignup());
        generalHelper.savePreferences(Utility.IS_OTP_LOGIN, event.getIsOtpLogin());
        generalHelper.savePreferences(Utility.OTP_LOGIN, event.getOtpLogin());
        generalHelper.savePreferences(Utility.OTP_ID_TYPE, event.getOtpIdType());
        generalHelper.savePreferences(Utility.OTP_ID_NAME, event.getOtpIdName());
        generalHelper.savePreferences(Utility.OTP_TYPE, event.getOtpType());
        generalHelper.savePreferences(Utility.ANONYMOUS_ID, event.getAnonymousId());
        generalHelper.savePreferences(Utility.ATTENDEE_IS_NOTE_LIST_SHOW, event.getAttendeeIsNoteListShow());
        generalHelper.savePreferences(Utility.ATTENDEE_IS_MEETING_SHOW, event.getAttendeeIsMeetingShow());
        generalHelper.savePreferences(Utility.AWS_ACCESS_KEY, event.getAwsAccessKey());
        generalHelper.savePreferences(Utility.AWS_SECRET_KEY, event.getAwsSecretKey());
        generalHelper.savePreferences(Utility.AWS_BUCKET, event.getAwsBucket());
        generalHelper.savePreferences(Utility.FEED_SETTINGS, event.getFeedSettings());
    }

    /**
     * The device fields every request and the socket "community" payload carry. LAT/LONG stay
     * unset: the app asks for no location.
     */
    private void saveDeviceInfo(Activity activity) {
        // Manufacturer and model are joined by one space.
        generalHelper.savePreferences(Utility.DEVICE_NAME, Build.MANUFACTURER + " " + Build.MODEL);
        try {
            // If the package cannot be found, APP_VERSION keeps any earlier value; a null
            // versionName is stored as "".
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            generalHelper.savePreferences(Utility.APP_VERSION, versionName != null ? versionName : "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Stores the first address that is not loopback and is 4 bytes long, which means IPv4,
            // then returns. With no such address, DEVICE_IP is left as it was.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        generalHelper.savePreferences(Utility.DEVICE_IP, address.getHostAddress());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces only stops the IP lookup.
            e.printStackTrace();
        }
    }
}
