/*
 * Shrinks an image file into a new JPEG in the image cache directory, and copies an input stream
 * into a file. Compression decodes the file twice. The first pass reads only its size, which picks
 * a power-of-two sample factor. The second pass decodes real pixels at that factor, which are
 * written at quality 80 before the bitmap is recycled.
 */
package com.pritelin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pritelin.sys.Constant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	private static final int MAX_SIDE = 1024; // 压缩后最长边（像素）
	private static final int QUALITY = 80; // JPEG质量

	/**
	 * 压缩图片：按比例缩小后以JPEG保存到图片缓存目录的新文件中，失败返回null。
	 * 耗时操作，应在子线程调用。
	 */
	public static File newcompressImg(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		File out = null;
		Bitmap bitmap = null;
		try {
			// 先只读尺寸，计算缩放比例
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(file, opts);
			// A file the decoder cannot read leaves width and height unset, so it is rejected
			// before the full decode.
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null; // 不是图片
			}
			opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			bitmap = decode(file, opts);
			if (bitmap == null) {
				return null;
			}
			File dir = new File(Constant.CACHE_SAVE_IMG_PATH);
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return null;
			}
			// createTempFile adds a unique part after the time-based prefix, so two calls in the
			// same millisecond still get different files.
			out = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
			boolean ok;
			OutputStream os = new FileOutputStream(out);
			try {
				ok = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
				os.flush();
			} finally {
				os.close();
			}
			// An empty or unwritten file is deleted, so a failed write returns null rather than a
			// broken file.
			if (!ok || out.length() == 0) {
				out.delete();
				return null;
			}
			return out;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		// 失败时删除不完整的文件
		if (out != null) {
			out.delete();
		}
		return null;
	}

	// 从文件解码图片
	private static Bitmap decode(File file, BitmapFactory.Options opts) throws IOException {
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try {
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {
			is.close();
		}
	}

	// 缩放比例取2的幂，使最长边不超过MAX_SIDE
	private static int computeSampleSize(int width, int height) {
		int sampleSize = 1;
		int longSide = Math.max(width, height);
		// Example: 4000 by 3000 gives factor 2 at 2000, then 4 at 1000, which fits, so the result
		// is about 1000 by 750. Anything of at most 1024 keeps factor 1.
		while (longSide / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * 把输入流写入文件（自动创建目录），写完关闭输入流
	 */
	public static void writeTextFile(File file, InputStream is) throws IOException {
		// A null stream fails at once. Otherwise the stream is closed whether the copy succeeds or
		// not, and an existing file is overwritten.
		if (is == null) {
			throw new IOException("input stream is null");
		}
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
				throw new IOException("cannot create directory " + parent);
			}
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.flush();
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}
}
