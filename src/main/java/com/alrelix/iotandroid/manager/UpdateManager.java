/*
 * Declares a public class in the manager package with no members.
 */
package com.alrelix.iotandroid.manager;

public class UpdateManager {
}
