/*
 * Extracts a zip archive into an output directory on a background thread while a non-cancelable
 * progress dialog shows bytes written. doInBackground runs unzip(), which first sums the entries'
 * sizes to set the dialog maximum. It then copies each file entry through copy() into a
 * ProgressReportingOutputStream, and that stream publishes the running byte total on every write.
 * Names ending in .png or .db are rewritten to hex paths, and the shared isDB flag, set per entry,
 * decides whether bytes pass through PhotoEncrypt.cbt_crypt. onPostExecute deletes the zip only
 * after success, shows a toast and always sends a finish broadcast.
 */
package com.ralmetix.medicalimaging.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 *@description asynctask to unzip file
 */

public class ZipExtractorTask extends
        AsyncTask<Void, Integer, Long> {
    /**
     * Replaceable through setContext; the dialog, toasts and broadcast use whichever context is
     * set when they run.
     */
    private Context mContext;
    private final String TAG = "ZipExtractorTask";
    private ProgressDialog mDialog =null;
    private final File mInput;

    private final File mOutput;
    /**
     * Running byte total across all entries and never reset, so the dialog shows progress for the
     * whole archive, not per entry.
     */
    private int mProgress = 0;
    /**
     * Written by unzip() before each entry is opened and read by
     * ProgressReportingOutputStream.write, so it must be set before that entry's copy starts.
     */
    private boolean isDB = false;

    public ZipExtractorTask(Context context,String aInput, String aOutput) {
        mContext = context;
        mInput = new File(aInput);
        mOutput = new File(aOutput);
        // A failed mkdirs is only logged; unzip() still creates each entry's parent directory on
        // its own.
        if (!mOutput.exists()) {
            if (!mOutput.mkdirs()) {
                Log.e(TAG, "Failed to make directories:" + mOutput.getAbsolutePath());
            }
        }
    }

    /**
     * Copies until end of stream and returns the byte count. An IOException is passed on to
     * unzip(), and both streams are always closed.
     */
    private int copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024*8];
        BufferedInputStream in = new BufferedInputStream(input, 1024*8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024*8);
        int count = 0, n = 0;
        try {
            // Reads up to 8 KB per pass until read returns -1, adding each chunk's length to the
            // returned count.
            while ( (n=in.read(buffer, 0, 1024*8)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }finally{
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Builds and shows the dialog only once, the first time it is needed; onPreExecute calls it.
     */
    private void createDialogIfIsNull() {
        if(mDialog==null){
            mDialog= new ProgressDialog(mContext);
            mDialog.setTitle(R.string.resource_extractor);
            mDialog.setMessage(mInput.getName());
            mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }
    
    //解压缩完成后，删除zip 文件
	private void  delZipFile(File file){
		// The zip is deleted only when external storage is mounted and the path is an existing
		// regular file; otherwise it silently stays.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& file.exists() && file.isFile()   ){
				file.delete();
		}
	}
    
    private long getOriginalSize(ZipFile file) {
        Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) file.entries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // getSize returns -1 for an unknown size, so such entries are left out and the total
            // can come out lower than the bytes actually written.
            if (entry.getSize() >= 0) {
                originalSize += entry.getSize();
            }
        }
        return originalSize;
    }
    
    /**
     * Appends each char's code as lowercase hex with no padding or separator, e.g. "a.png" gives
     * "612e706e67"; an empty string gives "".
     */
    public static String toHexString(String keyword){
    	String  tempStr="";
    	  for (int i = 0; i < keyword.length(); i++) {
    	    int ch = (int) keyword.charAt(i);
    	    String s4 = Integer.toHexString(ch);
    	    tempStr=tempStr+s4;
    	  }
    	  return tempStr;
    }

    /**
     * Returns the total bytes written by copy(), or -1 when extraction fails. The ZipFile is
     * closed either way.
     */
    private long unzip() {
        long extractedSize = 0L;
        Enumeration<ZipEntry> entries;
        ZipFile zip = null;
        try {
            zip = new ZipFile(mInput);
            long uncompressedSize = getOriginalSize(zip);

            // Publishing two values tells onProgressUpdate to set the maximum rather than the
            // progress; the long total is cast to int here.
            publishProgress(0, (int) uncompressedSize);
            entries = (Enumeration<ZipEntry>) zip.entries();

            while (entries.hasMoreElements()) {
            	
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                	String newStr1=entry.getName();
                	System.out.println("替换前的文件名字："+newStr1 +"~~~~~~~~~~~");
                	// Reset for every entry, so a name ending in neither extension is written
                	// through the cbt_crypt branch.
                	isDB = false;
                	if(entry.getName().endsWith(".png")){
                		isDB = false;
                		// Example: "img/a.png" has its slash at 3, giving directory "img" and name
                		// "a.png", so the path becomes "696d67/612e706e67"; with no slash the
                		// directory part is empty and the result is "/612e706e67".
                		int index_Directory=newStr1.lastIndexOf("/");
                		int index_postfix=newStr1.lastIndexOf(".png");
                		String  fileName = newStr1.substring(index_Directory+1,newStr1.length());
                		String  dicStr = newStr1.substring(0,Math.max(index_Directory, 0));
                		String  hex_fileName = toHexString(fileName);
                		String  hex_dirStr=toHexString(dicStr);
                		String hexStr=hex_dirStr+"/"+hex_fileName;
                		newStr1=hexStr;
                	}
                	if(entry.getName().endsWith(".db")){
                		isDB = true;
                		int index_Directory=newStr1.lastIndexOf("/");
                		int index_postfix=newStr1.lastIndexOf(".db");
                		String  fileName = newStr1.substring(index_Directory+1,newStr1.length());
                		String  dicStr = newStr1.substring(0,Math.max(index_Directory, 0));
                		String  hex_fileName = toHexString(fileName);
                		String  hex_dirStr=toHexString(dicStr);
                		String hexStr=hex_dirStr+"/"+hex_fileName;
                		newStr1=hexStr;

                	}

                	
                    // Each entry is resolved under the output directory and kept only if its
                    // canonical path starts with that directory plus a separator. The separator
                    // stops a sibling such as "/out2" from passing for "/out", and entries
                    // escaping through ".." are logged and skipped.
                    File destination = new File(mOutput, newStr1);
                    String outputPath = mOutput.getCanonicalPath();
                    if (!outputPath.endsWith(File.separator)) {
                        outputPath = outputPath + File.separator;
                    }
                    if (!destination.getCanonicalPath().startsWith(outputPath)) {
                        Log.e(TAG, "Skipping entry outside output directory:" + entry.getName());
                        continue;
                    }
                    if (!destination.getParentFile().exists()) {
                        Log.e(TAG, "make="+destination.getParentFile().getAbsolutePath());
                        destination.getParentFile().mkdirs();
                    }
                    // copy() closes both streams itself and returns the bytes read from this
                    // entry, which are added to extractedSize.
                    InputStream entryIn = zip.getInputStream(entry);
                    ProgressReportingOutputStream outStream = 
                        new ProgressReportingOutputStream(destination);
                    extractedSize += copy(entryIn, outStream);
                    outStream.close();
                }
            }


        } catch (ZipException e) {
            e.printStackTrace();
            extractedSize = -1L;
        } catch (IOException e) {
            e.printStackTrace();
            extractedSize = -1L;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return extractedSize;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // Runs off the UI thread; the returned long reaches onPostExecute.
        return unzip();
    }

    @Override
    protected void onPostExecute(Long result) {
        if(mDialog!=null){
            mDialog.dismiss();
        }
        // A failed extraction keeps the zip.
        if (result >= 0) {
            delZipFile(mInput);
            new ToastView(mContext, R.string.resource_load_finish).showCenter();
        } else {
            new ToastView(mContext, "资源解压失败").showCenter();
        }
        //解压缩完成取得广播
        Intent intent = new Intent("android.intent.action.DECOMPRESS_RES_FINISH");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog exists before
        // any progress is published.
        createDialogIfIsNull();
        mDialog.setTitle(R.string.resource_extractor);
        mDialog.setMessage(mInput.getName());
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // unzip()'s first publish passes (0, max) and sets the maximum; each write passes only the
        // running total.
        if (values.length > 1) {
            int max = values[1];
            mDialog.setMax(max);
        } else {
            int progress = values[0];
            mDialog.setProgress(progress);
        }
    }

    /**
     * Inner class so that write() can read isDB and update the outer mProgress; its writes run on
     * the background thread inside copy().
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        	// Non-.db entries, including .png and any other name, are passed through cbt_crypt
        	// with byteCount before being written from byteOffset; .db entries are written
        	// unchanged.
        	if (!isDB) {
        		byte[] tempBuffer = PhotoEncrypt.cbt_crypt(buffer, byteCount);
        		super.write(tempBuffer, byteOffset, byteCount);
        	} else {
        		super.write(buffer, byteOffset, byteCount);
        	}
            mProgress += byteCount;
            ZipExtractorTask.this.publishProgress(mProgress);

        }
    }
    
    /**
     * Lets a caller swap the context used by later UI steps, such as the result toast and the
     * broadcast.
     */
    public void setContext(Context context){
    	mContext = context;
    }
}
