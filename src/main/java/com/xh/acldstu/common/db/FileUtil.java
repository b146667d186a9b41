/*
 * Builds per-school and per-user storage paths under external storage, and offers small file
 * helpers: existence checks, UTF-8 text and JSON reads and writes, URL checks, deep copies through
 * Java serialization, and deletion. The school id, package name and user id come from the
 * application singleton each time a path is built. Several folder getters start from
 * getBaseFilePath, which creates its folder; they then append a separator, a segment and a
 * trailing separator, and create the result with mkdirs. getLocalJson deletes a file it cannot use
 * and throws, so callers know to download it again. fromJson and deserialize share one lazily
 * created Gson.
 */
package com.xh.acldstu.common.db;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.pribelio.component.base.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : 文件工具类
 * </pre>
 */
public class FileUtil {
    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private FileUtil() {
    }

    /**
     * Top folder shared by the database, file and lecture paths; the local log root below is the
     * only path built outside it.
     */
    private static final String DIR_ZALNEREX = "zalnerex";
    private static final String DIR_DATABASE = "databases";
    private static final String DIR_FILE = "filebases";
    private static final String DIR_DEEP_WORK = "deepwork";
    private static final String DIR_XH_LOCAL_LOG = "XHLocalLog";
    private static final String DIR_ERROR_BOOK = "errorBookPic";
    private static final String TAG = "FileUtil";

    /**
     * 生成数据库db文件的基础目录
     */
    public static String getBaseDatabasePath() {
        // Layout is <external storage>/zalnerex/<school id>/databases/<package name>/<user id>, so
        // each school and user gets its own database folder. The folder is not created here, and
        // the result has no trailing separator.
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).
                append(DIR_ZALNEREX).append(File.separator)
                .append(XhStuApplication.getXhApplication().getSchoolIdOfApp())
                .append(File.separator)
                .append(DIR_DATABASE)
                .append(File.separator)
                .append(XhStuApplication.getXhApplication().getPackageName())
                .append(File.separator)
                .append(XhStuApplication.getXhApplication().getUserIdStr());
        String result = builder.toString();
        LogUtils.INSTANCE.i(TAG, "005 database path="
                              + result);
        return result;
    }

    /**
     * 生成文件的基础目录
     */
    public static String getBaseFilePath() {
        // Same layout as the database path but under the filebases segment. Unlike that path, the
        // folder is created when missing on every call. The result has no trailing separator, so
        // callers add one before appending segments.
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).
                append(DIR_ZALNEREX).append(File.separator)
                .append(XhStuApplication.getXhApplication().getSchoolIdOfApp())
                .append(File.separator)
                .append(DIR_FILE)
                .append(File.separator)
                .append(XhStuApplication.getXhApplication().getPackageName())
                .append(File.separator)
                .append(XhStuApplication.getXhApplication().getUserIdStr());
        String result = builder.toString();
        File file = new File(result);
        if (!file.exists()) {
            file.mkdirs();
        }
        return result;
    }

    //本地日志的基础目录
    public static String getBaseLocalLogPath() {
        // Sits directly under the storage root and always ends with a separator, which
        // getLocalLogPath and getErrorBookOldDir rely on when they append without one.
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).
                append(DIR_XH_LOCAL_LOG).append(File.separator);
        String result = builder.toString();
        File file = new File(result);
        if (!file.exists()) {
            file.mkdirs();
        }
        return result;
    }

    /**
     * 获取日志目录
     */
    public static String getLocalLogPath() {
        StringBuilder builder = new StringBuilder();
        // Appends the school id, then getUserId_2 rather than getUserIdStr used by the other
        // paths, each followed by a separator, and creates the whole chain.
        builder.append(getBaseLocalLogPath())
                .append(XhStuApplication.getXhApplication().getSchoolIdOfApp())
                .append(File.separator)
                .append(XhStuApplication.getXhApplication().getUserId_2()).
                append(File.separator);
        String result = builder.toString();
        File file = new File(result);
        if (!file.exists()) {
            file.mkdirs();
        }
        return result;
    }

    //获取 deepwork 按月份划分的目录路径 /自动创建目录
    public static String getDeepWorkPath() {
        // Result is <base file path>/deepwork/<yyyyMM>/, so the folder changes when the month
        // changes and files from earlier months stay in their old folders.
        String path = getBaseFilePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        String date = DateTimeUtil.format(System.currentTimeMillis(), "yyyyMM");
        path += DIR_DEEP_WORK + File.separator + date;
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    //获取按月份划分的下载目录路径
    private static String getDownloadFilePath() {
        // No trailing separator and no mkdirs here; getDownloadPath adds both.
        String basePath = getBaseFilePath();
        String date = DateTimeUtil.format(System.currentTimeMillis(), "yyyyMM");
        basePath += File.separator + date;
        return basePath;
    }

    /**
     * 获取下载文件路径 /自动创建目录
     *
     * @param path : 路径以后文件名(filepath) 的存放
     */
    public static String getDownloadPath(String path) {
        String basePath;
        // A null or empty path selects the current month folder. Otherwise path is taken relative
        // to the base file folder and may hold several segments, since mkdirs creates them all;
        // for example "video/a" gives <base>/video/a/.
        if (TextUtils.isEmpty(path))
        {
            basePath = getDownloadFilePath();
        } else {
            basePath = getBaseFilePath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            basePath += path;
        }
        // The result always ends with a separator, so a file name can be appended directly.
        if (!basePath.endsWith(File.separator))//文件夹
        {
            basePath += File.separator;
        }
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return basePath;
    }

    //获取音频资源(AudiosAssets)的存放目录 /自动创建目录
    public static String getAudioAssetsPath() {
        String basePath = getBaseFilePath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        basePath += "AudiosAssets";
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return basePath;
    }

    private static final String LECTURE_DIR = "CWP";

    /**
     * 取得项目下课件的目录
     */
    public static String getLectureDir() {
        // Built from the storage root, zalnerex, the package name, the user id and CWP, with no
        // school id and no filebases segment. The folder is not created here, and the result ends
        // with a separator.
        StringBuilder builder = new StringBuilder();
        String userId = XhStuApplication.getXhApplication().getUserIdStr();
        String packageName = XhStuApplication.getXhApplication().getPackageName();
        builder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).
                append(DIR_ZALNEREX).append(File.separator)
                .append(packageName)
                .append(File.separator)
                .append(userId)
                .append(File.separator)
                .append(LECTURE_DIR)
                .append(File.separator);
        String result = builder.toString();

        return result;
    }

    /**
     * 根据课件id取得下载课件的存储路径 eg：/storage/emulated/0/zalnerex/version1/123/CWP/321/1.cwp
     */
    public static String getLecturePath(String lectureId, String coursewareId) {
        String dir = getLectureDir();
        StringBuilder builder = new StringBuilder(dir);
        // For example, lectureId "321" and coursewareId "1" give <lecture dir>321/1.cwp; only the
        // path is built and no folder is created.
        builder.append(lectureId).append(File.separator).append(coursewareId).append(".cwp");
        return builder.toString();
    }

    public static String getLecturePathWithEnd(String lectureId, String coursewareId, String end) {
        String dir = getLectureDir();
        StringBuilder builder = new StringBuilder(dir);
        // The suffix is appended verbatim, so it must carry its own dot; ".zip" gives <lecture
        // dir>321/1.zip.
        builder.append(lectureId).append(File.separator).append(coursewareId).append(end);
        return builder.toString();
    }

    /**
     * 根据路径得到存放课件的相应路径
     */

    public static String getLecturePath(String path, String lectureId,
                                        String coursewareId) {
        // path must already end with a separator, because lectureId is appended to it directly.
        StringBuilder builder = new StringBuilder(path);
        builder.append(lectureId).append(File.separator).append(coursewareId)
                .append(".cwp");
        return builder.toString();
    }

    /**
     * 根据url地址取得下载的文件名字
     */
    public static String getFileNameByUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        String[] strings = url.split("/");
        if (strings.length > 0) {
            return strings[strings.length - 1];
        } else {
            return "";
        }
    }

    /**
     * 根据文件直接路径判断是否存在
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Also true when the path names a directory.
        boolean exist = new File(filePath).exists();
        return exist;
    }

    /**
     * 根据文件名字判断该文件是否存在
     *
     * @param fileDirPath:文件夹路径
     * @param filename：文件名
     */
    public static boolean isFileExist(String fileDirPath, String filename) {
        // A null or blank folder or name counts as not found.
        if (fileDirPath == null || filename == null
                || "".equals(filename.trim())
                || "".equals(fileDirPath.trim())) {
            return false;
        }
        File lectureDir = new File(fileDirPath);
        File[] files = lectureDir.listFiles();
        // 目录不存在或不可读时 listFiles 返回 null
        if (files == null) {
            return false;
        }
        // Checks only direct children, skips sub-folders, and compares the trimmed name ignoring
        // case, so "A.CWP" matches "a.cwp".
        for (File file : files) {
            if (!file.isDirectory()) {
                String temp = file.getName();
                if (filename.trim().equalsIgnoreCase(temp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 读取本地文件 根据path判断是否存在，如果不存在报错 如果存在则直接读取并且返回字符串内容
     *
     * @throws Exception
     * @throws OutOfMemoryError
     */
    public static String getLocalJson(String path) throws Exception,
            OutOfMemoryError {
        String result;
        File file = new File(path);
        // An empty file takes the same branch as a missing one.
        if (file.exists() && file.isFile() && file.length() > 0) {
            FileInputStream is = new FileInputStream(file);
            byte[] b;
            try {
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                b = new byte[is.available()];
                is.read(b);
            } finally {
                is.close();
            }
            result = new String(b, "UTF-8");
            return result;
        } else {
            // deleteFile removes only regular files, so if path is a folder it is left in place
            // and only the exception is raised.
            deleteFile(path);
            throw new Exception("文件不存在或已损坏,需要下载");
        }
    }

    /**
     * @param object       json数据结构对象
     * @param localJsonDir 保存的文件路径
     */
    public static String saveJsonFile(Object object, String localJsonDir) {
        // A new Gson is built on every call, with pretty printing and no HTML escaping so
        // characters such as < and = stay literal; it is separate from the shared instance used by
        // fromJson.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
                .create();
        String jsonResult = gson.toJson(object);
        File file = new File(localJsonDir);
        // Any existing file is removed first, so the write starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        if (!file.isFile()) {
            try {
                file.createNewFile();
                FileOutputStream bw = new FileOutputStream(file);
                try {
                    byte[] buffer = jsonResult.getBytes("UTF-8");
                    bw.write(buffer);
                } finally {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the write took place; I/O errors are only printed.
        return localJsonDir;
    }

    /**
     * 保存文件
     *
     * @param content 保存的内容
     * @param path    文件路径
     */
    public static String saveFile(String content, String path) {
        // Empty content or an empty path returns "" and touches no file. Unlike saveJsonFile, an
        // I/O failure here also returns "", so callers can tell that the write failed.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (!file.isFile()) {
            BufferedOutputStream bw = null;
            try {
                file.createNewFile();
                bw = new BufferedOutputStream(new FileOutputStream(
                        file));
                byte[] buffer = content.getBytes("UTF-8");
                bw.write(buffer);
                bw.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                if (bw != null) {
                    try {
                        // Closing in finally releases the file handle even when the write throws;
                        // a failed close is only printed.
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    /**
     * json反序列化
     *
     * @param path json字符串
     * @param t    目标类型
     * @param <T>  类
     * @throws Exception
     * @throws OutOfMemoryError
     */
    public static <T> T deserialize(String path, Class<T> t) throws Exception, OutOfMemoryError {
        // The first argument is handed to fromJson as JSON text; no file is read.
        return fromJson(path, t);
    }

    private static final Pattern PATTERN = Pattern.compile("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+");

    /**
     * 检查路径是否是url
     */
    public static boolean checkIsUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Matcher matcher = PATTERN.matcher(path);
        return matcher.matches();
    }

    private static Gson gson;

    /**
     * Uses the default Gson, without the pretty-printing options of saveJsonFile.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, clazz);
    }

    /**
     * 通过序列化实现对象的深克隆
     */
    public static <T> T clone(T object) {
        Object cloneObject = null;
        try {
            // The object and everything it references must be Serializable. Any failure, such as
            // NotSerializableException, prints the stack trace and returns null. The streams are
            // in memory, so no file handle is held.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cloneObject = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Unchecked cast: the result is a new object graph of the same runtime type as the input.
        return (T) cloneObject;
    }

    /**
     * 根据路径删除指定的文件
     *
     * @param filePath 文件路径
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean flag = false;
        File file = new File(filePath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 旧版错题本地存放路径
     */
    @Deprecated
    public static String getErrorBookOldDir() {
        // Lies under the local log root with the lowercase folder "errorbookPic", a different
        // place from getErrorBookDir, which uses DIR_ERROR_BOOK under the base file folder.
        String path = FileUtil.getBaseLocalLogPath()
                + "errorbookPic" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 错题本错题图片路径
     */
    public static String getErrorBookDir() {
        // Result is <base file path>/errorBookPic/, created when missing.
        String path = getBaseFilePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        path += DIR_ERROR_BOOK;
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
