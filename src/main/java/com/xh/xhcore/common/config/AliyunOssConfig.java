package com.xh.xhcore.common.config;

/**
 * Access key pair of the app's OSS storage.
 */
public class AliyunOssConfig {

    private final String accessKeyId;
    private final String accessKeySecret;

    public AliyunOssConfig(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
