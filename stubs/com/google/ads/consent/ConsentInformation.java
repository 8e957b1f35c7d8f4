// Stand-in for Google's consent SDK (it can't be had here). With no server to locate the user,
// the location is unknown, which counts as "in the EEA or unknown"; the status is the one the
// user chose in ConsentForm, stored for the app, and UNKNOWN until then.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String statusKey = "consent_status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation a(Context context) {
        return new ConsentInformation(context);
    }

    // Test device id: there is no server to tell it to.
    public void a(String deviceId) {
    }

    // Debug geography: the location is already treated as in the EEA.
    public void a(DebugGeography geography) {
    }

    // Status request for the publisher ids
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.a(ConsentStatus.valueOf(prefs.getString(statusKey, ConsentStatus.UNKNOWN.name())));
    }

    // In the EEA or unknown
    public boolean e() {
        return true;
    }

    void setStatus(ConsentStatus status) {
        prefs.edit().putString(statusKey, status.name()).apply();
    }
}
