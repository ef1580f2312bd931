/*
 * Carries scan progress from background work to the junk screen on the main thread. Message 1 sets
 * the activity's running total and 5 shows the path being scanned. Each item message appends a row
 * to one of the activity's groups and adds the item's size to the total. The static
 * JunkScanState.ready flag is shared with the rest of the screen: message 6 sets it once and swaps
 * in the result fragment, and after that path and item messages are dropped, so the shown list
 * stops changing.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;

/**
 * The junk screen's messages: 1 total size, 5 path being scanned, 6 scan finished,
 * the others a found item for a group (2 cache, 3 APK, 4/8 residual, 12/16 ad and other junk, 7 memory).
 */
final class ResultHandler extends Handler {
    private final McJukClnActivity activity;

    ResultHandler(McJukClnActivity activity) {
        // Bound to the main looper, so messages sent from scan threads touch views on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Replaces the total rather than adding to it, so sizes summed by earlier item
                // messages are overwritten.
                activity.totalSize = (Long) msg.obj;
                activity.updateSizeText();
                break;
            case 5:
                TextView pathText = (TextView) activity.findViewById(R.id.junk_scan_path);
                if (pathText != null && !JunkScanState.ready) {
                    pathText.setText((String) msg.obj);
                }
                break;
            case 6:
                // Guarded so a repeated finish message shows the result fragment only once.
                if (!JunkScanState.ready) {
                    JunkScanState.ready = true;
                    activity.showResultFragment();
                }
                break;
            case 2:
                addItem(0, (JunkItem) msg.obj);
                break;
            case 3:
                addItem(1, (JunkItem) msg.obj);
                break;
            case 4:
            case 8:
                addItem(2, (JunkItem) msg.obj);
                break;
            case 12:
            case 16:
                addItem(3, (JunkItem) msg.obj);
                break;
            case 7:
                addItem(4, (JunkItem) msg.obj);
                break;
            default:
                break;
        }
    }

    // Items found after the result list is shown are not added to it
    private void addItem(int group, JunkItem item) {
        if (JunkScanState.ready) {
            return;
        }
        // The cast needs the entries of activity.junkGroups at indexes 0 to 4 to be JunkGroup
        // objects.
        JunkGroup junkGroup = (JunkGroup) activity.junkGroups.get(group);
        junkGroup.getItems().add(new BaseJunk(item));
        // Recomputes the group header's size from all of its rows after the append.
        junkGroup.refresh();
        // Example: a total of 10 240 and an item of 2 048 bytes gives 12 288, which updateSizeText
        // shows at once.
        activity.totalSize += item.size;
        activity.updateSizeText();
        JunkScanFragment.postScanEvent();
    }
}
