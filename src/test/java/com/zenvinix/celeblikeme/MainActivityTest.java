/*
 * Covers MainActivity's start, its offline refusal, the permission request, the camera launch, the
 * upload and the terms link, plus ShowProcessingActivity's reaction to losing connectivity.
 * Connectivity is faked through the ConnectivityManager shadow followed by a broadcast, so
 * ConnectivityReceiver and its listener see each change. External storage is marked mounted before
 * every test, and the upload test runs S3Server at the s3_endpoint port, waiting until the server
 * holds the object.
 */
package com.zenvinix.celeblikeme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.S3Server;

/** Jobs 1 to 5: start, connectivity, take photo, camera result and upload, terms. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The toast text the main screen shows whenever it refuses to proceed while offline.
     */
    private static final String OFFLINE = "Please connect to the internet to proceed";

    @Before
    public void mountStorage() {
        // Marks external storage mounted for every test, so the photo output path under the public
        // Pictures directory is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, which ConnectivityReceiver.isConnected reports as
        // false.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast makes the receiver run and tell its listener; idling the looper delivers
        // it before this method returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithButtonAndInstance() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Take photo", ((Button) main.findViewById(R.id.button)).getText().toString());
        // The running application must be the same object that MyApplication.getInstance returns,
        // since ApiClient and ConnectivityReceiver reach system resources through it.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void offlineRefusesUntilConnectivityReturns() {
        // Connectivity is lost before the activity starts, so the toast must already show when the
        // screen first appears.
        setConnected(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // Resetting here lets the click's own toast be checked separately.
        ShadowToast.reset();
        main.findViewById(R.id.button).performClick();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // No permission request means the click stopped at the connectivity check.
        assertNull(shadowOf(main).getLastRequestedPermission());

        // Back online, the same activity instance must now ask for permissions with request code
        // 1, without being restarted.
        setConnected(true);
        main.findViewById(R.id.button).performClick();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void processingScreenHearsConnectivityLoss() throws Exception {
        Intent intent = new Intent().putExtra("image_path", Host.photo(true).getPath());
        // The activity is left running while connectivity drops, and the toast proves it heard the
        // change.
        Robolectric.buildActivity(ShowProcessingActivity.class, intent).setup();
        setConnected(false);
        assertTrue(ShadowToast.showedToast("Error in connection, please check your internet"));
    }

    @Test
    public void takePhotoAsksPermissionsThenStartsCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Denied: the request is made and answered, but no camera may start.
        Host.clickTakePhoto(main, false);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // All five permissions are requested together, in this order.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // the last activity started for a result is the permission request, not the camera
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // This time the permissions are also granted in the shadow application, so the click leads
        // on to the camera.
        Host.clickTakePhoto(main, true);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1337, camera.requestCode);
        // The camera is told to write to a file URI, whose path is checked directly.
        File output = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Celeb Like Me"), output.getParentFile());
        // The name is 36 characters of lowercase hex and hyphens, optional digits, then .JPG in
        // capitals.
        assertTrue(output.getName(), output.getName().matches("[0-9a-f-]{36}\\d*\\.JPG"));
    }

    @Test
    public void cameraResultUploadsAndOpensProcessing() throws Exception {
        S3Server s3 = Host.startS3();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.clickTakePhoto(main, true);
            File photo = Host.photo(true);
            Host.playCamera(main, photo);
            // After RESULT_OK the next activity started is processing, and its image_path file
            // must hold the camera's bytes unchanged.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ShowProcessingActivity.class.getName(), next.getComponent().getClassName());
            byte[] sent = Files.readAllBytes(new File(next.getStringExtra("image_path")).toPath());
            assertArrayEquals(Files.readAllBytes(photo.toPath()), sent);
            // The upload runs in the background, so the test waits until the server holds an
            // object.
            Host.idleUntil(() -> !s3.objects.isEmpty());
            String key = s3.objects.keySet().iterator().next();
            // The key is a folder prefix, 32 lowercase hex characters and .jpg, and the stored
            // bytes must match the photo.
            assertTrue(key, key.matches("knowyourcelebrityuserimages/[0-9a-f]{32}\\.jpg"));
            assertArrayEquals(sent, s3.objects.get(key));
        } finally {
            s3.stop();
        }
    }

    @Test
    public void cancelledCameraStartsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.clickTakePhoto(main, true);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        // A cancelled camera result must start no activity.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void termsOpensTheTermsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly rather than through a click, with null as the view argument.
        main.goToTerms(null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://terms.example/terms.txt", intent.getDataString());
    }
}
