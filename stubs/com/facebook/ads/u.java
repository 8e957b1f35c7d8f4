// Stand-in for Facebook Audience Network's native ad listener (the SDK can't be had here).
package com.facebook.ads;

public interface u {
    void a(b ad);

    void a(b ad, d error);

    void b(b ad);

    void c(b ad);

    void d(b ad);
}
