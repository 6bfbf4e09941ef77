/*
 * Defines a six-table reference schema (standard, point, point_position, sequence, map, addtional)
 * on a SQLCipher helper. onCreate executes each CREATE statement once, when the helper first
 * creates the file. onUpgrade is empty, so edits to these constants reach only newly created
 * databases. Tables share id column names such as map_id and sequence_id, but no keys or foreign
 * keys are declared, so nothing enforces links between rows.
 */
package com.ralmetix.medicalimaging.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

	// 创建标准表
    public static final String CREATE_TABLE_STANDARD = "create table standard(standard_id integer(11), " +
    		"tissue_name varchar(50),standard text,points varchar(50))";
	// 创建地标表
    public static final String CREATE_TABLE_POINT = "create table point(point_id integer(11), ch_name varchar(50)," +
            "en_name varchar(50),ch_type varchar(50),en_type varchar(50),point_des text,point_disease text," +
            "type_sort integer(11))";
	// 创建标准_地标表
    public static final String CREATE_TABLE_POINTPOSITION = "create table point_position(point_position_id integer(11), " +
    		"ch_name varchar(50),en_name varchar(50),map_id integer(11),ch_type varchar(50),en_type varchar(50)," +
            "coord_x integer(11),coord_y integer(11))";
	// 创建图片全称_简称缩写表
	public static final String CREATE_TABLE_SEQUENCE = "create table sequence(sequence_id integer(10), cut_name varchar(30)," +
			"short_name varchar(50),full_name varchar(50),model_img varchar(50),is_basic integer(1))";
	// 创建切图表
	public static final String CREATE_TABLE_MAP = "create table map(map_id integer(11), map_img varchar(100)," +
			"map_cut_img varchar(100),sequence_id integer(11))";
	// 目录图片表
	public static final String CREATE_TABLE_ADDTIONAL = "create table addtional(addtional_id integer(11), " +
			"addtional_img varchar(100),sequence_id integer(11),addtional_ch_name varchar(50),ch_addtional_ref_img varchar(100))";
    /**
     * Unlike DataBaseHelper, this class does not call SQLiteDatabase.loadLibs, so the native
     * libraries must already be loaded before it opens a database.
     */
    public MyDatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLite ignores the declared sizes in integer(11) or varchar(50); longer values are stored
     * unchanged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Order is free because no statement references another table.
    	db.execSQL(CREATE_TABLE_ADDTIONAL);
        db.execSQL(CREATE_TABLE_POINTPOSITION);
        db.execSQL(CREATE_TABLE_POINT);
    	db.execSQL(CREATE_TABLE_MAP);
    	db.execSQL(CREATE_TABLE_SEQUENCE);
    	db.execSQL(CREATE_TABLE_STANDARD);
    }

    /**
     * Empty, so changing the version leaves existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
