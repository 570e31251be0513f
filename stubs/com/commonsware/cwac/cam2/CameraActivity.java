// Stand-in for the cwac-cam2 camera library (not served): there is no camera, so the activity answers
// RESULT_CANCELED; the host plays the camera by writing the EXTRA_OUTPUT file and answering RESULT_OK.
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class CameraActivity extends AbstractCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Builds the Intent that starts the camera with its output file; the other settings have no camera to set.
     */
    public static class IntentBuilder {

        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, CameraActivity.class);
        }

        public IntentBuilder to(File output) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            return this;
        }

        /**
         * This setter and those after it up to updateMediaStore ignore their argument and return
         * the builder, whereas cwac-cam2's IntentBuilder stores each setting in the Intent as an
         * extra.
         */
        public IntentBuilder facing(Facing facing) {
            return this;
        }

        public IntentBuilder flashMode(FlashMode flashMode) {
            return this;
        }

        public IntentBuilder focusMode(FocusMode focusMode) {
            return this;
        }

        public IntentBuilder orientationLockMode(OrientationLockMode orientationLockMode) {
            return this;
        }

        public IntentBuilder quality(AbstractCameraActivity.Quality quality) {
            return this;
        }

        public IntentBuilder zoomStyle(ZoomStyle zoomStyle) {
            return this;
        }

        public IntentBuilder debug() {
            return this;
        }

        public IntentBuilder updateMediaStore() {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
