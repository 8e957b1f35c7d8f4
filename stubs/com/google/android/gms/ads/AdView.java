// Stand-in for Google Mobile Ads' banner (the SDK can't be had here): with no ad server, loading
// fills it at once with a plain placeholder of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // The unit id only names the ad server's slot; there is no server here.
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Ignores the request and fills at once, while the SDK loads over the network.
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }
}
