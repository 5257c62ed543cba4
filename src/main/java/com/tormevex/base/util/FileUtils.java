/*
 * Copies a file into one of two cache subdirectories and returns the copy's absolute path, or null
 * when an I/O error occurs. Both directory paths are fixed from the application's cache directory
 * when the class loads. Each copy calls createCacheDirs first, so the target directory exists
 * before the copy is written.
 */
package com.tormevex.base.util;

import com.tormevex.base.ETApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static final String translateCacheDir = ETApplication.getInstance().getCacheDir() + "/tatatimes/translate";
	public static final String followReadCacheDir = ETApplication.getInstance().getCacheDir() + "/tatatimes/followread";

	public static void createCacheDirs() {
		File dir = new File(translateCacheDir);
		if (!dir.exists()) dir.mkdirs();

		dir = new File(followReadCacheDir);
		if (!dir.exists()) dir.mkdirs();
	}
	public static String copyToTranslateCache(String path) {
		createCacheDirs();
		try {
			// The name is the current time in milliseconds plus the source extension, for example
			// 12345.mp3; two copies made in the same millisecond with the same extension would
			// write the same file.
			File wavFile = new File(translateCacheDir, System.currentTimeMillis() + getExtension(path));
			FileInputStream fis = new FileInputStream(path);
			FileOutputStream fos = new FileOutputStream(wavFile);
			byte buf[] = new byte[1024];
			int count = 0;
			// read returns -1 at end of file, which ends the loop; each chunk writes only the
			// bytes actually read.
			while ((count = fis.read(buf)) > 0) {
				fos.write(buf, 0, count);
			}
			fis.close();
			fos.close();
			return wavFile.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	public static String copyToFollowReadCache(String path, String name) {
		createCacheDirs();
		try {
			// The caller picks the name, so copying again with the same name and extension
			// overwrites the earlier copy.
			File wavFile = new File(followReadCacheDir, name + getExtension(path));
			FileInputStream fis = new FileInputStream(path);
			FileOutputStream fos = new FileOutputStream(wavFile);
			byte buf[] = new byte[1024];
			int count = 0;
			while ((count = fis.read(buf)) > 0) {
				fos.write(buf, 0, count);
			}
			fis.close();
			fos.close();
			return wavFile.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	public static String getExtension(String path) {
		try {
			// Returns everything from the last dot, dot included; with no dot lastIndexOf gives -1
			// and substring throws, and a null path also throws, so both fall back to ".wav".
			return path.substring(path.lastIndexOf("."));
		} catch (Exception e) {
		}
		return ".wav";
	}
}
