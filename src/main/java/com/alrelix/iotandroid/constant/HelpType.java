/*
 * Lists the help topics as constants, each paired with an integer code, and converts between the
 * constant and its code. The codes run from 0 to 16 in declaration order, so each code equals the
 * constant's ordinal.
 */
package com.alrelix.iotandroid.constant;

public enum HelpType {
    HELP_TYPE_OTHER(0),
    HELP_TYPE_WIFI_CONFIG(1),
    HELP_TYPE_PASSWORD_CONFIG(2),
    HELP_TYPE_CLOUD_STORAGE(3),
    HELP_TYPE_LOCAL_SAVE(4),
    HELP_TYPE_WEBSITE(5),
    HELP_TYPE_NO_SAME_AREA_VIEW(6),
    HELP_TYPE_SHARE_DEVICE(7),
    HELP_TYPE_PRIVACY_POLICY(8),
    HELP_TYPE_USER_AGREEMENT(9),
    HELP_TYPE_5G_WIFI_CONFIG(10),
    HELP_TYPE_USING_HELP(11),
    HELP_TYPE_TMALL_HELP(12),
    HELP_TYPE_ALEXA_HELP(13),
    HELP_TYPE_THIRD_PARTY_HELP(14),
    HELP_TYPE_Info_Collection_LIST(15),
    HELP_TYPE_THIRD_SDK_SHARE_LIST(16);

    private final int value;

    HelpType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in order and returns the first whose code matches. Any unknown code,
     * such as 99 or -1, falls back to HELP_TYPE_OTHER, so callers cannot tell that apart from a
     * real 0.
     */
    public static HelpType fromInt(int value) {
        for (HelpType type : HelpType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return HELP_TYPE_OTHER; // Default fallback
    }
}
