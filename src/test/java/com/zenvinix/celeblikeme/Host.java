/*
 * Static helpers that the tests and StartApp call in a fixed order. First the servers start on
 * ports read from the app's own URL settings. Next the take-photo button is clicked and the
 * permission request is answered, then the camera is played with a photo. Finally the main looper
 * is pumped until a condition holds. Reading the ports from the string resources means the app and
 * the servers agree on them without extra setup, and every helper acts through Robolectric shadows
 * of the given activity.
 */
package com.zenvinix.celeblikeme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.FaceApiServer;
import standin.S3Server;

/**
 * Does the host's part for the start and the tests: the stand-in servers at the settings' ports, the
 * user's answer to the permission request, the camera, and the main looper.
 */
final class Host {

    static S3Server startS3() throws IOException {
        // S3Server listens on the port of the s3_endpoint URL, so uploads made through
        // S3TransferFactory reach it.
        return new S3Server(port(R.string.s3_endpoint));
    }

    static FaceApiServer startFaceApi() throws IOException {
        // FaceApiServer gets the stubs/gallery folder, a path relative to the directory the tests
        // run in.
        return new FaceApiServer(port(R.string.face_api_base_url), new File("stubs/gallery"));
    }

    /**
     * Uri.getPort returns -1 when a URL names no port, so each setting must carry an explicit
     * port.
     */
    static int port(int setting) {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(setting)).getPort();
    }

    /** Clicks the take-photo button and answers a permission request as the user would. */
    static void clickTakePhoto(MainActivity main, boolean grant) {
        main.findViewById(R.id.button).performClick();
        // A null request means the click asked for no permissions, for example when they were
        // already granted or the device is offline, so there is nothing to answer.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            // Every requested permission gets the same answer; there is no partial grant.
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                // Granting in the shadow application as well makes later permission checks pass,
                // so the next click can go straight to the camera.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            // The result goes straight to the activity, as the system would deliver it after the
            // permission dialog closes.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Plays the camera: copies the photo to the intent's EXTRA_OUTPUT file and answers RESULT_OK. */
    static void playCamera(MainActivity main, File photo) throws IOException {
        // Takes the most recent activity started for a result, which must be the camera intent;
        // clearing the list afterwards means a later getNextStartedActivity sees only what the
        // result starts.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // REPLACE_EXISTING lets the copy overwrite a file that may already exist at the output
        // path.
        Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK arrives with null data, so the app must read the photo from the file it named
        // and not from the result intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Writes a JPEG photo: a varied picture (a dark head on a light face colour), or a flat one-colour one. */
    static File photo(boolean varied) throws IOException {
        // A 64x64 bitmap keeps the JPEG small; the varied photo paints the top 24 rows in a second
        // colour, which gives the picture contrast.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE0B080);
        for (int y = 0; varied && y < 24; y++) {
            for (int x = 0; x < 64; x++) {
                bitmap.setPixel(x, y, 0xFF402010);
            }
        }
        // Each call writes a new temporary file, whose path callers use as image_path or hand to
        // playCamera.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until done holds, for 30 seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is measured in wall-clock time because worker threads, such as network
        // calls, run in real time while the main looper stays paused.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping first gives worker threads time to post their messages; idle then runs
            // everything queued on the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
