/*
 * Process-wide single instance of OwnerDbFileObserver, created with double-checked locking on the
 * class.
 */
package com.pribelio.component.base.db;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 描述：数据库文件监听器
 */
public class DbFileObserver extends OwnerDbFileObserver {

    private static volatile DbFileObserver instance = null;

    /**
     * Only the path from the first call is used; later calls return the existing observer whatever
     * path they pass.
     */
    public static DbFileObserver getInstance(String path) {
        AppMethodBeat.i(29909);
        if (instance == null) {
            synchronized (DbFileObserver.class) {
                if (instance == null) {
                    instance = new DbFileObserver(path);
                }
            }
        }
        AppMethodBeat.o(29909);
        return instance;
    }

    private DbFileObserver(String path) {
        super(path);
    }
}
