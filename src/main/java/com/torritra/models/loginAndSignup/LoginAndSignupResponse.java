/*
 * Holds the answer of the login, register and OTP calls. It adds a data object, holding the user's
 * profile and session, to the shared status fields. None of the classes has setters, so their
 * fields stay null unless they are filled by reflection. Any absent part of the answer reads as
 * null. Callers therefore check the status and then null-check data before reading the user.
 */
package com.torritra.models.loginAndSignup;

import com.torritra.models.forgotpwd.ForgotPwdResponse;

/**
 * Answer of login, register, OTP request and OTP login: status "200" on success, the user and
 * the access token in data; flag/title/link/buttonTitle carry an optional server notice.
 */
public class LoginAndSignupResponse extends ForgotPwdResponse {

    /**
     * Null when the answer holds no data object, so check it before reading the user.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The user returned by the call; every field is optional and may be null.
     */
    public static class Data {

        /**
         * Read through getId rather than get_id; userId is a separate field.
         */
        private String _id;
        private String userId;
        private String firstName;
        private String lastName;
        private String email;
        private String organisationName;
        private String country;
        private String state;
        private String city;
        private String phoneCode;
        private String phone;
        private String designation;
        private String gender;
        private String about;
        private String lookingfor;
        private String offering;
        private String industry;
        private String activityLevel;
        /**
         * The session token arrives inside data, not at the top level of the answer.
         */
        private String accessToken;
        private String userRole;
        private String next;
        private String onBoardingDone;
        /**
         * The Boolean wrappers are null when absent, so unboxing with if (getIsBlocked()) throws
         * NullPointerException. Boolean.TRUE.equals(...) avoids that.
         */
        private Boolean isBlocked;
        private Boolean isEmailVerified;
        private Boolean isPhoneVerified;
        private ProfilePictures profilePictures;

        public String getId() {
            return _id;
        }

        public String getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getOrganisationName() {
            return organisationName;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getDesignation() {
            return designation;
        }

        public String getGender() {
            return gender;
        }

        public String getAbout() {
            return about;
        }

        public String getLookingfor() {
            return lookingfor;
        }

        public String getOffering() {
            return offering;
        }

        public String getIndustry() {
            return industry;
        }

        public String getActivityLevel() {
            return activityLevel;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getNext() {
            return next;
        }

        public String getOnBoardingDone() {
            return onBoardingDone;
        }

        public Boolean getIsBlocked() {
            return isBlocked;
        }

        public Boolean getIsEmailVerified() {
            return isEmailVerified;
        }

        public Boolean getIsPhoneVerified() {
            return isPhoneVerified;
        }

        public ProfilePictures getProfilePictures() {
            return profilePictures;
        }
    }

    /**
     * Picture strings for the user; either one may be null.
     */
    public static class ProfilePictures {

        private String thumb;
        private String orignal;

        public String getThumb() {
            return thumb;
        }

        /**
         * The getter keeps the field's spelling, getOrignal.
         */
        public String getOrignal() {
            return orignal;
        }
    }
}
