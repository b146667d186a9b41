/*
 * Declares a single init step, given a Context, for a module database.
 */
package com.pribelio.component.base.db;

import android.content.Context;

/**
 * 模块数据库：打开库并建立会话
 */
public interface IDbService {

    void init(Context context);
}
