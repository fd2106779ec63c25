/*
 * Static helpers for local files and app assets: reading and writing text, bytes and serialized
 * objects, copying, moving, renaming and deleting files and directory trees, and measuring file,
 * directory and external-storage sizes. Most methods report failure by returning null, false, 0 or
 * -1, and print or log the exception instead of throwing it. Several methods build on one another.
 * moveFile falls back to copyFile, which delegates to writeStreamToFile, and saveObject and
 * writeString call ensureParentDirectory, which relies on getParentPath. readAssetAsString goes
 * through readAssetBytes and openAssetStream.
 */
package app.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.prirarel.Ut;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class FileUtils {

    private static final String DOT_SEPARATOR = ".";

    /**
     * Returns null for anything that is not an existing regular file, and on any read error.
     * Content is read in 1024-char chunks and decoded with the platform default charset.
     */
    public static String readFileToString(String file) {
        StringBuffer sb = new StringBuffer();
        File f = new File(file);
        BufferedReader reader = null;
        InputStreamReader in = null;
        if (f == null || !f.isFile()) {
            return null;
        }

        if (!f.exists()) {
            return null;
        }

        try {
            in = new InputStreamReader(new FileInputStream(f));
            reader = new BufferedReader(in);
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
            IoUtils.close(in);
        } return null;
    }

    /**
     * Decodes the asset bytes as UTF-8. If readAssetBytes yields null, the String constructor
     * throws, and the catch turns that into a null result.
     */
    public static String readAssetAsString(Context context, String pathToFile) {
        if (context == null) {
            return null;
        } if (StringUtils.isEmpty(pathToFile)) {
            return null;
        } else {
            try {
                return new String(readAssetBytes(context, pathToFile), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                Ut.logE("getStringFromAssets error:" + e.getMessage());
            } return null;
        }
    }

    public static void copyAssetToFile(Context context, String srcPath, File dest) {
        copyAssetToFile(context, srcPath, dest, false);
    }

    /**
     * When skipIfExist is true, an existing dest is left untouched. Otherwise an existing dest is
     * deleted and recreated before the asset is copied in, and missing parent directories are
     * created first. Errors are only printed, so the caller cannot tell whether the copy
     * succeeded.
     */
    public static void copyAssetToFile(Context context, String srcPath, File dest, boolean skipIfExist) {
        if (context == null) return;
        if (dest == null) return;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            if (StringUtils.isEmpty(srcPath)) return;
            if (skipIfExist && dest.exists()) return;
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            } if (dest.exists()) {
                dest.delete();
                dest.createNewFile();
            } in = context.getAssets().open(srcPath);
            fos = new FileOutputStream(dest);
            copyStream(in, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(in);
        }
    }

    /**
     * Copies in 1024-byte chunks and returns the number of bytes written before the end of the
     * input or the first IOException. Neither stream is closed here; that stays with the caller.
     */
    public static long copyStream(InputStream fis, OutputStream fos) {
        final byte[] buffer = new byte[1024];
        int read;
        long total = 0;
        try {
            while ((read = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                total += read;
            }
        } catch (IOException e) {
        } return total;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * A rename is tried first. Only when it fails is the content copied, and the source removed
     * afterwards.
     */
    public static void moveFile(File srcFile, File destFile) {
        if (srcFile == null || destFile == null) {
            return;
        } if (!srcFile.renameTo(destFile)) {
            // only remove the source once the copy has succeeded
            if (copyFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                deleteFile(srcFile.getAbsolutePath());
            }
        }
    }

    public static void moveFile(String srcFile, String destPath) {
        if (StringUtils.isEmpty(srcFile)) return;
        if (StringUtils.isEmpty(destPath)) return;
        File src = new File(srcFile);
        File dest = new File(destPath);
        moveFile(src, dest);
    }

    /**
     * @param lines 写入文本的行数组
     */
    public static void writeLines(File file, String[] lines) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            for (String line : lines) {
                writer.write(line + '\n');
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists() && (file.isFile() || file.isDirectory());
    }

    /**
     * 将inputstream写入文件
     */
    public static boolean writeStreamToFile(InputStream inputStream, String filePath) {
        FileOutputStream fileOutputStream = null;
        try {
            if (inputStream == null || TextUtils.isEmpty(filePath)) return false;
            fileOutputStream = new FileOutputStream(new File(filePath));
            byte[] buf = new byte[4096];
            int len = -1;
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
        } return false;
    }

    /**
     * Writes the object with Java serialization after creating the parent directory if needed. The
     * object must be serializable, otherwise writeObject throws an IOException and false is
     * returned.
     */
    public static boolean saveObject(Object object, String localPath) {
        if (object == null) return false;
        if (!StringUtils.isNotEmpty(localPath)) {
            return false;
        } File file = new File(localPath);
        FileOutputStream out = null;
        try {
            ensureParentDirectory(localPath);
            if (!file.exists()) {
                file.createNewFile();
            } out = new FileOutputStream(file);
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(object);
            objOut.flush();
            out.flush();
            objOut.close();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        } return false;
    }

    /**
     * Returns null when the path is empty, the file is missing, or deserialization fails for I/O
     * reasons or an unknown class.
     */
    public static Object readObject(String localPath) {
        Object obj = null;
        if (!StringUtils.isNotEmpty(localPath)) {
            return obj;
        } File file = new File(localPath);
        if (!file.exists()) {
            return obj;
        } FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ObjectInputStream objInput = new ObjectInputStream(in);
            obj = objInput.readObject();
            objInput.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        } return obj;
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(String path) {
        return fileExists(new File(path));
    }

    /**
     * An existing destination is deleted before the copy. A missing source causes
     * FileNotFoundException and false; the opened source stream is closed by writeStreamToFile.
     */
    public static boolean copyFile(String sourceFile, String destFile) {
        try {
            if (TextUtils.isEmpty(sourceFile) || TextUtils.isEmpty(destFile)) return false;
            File destFileInstance = new File(destFile);
            if (destFileInstance.exists()) {
                destFileInstance.delete();
            } return writeStreamToFile(new FileInputStream(new File(sourceFile)), destFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } return false;
    }

    /**
     * 写字符串到file
     */
    public static synchronized boolean writeString(String path, String content, boolean append) {
        if (TextUtils.isEmpty(content)) return false;
        if (TextUtils.isEmpty(path)) return false;
        FileWriter writer = null;
        try {
            ensureParentDirectory(path);
            writer = new FileWriter(path, append);
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.close(writer);
        } return true;
    }

    /**
     * Free space on external storage, computed as block size times available blocks, for example
     * 4096 × 1000 = 4,096,000 bytes.
     */
    public static long getAvailableSize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    public static String getExternalStoragePath() {
        try {
            Class<?> environmentClass = Class.forName("android.os.Environment");
            // setUserRequired is looked up by reflection; where it is absent the path is still
            // looked up.
            Method method = environmentClass.getMethod("setUserRequired", boolean.class);
            // The method is static, so it is invoked with a null target and the argument false.
            method.invoke(null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Total external-storage capacity, computed as block size times block count and turned into a
     * human-readable size string by Formatter.
     */
    public String getFormattedTotalSize(Context context) {
        // 取得SdCard卡的路径
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    /**
     * Recursively sums the lengths of all regular files below parentDir; a missing path counts as
     * 0 and a plain file counts as its own length.
     */
    public static long getDirectorySize(File parentDir) {
        if (parentDir == null || !parentDir.exists()) {
            return 0;
        } if (parentDir.isFile()) {
            return parentDir.length();
        } long total = 0;
        if (parentDir.isDirectory()) {
            File[] files = parentDir.listFiles();
            // listFiles returns null for unreadable directories, which count as empty.
            for (int i = 0; files != null && i < files.length; i++) {
                total += getDirectorySize(files[i]);
            }
        } return total;
    }

    /**
     * 获取一个本地文件的字节数
     */
    public static long getAvailableBytes(String localPath) {
        File f = new File(localPath);
        if (f.exists()) {
            try {
                FileInputStream in = new FileInputStream(f);
                long size = in.available();
                in.close();
                return size;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } return 0;
    }

    public static boolean deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
                // deleteOnExit is registered after delete; true is returned once the file is gone.
                file.deleteOnExit();
                return !file.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } return false;
    }

    /**
     * A trailing separator is appended before the File is built. Files and subdirectories are
     * deleted depth-first, and the first failure stops the walk and returns false, leaving
     * whatever was already deleted gone. The directory itself is removed last.
     */
    public static boolean deleteDirectory(String dir) {
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        } File dirFile = new File(dir);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        } boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)   
        File[] files = dirFile.listFiles();
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            //删除子文件   
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录   
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        } if (!flag) return false;
        //删除当前目录   
        return dirFile.delete();
    }

    /**
     * 确保文件存在
     */
    public static boolean ensureFileExists(File file) throws IOException {
        if (file == null) {
            return true;
        } if (!file.exists()) {
            File dir = file.getParentFile();
            // A missing parent directory is made first.
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    return file.createNewFile();
                } else {
                    return false;
                }
            }
            return file.createNewFile();
        } return true;
    }

    /**
     * make directory
     *
     * @param path
     * @return true, if path does not exist and directory was created
     */
    public static boolean makeDirectory(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return f.mkdirs();
        } else {
            return false;
        }
    }

    /**
     * Empties the directory but keeps it: subdirectories go through deleteRecursive, and plain
     * files are marked for deletion at exit and then deleted. Individual failures are ignored.
     */
    public static void clearDirectory(File f) {
        if ((f == null) || !f.isDirectory()) {
            return;
        }

        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    if (files[i].isDirectory()) {
                        deleteRecursive(files[i]);
                    } else {
                        files[i].deleteOnExit();
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Delete the file from system. It checks whether the file is directory or not, than
     * delete all children files.
     *
     * @param f the file instance
     * @return true if delete succeeded.
     */
    public static boolean deleteRecursive(File f) {
        if (null == f) return false;
        if (!f.exists()) return false;
        try {
            if (f.isDirectory()) {
                for (String name : f.list()) {
                    if (!deleteRecursive(new File(f, name))) return false;
                } f.deleteOnExit();
                return f.delete();
            } else {
                f.deleteOnExit();
                return f.delete();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteRecursive(String path) {
        if (StringUtils.isEmpty(path)) return false;
        return deleteRecursive(new File(path));
    }

    /**
     * Test if the file at the path, or any file below that directory, has the given extension.
     *
     * @param path the file or directory
     * @param text the extension to look for
     * @return true if a matching file is found
     */
    public static boolean containsText(String path, String text) {
        if (StringUtils.isEmpty(path)) return false;
        if (StringUtils.isEmpty(text)) return false;
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }

        if (f.isDirectory()) {
            // Recursion visits every file below path and stops at the first one whose extension
            // equals text exactly (case-sensitive, without the dot); an unreadable directory holds
            // none.
            File[] children = f.listFiles();
            if (children == null) return false;
            for (File child : children) {
                if (containsText(child.getAbsolutePath(), text)) {
                    return true;
                }
            } return false;
        } else {
            String ext = getFileExtension(path);
            return text.equals(ext);
        }
    }

    /**
     * 获取路径的父路径
     */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) return path;
        int idx = path.lastIndexOf(File.separator);
        if (idx == -1) {
            return "";
        } else {
            return path.substring(0, idx);
        }
    }

    /**
     * 确保父目录存在，如果不存在就创建
     */
    public static boolean ensureParentDirectory(String path) {
        String parentPath = getParentPath(path);
        if (TextUtils.isEmpty(parentPath)) return false;
        File parentFile = new File(parentPath);
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            return parentFile.mkdirs();
        } return true;
    }

    /**
     * 获取文件的扩展名
     *
     * @param path
     * @return 后缀名. return empty string if not exist.
     */
    public static String getFileExtension(String path) {
        if (StringUtils.isEmpty(path)) return path;
        int indexDot = path.lastIndexOf(DOT_SEPARATOR);
        int indexSep = path.lastIndexOf(File.separator);

        if (indexDot == -1) {
            return "";
        } else if (indexSep >= indexDot) {
            return "";
        } else {
            return path.substring(indexDot + 1);
        }
    }

    /**
     * When the target name already exists in the same directory, a toast is shown and the file is
     * left as it is.
     */
    public static void renameFile(String filePath, String newFileName) {
        File srcFile = new File(filePath);
        File targetFile = new File(srcFile.getParentFile().getAbsolutePath() + File.separator + newFileName);
        if (!srcFile.exists()) return;
        if (targetFile.exists()) {
            ToastUtils.show(newFileName + "已经存在！");
            return;
        } srcFile.renameTo(targetFile);
    }

    /**
     * Returns -1, rather than 0, when the file is missing, so an empty file can be told apart from
     * an absent one.
     */
    public static long getFileSize(File f) {
        if (fileExists(f)) {
            return f.length();
        } return -1;
    }

    /**
     * Returns null for a null context or empty path; a failure to open or read the asset is logged
     * and also yields null.
     */
    public static byte[] readAssetBytes(Context context, String path) {
        if (context == null) {
            return null;
        } else if (StringUtils.isEmpty(path)) {
            return null;
        } InputStream in = null;
        byte[] bytes = null;
        try {
            in = openAssetStream(context, path);
            // Read to the end: available() and a single read may both fall short of the length.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            Ut.logE("getByteDataFromAssets error:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Ut.logE("getByteDataFromAssets error:" + e.getMessage());
                }
            }
        } return bytes;
    }

    /**
     * Returns null instead of throwing when the context is null, the name is empty, or the asset
     * cannot be opened.
     */
    public static InputStream openAssetStream(Context context, String name) {
        try {
            if (context != null && !TextUtils.isEmpty(name)) {
                return context.getAssets().open(name);
            }
        } catch (Exception e) {
            Ut.logE("getInputStreamByAssetsName error:" + e.getMessage());
        }
        return null;
    }
}
