/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrelix.iotandroid.view.widget;

public class BtnLightView {
}
