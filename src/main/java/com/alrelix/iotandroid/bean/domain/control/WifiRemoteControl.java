package com.alrelix.iotandroid.bean.domain.control;

/**
 * The hr part of a type 106 request: which page of learned remotes to list, how many per page and
 * of which type, optionally narrowed to one remote (rid) or remote index (ri).
 */
public class WifiRemoteControl {
    private int page;
    private int pageSize;
    private int type;
    private Integer rid;
    private Integer ri;

    public WifiRemoteControl(int page, int pageSize, int type) {
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRi(int ri) {
        this.ri = ri;
    }
}
