/*
 * Loading this class loads the native library xh_common, which backs the static JNIZipFiles
 * method.
 */
package com.xh;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class nativeUtils {

    static {
        AppMethodBeat.i(29544);
        System.loadLibrary("xh_common");
        AppMethodBeat.o(29544);
    }

    public static native void JNIZipFiles(String file1, String file2);
}
