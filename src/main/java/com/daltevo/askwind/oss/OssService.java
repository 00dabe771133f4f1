/*
 * Wraps an Aliyun OSS client for one bucket. The constructor only stores the context, credentials,
 * endpoint and bucket; initOSSClient builds the client from them; and beginupload sends a
 * PutObjectRequest asynchronously.
 */
package com.daltevo.askwind.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads a local file to an Aliyun OSS bucket under the given object key, reporting the outcome to
 * the callback (DoctorQuestionDetailPresenter uses it for recordings and images).
 */
public class OssService {
    private final Context context;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String endpoint;
    private final String bucket;
    /**
     * Null until initOSSClient runs. beginupload dereferences it, so uploading before init throws
     * NullPointerException.
     */
    private OSS oss;

    public OssService(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucket) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public void initOSSClient() {
        // Each call replaces any earlier client with a new one built from the stored values.
        oss = new OSSClient(context, endpoint, new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret));
    }

    public void beginupload(Context context, String objectKey, String filePath,
                            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Returns at once; the callback later receives success or failure for this one request.
        oss.asyncPutObject(new PutObjectRequest(bucket, objectKey, filePath), callback);
    }
}
