// Stand-in for the Aliyun IoT LinkKit SDK (not served; no cloud here): records what the app publishes.
package com.aliyun.alink.linksdk.cmp.connect.hubapi;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;

public class HubApiRequest extends ARequest {
}
