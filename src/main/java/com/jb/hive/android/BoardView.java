/*
 * Draws one side's pawn reserve through HexBoardDrawer.drawReserve, using the color and race map
 * that subclasses supply, and maps a horizontal touch to a race by its slot in that map's key
 * order.
 */
package com.jb.hive.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import java.util.Map;

/**
 * The white and black pawnholder represented as a View
 * 
 */
abstract class BoardView extends View {

	public BoardView(Context context) {
		super(context);
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	abstract public Color getColor();
	
	public abstract Map<Race, Integer> getNotCompleteMap();
	
	public Race cellAt(float x) {
		// x minus 10 is cut to an int and then divided by hexSize plus gap. With a sum of 50, x =
		// 120 gives 110 / 50 = 2, which is the third key; a slot past the last key returns null.
		int offset = (int) (x - 10.0F) / (HexBoardDrawer.hexSize + HexBoardDrawer.gap);

		int counter = 0;
		for (Race key : getNotCompleteMap().keySet()) {
			if (counter == offset) {
				return key;
			}
			counter++;
		}
		return null;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		HexBoardDrawer.drawReserve(canvas, getNotCompleteMap(), getColor());
	}


}
