/*
 * Two-method callback, one for the positive choice and one for the negative choice.
 */
package com.torritra.interfaces;

public interface DailogCallBack {
    void onPositiveClick();

    void onNegativeClick();
}
