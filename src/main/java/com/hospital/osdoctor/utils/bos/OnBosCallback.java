package com.hospital.osdoctor.utils.bos;

import com.baidubce.services.bos.model.PutObjectRequest;

/**
 * Progress and failure of one upload to BOS, delivered on the main thread. The upload is done when
 * bytesWritten equals totalSize.
 */
public interface OnBosCallback {
    void onProgress(PutObjectRequest request, long bytesWritten, long totalSize);

    void onFailure();
}
