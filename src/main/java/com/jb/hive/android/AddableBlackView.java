/*
 * A BoardView fixed to Color.黑方: both overrides use that colour, and getNotCompleteMap reads its
 * remaining counts from PlayActivity.getBoard() on every call rather than caching them.
 */
package com.jb.hive.android;

import android.content.Context;
import android.util.AttributeSet;

import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import java.util.Map;

public class AddableBlackView extends BoardView {
	public AddableBlackView(Context context) {
		super(context);
	}

	public AddableBlackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AddableBlackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Color getColor() {
		return Color.黑方;
	}

	@Override
	public Map<Race, Integer> getNotCompleteMap() {
		return PlayActivity.getBoard().getStacks(Color.黑方).getRemainingCounts();
	}
}
