// Stand-in for the Light image-compression library's listener: gets the compressed image bytes,
// or the error that stopped the compression.
package com.light.core.listener;

public interface OnCompressFinishListener {

    void onFinish(byte[] bytes);

    void onError(Throwable throwable);
}
