/*
 * Gathers one did's recording settings into a single object: cover, timer, size, channel and
 * time-enable ints, twenty-one schedule ints laid out as three per weekday from Sunday to
 * Saturday, SD status and space, and audio_enble. The 31-argument constructor fills every field,
 * and getInstance only forwards to it. Fields are public and also have getter and setter pairs, so
 * callers can read or change them either way. Nothing here checks ranges or keeps fields
 * consistent with one another.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class RecordSchEvent {

    public String did;
    /**
     * The five ints after did are constructor arguments 2 to 6, in the order declared here.
     */
    public int record_cover_enable;
    public int record_timer;
    public int record_size;

    /**
     * Though set apart by a blank line, record_chnl is still argument 5, right after record_size.
     */
    public int record_chnl;
    public int record_time_enable;
    /**
     * Schedule ints are grouped by day, Sunday first, three per day numbered _0 to _2; the
     * constructor and getInstance take them in this exact order.
     */
    public int record_schedule_sun_0;
    public int record_schedule_sun_1;
    public int record_schedule_sun_2;
    public int record_schedule_mon_0;
    public int record_schedule_mon_1;
    public int record_schedule_mon_2;
    public int record_schedule_tue_0;
    public int record_schedule_tue_1;
    public int record_schedule_tue_2;
    public int record_schedule_wed_0;
    public int record_schedule_wed_1;
    public int record_schedule_wed_2;
    public int record_schedule_thu_0;
    public int record_schedule_thu_1;
    public int record_schedule_thu_2;
    public int record_schedule_fri_0;
    public int record_schedule_fri_1;
    public int record_schedule_fri_2;
    public int record_schedule_sat_0;
    public int record_schedule_sat_1;
    public int record_schedule_sat_2;
    /**
     * Four trailing ints close the parameter list in this order: record_sd_status, sdtotal,
     * sdfree, audio_enble.
     */
    public int record_sd_status ;
    public int sdtotal;
    public int sdfree;
    public int audio_enble;

    /**
     * Takes 31 arguments, all ints after did, so a shifted argument compiles and lands in the
     * wrong field. The order is did, cover, timer, size, chnl, time_enable, then sun_0 through
     * sat_2, then the SD fields and audio_enble; for example argument 7 is sun_0 and argument 27
     * is sat_2.
     */
    public RecordSchEvent(String did, int record_cover_enable, int record_timer, int record_size, int record_chnl, int record_time_enable, int record_schedule_sun_0, int record_schedule_sun_1, int record_schedule_sun_2, int record_schedule_mon_0, int record_schedule_mon_1, int record_schedule_mon_2, int record_schedule_tue_0, int record_schedule_tue_1, int record_schedule_tue_2, int record_schedule_wed_0, int record_schedule_wed_1, int record_schedule_wed_2, int record_schedule_thu_0, int record_schedule_thu_1, int record_schedule_thu_2, int record_schedule_fri_0, int record_schedule_fri_1, int record_schedule_fri_2, int record_schedule_sat_0, int record_schedule_sat_1, int record_schedule_sat_2, int record_sd_status, int sdtotal, int sdfree,int audio_enble) {
        this.did = did;
        this.record_cover_enable = record_cover_enable;
        this.record_timer = record_timer;
        this.record_size = record_size;
        this.record_chnl = record_chnl;
        this.record_time_enable = record_time_enable;
        // Assignments mirror the parameter list one to one; adding a field means updating the
        // parameter list, this block and the getInstance call together.
        this.record_schedule_sun_0 = record_schedule_sun_0;
        this.record_schedule_sun_1 = record_schedule_sun_1;
        this.record_schedule_sun_2 = record_schedule_sun_2;
        this.record_schedule_mon_0 = record_schedule_mon_0;
        this.record_schedule_mon_1 = record_schedule_mon_1;
        this.record_schedule_mon_2 = record_schedule_mon_2;
        this.record_schedule_tue_0 = record_schedule_tue_0;
        this.record_schedule_tue_1 = record_schedule_tue_1;
        this.record_schedule_tue_2 = record_schedule_tue_2;
        this.record_schedule_wed_0 = record_schedule_wed_0;
        this.record_schedule_wed_1 = record_schedule_wed_1;
        this.record_schedule_wed_2 = record_schedule_wed_2;
        this.record_schedule_thu_0 = record_schedule_thu_0;
        this.record_schedule_thu_1 = record_schedule_thu_1;
        this.record_schedule_thu_2 = record_schedule_thu_2;
        this.record_schedule_fri_0 = record_schedule_fri_0;
        this.record_schedule_fri_1 = record_schedule_fri_1;
        this.record_schedule_fri_2 = record_schedule_fri_2;
        this.record_schedule_sat_0 = record_schedule_sat_0;
        this.record_schedule_sat_1 = record_schedule_sat_1;
        this.record_schedule_sat_2 = record_schedule_sat_2;
        this.record_sd_status = record_sd_status;
        this.sdtotal = sdtotal;
        this.sdfree = sdfree;
        // audio_enble is the last parameter and is assigned after the three SD fields.
        this.audio_enble=audio_enble;
    }

    /**
     * Forwards all 31 arguments in the same positions to the constructor and adds nothing; a new
     * instance is returned on every call.
     */
    public static RecordSchEvent getInstance(String did, int record_cover_enable, int record_timer, int record_size, int record_chnl, int record_time_enable, int record_schedule_sun_0, int record_schedule_sun_1, int record_schedule_sun_2, int record_schedule_mon_0, int record_schedule_mon_1, int record_schedule_mon_2, int record_schedule_tue_0, int record_schedule_tue_1, int record_schedule_tue_2, int record_schedule_wed_0, int record_schedule_wed_1, int record_schedule_wed_2, int record_schedule_thu_0, int record_schedule_thu_1, int record_schedule_thu_2, int record_schedule_fri_0, int record_schedule_fri_1, int record_schedule_fri_2, int record_schedule_sat_0, int record_schedule_sat_1, int record_schedule_sat_2, int record_sd_status, int sdtotal, int sdfree,int audio_enble) {
        return new RecordSchEvent(did, record_cover_enable, record_timer, record_size, record_chnl, record_time_enable, record_schedule_sun_0, record_schedule_sun_1, record_schedule_sun_2, record_schedule_mon_0, record_schedule_mon_1, record_schedule_mon_2, record_schedule_tue_0, record_schedule_tue_1, record_schedule_tue_2, record_schedule_wed_0, record_schedule_wed_1, record_schedule_wed_2, record_schedule_thu_0, record_schedule_thu_1, record_schedule_thu_2, record_schedule_fri_0, record_schedule_fri_1, record_schedule_fri_2, record_schedule_sat_0, record_schedule_sat_1, record_schedule_sat_2, record_sd_status, sdtotal, sdfree,audio_enble);
    }

    /**
     * The only setter declared ahead of the getters; its matching getAudio_enble is at the end of
     * the class.
     */
    public void setAudio_enble(int audio_enble) {
        this.audio_enble = audio_enble;
    }

    /**
     * Getters and setters read and write the public fields directly, with no validation or
     * copying, so they behave the same as field access.
     */
    public String getDid() {
        return did;
    }

    /**
     * Replacing did changes only this field; the schedule and SD fields keep their values.
     */
    public void setDid(String did) {
        this.did = did;
    }

    /**
     * The cover, timer, size, chnl and time_enable accessors take and return raw ints; whatever
     * meaning their values carry is set by whoever fills the event.
     */
    public int getRecord_cover_enable() {
        return record_cover_enable;
    }

    public void setRecord_cover_enable(int record_cover_enable) {
        this.record_cover_enable = record_cover_enable;
    }

    public int getRecord_timer() {
        return record_timer;
    }

    public void setRecord_timer(int record_timer) {
        this.record_timer = record_timer;
    }

    public int getRecord_size() {
        return record_size;
    }

    public void setRecord_size(int record_size) {
        this.record_size = record_size;
    }

    public int getRecord_chnl() {
        return record_chnl;
    }

    public void setRecord_chnl(int record_chnl) {
        this.record_chnl = record_chnl;
    }

    public int getRecord_time_enable() {
        return record_time_enable;
    }

    public void setRecord_time_enable(int record_time_enable) {
        this.record_time_enable = record_time_enable;
    }

    /**
     * Sunday's three slots come first among the 21 schedule accessors and are constructor
     * arguments 7 to 9; each day repeats the same _0, _1, _2 get and set pattern.
     */
    public int getRecord_schedule_sun_0() {
        return record_schedule_sun_0;
    }

    public void setRecord_schedule_sun_0(int record_schedule_sun_0) {
        this.record_schedule_sun_0 = record_schedule_sun_0;
    }

    public int getRecord_schedule_sun_1() {
        return record_schedule_sun_1;
    }

    public void setRecord_schedule_sun_1(int record_schedule_sun_1) {
        this.record_schedule_sun_1 = record_schedule_sun_1;
    }

    public int getRecord_schedule_sun_2() {
        return record_schedule_sun_2;
    }

    public void setRecord_schedule_sun_2(int record_schedule_sun_2) {
        this.record_schedule_sun_2 = record_schedule_sun_2;
    }

    /**
     * Monday slots are constructor arguments 10 to 12.
     */
    public int getRecord_schedule_mon_0() {
        return record_schedule_mon_0;
    }

    public void setRecord_schedule_mon_0(int record_schedule_mon_0) {
        this.record_schedule_mon_0 = record_schedule_mon_0;
    }

    public int getRecord_schedule_mon_1() {
        return record_schedule_mon_1;
    }

    public void setRecord_schedule_mon_1(int record_schedule_mon_1) {
        this.record_schedule_mon_1 = record_schedule_mon_1;
    }

    public int getRecord_schedule_mon_2() {
        return record_schedule_mon_2;
    }

    public void setRecord_schedule_mon_2(int record_schedule_mon_2) {
        this.record_schedule_mon_2 = record_schedule_mon_2;
    }

    /**
     * Tuesday slots are constructor arguments 13 to 15.
     */
    public int getRecord_schedule_tue_0() {
        return record_schedule_tue_0;
    }

    public void setRecord_schedule_tue_0(int record_schedule_tue_0) {
        this.record_schedule_tue_0 = record_schedule_tue_0;
    }

    public int getRecord_schedule_tue_1() {
        return record_schedule_tue_1;
    }

    public void setRecord_schedule_tue_1(int record_schedule_tue_1) {
        this.record_schedule_tue_1 = record_schedule_tue_1;
    }

    public int getRecord_schedule_tue_2() {
        return record_schedule_tue_2;
    }

    public void setRecord_schedule_tue_2(int record_schedule_tue_2) {
        this.record_schedule_tue_2 = record_schedule_tue_2;
    }

    /**
     * Wednesday slots are constructor arguments 16 to 18.
     */
    public int getRecord_schedule_wed_0() {
        return record_schedule_wed_0;
    }

    public void setRecord_schedule_wed_0(int record_schedule_wed_0) {
        this.record_schedule_wed_0 = record_schedule_wed_0;
    }

    public int getRecord_schedule_wed_1() {
        return record_schedule_wed_1;
    }

    public void setRecord_schedule_wed_1(int record_schedule_wed_1) {
        this.record_schedule_wed_1 = record_schedule_wed_1;
    }

    public int getRecord_schedule_wed_2() {
        return record_schedule_wed_2;
    }

    public void setRecord_schedule_wed_2(int record_schedule_wed_2) {
        this.record_schedule_wed_2 = record_schedule_wed_2;
    }

    /**
     * Thursday slots are constructor arguments 19 to 21.
     */
    public int getRecord_schedule_thu_0() {
        return record_schedule_thu_0;
    }

    public void setRecord_schedule_thu_0(int record_schedule_thu_0) {
        this.record_schedule_thu_0 = record_schedule_thu_0;
    }

    public int getRecord_schedule_thu_1() {
        return record_schedule_thu_1;
    }

    public void setRecord_schedule_thu_1(int record_schedule_thu_1) {
        this.record_schedule_thu_1 = record_schedule_thu_1;
    }

    public int getRecord_schedule_thu_2() {
        return record_schedule_thu_2;
    }

    public void setRecord_schedule_thu_2(int record_schedule_thu_2) {
        this.record_schedule_thu_2 = record_schedule_thu_2;
    }

    /**
     * Friday slots are constructor arguments 22 to 24.
     */
    public int getRecord_schedule_fri_0() {
        return record_schedule_fri_0;
    }

    public void setRecord_schedule_fri_0(int record_schedule_fri_0) {
        this.record_schedule_fri_0 = record_schedule_fri_0;
    }

    public int getRecord_schedule_fri_1() {
        return record_schedule_fri_1;
    }

    public void setRecord_schedule_fri_1(int record_schedule_fri_1) {
        this.record_schedule_fri_1 = record_schedule_fri_1;
    }

    public int getRecord_schedule_fri_2() {
        return record_schedule_fri_2;
    }

    public void setRecord_schedule_fri_2(int record_schedule_fri_2) {
        this.record_schedule_fri_2 = record_schedule_fri_2;
    }

    /**
     * Saturday slots are constructor arguments 25 to 27, the last schedule values before the SD
     * fields.
     */
    public int getRecord_schedule_sat_0() {
        return record_schedule_sat_0;
    }

    public void setRecord_schedule_sat_0(int record_schedule_sat_0) {
        this.record_schedule_sat_0 = record_schedule_sat_0;
    }

    public int getRecord_schedule_sat_1() {
        return record_schedule_sat_1;
    }

    public void setRecord_schedule_sat_1(int record_schedule_sat_1) {
        this.record_schedule_sat_1 = record_schedule_sat_1;
    }

    public int getRecord_schedule_sat_2() {
        return record_schedule_sat_2;
    }

    public void setRecord_schedule_sat_2(int record_schedule_sat_2) {
        this.record_schedule_sat_2 = record_schedule_sat_2;
    }

    /**
     * record_sd_status, sdtotal and sdfree are arguments 28 to 30; the setters accept any int, and
     * nothing here ties sdfree to sdtotal.
     */
    public int getRecord_sd_status() {
        return record_sd_status;
    }

    public void setRecord_sd_status(int record_sd_status) {
        this.record_sd_status = record_sd_status;
    }

    public int getSdtotal() {
        return sdtotal;
    }

    public void setSdtotal(int sdtotal) {
        this.sdtotal = sdtotal;
    }

    public int getSdfree() {
        return sdfree;
    }

    public void setSdfree(int sdfree) {
        this.sdfree = sdfree;
    }

    /**
     * Returns argument 31, the last constructor parameter; it pairs with setAudio_enble near the
     * top of the class.
     */
    public int getAudio_enble() {
        return audio_enble;
    }
}
