/*
 * Lays out the local case store on platform SQLite. message keys each case with an autoincrement
 * case_id, while image and sound each hold one varchar per row tagged with a case_id. No foreign
 * keys are declared, so nothing ties image or sound rows to an existing message row. onCreate runs
 * the three statements once, when the helper first creates the file.
 */
package com.ralmetix.medicalimaging.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CaseDatabaseHelper extends SQLiteOpenHelper{
	// 病例表
	// 例如标题名,患者名
	public static final String CREATE_TABLE_CASEMESSAGE = "create table message(case_id integer primary key autoincrement,case_name varchar," +
			"case_thumb varchar,case_describe varchar,case_ADNumber varchar,case_pa_name varchar,case_pa_sex varchar,case_pa_age integer,"
			+ "case_pa_tel varchar,case_date varchar,case_remind_date varchar)";
	// 图片表 
	public static final String CREATE_TABLE_CASEIMAGE = "create table image(case_id integer,case_image varchar)";
	// 声音表
	public static final String CREATE_TABLE_CASESOUND = "create table sound(case_id integer,case_sound varchar)";
	
	/**
	 * name picks the database file; version is compared with the stored one to decide whether
	 * onUpgrade runs.
	 */
	public CaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table order is free: no statement refers to another table.
		db.execSQL(CREATE_TABLE_CASEMESSAGE);
		db.execSQL(CREATE_TABLE_CASEIMAGE);
		db.execSQL(CREATE_TABLE_CASESOUND);
	}

	/**
	 * Empty, so raising the version changes nothing; edits to the CREATE strings reach only
	 * databases created from scratch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
