/*
 * Loads an encrypted SQLCipher resource database on a pool thread, then shows its images in a
 * drawing board where the user browses image sequences, draws strokes, toggles point labels and
 * shares or searches. onCreate starts initData, whose runnable reads five tables into lists,
 * stores them as JSON through RecordDBData, and then posts LOADDATA to mHandler. On the UI thread,
 * loadData validates the lists, builds the PaintView and the views, and picks the first sequence.
 * After that, user input flows through the click, checkbox, seek bar and colour callbacks into
 * PaintView. The sequence dialog reports a choice back through the second handler, which
 * recomputes the current maps and additional images.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.lib.threadpool.CommonThreadPoolFactory;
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

public class A0_DrawingBoardActivity extends BaseActivity implements View.OnClickListener, PaintView.OnImageChangeListener, MySeekBar.OnPressedChangeListener, ColorPickerDialog.OnColorChangedListener, CompoundButton.OnCheckedChangeListener {
	private static final int LOADDATA = 2;
	private static final int LOADING_MSG = 4;
	/**
	 * Rows of the sequence table in query order; current_sequence is a position in this list, not
	 * a sequence_id.
	 */
	private List<Sequence> sequences;
	private List<MapName> mapNames;
	private List<PointPosition> pointPositions; 
	private List<Addtional> addtionals;
	private List<StructurePoint> points;
	/**
	 * Maps whose sequence_id matches the current sequence, in table order; currentImageIndex
	 * indexes this list.
	 */
	private List<MapName> current_MapNames;
	private A0_DrawingSequenceAdapter adapter;
	private ChooseSequenceDialog mChooseSequenceDialog;
	private MySeekBar mSeekBar;
	private CutView cutView;
	private TextView tv_drawingboard_title;
	private PaintView paintView;
	private TextView tv_showpaintcolor;
	private CheckBox cb_drawingboard_edit;
	private CheckBox cb_drawingboard_label_1;
	private CheckBox cb_drawingboard_label_2;
	private CheckBox cb_drawingboard_label_3;
	private CheckBox cb_drawingboard_label_4;
	private ImageView iv_drawingboard_back;
	private ImageView iv_drawingboard_share;
	private ImageView iv_drawingboard_search;
	private LinearLayout ll_drawing_edit_area;
	private LinearLayout ll_drawingboard_title;
	private LinearLayout ll_undo;
	private LinearLayout ll_redo;
	private LinearLayout ll_clear;
	private LinearLayout ll_color;
	/**
	 * Position in sequences of the sequence on screen; starts at 0, which matches the sequence
	 * loadData shows first.
	 */
	private int current_sequence;
	private List<Addtional> current_Addtionals;
	private RelativeLayout rl_contain_paintview;
	private ColorPickerDialog mColorDialog;
	private String resourceName;
	private String atlas_id;
	/**
	 * Index of the image shown within current_MapNames; PaintView reports changes through
	 * onImageChange.
	 */
	private int currentImageIndex;
	/**
	 * Created as a field while the activity is built on the main thread, so its messages run on
	 * the UI thread; the worker uses it for all dialog and view work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Posted from the runnable's finally block, so it arrives after loading whether or not
			// the queries succeeded; loadData then decides between showing the board and closing.
			case LOADDATA:
				mProgressDialog.setMessage("请稍侯.......");
			    loadData(resourceName);
			    dismissPd();
			    break;
			// Progress text sent by sendLoadingMsg from the worker thread; each loading step adds
			// one more dot so the user sees progress.
			case LOADING_MSG:
				String loadingMsg = (String) msg.obj;
				mProgressDialog.setMessage(loadingMsg);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0_drawingboard_activity);
		// Dismisses any progress dialog still on screen before initData shows a fresh one for the
		// database load.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		Intent intent = getIntent();
		resourceName = intent.getStringExtra("resourceName");
		atlas_id = intent.getStringExtra("atlas_id");
		initData(resourceName);
	}

	private void initData(final String resourceName) {
		showProgress(R.string.hold_on, true);
		// The database read runs off the UI thread; everything that touches views waits for the
		// LOADDATA message.
		CommonThreadPoolFactory.getDefaultExecutor().execute(runnable );
	}
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Declared outside the try so both the normal path and the catch block can close it.
			SQLiteDatabase database = null;
			try {
				sendLoadingMsg("请稍侯");
				// Native SQLCipher libraries must be loaded before openDatabase is called.
				SQLiteDatabase.loadLibs(A0_DrawingBoardActivity.this);
				// Both the folder and the file name are toHexString encodings; for resourceName
				// "ab" the folder is "6162" and the file "61622e6462", the hex of "ab.db".
				String path = SDCardUtils.getSDCardPath()+"QingYingYiXueSystem/data"+"/"+toHexString(resourceName)+"/"+ toHexString(resourceName+".db");
				database = SQLiteDatabase.openDatabase(path, "DB_PASSWORD_PLACEHOLDER", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				//读取5张表中的数据
				querySequence(database);
				queryMapName(database);
				queryPointPosition(database);
				queryAddtional(database);
				queryPoint(database);
				saveDBData();
				if (database != null) {
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (database != null) {
					database.close();
				}
				// Returning here still runs the finally block, so LOADDATA is posted on failure
				// too.
				return;
			}finally{
				mHandler.sendEmptyMessage(LOADDATA);
			}
		}
	};
	/**
	 * Serializes the five freshly read lists to JSON and hands them to RecordDBData; a
	 * serialization or save failure is only logged and does not stop the board from loading.
	 */
	private void saveDBData() {
		sendLoadingMsg("请稍侯......");
		try {
			String querySequence = AbstractFastJsonParse.createSequence(sequences);
			String queryMapName = AbstractFastJsonParse.createMapName(mapNames);
			String queryPointPosition = AbstractFastJsonParse.createPointPosition(pointPositions);
			String queryAddtional = AbstractFastJsonParse.createAddtional(addtionals);
			String queryPoint = AbstractFastJsonParse.createStructurePoint(points);
			RecordDBData record = new RecordDBData(this);
			record.save(querySequence, queryMapName, queryPointPosition, queryAddtional, queryPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***
	 * 将所有的资源序列读取到列表中；
	 * @param database 
	 */
	private void querySequence(SQLiteDatabase database) {
		sendLoadingMsg("请稍侯.");
		// Reads the whole table with no filter or order clause; getColumnIndexOrThrow makes a
		// missing column throw, which aborts the load through the runnable's catch.
		Cursor cursor = database.query("sequence", null, null, null, null, null, null);
		sequences = new ArrayList<Sequence>();
		try {
		while(cursor.moveToNext()){
			int sequence_id = cursor.getInt(cursor.getColumnIndexOrThrow("sequence_id"));
			String cut_name = cursor.getString(cursor.getColumnIndexOrThrow("cut_name"));
			String short_name = cursor.getString(cursor.getColumnIndexOrThrow("short_name"));
			String full_name = cursor.getString(cursor.getColumnIndexOrThrow("full_name"));
			String model_img = cursor.getString(cursor.getColumnIndexOrThrow("model_img"));
			int is_basic = cursor.getInt(cursor.getColumnIndexOrThrow("is_basic"));
			Sequence sequence = new Sequence();
			sequence.setSequence_id(sequence_id);
			sequence.setCut_name(cut_name);
			sequence.setShort_name(short_name);
			sequence.setFull_name(full_name);
			sequence.setModel_img(model_img);
			sequence.setIs_basic(is_basic);
			sequences.add(sequence);
		}
		} finally {
		// Closing in finally releases the cursor even when a column lookup throws partway through.
		if (cursor != null) {
			cursor.close();
		}
		}
	}
	
	/**
	 * Loads every row of the map table; the list is later filtered per sequence by
	 * getMapBySequenceId.
	 */
	private void queryMapName(SQLiteDatabase database) {
		sendLoadingMsg("请稍侯..");
		Cursor cursor = database.query("map", null, null, null, null, null, null);
		mapNames = new ArrayList<MapName>();
		try {
		while(cursor.moveToNext()){
			MapName mapName = new MapName();
			int map_id = cursor.getInt(cursor.getColumnIndexOrThrow("map_id"));
			String map_img = cursor.getString(cursor.getColumnIndexOrThrow("map_img"));
			String map_cut_img = cursor.getString(cursor.getColumnIndexOrThrow("map_cut_img"));
			int sequence_id = cursor.getInt(cursor.getColumnIndexOrThrow("sequence_id"));
			mapName.setMap_id(map_id);
			mapName.setMap_img(map_img);
			mapName.setMap_cut_img(map_cut_img);
			mapName.setSequence_id(sequence_id);
			
			mapNames.add(mapName);
		}
		} finally {
		if (cursor != null) {
			cursor.close();
		}
		}
	}
	/**
	 * Loads every labelled point position with its coordinates; the whole list goes to PaintView,
	 * which draws the ones on the image shown.
	 */
	private void queryPointPosition(SQLiteDatabase database) {
		sendLoadingMsg("请稍侯...");
		Cursor cursor = database.query("point_position", null, null, null, null, null, null);
		pointPositions = new ArrayList<PointPosition>();
		try {
		while(cursor.moveToNext()){
			PointPosition pointPosition = new PointPosition();
			int point_position_id = cursor.getInt(cursor.getColumnIndexOrThrow("point_position_id"));
			String ch_name = cursor.getString(cursor.getColumnIndexOrThrow("ch_name"));
			String en_name = cursor.getString(cursor.getColumnIndexOrThrow("en_name"));
			int map_id = cursor.getInt(cursor.getColumnIndexOrThrow("map_id"));
			String ch_type = cursor.getString(cursor.getColumnIndexOrThrow("ch_type"));
			String en_type = cursor.getString(cursor.getColumnIndexOrThrow("en_type"));
			int coord_x = cursor.getInt(cursor.getColumnIndexOrThrow("coord_x"));
			int coord_y = cursor.getInt(cursor.getColumnIndexOrThrow("coord_y"));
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
		} finally {
		cursor.close();
		}
	}
	
	/**
	 * Loads every additional image row; getCurrentAddtionals keeps only those for the shown
	 * sequence.
	 */
	private void queryAddtional(SQLiteDatabase database) {
		sendLoadingMsg("请稍侯....");
		Cursor cursor = database.query("addtional", null, null, null, null, null, null);
		addtionals = new ArrayList<Addtional>();
		try {
		while(cursor.moveToNext()){
			Addtional addtional = new Addtional();
			int addtional_id = cursor.getInt(cursor.getColumnIndexOrThrow("addtional_id"));
			String addtional_img = cursor.getString(cursor.getColumnIndexOrThrow("addtional_img"));
			int sequence_id = cursor.getInt(cursor.getColumnIndexOrThrow("sequence_id"));
			String chName = cursor.getString(cursor.getColumnIndexOrThrow("addtional_ch_name"));
			String imgPath = cursor.getString(cursor.getColumnIndexOrThrow("ch_addtional_ref_img"));
			addtional.setAddtional_id(addtional_id);
			addtional.setAddtional_img(addtional_img);
			addtional.setSequence_id(sequence_id);
			addtional.setAddtional_ch_name(chName);
			addtional.setCh_addtional_ref_img(imgPath);
			addtionals.add(addtional);
		}
		} finally {
		if (cursor != null) {
			cursor.close();
		}
		}
	}
	
	/**
	 * Loads every structure point; these are passed to PaintView and, as JSON, to the search
	 * screen.
	 */
	private void queryPoint(SQLiteDatabase database) {
		sendLoadingMsg("请稍侯.....");
		Cursor cursor = database.query("point", null, null, null, null, null, null);
		points = new ArrayList<StructurePoint>();
		try {
		while(cursor.moveToNext()){
			StructurePoint point = new StructurePoint();
			int point_id = cursor.getInt(cursor.getColumnIndexOrThrow("point_id"));
			String ch_name = cursor.getString(cursor.getColumnIndexOrThrow("ch_name"));
			String en_name = cursor.getString(cursor.getColumnIndexOrThrow("en_name"));
			String ch_type = cursor.getString(cursor.getColumnIndexOrThrow("ch_type"));
			String en_type = cursor.getString(cursor.getColumnIndexOrThrow("en_type"));
			// These three columns use getColumnIndex instead of the throwing variant.
			String point_des = cursor.getString(cursor.getColumnIndex("point_des"));
			String point_disease = cursor.getString(cursor.getColumnIndex("point_disease")); 
			int type_sort = cursor.getInt(cursor.getColumnIndex("type_sort")); 
			point.setPoint_id(point_id);
			point.setCh_name(ch_name);
			point.setEn_name(en_name);
			point.setCh_type(ch_type);
			point.setEn_type(en_type);
			point.setPoint_des(point_des);
			point.setPoint_disease(point_disease);
			point.setType_sort(type_sort);
			points.add(point);
		}
		} finally {
		if (cursor != null) {
			cursor.close();
		}
		}
	}

	/**
	 * Runs on the UI thread after the worker finishes. Requires non-empty sequences, points and
	 * pointPositions; otherwise it tells the user the file is damaged and closes the activity.
	 */
	private void loadData(String resourceName) {
		if (sequences == null || points==null || pointPositions == null || sequences.size() ==0 || points.size() == 0 || pointPositions.size() == 0 ) {
			new ToastView(this, "文件损坏，请重新下载该资源文件").showCenter();
			finish();
			return;
		}
		adapter = new A0_DrawingSequenceAdapter(A0_DrawingBoardActivity.this,sequences);
		// The first sequence in table order is shown first, which is why current_sequence starts
		// at 0.
		current_MapNames = getMapBySequenceId(sequences.get(0).getSequence_id());
		getCurrentAddtionals(sequences.get(0).getSequence_id());
		// The starting image is the middle one: with 21 maps, 50*21/100 is 1050/100, which integer
		// division makes 10.
		paintView = new PaintView(A0_DrawingBoardActivity.this,current_MapNames,resourceName, pointPositions,current_Addtionals,points,atlas_id,50*current_MapNames.size()/100);
		System.err.println("数字是："+50*current_MapNames.size()/100);
		// initViews needs paintView to exist because it adds it to the layout and wires the seek
		// bar and image-change listener into it.
		initViews();
		// Repeats the middle-index calculation so the title matches the image PaintView opened on;
		// with 21 maps the title shows number 11.
		currentImageIndex = 50*current_MapNames.size()/100;
		setData(current_sequence);
	}

	/**
	 * Rebuilds current_Addtionals by a linear scan over all additional rows, keeping table order;
	 * an unknown sequence_id leaves the list empty.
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
	 * Returns a new list, so callers can replace current_MapNames without changing mapNames; an
	 * unknown sequence_id gives an empty list.
	 */
	private List<MapName> getMapBySequenceId(int sequence_id) {
		List<MapName> temp = new ArrayList<MapName>();
		for (int i = 0; i < mapNames.size(); i++) {
			MapName mapName = mapNames.get(i);
			if (mapName.getSequence_id() == sequence_id) {
				temp.add(mapName);
			}
		}
		return temp;
	}
	/**
	 * Must run after paintView is created, since it adds paintView to the container and attaches
	 * listeners to it.
	 */
	private void initViews() {
		rl_contain_paintview = (RelativeLayout) findViewById(R.id.rl_contain_paintview);
		rl_contain_paintview.addView(paintView);
		ll_drawing_edit_area = (LinearLayout) findViewById(R.id.ll_drawing_edit_area);
		ll_undo = (LinearLayout) findViewById(R.id.ll_undo);
		ll_redo = (LinearLayout) findViewById(R.id.ll_redo);
		ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		ll_color = (LinearLayout) findViewById(R.id.ll_color);
	    cutView = (CutView) findViewById(R.id.cv_showcutview);
		mSeekBar = (MySeekBar) findViewById(R.id.sb);
		tv_drawingboard_title = (TextView) findViewById(R.id.tv_drawingboard_title);
		ll_drawingboard_title = (LinearLayout) findViewById(R.id.ll_drawingboard_title);
		tv_showpaintcolor = (TextView) findViewById(R.id.tv_showpaintcolor);
		ViewGroup.LayoutParams layoutParams = tv_showpaintcolor.getLayoutParams();
		// The colour swatch is a square one twentieth of the screen width, for example 54 px on a
		// 1080 px screen.
		layoutParams.width = ScreenUtils.getScreenWidth(this)/20;
		layoutParams.height = layoutParams.width;
		tv_showpaintcolor.setLayoutParams(layoutParams);
		tv_drawingboard_title.setOnClickListener(this);
		paintView.setSeekBarListener(mSeekBar);
		paintView.setImageChangeListener(this);
		mSeekBar.setOnPressedChangeListener(this);
		iv_drawingboard_back = (ImageView) findViewById(R.id.iv_drawingboard_back);
		iv_drawingboard_share = (ImageView) findViewById(R.id.iv_drawingboard_share);
		iv_drawingboard_search = (ImageView) findViewById(R.id.iv_drawingboard_search);
		cb_drawingboard_edit = (CheckBox) findViewById(R.id.cb_drawingboard_edit);
		ViewGroup.LayoutParams lp = cutView.getLayoutParams();
		// The thumbnail strip is one third of the screen width tall, for example 360 px on a 1080
		// px screen.
		lp.height = ScreenUtils.getScreenWidth(this)/3;
		cutView.setLayoutParams(lp);
		iv_drawingboard_back.setOnClickListener(this);
		iv_drawingboard_share.setOnClickListener(this);
		iv_drawingboard_search.setOnClickListener(this);
		ll_undo.setOnClickListener(this);
		ll_redo.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		ll_color.setOnClickListener(this);
		ll_drawingboard_title.setOnClickListener(this);
		cb_drawingboard_label_1 = (CheckBox) findViewById(R.id.cb_drawingboard_label_1);
		cb_drawingboard_label_2 = (CheckBox) findViewById(R.id.cb_drawingboard_label_2);
		cb_drawingboard_label_3 = (CheckBox) findViewById(R.id.cb_drawingboard_label_3);
		cb_drawingboard_label_4 = (CheckBox) findViewById(R.id.cb_drawingboard_label_4);
		cb_drawingboard_label_1.setOnCheckedChangeListener(this);
		cb_drawingboard_label_2.setOnCheckedChangeListener(this);
		cb_drawingboard_label_3.setOnCheckedChangeListener(this);
		cb_drawingboard_label_4.setOnCheckedChangeListener(this);
		cb_drawingboard_edit.setOnCheckedChangeListener(this);
		// Label 3 is drawn white only if the first sequence has additional images; the check uses
		// the list built in loadData.
		if (current_Addtionals.size()>0) {
			cb_drawingboard_label_3.setTextColor(Color.WHITE);
		}else{
			cb_drawingboard_label_3.setTextColor(Color.GRAY);
		}
	}

	/**
	 * The title is the sequence short name followed by the one-based image number, so index 10
	 * shows as 11.
	 */
	private void setData(int position) {
		tv_drawingboard_title.setText(sequences.get(position).getShort_name()+" " + (currentImageIndex+1));
	}	

	/**
	 * Builds a name from the current year, month, day, hour, minute and second, each at least two
	 * digits, followed by ".png".
	 */
	public String getStrokeFileName() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR);
		int mm = c.get(Calendar.MINUTE);
		int ss = c.get(Calendar.SECOND);
		return String.format("%02d%02d%02d%02d%02d%02d.png", y, m, d,
				h, mm,ss);
	}
	/**
	 * Creates the cache folder under external storage if needed and always returns the same
	 * shareImg.png path, so each share overwrites the last snapshot.
	 */
	public String getStrokeFilePath() {
		String path = Environment.getExternalStorageDirectory().getPath();
		path = path+"/QingYingYiXueSystem/cache/img/";
		File dir=new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return path+ "shareImg.png";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Frees the large bitmaps held by the paint and thumbnail views; each is checked for null and
	 * prior recycling first. The paintView check also guards cutView, which is assigned in
	 * initViews only after paintView is created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.err.println("界面退出时是否回收了bitmap？");
		if (paintView!=null) {
			if (paintView.mainBmp!= null && !paintView.mainBmp.isRecycled()) {
				paintView.mainBmp.recycle();
			}
			if (paintView.normalUnClickedBmp!= null && !paintView.normalUnClickedBmp.isRecycled()) {
				paintView.normalUnClickedBmp.recycle();
			}
			if (paintView.normalClickedBmp!= null && !paintView.normalClickedBmp.isRecycled()) {
				paintView.normalClickedBmp.recycle();
			}
			if (cutView.mBitmap != null && !cutView.mBitmap.isRecycled()) {
				cutView.mBitmap.recycle();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title text and its surrounding layout both open the sequence chooser; it gets the
		// adapter and the handler that receives the selection.
		case R.id.ll_drawingboard_title:
			mChooseSequenceDialog = new ChooseSequenceDialog(this, adapter, handler);
			// Tells the adapter which row to mark as current before the dialog is shown.
			adapter.current_sequence = current_sequence;
			adapter.notifyDataSetChanged();
			mChooseSequenceDialog.show();
			break;
		case R.id.tv_drawingboard_title:
			mChooseSequenceDialog = new ChooseSequenceDialog(this, adapter, handler);
			adapter.current_sequence = current_sequence;
			adapter.notifyDataSetChanged();
			mChooseSequenceDialog.show();
			break;
		case R.id.iv_drawingboard_back:
			finish();
			overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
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
			mColorDialog = new ColorPickerDialog(A0_DrawingBoardActivity.this,this,R.style.draw_dialog);
			Window window = mColorDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// Keeps the colour dialog's window fully opaque.
			params.alpha = 1f;
			mColorDialog.getWindow().setAttributes(params);
			mColorDialog.show();
			break;
		case R.id.iv_drawingboard_share:
			FlurryTypes.onEvent("share_normal_image");
			String cachePath = getStrokeFilePath();
			System.err.println("保存的路径是："+cachePath);
			Bitmap bmp = null;
			// Captures the canvas with the strokes; if no snapshot is returned, the previous
			// shareImg.png stays in place.
			bmp = paintView.getCanvasSnapshot();
			if (bmp != null) {
				BitmapUtil.saveBitmapToSDCard(bmp, cachePath);
			}
			Share share = new Share(A0_DrawingBoardActivity.this);
			share.showShare(null);
			break;
		case R.id.iv_drawingboard_search:
			FlurryTypes.onEvent("search_point");
			Intent intent = new Intent(A0_DrawingBoardActivity.this, A0_SearchPointMainActivity.class);
			try {
				// The points are sent as a JSON string; if serialization fails the search screen
				// still opens, with only the extras set before the exception.
				intent.putExtra("points", AbstractFastJsonParse.createStructurePoint(points));
				intent.putExtra("atlas_id", atlas_id);
				intent.putExtra("resourceName", resourceName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onImageChange(int imageId,int x) {
		currentImageIndex = imageId;
		reSetThumbImageView(imageId,x);
		
	}
	private void reSetThumbImageView(int position,int x){
		setData(current_sequence);
		// Shifts the thumbnail left by a quarter of the strip width from x, so the preview sits
		// slightly left of the reported position.
		cutView.setPicture(position, current_MapNames, resourceName,(x-cutView.getWidth()/4));
		cutView.invalidate();
	}

	@Override
	public void onPressedChanged(boolean isPressed) {
		// The thumbnail strip shows only while the seek bar is being pressed.
		if (isPressed) {
			cutView.setVisibility(View.VISIBLE);
		}else{
			cutView.setVisibility(View.GONE);
		}
	}

	@Override
	public void colorChanged(int color) {
		// Updates both the pen and the swatch so the swatch always shows the pen colour.
		paintView.setPenColor(color);
		System.err.println("颜色："+color);
		tv_showpaintcolor.setBackgroundColor(color);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_drawingboard_edit:
			// Edit mode stops image dragging, shows share and the drawing tools, and hides search
			// and the seek bar; the title cannot open the sequence chooser while drawing.
			if (isChecked) {
				paintView.setDragImage(false);
				iv_drawingboard_share.setVisibility(View.VISIBLE);
				iv_drawingboard_search.setVisibility(View.GONE);
				ll_drawing_edit_area.setVisibility(View.VISIBLE);
				mSeekBar.setVisibility(View.GONE);
				tv_drawingboard_title.setClickable(false);
			} else {
				paintView.setDragImage(true);
				iv_drawingboard_share.setVisibility(View.GONE);
				iv_drawingboard_search.setVisibility(View.VISIBLE);
				ll_drawing_edit_area.setVisibility(View.GONE);
				mSeekBar.setVisibility(View.VISIBLE);
				// Leaving edit mode discards all strokes, so drawings do not carry over to
				// browsing.
				paintView.clearAllStrokes();
				tv_drawingboard_title.setClickable(true);
			}
			break;
		case R.id.cb_drawingboard_label_1:
			// A checked label 1 hides the point positions and an unchecked one shows them; the box
			// text shows which action is offered next.
			if (isChecked) {
				cb_drawingboard_label_1.setText("显示");
				paintView.hidePointPosition();
			}else{
				cb_drawingboard_label_1.setText("隐藏");
				paintView.showPointPosition();
			}
			break;
		case R.id.cb_drawingboard_label_2:
			// Sends the point positions of the image shown, as JSON, to the label list; the chosen
			// label comes back in onActivityResult.
			List<PointPosition> pos = paintView.getCurrentPointPosition();
			try {
				String pointpositions = AbstractFastJsonParse.createPointPosition(pos);
				Intent intent = new Intent(A0_DrawingBoardActivity.this,A0_PointLabelActivity.class);
				intent.putExtra("pointpositions", pointpositions);
				startActivityForResult(intent, Constants.REQUESTCODE);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.cb_drawingboard_label_3:
			// Checking label 3 does nothing when the current sequence has no additional images. initViews
			// greys its text in that case.
			if (isChecked) {
				if (current_Addtionals.size()>0) {
					cb_drawingboard_label_1.setTextColor(Color.GRAY);
					cb_drawingboard_label_2.setTextColor(Color.GRAY);
					// Removing the listeners while additional images show means toggling labels 1
					// and 2 no longer reaches paintView; unchecking label 3 restores them.
					cb_drawingboard_label_1.setOnCheckedChangeListener(null);
					cb_drawingboard_label_2.setOnCheckedChangeListener(null);
					paintView.setAddtionalShow(true);
				}
			}else{
					cb_drawingboard_label_1.setTextColor(Color.WHITE);
					cb_drawingboard_label_2.setTextColor(Color.WHITE);
					cb_drawingboard_label_1.setOnCheckedChangeListener(this);
					cb_drawingboard_label_2.setOnCheckedChangeListener(this);
					paintView.setAddtionalShow(false);
			}
			break;
		case R.id.cb_drawingboard_label_4:
			// Shows the progress dialog before starting the data screen.
			showProgress(R.string.hold_on, true);
			Intent intent = new Intent(A0_DrawingBoardActivity.this, A0_DataActivity.class);
			intent.putExtra("resourceName", resourceName);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the label list with the expected result code is used; -1 means a
		// coordinate was missing, and then nothing is highlighted.
		if (requestCode == Constants.REQUESTCODE && resultCode == Constants.RESULTCODE) {
			int coord_x = data.getIntExtra("coord_x", -1);
			int coord_y = data.getIntExtra("coord_y", -1);
			if (coord_x != -1 && coord_y != -1) {
				paintView.lightPointPosition(coord_x, coord_y);
			}
		}
	}
	@Override
	public void finish() {
		// Every exit, including back and the "file damaged" path, uses the top-slide animation.
		super.finish();
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	};
	
	/**
	 * Concatenates the hex code of each character with no padding or separator; "ab" gives "6162",
	 * while a character below 0x10 gives only one digit.
	 */
	public static String toHexString(String s)  
	  {  
	      String str="";  
	      for (int i=0;i<s.length();i++)  
	      {  
	          int ch = s.charAt(i);  
	          String s4 = Integer.toHexString(ch);  
	          str = str + s4;  
	      }  
	      return str;  
	  }  
	/**
	 * Wraps the text in a LOADING_MSG message so the worker thread never touches the progress
	 * dialog directly.
	 */
	private void sendLoadingMsg(final String content){
		Message message = Message.obtain();
		message.obj = content;
 		message.what = LOADING_MSG;
		mHandler.sendMessage(message);
	}
	/**
	 * Receives the chooser's selection as what 1 with the chosen position in arg1; picking the
	 * current sequence again changes nothing.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int cursette = msg.arg1;
				if (cursette != current_sequence) {
					FlurryTypes.onEvent("change_sequence","sequence_name",sequences.get(cursette).getFull_name());
					current_sequence = cursette;
					System.err.println("切换后的序列号是："+sequences.get(cursette).getSequence_id());
					current_MapNames = null;
					// Recomputes both the map list and the additional images for the new sequence
					// before PaintView is told about it.
					current_MapNames = getMapBySequenceId(sequences.get(cursette).getSequence_id());
					System.err.println("列表ID："+ sequences.get(cursette).getSequence_id());
					getCurrentAddtionals(sequences.get(cursette).getSequence_id());
					System.err.println("mapNames.size()=" + current_MapNames.size() +",currentImageIndex=" +currentImageIndex);
					// Keeps the image index inside the new sequence: at index 15 with only 12 maps
					// it becomes 11, and the seek bar jumps to its end.
					if (current_MapNames.size()<= currentImageIndex) {
						currentImageIndex = current_MapNames.size()-1;
						mSeekBar.setProgress(100);
					}
					// PaintView gets the new lists and the kept or clamped index, so the view
					// stays at the same image number when the new sequence has enough images.
					paintView.changeSequence(current_MapNames,current_Addtionals,currentImageIndex);
					setData(cursette);
				}
				break;
			default:
				break;
			}
		};
	};
	
}
