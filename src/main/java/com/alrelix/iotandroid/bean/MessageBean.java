/*
 * Plain holder for six string fields of a message record (uid, date, dz, encryp, ran, recordDate)
 * with getters and setters. No conversion or validation is done. date and recordDate are separate
 * fields and are not kept in sync with each other.
 */
package com.alrelix.iotandroid.bean;

public class MessageBean {
    private String uid;
    private String date;
    private String dz;
    private String encryp;
    private String ran;
    private String recordDate;

    public void setDz(String dz){
        this.dz = dz;
    }
    public String getDz(){
        return this.dz;
    }
    public void setEncryp(String encryp){
        this.encryp = encryp;
    }
    public String getEncryp(){
        return this.encryp;
    }
    public void setRan(String ran){
        this.ran = ran;
    }
    public String getRan(){
        return this.ran;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setDate(String date){
        this.date = date;
    }
    public String getDate(){
        return this.date;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordDate() {
        return recordDate;
    }
}
