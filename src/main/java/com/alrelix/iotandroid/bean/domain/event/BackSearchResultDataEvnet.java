/*
 * Holds one search result as six public strings plus a port, all set once through the constructor
 * or through getInstance, which only forwards its arguments.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class BackSearchResultDataEvnet {
    public String strDeviceID;
    public String strName;
    public String strIpAddr;
    public String strMac;
    public String sysVer;
    public String appVer;
    /**
     * Package-private with no getter, so code outside this package cannot read the port.
     */
    int port;
    /**
     * Arguments come in a different order from the field declarations (sysVer, appVer, strMac,
     * strName, strDeviceID, strIpAddr, port), and swapping two adjacent strings still compiles.
     */
    public static BackSearchResultDataEvnet getInstance(String sysVer, String appVer, String strMac, String strName,String strDeviceID,String strIpAddr,int port) {
        return new BackSearchResultDataEvnet(sysVer,appVer,strMac,strName,strDeviceID,strIpAddr, port);
    }
    public BackSearchResultDataEvnet(String sysVer, String appVer, String strMac, String strName,String strDeviceID,String strIpAddr,int port) {
        this.sysVer = sysVer;
        this.appVer = appVer;
        this.strMac = strMac;
        this.strName = strName;
        this.strDeviceID = strDeviceID;
        this.strIpAddr = strIpAddr;
        this.port = port;
    }
}
