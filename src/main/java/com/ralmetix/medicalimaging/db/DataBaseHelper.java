/*
 * Opens a SQLCipher-encrypted database kept on external storage, seeding it from a bundled asset
 * the first time. open(password) stores the password, copies the asset to DATABASE_PATH plus
 * DATABASE_NAME when no file exists there, then opens that file with the password and a hook that
 * runs cipher_migrate after keying. changePassword and closeDataBase act on the database held from
 * the last open, so open must come first; after changePassword closes it, open must be called
 * again with the new password. onCreate and onUpgrade are empty, so the tables come from the
 * asset.
 */
package com.ralmetix.medicalimaging.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper{
	
	/**
	 * Static, and rewritten by every constructor, so all instances share whatever the latest one
	 * computed.
	 */
	public static String DATABASE_PATH; // 在SD卡存放数据库文件的目录
    private static final String DATABASE_NAME = "1x.db";
    public static final int DATABASE_VERSION = 1;
    private static final String SUB_DATABASE_FOLDER = "/DatabaseCipher/"; // 在SD卡存放数据库文件
    /**
     * Set only by open; null before the first open call.
     */
    private SQLiteDatabase myDataBase;
    private final Context context;
    /**
     * Replaced on every open and passed as the key when the file is opened.
     */
    private String password = "";
    private String FULL_DB_Path;
    
    public DataBaseHelper(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The path depends on the device's external storage root, so the file lives outside
        // app-private storage.
        DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath().toString()
        		+ SUB_DATABASE_FOLDER;
        this.context = context; // set context
        // SQLCipher's native libraries must be loaded before any database call made through this
        // helper.
        SQLiteDatabase.loadLibs(context.getApplicationContext());
        FULL_DB_Path = DATABASE_PATH+DATABASE_NAME ;
        
    }

    private boolean checkDataBase() 
    {
        try 
        {
            // Only checks that the file exists. The copy is written to a temporary file and then
            // renamed, so a half-written file never appears under this path.
            return new File(FULL_DB_Path).exists();
        }
        catch (SQLiteException e) 
        {
            return false;
        }
    }

    private void copyDataBase() 
    {
		  try {
			  // The mkdirs result is not checked; if the folder cannot be made, the following
			  // write fails with an IOException.
			  new File(DATABASE_PATH).mkdirs(); // 创建文件夹
			  extractAssetToDatabaseDirectory(DATABASE_NAME);//  复制数据库文件
          } catch (IOException e) {
             e.printStackTrace();
             // Rethrown unchecked so open aborts here; otherwise openOrCreateDatabase would create
             // an empty database in place of the asset.
             throw new SQLException("Copy of asset database failed: " + e.getMessage());
          }
    }
    
    public void extractAssetToDatabaseDirectory(String assetName) throws IOException
    {
    	// assetName chooses only the source; the target is always FULL_DB_Path.
    	InputStream is = context.getAssets().open(assetName);
        File tmpFile = new File(FULL_DB_Path + ".tmp");
        try {
            OutputStream os = new FileOutputStream(tmpFile);
            try {
                byte[] buffer = new byte[4096];
                int length;
                // read returns -1 at the end of the stream, which stops the loop; any non-positive
                // count ends the copy.
                while ((length = is.read(buffer)) > 0) 
                    os.write(buffer, 0, length);
                os.flush();
            } finally {
                os.close();
            }
        } catch (IOException e) {
            // The partial temp file is removed so the next attempt starts clean; the outer finally
            // closes the asset stream on both paths.
            tmpFile.delete();
            throw e;
        } finally {
            is.close();
        }
        // renameTo reports failure by returning false rather than throwing, so it is checked
        // explicitly.
        if (!tmpFile.renameTo(new File(FULL_DB_Path))) {
            tmpFile.delete();
            throw new IOException("Cannot rename " + tmpFile + " to " + FULL_DB_Path);
        }
    }

    private SQLiteDatabase getExistDataBaseFile()
    {
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() 
        {
            public void preKey(SQLiteDatabase database) 
            {

            }
            public void postKey(SQLiteDatabase database) 
            {
                // Runs after the key is applied, converting a file in an older SQLCipher format to
                // the current one.
                database.rawExecSQL("PRAGMA cipher_migrate;");
            }
        };
        // If the file is missing at this point, an empty encrypted database is created instead of
        // failing.
        return SQLiteDatabase.openOrCreateDatabase(FULL_DB_Path, password, null, hook);
    }

    public boolean changePassword(String newPassword)
    {
        try
        {
            // Requires an earlier open; without one, myDataBase is null and false is returned.
            if (myDataBase != null && myDataBase.isOpen())
            {
            	myDataBase.rawExecSQL("BEGIN IMMEDIATE TRANSACTION;");
            	// 单引号转义,防止拼接进 SQL 语句
            	myDataBase.rawExecSQL("PRAGMA rekey = '" + String.valueOf(newPassword).replace("'", "''") + "';");
            	close();
            	// Both the helper and the held database are closed, so further use needs open with
            	// newPassword.
            	myDataBase.close();
                return true;
            }
            else
            {

                Log.e("boolean changePassword()", "Change Password Error : DataBase is null or not opened  !!");
                return false;
            }
        }
        catch (Exception exception)
        {
            // Any failure, such as a rekey error, is logged and reported as false.
            Log.e("boolean changePassword()", "Change Password Error :ExecSQL Error !!");
        }
        return false;
    }

    public void onCreate(SQLiteDatabase database)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    
    public SQLiteDatabase open(String password)
    {
        this.password = password;
        // The asset is copied only when no file exists, so an existing database is never
        // overwritten.
        if(!checkDataBase())
        {
        	copyDataBase();
        }
        myDataBase = getExistDataBaseFile();
        return myDataBase;
    }
    
    public void closeDataBase() throws SQLException 
    {   
    	// Locks on this instance so two threads cannot close concurrently.
    	synchronized (this) {
    		if(myDataBase != null) myDataBase.close();
    		super.close();
		}
        
    }
    
    public void db_delete(){
    	// After deletion, the next open finds no file and copies the asset again.
    	File file = new File(FULL_DB_Path) ;
    	if(file.exists()){
    		file.delete() ;
    		System.out.println("delete database file.");
    	}
    }

}
