// Stand-in for the ad networks' requests (Facebook Audience Network, AdMob, MoPub, ...): every request loads,
// after a turn of the main loop, one plain placeholder ad. In a container it is a grey "Ad" view; shown full
// screen it opens the InterstitialAdActivity stand-in. Taps and closes are reported as the networks' adapters do.
package com.standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdItem;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdLoadListener;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdRenderer;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdRequest;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.SimpleAdRenderer;
import com.facebook.ads.InterstitialAdActivity;

public class NetworkAdRequest extends AdRequest {

    public NetworkAdRequest(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdLoadListener listener) {
        // The result is posted to the main looper and never fails, so a test sees it only after
        // idling the looper; real network requests go over the network and can report load errors.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(NetworkAdRequest.this, new PlaceholderAd(adKey));
            }
        });
    }

    public static class PlaceholderAd extends AdItem {

        public PlaceholderAd(AdKey key) {
            super(key);
        }

        String label() {
            return "Ad " + key.getAdType() + "/" + key.getSubType();
        }

        @Override
        protected AdRenderer createHolder(Context context) {
            return new SimpleAdRenderer(this, context) {
                private TextView view;
                private boolean fullScreen;

                @Override
                public View inflateView(ViewGroup parent) {
                    fullScreen = parent == null;
                    view = new TextView(context);
                    view.setText(label());
                    view.setGravity(Gravity.CENTER);
                    view.setBackgroundColor(Color.LTGRAY);
                    view.setTextColor(Color.BLACK);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdManager.onAdClicked(PlaceholderAd.this);
                        }
                    });
                    return view;
                }

                @Override
                public View bindView(Object data) {
                    if (fullScreen) {
                        InterstitialAdActivity.show(context, label(), new Runnable() {
                            @Override
                            public void run() {
                                AdManager.onAdDismissed(PlaceholderAd.this);
                                AdManager.onAdClosed(PlaceholderAd.this);
                            }
                        });
                    }
                    return view;
                }

                @Override
                public View getView() {
                    return view;
                }
            };
        }
    }
}
