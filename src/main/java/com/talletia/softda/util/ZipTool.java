/*
 * Builds and extracts zip archives with java.util.zip, and gathers the files of a directory tree
 * into the entry-name-to-path map that zip takes. getFileList walks a folder recursively,
 * getMapByRootPath turns each path into an entry name relative to the application root path, and
 * zip streams each map entry into the archive in 1 KB chunks. unzip does the reverse and recreates
 * each entry's parent folders under the target directory. Both archive methods turn backslashes
 * into forward slashes and report any Exception by returning false after printing its stack trace.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipTool {

	/**
	 * @param zipFilePath
	 *            //生成zip文件的路径          
	 * @param inputMap 输入文件的名字及路径对应关系， key为要保存在压缩包里的文件名字
	 *            ，value为压缩前的文件路径
	 * @return 操作成功true，失败false
	 */
	public static boolean zip(Map<String, String> inputMap, String zipFilePath) {
		boolean isZipSuccess = false;
		if (zipFilePath == null) {
			return isZipSuccess;
		}

		if (zipFilePath.contains("..\\")) {
			return isZipSuccess;
		}

		FileInputStream is = null;
		ZipEntry entry = null;
		ZipOutputStream zos = null;
		String zipFileName = null;
		String filePath = null;
		int filePosition = 0;
		File files = null;
		try {
			// 生成的zip文件
			zipFilePath = zipFilePath.replace("\\", "/");

			// Parent folders are made only when a slash appears after position 0: "a\\b\\c.zip"
			// becomes "a/b/c.zip" and creates "a/b", while "c.zip" or "/c.zip" creates nothing.
			filePosition = zipFilePath.lastIndexOf("/");
			if (filePosition > 0) {
				String dirPath = zipFilePath.substring(0, filePosition);
				files = new File(dirPath);

				if (!files.isDirectory()) {
					boolean isMkdirsSuccess = files.mkdirs();
					System.out.println("mkdirs dirPath=" + dirPath
							+ ", isMkdirsSuccess=" + isMkdirsSuccess);
				}
			}

			// The target file is created or truncated here; if a later step throws, the file stays
			// on disk and the method returns false.
			zos = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFilePath)));

			byte[] buf = new byte[1024];

			// Entries are written in the map's key order, which is unspecified for the HashMap
			// that getMapByRootPath returns; a null map or a null path value throws inside the try
			// and yields false.
			Iterator<String> iterator = inputMap.keySet().iterator();
			while (iterator.hasNext()) {
				zipFileName = iterator.next();

				// Keys containing ..\\ are skipped silently, so the archive can hold fewer entries
				// than the map while zip still returns true.
				if (zipFileName.contains("..\\")) {
					continue;
				}

				filePath = inputMap.get(zipFileName);
				filePath = filePath.replace("\\", "/");

				zipFileName = zipFileName.replace("\\", "/");

				System.out.println("fileName=" + zipFileName + ", filePath="
						+ filePath);

				is = new FileInputStream(new File(filePath));

				entry = new ZipEntry(zipFileName);

				zos.putNextEntry(entry);

				int len = 0;
				// Copies until read returns -1; a failure on any one source file aborts the whole
				// archive instead of skipping that file.
				while (-1 != (len = is.read(buf))) {
					zos.write(buf, 0, len);
				}
				is.close();
			}

			// Success is set only after close, which writes the archive's central directory, so a
			// failure while finishing still returns false.
			zos.close();
			isZipSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zos != null) {
				try {
					zos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		System.out.println("Method zip(inputMap= " + inputMap
				+ ", zipFilePath=" + zipFilePath + ") end, isZipSuccess="
				+ isZipSuccess);

		return isZipSuccess;
	}

	/**
	 * 
	 * @param zipFile
	 *            zip压缩包的文件路径
	 * @param unzipDirPath
	 *            文件解压出来保存的路径
	 * @return 成功true，失败false
	 */
	public static boolean unzip(String zipFile, String unzipDirPath) {
		boolean isUnzipSuccess = false;
		if (zipFile == null || unzipDirPath == null) {
			return isUnzipSuccess;
		}

		if (unzipDirPath.contains("..\\") || zipFile.contains("..\\")) {
			return isUnzipSuccess;
		}

		ZipInputStream zis = null;
		FileOutputStream fos = null;
		File outFile = null;
		String path = null;
		String fileName = null;
		int filePosition = 0;
		String dirPath = null;
		File files = null;
		boolean isMkdirSuccess = false;
		boolean isCreateFileSuccess = false;
		int len = 0;
		ZipEntry entry = null;
		try {
			unzipDirPath = unzipDirPath.replace("\\", "/");
			// The trailing slash lets entry names be appended directly: "out" plus "sub/a.txt"
			// gives "out/sub/a.txt".
			if (!unzipDirPath.endsWith("/")) {
				unzipDirPath = unzipDirPath + "/";
			}

			zis = new ZipInputStream(new FileInputStream(new File(zipFile)));

			byte[] buf = new byte[1024];

			while ((entry = zis.getNextEntry()) != null) {
				// Directory entries are skipped because each file's parent folders are created
				// below from its own path.
				if (entry.isDirectory()) {
					continue;
				}

				fileName = entry.getName();
				// 将zip文件里的路径分割线统一
				fileName = fileName.replace("\\", "/");
				// 跳过会写到解压目录之外的条目
				if (fileName.contains("../")) {
					continue;
				}
				// 拼接保存到本地的完整路径
				path = unzipDirPath + fileName;

				// 创建文件前先创建好父目录
				filePosition = path.lastIndexOf("/");
				dirPath = path.substring(0, filePosition);
				files = new File(dirPath);
				if (!files.isDirectory()) {
					isMkdirSuccess = files.mkdirs();
					System.out.println("mkdir dirPath=" + dirPath
							+ ", isMkdirSuccess=" + isMkdirSuccess);
				}

				outFile = new File(path);
				// createNewFile returns false when the file already exists; that result is only
				// logged, and the stream below truncates and overwrites the file.
				isCreateFileSuccess = outFile.createNewFile();

				System.out.println("create file filePath=" + path
						+ ", isCreateFileSuccess=" + isCreateFileSuccess);

				fos = new FileOutputStream(outFile);

				// ZipInputStream.read returns -1 at the end of the current entry, not of the
				// archive, so each file gets only its own bytes.
				while (-1 != (len = zis.read(buf))) {
					fos.write(buf, 0, len);
				}

				fos.close();
			}
			zis.close();
			isUnzipSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("Method unzip(zipFile=" + zipFile + ", unzipDirPath="
				+ unzipDirPath + ") end, isUnzipSuccess=" + isUnzipSuccess);

		return isUnzipSuccess;
	}

	/**
	 * 
	 * @param rootPath
	 *            要生成的zip文件的文件夹绝对路径（包括该路径下的子目录）
	 * @return rootPath路径下的所有文件 map key：文件相对应用根路径（MoaCommonPathUtil.getRooPath()）的地址
	 *         map value：文件的完整路径
	 */
	public static Map<String, String> getMapByRootPath(String rootPath) {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(rootPath)) {
			return map;
		}

		rootPath = rootPath.replace("\\", "/");

		if (!rootPath.endsWith("/")) {
			rootPath = rootPath + "/";
		}

		List<String> filePathList = getFileList(rootPath);

		String dirPathKey = null;
		if (filePathList != null && filePathList.size() > 0) {
			// Keys are made by cutting the first getRooPath().length() characters from each full
			// path, so rootPath must lie under that root: with a root of "/r/", "/r/log/a.txt"
			// maps to "log/a.txt"; a path shorter than the root throws
			// StringIndexOutOfBoundsException, which is not caught.
			int length = MoaCommonPathUtil.getRooPath().length();
			for (String filePath : filePathList) {
				dirPathKey = filePath.substring(length);
				map.put(dirPathKey, filePath);
			}

		}

		return map;
	}

	/**
	 * 
	 * @param strPath
	 *            要生成zip包的 根目录
	 * @return 以strPath为根目录下的所有文件的完整路径 （包括strPath子文件夹路径）
	 */
	public static List<String> getFileList(String strPath) {
		// Recurses depth first, adding files as they are found and descending into every non-file
		// entry: for dir/ holding a.txt and sub/b.txt the list gets dir/a.txt and dir/sub/b.txt,
		// in the order that dir.list() returns names.
		List<String> filePathList = new LinkedList<String>();
		if (TextUtils.isEmpty(strPath)) {
			return filePathList;
		}
		strPath = strPath.replace("\\", "/");

		if (!strPath.endsWith("/")) {
			strPath = strPath + "/";
		}

		File dir = new File(strPath);
		if (!dir.isDirectory()) {
			return filePathList;
		}

		String[] filePathArray = dir.list();

		// list() returns null when the folder cannot be read, so such a folder adds nothing.
		if (null == filePathArray) {
			return filePathList;
		}

		File file = null;
		for (String filePath : filePathArray) {
			// 完整的文件路径
			filePath = strPath + filePath;

			file = new File(filePath);
			if (file.isFile()) {
				// 如果是文件则加入到list里
				filePathList.add(filePath);
			} else {
				// 如果是文件夹则继续遍历
				filePathList.addAll(getFileList(filePath));
			}
		}

		return filePathList;
	}
}
