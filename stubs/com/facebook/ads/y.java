// Stand-in for Facebook Audience Network's native ad renderer (the SDK can't be had here):
// a plain placeholder view of the requested height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class y {
    public enum a {
        HEIGHT_120(120);

        final int height;

        a(int height) {
            this.height = height;
        }
    }

    public static View a(Context context, x ad, a type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        view.setHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
