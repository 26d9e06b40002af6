/*
 * Serializable holder of one string, oldUserList, with a plain getter and setter.
 */
package com.tornenor.bfxtw.bean;

import java.io.Serializable;

public class OldUserList implements Serializable {

    public void setOldUserList(String oldUserList) {
        this.oldUserList = oldUserList;
    }

    public String getOldUserList() {

        return oldUserList;
    }

    private String oldUserList;
}
