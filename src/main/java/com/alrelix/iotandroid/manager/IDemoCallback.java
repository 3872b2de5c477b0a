/*
 * Names a callback type that adds nothing to LinkKit's connect listener.
 */
package com.alrelix.iotandroid.manager;

import com.aliyun.alink.linkkit.api.ILinkKitConnectListener;

public interface IDemoCallback extends ILinkKitConnectListener {

}
