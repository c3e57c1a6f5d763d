/*
 * A plain bean that holds a thank-you message text and two nickname strings, thanknikename and
 * nikename; it only stores and returns what is set.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

public class ThankToModel extends BaseBean {


    private String contnet;
    private String thanknikename;
    private String nikename;

    public String getContnet() {
        return contnet;
    }

    public void setContnet(String contnet) {
        this.contnet = contnet;
    }

    public String getThanknikename() {
        return thanknikename;
    }

    public void setThanknikename(String thanknikename) {
        this.thanknikename = thanknikename;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }
}
