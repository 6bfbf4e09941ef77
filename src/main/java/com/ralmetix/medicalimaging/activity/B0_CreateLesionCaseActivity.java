/*
 * Builds a form that either creates a new lesion case or edits one passed in the launching intent,
 * then writes it to the local "lesioncase" SQLite database. The form starts in create mode; a
 * CaseMessage extra switches it to update mode and pre-fills the fields and the sound grid.
 * Recordings come back from a recorder screen through onActivityResult. They are shown in the grid
 * through caseSounds and queued in all_RecordName until a save inserts their rows or a cancel
 * deletes their files. A long press puts the grid into delete mode and opens my_db, which the
 * handler's delete confirmation writes through and onDestroy closes.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.B0_CaseSoundAdapter;
import com.ralmetix.medicalimaging.bean.CaseMessage;
import com.ralmetix.medicalimaging.bean.CaseSound;
import com.ralmetix.medicalimaging.db.CaseDatabaseHelper;
import com.ralmetix.medicalimaging.utils.Constants;
import com.ralmetix.medicalimaging.utils.SDCardUtils;
import com.ralmetix.medicalimaging.wdiget.MyDialog;
import com.ralmetix.medicalimaging.wdiget.MyGridView;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The date picker reports back through onDateSet, and the sound grid sends taps and long presses
 * to onItemClick and onItemLongClick.
 */
public class B0_CreateLesionCaseActivity extends BaseActivity implements
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,OnItemLongClickListener,OnItemClickListener {

	/**
	 * Fragment tag for the one shared date picker, which edits both the record date and the
	 * reminder date.
	 */
	public static final String DATEPICKER_TAG = "datepicker";

	private TextView tv_lesion_create_title;
	private TextView tv_create_lesion_case_back;
	private TextView tv_create_lesion_case_finish;
	private EditText et_lesion_case_name;
	private EditText et_lesion_case_describe;
	private EditText et_lesion_case_adnum;
	private EditText et_lesion_case_pa_name;
	private EditText et_lesion_case_pa_age;
	private EditText et_lesion_case_pa_tel;
	private TextView tv_lesion_case_pa_sex;
	private TextView tv_lesion_case_date;
	private TextView tv_lesion_remind_date;

	private RelativeLayout rl_lesion_sex;
	private RelativeLayout rl_lesion_date;
	private RelativeLayout rl_lesion_remind_date;
	private Button  btn_soundrecoder;
	private MyGridView gv_sound_list;
	private DatePickerDialog datePickerDialog;
	private Calendar calendar;
	private PopupWindow popupWindow;
	private B0_CaseSoundAdapter soundAdapter;

	/**
	 * These values tell onDateSet which field the shared picker is editing; date_type is set just
	 * before the picker opens, and 0 means neither field.
	 */
	private static int RECORD_DATE = 1;
	private static int REMIND_DATE = 2;
	private int date_type = 0;

	/**
	 * Table names in the case database: MESSAGE holds one row per case and SOUND holds one row per
	 * recording, linked by case_id.
	 */
	private static String MESSAGE = "message";
	private static String IMAGE = "image";
	private static String SOUND = "sound";

	/**
	 * db is opened and closed inside each save. my_db stays open from the first long press until
	 * onDestroy, so deletions from the grid can write to it.
	 */
	private SQLiteDatabase db;
	private SQLiteDatabase my_db;
	private String case_thumb;
	/**
	 * Starts as CREATE. onCreate switches it to UPDATE only when the intent carries a case, and
	 * onClick chooses insert or update from it.
	 */
	private int save_type = 3;
	private static int CREATE = 3;
	private static int UPDATE = 4;
	/**
	 * Row id of the case being edited, or -1 while creating; the update step is skipped while it
	 * is still -1.
	 */
	private int update_case_id = -1;
	
	/**
	 * Options in the sex popup; the tapped list position indexes this array directly.
	 */
	private String adapterData[] = { "男", "女" };
	/**
	 * record_Name holds only the batch from the latest recorder result. all_RecordName collects
	 * every recording made on this screen that is still unsaved, minus any deleted from the grid.
	 */
	private ArrayList<String> record_Name;
	private ArrayList<String> all_RecordName=new ArrayList<String>();;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_create_lesion_case);
		// The progress dialog comes from BaseActivity and is closed here if it is still showing.
		if(mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		CaseMessage data = getData();

		// Views must be bound before setData runs, because setData writes into them.
		initViews();

		if (data != null) {
			save_type = UPDATE;
			setData(data);
		}
	}

	/**
	 * Returns null when the screen was opened to create a case, which leaves save_type at CREATE.
	 */
	private CaseMessage getData() {
		return (CaseMessage) getIntent().getSerializableExtra("caseMessage");
	}

	/**
	 * Backing list of the sound grid. In edit mode setData replaces it with the case's stored
	 * sounds, and new recordings are appended to whichever list is current.
	 */
	private List<CaseSound> caseSounds=new ArrayList<CaseSound>();
	/**
	 * Copies the case into the form and keeps the layout's default text wherever a string field is
	 * empty. It builds the sound adapter in mode 1 with the shared handler, so the adapter can
	 * post delete requests back here.
	 */
	private void setData(CaseMessage data) {
		update_case_id = data.getCase_id();
		String case_name = data.getCase_name();
		String case_describe = data.getCase_describe();
		String case_ADNumber = data.getCase_ADNumber();
		String case_pa_name = data.getCase_pa_name();
		String case_pa_sex = data.getCase_pa_sex();
		int case_pa_age = data.getCase_pa_age();
		System.err.println("年龄是："+case_pa_age);
		String case_pa_tel = data.getCase_pa_tel();
		String case_date = data.getCase_date();
		String case_remind_date = data.getCase_remind_date();
		data.getCaseImages();
		caseSounds=data.getCaseSounds();
        
		System.err.println("声音数量："+caseSounds.size());
		soundAdapter=new B0_CaseSoundAdapter(B0_CreateLesionCaseActivity.this, caseSounds, 1, handler);
		gv_sound_list.setAdapter(soundAdapter);
		tv_lesion_create_title.setText(case_name);
		et_lesion_case_name.setText(case_name);
		if (!TextUtils.isEmpty(case_describe))
			et_lesion_case_describe.setText(case_describe);
		if (!TextUtils.isEmpty(case_ADNumber))
			et_lesion_case_adnum.setText(case_ADNumber);
		if (!TextUtils.isEmpty(case_pa_name))
			et_lesion_case_pa_name.setText(case_pa_name);
		if (!TextUtils.isEmpty(case_pa_sex))
			tv_lesion_case_pa_sex.setText(case_pa_sex);
		// An age of -1 means no age was entered; onClick stores the same value when the age box is
		// empty.
		if (case_pa_age != -1)
			et_lesion_case_pa_age.setText(String.valueOf(case_pa_age));
		if (!TextUtils.isEmpty(case_pa_tel))
			et_lesion_case_pa_tel.setText(case_pa_tel);
		if (!TextUtils.isEmpty(case_date))
			tv_lesion_case_date.setText(case_date);
		if (!TextUtils.isEmpty(case_remind_date))
			tv_lesion_remind_date.setText(case_remind_date);
	}
	/**
	 * Acts on the recorder's result only when both the request code and the result code match
	 * Constants. Each returned file name is added to the grid list and to the pending list that
	 * save and cancel act on. The adapter is rebuilt so that it exists even in create mode, where
	 * setData never ran.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 System.err.println("onActivityResult接数据"+requestCode+","+resultCode);
		 if(requestCode==Constants.REQUESTCODE&&resultCode==Constants.RESULTCODE){
			 record_Name = null;
			 record_Name=new ArrayList<String>();
			 Bundle dataBundle=data.getExtras();
			 record_Name=dataBundle.getStringArrayList("record_Name");
			 for (int i = 0; i < record_Name.size(); i++) {
				 CaseSound caseSound=new CaseSound();
				 caseSound.setCase_sound(record_Name.get(i));
				 caseSounds.add(caseSound);
				 all_RecordName.add(record_Name.get(i));
				 soundAdapter=new B0_CaseSoundAdapter(B0_CreateLesionCaseActivity.this, caseSounds, 1, handler);
				 gv_sound_list.setAdapter(soundAdapter);
			  }
		 }
	}
	/**
	 * Runs on the main thread and takes requests from the sound adapter: what 0, with arg1 as the
	 * grid position, asks to delete that recording after the user confirms.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				final int position=msg.arg1;
				final MyDialog dialog=new MyDialog(B0_CreateLesionCaseActivity.this, "", "确定要删除"+caseSounds.get(position).getCase_sound()+"?");
				dialog.setNoTitle();
				dialog.show();
				dialog.negative.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.positive.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastView toastView;
						// The file is removed first. Its SOUND row, pending name and grid entry
						// are dropped only when the file delete succeeds, so a failed file delete
						// leaves them in place. The name is read before caseSounds.remove because
						// the position no longer points to it afterwards.
						if(SDCardUtils
								.deleteFile(new File(Environment.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/QingYingYiXueSystem/case/soundrecordr"
										+ "/"
										+ caseSounds.get(position).getCase_sound()))){
						// Deletes every SOUND row with this file name, whatever case it belongs
						// to, through the handle opened in onItemLongClick.
						my_db.delete(SOUND, "case_sound=?",
								new String[]{caseSounds.get(position).getCase_sound()});
						all_RecordName.remove(caseSounds.get(position).getCase_sound());
						caseSounds.remove(position);
						soundAdapter.notifyDataSetChanged();
							toastView=new ToastView(B0_CreateLesionCaseActivity.this, R.string.delete_succeed);
						}else {
							toastView=new ToastView(B0_CreateLesionCaseActivity.this, R.string.delete_failed);
						}
						toastView.showCenter();
						dialog.dismiss();
					}
				});
				break;

			default:
				break;
			}
			
		}
		
	};

	/**
	 * Binds the views, routes their clicks to this screen, then fills the record date with today
	 * so that a new case always starts with one.
	 */
	private void initViews() {
		btn_soundrecoder=(Button) findViewById(R.id.btn_soundrecoder);
		btn_soundrecoder.setOnClickListener(this);
		gv_sound_list = (MyGridView)findViewById(R.id.gv_sound_list);
		gv_sound_list.setOnItemLongClickListener(this);
		gv_sound_list.setOnItemClickListener(this);
		tv_lesion_create_title = (TextView) findViewById(R.id.tv_lesion_create_title);
		tv_create_lesion_case_back = (TextView) findViewById(R.id.tv_create_lesion_case_back);
		tv_create_lesion_case_finish = (TextView) findViewById(R.id.tv_create_lesion_case_finish);

		et_lesion_case_name = (EditText) findViewById(R.id.et_lesion_case_name);
		et_lesion_case_describe = (EditText) findViewById(R.id.et_lesion_case_describe);
		et_lesion_case_adnum = (EditText) findViewById(R.id.et_lesion_case_adnum);
		et_lesion_case_pa_name = (EditText) findViewById(R.id.et_lesion_case_pa_name);
		et_lesion_case_pa_age = (EditText) findViewById(R.id.et_lesion_case_pa_age);
		et_lesion_case_pa_tel = (EditText) findViewById(R.id.et_lesion_case_pa_tel);
		tv_lesion_case_pa_sex = (TextView) findViewById(R.id.tv_lesion_case_pa_sex);
		tv_lesion_case_date = (TextView) findViewById(R.id.tv_lesion_case_date);
		tv_lesion_remind_date = (TextView) findViewById(R.id.tv_lesion_remind_date);

		rl_lesion_sex = (RelativeLayout) findViewById(R.id.rl_lesion_sex);
		rl_lesion_date = (RelativeLayout) findViewById(R.id.rl_lesion_date);
		rl_lesion_remind_date = (RelativeLayout) findViewById(R.id.rl_lesion_remind_date);
		

		rl_lesion_sex.setOnClickListener(this);
		rl_lesion_date.setOnClickListener(this);
		rl_lesion_remind_date.setOnClickListener(this);
		tv_create_lesion_case_back.setOnClickListener(this);
		tv_create_lesion_case_finish.setOnClickListener(this);

		// Calendar months start at 0, hence the +1. Only the month is zero-padded, so month index
		// 2 with day 5 gives the year followed by "-03-5".
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			tv_lesion_case_date.setText(calendar.get(Calendar.YEAR) + "-0"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE));
		} else {
			tv_lesion_case_date.setText(calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE));
		}

	}

	/**
	 * Handles clicks on the header buttons, the three picker rows and the record button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_lesion_case_back:
			cancelEditDialog();
			break;
		case R.id.tv_create_lesion_case_finish:
			String case_name = et_lesion_case_name.getText().toString();
			String case_describe = et_lesion_case_describe.getText().toString();
			String case_ADNumber = et_lesion_case_adnum.getText().toString();
			String case_pa_name = et_lesion_case_pa_name.getText().toString();
			String case_pa_sex = tv_lesion_case_pa_sex.getText().toString();
			// The default sex label means nothing was chosen, so it is stored as an empty string.
			if (TextUtils.equals(case_pa_sex, "性别"))
				case_pa_sex = "";
			// An empty age box is stored as -1.
			int case_pa_age = -1;
			if (!TextUtils.isEmpty(et_lesion_case_pa_age.getText().toString()))
				case_pa_age = Integer.parseInt(String.valueOf(et_lesion_case_pa_age.getText().toString()));
			String case_pa_tel = et_lesion_case_pa_tel.getText().toString();
			if(!TextUtils.isEmpty(case_pa_tel)){
			    // Accepts exactly 11 digits. The number must start with 13 and any digit, 15 and
			    // any digit but 4, 18 and 0 or 5 to 9, or 170, followed by eight digits. For
			    // example, 13812345678 passes and 14012345678 fails. An empty phone field skips
			    // this check.
			    String tel="^((13[0-9])|(15[^4,\\D])|(18[05-9])|(17[0]))\\d{8}$";
			    Pattern Regex = Pattern.compile(tel);           
			    Matcher matcher = Regex.matcher(case_pa_tel); 
			    if(!matcher.matches()){
			    	new ToastView(B0_CreateLesionCaseActivity.this, R.string.tel_not_match).showCenter();
			    	return;
			    }
			}
			String case_date = tv_lesion_case_date.getText().toString();
			String case_remind_date = tv_lesion_remind_date.getText()
					.toString();
			// The default reminder label means no reminder, so it is stored as an empty string.
			if (TextUtils.equals(case_remind_date, "暂不提醒"))
				case_remind_date = "";
			// The name is the only required field. The phone is checked first, so a bad phone
			// number is reported even when the name is also empty.
			if (TextUtils.isEmpty(case_name)) {
				ToastView toastView = new ToastView(B0_CreateLesionCaseActivity.this, R.string.lesion_case_name_notnull);
				toastView.showCenter();
				return;
			}

			if (save_type == CREATE) {
				int case_id = saveMessageAndImage(case_name, case_describe, case_ADNumber, case_pa_name, case_pa_sex, case_pa_age, case_pa_tel, case_date, case_remind_date);
				ToastView toastView;
				// insert returns the new row id, or -1 on failure, so a positive value means the
				// case was saved. The screen closes only on success, which lets the user try
				// again.
				if (case_id > 0) {
					toastView = new ToastView(B0_CreateLesionCaseActivity.this, R.string.save_success);
					finish();
				} else {
					toastView = new ToastView(B0_CreateLesionCaseActivity.this, R.string.save_fail);
				}
				toastView.showCenter();
			} else if (save_type == UPDATE) {
				// update returns the number of rows changed, so a positive count means the case
				// row was found. The screen closes whether or not it was found.
				if (update_case_id != -1) {
					int case_id = updateMessageAndImage(case_name,case_describe, case_ADNumber, case_pa_name, case_pa_sex, case_pa_age, case_pa_tel, case_date, case_remind_date);
					if(case_id>0){
						ToastView toastView = new ToastView(B0_CreateLesionCaseActivity.this, R.string.update_success);
						toastView.showCenter();
					}
					finish();
				}

			}
			break;
		case R.id.rl_lesion_sex:
			// Builds a dropdown list of adapterData as wide as the sex row; -2 is WRAP_CONTENT for
			// the height, and true makes the popup focusable.
			ListView listView = new ListView(B0_CreateLesionCaseActivity.this);
			listView.setCacheColorHint(0);
			listView.setBackgroundColor(0x908E8E8E);
			listView.setPadding(1, 1, 1, 1);
			listView.setSelector(android.R.color.transparent);
			listView.setVerticalScrollBarEnabled(false);
			popupWindow = new PopupWindow(listView, rl_lesion_sex.getWidth(), -2, true);
			// The popup gets a background drawable so that it can be dismissed by touching outside
			// it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(B0_CreateLesionCaseActivity.this, R.layout.b0_sex_list_item, R.id.tv_sex_item, adapterData);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SexItemClickListener());
			popupWindow.showAsDropDown(rl_lesion_sex, 0, 0);

			break;
		case R.id.rl_lesion_date:
			// Both date rows share one picker, so date_type must be set before it is shown for
			// onDateSet to fill the right field. The calendar and the picker are created on first
			// use, so the picker opens at the moment it was first created.
			date_type = RECORD_DATE;
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			if (datePickerDialog == null) {
				datePickerDialog = DatePickerDialog.newInstance(B0_CreateLesionCaseActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
			}
			datePickerDialog.setVibrate(false);
			datePickerDialog.setYearRange(1985, 2028);
			datePickerDialog.setCloseOnSingleTapDay(false);
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

			break;
		case R.id.rl_lesion_remind_date:
			date_type = REMIND_DATE;
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			if (datePickerDialog == null) {
				datePickerDialog = DatePickerDialog.newInstance(B0_CreateLesionCaseActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
			}
			datePickerDialog.setVibrate(false);
			datePickerDialog.setYearRange(1985, 2028);
			datePickerDialog.setCloseOnSingleTapDay(false);
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			break;
		// Opens the recorder and waits for its result; the file names it returns arrive in
		// onActivityResult.
		case R.id.btn_soundrecoder:
			Intent intent=new Intent(this,B0_SoundRecorderActivity.class);
			startActivityForResult(intent, Constants.REQUESTCODE);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before leaving. On confirm it deletes the files of recordings made on
	 * this screen that were not already removed, leaves sounds already stored with the case alone,
	 * then closes the screen.
	 */
	private void cancelEditDialog(){
		final MyDialog dialog = new MyDialog(B0_CreateLesionCaseActivity.this, "", "确定放弃此次编辑？");
		dialog.setNoTitle();
		dialog.show();
		dialog.positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除录音文件
				if(null!=all_RecordName&&all_RecordName.size()>0){
					for (int i = 0; i < all_RecordName.size(); i++) {
						SDCardUtils.deleteFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/QingYingYiXueSystem/case/soundrecordr"+"/"+all_RecordName.get(i)));
					}
				}
				dialog.dismiss();
				finish();
			}
		});
		dialog.negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Puts the chosen option into the sex field and closes the popup.
	 */
	private class SexItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			tv_lesion_case_pa_sex.setText(adapterData[position]);
			popupWindow.dismiss();
		}
	}

	/**
	 * A tap in delete mode only leaves delete mode. Otherwise the item's icon plays the scale
	 * animation, and the player opens for that recording when the animation ends.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Animation aniamtion = AnimationUtils.loadAnimation(B0_CreateLesionCaseActivity.this, R.anim.scale);
		switch (parent.getId()) {
		case R.id.gv_sound_list:
			if(soundAdapter.flag==2){//删除状态时
				soundAdapter.flag=1;
				soundAdapter.notifyDataSetChanged();
				return;
			}
			view.findViewById(R.id.iv_lesion_case_sound_item).startAnimation(aniamtion);
			aniamtion.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(B0_CreateLesionCaseActivity.this,B0_PlayRecorderActivity.class);
					intent.putExtra("case_sound", caseSounds.get(position).getCase_sound());
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// This enters delete mode for the whole grid and opens the database that the delete
		// confirmation writes through. That handle is kept open until the screen is destroyed.
		soundAdapter.flag = 2;
		soundAdapter.notifyDataSetChanged();
		CaseDatabaseHelper helper = new CaseDatabaseHelper(
				B0_CreateLesionCaseActivity.this, "lesioncase", null, 1);
		// Only the first long press opens the handle; later long presses reuse it.
		if (my_db == null) {
			my_db = helper.getWritableDatabase();
		}
		return true;
	}
	
	/**
	 * Inserts the case row, then inserts one SOUND row for each pending recording using the new
	 * row id, and returns that id.
	 */
	private int saveMessageAndImage(String case_name, String case_describe,
			String case_ADNumber, String case_pa_name, String case_pa_sex,
			int case_pa_age, String case_pa_tel, String case_date,
			String case_remind_date) {
		CaseDatabaseHelper helper = new CaseDatabaseHelper(
				B0_CreateLesionCaseActivity.this, "lesioncase", null, 1);
		db = helper.getWritableDatabase();// 获得数据库对象

		ContentValues values = new ContentValues();
		values.put("case_name", case_name);
		values.put("case_thumb", case_thumb);
		values.put("case_describe", case_describe);
		values.put("case_ADNumber", case_ADNumber);
		values.put("case_pa_name", case_pa_name);
		values.put("case_pa_sex", case_pa_sex);
		values.put("case_pa_age", case_pa_age);
		values.put("case_pa_tel", case_pa_tel);
		values.put("case_date", case_date);
		values.put("case_remind_date", case_remind_date);

		// The cast to int keeps the -1 failure value that onClick tests for.
		int case_id = (int) db.insert(MESSAGE, "", values);
		if(null!=all_RecordName&&all_RecordName.size()>0){
			for (int i = 0; i < all_RecordName.size(); i++) {
				ContentValues valuesSound = new ContentValues();
				valuesSound.put("case_id", case_id);
				valuesSound.put("case_sound", all_RecordName.get(i));
				db.insert(SOUND, "", valuesSound);
			}
		}
		// db is closed here, so it is usable only during a save.
		db.close();
		return case_id;
	}

	/**
	 * Writes the same values as saveMessageAndImage but updates the row matching update_case_id.
	 * It then inserts SOUND rows only for recordings added on this screen, because all_RecordName
	 * never holds the sounds already stored.
	 */
	private int updateMessageAndImage(String case_name, String case_describe,
			String case_ADNumber, String case_pa_name, String case_pa_sex,
			int case_pa_age, String case_pa_tel, String case_date,
			String case_remind_date) {
		CaseDatabaseHelper helper = new CaseDatabaseHelper(B0_CreateLesionCaseActivity.this, "lesioncase", null, 1);
		db = helper.getWritableDatabase();// 获得数据库对象

		ContentValues values = new ContentValues();
		values.put("case_name", case_name);
		values.put("case_thumb", case_thumb);
		values.put("case_describe", case_describe);
		values.put("case_ADNumber", case_ADNumber);
		values.put("case_pa_name", case_pa_name);
		values.put("case_pa_sex", case_pa_sex);
		values.put("case_pa_age", case_pa_age);
		values.put("case_pa_tel", case_pa_tel);
		values.put("case_date", case_date);
		values.put("case_remind_date", case_remind_date);

		// Here the value named case_id is a count of changed rows, not an id.
		int case_id = db.update(MESSAGE, values, "case_id=?", new String[]{String.valueOf(update_case_id)});
		if(null!=all_RecordName&&all_RecordName.size()>0){
			for (int i = 0; i < all_RecordName.size(); i++) {
				ContentValues valuesSound = new ContentValues();
				valuesSound.put("case_id", update_case_id);
				valuesSound.put("case_sound", all_RecordName.get(i));
				db.insert(SOUND, "", valuesSound);
			}
		}
		db.close();
		return case_id;
	}
	/**
	 * Adds the slide-out transition to every close of this screen, including after a save and
	 * after a cancel.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}

	/**
	 * Closes the handle opened by onItemLongClick; db needs no closing here because each save
	 * closes it.
	 */
	@Override
	protected void onDestroy() {
		if (my_db != null) {
			my_db.close();
			my_db = null;
		}
		super.onDestroy();
	}

	/**
	 * The Back key is consumed and sent to the same confirm dialog as the back button, so unsaved
	 * recordings are handled the same way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelEditDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Formats the picked date the same way as initViews, with a zero-padded month and an unpadded
	 * day. It writes the result to the field that date_type selects.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		String string = "";
		if (month + 1 < 10) {
			string = year + "-0" + (month + 1) + "-" + day;
		} else {
			string = year + "-" + (month + 1) + "-" + day;
		}
		if (date_type == RECORD_DATE) {
			tv_lesion_case_date.setText(string);
		} else if (date_type == REMIND_DATE) {
			tv_lesion_remind_date.setText(string);
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

	}
}
