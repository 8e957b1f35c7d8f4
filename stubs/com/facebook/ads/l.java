// Stand-in for Facebook Audience Network's interstitial (the SDK can't be had here): loaded at
// once, shown as a plain full-screen placeholder that a tap or back closes.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class l implements b {
    private final Context context;
    private o listener;

    public l(Context context, String placementId) {
        this.context = context;
    }

    public void a(o listener) {
        this.listener = listener;
    }

    // Load
    public void a() {
        if (listener != null) {
            listener.a(this);
        }
    }

    // Show
    public void b() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.e(l.this);
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.d(this);
        }
    }
}
