/*
 * Stand-in for the tablet platform SDK's XHImageObject (an image in a message; no registry serves
 * the SDK).
 */
package com.zalnerex.open.msg;

public class XHImageObject implements XHMediaMessage.IMediaObject {
    public String imagePath;

    @Override
    public int getType() {
        return TYPE_IMAGE;
    }
}
