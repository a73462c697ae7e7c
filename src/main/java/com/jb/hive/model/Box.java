/*
 * A hex cell on a grid indexed [x][y] that holds a stack of pawns, top first. Neighbours come from
 * the Direction offsets and are created on demand in the grid, so even looking at a neighbour can
 * add boxes; the first neighbour set is cached. Static helpers test whether a set of occupied
 * boxes is connected, while instance methods compute gap, slide and drop targets and pinnability
 * from neighbour occupancy and the opponent's Hand sets from board.getStacks. tryMovePawn runs a
 * two-click move through Move.getCurrent(): a first click on a playable top pawn records origin
 * and targets, a click on a selected box commits.
 */
package com.jb.hive.model;

import com.jb.hive.android.PlayActivity;
import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.game.Pawn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Box {

    /**
     * Assigned by initStartBoxes together with startBoxTwo.
     */
    public static Box startBoxOne;

    public static Box startBoxTwo;

    /**
     * The first element is the top: pushPawn adds at the front, and getTopPawn and popPawn read
     * from there.
     */
    private Deque<Pawn> pawnStack = new LinkedList<Pawn>();

    private boolean marked;

    /**
     * Marks the boxes highlighted as targets of the current move; a selected box accepts the
     * second click in tryMovePawn.
     */
    private boolean selected = false;

    /**
     * Filled by the first getNeighboursIn call and returned from then on, whichever grid is passed
     * later.
     */
    private Set<Box> neighbours = null;

    private int x;

    private int y;

    /**
     * Called by getDropTargets with exactly three vacant neighbours, so list indexes are 0, 1 and
     * 2.
     */
    private Set<Box> findSplitBoxes(final Box[][] grid, final Set<Box> neighbours) {
        // With 0 or 3 adjacent pairs neither branch runs and the given set object itself is
        // returned.
        Set<Box> result = neighbours;
        final List<Box> list = new ArrayList<Box>(neighbours);
        Box u, v;
        /*
         * counts the pairs of adjacent boxes among the 3 neighbours.
         */
        int gapCount = 0;
        for (int i = 0; i < list.size(); i++) {
            u = list.get(i);
            for (int j = i + 1; j < list.size(); j++) {
                if (u.isNeighbour(grid, list.get(j))) {
                    gapCount++;
                }
            }
        }
        // Worked case: if only 0-1 and 1-2 are adjacent, the count is 2 and the non-adjacent pair
        // is 0 and 2, so index 3 - (0 + 2) = 1 picks the middle box.
        if (gapCount == 2) {
            /*
             * The three neighbours form a chain:
             * the box left out of the non-adjacent pair is kept.
             */
            searchloop: for (int i = 0; i < list.size(); i++) {
                u = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    if (!u.isNeighbour(grid, list.get(j))) {
                        /*
                         * i and j are the two ends of the chain,
                         * the remaining index is the other box.
                         */
                        final int index = 3 - (i + j);
                        // An anonymous HashSet subclass filled in its initializer; list and index
                        // are final so the initializer can read them.
                        result = new HashSet<Box>() {
                            {
                                add(list.get(index));
                            }
                        };
                        break searchloop;
                    }
                }
            }
        } else if (gapCount == 1) {
            /*
             * Only two neighbours are adjacent: they are kept.
             */
            searchloop: for (int i = 0; i < list.size(); i++) {
                u = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    v = list.get(j);
                    if (u.isNeighbour(grid, v)) {
                        final Box firstPart = u;
                        final Box secondPart = v;
                        result = new HashSet<Box>() {
                            {
                                add(firstPart);
                                add(secondPart);
                            }
                        };
                        break searchloop;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null collection is ignored.
     */
    public static void selectAll(Collection<Box> boxes) {
        if (boxes != null) {
            for (Box b : boxes) {
                b.setSelected(true);
            }
        }
    }

    public static void deselectAll(Set<Box> boxes) {
        if (boxes != null) {
            for (Box b : boxes) {
                b.setSelected(false);
            }
        }
    }

    /**
     * Creates the two boxes that are involved in the very first turn.
     */
    public static void initStartBoxes(Box[][] grid) {
        // In this game, the first turn has always a canonical form.
        grid[50][50] = new Box(50, 50);
        // (50,52) is the SOUTH neighbour of (50,50), because SOUTH adds 2 to y; the grid must be
        // larger than 52 on both axes, and any boxes already at these cells are replaced.
        grid[50][52] = new Box(50, 52);
        startBoxOne = grid[50][50];
        startBoxTwo = grid[50][52];
    }

    /**
     * Sets of zero or one box count as connected. Otherwise it walks from an arbitrary box through
     * occupied neighbours that are also in the set and compares visited with the set size; e.g.
     * {A, B, C} with only A and B adjacent visits two boxes and returns false.
     */
    public static boolean isConnected(final Board game, final Set<Box> landscape) {
        boolean result = true;
        if (landscape.size() > 1) {
            result = false;
            Box first = (Box) landscape.toArray()[0];
            Set<Box> connected = new HashSet<Box>();
            Set<Box> visited = new HashSet<Box>();
            do {
                visited.add(first);
                // Neighbours come only from occupied boxes, so an empty box in the set is reached
                // only when it is the starting box.
                connected.addAll(first.getOccupiedNeighbours(game));
                connected = SetUtils.difference(SetUtils.intersection(connected,
                        landscape), visited);
                if (connected.isEmpty()) {
                    /*
                     * after all connected land has been tried,
                     * either we discovered the whole land
                     * either not: land is not connected by its occupied boxes.
                     */
                    result = visited.size() == landscape.size();
                    break;
                }
                // Picks an arbitrary unvisited box from the frontier; the frontier keeps earlier
                // unvisited boxes because visited boxes alone are subtracted.
                first = (Box) connected.toArray()[0];
            } while (true);
        }
        return result;
    }

    /**
     * Tells whether the occupied neighbours of the given boxes
     * would no longer be connected without these boxes.
     */
    public static boolean wouldDisconnect(Board board, final Box... boxes) {
        boolean result = false;
        // Collects the occupied neighbours of all given boxes, drops the given boxes themselves,
        // and tests that group alone; two neighbours linked only through boxes outside the group
        // count as disconnected.
        Set<Box> connectedBoxes = new HashSet<Box>();
        for (Box b : boxes) {
            connectedBoxes.addAll(b.getOccupiedNeighbours(board));
        }
        for (Box b : boxes) {
            connectedBoxes.remove(b);
        }
        result = !isConnected(board, connectedBoxes);
        return result;
    }

    /**
     * Private, so boxes come only from getNeighbour and initStartBoxes, both of which store them
     * in the grid.
     */
    private Box(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Adds every pawn in each occupied neighbour's stack, covered ones included.
     */
    private Set<Pawn> getNeighbourPawnsIn(Box[][] grid) {
        Set<Pawn> result = new HashSet<Pawn>();
        Set<Box> set = getNeighboursIn(grid);
        for (Box pawnBox : set) {
            if (pawnBox != null && !pawnBox.isEmpty()) {
                Deque<Pawn> pawnStack = pawnBox.getPawnStack();
                result.addAll(pawnStack);
            }
        }
        return result;
    }

    public Box getNeighbourFromBoard(Board board, Direction direction) {
        return getNeighbour(board.getGrid(), direction);
    }

    /**
     * Returns null when the adjacent box is already empty; otherwise it walks over the occupied
     * line and returns the first empty box, e.g. from (50,50) going SOUTH past an occupied (50,52)
     * it returns (50,54).
     */
    public Box findFirstEmptyInDirection(Box[][] grid, Direction direction) {
        Box result = getNeighbour(grid, direction);
        if (result.isEmpty()) {
            result = null;
        } else {
            while (!result.isEmpty()) {
                result = result.getNeighbour(grid, direction);
            }
        }
        return result;
    }

    public Set<Box> getNeighbours(Board board) {
        return getNeighboursIn(board.getGrid());
    }

    /**
     * The new pawn becomes the top, covering any pawns already here.
     */
    public void pushPawn(Pawn pawn) {
        pawnStack.offerFirst(pawn);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 尝试开始一次移动
     * @return 如果 已经移动的
     */
    public boolean tryMovePawn() {
        // Returns true when it commits a move or starts one. A click on a selected box sets it as
        // destination and commits; otherwise the top pawn is checked in order for its turn, a
        // placed queen of its color, board.canLeave and non-empty targets, with a toast on the
        // first failure.
        boolean result = false;
        if (isSelectable()) {
            if (isSelected()) {
                // The destination is set before commit so the commit works on a complete move.
                Move.getCurrent().setToHex(this);
                result = true;
                Move.getCurrent().commit(PlayActivity.getBoard());
            } else if (getTopPawn() != null) {
                Color c = getTopPawn().getColor();
                if (!PlayActivity.getBoard().isTurnOf(c)) {
                    PlayActivity.showToast("请等待你的回合!");
                } else if (!PlayActivity.getBoard().hasQueen(c)) {
                    PlayActivity.showToast("移动昆虫前必须放置蜂后!");
                } else if (!PlayActivity.getBoard().canLeave(getTopPawn())) {
                    PlayActivity.showToast(getTopPawn().getRace() + "不能移动,否则会分裂蜂巢.");
                } else {
                    Set<Box> targets = PlayActivity.getBoard().getMoves(getTopPawn());
                    if (targets.isEmpty()) {
                        PlayActivity.showToast(getTopPawn().getRace() + "无路可走.");
                    } else {
                        // The previous move is cleared before the new origin, piece and targets
                        // are recorded.
                        Move.reset();
                        Move.getCurrent().setFromHex(this);
                        Move.getCurrent().setPiece(getTopPawn());
                        Move.trackHexes(targets);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public boolean isNeighbour(Board board, final Box box) {
        return this.getNeighbours(board).contains(box);
    }

    /**
     * Tells whether the top pawn of this box can be forced to move
     * by the opponent; always true when this box has several gaps.
     * @param strict -- tells whether to check the opponent's capture
     *        boxes instead of its slide boxes
     */
    public boolean isPinnable(Board board, final boolean strict) {
        // With several gap runs the box counts as pinnable without further checks. Otherwise it
        // checks whether its drop targets meet the opponent's capture boxes (strict) or slide
        // boxes, then whether an adjacent enemy top pawn of the race 甲虫 is among the opponent's
        // movable pawns.
        Pawn pawn = getTopPawn();
        if (pawn == null) {
            throw new IllegalArgumentException(
                    "isPinnable was called for an empty box " + this);
        }
        boolean result = true;
        if (!hasMultipleGaps(board)) {
            /*
             * First case of pinnable: if any moving enemy attacks
             * this box, then this box can be forced to move.
             */
            Set<Box> targets = getDropTargets(board.getGrid());
            Color color = pawn.getColor();
            // The check for an empty box above guarantees getDropTargets has a top pawn to read.
            result = SetUtils.intersects(targets, strict ?
                    board.getStacks(color.opposite()).getCaptureBoxes()
                    : board.getStacks(color.opposite()).getSlideBoxes());
            if (!result) {
                /*
                 * Second case: pawn can still be forced to move,
                 * if an enemy beetle could climb on it.
                 */
                Set<Box> neighbours = getOccupiedNeighboursIn(board.getGrid());
                for (Box neighbour : neighbours) {
                    Pawn crawler = neighbour.getTopPawn();
                    if (Race.甲虫 == crawler.getRace()
                            && color != crawler.getColor()
                            && board.getStacks(color.opposite())
                                    .getMovablePawns()
                                    .contains(crawler)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public boolean isNeighbour(Box[][] grid, final Box box) {
        return this.getNeighboursIn(grid).contains(box);
    }

    public int getX() {
        return x;
    }

    /**
     * Adds the direction offsets, e.g. NORTH from (50,50) gives (50,48); the resulting cell must
     * lie inside the array, and a missing box is created and stored so callers never get null.
     */
    public Box getNeighbour(Box[][] grid, Direction direction) {
        final int nx = x + direction.getDx();
        final int ny = y + direction.getDy();
        Box box = grid[nx][ny];
        if (box == null) {
            grid[nx][ny] = new Box(nx, ny);
            box = grid[nx][ny];
        }
        return box;
    }

    public Set<Box> getVacantNeighbours(Board board) {
        return getVacantNeighboursIn(board.getGrid());
    }

    /**
     * Holds six boxes in Direction order; after the first call the cached set is returned and the
     * grid argument is not used.
     */
    public Set<Box> getNeighboursIn(Box[][] grid) {
        Set<Box> result;
        if (neighbours != null) {
            result = neighbours;
        } else {
            result = new LinkedHashSet<Box>();
            Direction[] directions = Direction.values();
            for (Direction direction : directions) {
                Box neighbour = getNeighbour(grid, direction);
                result.add(neighbour);
            }
            neighbours = result;
        }
        return result;
    }

    public int getY() {
        return y;
    }

    public Set<Box> getOccupiedNeighbours(Board board) {
        return getOccupiedNeighboursIn(board.getGrid());
    }

    public Set<Box> getVacantNeighboursIn(Box[][] grid) {
        Set<Box> all = getNeighboursIn(grid);
        Set<Box> result = new LinkedHashSet<Box>();
        for (Box b : all) {
            // Boxes from getNeighboursIn are never null, as getNeighbour creates them, so only
            // emptiness decides.
            if (b != null && b.isEmpty()) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Returns null for an empty box.
     */
    public Pawn getTopPawn() {
        return pawnStack.peek();
    }

    public Set<Pawn> getNeighbourPawns(Board board) {
        return getNeighbourPawnsIn(board.getGrid());
    }

    public Set<Box> getOccupiedNeighboursIn(Box[][] grid) {
        Set<Box> all = getNeighboursIn(grid);
        Set<Box> result = new LinkedHashSet<Box>();
        for (Box b : all) {
            if (b != null && !b.isEmpty()) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Removes and returns the top pawn, or null when the stack is empty.
     */
    public Pawn popPawn() {
        return pawnStack.poll();
    }

    /**
     * An empty neighbour is kept when exactly one of its two flanking neighbours is occupied. Two
     * occupied flanks exclude it, and so do two empty flanks.
     */
    public Set<Box> getGapBoxes(Box[][] grid) {
        Set<Box> result = new LinkedHashSet<Box>();
        for (Direction direction : Direction.values()) {
            Box current = getNeighbour(grid, direction);
            if (!current.isEmpty()) {
                continue;
            }
            Box before = getNeighbour(grid, direction.previous());
            Box after = getNeighbour(grid, direction.next());
            if (before.isEmpty() ^ after.isEmpty()) {
                result.add(current);
            }
        }
        return result;
    }

    public Set<Box> getDropTargets(Board board) {
        return getDropTargets(board.getGrid());
    }

    /**
     * Needs a non-empty box. For a race without special move, up to two vacant neighbours are
     * returned directly and three go through findSplitBoxes. Four or more, or a special race, use
     * the rule below: since this occupied box is one of each neighbour's six, five vacant means
     * this box is that neighbour's only occupied neighbour.
     */
    public Set<Box> getDropTargets(Box[][] grid) {
        Set<Box> result;
        if (!getTopPawn().getRace().hasSpecialMove()) {
            result = getVacantNeighboursIn(grid);
            if (result.size() <= 2) {
                return result;
            } else if (result.size() == 3) {
                return findSplitBoxes(grid, result);
            }
        }
        result = new HashSet<Box>();
        for (Box neighbour : getNeighboursIn(grid)) {
            if (neighbour.isEmpty()
                    && neighbour.getVacantNeighboursIn(grid).size() == 5) {
                result.add(neighbour);
            }
        }
        return result;
    }

    public boolean isPinnable(Board board) {
        return this.isPinnable(board, false);
    }

    public boolean isEmpty() {
        // A null stack also counts as empty, so callers never dereference it.
        return pawnStack == null || pawnStack.size() == 0;
    }

    /**
     * 有超过一个的空隙
     * @return 如果 有多个空隙
     */
    public boolean hasMultipleGaps(final Board board) {
        // Counts directions whose neighbour is empty while the previous one is occupied, which is
        // the start of each empty run around the box. With only NORTH and SOUTH occupied,
        // SOUTH_EAST and NORTH_WEST start runs, giving 2 and true.
        Direction[] compass = Direction.values();
        int dropGaps = 0;
        for (Direction d : compass) {
            Box nextNeighbour = getNeighbourFromBoard(board, d);
            Box previousNeighbour = getNeighbourFromBoard(board, d.previous());
            if (nextNeighbour.isEmpty() && !previousNeighbour.isEmpty()) {
                dropGaps++;
            }
        }
        return dropGaps > 1;
    }

    /**
     * Returns at most one box for a single pawn with fewer than four occupied neighbours: an empty
     * neighbour flanked by occupied ones on both sides. If several exist, the last found in
     * Direction order wins.
     */
    public Set<Box> getSlideTargets(Board board) {
        Set<Box> result;
        if (getPawnStack().size() > 1) {
            /*
             * can't slide from a stacked box
             */
            result = new HashSet<Box>();
        /*
         * If this box is already surrounded,
         * there is no need to look further
         */
        } else if (getOccupiedNeighbours(board).size() >= 4) {
            // Four or more occupied neighbours leave at most two vacant ones; only special races
            // get them here.
            result = getTopPawn().getRace().hasSpecialMove() ?
                    getVacantNeighbours(board) : new HashSet<Box>();
        } else {
            result = new HashSet<Box>();
            Box uniquelyAccessibleBox = null;
            int dropGaps = 0;
            Direction[] compass = Direction.values();
            for (Direction d : compass) {
                Box nextNeighbour = getNeighbourFromBoard(board, d);
                Box previousNeighbour = getNeighbourFromBoard(board,
                        d.previous());
                if (nextNeighbour.isEmpty() && !previousNeighbour.isEmpty()) {
                    dropGaps++;
                    // A third empty run clears any box already found, so such boxes give no slide
                    // target.
                    if (dropGaps > 2) {
                        uniquelyAccessibleBox = null;
                        break;
                    } else if (!getNeighbourFromBoard(board, d.next()).isEmpty()) {
                        uniquelyAccessibleBox = nextNeighbour;
                    }
                }
            }
            if (uniquelyAccessibleBox != null) {
                result.add(uniquelyAccessibleBox);
            }
        }
        return result;
    }

    public boolean isSelectable() {
        // A box can be clicked if it holds pawns, is a highlighted target, or is the origin of the
        // backed-up move.
        return !isEmpty() || selected || equals(Move.getBackup().getFromHex());
    }

    /**
     * Includes this box itself, because it is a neighbour of each of its neighbours, so the result
     * covers all boxes within two steps, up to 19 of them.
     */
    public Set<Box> getNeighbourhood(Board board) {
        Set<Box> result = new HashSet<Box>(this.getNeighbours(board));
        for (Box neighbour : this.getNeighbours(board)) {
            result.addAll(neighbour.getNeighbours(board));
        }
        return result;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isMarked() {
        return marked;
    }

    public Deque<Pawn> getPawnStack() {
        return pawnStack;
    }

    @Override
    public String toString() {
        // Selection state is printed only when true, followed by each pawn from top to bottom.
        StringBuilder result = new StringBuilder();
        final String space = " ";
        result.append("x:").append(x).append(" y:").append(y).append(space);
        if (selected) {
            result.append(selected);
            if (pawnStack != null) {
                result.append(space);
            }
        }
        if (pawnStack != null) {
            for (Pawn pawn : pawnStack) {
                result.append(pawn.toString());
            }
        }
        return result.toString();
    }

}
