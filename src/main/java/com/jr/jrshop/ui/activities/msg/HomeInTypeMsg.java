package com.jr.jrshop.ui.activities.msg;

/**
 * Event: a home page entry opened another tab. 1-3 are the shops tab's screens, 101-103 the
 * category tab's zones.
 */
public class HomeInTypeMsg {
    private final int i;

    public HomeInTypeMsg(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }
}
