/*
 * Carries a did, a filename and six ints named for size, record and page counts and an end marker,
 * all public and set through the constructor or getInstance.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class RFCallBackResultEvent {
    public String did;
    public String filename;
    public int size;
    public int recordcount;
    public int pagecount;
    public int pageindex;
    public int pagesize;
    public int bEnd;

    /**
     * Six of the eight arguments are ints in a row, so the compiler cannot catch a swapped
     * pageindex and pagesize; bEnd is an int, not a boolean.
     */
    public static RFCallBackResultEvent getInstance(String did, String filename, int size, int recordcount, int pagecount, int pageindex, int pagesize, int bEnd) {
        return new RFCallBackResultEvent(did, filename, size, recordcount, pagecount, pageindex, pagesize, bEnd);
    }

    public RFCallBackResultEvent(String did, String filename, int size, int recordcount, int pagecount, int pageindex, int pagesize, int bEnd) {
        this.did = did;
        this.filename = filename;
        this.size = size;
        this.recordcount = recordcount;
        this.pagecount = pagecount;
        this.pageindex = pageindex;
        this.pagesize = pagesize;
        this.bEnd = bEnd;
    }
}
