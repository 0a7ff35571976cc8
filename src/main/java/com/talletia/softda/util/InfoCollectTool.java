/*
 * Buffers statistics records in memory, appends them to a per-day text file, and later zips the
 * previous day's file, uploads it and clears the directory. record() adds lines to a shared buffer
 * and calls flush() every 100 records, and flush() hands that buffer to a single WriterFileThread
 * that appends it to fileFullPath. report() starts a single DealCollectInfoThread that runs
 * prepare, zipFile, upload and cleanData in order, each only if the previous step succeeded. Both
 * threads are tracked by fields cleared in their finally blocks, and the class lock guards
 * starting them and swapping the buffer.
 */
package com.talletia.softda.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.receiver.NetWorkReceiver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class InfoCollectTool
{
	public static final String TAG = "InfoCollectTool";
	/**
	 * 当前本地统计信息采集的统计项规则版本号。
	 */
	private int ruleVersionCode = 1;
	/**
	 * Directory under the storage root that holds the day files and zips; getUnifyFormatFileDir
	 * prefixes it with the external storage path or /sdcard.
	 */
	private static final String DEFAULT_SAVE_FILE_DIR = SystemUtil.APP_DIR + ".statis";
	private static final String FILE_NAME_PREFIX = "moastats";
	private static final String FILE_NAME_SUFFIX = ".txt";
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	// 日志内容存放的缓冲区
	private volatile StringBuffer buffer = new StringBuffer();
	/**
	 * Records appended since the last buffer swap; reset only when flush actually starts a writer,
	 * so while a writer runs each further record retries flush.
	 */
	private long recordCount = 0;
	private static final long FLUSH_RECOURD_NUM = 100;
	// 表示log记录的存放路径（绝对路径，包含文件名）
	private String fileFullPath;
	
	private UploadLogTool uploadLogTool;
	/**
	 * Non-null while a write is in progress; the writer clears it in its finally block, and flush
	 * uses it to allow one writer at a time.
	 */
	private volatile WriterFileThread writerFileThread;
	private volatile DealCollectInfoThread dealCollectInfoThread;
	
	private String clientVersion;
	private String osVersion;
	private String deviceUUID;
	/**
	 * True only while zipFile waits for the writer after switching files; flush returns early
	 * meanwhile, so records stay in the buffer.
	 */
	private boolean isWaitingSwitchFile;
	
	private static volatile InfoCollectTool instance; // 单一实例
	/**
	 * Passed to the zip and upload calls; DealCollectInfoThread sets it to null when it ends, so
	 * it must be set again before each report().
	 */
	private ProgressBar progress;
	
	private static final int DEFAULT_CHECK_INTEVAL_SECOND = 60;
	
	/**
	 * Double-checked locking: the unlocked test skips the lock once created, the locked test stops
	 * two threads from both constructing, and volatile makes the built object visible to other
	 * threads.
	 */
	public static InfoCollectTool getInstance()
	{
		if (null == instance)
		{
			synchronized (InfoCollectTool.class)
			{
				if (null == instance)
				{
					instance = new InfoCollectTool();
				}
			}
		}
		return instance;
	}
	
	private InfoCollectTool()
	{
		uploadLogTool = new UploadLogTool();
		try
		{
			// Any failure falls back to "unknow", which then appears verbatim in zip file names.
			clientVersion = MainService.context.getPackageManager().getPackageInfo(MainService.context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			clientVersion = "unknow";
			UcsLog.e(TAG, "get clientVersion exception: " + e.getMessage());
		}
		osVersion = "Android" + Build.VERSION.RELEASE;
		deviceUUID = MoaGlobalVarManager.getDeviceId();
		
		// 设置fileFullPath初值（当天的日志文件）
		String yesterday = getDateString(0);
		// Step 0 gives today's date, so the initial file is today's.
		if(yesterday != null)
		{
			// fileFullPath is still null here, so getUnifyFormatFileDir resolves the directory
			// from external storage.
			fileFullPath = getUnifyFormatFileDir() + "/" + getUnifyFormatFileName(yesterday) + FILE_NAME_SUFFIX;
		}
	}
	
	public void record(String content)
	{
		// Nothing is buffered unless MainService.isUserJoinExperience is true.
		if(! MainService.isUserJoinExperience)
		{
			UcsLog.d(TAG, "InfoCollectTool record(...) because isUserJoinExperience is false, so return.");
			return;
		}
		
		// Appending and counting under the class lock keeps them in step with the buffer swap in
		// flush, which takes the same lock.
		synchronized (InfoCollectTool.class)
		{
			recordCount++;
			buffer.append(content + LINE_SEPARATOR);
			// Example: the 100th call flushes; if flush returns early the count stays at 100 or
			// more and the next record tries again.
			if (recordCount >= FLUSH_RECOURD_NUM)
			{
				flush();
			}
		}
	}
	
	public void flush()
	{
		UcsLog.d(TAG, "InfoCollectTool Enter into flush()... ");
		if(isWaitingSwitchFile)
		{
			UcsLog.d(TAG, "InfoCollectTool flush() isWaitingSwitchFile is true, so return.");
			return;
		}
		
		// 只起一个线程运行，保证文件写入是同步的
		if (null != writerFileThread)
		{
			UcsLog.d(TAG, "InfoCollectTool flush() writerFileThread is alread running, so return.");
			return;
		}
		
		// The unlocked check above is a fast path; this lock plus the recheck ensures only one
		// caller swaps the buffer and starts the writer.
		synchronized (InfoCollectTool.class)
		{
			if (null == writerFileThread)
			{
				UcsLog.d(TAG, "InfoCollectTool flush() create new WriterFileThread and start it.");
				// The old buffer goes to the writer and a fresh one replaces it, so record() keeps
				// appending while the file is written.
				StringBuffer bufferTmp = buffer;
				buffer = new StringBuffer();
				recordCount = 0;
				try
				{
					writerFileThread = new WriterFileThread(bufferTmp);
					writerFileThread.start();
				}
				catch (Exception e)
				{
					// Clearing the field lets a later flush try to start a writer again.
					writerFileThread = null;
					UcsLog.e(TAG, "start WriterFileThread exception: " + e.getMessage());
				}
			}
			else
			{
				UcsLog.d(TAG, "InfoCollectTool flush() writerFileThread is alread running.");
			}
		}
	}
	
	/**
	 * 写文件线程
	 */
	private class WriterFileThread extends Thread
	{
		private StringBuffer bufferTmp;
		
		public WriterFileThread(StringBuffer bufferTmp)
		{
			this.bufferTmp = bufferTmp;
		}

		@Override
		public void run()
		{
			try
			{
				UcsLog.d(TAG, "InfoCollectTool WriterFileThread Enter into run()... ");
				// An empty buffer writes nothing and still clears writerFileThread in the finally
				// block.
				if (null == bufferTmp || "".equals(bufferTmp.toString()))
				{
					UcsLog.d(TAG, "InfoCollectTool writeFile(...) bufferTmp is empty, so return.");
					return;
				}
				
				/*** 检查统计日志保存路径是或否存在 ***/
				String fileDir = getUnifyFormatFileDir();
				File fileDirTmp = new File(fileDir);
				if (fileDirTmp.exists())
				{
					// A plain file occupying the directory path is deleted; if deletion fails this
					// buffer is not written.
					if (!fileDirTmp.isDirectory())
					{
						boolean isDelFileSuccess = fileDirTmp.delete();
						UcsLog.d(TAG, "InfoCollectTool writeFile(...) dirname has been used by another file, not dir, so delete it, delete result: isDelFileSuccess=" + isDelFileSuccess);
						if (!isDelFileSuccess)
						{
							return;
						}
					}
				}
				else
				{
					// mkdirs also creates missing parents; failure abandons this buffer.
					boolean isMkDirSuccess = fileDirTmp.mkdirs();
					if (!isMkDirSuccess)
					{
						UcsLog.d(TAG, "InfoCollectTool writeFile(...) create dir failed: fileDir=" + fileDir + ", so return.");
						return;
					}
				}
				
				/*** 检查统计日志文件是或否存在 ***/
				File fileFullPathTmp = new File(fileFullPath);
				// fileFullPath is read when the thread runs, so a path switched by setFileFullPath
				// before then decides which file receives the buffer.
				if (fileFullPathTmp.exists())
				{
					// A directory at the file path is deleted and an empty file created instead;
					// File.delete fails on a non-empty directory, which ends the write.
					if (!fileFullPathTmp.isFile())
					{
						boolean isDelDirSuccess = fileFullPathTmp.delete();
						UcsLog.d(TAG, "InfoCollectTool writeFile(...) filename has been used by another dir, not file, so delete it, delete result: isDelDirSuccess=" + isDelDirSuccess);
						if (!isDelDirSuccess)
						{
							return;
						}
						
						boolean isCreateNewFileSuccess = fileFullPathTmp.createNewFile();
						UcsLog.d(TAG, "InfoCollectTool writeFile(...) filename not exist, create it, create result: isCreateNewFileSuccess=" + isCreateNewFileSuccess);
						if (!isCreateNewFileSuccess)
						{
							return;
						}
					}
				}
				else
				{
					boolean isCreateNewFileSuccess = fileFullPathTmp.createNewFile();
					UcsLog.d(TAG, "InfoCollectTool writeFile(...) filename not exist, create it, create result: isCreateNewFileSuccess=" + isCreateNewFileSuccess);
					if (!isCreateNewFileSuccess)
					{
						return;
					}
				}
				
				/*** 写缓存内容到统计日志文件 ***/
				FileWriter fw = null;
				try
				{
					// Append mode keeps earlier flushes of the same day; the whole buffer goes in
					// one append and the writer is closed in finally.
					fw = new FileWriter(fileFullPathTmp, true);
					fw.append(bufferTmp);
					fw.flush();
				}
				catch (IOException e)
				{
					UcsLog.e(TAG, "write file exception: " + e.getMessage());
				}
				finally
				{
					try
					{
						if (null != fw)
						{
							fw.close();
						}
					}
					catch (Exception e)
					{
						UcsLog.e(TAG, "close FileWriter fw exception: " + e.getMessage());
					}
				}
			}
			catch (Exception e)
			{
				UcsLog.e(TAG, "write file run() exception: " + e.getMessage());
			}
			finally
			{
				// Runs on every exit, including the early returns, which is what lets the next
				// flush start a writer.
				writerFileThread = null;
				UcsLog.d(TAG, "InfoCollectTool WriterFileThread Method run() end.");
			}
		}
	}
	
	/**
	 * 上报统计日志线程
	 */
	private class DealCollectInfoThread extends Thread
	{

		@Override
		public void run()
		{
			try
			{
				// Stages stop at the first false: no zip without prerequisites, no upload without
				// a zip, no cleanup without a successful upload.
				boolean isPrepareSuccess = prepare();
				
				UcsLog.d(TAG, "InfoCollectTool DealCollectInfoThread run() isPrepareSuccess=" + isPrepareSuccess);
				if(isPrepareSuccess)
				{
					/*** 压缩文件 ***/
					boolean isZipFileSuccess = zipFile();
					UcsLog.d(TAG, "InfoCollectTool DealCollectInfoThread run() isZipFileSuccess=" + isZipFileSuccess);
					if(isZipFileSuccess)
					{
						boolean isUploadSuccess = upload();
						UcsLog.d(TAG, "InfoCollectTool DealCollectInfoThread run() isUploadSuccess=" + isUploadSuccess);
						// cleanData deletes every file but today's, so it runs only after upload
						// reports success.
						if(isUploadSuccess)
						{
							// 本地统计数据清理
							cleanData(isUploadSuccess);
						}
					}
				}
			}
			catch (Exception e)
			{
				UcsLog.e(TAG, "DealCollectInfoThread run() exception: " + e.getMessage());
			}
			finally
			{
				// Clearing the field lets report() start a new pipeline; progress is dropped too,
				// so callers supply a new one per run.
				dealCollectInfoThread = null;
				progress = null;
			}
		}
	}
	
	/**
	 * 统计日志上传功能入口方法
	 */
	public void report()
	{
		UcsLog.d(TAG, "InfoCollectTool Enter into report()... ");
		try
		{
			// Same double-checked pattern as flush: at most one pipeline thread exists, and calls
			// while one runs are only logged.
			if(null == dealCollectInfoThread)
			{
				synchronized (InfoCollectTool.class)
				{
					if(null == dealCollectInfoThread)
					{
						try
						{
							UcsLog.d(TAG, "Create new DealCollectInfoThread and start it.");
							dealCollectInfoThread = new DealCollectInfoThread();
							dealCollectInfoThread.start();
						}
						catch (Exception e)
						{
							dealCollectInfoThread = null;
							UcsLog.e(TAG, "start dealCollectInfoThread exception: " + e.getMessage());
						}
					}
					else
					{
						UcsLog.d(TAG, "dealCollectInfoThread=" + dealCollectInfoThread + " is already running.");
					}
				}
			}
			else
			{
				UcsLog.d(TAG, "dealCollectInfoThread=" + dealCollectInfoThread + " is already running.");
			}
		}
		catch (Exception e)
		{
			UcsLog.e(TAG, "InfoCollectTool report failed: " + e.getMessage());
		}
		finally
		{
			UcsLog.d(TAG, "InfoCollectTool Method report() end.");
		}
	}
	
	/**
	 * 统计日志上传定时检查时间间隔（单位：秒）。
	 */
	private int checkIntervalSecond = DEFAULT_CHECK_INTEVAL_SECOND;
	
	/**
	 * 设置统计日志上传定时检查时间间隔（单位：秒）。
	 * 
	 * @param checkIntervalSecond
	 */
	public void setCheckIntervalSecond(int checkIntervalSecond)
	{
		UcsLog.d(TAG, "Enter into setCheckIntervalSecond(checkIntervalSecond=" + checkIntervalSecond);
		// Example: 0 or -5 is replaced by the 60-second default.
		if(checkIntervalSecond <= 0)
		{
			UcsLog.w(TAG, "checkIntervalSecond must be bigger than 0, so reset it to default " + DEFAULT_CHECK_INTEVAL_SECOND);
			checkIntervalSecond = DEFAULT_CHECK_INTEVAL_SECOND;
		}
		
		this.checkIntervalSecond = checkIntervalSecond;
	}
	
	/**
	 * 返回根据规则组装好的统计日志文件名（不含后缀）：moastats_{yyyymmdd}_{rule_ver_code}
	 * @param dateString
	 * @return
	 */
	private String getUnifyFormatFileName(String dateString)
	{
		// With ruleVersionCode 1 and a yyyyMMdd date D this gives moastats_D_1; writer, zip and
		// cleanup all build names through it, so they agree.
		return FILE_NAME_PREFIX + "_" + dateString + "_" + ruleVersionCode;
	}
	
	/**
	 * 返回根据规则组装好的压缩文件名（不含后缀）：moastats_{your_acc}_{yyyymmdd}_{device_id}_{client_os_ver}_{client_ver}
	 * @param dateString
	 * @return
	 */
	private String getZipFileName(String dateString)
	{
		// The resource string is the fallback account, replaced by the current number unless
		// getCurrentNumber throws.
		String account = MainService.context.getResources().getString(R.string.str_default_00000000);
		try
		{
			account = MainService.getCurrentNumber();
		}
		catch(Exception e)
		{
			UcsLog.e(TAG, "get account exception: " + e.getMessage());
		}
		
		return FILE_NAME_PREFIX + "_" + account + "_" + dateString + "_" + deviceUUID+ "_" + osVersion + "_" + clientVersion;
	}
	
	/**
	 * 返回统计日志保存目录
	 * @return
	 */
	@SuppressLint("SdCardPath")
	private String getUnifyFormatFileDir()
	{
		// Starting value, kept if an exception occurs below.
		String fileDir = "/sdcard" + DEFAULT_SAVE_FILE_DIR;
		try
		{
			// With no file path yet, the directory is built from the external storage root, or
			// from /sdcard when that root is empty.
			if(TextUtils.isEmpty(fileFullPath))
			{
				// 优先考虑sdcard
				String extStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				if(TextUtils.isEmpty(extStorageRoot))
				{
					fileDir = "/sdcard" + DEFAULT_SAVE_FILE_DIR;
				}
				else
				{
					fileDir = extStorageRoot + DEFAULT_SAVE_FILE_DIR;
				}
			}
			else if(null != fileFullPath)
			{
				// Otherwise the directory is fileFullPath before its last slash: "/a/b.txt" gives
				// "/a", while "/b.txt" (slash at index 0) or a path with no slash gives an empty
				// string.
				int pos = fileFullPath.lastIndexOf("/");
				if(pos > 0)
				{
					fileDir = fileFullPath.substring(0, pos);
				}
				else
				{
					fileDir = "";
				}
			}
		}
		catch (Exception e)
		{
			UcsLog.e(TAG, "get file dir exception: " + e.getMessage());
		}
		
		return fileDir;
	}
	
	/**
	 * 返回指定日期字符串
	 * @param step 表示与今天的距离，负数表示几天前的天数, 正表示几天后
	 * @return 返回间隔step天后指定格式的日期字符串，如：20121201
	 */
	private String getDateString(int step)
	{
		String dateString = "";
		try
		{
			Date date = new Date();
			
			Calendar c = new GregorianCalendar();
			c.setTime(date);
			// Calendar.DATE arithmetic rolls months and years, so step -1 on the first of a month
			// gives the last day of the previous month.
			c.add(Calendar.DATE, step);
			Date dt = c.getTime();
			
			// On any exception the method returns the empty starting value instead.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
			dateString = df.format(dt);
		}
		catch (Exception e)
		{
			UcsLog.e(TAG, "getDateString exception: " + e.getMessage());
		}
		
		return dateString;
	}
	
	/**
	 * 上传前准备
	 * @return boolean
	 */
	private boolean prepare()
	{
		UcsLog.d(TAG, "Enter into prepare()... ");
		// Zipping needs a non-empty path not ending in a slash, a network per NetWorkReceiver, and
		// a non-empty account from MainService.
		if(TextUtils.isEmpty(fileFullPath))
		{
			UcsLog.d(TAG, "fileFullPath is empty, so return.");
			return false;
		}
		else if(fileFullPath.endsWith("/"))
		{
			UcsLog.d(TAG, "fileFullPath is not a file, is a dir, so return.");
			return false;
		}
		else if (!NetWorkReceiver.isNetWorkAvailable())
		{
			UcsLog.d(TAG, "physic network not available, give up to report, so return.");
			return false;
		}
		else if(TextUtils.isEmpty(MainService.getCurrentNumber()))
		{
			UcsLog.d(TAG, "can't get login account, give up to report, so return.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * <p> 压缩昨天的统计日志，当天正在写入的日志文件不压缩。
	 * <p> 若当前写入的不是当天的文件，先切换到当天文件并等待写入结束。
	 * 
	 * @return 压缩是否成功
	 */
	private boolean zipFile()
	{
		try
		{
			String infoDir = getUnifyFormatFileDir();
			// Today's txt name is both compared against fileFullPath and the one name kept out of
			// the zip.
			String dateString = getDateString(0);
			String todayTxtFileName = getUnifyFormatFileName(dateString) + FILE_NAME_SUFFIX;
			String todayFilePath = infoDir + "/" + todayTxtFileName;
			
			dateString = getDateString(-1);
			String yestodayTxtFilePath = infoDir + "/" + getUnifyFormatFileName(dateString) + FILE_NAME_SUFFIX;
			String yesterdayZipFilePath = infoDir + "/" + getZipFileName(dateString) + ".zip";
			
			UcsLog.d(TAG, "fileFullPath=" + fileFullPath + ", todayFilePath=" + todayFilePath + ", yesterdayTxtFilePath=" + yestodayTxtFilePath + ", yesterdayZipFilePath=" + yesterdayZipFilePath);
			
			// A mismatch means writing still targets another file, such as the previous day's, so
			// writing switches to today's file first.
			boolean isTodayFile = todayFilePath.equals(fileFullPath);
			if(! isTodayFile)
			{
				// The path changes before flush, so the writer flush starts appends the pending
				// buffer to today's file.
				setFileFullPath(todayFilePath);
				flush();
				
				try
				{
					// Raised after the flush above so that flush is not blocked; it stops further
					// writers during the 3000 ms sleep and is reset in finally on every path.
					isWaitingSwitchFile = true;
					Thread.sleep(3000);
					if(null != writerFileThread)
					{
						// 等待3秒后写文件线程仍未结束，则放弃本次压缩，避免写入和压缩同时处理同一文件
						UcsLog.d(TAG, "Wait for 3 seconds, writerFileThread is still runing, so give up to zipFile.");
						return false;
					}
				}
				catch (Exception e)
				{
					UcsLog.e(TAG, e.getMessage());
				}
				finally
				{
					isWaitingSwitchFile = false;
				}
			}
			
			File yesterdayTxtFile = new File(CleanStringUtil.verifyNonNullString(yestodayTxtFilePath));
			if (yesterdayTxtFile.exists())
			{
				// An existing but empty yesterday file is deleted and counts as failure, so upload
				// and cleanup do not run.
				if(yesterdayTxtFile.length() <= 0)
				{
					UcsLog.d(TAG, "because yestaday txt file is empty, so delete it.");
					yesterdayTxtFile.delete();
					return false;
				}
				
				List<String> ignoreZipFileNameList = new ArrayList<String>();
				// 当前未结束写入的文件不进行压缩
				ignoreZipFileNameList.add(todayTxtFileName);
				// Only today's txt name is ignored; zipLogFile receives the whole directory, not a
				// single file.
				uploadLogTool.setIgnoreZipFileNameList(ignoreZipFileNameList);
				int zipResult = uploadLogTool.zipLogFile(infoDir, getZipFileName(dateString) + ".zip", progress, null);
				UcsLog.d(TAG, "zipResult=" + zipResult);
				// Only 999 counts as success; any other result deletes the zip at
				// yesterdayZipFilePath, the same name passed to zipLogFile.
				boolean isZipResultSuccess = (999 == zipResult);
				if(! isZipResultSuccess)
				{
					FileUtil.deleteFile(yesterdayZipFilePath);
				}
				
				return isZipResultSuccess;
			}
			else
			{
				UcsLog.d(TAG, "yesterday file is not exist.");
				return false;
			}
		}
		catch (Exception e)
		{
			UcsLog.e(TAG, "zipFile occured exception: " + e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * 获取指定日期的压缩日志文件全路径。
	 * @param infoDir
	 * @param dateString
	 * @return
	 */
	private String getZipFilePath(String infoDir, String dateString)
	{
		return infoDir + "/" + getZipFileName(dateString) + ".zip";
	}
	
	/**
	 * 获取指定日期的txt日志文件全路径。
	 * @param infoDir
	 * @param dateString
	 * @return
	 */
	private String getTxtFilePath(String infoDir, String dateString)
	{
		return infoDir + "/" + getUnifyFormatFileName(dateString) + FILE_NAME_SUFFIX;
	}
	
	/**
	 * 上传昨天的压缩日志文件
	 * @return 上传是否成功（没有压缩文件时也返回true）
	 */
	private boolean upload()
	{
		try
		{
			String infoDir = getUnifyFormatFileDir();
			// 只上传昨天压缩文件
			String dateString = getDateString(-1);
			String txtFilePath = getTxtFilePath(infoDir, dateString);
			String zipFilePath = getZipFilePath(infoDir, dateString);
			
			File txtFile = new File(CleanStringUtil.verifyNonNullString(txtFilePath));
			File zipFile = new File(CleanStringUtil.verifyNonNullString(zipFilePath));
			
			// Starts true so a missing zip still counts as success and lets cleanData run.
			boolean isUploadSuccess = true;
			if(zipFile.exists())
			{
				int uploadResult = uploadLogTool.uploadFile(infoDir, getZipFileName(dateString) + ".zip", PropertiesUtil.getUploadLogUrl(), progress);
				UcsLog.d(TAG, "uploadResult=" + uploadResult);
				// On success yesterday's txt and zip are deleted; on failure both stay for a later
				// report().
				isUploadSuccess = (999 == uploadResult);
				if(isUploadSuccess)
				{
					// 上传成功后删除昨天统计文件
					txtFile.delete();
					zipFile.delete();
				}
			}
			
			return isUploadSuccess;
		}
		catch (Exception e)
		{
			UcsLog.e(TAG, "upload occured exception: " + e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * 清理统计日志目录，只保留当天正在写入的日志文件。
	 * @param isUploaded 是否已上传成功（未使用）
	 */
	private void cleanData(boolean isUploaded)
	{
		String infoDir = getUnifyFormatFileDir();
		if(TextUtils.isEmpty(infoDir))
		{
			UcsLog.d(TAG, "dir name is empty, so return.");
			return;
		}
		
		File dirFile = new File(infoDir);
		if(dirFile.exists() && dirFile.isDirectory())
		{
			String[] fileNameArray = dirFile.list();
			if(null == fileNameArray || fileNameArray.length <= 0)
			{
				UcsLog.d(TAG, "fileNameArray is empty, so return.");
				return;
			}
			
			// 获取当前正在写入的日志文件
			String fileNameNoZip = getUnifyFormatFileName(getDateString(0)) + FILE_NAME_SUFFIX;
			// Every entry except today's txt file is deleted, including other days' files and
			// leftover zips; a failed delete is ignored.
			for(String fileName : fileNameArray)
			{
				if(! fileNameNoZip.equals(fileName))
				{
					try
					{
						UcsLog.d(TAG, "try to del file " + fileName);
						File f = new File(infoDir + "/" + fileName);
						f.delete();
					}
					catch(Exception e)
					{
						UcsLog.d(TAG, "del file " + fileName + " exception: " + e.getMessage());
					}
				}
			}
		}
		else
		{
			UcsLog.d(TAG, "dirFile is not exist.");
		}
	}
	
	public String getFileFullPath()
	{
		return fileFullPath;
	}
	
	public ProgressBar getProgress()
	{
		return progress;
	}
	
	public void setProgress(ProgressBar progress)
	{
		this.progress = progress;
	}
	
	/**
	 * 写入日志的路径，注意：fileFullPath必须带文件名
	 * @param fileFullPath 日志文件全路径
	 */
	public void setFileFullPath(String fileFullPath)
	{
		UcsLog.d(TAG, "Enter into setFileFullPath(fileFullPath=" + fileFullPath + ")... ");
		// Rejects null, blank and directory-like paths; backslashes are normalized only for the
		// check, and the argument is stored as given, untrimmed.
		if(null == fileFullPath || "".equals(fileFullPath.trim()))
		{
			UcsLog.e(TAG, "fileFullPath is empty, setFileFullPath failed, so return.");
			return;
		}
		else if(fileFullPath.trim().replace("\\", "/").endsWith("/"))
		{
			UcsLog.e(TAG, "fileFullPath can't be a dir path, so return.");
			return;
		}
		
		this.fileFullPath = fileFullPath;
		UcsLog.d(TAG, "Method setFileFullPath(...) finish. this.fileFullPath=" + this.fileFullPath);
	}
}
