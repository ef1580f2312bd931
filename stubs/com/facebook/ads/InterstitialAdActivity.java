// Stand-in for the Facebook Audience Network's full-screen ad activity (com.facebook.ads.InterstitialAdActivity):
// shows a plain placeholder ad until it is tapped or closed, then tells the ad that started it.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAdActivity extends Activity {
    private static Runnable pendingDismiss;
    private Runnable onDismiss;

    public static void show(Context context, String label, Runnable onDismiss) {
        pendingDismiss = onDismiss;
        Intent intent = new Intent(context, InterstitialAdActivity.class);
        intent.putExtra("label", label);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onDismiss = pendingDismiss;
        pendingDismiss = null;
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("label"));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        // Any tap just finishes this placeholder, and onDestroy then runs the callback given to
        // show; the real activity displays the loaded ad instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onDismiss != null) {
            onDismiss.run();
            onDismiss = null;
        }
    }
}
