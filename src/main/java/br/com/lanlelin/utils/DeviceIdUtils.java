package br.com.lanlelin.utils;

import java.util.UUID;

public class DeviceIdUtils {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    /** An id of this installation's run, the same for every call. */
    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
