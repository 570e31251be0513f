/*
 * Listener attached to one upload's observer. Every callback logs under the tag S3Utility and
 * identifies the upload by the observer's key rather than by the numeric id.
 */
package com.zenvinix.celeblikeme;

import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

/**
 * Follows one upload: logs its states, and its progress when logProgress is true; failures and
 * errors go to ErrorLogger.
 */
public class TransferProgressListener implements TransferListener {

    private final boolean logProgress;
    private final TransferObserver observer;

    public TransferProgressListener(boolean logProgress, TransferUtility transferUtility, TransferObserver observer) {
        this.logProgress = logProgress;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        Log.i("S3Utility", "Upload of " + observer.getKey() + ": " + state);
        // A FAILED state is logged twice: once as an ordinary state line and once through
        // ErrorLogger.
        if (state == TransferState.FAILED) {
            ErrorLogger.log("S3Utility", "Upload failed", observer.getKey());
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // Progress lines can be frequent, so they are written only when the flag is set.
        if (logProgress) {
            Log.i("S3Utility", "Upload of " + observer.getKey() + ": " + bytesCurrent + " of " + bytesTotal + " bytes");
        }
    }

    @Override
    public void onError(int id, Exception ex) {
        // The whole stack trace becomes the detail, and this line does not include the observer's
        // key.
        ErrorLogger.log("S3Utility", "Upload error", Log.getStackTraceString(ex));
    }
}
