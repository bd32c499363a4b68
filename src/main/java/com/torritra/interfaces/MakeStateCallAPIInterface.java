/*
 * Single-method callback that carries one boolean flag, named isCallStateCall.
 */
package com.torritra.interfaces;

public interface MakeStateCallAPIInterface {
    void makeStateCallData(boolean isCallStateCall);
}
