/*
 * Backs a sticky-header list of junk. The groups' item lists are laid end to end as one run of
 * positions, and each position's header id is the index of its group, so the list draws one header
 * per group. Check state is kept per item in the selections map, while selectedStates records, per
 * group, whether every item is checked and is recomputed after each item or header click. getView
 * also records which row view currently shows each item, so callers can look it up.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.common.util.JunkSizeFormatter;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.JunkInfo;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The junk result list: a header per group, a row per item, each with a check box.
 */
public class JunkAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    // Whether every item of a group is checked
    public boolean[] selectedStates;
    private Activity activity;
    private ArrayList<BaseJunk> groups;
    /**
     * Keyed by the JunkItem objects themselves; an item missing from the map reads as unchecked
     * wherever it is tested.
     */
    private Map<JunkItem, Boolean> selections = new HashMap<JunkItem, Boolean>();
    /**
     * Holds the row view last bound to each item, so entries exist only for items that have been
     * drawn.
     */
    private Map<JunkItem, View> itemViews = new HashMap<JunkItem, View>();

    public JunkAdapter(Activity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        this.selectedStates = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk junk : ((JunkGroup) groups.get(i)).items) {
                JunkItem item = (JunkItem) junk.getInfo();
                // An item starts checked only when its own flag and its group's selected flag are
                // both set.
                selections.put(item, item.checkedFlag && groups.get(i).isSelected());
            }
            updateGroupState(i);
        }
    }

    /**
     * A group counts as fully checked only if every item maps to TRUE, so an empty group comes out
     * true.
     */
    private void updateGroupState(int group) {
        boolean all = true;
        for (BaseJunk junk : ((JunkGroup) groups.get(group)).items) {
            all &= Boolean.TRUE.equals(selections.get(junk.getInfo()));
        }
        selectedStates[group] = all;
    }

    private void setItemSelected(JunkItem item, int group, boolean selected) {
        selections.put(item, selected);
        updateGroupState(group);
        // Redrawing is needed so the group header's check box picks up the recomputed group state.
        notifyDataSetChanged();
    }

    /**
     * Walks the groups, subtracting each size until the position fits. With sizes 3, 0 and 2,
     * position 4 becomes 1 after group 0, stays 1 past the empty group 1, and lands in group 2.
     * The position must be below getCount(), or the walk runs past the last group.
     */
    private int groupOf(int position) {
        int group = 0;
        while (position >= ((JunkGroup) groups.get(group)).items.size()) {
            position -= ((JunkGroup) groups.get(group)).items.size();
            group++;
        }
        return group;
    }

    public Boolean isItemSelected(JunkItem item) {
        return selections.get(item);
    }

    public View getItemView(JunkItem item) {
        return itemViews.get(item);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (BaseJunk group : groups) {
            count += ((JunkGroup) group).items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Repeats the walk to find the offset inside the group: position 4 in the example above
        // ends as index 1 of group 2.
        int group = groupOf(position);
        for (int i = 0; i < group; i++) {
            position -= ((JunkGroup) groups.get(i)).items.size();
        }
        return ((JunkGroup) groups.get(group)).items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field and listener below is rebound for the current
        // item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_junk, parent, false);
        }
        final JunkItem item = (JunkItem) ((BaseJunk) getItem(position)).getInfo();
        final int group = groupOf(position);
        ((TextView) convertView.findViewById(R.id.junk_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.junk_item_size)).setText(Formatter.formatFileSize(activity, item.size));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.junk_item_check);
        check.setChecked(Boolean.TRUE.equals(selections.get(item)));
        // A new listener on each bind captures this row's item and group; one left over from a
        // recycled row would toggle the wrong item.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(item, group, check.isChecked());
            }
        });
        // Removing the recycled view's old entry first keeps each view mapped to at most one item,
        // the one it now shows.
        itemViews.values().remove(convertView);
        itemViews.put(item, convertView);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_junk_header, parent, false);
        }
        final int group = groupOf(position);
        final JunkGroup junkGroup = (JunkGroup) groups.get(group);
        ((TextView) convertView.findViewById(R.id.junk_group_title)).setText(((JunkInfo) junkGroup.getInfo()).titleRes);
        ((TextView) convertView.findViewById(R.id.junk_group_size)).setText(JunkSizeFormatter.formatText(junkGroup, "", activity));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.junk_group_check);
        check.setChecked(selectedStates[group]);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header click checks or clears every item of the group at once, then recomputes
                // the group state and redraws.
                junkGroup.setSelected(check.isChecked());
                for (BaseJunk junk : junkGroup.items) {
                    selections.put((JunkItem) junk.getInfo(), check.isChecked());
                }
                updateGroupState(group);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Giving every position of a group the same id is what makes the list treat them as one
        // section under one header.
        return groupOf(position);
    }
}
