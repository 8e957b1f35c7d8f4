// Stand-in for Facebook Audience Network's ad type (the SDK can't be had here).
package com.facebook.ads;

public interface b {
}
