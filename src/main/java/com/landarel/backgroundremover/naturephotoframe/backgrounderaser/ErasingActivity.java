/*
 * Lets the user erase parts of a cut-out bitmap with finger strokes and hands the edited bitmap
 * back through the same static field it was read from. onCreate picks
 * PortraitBackgroundEditor.cutOut or LandscapeBackgroundEditor.cutOut using the "fromlandscape"
 * extra. setBitMap scales that bitmap down to fit the view, and each stroke paints transparent
 * pixels onto bitmapMaster, which the touch view shows. Each finished stroke is kept as a Path
 * with its width, so undo and redo can rebuild bitmapMaster from lastEditedBitmap, and at most ten
 * strokes stay undoable. On done, the erased areas are mapped back onto the full-size original and
 * the activity finishes with RESULT_OK.
 */
package com.landarel.backgroundremover.naturephotoframe.backgrounderaser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.classes.BaseActivity;
import com.landarel.backgroundremover.naturephotoframe.editors.LandscapeBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class ErasingActivity extends BaseActivity {
    public static Boolean onBackPressResetImg = false;
    /**
     * Becomes true after 20 move events of one stroke; from then on, extra fingers no longer
     * cancel the stroke to pan or zoom.
     */
    private boolean isMultipleTouchErasing;
    /**
     * Set once any point of the current stroke lands strictly inside bitmapMaster; a stroke that
     * never does is not stored.
     */
    private boolean isTouchOnBitmap;
    AdView mAdView;
    private MediaScannerConnection msConn;
    private LinearLayout llTopBar;
    private RelativeLayout rlImageViewContainer;
    private BrushImageView brushImageView;
    private TouchImageView touchImageView;
    private ImageView ivUndo, ivRedo, ivDone, iv_cancel;
    private float currentx, currenty;
    /**
     * 1 means a one-finger erase is in progress, 2 means a multi-finger gesture went to
     * touchImageView, and 0 means idle; moves draw only in mode 1.
     */
    private int MODE;
    /**
     * The stroke in progress, in bitmap coordinates rather than screen coordinates; it is replaced
     * by a new Path once stored, so stored paths are never changed later.
     */
    private Path drawingPath;
    private Canvas canvasMaster;
    /**
     * The bitmap on screen and the one erased; canvasMaster draws into it, and UpdateCanvas
     * rebuilds it from lastEditedBitmap plus the stored strokes.
     */
    private Bitmap bitmapMaster;
    private boolean isImageResized;
    /**
     * The base image for every rebuild; strokes pushed past the undo limit are painted into it for
     * good.
     */
    private Bitmap lastEditedBitmap;
    private int imageViewWidth, imageViewHeight;
    private Point mainViewSize;
    private int initialDrawingCount;
    private final int initialDrawingCountLimit = 20;
    private SeekBar sbOffset, sbWidth;
    /**
     * Vertical distance in screen pixels between the finger and the erase point, from sbOffset (0
     * to 350), so the finger does not hide the spot being erased.
     */
    private int offset = 0;
    private final int undoLimit = 10;
    private Bitmap originalBitmap;
    private Bitmap resizedBitmap;
    /**
     * Screen-pixel brush size, always the width seek bar progress plus 20, so it ranges from 20 to
     * 170.
     */
    private float brushSize = 70;
    /**
     * Brush size in bitmap pixels, fixed at stroke start: brushSize 70 at zoom 2 gives 35.
     */
    private int updatedBrushSize;
    /**
     * These two counters only choose the icon tints in checkUndoRedo and setupUndoRedo; the lists
     * decide what undo and redo actually do.
     */
    private int undoHistory = -1;
    private int redoHistory = -1;
    /**
     * paths and brushSizes are parallel: entry i of one belongs with entry i of the other, and the
     * redo pair follows the same rule.
     */
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Path> redoPaths = new ArrayList<>();
    private final Vector<Integer> brushSizes = new Vector<>();
    private final Vector<Integer> redoBrushSizes = new Vector<>();
    private Bitmap highResolutionOutput;
    public static boolean startResultErase;
    Boolean suit_direct;
    /**
     * Chooses which editor's cutOut is read at start and written on save; it stays false when the
     * intent has no extras.
     */
    private boolean landscape;

    public ErasingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!getPrefForInAPPPurchase("inApp")) {
            initializeAds();
        }
        drawingPath = new Path();
        mainViewSize = new Point();
        // mainViewSize must be filled before initViews, which sizes the image container from it.
        getWindowManager().getDefaultDisplay().getSize(mainViewSize);
        initViews();
        if (getIntent().getExtras() != null) {
            landscape = getIntent().getExtras().getBoolean("fromlandscape");
        }
        if (!landscape) {
            originalBitmap = PortraitBackgroundEditor.cutOut;
        } else {
            originalBitmap = LandscapeBackgroundEditor.cutOut;
        }
        // Needs originalBitmap and the view sizes from initViews, so it must come after both.
        setBitMap();
        // Puts the brush outline at the screen center before any touch.
        updateBrush(mainViewSize.x / 2, mainViewSize.y / 2);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller gets RESULT_CANCELED and its cut-out is not
        // replaced.
        super.onBackPressed();
        finish();
    }

    public void initViews() {
        touchImageView = findViewById(R.id.drawingImageView);
        brushImageView = findViewById(R.id.brushContainingView);
        llTopBar = findViewById(R.id.ll_top_bar);
        rlImageViewContainer = findViewById(R.id.rl_image_view_container);
        ivUndo = findViewById(R.id.iv_undo);
        ivRedo = findViewById(R.id.iv_redo);
        ivDone = findViewById(R.id.iv_done);
        iv_cancel = findViewById(R.id.iv_cancel);
        sbOffset = findViewById(R.id.sb_offset);
        sbWidth = findViewById(R.id.sb_width);
        // The container gets the screen height minus the top bar's layout height, so the bar needs
        // a fixed height in its layout params.
        rlImageViewContainer.getLayoutParams().height = mainViewSize.y - llTopBar.getLayoutParams().height;
        // These two values are the box that resizeBitmapByCanvas fits the image into.
        imageViewWidth = mainViewSize.x;
        imageViewHeight = rlImageViewContainer.getLayoutParams().height;
        ivUndo.setOnClickListener(view -> undo());

        ivRedo.setOnClickListener(view -> redo());
        ivDone.setOnClickListener(view -> saveImage());
        iv_cancel.setOnClickListener(view -> finish());
        touchImageView.setOnTouchListener(new OnTouchListner());
        sbWidth.setMax(150);
        // Progress is brushSize minus 20, which is 50 for the default 70; the listener adds the 20
        // back.
        sbWidth.setProgress((int) (brushSize - 20));
        sbWidth.setOnSeekBarChangeListener(new OnWidthSeekbarChangeListner());
        sbOffset.setMax(350);
        sbOffset.setProgress(offset);
        sbOffset.setOnSeekBarChangeListener(new OnOffsetSeekbarChangeListner());
    }

    /**
     * Empties both histories and disables both buttons; called when a fresh working bitmap is set
     * up.
     */
    public void resetPathArrays() {
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        paths.clear();
        brushSizes.clear();
        redoPaths.clear();
        redoBrushSizes.clear();
    }

    /**
     * Called when a new stroke starts, so an undone stroke cannot be redone on top of newer edits.
     */
    public void resetRedoPathArrays() {
        ivRedo.setEnabled(false);
        redoPaths.clear();
        redoBrushSizes.clear();
    }

    /**
     * Opaque white marks the active state; transpwhite marks the idle state. Reaching zero on one
     * side bumps the other counter.
     */
    private void checkUndoRedo() {
        @ColorInt int colorTint = ContextCompat.getColor(getApplicationContext(), R.color.transpwhite);
        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_IN;
        Log.e("undoredo", "undo = " + undoHistory);
        Log.e("undoredo", "redo = " + redoHistory);
        if (undoHistory > 0 && redoHistory >= 0) {
            ivUndo.setColorFilter(Color.WHITE, mMode);
            ivRedo.setColorFilter(Color.WHITE, mMode);
        }
        // With one stored stroke and both counters at their start value of -1, undo sets both to
        // 0; this branch dims undo, whitens redo and raises redoHistory to 1, so the branch below
        // is skipped.
        if (undoHistory == 0) {
            ivRedo.setColorFilter(Color.WHITE, mMode);
            ivUndo.setColorFilter(colorTint, mMode);
            redoHistory++;
        }
        if (redoHistory == 0) {
            ivUndo.setColorFilter(Color.WHITE, mMode);
            ivRedo.setColorFilter(colorTint, mMode);
            undoHistory++;
        }
    }

    /**
     * Moves the newest stroke and its width to the redo lists, then rebuilds bitmapMaster, because
     * erased pixels cannot be restored in place.
     */
    public void undo() {
        int historySize = paths.size();
        if (historySize != 0) {
            if (historySize == 1) {
                ivUndo.setEnabled(false);
            }
            historySize--;
            undoHistory = historySize;
            redoHistory++;
            checkUndoRedo();
            // historySize has just been decremented, so it now indexes the last entry of paths.
            redoPaths.add(paths.remove(historySize));
            redoBrushSizes.add(brushSizes.remove(historySize));
            if (!ivRedo.isEnabled()) {
                ivRedo.setEnabled(true);
            }
            UpdateCanvas();
        }
    }

    /**
     * Mirror of undo: moves the newest redo stroke back onto paths and replays every stroke from
     * lastEditedBitmap.
     */
    public void redo() {
        int redoUndoHistory = redoPaths.size();
        if (redoUndoHistory != 0) {
            if (redoUndoHistory == 1) {
                ivRedo.setEnabled(false);
            }
            redoUndoHistory--;
            redoHistory = redoUndoHistory;
            undoHistory++;
            checkUndoRedo();
            paths.add(redoPaths.remove(redoUndoHistory));
            brushSizes.add(redoBrushSizes.remove(redoUndoHistory));
            if (!ivUndo.isEnabled()) {
                ivUndo.setEnabled(true);
            }
            UpdateCanvas();
        }
    }

    public void setBitMap() {
        try {
            isImageResized = false;
            if (resizedBitmap != null) {
                resizedBitmap = null;
            }
            if (bitmapMaster != null) {
                bitmapMaster = null;
            }
            canvasMaster = null;
            // On failure finish() is only requested and the code below still runs; if
            // resizedBitmap is null, the copy throws the NullPointerException handled below.
            if (originalBitmap != null) {
                try {
                    resizedBitmap = resizeBitmapByCanvas();
                } catch (IllegalArgumentException e) {
                    Log.e("IllegalErase", "" + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
                finish();
            }
            // A mutable copy, so UpdateLastEditedBitmapForUndoLimit can later paint into it.
            lastEditedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // bitmapMaster is a separate ARGB_8888 bitmap holding the same pixels, so strokes
            // change it while lastEditedBitmap stays the rebuild base.
            bitmapMaster = Bitmap.createBitmap(lastEditedBitmap.getWidth(), lastEditedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvasMaster = new Canvas(bitmapMaster);
            canvasMaster.drawBitmap(lastEditedBitmap, 0, 0, null);
            touchImageView.setImageBitmap(bitmapMaster);
            // Histories from an earlier bitmap would not match the new one, so they are cleared.
            resetPathArrays();
            touchImageView.setPan(false);
            brushImageView.invalidate();
        } catch (IllegalStateException e) {
            Log.e("illegalexcep", "" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
            finish();
        } catch (NullPointerException e) {
            Log.e("NullShit", "" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
            finish();
        } catch (OutOfMemoryError e) {
            Log.e("Outtamermory", "" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    // Scales the original down to fit the view; returns it unchanged if it would have to grow.
    public Bitmap resizeBitmapByCanvas() {
        Bitmap resizedBitmap;
        float bitmapWidth = originalBitmap.getWidth();
        float bitmapHeight = originalBitmap.getHeight();
        float newBitmapWidth, newBitmapHeight;
        // Wide images fit the view width and the rest fit the height: 2000x1000 in a 1080-wide
        // view gives 1080x540, and 1000x2000 with a 1600 height gives 800x1600.
        if (bitmapWidth > bitmapHeight) {
            newBitmapWidth = imageViewWidth;
            newBitmapHeight = (imageViewWidth * bitmapHeight) / bitmapWidth;
        } else {
            newBitmapHeight = imageViewHeight;
            newBitmapWidth = (newBitmapHeight * bitmapWidth) / bitmapHeight;
        }
        // Only shrinks the image; when either new side would be larger than the original, the
        // original object is used as is.
        if (!(newBitmapWidth > bitmapWidth) && !(newBitmapHeight > bitmapHeight)) {
            // Sizes are truncated to whole pixels, so 540.6 becomes 540.
            resizedBitmap = Bitmap.createBitmap((int) newBitmapWidth, (int) newBitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resizedBitmap);
            float scaleFactor = newBitmapWidth / bitmapWidth;
            // Both branches keep the aspect ratio, so diff comes to zero apart from float
            // rounding.
            float diff = (newBitmapHeight - (bitmapHeight * scaleFactor)) / 2;
            Matrix transformationMatrix = new Matrix();
            transformationMatrix.postTranslate(0, diff);
            // preScale goes before the existing translate, so points are scaled first and then
            // shifted by diff.
            transformationMatrix.preScale(scaleFactor, scaleFactor);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            canvas.drawBitmap(originalBitmap, transformationMatrix, paint);
            // Tells makeHighResolutionOutput that the edits must be stretched back to the original
            // size.
            isImageResized = true;
        } else {
            resizedBitmap = originalBitmap;
        }
        return resizedBitmap;
    }

    /**
     * Turns a screen touch into bitmap coordinates: take away offset from y, take away the view
     * translation, then divide by zoom; x 500 with translation 100 at zoom 2 gives 200.
     */
    private void moveToPoint(float x, float y) {
        float zoom = getImageViewZoom();
        y = y - offset;
        if (redoPaths.size() > 0) {
            // Starting a new stroke drops anything left to redo.
            resetRedoPathArrays();
        }
        PointF translation = getImageViewTranslation();
        drawingPath.moveTo((int) ((x - translation.x) / zoom), (int) ((y - translation.y) / zoom));
        // The width is fixed for the whole stroke, even if the zoom changes during it.
        updatedBrushSize = (int) (brushSize / zoom);
    }

    private void lineToPoint(Bitmap bm, float x, float y) {
        // Counts moves only up to 20; the twentieth locks the stroke against being turned into a
        // pan or zoom.
        if (initialDrawingCount < initialDrawingCountLimit) {
            initialDrawingCount++;
            if (initialDrawingCount == initialDrawingCountLimit) {
                isMultipleTouchErasing = true;
            }
        }
        float zoom = getImageViewZoom();
        y = y - offset;
        PointF translation = getImageViewTranslation();
        x = (int) ((x - translation.x) / zoom);
        y = (int) ((y - translation.y) / zoom);
        // The bounds are strict, so a point exactly on the left or top edge does not count as on
        // the bitmap.
        if (!isTouchOnBitmap && (x > 0 && x < bm.getWidth()) && (y > 0 && y < bm.getHeight())) {
            isTouchOnBitmap = true;
        }
        // Points outside the bitmap are still added, so the path stays continuous when the finger
        // goes back inside.
        drawingPath.lineTo(x, y);
    }

    private void addDrawingPathToArrayList() {
        // At ten strokes the oldest one is painted into lastEditedBitmap before it is removed.
        // This order matters because that method reads index 0, and without it the oldest erase
        // would vanish on the next rebuild.
        if (paths.size() >= undoLimit) {
            UpdateLastEditedBitmapForUndoLimit();
            paths.remove(0);
            brushSizes.remove(0);
        }
        // The first stored stroke turns undo on, and redo stays off because new edits cleared it.
        if (paths.size() == 0) {
            ivUndo.setEnabled(true);
            ivRedo.setEnabled(false);
        }
        brushSizes.add(updatedBrushSize);
        paths.add(drawingPath);
        drawingPath = new Path();
        setupUndoRedo();
    }

    /**
     * Redraws the whole stroke so far on each move. A transparent color with SRC mode writes zero
     * alpha and so erases pixels, whereas normal blending of a transparent color would change
     * nothing.
     */
    private void drawOnTouchMove() {
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(updatedBrushSize);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvasMaster.drawPath(drawingPath, mPaint);
        touchImageView.invalidate();
    }

    /**
     * The loop covers only index 0, the oldest stored stroke, and paints it with its own width
     * into lastEditedBitmap.
     */
    public void UpdateLastEditedBitmapForUndoLimit() {
        Canvas canvas = new Canvas(lastEditedBitmap);
        for (int i = 0; i < 1; i++) {
            int brushSize = brushSizes.get(i);
            Paint mPaint = new Paint();
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            mPaint.setStrokeWidth(brushSize);
            canvas.drawPath(paths.get(i), mPaint);
        }

    }

    /**
     * Clears bitmapMaster, draws the base image, then replays each stored stroke in order with its
     * own width.
     */
    public void UpdateCanvas() {
        if (canvasMaster != null && lastEditedBitmap != null) {
            canvasMaster.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvasMaster.drawBitmap(lastEditedBitmap, 0, 0, null);
            for (int i = 0; i < paths.size(); i++) {
                int brushSize = brushSizes.get(i);
                Paint mPaint = new Paint();
                mPaint.setColor(Color.TRANSPARENT);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                mPaint.setStrokeWidth(brushSize);
                canvasMaster.drawPath(paths.get(i), mPaint);
            }
            touchImageView.invalidate();
        } else {
            // Any call made before setBitMap has set up both bitmaps ends the screen.
            Toast.makeText(getApplicationContext(), "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void updateBrushWidth() {
        // The outline gets half the screen brush size, for example 35 for the default 70.
        brushImageView.width = brushSize / 2;
        brushImageView.invalidate();
    }

    public void updateBrushOffset() {
        // Moves the outline by the change in offset, so it follows the seek bar without a touch:
        // going from 0 to 100 moves centery down by 100.
        float offsetChange = offset - brushImageView.offset;
        brushImageView.centery += offsetChange;
        brushImageView.offset = offset;
        brushImageView.invalidate();
    }

    public void updateBrush(float x, float y) {
        brushImageView.offset = offset;
        brushImageView.centerx = x;
        brushImageView.centery = y;
        brushImageView.width = brushSize / 2;
        brushImageView.invalidate();
    }

    public float getImageViewZoom() {
        return touchImageView.getCurrentZoom();
    }

    public PointF getImageViewTranslation() {
        return touchImageView.getTransForm();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls UpdateCanvas before dropping references; if canvasMaster is already null, this
        // shows the error toast and calls finish.
        UpdateCanvas();
        // Only references are dropped here; originalBitmap may still be the editor's cutOut
        // object, so it is not recycled.
        if (lastEditedBitmap != null) {
            lastEditedBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap = null;
        }
        if (resizedBitmap != null) {
            resizedBitmap = null;
        }
        if (bitmapMaster != null) {
            bitmapMaster = null;
        }
        if (highResolutionOutput != null) {
            highResolutionOutput = null;
        }
    }

    private class OnTouchListner implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int mAction = event.getAction();
            // A second finger during the first 20 moves is treated as pan or zoom: the partial
            // stroke already drawn on bitmapMaster is wiped by rebuilding from the stored strokes,
            // and the event goes to touchImageView.
            if (event.getPointerCount() != 1 && !isMultipleTouchErasing) {
                if (initialDrawingCount > 0) {
                    UpdateCanvas();
                    drawingPath.reset();
                    initialDrawingCount = 0;
                }
                touchImageView.onTouchEvent(event);
                MODE = 2;
            } else {
                // A new stroke resets the counters and flags left from the last stroke before
                // recording its start point.
                if (mAction == MotionEvent.ACTION_DOWN) {
                    isTouchOnBitmap = false;
                    touchImageView.onTouchEvent(event);
                    MODE = 1;
                    initialDrawingCount = 0;
                    isMultipleTouchErasing = false;
                    moveToPoint(event.getX(), event.getY());
                    updateBrush(event.getX(), event.getY());
                } else if (mAction == MotionEvent.ACTION_MOVE) {
                    // Once a gesture has turned into mode 2, its later moves do not erase.
                    if (MODE == 1) {
                        currentx = event.getX();
                        currenty = event.getY();
                        updateBrush(currentx, currenty);
                        lineToPoint(bitmapMaster, currentx, currenty);
                        drawOnTouchMove();
                    }
                } else if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_POINTER_UP) {
                    // Stored only if some point landed on the bitmap; otherwise the pixels drawn
                    // stay until the next rebuild, but nothing can be undone.
                    if (MODE == 1 && isTouchOnBitmap) {
                        addDrawingPathToArrayList();
                    }
                    isMultipleTouchErasing = false;
                    initialDrawingCount = 0;
                    MODE = 0;
                }
            }
            // Also resets the mode when the multi-finger branch handled the up event.
            if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_POINTER_UP) {
                MODE = 0;
            }
            return true;
        }
    }

    private class OnWidthSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 150 maps to a brush size of 20 to 170.
            brushSize = progress + 20;
            updateBrushWidth();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class OnOffsetSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            offset = progress;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private void setupUndoRedo() {
        Log.e("paths1", "paths = " + paths.size());
        Log.e("paths1", "redoHistory = " + redoHistory);
        @ColorInt int colorTint = ContextCompat.getColor(getApplicationContext(), R.color.transpwhite);
        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_IN;
        // undoHistory starts at -1, so the first stored stroke always turns undo white and dims
        // redo.
        if (paths.size() > undoHistory) {
            ivUndo.setColorFilter(Color.WHITE, mMode);
            ivRedo.setColorFilter(colorTint, mMode);
        }

    }

    private void saveImage() {
        if (originalBitmap != null) {
            if (originalBitmap != null) {
                // When the output cannot be made the screen is already finishing, and the editor
                // keeps its cut-out.
                if (!makeHighResolutionOutput()) {
                    return;
                }
            } else {
                Toast.makeText(this, "No image is selected", Toast.LENGTH_SHORT).show();
            }
            // Replaces the static cutOut the image came from; the caller sees RESULT_OK only after
            // this assignment.
            if (!landscape) {
                PortraitBackgroundEditor.cutOut = highResolutionOutput;
            } else {
                LandscapeBackgroundEditor.cutOut = highResolutionOutput;
            }
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            Toast.makeText(this, "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns true when highResolutionOutput holds the edited image at the original size. It
     * returns false after any exception or out-of-memory error, having already called finish.
     */
    private boolean makeHighResolutionOutput() {
        try {
            if (isImageResized) {
                // A full-size mask: fill it white, then DST_OUT the stretched bitmapMaster, so the
                // mask alpha becomes 255 minus the working alpha. Erased pixels come out opaque in
                // the mask and kept pixels come out clear.
                Bitmap transBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
                Canvas mCanvas = new Canvas(transBitmap);
                Paint mPaint = new Paint();
                mPaint.setColor(Color.argb(255, 255, 255, 255));
                Rect workingRect = new Rect(0, 0, bitmapMaster.getWidth(), bitmapMaster.getHeight());
                Rect originalRect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
                mCanvas.drawRect(originalRect, mPaint);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                mCanvas.drawBitmap(bitmapMaster, workingRect, originalRect, mPaint);
                highResolutionOutput = null;
                highResolutionOutput = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
                Canvas mNewCanvas = new Canvas(highResolutionOutput);
                // DST_OUT with the mask then removes the original's pixels wherever the mask is
                // opaque: an erased spot (mask 255) ends with alpha 0, and a kept spot (mask 0)
                // keeps its full original alpha.
                mNewCanvas.drawBitmap(originalBitmap, 0, 0, null);
                Paint mNewPaint = new Paint();
                mNewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                mNewCanvas.drawBitmap(transBitmap, 0, 0, mNewPaint);
                if (transBitmap != null && !transBitmap.isRecycled()) {
                    transBitmap.recycle();
                }
            } else {
                highResolutionOutput = null;
                // Without resizing, bitmapMaster already has the original's size, so a mutable
                // copy serves as the output.
                highResolutionOutput = bitmapMaster.copy(bitmapMaster.getConfig(), true);
            }
            return true;
        } catch (OutOfMemoryError | Exception error) {
            error.printStackTrace();
            Toast.makeText(this, "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
    }

    /**
     * Writes the bitmap as a lossless PNG into an "ImageEraser" folder at the root of external
     * storage, then asks the media scanner to index it.
     */
    public void savePhoto(Bitmap bmp) throws IOException {
        File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ImageEraser");
        // The result of mkdir is ignored, so an existing folder is fine and a failure shows up
        // when the stream is opened.
        imageFileFolder.mkdir();
        Calendar calendar = Calendar.getInstance();
        // The name joins month (zero-based in Calendar), day, year, hour, minute and second with
        // no separators, so names from the same second collide.
        String date = "" + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DATE) + calendar.get(Calendar.YEAR) + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
        File imageFile = new File(imageFileFolder, date + ".png");
        // A folder or file that cannot be written throws to the caller, so no scan starts; the
        // stream is closed either way.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
        if (bmp != null) {
            bmp.isRecycled();
        }
        scanPhoto(imageFile.toString());
    }

    /**
     * msConn is shared with the callbacks: connect is asynchronous, the scan is requested once
     * connected, and the connection is closed when the scan completes.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(ErasingActivity.this, new ScanPhotoConnection(imageFileName));
        msConn.connect();
    }

    class ScanPhotoConnection implements MediaScannerConnection.MediaScannerConnectionClient {
        final String imageFileName;

        ScanPhotoConnection(String imageFileName) {
            this.imageFileName = imageFileName;
        }

        @Override
        public void onMediaScannerConnected() {

            msConn.scanFile(imageFileName, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msConn.disconnect();
        }

    }

    /**
     * Touches on the window are blocked while the PNG is written and are re-enabled in
     * onPostExecute, which shows "PNG Saved" only when the PNG was written.
     */
    private class imageSaveByAsync extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                // Writes whatever highResolutionOutput holds at that moment; the string parameters
                // are not read.
                savePhoto(highResolutionOutput);

            } catch (Exception e) {

                // Any exception from the folder, the stream or the scan request is reported as a
                // failed save.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean saved) {

            Toast toast = Toast.makeText(getBaseContext(), saved ? "PNG Saved" : "Something went wrong! Try again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void initializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The ad view is made visible only after an ad finishes loading, so no empty banner is
        // shown.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
