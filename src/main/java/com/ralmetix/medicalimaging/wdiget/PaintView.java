/*
 * Shows one image from a series, read from a file under the SD card path and passed through
 * PhotoEncrypt.cbt_crypt, scaled by screen width over a reference width of 768 and transformed by
 * one shared Matrix. It overlays pins for the positions belonging to that image, a popup above the
 * selected pin and an optional overlay image. Touches take one of two routes chosen by dragImg:
 * gesture mode classifies each event in getOperationType and applies pan or zoom through
 * setMatrix, while drawing mode feeds events to an ISketchPadTool that paints into a foreground
 * bitmap with an undo stack. A seek bar picks the image index and initData reloads it. The
 * constructor runs initData, then setMatrix, then initialize, and the stroke canvas gets no bitmap
 * until onSizeChanged.
 */
package com.ralmetix.medicalimaging.wdiget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.activity.A0_PopupViewDetailActivity;
import com.ralmetix.medicalimaging.bean.Addtional;
import com.ralmetix.medicalimaging.bean.MapName;
import com.ralmetix.medicalimaging.bean.PointPosition;
import com.ralmetix.medicalimaging.bean.StructurePoint;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.scrawl.BitmapUtil;
import com.ralmetix.medicalimaging.scrawl.ISketchPadCallback;
import com.ralmetix.medicalimaging.scrawl.ISketchPadTool;
import com.ralmetix.medicalimaging.scrawl.IUndoCommand;
import com.ralmetix.medicalimaging.scrawl.SketchPadPen;
import com.ralmetix.medicalimaging.utils.FileToByte;
import com.ralmetix.medicalimaging.utils.PhotoEncrypt;
import com.ralmetix.medicalimaging.utils.SDCardUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/*********************************************************
 * function:可变形的图像
 *
 *********************************************************/
public class PaintView extends View implements MySeekBar.OnSeekBarChangeListener, IUndoCommand {
    /**
     * Notified by onProgressChanged when the seek bar lands on a different image, with the new
     * index and the source value the seek bar passed in.
     */
    public static interface OnImageChangeListener{

        void onImageChange(int index, int source);
    }

	/**
	 * Pin anchors in image coordinates, interleaved as x0, y0, x1, y1, so pin k sits at indices 2k
	 * and 2k+1 and matches entry k of currentPPS_list.
	 */
	private float[] srcPs;// 源数据，控制点
	/**
	 * Screen-space copy of srcPs; initData resets it to the unmapped image values, so it is valid
	 * only after matrix.mapPoints has run.
	 */
	private float[] dstPs;// 目标数据，控制点
	/**
	 * srcRect is the bitmap's own bounds; dstRect is those bounds on screen, used as the dark
	 * backdrop and as the on-image test in isOnPic.
	 */
	private RectF srcRect, dstRect;
    public Bitmap mainBmp, normalClickedBmp, normalUnClickedBmp;
	/**
	 * The one transform shared by the main image, the overlay image, the pins and the backdrop.
	 */
	private Matrix matrix;
	/**
	 * prePivot and lastPivot are kept equal between pans, so translate gets its delta from finger
	 * movement alone.
	 */
	private Point prePivot;
	/**
	 * Position of the last ACTION_DOWN; the 15-pixel move thresholds in getOperationType are
	 * measured from here.
	 */
	private int down_x,down_y;
	/**
	 * Holds the factor of the latest pinch step, and the fit-to-screen scale whenever computeScale
	 * is called.
	 */
	private float scaleValue = 1f;
	private Point lastPivot;
	/**
	 * Touch position of the previous event in gesture mode, set at the end of every dispatch.
	 */
	private Point lastPoint;
	private Paint paint;
	public static final int OPER_TRANSLATE = 0;// 平移
	public static final int OPER_SCALE = 1;
	public static final int OPER_DOWN = 3;
    public static final int OPER_DOWN_2 = 5;
    public static final int OPER_CENTER = 6;
	public static final int OPER_UP = 4;
	public static final int OPER_DEFAULT = -1;


	/**
	 * Result of the previous classification; getOperationType starts from it, so a move that
	 * crosses no threshold keeps the earlier operation.
	 */
	public int lastOper = OPER_DEFAULT;


	private Canvas mCanvas;
	private int controlBmpWidth;
	/**
	 * Index of the selected pin into currentPPS_list and into the dstPs pairs, or -1 when none is
	 * selected.
	 */
	public int current_ctr = -1;

	private boolean dragImg = true;
	private List<PointPosition> pointPositions;
	private List<MapName> map_list;
	public static final int CTR_NONE = -1;
	private int mainBmpWidth;
	private int mainBmpHeight;
	private int controlBmpHeight;
	private int currentImgIndex = 0;
	private int lastImgIndex = 0;
	private List<PointPosition> currentPPS_list;
	private List<Addtional> addtionals;
	private Context context;
	/**
	 * Set by a pinch and cleared when zoom falls back to the fit size, so one-finger panning works
	 * only while zoomed in.
	 */
	private boolean canTranslate = false;
	private Point symmetricPoint = new Point();
	private String resourceName;
	private List<StructurePoint> points;
	private PopUpView popUpView;
	/**
	 * Selection carried from ACTION_DOWN to ACTION_UP, which restores or clears current_ctr from
	 * it.
	 */
	private int last_ctr = -1;
	/**
	 * Set when a second finger is down but the first has moved at most 15 pixels; a later
	 * one-finger move is then classified as OPER_DOWN instead of a pan, until ACTION_UP clears it.
	 */
	private boolean scaleFinish = false;
	/**
	 * Finger spread at the previous scale step; set when the second finger lands and after each
	 * scale move.
	 */
	float oldDis;
	/**
	 * Pinch pivot, fixed when the second finger lands and used for every scale step of that
	 * gesture.
	 */
	PointF mid = new PointF();
	private boolean isControlPointShow = true;
	private boolean isAddtionalShow = false;
	private boolean isColorBlockShow = false;
	private Paint paintRect;
	/**
	 * Screen area of the drawn popup, meaningful only while isPopShow is true; taps inside it open
	 * the detail page.
	 */
	private Rect popUpRect;
	private boolean isPopShow = false;
	private String atlas_id;
	private int colorBlock_x;
	private int colorBlock_y;
	/**
	 * Screen position of the selected pin, taken while pins are drawn or in lightPointPosition,
	 * and used to centre that pin.
	 */
	private float h_light_x = 300;
	private float h_light_y = 300;
	private float deltaX = 0;
	private float deltaY = 0;
	/**
	 * Fit scale from the constructor; it is not changed afterwards and is used for the snapshot
	 * watermark and for duplicating the foreground bitmap.
	 */
	private float recordScale;
	/**
	 * baseWidth is the fit width, reference width times fit scale; recordWidth tracks the width
	 * after each zoom step, and together they hold zoom between one and two times the fit.
	 */
	private float baseWidth;
	private float recordWidth;
	private int bitmapWidth1 = 768;
	private int bitmapHeight1 = 902;
	/**
	 * Screen size in pixels from the display metrics, used as the bounds for centring a pin and
	 * for placing the reference block.
	 */
	private int bitmapWidth;
	private int bitmapHeight;

	public static final int UNDO_SIZE = 20;
    public static final int STROKE_NONE = 0;
    public static final int STROKE_PEN = 1;
    public static final int STROKE_ERASER = 2;
    
 // The Paint to draw the background canvas
    private Paint m_bitmapPaint;
    // The cache bitmap for canvas drawing
    private Bitmap m_foreBitmap;
    // The records for undo/redo
    private SketchPadUndoStack m_undoStack;
    // The temp cache bitmap
    private Bitmap m_tempForeBitmap;
    // The canvas for drawing
    private Canvas m_canvas;
    // The current tool
    private ISketchPadTool m_curTool;
    // The callback listener
    private ISketchPadCallback m_callback;
    // flag: if enable to draw stroke
    private boolean m_isEnableDraw = true;
    // flag: if the canvas is modified
    private boolean m_isDirty;
    // flag: whether touch move is up
    private boolean m_isTouchUp;
    // flag: if set fore bitmap
    private boolean m_isSetForeBmp;

    // The background color
    private int m_bkColor = -1;
    // The current stroke type
    private int m_strokeType = STROKE_PEN;
    // The current pen stroke color
    private int m_strokeColor = -1;
    // The current pen size
    private int m_penSize = 10;
    // The current eraser size
    private int m_eraserSize = 10;
    // The canvas width
    private int m_canvasWidth = 100;
    // The canvas height
    private int m_canvasHeight = 100;
    // flag: whether the strokes can be cleared
    private boolean m_canClear = true;

    /**
     * A sketch pad undo stack(can undo/redo multi-times)
     */
    public class SketchPadUndoStack {
        /**
         * Strokes pushed out of a full undo list; they can no longer be undone but are replayed
         * beneath the others on every undo and redo, so they stay visible.
         */
        private ArrayList<ISketchPadTool> m_undoStack;
        private ArrayList<ISketchPadTool> m_redoStack;
        private ArrayList<ISketchPadTool> m_removedStack;

        private int m_stackSize = 0;
        private PaintView m_sketchPad = null;

        public SketchPadUndoStack(final PaintView sketchPad, final int stackSize) {
            m_undoStack = new ArrayList<ISketchPadTool>();
            m_redoStack = new ArrayList<ISketchPadTool>();
            m_removedStack = new ArrayList<ISketchPadTool>();

            m_sketchPad = sketchPad;
            m_stackSize = stackSize;
        }

        public void clearAll() {
            m_redoStack.clear();
            m_undoStack.clear();
            m_removedStack.clear();
        }

        public void push(final ISketchPadTool sketchPadTool) {
            if (null != sketchPadTool) {
                // Example with size 20: the 21st stroke moves stroke 1 into m_removedStack. With
                // size 0 the inner guard skips removal, so the undo list grows without bound.
                if (m_undoStack.size() == m_stackSize) {
                    if (m_stackSize > 0) {
                        ISketchPadTool toolRemoved = m_undoStack.get(0);
                        m_removedStack.add(toolRemoved);
                        m_undoStack.remove(0);
                    }
                }

                m_undoStack.add(sketchPadTool);
                // A new stroke makes anything undone unreachable, so the redo list is emptied.
                m_redoStack.clear();
            }
        }

        public boolean canUndo() {
            boolean canUndo = false;
            if (m_undoStack.size() > 0) {
                canUndo = true;
            }
            return canUndo;
        }

        public boolean canRedo() {
            boolean canRedo = false;
            if (m_redoStack.size() > 0) {
                canRedo = true;
            }
            return canRedo;
        }

        /**
         * Moves the newest undone stroke back and rebuilds the whole foreground rather than
         * drawing that one stroke, the same way undo rebuilds it.
         */
        public void redo() {
            if (canRedo() && null != m_sketchPad) {                
                ISketchPadTool sketchPadTool = m_redoStack.get(m_redoStack.size() - 1);
                m_undoStack.add(sketchPadTool);
                m_redoStack.remove(m_redoStack.size() - 1);

                // The base is m_tempForeBitmap when present, otherwise a blank bitmap of the
                // current canvas size.
                if (null != PaintView.this.m_tempForeBitmap) {
                    m_sketchPad.setTempForeBitmap(m_sketchPad.m_tempForeBitmap);
                } else {
                    m_sketchPad.createStrokeBitmap(m_sketchPad.m_canvasWidth, m_sketchPad.m_canvasHeight);
                }

                // Replay order matters: pushed-out strokes first, then the undoable ones oldest
                // first, so later strokes paint over earlier ones.
                Canvas canvas = m_sketchPad.m_canvas;
                for (ISketchPadTool tool : m_removedStack) {
                    tool.draw(canvas);
                }
                for (ISketchPadTool tool : m_undoStack) {
                    tool.draw(canvas);
                }

                m_sketchPad.invalidate();
            }
        }

        /**
         * Mirror of redo: moves the newest stroke to the redo list and rebuilds the foreground
         * without it.
         */
        public void undo() {
            if (canUndo() && null != m_sketchPad) {                
                ISketchPadTool sketchPadTool = m_undoStack.get(m_undoStack.size() - 1);
                m_redoStack.add(sketchPadTool);
                m_undoStack.remove(m_undoStack.size() - 1);

                if (null != PaintView.this.m_tempForeBitmap) {
                    m_sketchPad.setTempForeBitmap(m_sketchPad.m_tempForeBitmap);
                } else {
                    m_sketchPad.createStrokeBitmap(m_sketchPad.m_canvasWidth, m_sketchPad.m_canvasHeight);
                }

                Canvas canvas = m_sketchPad.m_canvas;
                for (ISketchPadTool tool : m_removedStack) {
                    tool.draw(canvas);
                }
                for (ISketchPadTool tool : m_undoStack) {
                    tool.draw(canvas);
                }

                m_sketchPad.invalidate();
            }

        }
    }

	/**
	 * The context must be an Activity, since it is cast for the display metrics and later for the
	 * page transition; currentImgIndex must be a valid index into data.
	 */
	public PaintView(Context context,
                     List<MapName> data, String resourceName,
                     List<PointPosition> pointPositions, List<Addtional> addtionals,
                     List<StructurePoint> points, String atlas_id, int currentImgIndex) {
		super(context);
		this.context = context;
		this.map_list = data;
		this.resourceName = resourceName;
		this.pointPositions = pointPositions;		
		this.addtionals = addtionals;
		this.points = points;
		this.atlas_id = atlas_id;
		this.currentImgIndex = currentImgIndex;
		this.lastImgIndex = currentImgIndex;

		this.matrix = new Matrix();


        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        bitmapWidth = dm.widthPixels;// 获当前屏分辨率的宽和高
		bitmapHeight = dm.heightPixels;

		initData();

        // The offset of 70 is applied before the fit scale, so it ends up multiplied by it.
        // Example, a 1080-wide screen gives scale 1.406, recordWidth and baseWidth both 1079.8, so
        // setMatrix neither resets nor clamps and the offset becomes about 98.4.
        matrix.postTranslate(0f, 70f);

        scaleValue = computeScale();
        recordScale = scaleValue;
        recordWidth = bitmapWidth1;
        baseWidth = recordWidth * scaleValue;

        // symmetricPoint is still (0, 0) here, so the first scale is about the origin.
        setMatrix(OPER_SCALE);

        // Sets up the stroke canvas and undo stack, which drawing-mode touch handling needs.
        initialize();
    }


	/**
	 * 计算出适宜当前屏幕的缩放比例
	 * @return
	 */
	private float computeScale(){
		// Divides screen width by 768 to four significant digits, rounding half down. Example,
		// 1080 / 768 = 1.40625 gives 1.406; 720 / 768 = 0.9375 stays 0.9375.
		String scale = null;
		MathContext mc = new MathContext(4, RoundingMode.HALF_DOWN);
		String widthContent = bitmapWidth + "";
		String bitmapWidthContent = bitmapWidth1 + "";
		BigDecimal num1 = new BigDecimal(widthContent);
		BigDecimal num2 =  new BigDecimal(bitmapWidthContent);
		BigDecimal ZERO = BigDecimal.valueOf(0);
		scale = num1.divide(num2, mc).toString();
		return Float.parseFloat(scale);

	}


	/**
	 * Reloads the current image from its file and resets pins, bounds and pan pivots. It runs on
	 * every gesture-mode ACTION_UP as well as on image changes, reading the file each time;
	 * callers that show pins follow it with matrix.mapPoints.
	 */
	private void initData() {
        // Path is the SD card root, the data folder, then toHexString of resourceName and of the
        // image name.
        byte[] realData = FileToByte.getBytes(SDCardUtils.getSDCardPath() +
                "QingYingYiXueSystem/data" +"/"+toHexString(resourceName)+"/"+
                toHexString(map_list.get(currentImgIndex).getMap_img()));
        byte[] bMapArray = PhotoEncrypt.cbt_crypt(realData, realData.length);
        mainBmp = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);  
		System.err.println("数1字是："+currentImgIndex+",:"+SDCardUtils.getSDCardPath() +
                "QingYingYiXueSystem/data" +"/"+toHexString(resourceName)+"/"+
                toHexString(map_list.get(currentImgIndex).getMap_img()));		
		normalUnClickedBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.redpin);
		normalClickedBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.redpin_h);

        mainBmpWidth = mainBmp.getWidth();
		mainBmpHeight = mainBmp.getHeight();
		controlBmpWidth = normalUnClickedBmp.getWidth();
        controlBmpHeight = normalUnClickedBmp.getHeight();

        srcPs = getCurrentPPs();
        dstPs = srcPs.clone();

        srcRect = new RectF(0, 0, mainBmpWidth, mainBmpHeight);

        dstRect = new RectF();
        matrix.mapRect(dstRect, srcRect);
        
		// Both pivots start equal, which translate relies on to turn pivot differences into plain
		// finger movement.
		prePivot = new Point(mainBmpWidth / 2, mainBmpHeight / 2);
        lastPivot = new Point(mainBmpWidth / 2, mainBmpHeight / 2);
        lastPoint = new Point(0, 0);
        paint = new Paint();

        paintRect = new Paint();
        paintRect.setColor(0xff000000);
        paintRect.setAlpha(100);
        paintRect.setAntiAlias(true);
    }

	/**
	 * 将需要显示的控制点选择出来，组成新的集合
	 * @return
	 */
	private float[] getCurrentPPs() {
		// Keeps positions whose map id matches the current image, in list order, so
		// currentPPS_list and the returned array share indices; no match gives an empty array and
		// no pins.
		currentPPS_list = null;
		currentPPS_list = new ArrayList<PointPosition>();
		int map_id = map_list.get(currentImgIndex).getMap_id();

		List<Float> coordsList = new ArrayList<Float>();
		PointPosition pointPosition = null;
		for(int i = 0; i < pointPositions.size(); i ++){
			pointPosition = pointPositions.get(i);
			if (map_id == pointPosition.getMap_id()) {
				currentPPS_list.add(pointPosition);
				coordsList.add((float) pointPosition.getCoord_x());
				coordsList.add((float) pointPosition.getCoord_y());
			}
		}

		float[] coords = new float[coordsList.size()];
		for(int i  = 0; i < coords.length; i ++){
			coords[i] = coordsList.get(i);
		}
		return coords;
	}

    /**
	 * 将view转换成bitmap
	 */
	private static Bitmap convertViewToBitmap(View view) {
		// Measures the view with no size limit, lays it out at its natural size and returns its
		// drawing cache, which belongs to that view.
		view.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * 确定当前操作的是哪个控制点
	 * @param x
	 * @param y
	 * @return
	 */
	private int indexOfCPAt(int x, int y) {
        // The hit area is one pin wide, centred on the touch, reaching one pin height below it,
        // matching a pin drawn with its bottom centre on the anchor. Example, a 40 by 60 pin
        // anchored at (200, 300) covers x 180..220, y 240..300; a touch at (205, 260) gives
        // 185..225 by 260..320, which contains the anchor. With overlapping pins the earliest
        // wins.
        Rect rect = new Rect(x - controlBmpWidth/2, y,
                x + controlBmpWidth/2, y + controlBmpHeight);
		for (int i = 0, index = 0; i < dstPs.length; i += 2, index++) {
			if (rect.contains((int) dstPs[i], (int) dstPs[i + 1])) {
				return index;
			}
		}
		return -1;
	}	

	private int indexOfCPAtImagePoint(int x, int y) {
        for (int i = 0, index = 0; i < srcPs.length; i += 2, index++) {
            // Exact match on truncated image coordinates; any other point gives -1.
            if ((int)srcPs[i] == x && (int)srcPs[i+1] == y) {
                return index;
            }
        }
        return -1;
    }
	
	private Rect rectAt(int x, int y, int W, int H) {
        return new Rect(x, y, x + W, y + H);
    }
	/**
	 * 算出两手指中间点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void drawControlPoints(Canvas canvas) {
        // Each pin bitmap is placed with its bottom centre on its anchor.
        int index = current_ctr * 2;
        for (int i = 0; i < dstPs.length; i += 2) {

			if (current_ctr == -1) {
				canvas.drawBitmap(normalUnClickedBmp, dstPs[i]-controlBmpWidth/2,
                        dstPs[i + 1] - controlBmpHeight,
                        paint);
			} else {
				if (i == index) {
					canvas.drawBitmap(normalClickedBmp, dstPs[i]-controlBmpWidth/2,
                            dstPs[i + 1] - controlBmpHeight,
                            paint);
                    h_light_x = dstPs[i];
                    h_light_y = dstPs[i + 1];
                    System.err.println("亮点横坐标：" + h_light_x + ",亮点纵坐标：" + h_light_y);
				} else {
					canvas.drawBitmap(normalUnClickedBmp, dstPs[i]-controlBmpWidth/2,
                            dstPs[i + 1] - controlBmpHeight,
                            paint);
				}
			}
		}

		if (current_ctr != -1) {
			System.err.println("current_ctr="+current_ctr);
			// A new PopUpView for the selected position is rendered to a bitmap on every draw,
			// centred above the pin, and its rectangle kept for tap tests.
			if (current_ctr < currentPPS_list.size()) {
				System.err.println("名字是："+ currentPPS_list.get(current_ctr).getCh_name());
				//展示popupview
				popUpView = new PopUpView(context, currentPPS_list.get(current_ctr));

				//转换成bitmap
				Bitmap popUpBitmap = convertViewToBitmap(popUpView.getView());
				System.err.println("pop宽度："+popUpBitmap.getWidth());
				//绘制popUpBitmap
				int width = popUpBitmap.getWidth();
				int height = popUpBitmap.getHeight();

				canvas.drawBitmap(popUpBitmap,
                        dstPs[index]-width/2,
                        dstPs[index + 1] - controlBmpHeight - height,
                        paint);

                System.err.println("popupview:纵坐标：" + dstPs[index + 1]);
				popUpRect = rectAt((int)(dstPs[index]-width/2),
                        (int)(dstPs[index + 1] - controlBmpHeight - height),
                        width, height);

                System.err.println("矩形坐标：左：" + popUpRect.left + ",上："
                        + popUpRect.top + ",右：" + popUpRect.right + ",下：" + popUpRect.bottom);
				isPopShow = true;
			}
		} else {
			isPopShow = false;
		}
	}

	/**
	 * 绘制控制点的附加信息
	 * @param canvas
	 */
	private void drawAddtionalView(Canvas canvas) {
		// Runs only when addtionals has an entry at the current index; the overlay uses matrix, so
		// it lines up with the main image.
		if (addtionals.size() > currentImgIndex) {
			System.err.println("当前的指针是："+currentImgIndex);
			// 配图的color 图像二进制数据
            byte[] adtRealData = FileToByte.getBytes(SDCardUtils.getSDCardPath() +
                    "QingYingYiXueSystem/data" +"/"+toHexString(resourceName)+"/"+
                    toHexString(addtionals.get(currentImgIndex).getAddtional_img()));
            byte[] adt_bMapArray = PhotoEncrypt.cbt_crypt(adtRealData, adtRealData.length);
            Bitmap bitmap = BitmapFactory.decodeByteArray(adt_bMapArray, 0, adt_bMapArray.length);
            canvas.drawBitmap(bitmap, matrix, paint);
			if (isColorBlockShow) {
				//画块
				//判断应该在手指点的左上角oridinary 右上角first 右下角second 左下角third  上中tower

                byte[] ch_adtRealData = FileToByte.getBytes(SDCardUtils.getSDCardPath() +
                        "QingYingYiXueSystem/data" +"/"+toHexString(resourceName)+"/"+
                        toHexString(addtionals.get(currentImgIndex).getCh_addtional_ref_img()));
                byte[] ch_adt_bMapArray = PhotoEncrypt.cbt_crypt(ch_adtRealData, ch_adtRealData.length);
                Bitmap ch_adtBitmap = BitmapFactory.decodeByteArray(ch_adt_bMapArray, 0, ch_adt_bMapArray.length);
                int ch_adt_width = ch_adtBitmap.getWidth();
                int ch_adt_height = ch_adtBitmap.getHeight();
                // The block extends from the tap toward the screen centre: in each quadrant the
                // matching corner sits on the tap. Example, on 1080 by 1920 a tap at (900, 300)
                // takes the top-right branch and is drawn from x = 900 - width. A tap exactly on a
                // half line falls to the last branch, bottom centre on the tap.
                if (colorBlock_y < bitmapHeight / 2 && colorBlock_x < bitmapWidth / 2) {
                    //应该画在左上角
                    canvas.drawBitmap(ch_adtBitmap, colorBlock_x, colorBlock_y, paint);
                }else if (colorBlock_y > bitmapHeight / 2 && colorBlock_x < bitmapWidth / 2) {
                    //应该画在左下角
                    canvas.drawBitmap(ch_adtBitmap, colorBlock_x, colorBlock_y-ch_adt_height, paint);
                }else if (colorBlock_y > bitmapHeight / 2 && colorBlock_x > bitmapWidth / 2) {
                    //应该画在右下角
                    canvas.drawBitmap(ch_adtBitmap, colorBlock_x-ch_adt_width, colorBlock_y-ch_adt_height, paint);
                }else if (colorBlock_y < bitmapHeight / 2 && colorBlock_x > bitmapWidth / 2) {
                    //应该画在右上角
                    canvas.drawBitmap(ch_adtBitmap, colorBlock_x-ch_adt_width, colorBlock_y, paint);
                }else{
                    canvas.drawBitmap(ch_adtBitmap, colorBlock_x-ch_adt_width/2, colorBlock_y-ch_adt_height, paint);
                }
			}
		}
	}
	

	@Override
	public void onDraw(Canvas canvas) {
        // Draw order sets the stacking: backdrop, image, pins, overlay, then strokes on top.
        mCanvas = canvas;
        drawBackground(canvas);
		canvas.drawBitmap(mainBmp, matrix, paint);
		System.err.println("bitmap的尺寸：宽："+mainBmp.getWidth()+",高："+mainBmp.getHeight());

		if (isControlPointShow) {
            drawControlPoints(mCanvas);
		}

		if (isAddtionalShow) {
			drawAddtionalView(canvas);
		}
		
		// Strokes show only in drawing mode. The stroke in progress is drawn live, except for the
		// eraser, which writes straight into the foreground during the move, and after touch up,
		// when it is already committed.
		if(!dragImg) {
            if (null != m_foreBitmap) {
                canvas.drawBitmap(m_foreBitmap, 0, 0, m_bitmapPaint);
            }
            // Draw current tool
            if ((null != m_curTool) && (STROKE_ERASER != m_strokeType) && (!m_isTouchUp)) {
                m_curTool.draw(canvas);
            }
		}

	}

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(dstRect, paintRect);
    }

    /**
	 * 确定当前的操作类型
	 * @param event
	 * @return
	 */
	private int getOperationType(MotionEvent event){

		int pointerCont = event.getPointerCount();
		// Starting from lastOper means an event matching no rule continues the previous operation.
		int curOper = lastOper;
		 
		int curPint_x = (int)event.getX();
		int curPint_y = (int)event.getY();

        switch (event.getAction()) {
			//手指按下
		case MotionEvent.ACTION_DOWN:
			current_ctr = indexOfCPAt(curPint_x, curPint_y);
            Log.i("img", "current_ctr is " + current_ctr);
            down_x = curPint_x;
            down_y = curPint_y;

            // A tap off every pin and off the image becomes OPER_DOWN_2 and restores the previous
            // selection, so a popup lying outside the image still responds; the restore must
            // precede openPopupViewDetailActivity, which reads current_ctr. ACTION_UP then clears
            // the selection.
            if (current_ctr == -1 && !isOnPic(curPint_x, curPint_y)) {
                curOper = OPER_DOWN_2;
                current_ctr = last_ctr;
                if (isPopShow && popUpRect.contains(curPint_x, curPint_y)) {

                    System.err.println("点击部位包含2");
                    //打开文字详情页面
                    openPopupViewDetailActivity();
                }
                break;
            }
			// With the popup visible, a tap inside it opens the detail page; elsewhere it selects
			// the hit pin, or none, and remembers that in last_ctr.
			if (isPopShow) {
				if (popUpRect.contains(curPint_x, curPint_y)) {
					curOper = OPER_DOWN_2;
					current_ctr = last_ctr;
					System.err.println("点击部位包含1");
					//打开文字详情页面
					openPopupViewDetailActivity();
					break;
				} else {
					curOper = OPER_DOWN;
					current_ctr = indexOfCPAt(curPint_x, curPint_y);
					last_ctr = current_ctr;
					break;
				}
			}

			curOper = OPER_DOWN;
			current_ctr = indexOfCPAt(curPint_x, curPint_y);
			last_ctr = current_ctr;

			break;
		//手指松开
		case MotionEvent.ACTION_UP:
			scaleFinish = false;
			// After a tap on the image, a pan, a zoom or a centring the remembered selection
			// stays; after OPER_DOWN_2 it is cleared.
			if (lastOper == OPER_DOWN || lastOper == OPER_SCALE
					|| lastOper ==  OPER_TRANSLATE || lastOper == OPER_CENTER) {
				current_ctr = last_ctr;
			} else if (lastOper == OPER_DOWN_2) {
				current_ctr = CTR_NONE;
				last_ctr = CTR_NONE;
			}

			curOper = OPER_UP;

			break;

		case MotionEvent.ACTION_MOVE:
			// Distances are from the first pointer's down position. Example, down at (100, 100)
			// and now at (110, 120) gives dy 20, over 15, so one finger pans; at (110, 110) the
			// previous operation continues.
			int dx = Math.abs(curPint_x - down_x);
			int dy = Math.abs(curPint_y - down_y);
			if (pointerCont > 1) {

				if (dx > 15 || dy > 15) {
					curOper = OPER_SCALE;
				} else {
					scaleFinish = true;
				}

			} else if (pointerCont == 1) {

                if (!scaleFinish) {
                    if (dx > 15 || dy > 15) {
                        //平移
                        curOper = OPER_TRANSLATE;
                    }
                } else {
                    //单点拖动
                    curOper = OPER_DOWN;
                }
            }
			break;

			//多点触摸
		case MotionEvent.ACTION_POINTER_2_DOWN:
			//计算两点中心点
			oldDis = getDistanceOfTwoPoints(event.getX(0), event.getY(0),
					event.getX(1), event.getY(1));
			midPoint(mid, event);
			break;

		default:
			break;
		}
		Log.d("img", "curOper is " + curOper);
		return curOper;
	}
	
	/**
	 * 求两个点之间的距离
	 * @return
	 */
	private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
		float disX = x1 - x2;
		float disY = y1 - y2;
		float distance = (float) (Math.sqrt(disX * disX + disY * disY));
		return distance;
	}
	
	/**
	 * 求两个点之间的距离
	 * @return
	 */
	private float getDistanceOfTwoPoints(Point p1, Point p2) {
		int disX = p1.x - p2.x;
		int disY = p1.y - p2.y;
		float distance = (float) (Math.sqrt(disX * disX + disY * disY));
		return distance;
	}
		
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
        if (dragImg) {
            int curOper = getOperationType(event);
            System.err.println("操作状态：" + curOper);

            switch (curOper) {
                case OPER_TRANSLATE:
                    //平移
                    if (canTranslate) {
                        translate(x, y);
                        invalidate();
                    }
                    break;
                case OPER_SCALE:

                    canTranslate = true;
                    scale(event);
                    invalidate();

                    break;

                case OPER_UP:
                    // A tap, neither pan nor zoom, toggles the reference block at the tap point
                    // while the overlay is shown; otherwise the block is hidden.
                    if (lastOper != OPER_TRANSLATE && lastOper != OPER_SCALE) {
                        if (isAddtionalShow) {
                            if (isColorBlockShow) {
                                isColorBlockShow = false;
                            }else{
                                isColorBlockShow = true;
                                colorBlock_x = x;
                                colorBlock_y = y;
                            }
                        }else{
                            isColorBlockShow = false;
                        }
                    }


                    System.err.println("被点击:" + current_ctr);
                    //重置
                    initData();

                    // initData left the pins unmapped, so they are put back under the current
                    // matrix.
                    matrix.mapPoints(dstPs, srcPs);
                    invalidate();
                    break;
                default:
                    break;
            }
            // Updated after the switch, since translate reads lastPoint as the previous position.
            lastPoint.x = x;
            lastPoint.y = y;
            lastOper = curOper;
        } else {
            // The callback sees down and up even when drawing is disabled.
            if(null != m_callback) {
                int action = event.getAction();
                if (MotionEvent.ACTION_DOWN == action) {
                    m_callback.onTouchDown(this, event);
                } else if (MotionEvent.ACTION_UP == action) {
                    m_callback.onTouchUp(this, event);
                }
            }

            if (!m_isEnableDraw) {
                return true;
            }

            m_isTouchUp = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // For the pen this makes a new SketchPadPen with the current size and colour,
                    // so each stroke is its own object on the undo stack and size or colour
                    // changes apply from the next stroke.
                    setStrokeType(m_strokeType);
                    m_curTool.touchDown(event.getX(), event.getY());
                    invalidate();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    m_curTool.touchMove(event.getX(), event.getY());
                    if (STROKE_ERASER == m_strokeType) {
                        m_curTool.draw(m_canvas);
                    }
                    invalidate();

                    m_isDirty = true;
                    m_canClear = true;
                    return true;

                case MotionEvent.ACTION_UP:
                    m_isTouchUp = true;
                    // Pushed before touchUp and only if it drew something; it is then painted into
                    // the foreground, and m_isTouchUp stops onDraw from painting it again.
                    if (m_curTool.hasDraw()) {
                        m_undoStack.push(m_curTool);
                    }
                    m_curTool.touchUp(event.getX(), event.getY());
                    m_curTool.draw(m_canvas);
                    invalidate();

                    m_isDirty = true;
                    m_canClear = true;
                    return true;

                default:
                    break;
            }
        }

		return true;
	}


	private void openPopupViewDetailActivity() {
		
		// current_ctr must be a valid index here. One detail activity starts for each structure
		// point whose getCh_name equals the pin's; a serialisation error is printed and the loop
		// goes on.
		PointPosition pp = currentPPS_list.get(current_ctr);
		String name = pp.getCh_name();
		int point_position_id = pp.getPoint_position_id();
		for (int i = 0; i < points.size(); i ++) {
			StructurePoint point = points.get(i);
			if (point.getCh_name().equals(name)) {
				String pointString;
				try {
					pointString = AbstractFastJsonParse.createPoint(point);
					Intent intent = new Intent(context, A0_PopupViewDetailActivity.class);
					intent.putExtra("point", pointString);
					intent.putExtra("atlas_id", atlas_id);
					intent.putExtra("point_id", point_position_id);

					context.startActivity(intent);
					System.out.println("出去一次");
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

    /**
	 * 判断该手指是否在图片区域内，没在就返回false
	 * @param curPint_x
	 * @param curPint_y
	 * @return
	 */
	private boolean isOnPic(int curPint_x, int curPint_y){
		if (dstRect.contains(curPint_x, curPint_y)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 平移
	 * @param x 当前值
	 * @param y
	 */
	private void translate(int x, int y) {
			// prePivot and lastPivot are equal on entry, so the delta is the finger movement since
			// the previous event. Example, previous point (100, 200) and now (130, 190) move the
			// image by (30, -10).
			prePivot.x += x - lastPoint.x;
			prePivot.y += y - lastPoint.y;

			deltaX = prePivot.x - lastPivot.x;
			deltaY = prePivot.y - lastPivot.y;

			lastPivot.x = prePivot.x;
			lastPivot.y = prePivot.y;
			setMatrix(OPER_TRANSLATE);
	}

	/**
	 * 缩放
	 * @param event
	 */
	private void scale(MotionEvent event) {
		
		float midX_1 = mid.x;
		float midY_1 = mid.y;
		float newDis = getDistanceOfTwoPoints(event.getX(0), event.getY(0),
				event.getX(1), event.getY(1));
		System.err.println("新距离是："+newDis);
        symmetricPoint.x = (int)midX_1;
		symmetricPoint.y = (int)midY_1;

		// Zoom factor is the change in finger spread since the previous scale move, damped by
		// twice the screen width. For example, on a 1080-wide screen, spreading from 200 to 416 px
		// gives 1 + 216 / 2160 = 1.1. oldDis is updated after each scale move, so every move
		// applies only the change since the previous one.
		scaleValue = 1 + (newDis - oldDis) / (2 * bitmapWidth);
		Log.i("img", "scaleValue is " + scaleValue);
		setMatrix(OPER_SCALE);
		oldDis = newDis;
		
	}

    /**
	 * 对图像才进行变换
	 * @param operationType
	 */
	private void setMatrix(int operationType) {
		System.err.println("operationType="+operationType);
		switch (operationType) {
			case OPER_SCALE:

				// recordWidth follows the displayed width through each step and is compared with
				// the fit width baseWidth.
				recordWidth = recordWidth * scaleValue;
				System.err.println("recordWidth="+recordWidth+",baseWidth="+baseWidth);

                // Zooming below the fit rebuilds the starting transform: new matrix, new fit
                // scale, image reloaded, offset of 70, scale about the origin, panning off.
                // recordWidth ends equal to baseWidth; the break still lets the re-projection
                // after the switch run.
                if(recordWidth < baseWidth){
					//重置
					matrix = new Matrix();
					recordWidth = bitmapWidth1;
					scaleValue = computeScale();
					baseWidth = recordWidth * scaleValue;
					canTranslate = false;
					initData();
					matrix.postTranslate(0f, 70f);
					matrix.postScale(scaleValue, scaleValue, 0.0f, 0.0f);
					recordWidth = recordWidth * scaleValue;
					break;
				}

				// Upper limit of twice the fit. Example, baseWidth 1080, recordWidth 2000 and a
				// step of 1.1 gives 2200, clamped to 2160, and no scale is applied for this step.
				if (recordWidth >= 2 * baseWidth) {
					recordWidth = 2 * baseWidth;
					break;
				}

				// Applied after the existing transform, about the pinch midpoint in screen
				// coordinates.
				matrix.postScale(scaleValue, scaleValue, symmetricPoint.x, symmetricPoint.y);
				break;
			case OPER_TRANSLATE:

				System.err.println("上一个操作是="+lastOper);
					// No bounds apply, so the image can be dragged past the screen edge.
					matrix.postTranslate(deltaX, deltaY);
				break;

			case OPER_UP:
				System.err.println("lastOperlastOperlastOper="+lastOper);
				// Reached after lightPointPosition sets OPER_CENTER: shifts the selected pin to
				// the screen centre. Example, on 1080 by 1920 a pin at (300, 500) moves by (240,
				// 460).
				if (lastOper == OPER_CENTER && current_ctr != -1) {
					float disX = bitmapWidth / 2 - h_light_x;
					float disY = bitmapHeight / 2 - h_light_y;
					System.err.println("平移水平距离："+disX+",垂直距离："+disY);
					matrix.postTranslate(disX, disY);
				}

                break;
            default:
                break;
            }
			// Every transform ends by re-projecting pin anchors from image space (srcPs) into
			// screen space (dstPs). Pin hit tests and pin drawing read dstPs only. The image
			// bounds are re-projected into dstRect as well.
			matrix.mapPoints(dstPs, srcPs);
			matrix.mapRect(dstRect, srcRect);

	}

    /**
     * 字符串转十六进制字符串
     *
     * @param str 需要转换的字符串
     * @return 每个字符的十六进制值拼接成的字符串
     */
    public static String toHexString(String str) {
        // Concatenates each char's hex value with no padding or separator, so widths vary: "ab"
        // gives "6162", while a char below 0x10 gives one digit.
        String hex = "";
        for (int i = 0; i < str.length(); i++) {
            String ch = Integer.toHexString(str.charAt(i));
            hex += ch;
        }
        return hex;
    }

	public void changeSequence(List<MapName> maps,List<Addtional> addtionals,
			int currentImgIndex) {
		// Swaps in new image and overlay lists, clears the selection and loads the given index.
		this.map_list = maps;
		this.addtionals = addtionals;
		current_ctr = -1;
		this.currentImgIndex = currentImgIndex;
		System.err.println("当前的index是：" + this.currentImgIndex);
		initData();
		matrix.mapPoints(dstPs, srcPs);

		invalidate();
	}

	@Override
	public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser, int source) {
		System.err.println("progress:"+progress);
        // Maps progress onto an index by integer division. Example, with 5 images progress 39
        // gives 195 / 100 = 1; 100 is handled apart because the formula would give 5, one past the
        // end.
        if (progress == 100) {
			currentImgIndex = map_list.size()-1;
		} else {
			currentImgIndex = progress*map_list.size() / 100;
		}

		// Only a change of index reloads, so moves within one image's range do nothing. The
		// listener is called without a null check, so setImageChangeListener must have run first.
		if (currentImgIndex < map_list.size()
				&& currentImgIndex != lastImgIndex) {
			isColorBlockShow = false;
			listener.onImageChange(currentImgIndex, source);
			current_ctr = -1;
			initData();
			matrix.mapPoints(dstPs, srcPs);
			invalidate();
			lastImgIndex = currentImgIndex;
		}
	}

	@Override
    public void onLongClickListener() {
    }
    
    private OnImageChangeListener listener;

    public void setImageChangeListener(OnImageChangeListener listener) {
    	this.listener = listener;
    }

	@Override
	public void onStartTrackingTouch(MySeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(MySeekBar seekBar) {
	}

	/*
	 * 当前图上的点位集合
	 */
	public List<PointPosition> getCurrentPointPosition() {
		return currentPPS_list;
	}

	public void setSeekBarListener(MySeekBar seekBar) {
		seekBar.setOnSeekBarChangeListener(this);
	}	
	
	public void setAddtionalShow(boolean isAddtionalShow) {
		// Overlay and pins are exclusive; only the branch that shows pins re-maps dstPs, since
		// hidden pins are not drawn.
		this.isAddtionalShow = isAddtionalShow;
		if (isAddtionalShow) {
			isControlPointShow = false;
			initData();
			invalidate();
		}else{
			isControlPointShow = true;
			initData();
			matrix.mapPoints(dstPs, srcPs);
			invalidate();
		}
    }
	public void hidePointPosition() {
        isControlPointShow = false;
        initData();
        invalidate();
    }
	
	public void showPointPosition() {
        isControlPointShow = true;
        initData();
        matrix.mapPoints(dstPs, srcPs);
        invalidate();
    }
	
	public void lightPointPosition(int coord_x, int coord_y) {
		//高亮显示
		current_ctr = indexOfCPAtImagePoint(coord_x, coord_y);
		last_ctr = current_ctr;
		System.err.println("被点击:"+current_ctr);
        initData();
        matrix.mapPoints(dstPs, srcPs);
        if (canTranslate && isControlPointShow) {
        	for (int i = 0; i < dstPs.length; i += 2) {
    			if (2*current_ctr == i) {
                    h_light_x = dstPs[i];
                    h_light_y = dstPs[i + 1];
    			}
    	    }
    			
			lastOper = OPER_CENTER;
			setMatrix(OPER_UP);
    	}

        invalidate();
	}

    protected void initialize()
    {
        // m_canvas has no bitmap until createStrokeBitmap or setTempForeBitmap binds one, normally
        // from onSizeChanged. The undo stack holds UNDO_SIZE strokes.
        m_canvas = new Canvas();
        m_bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_undoStack = new SketchPadUndoStack(this, UNDO_SIZE);
        setStrokeType(STROKE_PEN);
    }

    public boolean isDirty()
    {
        return m_isDirty;
    }

    public Bitmap getForeBitmap()
    {
        return m_foreBitmap;
    }

    public ISketchPadCallback getCallback()
    {
        return m_callback;
    }

    @Override
    public boolean canUndo()
    {
        if(null != m_undoStack) {
            return m_undoStack.canUndo();
        }
        else {
            return false;
        }
    }

    @Override
    public boolean canRedo()
    {
        if(null != m_undoStack) {
            return m_undoStack.canRedo();
        }
        else {
            return false;
        }
    }

    @Override
    public void undo()
    {
        if(null != m_undoStack) {
            m_undoStack.undo();
        }
    }

    @Override
    public void redo()
    {
        if(null != m_undoStack) {
            m_undoStack.redo();
        }
    }

    @Override
    public void onDeleteFromUndoStack(){

    }

    @Override
    public void onDeleteFromRedoStack()
    {

    }

    public void setDrawStrokeEnable(boolean isEnable)
    {
        m_isEnableDraw = isEnable;
    }

    public void setCallback(ISketchPadCallback callback)
    {
        m_callback = callback;
    }

    public Bitmap getCanvasSnapshot() {
        // Captures the whole view, image, pins and strokes, through its drawing cache, then adds
        // the logo; the last argument scales 576 by the fit scale, 809 for recordScale 1.406.
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        Bitmap bitmap = getDrawingCache(true);
        if (bitmap == null) {
            Log.d("painter2", "getCanvasSnapshot getDrawingCache == null");
        }
        // 添加图片水印
        Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ralmetix_imglogo);
        bitmap = BitmapUtil.watermark(bitmap, logoBmp, 100, (int)(recordScale * 576));
        return bitmap;
    }

    protected void setTempForeBitmap(final Bitmap tempBitmap) {

        // The current foreground is recycled before being replaced by a duplicate made with
        // recordScale, so references to the old bitmap must not be used afterwards; a null
        // argument does nothing.
        if (null != tempBitmap) {
            if (null != m_foreBitmap) {
                m_foreBitmap.recycle();
            }

            m_foreBitmap = BitmapUtil.duplicateBitmap(tempBitmap, recordScale);
            if ((null != m_foreBitmap) && (null != m_canvas)) {
                m_canvas.setBitmap(m_foreBitmap);
                invalidate();
            }
        }
    }

    protected void createStrokeBitmap(int canvasWidth, int canvasHeight) {

        // Replaces the foreground with a blank ARGB_8888 bitmap, dropping painted strokes; undo
        // and redo rely on this to replay from empty.
        m_canvasWidth = canvasWidth;
        m_canvasHeight = canvasHeight;
        Bitmap tempForeBitmap = Bitmap.createBitmap(m_canvasWidth, m_canvasHeight, Bitmap.Config.ARGB_8888);
        if (null != tempForeBitmap) {
            m_foreBitmap = tempForeBitmap;
            m_canvas.setBitmap(m_foreBitmap);
        }
    }

    protected void setCanvasSize(int canvasWidth, int canvasHeight) {
        // Rebuilds only for positive sizes that differ from the current one, so a repeated size
        // keeps existing strokes.
        if ((canvasWidth > 0) && (canvasHeight > 0)) {
            if ((m_canvasWidth != canvasWidth) || (m_canvasHeight != canvasHeight)) {
                m_canvasWidth = canvasWidth;
                m_canvasHeight = canvasHeight;
                createStrokeBitmap(m_canvasWidth, m_canvasHeight);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A first layout at any size other than the initial 100 by 100 creates the foreground;
        // m_isSetForeBmp skips one rebuild and is then cleared.
        if (!m_isSetForeBmp) {
        	setCanvasSize(w, h);
        }
        m_canvasWidth = w;
        m_canvasHeight = h;
        m_isSetForeBmp = false;
    }

    public void setBkColor(int bkColor) {
        // Only update if different
        if (m_bkColor != bkColor) {
            m_bkColor = bkColor;
            invalidate();
        }
    }

    public void setStrokeType(int strokeType) {

        // Only STROKE_PEN builds a new tool; other types record the type and keep the current
        // tool.
        switch (strokeType) {
            case STROKE_PEN:{

                m_curTool = new SketchPadPen(m_penSize, m_strokeColor);
                break;

            }
            default:
                break;
        }

        m_strokeType = strokeType;
    }

    public void setStrokeSize(int strokeSize, int strokeType) {

        switch (strokeType) {
            case STROKE_PEN:{
                m_penSize = strokeSize;
                break;

            }
            case STROKE_ERASER:{
                m_eraserSize = strokeSize;
                break;
            }
            default:
                break;
        }
    }

    public void setStrokeColor(int strokeColor) {
        m_strokeColor = strokeColor;
    }

    public void clearAllStrokes() {
        // Empties all three stroke lists, including pushed-out strokes, and starts a blank
        // foreground; m_canClear stays false until the next stroke, so repeated calls do nothing.
        if(m_canClear) {
            m_undoStack.clearAll();

            if (null != m_tempForeBitmap) {
                m_tempForeBitmap.recycle();
                m_tempForeBitmap = null;
            }
            createStrokeBitmap(m_canvasWidth, m_canvasHeight);

            invalidate();
            m_isDirty = true;
            m_canClear = false;
        }
    }

    public int getStrokeColor() {
        return m_strokeColor;
    }

    public int getStrokeSize() {
        // Returns the pen size; the eraser size is kept separately.
        return m_penSize;
    }

    public void setDragImage(boolean b) {
        // Read on every dispatch and draw, so switching takes effect with the next event.
        this.dragImg = b;
    }

    public void setPenColor(int i) {
        this.m_strokeColor = i;
    }
}
