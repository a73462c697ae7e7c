/*
 * Holds one game's state: the grid of boxes, each side's Hand, whose turn it is and whether the
 * game has ended. A move reaches the board through Move.apply, which calls pass and so nextTurn.
 * nextTurn flips the turn, refreshes MoveSelector, ends the game when either side's queen box has
 * six occupied neighbours, and passes over a side with no legal move. canLeave checks that lifting
 * a pawn keeps the placed pieces connected; the other methods answer turn, count and hand queries
 * used by move generation.
 */
package com.jb.hive.game;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.ai.Difficulty;
import com.jb.hive.ai.MoveSelector;
import com.jb.hive.android.PlayActivity;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import java.util.HashSet;
import java.util.Set;

public class Board {

    private int size;
    private Box[][] grid;
    private Hand blackStacks = new Hand();
    private Hand whiteStacks = new Hand();
    /**
     * False at start, so 白方 moves first; nextTurn toggles it.
     */
    private boolean blackToMove = false;
    private boolean gameOver = false;
    /**
     * Replaced through setHexes and setPieces and read only through their getters; the rest of
     * Board works from grid and the two hands.
     */
    private Set<Box> hexes = new HashSet<>();
    private Set<Pawn> pieces = new HashSet<>();

    /**
     * initStartBoxes fills the grid before any move; size is used for both dimensions.
     */
    public Board(int size) {
        this.size = size;
        grid = new Box[this.size][this.size];
        Box.initStartBoxes(grid);
    }

    /**
     * A missing count from the Hand reads as 0; a null colour fails in the switch with
     * NullPointerException.
     */
    public int getCount(Race race, Color color) {
        Integer count = null;
        switch (color) {
            case 黑方 :
                count = blackStacks.getCount(race);
                break;
            case 白方 :
                count = whiteStacks.getCount(race);
                break;
        }
        return count == null ? 0 : count;
    }

    /**
     * Works on destinations in place: the caller's set loses every box in the opponent's move
     * targets and every box holding a placed pawn.
     */
    public void removeUnreachable(Hand thatTurnStacks, Set<Box> destinations) {
        // targets of the opponent's stacks plus every occupied box
        Set<Box> reachable = thatTurnStacks.getMoveTargets(getGrid());
        for (Pawn pawn : getAllPieces()) {
            reachable.add(pawn.getBox());
        }

        // are removed from the destinations
        destinations.removeAll(reachable);
    }

    public void setHexes(Set<Box> hexes) {
        this.hexes = hexes;
    }

    /**
     * The turn flips before the game-over check. A side with no legal move passes through
     * nextTurn(false), which flips the turn back without checking the other side again.
     */
    public void nextTurn(boolean checkPass) {
        blackToMove = !blackToMove;

        // Runs after the flip, so MoveSelector is given the board with the new side to move.
        MoveSelector.updateState(this, null);

        // Both sides are checked, and either surrounded queen box ends the game before any pass
        // handling.
        if (isQueenSurrounded(Color.黑方) || isQueenSurrounded(Color.白方)) {
            gameOver = true;
        } else if (checkPass) {

            Color turnColor = currentPlayer();
            if (ComputerPlayer.getInstance().generateLegalMoves(this, turnColor).isEmpty()) {
                PlayActivity.showToast(turnColor + " cannot play and needs to pass its turn.");
                nextTurn(false);
                // After passing back, the side that just moved moves again; tryAutoPass makes the
                // computer play when it holds that side.
                tryAutoPass();
            }
        }
    }

    /**
     * Whether a pawn can be lifted without splitting the placed pieces. A pawn on a stack of more
     * than one, or the only placed pawn, may always leave. Otherwise a search from another pawn
     * follows neighbours, never stepping onto the source, and succeeds only when it reaches every
     * remaining pawn; in a line A-B-C, leaving B reaches only A and gives false.
     */
    public boolean canLeave(Pawn sourcePiece) {
        boolean pieceWillClump;

        if (sourcePiece.getBox().getPawnStack().size() > 1) {
            pieceWillClump = true;
        } else {
            Set<Pawn> allPlaced = getAllPieces();

            if (allPlaced.size() == 1) {
                pieceWillClump = true;
            } else {
                // allPlaced is a fresh set from getAllPieces, so removing the source here leaves
                // the hands untouched.
                allPlaced.remove(sourcePiece);

                Set<Pawn> remainingChecked = new HashSet<Pawn>();
                // Any starting pawn works, since the search checks reachability of all the others.
                Pawn remaining = (Pawn) allPlaced.toArray()[0];

                Set<Pawn> stillToCheck = new HashSet<Pawn>();
                stillToCheck.add(remaining);

                while (true) {
                    remainingChecked.add(remaining);
                    stillToCheck.remove(remaining);

                    for (Pawn neighbour : remaining.getNeighbourPawns(getGrid())) {
                        if (!remainingChecked.contains(neighbour) && !neighbour.equals(sourcePiece)) {
                            stillToCheck.add(neighbour);
                        }
                    }

                    if (stillToCheck.size() == 0) {
                        pieceWillClump = (remainingChecked.size() == allPlaced.size());
                        break;
                    } else {
                        remaining = (Pawn) stillToCheck.toArray()[0];
                    }
                }

            }

        }
        return pieceWillClump;

    }

    public boolean isTurnOf(Color color) {
        return (isBlackToMove() && color == Color.黑方) || (!isBlackToMove() && color == Color.白方);
    }

    public Box[][] getGrid() {
        return grid;
    }

    public Hand getOpponentStacks(Color turnColor) {
        Hand opponentStack = null;
        switch (turnColor) {
            case 黑方 :
                opponentStack = whiteStacks;
                break;
            case 白方 :
                opponentStack = blackStacks;
                break;
        }
        return opponentStack;
    }

    /**
     * Also marks each returned box as selected, which changes what drawHex highlights.
     */
    public Set<Box> getMoves(Pawn pawn) {
        Set<Box> result = pawn.getRace().getMovesFrom(this, pawn.getBox());
        Box.selectAll(result);
        return result;
    }

    /**
     * Same as nextTurn(true): the turn flips and a side left without legal moves is passed over.
     */
    public void pass() {
        nextTurn(true);
    }

    public void setPieces(Set<Pawn> pieces) {
        this.pieces = pieces;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public Hand getStacks(Color turnColor) {
        Hand stacks = null;
        switch (turnColor) {
            case 黑方 :
                stacks = blackStacks;
                break;
            case 白方 :
                stacks = whiteStacks;
                break;
        }
        return stacks;
    }

    /**
     * Returns true only when the computer is asked to move: not in autoplay, on its side, with
     * the game not over and a legal move to make.
     */
    public boolean tryAutoPass() {
        boolean autoPass = true;

        if (ComputerPlayer.getInstance().getDifficulty() != Difficulty.AUTOPLAY &&
                    isTurnOf(ComputerPlayer.currentSide) &&
                    !isGameOver() &&
                    !ComputerPlayer.getInstance().generateLegalMoves(this, currentPlayer()).isEmpty()) {

            ComputerPlayer.getInstance().makeMove(this);
        } else {
            autoPass = false;
        }

        return autoPass;
    }

    public Color currentPlayer() {
        return isBlackToMove() ? Color.黑方 : Color.白方;
    }

    /**
     * Only counts 0 and 1 are accepted; any other count from getCount throws RuntimeException.
     */
    public boolean hasQueen(Color color) {
        int count = getCount(Race.蜂后, color);
        switch (count) {
            case 0:
                return false;
            case 1:
                return true;
        }
        throw new RuntimeException("cheater!!! you have " + count);
    }

    /**
     * Stops at the first side whose Hand has no queen pawn, so the result is true only when every
     * Color value has one.
     */
    public boolean allQueensPlaced() {
        boolean allQueensPlaced = false;
        for (Color color : Color.values()) {
            allQueensPlaced = getStacks(color).getQueenPawn() != null;
            if (!allQueensPlaced) {
                break;
            }
        }

        return allQueensPlaced;
    }

    /**
     * Surrounded when all six neighbours of the queen's box are occupied; no queen box means
     * false.
     */
    public boolean isQueenSurrounded(Color color) {
        Box queenBox = getStacks(color).getQueenBox();
        return queenBox != null && queenBox.getOccupiedNeighboursIn(grid).size() == 6;
    }

    /**
     * Builds a new set on each call, so changes to it do not reach the hands.
     */
    public Set<Pawn> getAllPieces() {
        Set<Pawn> result = new HashSet<Pawn>(blackStacks.getPlacedPawns());

        result.addAll(whiteStacks.getPlacedPawns());

        return result;
    }

    public boolean isBlackToMove() {
        return blackToMove;
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public Set<Box> getHexes() {
        return hexes;
    }

    public Set<Pawn> getPieces() {
        return pieces;
    }
}
