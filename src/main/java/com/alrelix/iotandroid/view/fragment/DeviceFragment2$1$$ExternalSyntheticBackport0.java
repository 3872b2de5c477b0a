/*
 * Declares an empty final class in the fragment package, with no members.
 */
package com.alrelix.iotandroid.view.fragment;

public final class DeviceFragment2$1$$ExternalSyntheticBackport0 {
}
