/*
 * Carries a device's network settings as public fields copied unchanged: addresses and dns1/dns2
 * as strings, and dhcp, port and rtsport as ints.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class NetworkParamsEvent {
    public String did;
    /**
     * ipaddr, netmask and gateway are plain strings, and nothing here checks their format.
     */
    public String ipaddr;
    public String netmask;
    public String gateway;
    public String dns1;
    public String dns2;

    public int dhcp;
    public int port;
    public int rtsport;


    /**
     * Takes nine positional arguments, six of them strings, so after did the strings must come
     * exactly as ipaddr, netmask, gateway, dns1, dns2.
     */
    public static NetworkParamsEvent getInstance(String did, String ipaddr,String netmask,String gateway,String dns1,String dns2,int dhcp,int port,int rtsport) {
        return new NetworkParamsEvent(did, ipaddr,netmask,gateway,dns1,dns2,dhcp,port,rtsport);
    }

    public NetworkParamsEvent(String did, String ipaddr,String netmask,String gateway,String dns1,String dns2,int dhcp,int port,int rtsport) {
        this.did = did;
        this.ipaddr = ipaddr;
        this.netmask=netmask;
        this.gateway = gateway;
        this.dns1=dns1;
        this.dns2=dns2;
        // dhcp is stored as passed, and the address fields are kept whatever its value.
        this.dhcp=dhcp;
        this.port=port;
        this.rtsport=rtsport;

    }

}
