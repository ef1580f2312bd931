/*
 * Shows the scan result groups in an expandable sticky-header list through JunkAdapter and drives
 * the clean step. setData must run before onCreateView, because the adapter is built from
 * junkGroups there. A clean starts when postCleanEvent posts a CleanSelectedEvent. The subscriber
 * scrolls to the first checked item, disables the list and queues CleanSelectedTask on it; that
 * task stores the group states, saves the clean time, posts a JunkSelectEvent for each checked
 * item and opens the result page. The subscription lasts from onResume to onPause.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;
import com.dalrilor.mind.mc.clean.jk.model.JunkSelectEvent;
import com.dalrilor.mind.mc.clean.jk.model.CleanSelectedEvent;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JunkResultFragment extends Fragment {
    /**
     * Starts as five false entries. After a clean it holds the adapter's own array, not a copy, so
     * later clicks in that adapter change it too.
     */
    public static boolean[] selectedStates = new boolean[]{false, false, false, false, false};
    private JunkAdapter adapter;
    public ArrayList<BaseJunk> junkGroups;
    private ExpandableStickyListHeadersListView listView;
    private String title;

    class HeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {
        HeaderClickListener() {
        }

        @Override
        public void onHeaderClick(StickyListHeadersListView headerLayout, View header, int position, long headerId, boolean currentlySticky) {
            // headerId is the group index from JunkAdapter.getHeaderId, so a header click folds or
            // unfolds just that group's rows.
            if (!JunkResultFragment.this.listView.isHeaderCollapsed(headerId)) {
                JunkResultFragment.this.listView.collapse(headerId);
            } else {
                JunkResultFragment.this.listView.expand(headerId);
            }
        }
    }

    /**
     * Runs on the main thread, because it is queued with View.post after the list has been
     * scrolled and disabled.
     */
    class CleanSelectedTask implements Runnable {

        CleanSelectedTask() {
        }

        private void open() {
            McJukClnActivity.openResultPage(false);
        }

        // Posts a select event for every checked item, then opens the result page
        private void cleanSelected() {
            ArrayList<View> selectedViews = new ArrayList<>();
            for (int i = 0; i < JunkResultFragment.this.junkGroups.size(); i++) {
                JunkGroup junkGroup = (JunkGroup) JunkResultFragment.this.junkGroups.get(i);
                for (int j = 0; j < junkGroup.items.size(); j++) {
                    BaseJunk item = junkGroup.items.get(j);
                    JunkItem junkItem = (JunkItem) item.getInfo();
                    Boolean itemSelected = JunkResultFragment.this.adapter.isItemSelected(junkItem);
                    // A null selection means the item never entered the adapter's map, and it is
                    // treated as unchecked.
                    if (itemSelected != null && itemSelected.booleanValue()) {
                        JunkSelectEvent junkSelectEvent = new JunkSelectEvent();
                        junkSelectEvent.setType(1);
                        junkSelectEvent.setItem(item);
                        EventBus.getDefault().post(junkSelectEvent);
                        View view = JunkResultFragment.this.adapter.getItemView(junkItem);
                        if (view != null && !selectedViews.contains(view)) {
                            selectedViews.add(view);
                        }
                    }
                }
            }
            open();
        }

        @Override
        public void run() {
            JunkResultFragment.selectedStates = JunkResultFragment.this.adapter.selectedStates;
            Activity activity = JunkResultFragment.this.getActivity();
            if (activity != null) {
                // Without an attached activity the clean time is not saved, but the clean itself
                // still goes ahead.
                AppUtils.saveJunkCleanTime(activity, System.currentTimeMillis());
            }
            cleanSelected();
        }
    }


    /**
     * Must be called before the view is created; a null list makes the JunkAdapter constructor
     * fail.
     */
    public void setData(ArrayList<BaseJunk> data, String title) {
        this.junkGroups = data;
        this.title = title;
    }

    /**
     * With the default thread mode the subscriber below runs on the posting thread, and it touches
     * the list view, so this must be called on the main thread.
     */
    public void postCleanEvent() {
        EventBus.getDefault().post(new CleanSelectedEvent());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getPackageManager();

        View rootView = inflater.inflate(R.layout.fragment_junk_scan_result, container, false);
        this.listView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.list);
        this.adapter = new JunkAdapter(getActivity(), this.junkGroups);
        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
            this.listView.setOnHeaderClickListener(new HeaderClickListener());
        }
        // The finally block logs again, so a normal pass writes two entries, and an exception from
        // the first call still leaves one.
        try {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        }
        return rootView;
    }

    /**
     * The list position is the sum of all earlier groups' sizes plus the item's index. With group
     * sizes 2 and 3 and the first checked item at index 1 of group 1, it scrolls to 3. If nothing
     * is checked, the list is not moved.
     */
    public void selectFirstChecked() {
        int firstIndex = 0;
        int idx = 0;
        while (idx < this.junkGroups.size()) {
            JunkGroup junkGroup = (JunkGroup) this.junkGroups.get(idx);
            int itemIndex = 0;
            while (itemIndex < junkGroup.items.size()) {
                Boolean selectedState = this.adapter.isItemSelected((JunkItem) junkGroup.items.get(itemIndex).getInfo());
                if (selectedState == null || !selectedState.booleanValue()) {
                    itemIndex++;
                } else {
                    this.listView.setSelection(firstIndex + itemIndex);
                    return;
                }
            }
            firstIndex += junkGroup.items.size();
            idx++;
        }
    }

    @Subscribe
    public void onEventAsync(CleanSelectedEvent event) {
        selectFirstChecked();
        this.listView.setEnabled(false);
        // Disabling the list blocks taps while the clean is pending; the posted task runs on a
        // later pass of the main looper, after this handler returns.
        this.listView.post(new CleanSelectedTask());
    }

    public void onResume() {
        super.onResume();
        // The check avoids the exception EventBus throws when an object registers twice, since
        // onResume can run many times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
    }

    public void onPause() {
        super.onPause();
        // Unregistering on pause means a CleanSelectedEvent posted while paused reaches nothing
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
