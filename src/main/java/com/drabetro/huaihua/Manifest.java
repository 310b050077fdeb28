/*
 * Exposes the flashlight permission name as a nested string constant.
 */
package com.drabetro.huaihua;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
