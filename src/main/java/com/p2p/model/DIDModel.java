/*
 * Plain holder of one test run's settings: callers fill the public fields and the testers read
 * them. It has no checks or defaults beyond Java's, so unset numbers are 0 and unset strings null.
 */
package com.p2p.model;

/**
 * Settings of one P2P test run (ConnectionTester / ReadWriteTester).
 */
public class DIDModel {
    public String initString;
    public String did;
    /** ConnectionTester: connect mode 0~9; ReadWriteTester: 0 file, 1 read/write, 2 packet */
    public int mode;
    public String wakeupKey;
    public String ip1;
    public String ip2;
    public String ip3;
    public int threadNum;
    public int repeat;
    public int delaySec;
    public int sizeOption;
    public int direction;

    @Override
    public String toString() {
        // initString is left out, so the logged text never shows it; all other fields appear, null
        // ones as "null".
        return "DIDModel{" +
                "did='" + did + '\'' +
                ", mode=" + mode +
                ", wakeupKey='" + wakeupKey + '\'' +
                ", ip1='" + ip1 + '\'' +
                ", ip2='" + ip2 + '\'' +
                ", ip3='" + ip3 + '\'' +
                ", threadNum=" + threadNum +
                ", repeat=" + repeat +
                ", delaySec=" + delaySec +
                ", sizeOption=" + sizeOption +
                ", direction=" + direction +
                '}';
    }
}
