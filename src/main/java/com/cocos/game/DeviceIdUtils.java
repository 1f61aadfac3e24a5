/*
 * Joins seven Build fields with slashes and hashes the text into a name-based UUID. The id
 * therefore needs no permission and no stored state.
 */
package com.cocos.game;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id that needs no permission.
 */
public final class DeviceIdUtils {

    /**
     * A name-based UUID of the device's build fields: the same on every call on one device.
     */
    public static String getUniquePsuedoID() {
        // These fields describe the model and build rather than the single unit, so devices of the
        // same model and build get the same id.
        String fields = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.HARDWARE + "/"
                + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
