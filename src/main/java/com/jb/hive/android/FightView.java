/*
 * A zoomable View that draws the selectable boxes of PlayActivity's board and maps touch points
 * back to grid boxes. onDraw and findHexAt share one transform, the HexBoardDrawer origin plus the
 * pinch-controlled scale, so a hit test lands on the hex drawn under the point. Column and row
 * candidates are narrowed by arithmetic first, and then the nearest drawn centre is chosen.
 * Selection and highlight live in static fields shared by all instances, and selectTask promotes a
 * selected stack to the highlight.
 */
package com.jb.hive.android;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.model.Box;

import java.util.ArrayList;
import java.util.List;

public class FightView extends View {

	public FightView(Context context) {
		super(context);
		// Every constructor wires the same ScaleGestureDetector, so pinch zoom works the same
		// however the view is created.
		scaleDetector = new ScaleGestureDetector(context, 
				new ScaleListener());
	}

	public FightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scaleDetector = new ScaleGestureDetector(context, 
				new ScaleListener());		
	}

	public FightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, 
				new ScaleListener());		
	}

	/**
	 * Static, so selection and highlight are shared by every FightView instance.
	 */
	static Box selectedPiece = null;
	public static Box highlightedPiece = null;

	final Handler handler = new Handler();
	Float downX, downY;

	/**
	 * Zoom factor used by onDraw and by every hit-test calculation; ScaleListener keeps it between
	 * 0.3 and 3.0.
	 */
	private float scale = 1f;


	ScaleGestureDetector scaleDetector;


	/**
	 * Counts half hex heights from selectionY, because the shift is deltaY*2/verticalGap; unless
	 * the board is flipped, the offset is negated and moved by one hex height first. E.g. with
	 * hexHeight 40, scale 1, flipped and y - selectionY = 30: floor(60/40)=1, giving rows 51 and
	 * 50. Unflipped, deltaY becomes 10 and floor(20/40)=0, giving rows 50 and 49.
	 */
	private List<Integer> getRowCandidates(int y) {
		List<Integer> result = new ArrayList<Integer>();
		int deltaY = y - HexBoardDrawer.selectionY;
		float verticalGap = HexBoardDrawer.hexHeight * scale;
		if (!HexBoardDrawer.isFlipped()) {
			deltaY = (int) ((-1 * deltaY) + verticalGap);
		}
		int verticalShifts = (int) Math.floor((deltaY * 2.0)/verticalGap);
		int absoluteRow = verticalShifts + 50;
		result.add(absoluteRow);
		result.add(absoluteRow - 1);
		return result;
	}

	Runnable selectTask = new Runnable() {
		@Override
		public void run() {
			// Only stacks of more than one pawn become the highlight; otherwise the task changes
			// nothing.
			if (null != selectedPiece && selectedPiece.getPawnStack().size() > 1) {
				highlightedPiece = selectedPiece;
				Move.reset();
				invalidate();
			}
		}
	};

	/**
	 * Picks the candidate centre, placed as onDraw draws it, nearest by squared distance. If every
	 * pair is skipped for parity or for a row outside the grid, grid[0][0] is returned.
	 */
	public Box findHexAt(int x, int y) {
		List<Integer> columnCandidates = getColumnCandidates(x);
		List<Integer> rowCandidates = getRowCandidates(y);
		Box[][] grid = PlayActivity.getBoard().getGrid();
		int bestRow = 0;
		int bestColumn = 0;
		int minDistance = Integer.MAX_VALUE;
		for (Integer column:columnCandidates) {
			int cx = (int) (HexBoardDrawer.originX + HexBoardDrawer.centerX(column) * scale);
			int firstSum = (cx - x) * (cx - x);
			for (Integer row:rowCandidates) {
				// skip column/row pairs of differing parity, and rows outside the grid
				if ((column + row) % 2 != 0 || row < 0 || row >= grid.length) continue;
				int cy = (int) (HexBoardDrawer.selectionY + HexBoardDrawer.centerY(row) * scale);
				int distance = (cy - y) * (cy - y) + firstSum;
				// The comparison is strict, so on equal distances the first pair tried wins, in
				// column-candidate then row-candidate order.
				if (distance < minDistance) {
					minDistance = distance;
					bestRow = row;
					bestColumn = column;
				}
			}
		}
		return grid[bestColumn][bestRow];

	}

	/**
	 * Whole rowShift steps give the base column, and the remainder within the step decides whether
	 * a neighbour is added. E.g. with rowShift 30, halfSide 10, hexSize 40, scale 1 and x -
	 * originX = 65: floor(65/30)=2 gives column 52, and the remainder 5 ≤ 10 adds 51. A remainder
	 * of 25 lies between 10 and 30 and adds none.
	 */
	public List<Integer> getColumnCandidates(int x) {
		List<Integer> result = new ArrayList<Integer>();
		int deltaX = x - HexBoardDrawer.originX;
		float horizontalGap = HexBoardDrawer.rowShift * scale;
		int horizontalShifts = (int) Math.floor(deltaX*1.0/horizontalGap);
		int absoluteColumn = horizontalShifts + 50;
		double fractionalPart = deltaX - horizontalShifts * horizontalGap;
		result.add(absoluteColumn);
		if (fractionalPart <= HexBoardDrawer.halfSide * scale) {
			result.add(absoluteColumn - 1);
		} else if (fractionalPart >= (HexBoardDrawer.hexSize - HexBoardDrawer.halfSide) * scale) {
			result.add(absoluteColumn + 1);
		}
		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the translate and scale that findHexAt inverts; the restore at the end undoes
        // them.
        canvas.save();
        canvas.translate(HexBoardDrawer.originX, HexBoardDrawer.selectionY);
        canvas.scale(scale, scale);
        Board playBoard = PlayActivity.getBoard();
        
        List<Box> multiple = new ArrayList<Box>();
        for (Box[] column: playBoard.getGrid()) {
	        
	        for (Box box: column) {
	        	if (null != box && box.isSelectable()) {
	        		// Stacks are held back and drawn after all single boxes, so they paint over
	        		// neighbouring hexes.
	        		if (box.getPawnStack().size() > 1) {
	        			multiple.add(box);
	        		} else {
	        			HexBoardDrawer.drawHex(canvas, box);
	        		}
	        	}
	        }
        }
        
        for (Box box: multiple) {
        	HexBoardDrawer.drawHex(canvas, box);
        }
        canvas.restore();

	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The per-event factor is multiplied into scale; returning true marks the event
            // handled, so the detector's next factor is relative to this one.
            scale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scale = Math.max(0.3f, Math.min(scale, 3.0f));

            invalidate();
            return true;
        }
    }


}
