/*
 * Static helpers that build File paths, copy one file to another, write a stream into a file,
 * compare a file's size to a limit, read a file from the context's files directory into a String,
 * and delete files or directories. The methods share no state except the MAX_FILE_SIZE constant.
 * Copy, stream write and read close what they opened in a finally block. Copy and stream write
 * pass failures to u6e6u6e7u6e0u6e8._۠ۢۤ instead of throwing them.
 */
package com.fenmetra.feature.crypto;

import android.accounts._u6dfu6e2u6e6u6e2u6e0;
import android.arch._u317._u317u319._u6dfu6e0u6e3u6e1u6e4;
import android.arch.lifecycle._u317._u317.u6e6u6e7u6e0u6e8;
import android.content.Context;

import androidx.core._u317._u6dfu6e3u6e1u6e1u6e2;

import com.fenmetra.core.hook2.HookHelper;
import com.fenmetra.core.activitythread.decode.CompatHelper;
import com.fenmetra.core.activitythread.ReflectHelper;
import com.fenmetra.core.util.AppContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;

import mirrorb.MirrorConfig;
import mirrorb.android.app.backup.ContextMirror;
import mirrorb.android.app.role.StreamCompat;
import mirrorb.android.ddm.ReflectionHelper;
import mirrorb.android.os.storage.MirrorStorageHelper;
import mirrorb.android.rms.resource.MirrorResourceManager;
import mirrorb.android.util.MirrorUtil;

import org.lsposed.hiddenapibypass._u6dfu6e4u6e0u6e6u6e5;
import org.lsposed.hiddenapibypass._u6e2u6e2u6e7u6e0;

/**
 * 文件操作工具类。
 */
public class FileUtils {

    /**
     * 30 * 1024 * 1024 is 31,457,280 bytes. The product fits in an int before it is widened to
     * long.
     */
    public static final long MAX_FILE_SIZE = 30 * 1024 * 1024;

    public static File resolve(final File base, final String child) {
        // Returns null when base is null or the check on child holds, so callers must handle a
        // null result.
        if (base == null || _u6dfu6e0u6e3u6e1u6e4._ۡۤ۟(child)) return null;
        // The child is resolved against the canonical form of base, not against base as given.
        return MirrorUtil.childOf(MirrorStorageHelper.getCanonical(base), child);
    }

    public static void deleteIfExists(final File file) {
        if (_u6dfu6e2u6e6u6e2u6e0._ۣۧۡۤ(file)) return;
        _u6dfu6e0u6e3u6e1u6e4._ۧۨۨ۠(file);
    }

    /**
     * 将文件 src 复制到 dst。
     *
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = CompatHelper.openChannel(new FileInputStream(src));
            outChannel = ReflectHelper.openChannel(new FileOutputStream(dst));

            long offset = 0L;
            long size = _u6dfu6e3u6e1u6e1u6e2._۠ۥۥۧ(inChannel);

            // Transfers size bytes starting at offset 0, with size taken from the input channel.
            _u6e2u6e2u6e7u6e0._ۨۥۣ۠(outChannel, inChannel, offset, size);
        } catch (Exception e) {
            // The exception is handed on and rethrown, so callers learn that the copy failed.
            u6e6u6e7u6e0u6e8._۠ۢۤ(e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // Runs on every path. A channel that was never opened is still null here.
            ContextMirror.closeAll(new Closeable[]{inChannel, outChannel});
        }
    }

    public static void writeStreamTo(final InputStream in, final File dst) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buff = new byte[5120];
            int len;
            while ((len = MirrorResourceManager.read(in, buff)) != -1) {
                // Only len bytes are written on each pass, so a short final read does not write
                // stale bytes left in the buffer.
                _u6dfu6e4u6e0u6e6u6e5._ۡ۟۠ۧ(out, buff, 0, len);
            }
        } catch (Exception e) {
            u6e6u6e7u6e0u6e8._۠ۢۤ(e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // This also closes the caller's stream, so the caller must not use in after this call.
            ContextMirror.closeAll(new Closeable[]{in, out});
        }
    }

    /**
     * 文件大小超过 maxSize 时返回 true；maxSize 为 0 时以 MAX_FILE_SIZE 为上限。
     */
    public static boolean exceedsLimit(final File file, final long maxSize) {
        // A maxSize of 0 selects MAX_FILE_SIZE. For example, a measured 41,943,040 against
        // 31,457,280 gives true, while exactly 31,457,280 gives false because the test is strict.
        if (maxSize == 0) {
            return _u6dfu6e2u6e6u6e2u6e0._ۣ۟ۡۢۧ(file) > MAX_FILE_SIZE;
        }
        return _u6dfu6e2u6e6u6e2u6e0._ۣ۟ۡۢۧ(file) > maxSize;
    }

    /**
     * 删除一个文件/目录，目录只删除其直接子项。
     *
     * @param file 文件/目录
     */
    public static void deleteRecursive(final File file) {
        if (file == null) return;
        if (!_u6dfu6e2u6e6u6e2u6e0._ۣۧۡۤ(file)) return;
        if (HookHelper.isFile(file)) {
            AppContext.purge(file);
            AppContext.purge(file);
        } else {
            final File[] files = MirrorResourceManager.listFiles(file);
            if (!MirrorConfig.hasEntries(files)) {
                AppContext.purge(file);
            } else {
                // Each child goes through the same call that deletePath uses, and the directory
                // itself is purged only after all its children.
                for (final File child : files) {
                    _u6dfu6e3u6e1u6e1u6e2._ۣ۠۠۟(child);
                }
                AppContext.purge(file);
            }
        }
    }

    /**
     * 以 path 为父目录创建一个 File 对象，如果 path 或 pathname 为空将返回 null。
     */
    public static File fileOf(final String path, final String pathname) {
        if (_u6dfu6e0u6e3u6e1u6e4._ۡۤ۟(path)) return null;
        if (_u6dfu6e0u6e3u6e1u6e4._ۡۤ۟(pathname)) return null;
        return new File(path, pathname);
    }

    /**
     * 读取文件内容到字符串。
     */
    public static String readString(final Context context, final String name) {
        InputStream in = null;
        try {
            in = AppContext.openInput(ReflectionHelper.filesDir(context), name);
            // The buffer is sized from StreamCompat.available(in) and filled by a single read
            // whose count is not checked. new String decodes with the platform default charset.
            byte[] buffer = new byte[StreamCompat.available(in)];
            MirrorResourceManager.read(in, buffer);
            return new String(buffer);
        } catch (IOException e) {
            // An IOException reaches callers unchecked, with its cause.
            throw new UncheckedIOException(e);
        } finally {
            ContextMirror.closeAll(new Closeable[]{in});
        }
    }

    /**
     * 删除文件或目录
     */
    public static void deletePath(final String path) {
        if (_u6dfu6e0u6e3u6e1u6e4._ۡۤ۟(path)) return;
        _u6dfu6e3u6e1u6e1u6e2._ۣ۠۠۟(new File(path));
    }
}
