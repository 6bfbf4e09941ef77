/*
 * Reports free and total bytes for several storage locations, each computed through StatFs as a
 * block count times the block size, with both cast to long first. Fixed paths, the data directory
 * and the primary external directory are measured directly. The secondary external location is
 * chosen once by scanning mount entries from vold.fstab, and that choice is kept in static state
 * shared by its getters. The class also caches the app files directory and runs a chmod on it
 * through a shell thread, which the caller waits on for about one second.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {
	
	/**
	 * Scan states for the secondary external location: -1 means not yet scanned, 0 means none
	 * usable, and 1 means a directory was chosen. Once 0 or 1 is reached, no later call scans
	 * again.
	 */
	private static int kOtherExternalStorageStateUnknow = -1;
	private static int kOtherExternalStorageStateUnable = 0;
	private static int kOtherExternalStorageStateIdle = 1;
	private static int otherExternalStorageState = kOtherExternalStorageStateUnknow;
	
	/**
	 * Set only by getOtherExternalStorageDirectory, and stays null until that scan has run.
	 */
	private static String otherExternalStorageDirectory = null;
	
	/**
	 * Returns 0 when the path does not exist. Casting to long before multiplying keeps large
	 * volumes correct: 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is beyond int
	 * range.
	 */
	public static long getEmmcStorageAvailableSpace() {
		File emmcPath = new File(StorageUtil.getEmmcStorageDirectory());
		if (!emmcPath.exists()) {
			return 0;
		}
		
		StatFs stat = new StatFs(StorageUtil.getEmmcStorageDirectory());
		long blockSize = (long)(stat.getBlockSize());
		long availableBlock = (long)(stat.getAvailableBlocks());
		return availableBlock * blockSize;
	}
	
	public static final String getEmmcStorageDirectory() {
		return "/mnt/emmc";
	}
	
	public static long getEmmcStorageTotalSpace() {
		File emmcPath = new File(StorageUtil.getEmmcStorageDirectory());
		if (!emmcPath.exists()) {
			return 0;
		}
		
		StatFs stat = new StatFs(StorageUtil.getEmmcStorageDirectory());
		long blockSize = (long)(stat.getBlockSize());
		long blockCount = (long)(stat.getBlockCount());
		return blockCount * blockSize;
	}
	
	public static final String getExternalStorageDirectory() {
		// Appends a separator, so callers get the directory with a trailing slash.
		return Environment.getExternalStorageDirectory() + File.separator;
	}
	
	/**
	 * Returns 0 unless the primary external storage state is exactly MEDIA_MOUNTED; the
	 * total-space method below makes no such check.
	 */
	public static long getExternaltStorageAvailableSpace() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return 0;
		}
		
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = (long)(stat.getBlockSize());
		long availableBlock = (long)(stat.getAvailableBlocks());
		return availableBlock * blockSize;
	}
	
	public static long getExternaltStorageTotalSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = (long)(stat.getBlockSize());
		long blockCount = (long)(stat.getBlockCount());
		return blockCount * blockSize;
	}
	
	/**
	 * Keeps the text after the last '/', so "/a/b.dcm" gives "b.dcm". With no slash, lastIndexOf
	 * is -1 and the whole string is returned; a trailing slash gives an empty string.
	 */
	public static String getFileName(String filePath) {
		if (null == filePath) {
			return null;
		}
		
		int lastIndex = filePath.lastIndexOf("/");
		return filePath.substring(lastIndex + 1);
	}
	
	public static long getInternalStorageAvailableSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = (long)(stat.getBlockSize());
		long availableBlock = (long)(stat.getAvailableBlocks());
		return availableBlock * blockSize;
	}
	
	/**
	 * Null until setInternalStorageDirectory first runs.
	 */
	public static String internalStorageDirectory;
	/**
	 * 返回手机内存的根路径
	 * @param context
	 * @return 手机内存根路径
	 */
	public static final String setInternalStorageDirectory(Context context) {
		// Only a call made while the cache is empty resolves the path; later calls return the
		// cached value whatever context they pass.
		if(TextUtils.isEmpty(internalStorageDirectory)){
			File filesDir = context.getFilesDir();
			internalStorageDirectory = filesDir.getAbsolutePath();
			if(!filesDir.exists()){
				filesDir.mkdirs();
			}
			// Waits up to about one second for the permission change, and its result is not
			// checked.
			StorageUtil.runShellScriptForWait("chmod 705 "+internalStorageDirectory);
		}
		return internalStorageDirectory;
	}
	
	public static long getInternalStorageTotalSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = (long)(stat.getBlockSize());
		long blockCount = (long)(stat.getBlockCount());
		return blockCount * blockSize;
	}
	
	public static String getOtherExternalStorageDirectory() {
		// A previous scan that found nothing is final, so this returns null without rescanning.
		if (otherExternalStorageState == kOtherExternalStorageStateUnable) {
			return null;
		}
		
		if (otherExternalStorageState == kOtherExternalStorageStateUnknow) {
			FstabReader fstab = new FstabReader();
			if (fstab.size() <= 0) {
				otherExternalStorageState = kOtherExternalStorageStateUnable;
				return null;
			}
			
			List<StorageInfo> storages = fstab.getStorages();
			// Starting the maximum at 100 MiB (104,857,600 bytes) means only entries with strictly
			// more free space qualify. The largest wins and a tie keeps the earlier entry, so
			// entries of 80 MiB and 300 MiB pick the 300 MiB one.
			long max_avail_size = 100*1024*1024;
			String max_path = null;
			for (int i = 0; i < storages.size(); i++) {
				StorageInfo info = storages.get(i);
				if (info.getAvailableSpace() > max_avail_size) {
					max_avail_size = info.getAvailableSpace();
					max_path = info.getPath();
				}
			}
			
			otherExternalStorageDirectory = max_path;
			// Recording the outcome either way stops later calls from reading the fstab again.
			if (otherExternalStorageDirectory != null) {
				otherExternalStorageState = kOtherExternalStorageStateIdle;
			} else {
				otherExternalStorageState = kOtherExternalStorageStateUnable;
			}
		}
		
		return otherExternalStorageDirectory;
	}
	
	public static long getOtherExternaltStorageAvailableSpace() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return 0;
		}
		
		if (otherExternalStorageState == kOtherExternalStorageStateUnable) {
			return 0;
		}
		
		// Uses the cached path when present and otherwise runs the scan. Space is measured fresh
		// with StatFs rather than taken from the scan's snapshot.
		String availablePath = StorageUtil.otherExternalStorageDirectory;
		if (availablePath == null) {
			availablePath = getOtherExternalStorageDirectory();
		}
		
		if (availablePath != null) {
			StatFs stat = new StatFs(availablePath);
			long blockSize = (long)(stat.getBlockSize());
			long availableBlock = (long)(stat.getAvailableBlocks());
			return availableBlock * blockSize;
		}
		
		return 0;
	}
	
	public static long getSdcard2StorageAvailableSpace() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return 0;
		}
		
		File sdcard2path = new File(StorageUtil.getSdcard2StorageDirectory());
		if (!sdcard2path.exists()) {
			return 0;
		}
		
		StatFs stat = new StatFs(StorageUtil.getSdcard2StorageDirectory());
		long blockSize = (long)(stat.getBlockSize());
		long availableBlock = (long)(stat.getAvailableBlocks());
		return availableBlock * blockSize;
	}
	
	public static final String getSdcard2StorageDirectory() {
		return "/mnt/sdcard2";
	}
	
	public static long getSdcard2StorageTotalSpace() {
		File sdcard2Path = new File(StorageUtil.getSdcard2StorageDirectory());
		if (!sdcard2Path.exists()) {
			return 0;
		}
		
		StatFs stat = new StatFs(StorageUtil.getSdcard2StorageDirectory());
		long blockSize = (long)(stat.getBlockSize());
		long blockCount = (long)(stat.getBlockCount());
		return blockCount * blockSize;
	}
	
	static FstabReader fsReader = null ;
	/**
	 * Parses vold.fstab in its constructor, collecting one StorageInfo per dev_mount line whose
	 * mount point currently has free blocks.
	 */
	static public class FstabReader {
		final List<StorageInfo> storages = new ArrayList<StorageInfo>();
		
		public FstabReader( ) {
			init();
		}
		
		public List<StorageInfo> getStorages() {
			return storages;
		}
		
		public void init() {
			File f = new File("/system/etc/vold.fstab");
			// A missing file leaves the list empty, which makes size() return 0 and the caller
			// mark the secondary location unusable.
			if (f == null || !f.exists()) {
				return;
			}
			
			FileReader fr = null;
			BufferedReader br = null;
			try {
				fr = new FileReader(f);
				if (fr != null) {
					br = new BufferedReader(fr);
					String s = br.readLine();
					while (s != null) {
						if (s.startsWith("dev_mount")) {
							// Splits on single whitespace characters and takes the third token as
							// the mount point, so "dev_mount sdcard /mnt/sdcard auto" yields
							// "/mnt/sdcard".
							String[] tokens = s.split("\\s");
							String path = tokens[2];
							
							StatFs fs = new StatFs(path);
							// Only mount points with at least one available block are kept.
							if (fs != null && fs.getAvailableBlocks() > 0) {
								StorageInfo info = new StorageInfo(path, (long) fs.getAvailableBlocks() * fs.getBlockSize(),
																	(long) fs.getBlockCount() * fs.getBlockSize());
								storages.add(info);
							}
						}
						
						s = br.readLine();
					}
				}
			} catch (Exception e) {
				// Any exception here, including one from StatFs on an unusable path, ends the
				// whole scan but keeps the entries already added.
				e.printStackTrace();
			} finally {
				if (fr != null) {
				    try {
				    	fr.close();
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				}
				if (br != null) {
				    try {
				    	br.close();
				    } catch (IOException e) {
				    	e.printStackTrace();
				    }
				}
			}
			
		}
		
		public int size() {
			if (storages == null) {
				return 0;
			}
			return storages.size();
		}
		
	}
	
	/**
	 * Snapshot of a mount point's path with its free and total bytes as measured when the fstab
	 * was read.
	 */
	static class StorageInfo implements Comparable<StorageInfo> {
		private String path;
		private long totalSpace;
		private long availableSpace;
		
		StorageInfo(String path, long availableSpace, long totalSpace) {
			this.path = path;
			this.availableSpace = availableSpace;
			this.totalSpace = totalSpace;
		}
		
		String getPath() {
			return path;
		}
		
		long getTotalSpace() {
			return totalSpace;
		}
		
		long getAvailableSpace() {
			return availableSpace;
		}
		
		/**
		 * Orders by total space. Returns 1 when the other is null or this total is larger, and -1
		 * otherwise, including when totals are equal.
		 */
		@Override
		public int compareTo(StorageInfo another) {
			if (another == null) {
				return 1;
			}
			
			if ((totalSpace - another.totalSpace) > 0) {
				return 1;
			}
			
			return -1;
		}
		
	}
	
	
	/**
	 * 执行shell,等待执行结果
	 * @param 命令字符串
	 * @return 是否执行成功
	 */
	public static boolean runShellScriptForWait(final String cmd) throws SecurityException  {
		// Starts the command on a daemon thread and polls its finished flag every 50 ms. The
		// counter allows 20 sleeps, about one second, before giving up. Returns true only when the
		// process exited with status 0 within that time.
		Thread runnable = new ShellThread(cmd);
		runnable.setDaemon(true);
		runnable.start();
		int count = 0;
		do{
			if (((ShellThread)runnable).isReturn()) {
				break;
			}
			if(count++ >= 20){
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}while(true);
		// The count reaches 20 only after all 20 sleeps. Interrupting makes waitFor in the thread
		// throw, so the thread destroys the process and sets its finished flag.
		if(count >= 20){
			runnable.interrupt();
		}
		return ((ShellThread)runnable).isSuccess();
	}
	
	/**
	 * Runs one command and exposes volatile finished and success flags, so the polling caller sees
	 * the values this thread writes.
	 */
	private static class ShellThread extends Thread {
		private String cmd = null;
		private volatile boolean isReturn = false;
		private volatile boolean isSuccess = false;
		
		public ShellThread(String cmd) {
			this.cmd = cmd;
		}
		
		public boolean isReturn() {
			return this.isReturn;
		}
		
		public boolean isSuccess() {
			return this.isSuccess;
		}
		
		@Override
		public void run() {
			try {
				Runtime runtime = Runtime.getRuntime();
				Process process = null;
				try {
					process = runtime.exec(cmd);
					// Blocks until the process exits; exit status 0 counts as success.
					int i = process.waitFor();
					this.isSuccess = (i == 0);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (process != null) {
						// Runs after a normal exit, an IOException or an interrupt.
						process.destroy();
					}
				}
			} catch (InterruptedException e) {
			}
			// Set after the command finishes, fails with an IOException or is interrupted, which
			// ends the caller's polling early.
			this.isReturn = true;
		}
		
	}
	
}
