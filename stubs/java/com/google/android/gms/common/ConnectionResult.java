// Stand-in for com.google.android.gms.common.ConnectionResult of Play services.
package com.google.android.gms.common;

public class ConnectionResult {
}
