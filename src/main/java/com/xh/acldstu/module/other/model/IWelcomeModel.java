/*
 * Declares a single request for micro server info, whose String result is delivered through the
 * given callback.
 */
package com.xh.acldstu.module.other.model;

import com.xh.acldlib.http.RequestCallback;

public interface IWelcomeModel {

    void getMicroServerInfo(RequestCallback<String> callback);

}
