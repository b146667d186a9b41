/*
 * Declares one method that wraps a Context around a given database directory.
 */
package com.pribelio.component.base.db;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 把数据库文件放到指定目录的 Context
 */
public interface IContextWrapper {

    ContextWrapper getContextWrapper(Context context, String dbDir);
}
