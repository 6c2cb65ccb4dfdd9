package com.pelrarel.qifei.constants;

import android.os.Environment;

public class Constants {
    /**
     * Public folder for camera shots, ending in "/". Only this last level is created by callers,
     * so it sits directly under the external storage root.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/mayi/";
}
