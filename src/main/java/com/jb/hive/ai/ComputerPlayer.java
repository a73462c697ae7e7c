/*
 * Chooses the computer player's move from one shared singleton whose difficulty and last best
 * score persist between calls, plus a static current side that every generator reads. makeMove
 * hands the turn to MoveSearcher when the difficulty is EXPERT and board.allQueensPlaced() holds;
 * otherwise it calls findBestMove, which takes a short list from getCandidateMoves and lets
 * pickMove choose one. getCandidateMoves builds placements and piece moves according to how many
 * pawns the side has already placed. Above BEGINNER it then scores each move by applying it on
 * trial and keeps a slice of the score groups that depends on the difficulty. currentSide must be
 * set through loadSide or setCurrentSide before any move is generated.
 */
package com.jb.hive.ai;

import com.jb.hive.android.PlayActivity;
import com.jb.hive.android.settings.PlayerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class ComputerPlayer {
    private static final ComputerPlayer INSTANCE = new ComputerPlayer();
    /**
     * Static and shared by all callers, including MoveSearcher through getSide; stays null until
     * loadSide or setCurrentSide assigns it.
     */
    public static com.jb.hive.model.Color currentSide = null;
    private Difficulty difficulty;
    /**
     * Top score from the latest scored turn, written by getCandidateMoves and read back by
     * findBestMove.
     */
    private double lastScore;

    private ComputerPlayer() {
    }

    public static ComputerPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Picks a move at random unless the difficulty is DIFFICULT, the current score equals
     * previousScore and lastMoveToHex is known. In that case it returns the first Race.甲虫 move
     * that lands in lastMoveToHex's neighbourhood, falling back to a random pick when none does.
     */
    private com.jb.hive.game.Move pickMove(com.jb.hive.game.Board board, List<com.jb.hive.game.Move> moves, com.jb.hive.model.Box lastMoveToHex, double score, double previousScore) {
        if (Difficulty.DIFFICULT != this.difficulty || score != previousScore || lastMoveToHex == null) {
            return pickRandom(moves);
        }
        Set<com.jb.hive.model.Box> hexes = lastMoveToHex.getNeighbourhood(board);
        for (com.jb.hive.game.Move move : moves) {
            if (com.jb.hive.model.Race.甲虫 == move.getPiece().getRace() && hexes.contains(move.getToHex())) {
                return move;
            }
        }
        return pickRandom(moves);
    }

    private com.jb.hive.game.Move pickRandom(List<com.jb.hive.game.Move> moves) {
        // moves must be non-empty, because Random.nextInt(0) throws IllegalArgumentException.
        return moves.get(new Random().nextInt(moves.size()));
    }

    /**
     * Builds placement moves as the cross product of races and the side's destinations, with no
     * from-hex and a new Pawn that has no box. For example, 3 races and 4 destinations give 12
     * moves.
     */
    private List<com.jb.hive.game.Move> generateMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side, Set<com.jb.hive.model.Race> races) {
        List<com.jb.hive.game.Move> moves = new ArrayList();
        Set<com.jb.hive.model.Box> hexes = com.jb.hive.game.MoveHelper.getDestinations(board, side);
        for (com.jb.hive.model.Race race : races) {
            for (com.jb.hive.model.Box hex : hexes) {
                com.jb.hive.game.Move move = new com.jb.hive.game.Move();
                move.setPiece(new com.jb.hive.game.Pawn(race, side, null));
                move.setToHex(hex);
                moves.add(move);
            }
        }
        return moves;
    }

    /**
     * Draws without replacement from a copy of items, so the input list is left as it was. A count
     * above the list size returns every item in random order, and a count of zero or less returns
     * an empty list.
     */
    public static List<com.jb.hive.game.Move> pickRandomSubset(List<com.jb.hive.game.Move> items, int count) {
        List<com.jb.hive.game.Move> result = new ArrayList();
        List<com.jb.hive.game.Move> pool = new LinkedList(items);
        for (int i = 0; i < count && !pool.isEmpty(); i++) {
            int index = new Random().nextInt(pool.size());
            result.add(pool.get(index));
            pool.remove(index);
        }
        return result;
    }

    /**
     * Starts from the list stored under the highest key, so additions also go into the map's own
     * list. It then walks the lower keys in descending order, adding whole groups while they fit
     * and a random subset to fill the remainder otherwise. For example, a top group of 2 with
     * desiredLength 3 and a next group of 4 adds 1 random move from that group; every later group
     * then adds none.
     */
    private List<com.jb.hive.game.Move> selectTopMoves(TreeMap<Double, List<com.jb.hive.game.Move>> moveCandidates, int desiredLength) {
        List<com.jb.hive.game.Move> bestMoves = moveCandidates.get(moveCandidates.lastKey());
        for (Double each : moveCandidates.descendingKeySet()) {
            if (!each.equals(moveCandidates.lastKey())) {
                List<com.jb.hive.game.Move> candidate = moveCandidates.get(each);
                if (candidate.size() + bestMoves.size() <= desiredLength) {
                    bestMoves.addAll(candidate);
                } else {
                    bestMoves.addAll(pickRandomSubset(candidate, desiredLength - bestMoves.size()));
                }
            }
        }
        return bestMoves;
    }

    /**
     * Groups moves by the score side would have after each one, keyed in a TreeMap so that
     * lastEntry is the best group. Moves with equal scores share one list.
     */
    private TreeMap<Double, List<com.jb.hive.game.Move>> scoreMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side, List<com.jb.hive.game.Move> moves) {
        TreeMap<Double, List<com.jb.hive.game.Move>> moveCandidates = new TreeMap();
        Set<com.jb.hive.game.Pawn> blackPieces = board.getStacks(com.jb.hive.model.Color.黑方).getMovablePawns();
        Set<com.jb.hive.game.Pawn> whitePieces = board.getStacks(com.jb.hive.model.Color.白方).getMovablePawns();
        for (com.jb.hive.game.Move move : moves) {
            // Each move is applied in trial mode and reverted after scoring, so the next move is
            // scored against the unchanged board.
            move.apply(board, true);
            MoveSelector.updateAllSets(board, blackPieces, whitePieces, move);
            Double score = MoveSelector.relativeScore(board, side);
            if (moveCandidates.get(score) == null) {
                moveCandidates.put(score, new ArrayList());
            }
            moveCandidates.get(score).add(move);
            move.revert(board, true);
        }
        return moveCandidates;
    }

    /**
     * A random preference leaves currentSide at its previous value, which is null if nothing has
     * set it.
     */
    public static void loadSide(PlayerType preference) {
        if (!preference.isRandom()) {
            currentSide = preference.getPlayer();
        }
    }

    public static void setCurrentSide(com.jb.hive.model.Color side) {
        currentSide = side;
    }

    public static com.jb.hive.model.Color getSide() {
        return currentSide;
    }

    /**
     * Emits one move per movable pawn and reachable box, with the from-hex set; this is how piece
     * moves differ from placements.
     */
    private List<com.jb.hive.game.Move> generateMovesFromPieces(com.jb.hive.game.Board board, com.jb.hive.model.Color side) {
        List<com.jb.hive.game.Move> moves = new ArrayList();
        for (com.jb.hive.game.Pawn pawn : board.getStacks(side).getMovablePawns()) {
            for (com.jb.hive.model.Box hex : pawn.getReachableBoxes()) {
                com.jb.hive.game.Move move = new com.jb.hive.game.Move();
                move.setFromHex(pawn.getBox());
                move.setPiece(pawn);
                move.setToHex(hex);
                moves.add(move);
            }
        }
        return moves;
    }

    /**
     * Used for the first placement. Levels below DIFFICULT may place any race, while DIFFICULT and
     * EXPERT leave out Race.蚂蚁 and Race.蜘蛛. Tournament rules then remove Race.蜂后 at any level.
     */
    private List<com.jb.hive.game.Move> generateAllMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side) {
        Set<com.jb.hive.model.Race> races = new HashSet();
        if (getInstance().getDifficulty().ordinal() < Difficulty.DIFFICULT.ordinal()) {
            races.addAll(Arrays.asList(com.jb.hive.model.Race.values()));
        } else {
            for (com.jb.hive.model.Race race : com.jb.hive.model.Race.values()) {
                if (!(race == com.jb.hive.model.Race.蚂蚁 || race == com.jb.hive.model.Race.蜘蛛)) {
                    races.add(race);
                }
            }
        }
        if (PlayActivity.isTournamentRules()) {
            races.remove(com.jb.hive.model.Race.蜂后);
        }
        return generateMoves(board, side, races);
    }

    /**
     * Second placement: if the side has no queen box yet, only Race.蜂后 placements are offered;
     * otherwise it falls through to ordinary placements.
     */
    private List<com.jb.hive.game.Move> generateOpeningMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side) {
        if (board.getStacks(side).getQueenBox() == null) {
            Set<com.jb.hive.model.Race> races = new HashSet();
            races.add(com.jb.hive.model.Race.蜂后);
            List<com.jb.hive.game.Move> moves = generateMoves(board, side, races);
            if (getInstance().getDifficulty().ordinal() < Difficulty.EXPERT.ordinal()) {
                return moves;
            }
            List<com.jb.hive.game.Move> filtered = new ArrayList(moves);
            for (com.jb.hive.game.Move move : moves) {
                // At EXPERT, destinations sharing startBoxOne's X coordinate are dropped.
                if (com.jb.hive.model.Box.startBoxOne.getX() == move.getToHex().getX()) {
                    filtered.remove(move);
                }
            }
            return filtered;
        }
        return generateMovesFromSet(board, side);
    }

    /**
     * Third turn: all legal moves except those that move a Race.蜂后 pawn already on the board;
     * placing one (no from-hex) is still allowed.
     */
    private List<com.jb.hive.game.Move> filterQueenMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side) {
        List<com.jb.hive.game.Move> moves = generateLegalMoves(board, side);
        List<com.jb.hive.game.Move> filtered = new ArrayList();
        for (com.jb.hive.game.Move move : moves) {
            if (move.getPiece().getRace() != com.jb.hive.model.Race.蜂后 || move.getFromHex() == null) {
                filtered.add(move);
            }
        }
        return filtered;
    }

    /**
     * When MoveHelper.isQueenDue holds, the only race offered is Race.蜂后; otherwise the hand's
     * available races are used.
     */
    private List<com.jb.hive.game.Move> generateMovesFromSet(com.jb.hive.game.Board board, com.jb.hive.model.Color side) {
        com.jb.hive.game.Hand playerPieces = board.getStacks(side);
        Set<com.jb.hive.model.Race> races = new HashSet();
        if (com.jb.hive.game.MoveHelper.isQueenDue(board, side)) {
            races.add(com.jb.hive.model.Race.蜂后);
        } else {
            races = playerPieces.getAvailableRaces();
        }
        return generateMoves(board, side, races);
    }

    /**
     * Placements come first, then piece moves, in one unscored list.
     */
    public List<com.jb.hive.game.Move> generateLegalMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side) {
        List<com.jb.hive.game.Move> allMoves = new ArrayList();
        allMoves.addAll(generateMovesFromSet(board, side));
        allMoves.addAll(generateMovesFromPieces(board, side));
        return allMoves;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * bestMove is marked chained before it is applied, then the views are refreshed.
     */
    public void makeMove(com.jb.hive.game.Board board) {
        com.jb.hive.game.Move bestMove;
        if (Difficulty.EXPERT == this.difficulty && board.allQueensPlaced()) {
            bestMove = MoveSearcher.getInstance().getBestMove(board, getSide(), com.jb.hive.game.MoveHistory.findLastMove(getSide()));
        } else {
            bestMove = findBestMove(board);
        }
        bestMove.setChained(true);
        bestMove.applyTo(board);
        PlayActivity.refreshViews();
    }

    public Difficulty getDifficulty() {
        return this.difficulty;
    }

    /**
     * Java evaluates the arguments left to right, so this.lastScore is read after
     * getCandidateMoves has updated it. pickMove therefore compares the current score with the
     * best score reachable this turn. lastMoveToHex is the first element of the opponent's
     * drop-box set, or null when that set is null or empty.
     */
    public com.jb.hive.game.Move findBestMove(com.jb.hive.game.Board board) {
        Set<com.jb.hive.model.Box> hexes = board.getStacks(currentSide.opposite()).getDropBoxes();
        com.jb.hive.model.Box lastMoveToHex = (hexes == null || hexes.isEmpty()) ? null : hexes.iterator().next();
        double score = MoveSelector.relativeScore(board, currentSide);
        return pickMove(board, getCandidateMoves(board), lastMoveToHex, score, this.lastScore);
    }

    public List<com.jb.hive.game.Move> getCandidateMoves(com.jb.hive.game.Board board) {
        List<com.jb.hive.game.Move> moves;
        // Counts the pawns the side has placed: 0 selects the first-placement rules, 1 and 2 the
        // opening rules, and anything higher all legal moves.
        int turnNumber = board.getStacks(currentSide).getPlacedPawns().size();
        // The first placement and the MoveSearcher branch return unscored lists at every
        // difficulty.
        if (turnNumber == 0) {
            moves = generateAllMoves(board, currentSide);
        } else if (Difficulty.EXPERT == this.difficulty && board.allQueensPlaced()) {
            moves = MoveSearcher.getInstance().getAllMoves(board, currentSide, com.jb.hive.game.MoveHistory.findLastMove(currentSide));
        } else {
            if (turnNumber == 1) {
                moves = generateOpeningMoves(board, currentSide);
            } else if (turnNumber == 2) {
                moves = filterQueenMoves(board, currentSide);
            } else {
                moves = getInstance().generateLegalMoves(board, currentSide);
            }
            // BEGINNER returns the raw list. Every other level keeps at least the top-scoring
            // group and records its score in lastScore.
            if (!Difficulty.BEGINNER.equals(this.difficulty)) {
                TreeMap<Double, List<com.jb.hive.game.Move>> scoredMoves = scoreMoves(board, currentSide, moves);
                Map.Entry<Double, List<com.jb.hive.game.Move>> bestMoves = scoredMoves.lastEntry();
                this.lastScore = bestMoves.getKey();
                moves = bestMoves.getValue();
                TreeMap<Double, List<com.jb.hive.game.Move>> workingCopy;
                Map.Entry<Double, List<com.jb.hive.game.Move>> second;
                // Levels without a case here (AUTOPLAY, DIFFICULT, EXPERT) keep just the top
                // group.
                switch (this.difficulty) {
                    case MEDIUM:
                        if (this.lastScore < 10.0d) {
                            // Widens the list only when the top score is below 10. A top group of
                            // 5 asks for max(1, 2) + 5 = 7 moves, and a group of 1 asks for 2.
                            moves = selectTopMoves(scoredMoves, Math.max(1, moves.size() / 2) + moves.size());
                            break;
                        }
                        break;
                    case EASY:
                        // Skip the best-scoring group and play from a weaker one
                        workingCopy = new TreeMap(scoredMoves);
                        // With scores {1, 3, 5} this drops 5 and the group at 1 is played; with
                        // {3, 5} the group at 3 is played; with a single group the top group
                        // stays.
                        workingCopy.pollLastEntry();
                        if (!workingCopy.isEmpty()) {
                            second = workingCopy.pollLastEntry();
                            if (!workingCopy.isEmpty()) {
                                moves = workingCopy.pollLastEntry().getValue();
                                break;
                            }
                            moves = second.getValue();
                            break;
                        }
                        break;
                }
            }
        }
        return moves;
    }
}
