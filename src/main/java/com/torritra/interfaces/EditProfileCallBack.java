/*
 * Single-method callback that reports whether a profile edit succeeded, as a boolean.
 */
package com.torritra.interfaces;

public interface EditProfileCallBack {
    void editProfileCallBack(boolean isSuccess);
}
