package com.dalrilor.mind.mc.clean.jk;

/**
 * Asks the junk screen to open the next page: the result page when compact, else the cleaning animation.
 */
public class ActivityJumpEvent {
    private final Class targetClass;
    private final boolean compact;
    private final boolean flag;

    public ActivityJumpEvent(Class targetClass, boolean compact, boolean flag) {
        this.targetClass = targetClass;
        this.compact = compact;
        this.flag = flag;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean getFlag() {
        return flag;
    }
}
