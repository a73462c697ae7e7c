package com.jb.hive.ai;

import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.game.PieceMobility;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Direction;
import com.jb.hive.model.Race;
import com.jb.hive.model.SetUtils;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides functions for generating an heuristic evaluation of the position.
 */
public final class MoveSelector 
{
	/**
	 * Provide an heuristic for estimating a position that is relative to the current side to move. 
	 */
	public static double relativeScore(Board board,Color color)
	{
		Color opponent = color.opposite();
		// Both calls pass the opponent as the side to move. In scoreSide, the single-move-threat
		// penalty can therefore apply only to the first term, while the second term can always
		// take the movable-queen shortcut.
		double relativeScore=PlacementScore.scoreSide(board, color, opponent)-PlacementScore.scoreSide(board,opponent,opponent);

		// Compares ordinals, so this relies on the declaration order of Difficulty, with EXPERT
		// and anything after it counting as expert.
		if (ComputerPlayer.getInstance().getDifficulty().ordinal() >= Difficulty.EXPERT.ordinal())
		{
			relativeScore+=FreedomScore.freedomBalance(board, color)-FreedomScore.freedomBalance(board,color.opposite());
		}

		return  relativeScore;
	}

	/**
	 * Get all the reachable pieces.
	 */
	static Set<Box> reachablePieces(Board board)
	{
		Box start=findAnchorPiece(board);
		Set<Box> freepieces;
		
		// Null when neither queen is on the board.
		if (start==null)
		{
			freepieces=null;
		}
		else
		{
			freepieces=Race.蚂蚁.computeMoves(board,start);
			// The anchor is added explicitly because it is not among the moves computed from
			// itself.
			freepieces.add(start);
		}
		return freepieces;
	}
	
	/**
	 * Compute the moves of an ant, reusing the reachable set when it contains all the gap boxes of the ant's box.
	 */
	private static Set<Box> candidateMoves(Board board,Set<Box> reachables,Pawn pawn)
	{
		Set<Box> gapBoxes=pawn.getBox().getGapBoxes(board.getGrid()); 
		Set<Box> apawnMoves;
		
		// The shared reachable set is reused only when it covers every gap box of the pawn's box.
		// It is copied so that the removals below leave the shared set unchanged.
		if (reachables.containsAll(gapBoxes))
		{
			apawnMoves = new HashSet<>(reachables); 
			
			Set<Box> remove=pawn.getBox().getOccupiedNeighboursIn(board.getGrid());
			// Occupied neighbours that are also gap boxes are kept as candidates; the other
			// occupied neighbours are dropped.
			remove.removeAll(gapBoxes);
			apawnMoves.removeAll(remove);
		}
		else
		{
			apawnMoves = Race.蚂蚁.getMovesFrom(board,pawn.getBox()); 
		}
		return apawnMoves;
	}

	public static void updateState(Board board,Move lastMove)
	{
		// The current movable sets are passed as the previous state before updateAllSets replaces
		// them.
		updateAllSets(board,board.getStacks(Color.黑方).getMovablePawns(),board.getStacks(Color.白方).getMovablePawns(),lastMove);
	}
	
	/**
	 * Update the reachable and attacked boxes of the pawns and the slide and capture boxes of one side.
	 */
	private static void updateSideSets(Board board,Color color,Set<Box> reachables)
	{
		Set<Box> slideTargets = new HashSet<>();
		Set<Box> dropTargets = new HashSet<>();
	
		Set<Pawn> movables=board.getStacks(color).getMovablePawns();

		for (Pawn pawn:board.getStacks(color).getPlacedPawns())
		{
			Set<Box> moves,attackedTargets;

			if (!movables.contains(pawn))
			{
				// El bicho no se puede movar.
				pawn.setReachableBoxes(new HashSet<Box>());
				pawn.setAttackedBoxes(new HashSet<Box>());
				continue;
			}
			Race race=pawn.getRace();
			if (Race.蚂蚁 == race)
			{
				moves=candidateMoves(board,reachables,pawn);
			}
			else
			{
				moves=race.getMovesFrom(board,pawn.getBox());
			}
			pawn.setReachableBoxes(moves);

			// This needs the opponent's drop boxes for this pass; updateAllSets sets them just
			// before calling this method.
			attackedTargets=SetUtils.intersection(board.getStacks(color.opposite()).getDropBoxes(),moves);
			pawn.setAttackedBoxes(attackedTargets);

			slideTargets.addAll(moves);
			
			if (!board.getStacks(color).getFreePawns().contains(pawn))
			{
				// Moves of pawns that are not free are also capture targets
				dropTargets.addAll(moves); 			
			}	
		}
		board.getStacks(color).setSlideBoxes(slideTargets);
		board.getStacks(color).setCaptureBoxes(dropTargets);
	}

	/**
	 * Update the board by setting attributes on the pawns.
	 */
	public static void updateAllSets(Board board,Set<Pawn> mobilesBlack,Set<Pawn> mobilesWhite,Move move) 
	{
		// The pieces set is emptied here because each markPinnedPieces call only adds to it.
		board.setPieces(new HashSet<Pawn>());
		
		// The hexes must be set first, since findForcedMoves, computeTargetMoves and
		// markPinnedPieces' consumers read them.
		updateBoardSets(board);
		Set<Box> reachables=MoveSelector.reachablePieces(board);
		
		// The hive counts as at rest when there is no last move or that move is blocked.
		boolean hiveAtRest = (move==null || move.isBlocked(board));
		// Compute the pawn that can be moved for both sides.
		for (Color color:Color.values())
		{
			markPinnedPieces(board,color);
			
			// A side without its queen on the board gets no movable pawns.
			Set<Pawn> b=board.hasQueen(color)?PieceMobility.getMovable(board,color,hiveAtRest,mobilesBlack,mobilesWhite,move):new HashSet<Pawn>();
			board.getStacks(color).setMovablePawns(b);
		}		
		// Set the set of forced, locked, dropable and accessible moves for both sides in respect to the movable pieces.
		for (Color color:Color.values())
		{
			board.getStacks(color).setHivePawns(new HashSet<Pawn>());

			// Locked boxes are set before the drop boxes, because computeTargetMoves removes the
			// locked boxes from its result.
			Set<Box> b=findForcedMoves(board,color.opposite());
			board.getStacks(color.opposite()).setLockedBoxes(b);
			
			Set<Box> dropBoxes=computeTargetMoves(board,color.opposite());
			board.getStacks(color.opposite()).setDropBoxes(dropBoxes);

			updateSideSets(board,color,reachables);
			// This has to run after updateSideSets, because it reads the attacked and reachable
			// boxes set there.
			markRemovableMoves(board,color);
		}
	}
	
	/**
	 * Walk from a queen's box in a fixed direction until reaching an empty box or a box without gap boxes.
	 */
	private static Box findAnchorPiece(Board board)
	{
		// The black queen is preferred and walked NORTH; only without it is the white queen walked
		// SOUTH.
		Box removeOnHive = board.getStacks(Color.黑方).getQueenBox();
		Direction dir = Direction.NORTH;
		
		if (removeOnHive==null)
		{
			removeOnHive = board.getStacks(Color.白方).getQueenBox();
			dir=Direction.SOUTH;
		}
		if (removeOnHive != null)
		{
			do
			{
				// The walk takes at least one step and stops at the first empty box or the first
				// box with no gap boxes.
				removeOnHive=removeOnHive.getNeighbourFromBoard(board,dir);
			}
			while (!removeOnHive.isEmpty() && !removeOnHive.getGapBoxes(board.getGrid()).isEmpty());
		}
		return removeOnHive;
	}

	/**
	 * Compute the drop targets around the queen of the given color.
	 * If the queen is movable, its drop targets are used; otherwise the occupied neighbours of the queen
	 * (outside the hexes if possible), without its slide targets and the locked boxes.
	 * @return the  set of hive targets.
	 */
	static Set<Box> computeTargetMoves(Board board,Color color)
	{
		Box queen = board.getStacks(color).getQueenBox();
		Set<Box> moves;
		
		if (queen==null)
		{
			moves=new HashSet<>();
		}
		else if (board.getStacks(color).getMovablePawns().contains(board.getStacks(color).getQueenPawn()))
		{	// Unlocked
			moves=queen.getDropTargets(board.getGrid());
		}
		else // locked
		{
			// The hexes are excluded first. If that leaves nothing, all occupied neighbours of the
			// queen are used instead.
			moves=SetUtils.difference(queen.getOccupiedNeighbours(board),board.getHexes());
			if (moves.isEmpty())
			{
				moves=queen.getOccupiedNeighbours(board);
			}
			moves.removeAll(queen.getSlideTargets(board));
			moves.removeAll(board.getStacks(color).getLockedBoxes());
			
		}
		return moves;
	}

	/**
	 * The set of forced moves is only computed if the queen is under attack 
	 * and the opponent still has available races.
	 * It holds the queen's vacant neighbours outside the hexes that touch no top pawn of its color.
	 */
	private static Set<Box> findForcedMoves(Board board,Color color)
	{
		Set<Box> moves;
		Pawn queenPawn=board.getStacks(color).getQueenPawn();
		
		// The result is empty when the queen is missing or not under attack, or when the opponent
		// has no available races.
		if (queenPawn==null || !queenPawn.isUnderAttack() || board.getStacks(color.opposite()).getAvailableRaces().isEmpty())
		{
			moves=new HashSet<>();
		}
		else
		{
			moves = new HashSet<>();

			Outer:
			for (Box neighbour:board.getStacks(color).getQueenBox().getVacantNeighbours(board))
			{
				if (!board.getHexes().contains(neighbour))
				{
					for (Box possible:neighbour.getOccupiedNeighbours(board))
					{
						Color now=possible.getTopPawn().getColor();
						
						if (color==now)
						{
							// A neighbour is rejected as soon as one of its occupied neighbours has
							// a top pawn of this side's color.
							continue Outer;
						}
					}
					moves.add(neighbour);
				}
			}
		}
		return moves;
	}

	/**
	 * Set the holes of the board.
	 */
	private static void updateBoardSets(Board board)
	{
		Set<Box> hexes = new HashSet<>();
		
		Box white = board.getStacks(Color.白方).getQueenBox();
		Box black = board.getStacks(Color.黑方).getQueenBox();
		
		if (white!=null && black!=null)
		{
			// The hexes are the boxes next to both queens, so they stay empty until both queens
			// are placed.
			hexes=SetUtils.intersection(white.getNeighboursIn(board.getGrid()),black.getNeighboursIn(board.getGrid()));
		}
		board.setHexes(hexes);
	}
	
	/**
	 * Update the free pawns of the side, the stuck pawns of the opponent and the pieces of the board,
	 * from the placed pawns that have a single neighbouring pawn.
	 */
	private static void markPinnedPieces(Board board,Color color)
	{
		Set<Pawn> free = new HashSet<>();
		Set<Pawn> block = new HashSet<>();
		Set<Pawn> pieces = new HashSet<>();
		
		for (Pawn placedPawn:	board.getStacks(color).getPlacedPawns())
		{
			Set<Pawn> adjacency = placedPawn.getBox().getNeighbourPawns(board);

			// Only pawns with exactly one neighbouring pawn are considered.
			if (adjacency.size()==1)
			{
				Pawn lone=adjacency.iterator().next();
				// The lone neighbour goes into the pieces set whatever its color.
				pieces.add(lone);

				if (lone.getColor()==color.opposite())
				{
					free.add(placedPawn);
					block.add(lone);			
				}
			}
		}
		board.getStacks(color).setFreePawns(free);
		board.getStacks(color.opposite()).setStuckPawns(block);
		board.getPieces().addAll(pieces); 
	}
	
	/**
	 * Set the hive pawns of the side: attacking pawns that are not the queen and not next to the opponent's queen
	 * (a beetle on a stack next to it still counts).
	 */
	private static void markRemovableMoves(Board board,Color color)
	{
		Set<Pawn> hiveAtRest = new HashSet<>();

		for (Pawn pawn:board.getStacks(color).getPlacedPawns())
		{
			if (!pawn.getAttackedBoxes().isEmpty())
			{
				Box queen = board.getStacks(color.opposite()).getQueenBox();
				
				boolean adjacentOpponentQueen = (queen!=null && queen.getNeighboursIn(board.getGrid()).contains(pawn.getBox()));
				
				// A Race.甲虫 pawn on a stack of two or more is not treated as adjacent to the
				// opposing queen.
				if (adjacentOpponentQueen && Race.甲虫 == pawn.getRace() && pawn.getBox().getPawnStack().size()>1)
				{
					adjacentOpponentQueen=false; // Assume that the beetle will not come down.
				}

				if (Race.蜂后 != pawn.getRace() && !adjacentOpponentQueen)
				{
					hiveAtRest.add(pawn);
				}
			}
		}
		board.getStacks(color).setHivePawns(hiveAtRest);
	}
}
