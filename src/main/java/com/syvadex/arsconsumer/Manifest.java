/*
 * Holds the two Bluetooth permission names as string constants under a nested permission class.
 */
package com.syvadex.arsconsumer;

public final class Manifest {
    public static final class permission {
        public static final String BLUETOOTH = "android.permission.BLUETOOTH";
        public static final String BLUETOOTH_ADMIN = "android.permission.BLUETOOTH_ADMIN";
    }
}
