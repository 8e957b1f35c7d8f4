// Stand-in for Google's consent SDK (it can't be had here): a(status) on an update, a(reason) on
// a failure.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void a(ConsentStatus consentStatus);

    void a(String reason);
}
