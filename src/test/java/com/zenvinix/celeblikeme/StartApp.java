/*
 * Runs the whole flow once as an entry point that asserts nothing. Both servers start, the photo
 * named by the photo system property goes through the camera, and the upload is awaited and
 * printed. The processing screen then runs until it finishes, and either the toast or the results
 * screen is printed. Each screen is built from the intent the previous one started, since
 * Robolectric records started activities without launching them. print walks a view tree depth
 * first and writes its non-empty texts and the sizes of its shown images.
 */
package com.zenvinix.celeblikeme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.FaceApiServer;
import standin.S3Server;

/**
 * Starts the app in its host, Robolectric, with the stand-in servers on this machine, and uses it as a
 * person would: takes the photo named by -Dphoto=FILE, waits for the lookup and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Each server binds its setting's port, and stopping both in finally frees those ports
        // again.
        S3Server s3 = Host.startS3();
        FaceApiServer faceApi = Host.startFaceApi();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            print("MainActivity shows:", main.getWindow().getDecorView());
            Host.clickTakePhoto(main, true);
            // When -Dphoto is missing, System.getProperty returns null and new File(null) throws
            // NullPointerException.
            Host.playCamera(main, new File(System.getProperty("photo")));
            Host.idleUntil(() -> !s3.objects.isEmpty());
            s3.objects.forEach((key, bytes) -> System.out.println("S3 stored " + key + ": " + bytes.length + " bytes"));
            Intent next = shadowOf(main).getNextStartedActivity();
            System.out.println("Started " + next.getComponent().getShortClassName() + " with image_path " + next.getStringExtra("image_path"));

            ShowProcessingActivity processing = Robolectric.buildActivity(ShowProcessingActivity.class, next).setup().get();
            System.out.println("Title: " + processing.getSupportActionBar().getTitle());
            print("ShowProcessingActivity shows:", processing.getWindow().getDecorView());
            Host.idleUntil(processing::isFinishing);
            Intent results = shadowOf(processing).getNextStartedActivity();
            // No results intent means the lookup ended without a match, so the latest toast text
            // is printed instead.
            if (results == null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // Only the results layout is printed, without the window's own views.
            print("ShowResultActivity shows:", Robolectric.buildActivity(ShowResultActivity.class, results).setup().get().findViewById(R.id.results));
        } finally {
            s3.stop();
            faceApi.stop();
        }
    }

    private static void print(String title, View root) {
        System.out.println(title);
        printViews(root);
    }

    private static void printViews(View view) {
        // Empty texts are skipped, and any TextView subclass, such as a Button, prints as text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("  image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight());
        } else if (view instanceof ViewGroup) {
            // Children are visited in layout order, and each one is printed before the next
            // sibling.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
