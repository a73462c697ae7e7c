/*
 * Represents one piece moving from a source box, null when placed from the hand, to a destination,
 * and keeps the shared move state the board view reads. current is the move being assembled,
 * backup the last applied chained move, and trackedHexes the boxes selected as candidate
 * destinations. apply and revert update the boxes, the owning Hand and the stored queen box; a
 * normal apply records the move in MoveHistory and hands the turn on through Board.pass, and undo
 * pops the history and reverts.
 */
package com.jb.hive.game;

import com.jb.hive.android.PlayActivity;
import com.jb.hive.debug.TestCodeLogger;
import com.jb.hive.model.Box;
import com.jb.hive.model.Race;

import java.util.Set;

public class Move {

    private static Set<Box> trackedHexes;
    private static Move current = new Move();
    private static Move backup = new Move();

    private Pawn piece;
    private Box fromHex; // can be null if initial placement move
    private Box toHex;
    /**
     * A chained move becomes backup when applied and is reverted together with the history entry
     * before it.
     */
    private boolean chained;
    private Set<Pawn> affected; // set of pieces that have been affected in any way

    /**
     * Swaps in fresh instances rather than clearing, so references held to the old current or
     * backup keep their data.
     */
    public static void reset() {
        Box.deselectAll(trackedHexes);
        current = new Move();
        backup = new Move();
    }

    public static void trackHexes(Set<Box> hexes) {
        Box.selectAll(hexes);
        trackedHexes = hexes;
    }

    public void setFromHex(Box fromHex) {
        this.fromHex = fromHex;
    }

    /**
     * && binds tighter than ||, so the source is checked only when present while the destination
     * is always checked.
     */
    public boolean isBlocked(Board board) {
        return fromHex != null && fromHex.hasMultipleGaps(board) || toHex.hasMultipleGaps(board);
    }

    /**
     * The queen box is stored before the pawn moves, and the source is popped only after the
     * destination push; a placement, with no source or an empty one, is registered with the side's
     * Hand instead.
     */
    public void apply(Board board, boolean isReplay) {
        if (chained) {
            backup = this;
        }

        if (getPiece().getRace() == Race.蜂后) {
            board.getStacks(getPiece().getColor()).setQueenBox(getToHex());
        }

        getPiece().setBox(getToHex());
        getToHex().pushPawn(getPiece());

        if (getFromHex() == null || getFromHex().isEmpty()) {
            board.getStacks(getPiece().getColor()).placePawn(getPiece());
        } else {
            getFromHex().popPawn();
        }

        // Recorded before board.pass(), so history already holds this move when the turn flips and
        // a pass may follow.
        if (!isReplay) {
            MoveHistory.getHistory().add(this);
            board.pass();

            if (TestCodeLogger.enabled) {
                TestCodeLogger.logTurn(this);
            }
        }

    }

    public void setChained(boolean chained) {
        this.chained = chained;
    }

    public void setPiece(Pawn piece) {
        this.piece = piece;
    }

    public Pawn getPiece() {
        return piece;
    }

    public void setToHex(Box toHex) {
        this.toHex = toHex;
    }

    /**
     * Computed once and cached: the piece plus pawns on and next to its destination and next to
     * its source. Later calls return the same set even after the board changes.
     */
    public Set<Pawn> getAffected(Board board) {
        Set<Pawn> result;
        if (affected != null) {
            result = affected;
        } else {
            affected = getToHex().getNeighbourPawns(board);
            affected.addAll(getToHex().getPawnStack());
            if (getFromHex() != null) {
                affected.addAll(getFromHex().getNeighbourPawns(board));
            }
            affected.add(piece);
            result = this.affected;
        }
        return result;
    }

    /**
     * Mirrors apply in reverse: the queen box goes back to the source, null for a placement, the
     * pawn leaves the destination and returns to its source box or is removed from the Hand.
     */
    public void revert(Board board, boolean isReplay) {
        if (piece.getRace() == Race.蜂后) {
            board.getStacks(getPiece().getColor()).setQueenBox(getFromHex());
        }

        toHex.popPawn();

        if (fromHex != null) {
            getFromHex().pushPawn(getPiece());
            getPiece().setBox(getFromHex());
        } else {
            board.getStacks(getPiece().getColor()).removePawn(getPiece());
        }

        // A chained move also reverts the entry before it in replay mode; neither revert calls
        // pass, so the turn stays as it is, the two flips made when they were applied cancelling
        // out.
        if (chained) {
            undoLast(board, true);
        } else if (!isReplay) {
            board.pass();
        }

    }

    public Box getFromHex() {
        return fromHex;
    }

    public void applyTo(Board board) {
        apply(board, false);
    }

    /**
     * An undo leaves at least one entry, so the computer's opening move stays; the replay of the
     * move before a computer reply may take the last one. The last entry is removed before being
     * reverted.
     */
    public static void undoLast(Board board, boolean isReplay) {
        // The floor is 0 entries with isReplay and 1 without, so a normal undo with a single
        // recorded move only shows the toast.
        if (MoveHistory.getHistory().size() <= (isReplay ? 0 : 1)) {
            PlayActivity.showToast("There is nothing to be undone!");
        } else {
            MoveHistory.getHistory().pollLast().revert(board, isReplay);
        }
    }

    public Box getToHex() {
        return toHex;
    }

    public static void undo(Board board) {
        undoLast(board, false);
    }

    public static Move getCurrent() {
        return current;
    }

    /**
     * Applies current as a normal move, which passes the turn, then reset drops the selection and
     * starts new current and backup moves.
     */
    public static void commit(Board board) {
        current.applyTo(board);
        reset();
    }

    public static Move getBackup() {
        return backup;
    }

    /**
     * Uses piece, source and destination only, matching hashCode; chained and the cached affected
     * set are ignored, and a null source equals only a null source.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual;
        if (this == o) {
            isEqual = true;
        } else if (o == null || getClass() != o.getClass()) {
            isEqual = false;
        } else {
            Move coup = (Move) o;
            isEqual =
                    piece.equals(coup.piece)
                            && (fromHex != null ? fromHex.equals(coup.fromHex)
                                    : coup.fromHex == null) && toHex.equals(coup.toHex);

        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = piece.hashCode();
        result = 31 * result + (fromHex != null ? fromHex.hashCode() : 0);
        result = 31 * result + toHex.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Coup{" + "pawn=" + piece + ", startBox=" + fromHex + ", destinationBox=" + toHex
                + '}';
    }

}
