/*
 * Supplies a ContextWrapper that resolves database paths and opens databases under a caller-given
 * directory instead of the context's default location. Each path lookup gets its file from
 * FileUtils.Companion.createFile(dbDir, name) and starts a DbFileObserver on that file's absolute
 * path.
 */
package com.pribelio.component.base.db.impl;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.db.DbFileObserver;
import com.pribelio.component.base.db.IContextWrapper;
import com.pribelio.component.base.utils.FileUtils;

import java.io.File;

public class ContextWrapperImpl implements IContextWrapper {
    public File getCustomDatabasePath(String dbDir, String name) {
        AppMethodBeat.i(26343);
        File dbFile = FileUtils.Companion.createFile(dbDir, name);
        try {
            // This runs on every lookup. Any exception from getInstance or startWatching is
            // printed and swallowed, so the file is still returned.
            DbFileObserver.getInstance(dbFile.getAbsolutePath()).startWatching();
        }catch (Exception e){
            e.printStackTrace();
        }
        AppMethodBeat.o(26343);
        return dbFile;
    }

    @Override
    public ContextWrapper getContextWrapper(Context context, final String dbDir) {
        AppMethodBeat.i(26344);
        ContextWrapper contextWrapper=new ContextWrapper(context){
            /**
             * 获得数据库路径，如果不存在，则创建文件
             */
            @Override
            public File getDatabasePath(String name) {
                AppMethodBeat.i(29774);
                File database=getCustomDatabasePath(dbDir,name);
                AppMethodBeat.o(29774);
                return database;
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                AppMethodBeat.i(29775);
                // The mode and factory arguments are ignored. The database opens with a null
                // cursor factory at the path from getDatabasePath, which also starts the watch.
                SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
                AppMethodBeat.o(29775);
                return result;
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
                AppMethodBeat.i(29777);
                // The errorHandler is dropped as well, so this overload opens databases exactly
                // like the one above.
                SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
                AppMethodBeat.o(29777);
                return result;
            }
        };
        AppMethodBeat.o(26344);
        return contextWrapper;
    }

}
