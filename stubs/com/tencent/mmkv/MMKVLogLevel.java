// Stand-in for Tencent MMKV (com.tencent.mmkv), not served and its native library cannot load on a JVM:
// only the log level the app sets.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelNone
}
