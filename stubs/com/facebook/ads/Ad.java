// Stand-in for Facebook Audience Network's ad type (no served version of the SDK has the calls this
// app makes).
package com.facebook.ads;

public interface Ad {
}
