/*
 * Wraps java.io.File operations on paths relative to the external storage root, which is chosen
 * once when the object is built. Every method prepends that root. When storage is not mounted the
 * root is empty, so names resolve against the working directory.
 */
package com.welneza.zhongyi.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private String PATH;
	
	private int length = 0;
	
	public FileUtils() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PATH = Environment.getExternalStorageDirectory() + "/";
		}
		else {
			// getSAPath then returns this empty string, which AppUpdateUtil treats as having no
			// card.
			PATH = "";
		}
	}
	
	public String getSAPath() {
		return PATH;
	}
	
	//get file
	public File getFile(String fileName) {
		File file = new File(PATH + fileName);
		return file;
	}
	
	/**
	 * 在SD卡上创建文件
	 */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(PATH + fileName);
		// The boolean result is ignored, so an existing file is returned as it is and is later
		// overwritten by a FileOutputStream.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 */
	public File createSDDir(String dirName) {
		File dirFile = new File(PATH + dirName);
		// mkdir creates only the last path level, and its result is ignored.
		dirFile.mkdir();
		return dirFile;
	}
	

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExits(String fileName) {
		File file = new File(PATH + fileName);
		return file.exists();
	}
	
	
	/**
	 * 删除SD卡上的文件
	 */
	public boolean deleteFile(String fileName) {
		File file = new File(PATH + fileName);
		return file.delete();
	}
	
	
	/**
	 * 输入流写入到SD卡上去
	 */
	public File write2SDFromInput(String path, String fileName, InputStream inputStream) {
		// Returns null on any failure. The input stream stays open for the caller to close, and
		// the length field is shared across calls.
		File file = null;
		OutputStream outputStream = null;
		try {
			createSDDir(path);
			file = createSDFile(path + fileName);
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		finally {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
