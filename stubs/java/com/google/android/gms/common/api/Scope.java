// Stand-in for com.google.android.gms.common.api.Scope of Play services.
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String scopeUri) {
    }
}
