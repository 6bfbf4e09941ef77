/*
 * Drives an in-layout paint menu of undo, redo, clear and color controls, each shown as text and
 * as an icon, and forwards clicks to a DrawOperationListener. Show and dismiss only toggle the
 * visibility of a view already in the activity's layout, which is looked up by id at construction.
 * After each undo, redo or clear, the look of undo and redo is refreshed by querying the hosting
 * activity, so that activity must be a DecorateImageActivity. Color choice goes through a lazily
 * created ColorPickerDialog, whose callback updates the listener and a color swatch.
 */
package com.ralmetix.medicalimaging.wdiget.cropview;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.utils.ScreenUtils;
import com.ralmetix.medicalimaging.wdiget.ColorPickerDialog;
import com.ralmetix.medicalimaging.wdiget.ColorPickerDialog.OnColorChangedListener;

//绘图操作菜单
public class DrawOperationPopUpWindow implements OnClickListener,OnColorChangedListener{

	View mView;
	TextView undo,redo,color,clear;
	public ImageView iv_undo,iv_redo,iv_clear;
	Activity mContext;
	View view;
	DrawOperationListener mDrawOperationListener;
	ColorPickerDialog mColorDialog;
	
	TextView tv_showpaintcolor;
	
	/**
	 * The activity's content view must already contain the menu views, since initUI finds them by
	 * id; the View argument is only stored.
	 */
	public DrawOperationPopUpWindow(Activity context,View v){
		mContext = context;
		view = v;
		initUI();
	}
	
	private void initUI(){
		mView = mContext.findViewById(R.id.paint_menu_layout);
		undo = (TextView) mContext.findViewById(R.id.undo_text);
		redo = (TextView) mContext.findViewById(R.id.redo_text);
		clear = (TextView) mContext.findViewById(R.id.clear_text);
		color = (TextView) mContext.findViewById(R.id.color_text);
		
		iv_undo = (ImageView) mContext.findViewById(R.id.iv_undo);
		iv_redo = (ImageView) mContext.findViewById(R.id.iv_redo);
		iv_clear = (ImageView) mContext.findViewById(R.id.iv_clear);
		
		tv_showpaintcolor = (TextView) mContext.findViewById(R.id.tv_showpaintcolor);
		// Sizes the swatch as a square one twentieth of the screen width, so a 1080 px screen
		// gives 54 px.
		LayoutParams lp = tv_showpaintcolor.getLayoutParams();
		lp.width = ScreenUtils.getScreenWidth(mContext) / 20;
		lp.height = lp.width;
		tv_showpaintcolor.setLayoutParams(lp);
		
		undo.setOnClickListener(this);
		redo.setOnClickListener(this);
		clear.setOnClickListener(this);
		color.setOnClickListener(this);
		
		iv_undo.setOnClickListener(this);
		iv_redo.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		tv_showpaintcolor.setOnClickListener(this);
	}
	
	private void showColorPicker(){
		// Created on first use and then reused, so setmInitialColor applies only at that first
		// creation.
		if(mColorDialog == null){
			mColorDialog = new ColorPickerDialog(mContext, this,R.style.signTipDialog);
			mColorDialog.setmInitialColor(mContext.getResources().getColor(R.color.Red));
		}
		mColorDialog.show();
	}
	
	//改变字体显示
	public void changeUndoAndRedoTextColor(){
		// Dark gray text with the selector drawable marks an action as available; light gray text
		// with the grey icon marks it as unavailable.
		if(((DecorateImageActivity)mContext).hasRedoPaint()){
			redo.setTextColor(mContext.getResources().getColor(R.color.GrayDark));
			iv_redo.setBackgroundResource(R.drawable.c0_drawingboard_redo_selector);
		}else{
			redo.setTextColor(mContext.getResources().getColor(R.color.GrayLight));
			iv_redo.setBackgroundResource(R.drawable.draw_redo_l_grey);
		}
		
		if(((DecorateImageActivity)mContext).hasUndoPaint()){
			undo.setTextColor(mContext.getResources().getColor(R.color.GrayDark));
			iv_undo.setBackgroundResource(R.drawable.c0_drawingboard_undo_selector);
		}else{
			undo.setTextColor(mContext.getResources().getColor(R.color.GrayLight));
			iv_undo.setBackgroundResource(R.drawable.draw_undo_l_grey);
		}
	}
	
	@Override
	public void colorChanged(int color) {
		// With no listener set, the chosen color is dropped and the swatch stays unchanged.
		if(mDrawOperationListener != null){
			mDrawOperationListener.color(color);
			tv_showpaintcolor.setBackgroundColor(color);
		}
	}
	
	public void dismiss(){
		mView.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.undo_text:
		case R.id.iv_undo:
			if(mDrawOperationListener != null)
				mDrawOperationListener.undo();
			// The undo and redo look is refreshed even when no listener is set, reflecting
			// whatever the activity reports.
			changeUndoAndRedoTextColor();
			break;
		case R.id.redo_text:
		case R.id.iv_redo:
			if(mDrawOperationListener != null)
				mDrawOperationListener.redo();
			
			changeUndoAndRedoTextColor();
			break;
			
		case R.id.clear_text:
		case R.id.iv_clear:
			if(mDrawOperationListener != null)
				mDrawOperationListener.clear();
			changeUndoAndRedoTextColor();
			break;
		case R.id.color_text:
			showColorPicker();
			break;
		case R.id.tv_showpaintcolor:
			showColorPicker();
			break;
		}
	}
	public void setmDrawOperationListener(
			DrawOperationListener mDrawOperationListener) {
		this.mDrawOperationListener = mDrawOperationListener;
	}

	public interface DrawOperationListener{
		void undo();
		void redo();
		void clear();
		void color(int color);
	}
	
	public void show(){
		mView.setVisibility(View.VISIBLE);
		// Refreshing on each show keeps undo and redo in step with the activity's current history
		// when the menu reopens.
		changeUndoAndRedoTextColor();
	}
}
