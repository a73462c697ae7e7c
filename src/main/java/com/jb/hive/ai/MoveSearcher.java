/*
 * Searches three plies ahead for the computer player: its own move, each opponent reply, then its
 * own best follow-up, all scored by MoveSelector.relativeScore from ComputerPlayer.getSide().
 * searchBestMoves keeps every first move that ties the highest result, alphaBeta takes the
 * opponent's minimum with cutoffs, and evaluateMoves takes the follow-up maximum. Every level
 * applies a move on trial and reverts it on the one shared board. When every line scores
 * Integer.MIN_VALUE, the search falls back to ComputerPlayer's heuristic candidates.
 */
package com.jb.hive.ai;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoveSearcher {
    private static final MoveSearcher INSTANCE = new MoveSearcher();

    private MoveSearcher() {
    }

    /**
     * Returns -0.99 when currentMove moves the same piece as a previous move that had a from-hex;
     * otherwise 0. The value travels down as beta and is added to every leaf score, so 5 becomes
     * 4.01.
     */
    private double scoreMove(com.jb.hive.game.Board board, com.jb.hive.game.Move previous, com.jb.hive.game.Move currentMove, com.jb.hive.model.Color side) {
        if (previous != null && previous.getFromHex() != null && currentMove.getPiece().equals(previous.getPiece())) {
            com.jb.hive.model.Box oppQ = board.getStacks(side.opposite()).getQueenBox();
            // Penalise moving the same piece again unless it lands next to the opposing queen
            if (oppQ == null || !oppQ.isNeighbour(board, currentMove.getToHex())) {
                return -0.99d;
            }
            return 0.0d;
        }
        return 0.0d;
    }

    /**
     * Opponent's turn: returns the lowest follow-up score over its replies, starting from
     * Integer.MAX_VALUE. It stops early once a reply drops below alpha, the best total already
     * found above, because this move can no longer win. With no replies, the result depends on
     * which side board.isQueenSurrounded reports.
     */
    private double alphaBeta(com.jb.hive.game.Board board, com.jb.hive.model.Color side, double alpha, double beta, boolean abortOnTie) {
        double score;
        double min = Integer.MAX_VALUE;
        Set<com.jb.hive.game.Move> candidateMoves = MoveGenerator.getInstance().getMoves(board, side);
        if (candidateMoves.isEmpty()) {
            if (board.isQueenSurrounded(side.opposite()) && !board.isQueenSurrounded(side)) {
                return Integer.MIN_VALUE;
            }
            return Integer.MAX_VALUE;
        }
        Set<com.jb.hive.game.Pawn> iMoved = board.getStacks(com.jb.hive.model.Color.黑方).getMovablePawns();
        Set<com.jb.hive.game.Pawn> theyMoved = board.getStacks(com.jb.hive.model.Color.白方).getMovablePawns();
        for (com.jb.hive.game.Move move : candidateMoves) {
            move.apply(board, true);
            MoveSelector.updateAllSets(board, iMoved, theyMoved, move);
            score = evaluateMoves(board, side.opposite(), beta, min);
            // The move is reverted before comparing, so an early return leaves the board as it
            // was.
            move.revert(board, true);
            if (score < min) {
                if (score < alpha) {
                    return score;
                }
                // Under abortOnTie, a move that can at best tie the current best reports
                // Integer.MIN_VALUE and is left out of the tie set.
                if (score == alpha && abortOnTie) {
                    return Integer.MIN_VALUE;
                }
                min = score;
            }
        }
        return min;
    }

    public static MoveSearcher getInstance() {
        return INSTANCE;
    }

    /**
     * best starts at Integer.MIN_VALUE and is passed as alpha, so each later move is cut as soon
     * as it proves worse. Ties on best accumulate in results, and a strictly higher score replaces
     * the set.
     */
    private Set<com.jb.hive.game.Move> searchBestMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side, com.jb.hive.game.Move previous, boolean abortOnTie) {
        double score;
        Set<com.jb.hive.game.Move> results = new HashSet();
        double best = Integer.MIN_VALUE;
        Set<com.jb.hive.game.Move> candidateMoves = MoveGenerator.getInstance().getMoves(board, side);
        Set<com.jb.hive.game.Pawn> iMoved = board.getStacks(com.jb.hive.model.Color.黑方).getMovablePawns();
        Set<com.jb.hive.game.Pawn> theyMoved = board.getStacks(com.jb.hive.model.Color.白方).getMovablePawns();
        for (com.jb.hive.game.Move move : candidateMoves) {
            score = scoreMove(board, previous, move, side);
            move.apply(board, true);
            MoveSelector.updateAllSets(board, iMoved, theyMoved, move);
            score = alphaBeta(board, side.opposite(), best, score, abortOnTie);
            if (score >= best) {
                if (score > best) {
                    best = score;
                    results = new HashSet();
                }
                results.add(move);
            }
            best = Math.max(best, score);
            move.revert(board, true);
        }
        // Every move loses: fall back to the heuristic player for this turn
        if (best <= -Integer.MAX_VALUE) {
            // EXPERT is switched off while getCandidateMoves runs, because at EXPERT with all
            // queens placed it would call back into this search. The level is then restored.
            ComputerPlayer.getInstance().setDifficulty(Difficulty.DIFFICULT);
            results = new HashSet();
            MoveSelector.updateState(board, null);
            for (com.jb.hive.game.Move move2 : ComputerPlayer.getInstance().getCandidateMoves(board)) {
                results.add(move2);
            }
            ComputerPlayer.getInstance().setDifficulty(Difficulty.EXPERT);
        }
        return results;
    }

    /**
     * Our follow-up turn: returns the highest relativeScore plus pessimism. It stops once a score
     * reaches optimism, the lowest total alphaBeta has found so far, since the opponent would
     * never allow more.
     */
    double evaluateMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side, double pessimism, double optimism) {
        Set<com.jb.hive.game.Move> candidateMoves = MoveGenerator.getInstance().getMoves(board, side);
        if (candidateMoves.isEmpty()) {
            if (board.isQueenSurrounded(side.opposite())) {
                return Integer.MAX_VALUE;
            }
            return Integer.MIN_VALUE;
        }
        Set<com.jb.hive.game.Pawn> iMoved = board.getStacks(com.jb.hive.model.Color.黑方).getMovablePawns();
        Set<com.jb.hive.game.Pawn> theyMoved = board.getStacks(com.jb.hive.model.Color.白方).getMovablePawns();
        double min = Integer.MIN_VALUE;
        for (com.jb.hive.game.Move move : candidateMoves) {
            move.apply(board, true);
            MoveSelector.updateAllSets(board, iMoved, theyMoved, move);
            double score = MoveSelector.relativeScore(board, ComputerPlayer.getSide()) + pessimism;
            move.revert(board, true);
            if (score > min) {
                if (score >= optimism) {
                    return score;
                }
                min = score;
            }
        }
        return min;
    }

    /**
     * Takes the neighbourhood score of the piece's current box, then the neighbourhood score of
     * each reachable box minus 1, and returns the highest. For example, 3 where it stands and 5 at
     * a reachable box gives 4.
     */
    public double evaluatePiece(com.jb.hive.game.Board board, com.jb.hive.game.Pawn piece) {
        com.jb.hive.model.Color side = piece.getColor();
        double min = PlacementScore.scoreSetPieces(board, side, piece.getBox().getNeighbours(board));
        for (com.jb.hive.model.Box hex : piece.getReachableBoxes()) {
            double score = PlacementScore.scoreSetPieces(board, side, hex.getNeighbours(board)) - 1.0d;
            if (score > min) {
                min = score;
            }
        }
        return min;
    }

    public com.jb.hive.game.Move getBestMove(com.jb.hive.game.Board board, com.jb.hive.model.Color side, com.jb.hive.game.Move previous) {
        // Takes the first element of a list copied from a HashSet, so the choice among tied moves
        // follows hash order.
        return getMoves(board, side, previous, true).get(0);
    }

    /**
     * When PlacementScore.isSingleMoveThreat holds, the search is skipped and MoveGenerator's
     * directional moves are returned as they come.
     */
    public List<com.jb.hive.game.Move> getMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side, com.jb.hive.game.Move previous, boolean abortOnTie) {
        Set<com.jb.hive.game.Move> candidateMoves;
        if (PlacementScore.isSingleMoveThreat(board, side)) {
            candidateMoves = MoveGenerator.getInstance().getDirectionalMoves(board, side, false);
        } else {
            candidateMoves = searchBestMoves(board, side, previous, abortOnTie);
        }
        List<com.jb.hive.game.Move> moves = new ArrayList();
        moves.addAll(candidateMoves);
        return moves;
    }

    public List<com.jb.hive.game.Move> getAllMoves(com.jb.hive.game.Board board, com.jb.hive.model.Color side, com.jb.hive.game.Move previous) {
        return getMoves(board, side, previous, false);
    }
}
