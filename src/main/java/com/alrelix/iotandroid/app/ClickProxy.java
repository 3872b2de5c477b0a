/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.alrelix.iotandroid.app;

public abstract class ClickProxy {
}
