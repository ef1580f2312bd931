/*
 * Shows the running size of five junk categories during a scan. The group list is taken from
 * McJukClnActivity rather than copied, so sizes the scan adds to those groups appear on the next
 * refresh. postScanEvent posts a ScanUpdateEvent, and the main-thread subscriber then queues a
 * text update on each size view. The subscription lasts from onResume to onStop.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.common.util.JunkSizeFormatter;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.ScanUpdateEvent;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkScanFragment extends Fragment {
    private ArrayList<BaseJunk> junkGroups;
    private View rootView;
    /**
     * Slot i shows group i of junkGroups, so the view order set in bindSizeViews must match the
     * group order.
     */
    private TextView[] sizeViews = new TextView[5];

    private View findSizeView(int id) {
        return this.rootView.findViewById(id);
    }

    private void bindSizeViews() {
        this.sizeViews[0] = (TextView) findSizeView(R.id.cache_size);
        this.sizeViews[1] = (TextView) findSizeView(R.id.spare_apk_size);
        this.sizeViews[2] = (TextView) findSizeView(R.id.residual_files_size);
        this.sizeViews[3] = (TextView) findSizeView(R.id.ad_files_size);
        this.sizeViews[4] = (TextView) findSizeView(R.id.mem_boost_cache_size);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained fragment outlives configuration changes, but onCreateView still runs for each
        // new view hierarchy, so the views are bound again here.
        setRetainInstance(true);
        this.rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        // Holds the activity's own list; the hosting activity must be a McJukClnActivity, or this
        // cast fails.
        this.junkGroups = ((McJukClnActivity) getActivity()).junkGroups;
        bindSizeViews();
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        return this.rootView;
    }

    /**
     * Static, so the scanner can ask for a refresh without a reference to this fragment; it may be
     * called from any thread.
     */
    static void postScanEvent() {
        EventBus.getDefault().post(new ScanUpdateEvent());
    }

    /**
     * MAIN mode delivers on the main thread whatever thread posted the event, so the views can be
     * read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanUpdateEvent event) {
        Log.e(StrDecoder.decode(""), StrDecoder.decode(""));
        if (this.junkGroups != null) {
            int idx = 0;
            while (idx < this.sizeViews.length) {
                final TextView view = this.sizeViews[idx];
                if (this.junkGroups.size() < idx) {
                    return;
                }
                final JunkGroup group = (JunkGroup) this.junkGroups.get(idx);
                // Each update is queued on its view; if the fragment has lost its activity by
                // then, formatText returns the current text, so the view keeps it.
                view.post(new Runnable() {
                    public void run() {
                        view.setText(JunkSizeFormatter.formatText(group, view.getText().toString(), JunkScanFragment.this.getActivity()));
                    }
                });
                idx++;
            }
        }
    }

    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
    }

    /**
     * Unregistering in onStop rather than onPause keeps the sizes updating while the fragment is
     * visible but paused.
     */
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
