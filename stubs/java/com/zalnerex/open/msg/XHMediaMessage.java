/*
 * Stand-in for the tablet platform SDK's XHMediaMessage (the content of a message to another
 * platform app; no registry serves the SDK).
 */
package com.zalnerex.open.msg;

public class XHMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
        int TYPE_IMAGE = 2;
        int TYPE_RESOURCE = 100;

        int getType();
    }
}
