// Stand-in for Google's consent SDK (it can't be had here): a() loaded, a(reason) error,
// b() opened, a(status, adFree) closed.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public abstract void a();

    public abstract void a(String reason);

    public abstract void b();

    public abstract void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);
}
