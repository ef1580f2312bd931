/*
 * Request to kill processes. It holds either a uid (first constructor) or a copied list whose
 * meaning depends on the type: type 1 fills processes, type 3 fills names, and any other type
 * fills neither. Lists that are not filled stay null, so readers must check the type before
 * reading them.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class KillRequest {

    private int uid = 0;
    private String title = "";
    List<RunningProcessBean> processes;
    int type = 0;
    private boolean selected = false;
    List<String> names;

    public KillRequest(int uid,int type) {

        this.uid = uid;
        this.type = type;

    }

    public KillRequest(List list,int type) {

        // type 1 carries running processes, type 3 carries names
        switch(type){

            case 1:
                // Copying into a new list keeps later changes to the caller's list out of the
                // request; the raw list is not checked here, so an element of the wrong type fails
                // only when it is read.
                processes = new ArrayList<RunningProcessBean>(list);
                break;
            case 3:
                names = new ArrayList<String>(list);
                break;
            default:
        }

        this.type = type;

    }

    public final String getTitle() {
        return title;
    }

    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }

    public final int getType() {
        return type;
    }

    public final int getUid() {
        return uid;
    }

    public final List<String> getNames() {
        return names;
    }

    public final boolean isSelected() {
        return selected;
    }

}
