package com.alrelix.iotandroid.bean.domain;

/**
 * Stored as Gson JSON by MYUserManagerModel; no caller reads or sets any of its fields.
 */
public class WIFIItem {
}
