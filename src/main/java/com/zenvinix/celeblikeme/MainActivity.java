/*
 * Lets the user take a photo and upload it for a celebrity lookup. The button only proceeds while
 * the connected flag is true. takePhoto then either requests runtime permissions (answered in
 * onRequestPermissionsResult) or calls launchCamera, which creates an empty JPG, stores its path
 * in photoPath and opens the camera screen with request code 1337. On an OK result,
 * onActivityResult passes photoPath to uploadPhoto, which queues an S3 upload and opens
 * ShowProcessingActivity. The connected flag is set in onCreate and then updated by connectivity
 * callbacks registered in onResume.
 */
package com.zenvinix.celeblikeme;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import com.facebook.appevents.AppEventsLogger;
import io.fabric.sdk.android.Fabric;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.FocusMode;
import com.commonsware.cwac.cam2.OrientationLockMode;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener
{
    /**
     * Absolute path of the file made in launchCamera. onActivityResult reads it, so it must be set
     * before the camera activity starts.
     */
    private String photoPath;
    private Button takePhotoButton;
    /**
     * Gate for the photo button. It starts from ConnectivityReceiver.isConnected in onCreate and
     * is then overwritten by onConnectivityChanged.
     */
    private boolean connected;
    private TransferUtility transferUtility;
    /**
     * Assigned by API level in onCreate. getPhotoDirectory dereferences it, so it must be set
     * before any photo is taken.
     */
    private FileFactory storageHelper = null;

    private String getAppName()
    {
        return getString(R.string.app_name);
    }

    private File getPhotoDirectory()
    {
        File pictureDirectory = null;

        // The album directory is resolved only when external storage is mounted read/write;
        // otherwise the method returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            pictureDirectory = storageHelper.getAlbumStorageDir(getAppName());
            System.out.println(pictureDirectory);
            // mkdirs returns false both on failure and when the directory already exists. The
            // exists check separates the two, so null comes back only when the directory is still
            // missing.
            if (pictureDirectory != null && !pictureDirectory.mkdirs() && !pictureDirectory.exists())
            {
                Log.d("CameraSample", "failed to create directory");
                return null;
            }

        }
        else
        {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return (pictureDirectory);
    }

    private void launchCamera()
    {
        try
        {
            // Creating the file first fixes the camera's output location. If getPhotoDirectory
            // gave null, File.createTempFile falls back to the default temporary directory.
            File output = File.createTempFile(UUID.randomUUID().toString(), ".JPG", getPhotoDirectory());

            Intent i = new CameraActivity.IntentBuilder(this)
                    .facing(Facing.BACK)
                    .to(output)
                    .flashMode(FlashMode.AUTO)
                    .focusMode(FocusMode.CONTINUOUS)
                    .orientationLockMode(OrientationLockMode.PORTRAIT)
                    .debug()                /* Shows the trace */
                    .updateMediaStore()     /* Scans for media to make sure the photo is saved in the gallery */
                    .quality(AbstractCameraActivity.Quality.HIGH)
                    .zoomStyle(ZoomStyle.NONE)
                    .build();

            photoPath = output.getAbsolutePath();
            // onActivityResult only uploads for this request code.
            startActivityForResult(i, 1337);

        }
        catch (IOException e)
        {
            System.out.println("Error in creating picture file");
            e.printStackTrace();
            ErrorLogger.log("Error", "Error in creating picture file", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // FROYO is API 8; older devices get FallbackStorageHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            storageHelper = new PicturesFileFactory();
        }
        else
        {
            storageHelper = new FallbackStorageHelper();
        }

        transferUtility = S3TransferFactory.getTransferUtility(this);

        takePhotoButton = findViewById(R.id.button);
        // Sets the starting connected value and warns at once if offline, before any click can
        // happen.
        checkConnectivity();
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connected) {
                    takePhoto();
                } else {
                    Toast.makeText(MainActivity.this, "Please connect to the internet to proceed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled camera screen, falls to the else branch and is
        // logged as no photo taken.
        if (requestCode == 1337 && resultCode == RESULT_OK)
        {
            uploadPhoto(photoPath);
        }
        else
        {
            ErrorLogger.log("OnActivityResult", "Photo not present", "User didn't take photo");
            System.out.println("User didn't take photo");
        }
    }

    private void uploadPhoto(String path)
    {
        File imgFile = new  File(path);
        // Key is a UUID with its hyphens stripped plus .jpg, i.e. 32 hex characters then .jpg. It
        // is independent of the random local file name.
        String imageName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
        TransferObserver observer = transferUtility.upload(
                "knowyourcelebrityuserimages",     /* The bucket to upload to */
                imageName,    /* The key for the uploaded object */
                imgFile        /* The file where the data to upload exists */
        );
        if(observer == null)
            ErrorLogger.log("S3Utility", "Observer null", "upload task might failed");
        else
            observer.setTransferListener(new TransferProgressListener(true, transferUtility, observer));
        // The processing screen opens as soon as the upload is queued, not when it completes. It
        // gets the local path under "image_path", the key ShowProcessingActivity reads.
        Intent intent = new Intent(this, ShowProcessingActivity.class);
        intent.putExtra("image_path", path);
        System.out.println("Saved successfully");
        startActivity(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnectivity() {
        connected = ConnectivityReceiver.isConnected();
        if(!connected)
        {
            Toast.makeText(MainActivity.this, "Please connect to the internet to proceed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Keeps the click gate current. Only a loss of connection produces a toast; regaining it
        // is silent.
        connected = isConnected;
        if(!isConnected)
        {
            Toast.makeText(MainActivity.this, "Please connect to the internet to proceed", Toast.LENGTH_LONG).show();
        }
    }

    public void goToTerms(View v) {
        Answers.getInstance().logCustom(new CustomEvent("TermsClick"));
        // ACTION_VIEW lets whichever installed app handles this URI show the terms.
        Uri uri = Uri.parse("https://terms.example/terms.txt");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void takePhoto() {
        Answers.getInstance().logCustom(new CustomEvent("TakePhotoClicked"));
        AppEventsLogger.newLogger(this).logEvent("TakePhotoClicked");

        // If any of these three checks fails, all five listed permissions are requested with
        // request code 1.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int internetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int wstoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || internetPermission != PackageManager.PERMISSION_GRANTED
                || wstoragePermission != PackageManager.PERMISSION_GRANTED) {
            Answers.getInstance().logCustom(new CustomEvent("AndroidPermissionRequested"));
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.INTERNET,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            Answers.getInstance().logCustom(new CustomEvent("AndroidPermissionAvailable"));
            System.out.println("Passed 1");
            launchCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 comes from takePhoto. Only grantResults[0], the CAMERA entry since it is
        // requested first, decides whether launchCamera runs; other codes are ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Passed 2");
                    launchCamera();

                } else {
                    System.out.println("Permission Not Granted");

                }
                return;
            }
        }
    }

}
