/*
 * An empty activity class with no members or behaviour.
 */
package com.alrelix.iotandroid.view.activity.third;

public class ThirdListActivity
      {
      }
