/*
 * Keeps one process-wide instance of this OwnerDbFileObserver subclass, created by double-checked
 * locking on a volatile field. The first getInstance call fixes the path, and paths given in later
 * calls are ignored.
 */
package com.pribelio.component.base.db;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class XhDbFileObserver extends OwnerDbFileObserver{
    private static volatile XhDbFileObserver instance;

    public static  XhDbFileObserver getInstance(String path) {
        AppMethodBeat.i(27898);
        if (instance==null){
            synchronized (XhDbFileObserver.class){
                if (instance==null){
                    instance=new XhDbFileObserver(path);
                }
            }
        }
        XhDbFileObserver xhDbFileObserver = instance;
        AppMethodBeat.o(27898);
        return xhDbFileObserver;
    }

    private XhDbFileObserver(String path) {
        super(path);
    }
}
