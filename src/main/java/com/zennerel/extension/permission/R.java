package com.zennerel.extension.permission;

public final class R {

    public static final class layout {

        public static final int permission_activity_request = 0x7F0B005E;
    }
}
