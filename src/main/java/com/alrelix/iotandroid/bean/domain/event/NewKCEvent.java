/*
 * Carries a did, an admin and a pwd string together in one object; both creation paths store the
 * three references unchanged.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class NewKCEvent {
    public String did;
    public String admin;
    public String pwd;

    public static NewKCEvent getInstance(String did, String admin, String pwd){
        return new NewKCEvent(did,admin,pwd);
    }

    public NewKCEvent(String did, String admin, String pwd) {
        this.did = did;
        this.admin = admin;
        this.pwd = pwd;
    }
}
