/*
 * Wraps one ScanResultBean; the field initializer runs before the constructor body, so the passed
 * bean, even null, always replaces the default one.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

import com.dalrilor.mind.mc.clean.bt.bean.ScanResultBean;

public class BeanHolder{

    private ScanResultBean bean = new ScanResultBean();

    public BeanHolder(ScanResultBean bean){
        this.bean = bean;
    }

    public ScanResultBean getBean(){
        return bean;
    }

}
