/*
 * Static helpers for the app's files: locating storage folders, copying, moving and deleting
 * files, writing text, writing date-stamped logs, gzip on byte arrays and loading asset bitmaps.
 * Folder helpers start from getStorageRoot, which is external storage when it is mounted and the
 * device data directory otherwise, and they create missing folders on demand. The four log methods
 * only write once setRootDir has been called and a "log" folder already exists under that root.
 * Each log entry goes through appendTextToFile into a file named after the current date. Most I/O
 * methods catch and print their exceptions, but writeTextToFile, appendTextToFile,
 * copyFromDescriptor and the two gzip methods throw them to the caller.
 */
package com.calvevex.swisstime_android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

    /**
     * Placed after each log header and after each log body, so entries are separated by the
     * platform's line break.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String APP_DIR_NAME = "swisstime24hchina";
    /**
     * Encoding used by both text writers, so log and text files are always UTF-8.
     */
    private static final String CHARSET_UTF8_NAME = "UTF-8";

    /**
     * Lets collectFilesBySuffix list only the subfolders of a directory when it recurses.
     */
    private static FileFilter DIRECTORY_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    };
    /**
     * Null until setRootDir is called; the log methods do nothing while it is null, and it is
     * unrelated to the folder returned by getAppDir.
     */
    private static String rootDir = null;

    public static void setRootDir(String rootDir) {
        FileUtils.rootDir = rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * Picks external storage only when its state is exactly MEDIA_MOUNTED; any other state falls
     * back to the data directory.
     */
    public static File getStorageRoot() {
        File file = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            file = Environment.getExternalStorageDirectory();
        } else {
            file = Environment.getDataDirectory();
        }
        return file;
    }

    /**
     * Android/data/{App_Package}/file/
     *
     * @param package_name
     * @return
     */
    public static File getAppDataFileDir(String package_name) {
        // Builds <root>/Android/data/<package_name>/file and creates any missing folders. The
        // result of mkdirs is ignored, so the path is returned whether or not creation succeeded.
        File root = getStorageRoot();
        File dir = new File(root, "Android" + File.separator + "data" + File.separator
                + package_name + File.separator + "file");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static String getStorageRootPath() {
        return getStorageRoot().getAbsolutePath();
    }

    /**
     * Returns the path of getAppDir, not the value stored by setRootDir.
     */
    public static String getRootDirPath() {
        return getAppDir().getAbsolutePath();
    }

    /**
     * App 用户数据跟目录
     *
     * @return
     */
    public static File getAppDir() {
        // The app folder is APP_DIR_NAME directly under the storage root; it is created on first
        // access.
        File root = getStorageRoot();
        File rootDir = new File(root, APP_DIR_NAME);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * Searches the whole external storage tree. The suffix is compared exactly as given, with
     * case, through FileSuffixFilter.
     */
    public static List<File> findFilesBySuffix(String suffix) {
        FileSuffixFilter filter = new FileSuffixFilter(suffix.length(), suffix);
        return collectFilesBySuffix(suffix, Environment.getExternalStorageDirectory(), filter);
    }

    /**
     * Depth-first walk in which each folder's subfolder results come before its own matches. For
     * root/a/x.mp4 and root/y.mp4 the list is [root/a/x.mp4, root/y.mp4]. A null from listFiles,
     * for an unreadable folder, is skipped. Matching uses only the filter; the suffix argument is
     * just passed down the recursion.
     */
    public static List<File> collectFilesBySuffix(String suffix, File rootDir, FileSuffixFilter filter) {
        List<File> matchFiles = new ArrayList<>();

        File[] subDirs = rootDir.listFiles(DIRECTORY_FILTER);
        if (subDirs != null) {
            for (File subDir : subDirs) {
                List<File> subDirFiles = collectFilesBySuffix(suffix, subDir, filter);
                matchFiles.addAll(subDirFiles);
            }
        }

        File[] matchSubDirFiles = rootDir.listFiles(filter);
        if (matchSubDirFiles != null) {
            for (File matchFile : matchSubDirFiles) {
                matchFiles.add(matchFile);
            }
        }
        return matchFiles;
    }

    /**
     * Accepts any entry, file or folder, whose name ends with the suffix and is longer than it.
     */
    static class FileSuffixFilter implements FileFilter {
        private int suffixLength;
        private String suffix;

        public FileSuffixFilter(int suffixLength, String suffix) {
            this.suffixLength = suffixLength;
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File pathname) {
            String fileName = pathname.getName();
            // The name must be strictly longer than the suffix. With ".mp3" (length 4), "a.mp3"
            // passes, ".mp3" alone fails and "a.MP3" fails because the comparison is
            // case-sensitive.
            if (fileName.length() > suffixLength) {
                String fileNameSuffix = fileName.substring(fileName.length() - suffixLength);
                if (suffix.equals(fileNameSuffix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Acts only when the source is an existing, readable regular file; otherwise it silently does
     * nothing. Missing parent folders of the destination are created first.
     */
    public static void moveOrCopyFile(String filePath, String dest) {
        File f = new File(filePath);
        File df = new File(dest);

        if (f.exists() && f.isFile() && f.canRead()) {
            if (!df.getParentFile().exists()) {
                df.getParentFile().mkdirs();
            }
            // Same parent folder means a rename, so the source no longer exists afterwards; a
            // different parent means a byte copy that leaves the source in place. In both cases
            // the boolean from renameTo and any copy error are not reported to the caller.
            if (f.getParent().equals(df.getParent())) {
                f.renameTo(df);
            } else {
                try {
                    FileInputStream in = new FileInputStream(f);
                    FileOutputStream out = new FileOutputStream(df);
                    int len = -1;
                    byte[] b = new byte[1024];
                    // read returns -1 at end of stream, so the loop stops at the first
                    // non-positive count.
                    while ((len = in.read(b)) > 0) {
                        out.write(b, 0, len);
                    }
                    in.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns early when the file exists and overwrite is false; in that case the input stream is
     * left open. After a full copy the method closes both the file and the given stream.
     */
    public static void writeStreamToFile(InputStream stream, String filePath, boolean overwrite) {
        try {
            File file = new File(filePath);
            if (file.exists() && !overwrite) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(file);
            int len = -1;
            byte[] b = new byte[1024];
            while ((len = stream.read(b)) > 0) {
                fos.write(b, 0, len);
            }
            fos.flush();
            fos.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveStream(InputStream stream, String filePath, boolean overwrite) {
        // Same behaviour as writeStreamToFile, including when the stream is closed.
        writeStreamToFile(stream, filePath, overwrite);
    }

    public static void writeStreamOverwrite(InputStream stream, String filePath) {
        // Always replaces any existing file.
        writeStreamToFile(stream, filePath, true);
    }

    /**
     * copy file or folder
     *
     * @param inputFile
     * @param outputPath
     * @param overwrite
     */
    public static void copyFileOrDirectory(File inputFile, String outputPath, boolean overwrite) {
        // Folders are copied by recursion with "/" plus the child name appended to outputPath. For
        // folder "a" holding "b.txt" copied to "/x/a", "/x/a" is created and then "/x/a/b.txt" is
        // written. Only folder targets are created; a single file needs its parent folder to exist
        // already.
        if (inputFile.isDirectory()) {
            File outputDir = new File(outputPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            for (File f : inputFile.listFiles()) {
                copyFileOrDirectory(f, outputPath + "/" + f.getName(), overwrite);
            }
        } else {
            File outPutFile = new File(outputPath);
            // An existing target file is left untouched unless overwrite is true.
            if (outPutFile.exists() && !overwrite) {
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(outPutFile);
                FileInputStream fis = new FileInputStream(inputFile);
                int len = -1;
                byte[] b = new byte[1024];
                while ((len = fis.read(b)) > 0) {
                    fos.write(b, 0, len);
                }
                fos.flush();
                fos.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the whole file with the UTF-8 bytes of text, with no byte-order mark; errors go to
     * the caller.
     */
    public static void writeTextToFile(String text, String filePath) throws IOException {
        FileOutputStream fos = new FileOutputStream(new File(filePath));
        fos.write(text.getBytes(CHARSET_UTF8_NAME));
        fos.close();
    }

    /**
     * Writes a UTF-8 byte-order mark before the text when the file is being replaced or is still
     * empty. Appending twice to an empty file gives BOM plus the first text, then only the second
     * text.
     */
    public static void appendTextToFile(String text, String filePath, boolean append) throws IOException {
        File file = new File(filePath);
        // File.length returns 0 for a file that does not exist, so the first write to a new log
        // file also gets the mark.
        boolean atStart = !append || file.length() == 0;
        FileOutputStream fos = new FileOutputStream(file, append);//append!!
        // UTF-8 BOM, only at the start of the file
        if (atStart) {
            fos.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        }
        fos.write(text.getBytes(CHARSET_UTF8_NAME));
        fos.close();
    }

    private static boolean isRootDirSet() {
        boolean isSet = (rootDir != null);
        return isSet;
    }

    /**
     * Writes to <rootDir>/log/<yyyy-MM-dd>_.ilog only when rootDir is set and the log folder
     * already exists; the folder is never created here. Each entry is a dashed header holding
     * "Info:" and the date and time, then the text, each line followed by LINE_SEPARATOR.
     */
    public static void logInfo(String infoText) {
        if (isRootDirSet()) {
            File logPath = new File(FileUtils.rootDir + "/log");
            if(logPath.exists()) {
                String text = "------------------------Info:" + formatDateTime(System.currentTimeMillis()) + "------------------------"
                        + FileUtils.LINE_SEPARATOR + infoText + FileUtils.LINE_SEPARATOR;
                try {
                    String filePath = logPath.getAbsolutePath() + "/" + formatDate(System.currentTimeMillis()) + "_.ilog";
                    FileUtils.appendTextToFile(text, filePath, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as logInfo, but with a "Debug:" header and a daily <yyyy-MM-dd>.dlog file, without the
     * underscore that the info file name has.
     */
    public static void logDebug(String infoText) {
        if (isRootDirSet()) {
            File logPath = new File(FileUtils.rootDir + "/log");
            if(logPath.exists()) {
                String text = "------------------------Debug:" + formatDateTime(System.currentTimeMillis()) + "------------------------"
                        + FileUtils.LINE_SEPARATOR + infoText + FileUtils.LINE_SEPARATOR;
                try {
                    String filePath = logPath.getAbsolutePath() + "/" + formatDate(System.currentTimeMillis()) + ".dlog";
                    FileUtils.appendTextToFile(text, filePath, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as logDebug, but with a "Warning:" header and a daily .wlog file.
     */
    public static void logWarning(String infoText) {
        if (isRootDirSet()) {
            File logPath = new File(FileUtils.rootDir + "/log");
            if(logPath.exists()) {
                String text = "------------------------Warning:" + formatDateTime(System.currentTimeMillis()) + "------------------------"
                        + FileUtils.LINE_SEPARATOR + infoText + FileUtils.LINE_SEPARATOR;
                try {
                    String filePath = logPath.getAbsolutePath() + "/" + formatDate(System.currentTimeMillis()) + ".wlog";
                    FileUtils.appendTextToFile(text, filePath, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as logDebug, but with an "Error:" header and a daily .elog file.
     */
    public static void logError(String infoText) {
        if (isRootDirSet()) {
            File logPath = new File(FileUtils.rootDir + "/log");
            if(logPath.exists()) {
                String text = "------------------------Error:" + formatDateTime(System.currentTimeMillis()) + "------------------------"
                        + FileUtils.LINE_SEPARATOR + infoText + FileUtils.LINE_SEPARATOR;
                try {
                    String filePath = logPath.getAbsolutePath() + "/" + formatDate(System.currentTimeMillis()) + ".elog";
                    FileUtils.appendTextToFile(text, filePath, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null array gives false and an empty array gives true. Deletion stops at the first entry
     * that fails, returns false and leaves the later entries in place.
     */
    public static boolean deleteFiles(File[] files) {
        boolean success = false;
        if (files != null) {
            success = true;
            for (File f : files) {
                success = deleteFile(f);
                if (!success) {
                    break;
                }
            }
        }
        return success;
    }

    /**
     * A missing target gives false. A folder has its contents removed first, ignoring their
     * results, so if any child survives, deleting the folder itself fails and false is returned.
     */
    public static boolean deleteFile(File targetFile) {
        boolean success;
        if (!targetFile.exists()) {
            success = false;
        } else {
            if (targetFile.isDirectory()) {
                File[] files = targetFile.listFiles();
                // File.delete cannot remove a non-empty folder, so the children must go first.
                deleteFiles(files);
            }
            success = targetFile.delete();
        }
        return success;
    }

    public static boolean deleteFileByPath(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * get file size in kb
     *
     * @param fileName
     * @return return file size in kb, -1 for target is directory, -2 for target not exists
     */
    public static int getFileSizeKb(String fileName) {
        // Division by 1024 truncates: 1535 bytes gives 1 and 1023 bytes gives 0.
        int size = -1;
        File file = new File(fileName);
        if (!file.exists()) {
            size = -2;
        } else if (!file.isDirectory()) {
            size = (int) (file.length() / 1024);
        }
        return size;
    }

    /**
     * Copies through NIO channels in chunks of at most 2 MiB, running from the descriptor's
     * current position to its end; a 5 MiB source is copied as 2, 2 and 1 MiB. It returns true
     * whenever no exception is thrown.
     */
    public static boolean copyFromDescriptor(FileDescriptor source, File dest) throws IOException {
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = new FileOutputStream(dest);

        FileChannel inChannel = in.getChannel();
        FileChannel outChannel = out.getChannel();

        final int copyBufferSize = 2 * 1024 * 1024;
        int bufferSize = copyBufferSize;

        while (inChannel.position() != inChannel.size()) {
            // The last chunk is sized to the bytes left, so a fresh direct buffer never holds more
            // than remains.
            if ((inChannel.size() - inChannel.position()) < bufferSize) {
                bufferSize = (int) (inChannel.size() - inChannel.position());
            } else
                bufferSize = copyBufferSize;

            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);

            inChannel.read(buffer);
            buffer.flip();
            outChannel.write(buffer);

            // Pushes each written chunk's content to the storage device before the next read.
            outChannel.force(false);
        }
        inChannel.close();
        outChannel.close();
        return true;
    }

    /**
     * Always replaces outFile. The given stream is closed only when the copy finishes without an
     * error.
     */
    public static void saveStreamToFile(File outFile, InputStream inputStream) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            while (true) {
                int len = inputStream.read(buf);
                if (len > 0) {
                    fos.write(buf, 0, len);
                } else {
                    break;
                }
            }
            fos.flush();
            fos.close();
            inputStream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Replaces the whole file with streamData; errors are printed, not thrown.
     */
    public static void writeBytesToFile(File outFile, byte[] streamData) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            fos.write(streamData);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes to <getAppDir>/temp/<tempName>, creating the temp folder if needed. The File is
     * returned even when writing failed, and the input stream is left open.
     */
    private static File saveToTempFile(InputStream input, String tempName) {
        FileOutputStream fos = null;
        File file = new File(getRootDirPath() + File.separator + "temp");
        if (!file.exists())
            file.mkdirs();
        File outFile = null;
        try {
            outFile = new File(file, tempName);
            fos = new FileOutputStream(new File(file, tempName));
            byte[] buf = new byte[1024];
            while (true) {
                int len = input.read(buf);
                if (len > 0) {
                    fos.write(buf, 0, len);
                } else {
                    break;
                }
            }
            fos.flush();
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return outFile;
    }


    /**
     * Uses a new SimpleDateFormat on each call, so no formatter state is shared between threads;
     * the output is in the default time zone. This yyyy-MM-dd string names the daily log files.
     */
    public static String formatDate(long time) {
        String mStrTime = null;
        try {
            SimpleDateFormat sdf;
            Date date = new Date(time);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            mStrTime = sdf.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mStrTime;
    }

    /**
     * 24-hour pattern in the default time zone, used in the log entry headers.
     */
    public static String formatDateTime(long time) {
        String mStrTime = null;
        try {
            SimpleDateFormat sdf;
            Date date = new Date(time);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mStrTime = sdf.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mStrTime;
    }

    /**
     * 从Assets中读取图片
     */
    public static Bitmap loadBitmapFromAssets(Resources resource, String filePath) {
        // Returns null when the asset cannot be opened or BitmapFactory cannot decode it. The
        // stream is closed in finally in both cases.
        AssetManager asset = resource.getAssets();
        InputStream is = null;
        Bitmap bmp = null;
        try {
            is = asset.open(filePath);
            bmp = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * Compresses in memory through gzipCompressStream. ByteArrayOutputStream keeps its bytes after
     * the helper has closed it, so toByteArray still returns the complete gzip data.
     */
    public static byte[] gzipCompress(byte[] uncompressedData) throws Exception {

        byte[] result;

        ByteArrayInputStream bais = new ByteArrayInputStream(uncompressedData);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        gzipCompressStream(bais, baos);

        result = baos.toByteArray();
        baos.flush();
        baos.close();

        bais.close();

        return result;
    }

    /**
     * Reads the input in 1024-byte blocks until -1 and passes each block through the gzip stream.
     */
    private static void gzipCompressStream(InputStream inputStream, OutputStream outputStream) throws Exception {

        final int bufferLen = 1024; //设定压缩过程中文件读取缓冲区大小

        // gzip压缩流

        GZIPOutputStream gzos = new GZIPOutputStream(outputStream);

        // 读取输入流，对其进行gzip压缩

        byte[] buf = new byte[bufferLen];

        int len = -1;

        while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
            gzos.write(buf, 0, len);
        }

        // finish writes the remaining compressed data and the gzip trailer; close then also closes
        // the wrapped output stream.
        gzos.finish();
        gzos.flush();
        gzos.close();
    }

    /**
     * Input that is not gzip data makes the GZIPInputStream constructor throw, and that exception
     * reaches the caller.
     */
    public static byte[] gzipDecompress(byte[] compressedData) throws Exception {

        byte[] result;

        ByteArrayInputStream bais = new ByteArrayInputStream(compressedData);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        gzipDecompressStream(bais, baos);

        result = baos.toByteArray();
        baos.flush();
        baos.close();

        bais.close();

        return result;
    }

    /**
     * Closing the gzip stream closes the input stream too; the output stream is left open for the
     * caller.
     */
    private static void gzipDecompressStream(InputStream inputStream, OutputStream outputStream) throws Exception {

        final int bufferLen = 1024; //设定解压缩过程中文件读取缓冲区大小

        // gzip解压缩流

        GZIPInputStream gzis = new GZIPInputStream(inputStream);

        // 把gzip压缩流中的数据读取出来

        byte[] buf = new byte[bufferLen];

        int len = -1;

        while ((len = gzis.read(buf, 0, buf.length)) != -1) {
            outputStream.write(buf, 0, len);
        }
        gzis.close();
    }

    /* Returns external storage if it is writable, otherwise the app's files dir */
    public static File getWritableDir(Context context) {
        File root = null;
        // Unlike getStorageRoot, this also checks canWrite, and its fallback is the app's private
        // files folder rather than the device data directory.
        if (isExternalStorageWritable()) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }
        return root;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        boolean isWritable = false;
        String state = Environment.getExternalStorageState();
        // A mounted volume can still refuse writes from this process, so canWrite is checked on
        // its root as well.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File mediaFile = new File(Environment.getExternalStorageDirectory().getPath());
            isWritable = mediaFile.canWrite();
        }
        return isWritable;

    }

}
