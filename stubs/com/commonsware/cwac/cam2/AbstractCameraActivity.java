// Stand-in for the cwac-cam2 camera library (not served): a device camera is not rebuilt here.
package com.commonsware.cwac.cam2;

import android.app.Activity;

public abstract class AbstractCameraActivity extends Activity {

    public enum Quality {
        /**
         * Only HIGH here; cwac-cam2's Quality also has LOW.
         */
        HIGH
    }
}
