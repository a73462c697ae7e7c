/*
 * Draws the hex board, stacked pieces and each side's reserve onto an Android Canvas from shared
 * static layout state. initSizes must run first: it derives every size and the hexagon corner
 * offsets from the display width, and drawCell reads those offsets directly. drawHex turns a Box's
 * grid coordinates into pixels through toX and toY, reads highlight state from Move's current and
 * backup moves, and calls drawCell once per pawn. drawReserve lays out pieces not yet on the board
 * in columns. setFlipped changes the flag toY reads, which mirrors the vertical axis on later
 * draws.
 */
package com.jb.hive.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.jb.hive.game.Move;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class HexBoardDrawer {

    /**
     * Width of one hexagon's bounding box in pixels; hexHeight is its height, about 0.866 of this.
     */
    public static int hexSize;
    public static int hexHeight;
    /**
     * Horizontal inset of the top and bottom corners from the bounding box edges; also used to
     * inset the piece image.
     */
    public static int halfSide;
    public static int gap;
    /**
     * Horizontal distance between neighbouring columns, hexSize minus halfSide, so adjacent
     * columns interlock.
     */
    public static int rowShift;
    public static int originX;
    public static int selectionY;
    public static float borderWidth;
    public static float boardHeight;
    public static int stepX;
    public static int stepY;
    public static int boardLeft;
    public static int boardTop;
    private static int baseY;
    /**
     * Starts true; when false, toY negates row offsets, mirroring the board vertically around row
     * 50.
     */
    private static boolean flipped = true;

    /**
     * Corner offsets from a cell's top-left point, tracing left middle, top-left, top-right, right
     * middle, bottom-right, bottom-left and back to the start; null until initSizes runs.
     */
    private static int[] xOffsets,yOffsets;

    /**
     * Left edge plus half a hex width, e.g. column 51 with rowShift 106 and hexSize 140 gives 106
     * + 70 = 176.
     */
    public static int centerX(int col) {
        return toX(col) + hexSize / 2;
    }

    public static int centerY(int row) {
        return toY(row) + hexHeight / 2;
    }

    /**
     * Built from baseY, so it holds a sized value only after initSizes has set baseY.
     */
    private static void updateSelectionY() {
        if (flipped)
            selectionY = baseY - hexHeight;
        else
            selectionY = baseY;
    }

    /**
     * Column 50 maps to x 0 and each column away from it moves by rowShift, so column 48 with
     * rowShift 106 gives -212.
     */
    private static int toX(int col) {
        return (col - 50) * rowShift;
    }

    /**
     * Each row step is half a hex height because neighbouring columns sit half a hex apart
     * vertically; multiplication runs before division, so row 51 with hexHeight 121 gives 60, or
     * -60 when not flipped.
     */
    private static int toY(int row) {
        int result = (row - 50) * hexHeight/2;
        if (!flipped)
            result = result * -1;

        return result;
    }

    private static Paint createPaint(int color, Paint.Style style) {
        return createPaint(color, style, 6);
    }

    /**
     * Anti-aliased paint; the two-argument form uses stroke width 6, wider than the width 3
     * borders drawn around pieces.
     */
    private static Paint createPaint(int color, Paint.Style style, int strokewidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokewidth);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Seven hexes span the display width. With width 980 this gives hexSize 140, hexHeight 121,
     * halfSide 34, gap 20, rowShift 106 and stepX = stepY = 4.
     */
    public static void initSizes(int displayWidth, int displayHeight, DisplayMetrics displayMetrics) {
        hexSize = displayWidth / 7;

        // A regular hexagon is sqrt(3)/2 as tall as it is wide; the cast truncates.
        hexHeight = (int)(Math.sqrt(3)/2*hexSize);

        // Derived from the already truncated hexHeight, so rounding compounds: 121 / (2 * sqrt(3))
        // gives 34.
        halfSide = (int)(hexHeight / (Math.sqrt(3) * 2f));

        gap = hexSize / 7;
        rowShift = hexSize - halfSide;

        // Offsets the board by 200 density-independent pixels in each direction, scaled to
        // physical pixels by density.
        boardLeft = (int)((displayMetrics.density * 200));
        boardTop = (int)((displayMetrics.density * 200));
        borderWidth = displayHeight * 0.08f;
        boardHeight = displayHeight * 0.87f;
        originX = boardLeft + displayWidth/2 - hexSize/2;
        baseY = boardTop + (int)(borderWidth / 2f) + displayHeight/2;

        xOffsets = new int[] {
                0,
                halfSide,
                hexSize - halfSide,
                hexSize,
                hexSize - halfSide,
                halfSide,
                0
        };

        yOffsets = new int[] {
                hexHeight/2,
                0,
                0,
                hexHeight/2,
                hexHeight,
                hexHeight,
                hexHeight/2
        };

        // Per-layer shift for drawing stacked pawns slightly apart, one thirtieth of the hex size.
        stepX = hexSize / 30;
        stepY = hexHeight / 30;

    }

    /**
     * Draws one hexagon whose bounding box starts at (x, y). With a race it fills the side's
     * colour, which throws for a colour PieceColors has no entry for, then draws the piece image
     * and a thin grey border; without one only outlines are drawn. Of the red, blue and green
     * outlines for the three highlight flags only the first true one is drawn, and marked adds a
     * grey outline over it.
     */
    public static void drawCell(Canvas canvas,
                                int x,
                                int y,
                                Race race,
                                Color color,
                                boolean highlightLastMove,
                                boolean highlightHex,
                                boolean highlightCurrentMove,
                                boolean marked) {

        Path path = new Path();
        path.moveTo(x + xOffsets[0], y+yOffsets[0]);
        for (int i = 1; i < xOffsets.length; i++) {
            path.lineTo(x + xOffsets[i], y + yOffsets[i]);
        }

        path.close();

        if (null != race) {
            // Fill the hexagon with the side's color.
            final Paint fill;
            fill = createPaint(PieceColors.colorOf(color), Paint.Style.FILL);
            canvas.drawPath(path, fill);

            // Locale.ROOT keeps the resource name independent of the device language; the drawable
            // is looked up as black or white followed by this name.
            String raceName = race.getEnglishName().toLowerCase(Locale.ROOT);
            int pawnID;
            if (Color.黑方 == color) {
                pawnID = PlayActivity.resources.getIdentifier("black" + raceName, "drawable", "com.jb.hive.android.st");
            } else {
                pawnID = PlayActivity.resources.getIdentifier("white" + raceName, "drawable", "com.jb.hive.android.st");
            }

            Drawable pawnDrawable = PlayActivity.resources.getDrawable(pawnID);
            // Tell the drawable where it lives
             pawnDrawable.setBounds(x + halfSide,
                     y + halfSide / 2,
                     x + hexSize - halfSide,
                     y + (int)(hexHeight) - halfSide / 2);
            // The bounds inset the image by halfSide left and right and halfSide/2 top and bottom;
            // with the 980 example that is 34 and 17 pixels.
            pawnDrawable.draw(canvas);

            final Paint border;

            if (Color.白方 == color) {
                border = createPaint(android.graphics.Color.LTGRAY, Paint.Style.STROKE, 3);
            } else {
                border = createPaint(android.graphics.Color.DKGRAY, Paint.Style.STROKE, 3);
            }

            canvas.drawPath(path, border);
        }

        if (highlightLastMove) {
            canvas.drawPath(path, createPaint(android.graphics.Color.RED, Paint.Style.STROKE));
        } else if (highlightHex) {
            canvas.drawPath(path, createPaint(android.graphics.Color.BLUE, Paint.Style.STROKE));
        } else if (highlightCurrentMove) {
            canvas.drawPath(path, createPaint(android.graphics.Color.GREEN, Paint.Style.STROKE));
        }

        if (marked) {
            canvas.drawPath(path, createPaint(android.graphics.Color.GRAY, Paint.Style.STROKE));
        }
    }

    /**
     * Skips null and non-selectable boxes. Highlight flags come from the backup move's source and
     * destination, the current move's source and the box's own selection.
     */
    public static void drawHex(Canvas canvas, Box hex) {

        if (null == hex || !hex.isSelectable()) {
            return;
        }

        int x, y;
        x = toX(hex.getX());
        y = toY(hex.getY());

        boolean highlightLastMove = hex.equals(Move.getBackup().getFromHex()) || hex.equals(Move.getBackup().getToHex());
        boolean highlightCurrentMove = hex.equals(Move.getCurrent().getFromHex());
        boolean highlightHex = hex.isSelected();

        // An empty box gets no fill, only whichever outlines apply.
        if (hex.getTopPawn() == null) {
            drawCell(canvas, x, y, null, null, highlightCurrentMove, highlightHex, highlightLastMove, hex.isMarked());
        } else {
            Deque<Pawn> pawnStack = hex.getPawnStack();
            boolean multiplePawns = pawnStack.size() > 1;
            // A multi-pawn stack spreads out when its box equals FightView.highlightedPiece,
            // starting half a hex up and left of the box.
            boolean fanOut = multiplePawns && hex.equals(FightView.highlightedPiece);
            if (fanOut) {
                x -= hexSize / 2;
                y -= hexHeight / 2;
            }

            // Walks the deque from last to first element; the final pawn drawn lands on top and is
            // the only one given the box's highlight and mark flags.
            Iterator<Pawn> pawns = pawnStack.descendingIterator();
            while (pawns.hasNext()) {

                Pawn pawn = pawns.next();
                Race race = pawn.getRace();
                Color color = pawn.getColor();

                if (!pawns.hasNext()) {
                    // In a plain stack the last pawn takes one extra step, so two pawns with step
                    // 4 sit at offsets 0 and 8.
                    if (multiplePawns && !fanOut) {
                        x += stepX;
                        y += stepY;
                    }

                    drawCell(canvas, x, y, race, color, highlightCurrentMove, highlightHex, highlightLastMove,
                            hex.isMarked());
                } else {
                    drawCell(canvas, x, y, race, color, false, false, false, false);
                }

                // Fanned pawns move up and left by a third of a hex each: with a 140 by 121 hex,
                // three pawns sit at x offsets -70, -116, -162 and y offsets -60, -100, -140.
                if (fanOut) {
                    x -= hexSize / 3;
                    y -= hexHeight / 3;
                } else {
                    x += stepX;
                    y += stepY;
                }

            }
        }
    }

    /**
     * Draws each race as a column starting at (10, 3), columns hexSize + gap apart and pieces
     * hexHeight/4 apart; with the 980 example a race with three pieces fills y 3, 33 and 63 and
     * the next column starts at x 170.
     */
    public static void drawReserve(Canvas canvas, Map<Race, Integer> reserve, Color color) {

        int x = 10;
        int y = 3;
        final Move current = Move.getCurrent();

        // Set only when the move being built places a new piece of this side (no source box); that
        // race's column then passes its last piece to drawCell with the first highlight flag.
        Race currentPawn = current.getFromHex() == null && current.getPiece() != null
                && current.getPiece().getColor() == color ? current.getPiece().getRace() : null;

        for (Race race : reserve.keySet()) {
            boolean beingPlaced = false;

            for (int i = 0; i < reserve.get(race); i++) {
                if (race.equals(currentPawn) && i + 1 == reserve.get(race)) {
                    beingPlaced = true;
                }

                drawCell(canvas, x, y, race, color, beingPlaced, false, false, false);
                y += hexHeight / 4;
            }

            x += hexSize + gap;
            y = 3;
        }


    }


    /**
     * toY reads the flag on every call, so positions change from the next draw; selectionY is
     * recomputed at once.
     */
    public static void setFlipped(boolean flipped) {
        HexBoardDrawer.flipped = flipped;
        updateSelectionY();
    }

    public static boolean isFlipped() {
        return flipped;
    }
}
