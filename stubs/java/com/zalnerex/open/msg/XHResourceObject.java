/*
 * Stand-in for the tablet platform SDK's XHResourceObject (a resource, such as a question, in a
 * message, with its own media object; no registry serves the SDK).
 */
package com.zalnerex.open.msg;

public class XHResourceObject implements XHMediaMessage.IMediaObject {
    public String resourceFrom;
    public String resourceId;
    public XHMediaMessage.IMediaObject resourceObject;

    @Override
    public int getType() {
        return TYPE_RESOURCE;
    }
}
