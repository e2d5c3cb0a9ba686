package com.dalvavo.crazy.drawing;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's external storage is mounted from the start, as on a phone (Robolectric's own shadow starts it as
 * removed, after the application has already been created).
 */
@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {

    /**
     * Every call answers mounted, so whenever this shadow is active the app's files under external
     * storage can be written.
     */
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
