/*
 * Creates a fresh S3 client and TransferUtility on every call, and nothing is cached between
 * calls.
 */
package com.zenvinix.celeblikeme;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Builds the TransferUtility that uploads the photos, with an S3 client at the s3_endpoint setting.
 */
public class S3TransferFactory {

    public static TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY"));
        s3.setEndpoint(context.getString(R.string.s3_endpoint));
        // Path-style access puts the bucket in the URL path rather than in the host name, so
        // requests go straight to the host of the s3_endpoint setting.
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        // The application context is passed so the utility does not keep a reference to the
        // calling activity.
        return TransferUtility.builder().s3Client(s3).context(context.getApplicationContext()).build();
    }
}
