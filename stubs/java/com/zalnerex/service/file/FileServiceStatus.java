/*
 * Stand-in for the tablet platform SDK's FileServiceStatus (requests of the platform's file
 * service; no registry serves the SDK).
 */
package com.zalnerex.service.file;

public final class FileServiceStatus {
    private FileServiceStatus() {
    }

    /** Download url to savePath (a file, or a folder to save into under the url's file name). */
    public static class DownRequest extends FileServiceRequest {
        private final String savePath;

        public DownRequest(String url, String savePath) {
            setUrl(url);
            this.savePath = savePath;
        }

        public String getSavePath() {
            return savePath;
        }
    }
}
