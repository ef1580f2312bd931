package com.dalrilor.mind.mc.clean.ads.insdagfgal.bean;

/**
 * 广告开关配置：类型(0 关闭, 1 按时段, 2 按设置)和展示时段
 */
public class AdConfigBean {
    public int type;
    public int startHour;
    public int endHour;

    public AdConfigBean() {
    }

    public AdConfigBean(String config) {
        if (config == null) {
            return;
        }
        String[] parts = config.split(",");
        if (parts.length == 3) {
            try {
                type = Integer.parseInt(parts[0]);
                startHour = Integer.parseInt(parts[1]);
                endHour = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                reset();
            }
        }
    }

    public String serialize() {
        return type + "," + startHour + "," + endHour;
    }

    public void reset() {
        type = 0;
        startHour = 0;
        endHour = 0;
    }
}
