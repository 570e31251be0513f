/*
 * Shows the captured photo while a background lookup matches it against celebrities in two
 * regions, then opens the result screen. onCreate reads the path passed as "image_path" and starts
 * a thread that decodes it. That thread calls FaceResponseHandler.classifyBitmap with one
 * FaceResultHandler per region. onCreate also starts looping scanner animations and a 60-second
 * countdown. Each handler turns a message into onFaceFound or onNoFaceFound, which record the
 * region and call showResultsIfReady; after two reports it either passes the matches to
 * ShowResultActivity or shows a toast, then finishes.
 */
package com.zenvinix.celeblikeme;

import android.support.v7.app.AppCompatActivity;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowProcessingActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener
{
    Intent resultIntent;
    View scannerView, scannerOverlayView;
    Context context;
    Integer[] imageResIds = new Integer[] { R.drawable.image_1, R.drawable.image_2, R.drawable.image_3, R.drawable.image_4, R.drawable.image_6, R.drawable.image_7};
    ArrayList<CelebrityResult> matches = new ArrayList<>();
    private Thread detectionThread;
    private FaceResponseHandler faceDetector;
    private String imagePath;
    private Animation translateAnimation, scaleAnimation;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resultIntent = new Intent(this, ShowResultActivity.class);
        // A Handler built with no looper binds to the creating thread, here the main one. So
        // handleMessage, the toasts and startActivity run on the UI thread even though messages
        // come from the detection thread.
        Handler faceHandlerIndian = new FaceResultHandler(FaceResponseHandler.Region.INDIAN);
        Handler faceHandlerInternational = new FaceResultHandler(FaceResponseHandler.Region.INTERNATIONAL);
        setContentView(R.layout.activity_show_processing);
        getSupportActionBar().setTitle("Searching Celebrities");
        ImageView userImage = findViewById(R.id.user_photo);
        TextView wait_text = findViewById(R.id.wait_text);
        imagePath = getIntent().getStringExtra("image_path");
        context = this;
        scannerView = findViewById(R.id.scanner);
        scannerOverlayView = findViewById(R.id.scanner2);
        Log.i("processing", "---------- di" + imagePath);

        Uri uri = Uri.fromFile(new File(imagePath));

        Glide.with(this).load(uri).into(userImage);

        // Decoding and classification stay off the UI thread. Any Throwable is logged and ends the
        // lookup as an error.
        detectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("processing","----------showprocessing thread *********** 0000 " + Thread.currentThread().getName() + Thread.currentThread().getId());
                    faceDetector = new FaceResponseHandler(faceHandlerIndian, faceHandlerInternational);
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    faceDetector.classifyBitmap(bitmap);
                } catch (Throwable e) {
                    Log.i("betaface ", "exception-------" + e);
                    faceDetector.onError("" + e);
                }
            }
        });
        detectionThread.start();

        // Moves the scanner view vertically from -500 to 475 pixels relative to its position over
        // 4 seconds. It then reverses, repeating without end.
        translateAnimation = new TranslateAnimation(0, 0, -500, 475);
        translateAnimation.setDuration(4000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        scannerView.startAnimation(translateAnimation);

        // Scales the overlay's height from 5% to 92.5% while its width stays at 100%, on the same
        // 4-second reversing cycle as the translation.
        scaleAnimation = new ScaleAnimation(1, 1, 0.05f, 0.925f);
        scaleAnimation.setDuration(4000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scannerOverlayView.startAnimation(scaleAnimation);

        Log.i("processing","----------showprocessing thread ***********  " + Thread.currentThread().getName() + Thread.currentThread().getId());

        // Ticks every second for 60 seconds. Integer division floors the remaining time, e.g.
        // 42,700 ms shows 42 seconds. Afterwards the text changes but the lookup keeps running.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                wait_text.setText(getString(R.string.show_text) + " " + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                wait_text.setText("It may take more time");
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener, as MainActivity does
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick calls from writing to wait_text once the activity is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if(!isConnected)
        {
            Toast.makeText(ShowProcessingActivity.this, "Error in connection, please check your internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the UI thread via FaceResultHandler. The region is recorded before the check, so
     * this report counts toward the two.
     */
    public void onFaceFound(FaceResponseHandler.Region region, byte[] imageBytes, String name, Integer confidence) {
        faceDetectorRegions.add(region);
        Answers.getInstance().logCustom(new CustomEvent("FoundFace").putCustomAttribute("name", name).putCustomAttribute("confidence", confidence));
        CelebrityResult celebrityResult = new CelebrityResult(imageBytes, name, confidence, region, imagePath);
        matches.add(celebrityResult);
        showResultsIfReady();
    }

    /**
     * One entry per report, found or not, in arrival order. showResultsIfReady compares its size
     * with 2.
     */
    private List<FaceResponseHandler.Region> faceDetectorRegions =
            new ArrayList<>();

    private class FaceResultHandler extends Handler {
        private FaceResponseHandler.Region region;
        public FaceResultHandler(FaceResponseHandler.Region region) {
            this.region = region;
        }
        @Override
        public void handleMessage(Message msg) {
            // status picks the branch; any other value adds nothing to faceDetectorRegions.
            // confidence comes from Bundle.getInt, which yields 0 when the key is absent.
            String status = msg.getData().getString("status");
            if (status.equals("doneDetectingFace")) {
                byte[] imageBytes = msg.getData().getByteArray("imageBase64");
                String name = msg.getData().getString("name");
                Integer confidence = msg.getData().getInt("confidence");
                onFaceFound(this.region, imageBytes, name, confidence);
            } else if (status.equals("couldNotFindFace")) {
                onNoFaceFound(this.region);
                boolean fatal = msg.getData().getBoolean("fatal");
                if (fatal) {
                    onNoFaceFound(this.region);
                }
            }
        }
    }

    // Waits until both regions have reported before showing results
    private void showResultsIfReady() {
        // Counts entries, not distinct regions. Example: INDIAN reports a face and INTERNATIONAL
        // reports none, so size is 2 with one match and the result screen opens. If both report no
        // face, matches is empty and the toast branch runs.
        if (faceDetectorRegions.size() >= 2) {
            if (matches.size() > 0) {
                translateAnimation.cancel();
                translateAnimation.reset();
                scaleAnimation.cancel();
                scaleAnimation.reset();
                Bundle bundle = new Bundle();
                // The whole list travels as one Serializable extra under "matches". The animations
                // are stopped first, and finish removes this screen so Back does not return to it.
                bundle.putSerializable("matches", matches);
                resultIntent.putExtras(bundle);
                startActivity(resultIntent);
                finish();
            } else {
                Toast.makeText(ShowProcessingActivity.this, "Could not find celebrity that matches you.\nTry again with better photo and lighting", Toast.LENGTH_LONG).show();
                Answers.getInstance().logCustom(new CustomEvent("NoFaceMatch"));
                finish();
            }
        }
    }

    /**
     * Records a region with no match, so the pair can still complete when only one region finds a
     * face.
     */
    public void onNoFaceFound(FaceResponseHandler.Region region) {
        faceDetectorRegions.add(region);
        Log.i("processing", "" + faceDetectorRegions.size());
        showResultsIfReady();
    }
}
