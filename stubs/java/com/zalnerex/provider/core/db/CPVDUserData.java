/*
 * Stand-in for the tablet platform SDK's CPVDUserData (the launcher's user provider; no registry
 * serves the SDK). The logged-in user is the JSON file <filesDir>/zalnerex/user.json, with the
 * fields of CPVDUser; no file means logged out. Nothing is cached, so every call reads the file.
 */
package com.zalnerex.provider.core.db;

import android.content.Context;

import com.google.gson.Gson;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class CPVDUserData {
    private static final String KEY = "user";

    private CPVDUserData() {
    }

    private static File userFile(Context context) {
        return new File(new File(context.getFilesDir(), "zalnerex"), KEY + ".json");
    }

    /** The logged-in user, or null when there is none (or the file cannot be read). */
    public static CPVDUser getUser(Context context) {
        File file = userFile(context);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CPVDUser.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void saveUser(Context context, CPVDUser user) {
        File file = userFile(context);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(user, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The session of the logged-in user: its access token, or null when logged out. */
    public static String getSession(Context context) {
        CPVDUser user = getUser(context);
        return user == null ? null : user.getAccessToken();
    }

    public static String getKey() {
        return KEY;
    }

    /** Nothing is cached here, so there is nothing to clear. */
    public static void clearCache(String key) {
    }
}
