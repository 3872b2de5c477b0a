package com.alrelix.iotandroid.net.base;

/**
 * Base of the data repositories (IDoorDataRepository) that view models read through.
 */
public class BaseModel {
}
