/*
 * Shows a drawing board over medical map images for one resource. onCreate reads the resource,
 * sequence, image and point from the Intent, and initData opens the resource's SQLCipher database,
 * loads five tables into lists, saves them as JSON and builds a PaintView for the maps of the
 * current sequence. Shared fields tie the parts together: sequenc_id and current_position pick the
 * sequence, current_MapNames and current_Addtionals hold its maps and additional images, and
 * currentImgIndex is the shown image, which PaintView reports back through onImageChange. The
 * sequence dialog posts its choice to the handler, which swaps new lists into the PaintView, while
 * check boxes switch edit mode, point labels, additional images and a data screen. initData must
 * succeed before any listener fires, since paintView and the views are only set up there.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_DrawingSequenceAdapter;
import com.ralmetix.medicalimaging.bean.Addtional;
import com.ralmetix.medicalimaging.bean.MapName;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.bean.Sequence;
import com.ralmetix.medicalimaging.bean.StructurePoint;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.scrawl.BitmapUtil;
import com.ralmetix.medicalimaging.shareperf.RecordDBData;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.utils.ScreenUtils;
import com.ralmetix.medicalimaging.utils.Share;
import com.ralmetix.medicalimaging.wdiget.ChooseSequenceDialog;
import com.ralmetix.medicalimaging.wdiget.ColorPickerDialog;
import com.ralmetix.medicalimaging.wdiget.CutView;
import com.ralmetix.medicalimaging.wdiget.MySeekBar;
import com.ralmetix.medicalimaging.wdiget.PaintView;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 无搜索的画板界面
 */
public class A0_DrawingBoardNoSearchActivity extends BaseActivity implements View.OnClickListener,
		PaintView.OnImageChangeListener, MySeekBar.OnPressedChangeListener, ColorPickerDialog.OnColorChangedListener,
		CompoundButton.OnCheckedChangeListener {

	private LinearLayout ll_redo;
	private LinearLayout ll_clear;
	private PaintView paintView;
	private RelativeLayout rl_contain_paintview;

	private LinearLayout ll_drawing_edit_area;
	private LinearLayout ll_undo;
	private LinearLayout ll_color;
	private CutView cutView;
	private String resourceName;
	private TextView tv_showpaintcolor;
	private MySeekBar mSeekBar;

	private TextView tv_drawingboard_nosearch_title;

	private LinearLayout ll_drawingboard_nosearch_title;
	private ColorPickerDialog mColorDialog;
	private ChooseSequenceDialog mChooseSequenceDialog;

	private ImageView iv_drawingboard_nosearch_back;
	private ImageView iv_drawingboard_nosearch_share;

	private CheckBox cb_drawingboard_nosearch_edit;
	private CheckBox cb_drawingboard_nosearch_label_1;
	private CheckBox cb_drawingboard_nosearch_label_2;
	private CheckBox cb_drawingboard_nosearch_label_3;
	private CheckBox cb_drawingboard_nosearch_label_4;

	private List<Sequence> sequences;
	private List<MapName> mapNames;
	private List<Addtional> addtionals;
	private List<PointPosition> pointPositions;
	private List<StructurePoint> points;

	private List<Addtional> current_Addtionals;// 当前序列下的附图

	private List<MapName> current_MapNames;

	private A0_DrawingSequenceAdapter adapter;

	/**
	 * Position of the current sequence inside the sequences list, not its database id; the dialog
	 * adapter uses it to mark the selection.
	 */
	private int current_position = 0;

	/**
	 * Index into current_MapNames of the image on screen; setData shows it 1-based in the title.
	 */
	private int currentImgIndex;

	private String map_img;

	private String atlas_id;// 图谱id

	/**
	 * Database sequence_id from the Intent, -1 when the extra is absent; it selects rows from
	 * mapNames and addtionals.
	 */
	private int sequenc_id;// 序列id

	/**
	 * Raw "indexs" extra, read only in onCreate as the fallback start value for currentImgIndex.
	 */
	private int current_index;// 图片的下标

	/**
	 * -1 when the extra is absent; initData passes it to lightPointPosition unchanged.
	 */
	private int coor_x;// 搜索点时点的x坐标值

	private int coor_y;// 搜索点时点的y坐标值

	@Override
	public void colorChanged(int color) {
		paintView.setPenColor(color);
		System.err.println("颜色：" + color);
		tv_showpaintcolor.setBackgroundColor(color);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}

	/**
	 * 根据序列获取某张图片下的所有附图
	 */
	private void getCurrentAddtionals(int sequence_id) {
		current_Addtionals = new ArrayList<Addtional>();
		for (int i = 0; i < addtionals.size(); i++) {
			if (sequence_id == addtionals.get(i).getSequence_id()) {
				current_Addtionals.add(addtionals.get(i));
			}
		}
	}

	/**
	 * 根据序列获取某张图片下的mapName
	 */
	private List<MapName> getMapBySequenceId(int sequence_id) {
		List<MapName> list = new ArrayList<MapName>();
		for (int i = 0; i < mapNames.size(); i++) {
			MapName mapName = mapNames.get(i);
			if (mapName.getSequence_id() == sequence_id) {
				list.add(mapName);
			}
		}
		return list;
	}

	/**
	 * 获取strokeFile文件名
	 */
	public String getStrokeFileName() {
		// Fields go in year, month, day, hour, minute, second order with %02d; Calendar.MONTH
		// counts from 0 and Calendar.HOUR is the 12-hour field, so at 15:07:09 on 3 March the name
		// reads yyyy020303 followed by 0709.png.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		return String.format("%02d%02d%02d%02d%02d%02d" + ".png", year, month, day, hour, minute, second);
	}

	/**
	 * 获取截图文件路径
	 */
	public String getStrokeFilePath() {
		// The folder is created on demand; the file name is fixed, so each share overwrites the
		// last snapshot.
		String dirName = Environment.getExternalStorageDirectory().getPath() + "/QingYingYiXueSystem/cache/img/";
		File path = new File(dirName);
		if (!path.exists()) {
			path.mkdirs();
		}
		String strokeFilePath = dirName + "shareImg.png";
		return strokeFilePath;

	}

	/**
	 * 初始化数据
	 */
	private void initData(String resourceName) {
		// SQLCipher needs its native libraries loaded before openDatabase.
		SQLiteDatabase.loadLibs(this);
		// Folder and file names are the hex forms from toHexString, so the resource name itself
		// never appears on disk.
		String sqlitePath = SDCardUtils.getSDCardPath() + "QingYingYiXueSystem/data" + "/" + toHexString(resourceName)
				+ "/" + toHexString(resourceName + ".db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(sqlitePath, "DB_PASSWORD_PLACEHOLDER", null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		// 查询序列表
		querySequence(db);
		// 查询地图表
		queryMapName(db);
		// 查询点位置表
		queryPointPosition(db);
		// 查询附图表
		queryAddtional(db);
		// 查询点表
		queryPoint(db);

		// 存储数据
		saveDBData();

		// These three tables must hold rows for the board to work; mapNames and addtionals may be
		// empty.
		if (sequences.size() == 0 || points.size() == 0 || pointPositions.size() == 0) {
			ToastView toastView = new ToastView(this, "文件损坏，请重新下载该资源文件");
			toastView.showCenter();
			db.close();
			// finish only schedules the close, so onCreate still returns normally with paintView
			// null; onDestroy checks for that.
			finish();
		} else {
			adapter = new A0_DrawingSequenceAdapter(this, sequences);

			// Maps of the requested sequence; the loop below picks the one whose map_img matches
			// the Intent, the last match winning, and without a match currentImgIndex keeps the
			// "indexs" extra.
			current_MapNames = getMapBySequenceId(sequenc_id);

			for (int i = 0; i < current_MapNames.size(); i++) {
				if (TextUtils.equals(current_MapNames.get(i).getMap_img(), map_img)) {
					currentImgIndex = i;
				}
			}

			getCurrentAddtionals(sequenc_id);

			// PaintView must exist before initViews, which adds it to the layout and registers its
			// listeners, and before setData and lightPointPosition.
			paintView = new PaintView(this, current_MapNames, resourceName, pointPositions, current_Addtionals, points,
					atlas_id, currentImgIndex);
			System.err.println("数字是：" + currentImgIndex);
			db.close();

			initViews();
			System.err.println("currentImgIndex=" + currentImgIndex);

			// Runs after initViews because it writes into the title TextView found there.
			setData();

			paintView.lightPointPosition(coor_x, coor_y);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		rl_contain_paintview = (RelativeLayout) findViewById(R.id.rl_contain_paintview);

		// The board is added in code, not by the layout, because it is built from the loaded data.
		rl_contain_paintview.addView(paintView);

		ll_drawing_edit_area = (LinearLayout) findViewById(R.id.ll_drawing_edit_area);

		ll_undo = (LinearLayout) findViewById(R.id.ll_undo);
		ll_redo = (LinearLayout) findViewById(R.id.ll_redo);
		ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		ll_color = (LinearLayout) findViewById(R.id.ll_color);
		cutView = (CutView) findViewById(R.id.cv_showcutview);
		mSeekBar = (MySeekBar) findViewById(R.id.sb);
		tv_drawingboard_nosearch_title = (TextView) findViewById(R.id.tv_drawingboard_nosearch_title);
		ll_drawingboard_nosearch_title = (LinearLayout) findViewById(R.id.ll_drawingboard_nosearch_title);
		tv_showpaintcolor = (TextView) findViewById(R.id.tv_showpaintcolor);
		ViewGroup.LayoutParams layoutParams2 = tv_showpaintcolor.getLayoutParams();
		// 50 by 50 pixels, not dp.
		layoutParams2.width = 50;
		layoutParams2.height = 50;
		tv_showpaintcolor.setLayoutParams(layoutParams2);

		tv_drawingboard_nosearch_title.setOnClickListener(this);

		paintView.setSeekBarListener(mSeekBar);
		paintView.setImageChangeListener(this);

		mSeekBar.setOnPressedChangeListener(this);

		iv_drawingboard_nosearch_back = (ImageView) findViewById(R.id.iv_drawingboard_nosearch_back);

		iv_drawingboard_nosearch_share = (ImageView) findViewById(R.id.iv_drawingboard_nosearch_share);

		cb_drawingboard_nosearch_edit = (CheckBox) findViewById(R.id.cb_drawingboard_nosearch_edit);

		ViewGroup.LayoutParams layoutParams1 = cutView.getLayoutParams();

		// The thumbnail strip is a third of the screen width high.
		layoutParams1.height = ScreenUtils.getScreenWidth(this) / 3;
		cutView.setLayoutParams(layoutParams1);

		iv_drawingboard_nosearch_back.setOnClickListener(this);
		iv_drawingboard_nosearch_share.setOnClickListener(this);
		ll_undo.setOnClickListener(this);
		ll_redo.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		ll_color.setOnClickListener(this);
		ll_drawingboard_nosearch_title.setOnClickListener(this);

		cb_drawingboard_nosearch_label_1 = (CheckBox) findViewById(R.id.cb_drawingboard_nosearch_label_1);
		cb_drawingboard_nosearch_label_2 = (CheckBox) findViewById(R.id.cb_drawingboard_nosearch_label_2);
		cb_drawingboard_nosearch_label_3 = (CheckBox) findViewById(R.id.cb_drawingboard_nosearch_label_3);
		cb_drawingboard_nosearch_label_4 = (CheckBox) findViewById(R.id.cb_drawingboard_nosearch_label_4);

		cb_drawingboard_nosearch_label_1.setOnCheckedChangeListener(this);
		cb_drawingboard_nosearch_label_2.setOnCheckedChangeListener(this);
		cb_drawingboard_nosearch_label_3.setOnCheckedChangeListener(this);
		cb_drawingboard_nosearch_label_4.setOnCheckedChangeListener(this);

		cb_drawingboard_nosearch_edit.setOnCheckedChangeListener(this);

		// White marks label 3 as usable when the sequence has additional images, grey when it has
		// none.
		if (current_Addtionals.size() > 0) {
			cb_drawingboard_nosearch_label_3.setTextColor(Color.WHITE);
		} else {
			cb_drawingboard_nosearch_label_3.setTextColor(Color.GRAY);
		}

		// Integer percent of the image position, e.g. index 3 of 12 maps gives 300 / 12 = 25, and
		// the last image of 12 gives 91, not 100.
		mSeekBar.setProgress(100 * (currentImgIndex) / (current_MapNames.size()));

		System.err.println("进度条进度是：" + 100 * (currentImgIndex) / (current_MapNames.size()));
	}

	/**
	 * 查询附图表
	 * 
	 * @param db
	 */
	private void queryAddtional(SQLiteDatabase db) {
		// Reads the whole table, all columns, with no sort, so rows keep whatever order the query
		// returns; the same pattern holds for the other query methods.
		Cursor cursor = db.query("addtional", null, null, null, null, null, null);
		addtionals = new ArrayList<Addtional>();
		while (cursor.moveToNext()) {
			Addtional addtional = new Addtional();
			int addtional_id = cursor.getInt(cursor.getColumnIndex("addtional_id"));
			String addtional_img = cursor.getString(cursor.getColumnIndex("addtional_img"));
			int sequence_id = cursor.getInt(cursor.getColumnIndex("sequence_id"));
			String addtional_ch_name = cursor.getString(cursor.getColumnIndex("addtional_ch_name"));
			String ch_addtional_ref_img = cursor
					.getString(cursor.getColumnIndex("ch_addtional_ref_img"));

			addtional.setAddtional_id(addtional_id);
			addtional.setAddtional_img(addtional_img);
			addtional.setSequence_id(sequence_id);
			addtional.setAddtional_ch_name(addtional_ch_name);
			addtional.setCh_addtional_ref_img(ch_addtional_ref_img);
			addtionals.add(addtional);
		}
		// Each cursor is closed before initData closes the database.
		cursor.close();
	}

	/**
	 * 查询地图表
	 * 
	 * @param db
	 */
	private void queryMapName(SQLiteDatabase db) {
		Cursor cursor = db.query("map", null, null, null, null, null, null);
		mapNames = new ArrayList<MapName>();
		while (cursor.moveToNext()) {
			MapName mapName = new MapName();
			int map_id = cursor.getInt(cursor.getColumnIndex("map_id"));
			String map_img = cursor.getString(cursor.getColumnIndex("map_img"));
			String map_cut_img = cursor.getString(cursor.getColumnIndex("map_cut_img"));
			int sequence_id = cursor.getInt(cursor.getColumnIndex("sequence_id"));
			mapName.setMap_id(map_id);
			mapName.setMap_img(map_img);
			mapName.setMap_cut_img(map_cut_img);
			mapName.setSequence_id(sequence_id);
			mapNames.add(mapName);
		}
		cursor.close();
	}

	/**
	 * 查询点
	 * 
	 * @param db
	 */
	private void queryPoint(SQLiteDatabase db) {
		Cursor cursor = db.query("point", null, null, null, null, null, null);
		points = new ArrayList<StructurePoint>();
		while (cursor.moveToNext()) {
			StructurePoint structurePoint = new StructurePoint();
			int point_id = cursor.getInt(cursor.getColumnIndex("point_id"));
			String ch_name = cursor.getString(cursor.getColumnIndex("ch_name"));
			String en_name = cursor.getString(cursor.getColumnIndex("en_name"));
			String ch_type = cursor.getString(cursor.getColumnIndex("ch_type"));
			String en_type = cursor.getString(cursor.getColumnIndex("en_type"));
			String point_des = cursor.getString(cursor.getColumnIndex("point_des"));
			String point_disease = cursor.getString(cursor.getColumnIndex("point_disease"));
			int type_sort = cursor.getInt(cursor.getColumnIndex("type_sort"));

			structurePoint.setPoint_id(point_id);
			structurePoint.setCh_name(ch_name);
			structurePoint.setEn_name(en_name);
			structurePoint.setCh_type(ch_type);
			structurePoint.setEn_type(en_type);
			structurePoint.setPoint_des(point_des);
			structurePoint.setPoint_disease(point_disease);
			structurePoint.setType_sort(type_sort);

			points.add(structurePoint);
		}
		cursor.close();
	}

	/**
	 * 查询点位置表
	 * 
	 * @param db
	 */
	private void queryPointPosition(SQLiteDatabase db) {
		Cursor cursor = db.query("point_position", null, null, null, null, null, null);
		pointPositions = new ArrayList<PointPosition>();
		while (cursor.moveToNext()) {
			PointPosition pointPosition = new PointPosition();
			int point_position_id = cursor.getInt(cursor.getColumnIndex("point_position_id"));
			String ch_name = cursor.getString(cursor.getColumnIndex("ch_name"));
			String en_name = cursor.getString(cursor.getColumnIndex("en_name"));
			int map_id = cursor.getInt(cursor.getColumnIndex("map_id"));
			String ch_type = cursor.getString(cursor.getColumnIndex("ch_type"));
			String en_type = cursor.getString(cursor.getColumnIndex("en_type"));
			int coord_x = cursor.getInt(cursor.getColumnIndex("coord_x"));
			int coord_y = cursor.getInt(cursor.getColumnIndex("coord_y"));

			pointPosition.setPoint_position_id(point_position_id);
			pointPosition.setCh_name(ch_name);
			pointPosition.setEn_name(en_name);
			pointPosition.setMap_id(map_id);
			pointPosition.setCh_type(ch_type);
			pointPosition.setEn_type(en_type);
			pointPosition.setCoord_x(coord_x);
			pointPosition.setCoord_y(coord_y);

			pointPositions.add(pointPosition);
		}
		cursor.close();
	}

	/**
	 * 查询序列
	 * 
	 * @param db
	 */
	private void querySequence(SQLiteDatabase db) {
		Cursor cursor = db.query("sequence", null, null, null, null, null, null);
		sequences = new ArrayList<Sequence>();
		while (cursor.moveToNext()) {
			int sequence_id = cursor.getInt(cursor.getColumnIndex("sequence_id"));
			String cut_name = cursor.getString(cursor.getColumnIndex("cut_name"));
			String short_name = cursor.getString(cursor.getColumnIndex("short_name"));
			String full_name = cursor.getString(cursor.getColumnIndex("full_name"));
			String model_img = cursor.getString(cursor.getColumnIndex("model_img"));
			int is_basic = cursor.getInt(cursor.getColumnIndex("is_basic"));
			Sequence sequence = new Sequence();
			sequence.setSequence_id(sequence_id);
			sequence.setCut_name(cut_name);
			sequence.setShort_name(short_name);
			sequence.setFull_name(full_name);
			sequence.setModel_img(model_img);
			sequence.setIs_basic(is_basic);
			sequences.add(sequence);
		}
		cursor.close();
	}

	/**
	 * 重新设置缩略图
	 * 
	 * @param index
	 *            图片索引
	 * @param positionedIndex
	 *            获取缩略图的索引
	 */
	private void reSetThumbImageView(int index, int positionedIndex) {
		// Title first, then the thumbnail strip; invalidate forces the strip to redraw with the
		// new picture.
		setData();
		cutView.setPicture(index, current_MapNames, resourceName, positionedIndex);

		cutView.invalidate();

	}

	/**
	 * 保存数据
	 */
	private void saveDBData() {
		// The five lists are turned into JSON and handed to RecordDBData in one call; any failure
		// only prints a stack trace, and the board still opens.
		try {
			String jsonSequence = AbstractFastJsonParse.createSequence(sequences);
			String jsonMapName = AbstractFastJsonParse.createMapName(mapNames);
			String jsonPointPosition = AbstractFastJsonParse.createPointPosition(pointPositions);
			String jsonAddtional = AbstractFastJsonParse.createAddtional(addtionals);
			String jsonPoint = AbstractFastJsonParse.createStructurePoint(points);
			new RecordDBData(this).save(jsonSequence, jsonMapName, jsonPointPosition, jsonAddtional, jsonPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给标题栏赋值
	 */
	private void setData() {
		// Scans every sequence with no break, so with duplicate ids the last one wins; e.g. short
		// name "T1" at image index 0 gives the title "T1 1".
		for (int i = 0; i < sequences.size(); i++) {
			if (sequences.get(i).getSequence_id() == sequenc_id) {
				current_position = i;
				tv_drawingboard_nosearch_title
						.setText(sequences.get(i).getShort_name() + " " + (currentImgIndex + 1));
			}
		}
	}

	/**
	 * Each char is written as its code point in hex with no zero padding, e.g. "ab" gives "6162";
	 * an empty string gives an empty result.
	 */
	public static String toHexString(String str) {
		String hexString = "";
		for (int i = 0; i < str.length(); i++) {
			int ch = (int) str.charAt(i);
			String strHex = Integer.toHexString(ch);
			hexString = hexString + strHex;
		}
		return hexString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from A0_PointLabelActivity, started by label 2 with the same request code; -1
		// means no coordinate came back, and then nothing is lit.
		if (requestCode == Constants.REQUESTCODE && resultCode == Constants.RESULTCODE) {
			int coord_x = data.getIntExtra("coord_x", -1);
			int coord_y = data.getIntExtra("coord_y", -1);

			if (coord_x != -1 && coord_y != -1) {
				paintView.lightPointPosition(coord_x, coord_y);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_drawingboard_nosearch_edit:
			// Edit mode stops image dragging, shows the drawing tools, hides the seek bar and
			// locks the title, so the sequence cannot change while drawing.
			if (isChecked) {
				paintView.setDragImage(false);
				ll_drawing_edit_area.setVisibility(View.VISIBLE);
				mSeekBar.setVisibility(View.GONE);
				tv_drawingboard_nosearch_title.setClickable(false);
			} else {
				paintView.setDragImage(true);
				ll_drawing_edit_area.setVisibility(View.GONE);
				mSeekBar.setVisibility(View.VISIBLE);
				tv_drawingboard_nosearch_title.setClickable(true);

				// Leaving edit mode throws away every stroke.
				paintView.clearAllStrokes();
			}
			break;
		case R.id.cb_drawingboard_nosearch_label_1:

			if (isChecked) {
				// Checked means points are hidden, and the label then offers the opposite action.
				cb_drawingboard_nosearch_label_1.setText("显示");
				paintView.hidePointPosition();
			} else {
				cb_drawingboard_nosearch_label_1.setText("隐藏");
				paintView.showPointPosition();
			}
			break;
		case R.id.cb_drawingboard_nosearch_label_2:
			// Only the points of the image now shown are sent to the label list as JSON; a chosen
			// point comes back through onActivityResult.
			List<PointPosition> pointpositions = paintView.getCurrentPointPosition();
			try {
				String json = AbstractFastJsonParse.createPointPosition(pointpositions);
				Intent intent = new Intent(this, A0_PointLabelActivity.class);
				intent.putExtra("pointpositions", json);
				startActivityForResult(intent, Constants.REQUESTCODE);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.cb_drawingboard_nosearch_label_3:
			// With no additional images for this sequence, checking label 3 changes only the box's
			// own check state.
			if (isChecked) {
				if (current_Addtionals.size() > 0) {
					cb_drawingboard_nosearch_label_1.setTextColor(Color.GRAY);
					cb_drawingboard_nosearch_label_2.setTextColor(Color.GRAY);

					// With the listeners removed, toggling labels 1 and 2 does nothing while
					// additional images show; the else branch puts them back.
					cb_drawingboard_nosearch_label_1.setOnCheckedChangeListener(null);
					cb_drawingboard_nosearch_label_2.setOnCheckedChangeListener(null);
					paintView.setAddtionalShow(true);

				}
			} else {
					// Unchecking restores labels 1 and 2 whether or not the sequence has
					// additional images.
					cb_drawingboard_nosearch_label_1.setTextColor(Color.WHITE);
					cb_drawingboard_nosearch_label_2.setTextColor(Color.WHITE);

					cb_drawingboard_nosearch_label_1.setOnCheckedChangeListener(this);
					cb_drawingboard_nosearch_label_2.setOnCheckedChangeListener(this);
					paintView.setAddtionalShow(false);

			}

			break;
		case R.id.cb_drawingboard_nosearch_label_4:
			// A wait dialog is shown before the data screen starts.
			showProgress(R.string.hold_on, true);
			// 传递参数到数据展示界面
			Intent intent = new Intent(this, A0_DataActivity.class);
			intent.putExtra("resourceName", resourceName);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first, then the ids below are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_drawingboard_search:
			FlurryTypes.onEvent("search_point");
			Intent intent = new Intent(this, A0_SearchPointMainActivity.class);
			try {
				// If the points cannot be serialized, the search screen still starts, without the
				// extras.
				String json = AbstractFastJsonParse.createStructurePoint(points);
				intent.putExtra("points", json);
				intent.putExtra("resourceName", resourceName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;

		case R.id.ll_undo:
			paintView.undo();
			break;
		case R.id.ll_redo:
			paintView.redo();
			break;
		case R.id.ll_clear:
			paintView.clearAllStrokes();
			break;
		case R.id.ll_color:
			mColorDialog = new ColorPickerDialog(A0_DrawingBoardNoSearchActivity.this,
					A0_DrawingBoardNoSearchActivity.this, R.style.draw_dialog);

			WindowManager.LayoutParams lp = mColorDialog.getWindow().getAttributes();
			// Keeps the colour dialog window fully opaque.
			lp.alpha = 1.0f;
			mColorDialog.getWindow().setAttributes(lp);

			mColorDialog.show();
			break;

		case R.id.ll_drawingboard_nosearch_title:
			// Title text and title bar open the same dialog; the handler is how the dialog returns
			// the picked position, and current_sequence marks the sequence now shown.
			mChooseSequenceDialog = new ChooseSequenceDialog(A0_DrawingBoardNoSearchActivity.this, adapter, handler);
			adapter.current_sequence = current_position;
			adapter.notifyDataSetChanged();
			mChooseSequenceDialog.show();
			break;
		case R.id.tv_drawingboard_nosearch_title:
			mChooseSequenceDialog = new ChooseSequenceDialog(A0_DrawingBoardNoSearchActivity.this, adapter, handler);
			adapter.current_sequence = current_position;
			adapter.notifyDataSetChanged();
			mChooseSequenceDialog.show();
			break;
		case R.id.iv_drawingboard_nosearch_back:
			finish();
			overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
			break;
		case R.id.iv_drawingboard_nosearch_share:
			FlurryTypes.onEvent("share_normal_image");
			String shareFilePath = getStrokeFilePath();
			System.err.println("保存的路径是：" + shareFilePath);

			// The snapshot is written only when one exists; the share sheet opens either way, so
			// the file may still hold an earlier image.
			Bitmap bitmap = paintView.getCanvasSnapshot();
			if (bitmap != null) {
				BitmapUtil.saveBitmapToSDCard(bitmap, shareFilePath);
			}
			Share share = new Share(this);
			share.showShare(null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_drawingboard_nosearch_activity);

		// Closes a progress dialog from BaseActivity that is still showing.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		Intent intent = getIntent();
		resourceName = intent.getStringExtra("resourceName");
		atlas_id = intent.getStringExtra("atlas_id");
		sequenc_id = intent.getIntExtra("sequenceid", -1);
		map_img = intent.getStringExtra("map_imgs");
		current_index = intent.getIntExtra("indexs", -1);
		// Fallback start image, used when map_img matches no map in initData.
		currentImgIndex = current_index;
		coor_x = intent.getIntExtra("coor_x", -1);
		coor_y = intent.getIntExtra("coor_y", -1);
		System.err.println("coor_x:" + coor_x + ",coor_y" + coor_y);

		initData(resourceName);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.err.println("界面退出时是否回收了bitmap？");
		// paintView is non-null only after initData succeeded, and initViews ran right after, so
		// cutView is set here too; each bitmap is recycled once, skipping null and
		// already-recycled ones.
		if (paintView != null) {
			if (paintView.mainBmp != null) {
				if (!paintView.mainBmp.isRecycled()) {
					paintView.mainBmp.recycle();
				}
			}
			if (paintView.normalUnClickedBmp != null) {
				if (!paintView.normalUnClickedBmp.isRecycled()) {
					paintView.normalUnClickedBmp.recycle();
				}
			}
			if (paintView.normalClickedBmp != null) {
				if (!paintView.normalClickedBmp.isRecycled()) {
					paintView.normalClickedBmp.recycle();
				}
			}
			if (cutView.mBitmap != null) {
				if (!cutView.mBitmap.isRecycled()) {
					cutView.mBitmap.recycle();
				}
			}
		}

	}

	@Override
	public void onImageChange(int imgIndex, int thumbIndex) {
		// Set before reSetThumbImageView, because setData inside it reads currentImgIndex for the
		// title.
		currentImgIndex = imgIndex;
		reSetThumbImageView(imgIndex, thumbIndex);
	}

	@Override
	public void onPressedChanged(boolean isPressed) {
		// The thumbnail strip is visible only while the seek bar is held.
		if (isPressed) {
			cutView.setVisibility(View.VISIBLE);
		} else {
			cutView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created with the activity, so it runs on the main thread's looper; the sequence dialog sends
	 * what = 1 with arg1 as a position in sequences.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int position = msg.arg1;
				// Picking the sequence already shown does nothing.
				if (sequences.get(position).getSequence_id() != sequenc_id) {
					FlurryTypes.onEvent("change_sequence", "sequence_name", sequences.get(position).getFull_name());

					current_position = position;
					sequenc_id = sequences.get(position).getSequence_id();

					System.err.println("切换后的序列号是：" + sequences.get(position).getSequence_id());

					current_MapNames = null;

					current_MapNames = getMapBySequenceId(sequences.get(position).getSequence_id());

					System.err.println("列表ID：" + sequences.get(position).getSequence_id());

					getCurrentAddtionals(sequences.get(position).getSequence_id());

					System.err.println("mapNames.size()=" + current_MapNames.size() + ",currentImgIndex="
							+ currentImgIndex);
					// The image position carries over to the new sequence but is clamped to its
					// last map, e.g. index 15 into a sequence of 12 maps becomes 11, with the seek
					// bar at its end.
					if (current_MapNames.size() <= currentImgIndex) {
						currentImgIndex = current_MapNames.size() - 1;
						mSeekBar.setProgress(100);
					}

					// The board gets the new lists before setData rewrites the title with the new
					// short name and index.
					paintView.changeSequence(current_MapNames, current_Addtionals, currentImgIndex);
					setData();

				}

				break;
			default:
				break;
			}
		}
	};
}
