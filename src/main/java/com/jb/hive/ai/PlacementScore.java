package com.jb.hive.ai;

import com.jb.hive.game.Board;
import com.jb.hive.game.Hand;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.SetUtils;
import java.util.HashSet;
import java.util.Set;

/**
 * Heuristic for evaluating the value of piece placement.
 */
public class PlacementScore
{
	private static double moveValue(Board board,Pawn movable,boolean pinnable)
	{
		double score;
				
		if (ComputerPlayer.getInstance().getDifficulty().ordinal() < Difficulty.EXPERT.ordinal())
		{
			// Below EXPERT, every movable queen starts from a flat 10.0.
			score=10.0; 
		}
		else
		{
			MoveSearcher searcher = MoveSearcher.getInstance();
			score=searcher.evaluatePiece(board,movable);
		}
		// The penalty is 1.0 when the pawn is blockable and 0.5 otherwise, so a starting score of
		// 10.0 becomes 9.0 or 9.5.
		if (pinnable)
		{
			boolean strictlyPinnable=movable.isPinnable(board,true);

			if (strictlyPinnable)
			{
				score-=1.0;
			}
			else
			{
				score-=0.5;
			}
		}
		return score; 
	}
	
	/**
	 * Heuristic for estimating the value of a placement that is relative to the color's turn.
	 */
	static double scoreSide(Board board,Color color,Color colorToMove)
	{
		double score;
		Hand reserve=board.getStacks(color);
		Pawn queenPawn = reserve.getQueenPawn();
		
		if (queenPawn==null)  // The queen is not placed yet.
		{
			score=10.0;
		}
		else
		{
			boolean inTrouble=board.isQueenSurrounded(color);
			
			if (inTrouble)
			{
				// The dead-end values are ordered: a surrounded queen scores below either threat
				// value.
				score=-1073741824.0; // That's a dead end.
			}
			else 
			{
				// Only the side that is not to move can be penalised for a single-move threat.
				if (color!=colorToMove && isSingleMoveThreat(board,colorToMove))
				{
					// Identical queen neighbourhoods give the milder of the two threat values.
					score=sameQueenNeighbours(board)?-268435456.0:-536870912.0; // That's a dead end.
				}
				else
				{
					if (reserve.getMovablePawns().contains(queenPawn))
					{
						boolean pinnable=queenPawn.isPinnable(board);
						
						if (!pinnable || color==colorToMove)
						{ 
							// This early return skips the locked-box count, the piece balance and
							// the neighbour bonus.
							return moveValue(board,queenPawn,pinnable);
						}
					}
					score=0.0-countLockedBoxes(board,color)-pieceBalance(board,color);
	
					// Here we sum the bonus for placing a block to each neighbour of the queen.
					score+=scoreSetPieces(board,queenPawn.getColor(),queenPawn.getBox().getNeighbours(board));
				}
			}
		}
		return score;
	}

	/**
	 * Estimate interesting positions for future blockage.
	 */
	static double scoreSetPieces(Board board,Color color,Set<Box> neighbours)
	{
		double sum = 0;
		Box previous=null;
		
		// The previous box links adjacent movable single pawns into a chain, so the sum can depend
		// on the iteration order of neighbours.
		for (Box near:neighbours)
		{
			if (near.isEmpty())
			{
				// An empty neighbour is worth 2, or 3 when it is stable.
				sum+=2;
				if (isStable(board,near,color))
				{
					sum+=1;
					previous=null;
				}
				else
				{
					previous=null; // unstable		
				}
			}
			else 
			{
				Pawn pawn = near.getTopPawn();

				if (near.getPawnStack().size()!=1 || !board.getStacks(color).getMovablePawns().contains(pawn) || board.getHexes().contains(near))
				{
					previous=null; // lock
				}
				else if (previous==null)
				{
					sum+=2;
					previous=near;
				}
				else if (!Box.wouldDisconnect(board,previous,near) && previous.isNeighbour(board,near))
				{
					sum+=2;	
				}
				else
				{
					previous=null;
				}
			}
		}
		return sum;
	}

	/**
	 *  Number of locked boxes of the side.
	 */
	static int countLockedBoxes(Board board,Color color)
	{
		return board.getStacks(color).getLockedBoxes().size();
	}

	/**
	 * True if the occupied neighbours of both queens are identical.
	 */
	static boolean sameQueenNeighbours(Board board)
	{
		return 	board.getStacks(Color.黑方).getQueenBox().getOccupiedNeighboursIn(board.getGrid()).equals(
			board.getStacks(Color.白方).getQueenBox().getOccupiedNeighboursIn(board.getGrid()));
	}

	
	/**
	 * A spot is considered stable (as an attacking drop) if:
	 * <ul>
	 * <li>it is surrounded by enough place
	 * <li>it is not one of the hexes
	 * <li>it is not a slide box of the opponent
	 */
	static boolean isStable(Board board,Box drop,Color color)
	{
		// A drop box needs at least five vacant neighbours to count as stable.
		return  drop.getVacantNeighboursIn(board.getGrid()).size()>=5 && !board.getHexes().contains(drop) &&			
				!board.getStacks(color.opposite()).getSlideBoxes().contains(drop);
	}

	private static int countMinimumBlockers(Board board,Color color,Set<Pawn> rif)
	{
		Set<Box> factor = new HashSet<>();
		
		for (Pawn f:rif)
		{
			factor.addAll(f.getReachableBoxes());
		}
		int nb=SetUtils.intersection(factor,board.getStacks(color).getDropBoxes()).size();

		// The result is capped by the pawn count and by 2. For example, 3 pawns reaching 4 drop
		// boxes give 2, and 1 pawn gives at most 1.
		return Math.min(Math.min(nb,rif.size()),2); 
	}
	
	/**
	 * True if the opponent's queen has a single occupied neighbour and the side has hive pawns
	 * or the opponent has locked boxes.
	 */
	static boolean isSingleMoveThreat(Board board,Color color)
	{
		Set<Box> check = board.getStacks(color.opposite()).getQueenBox().getOccupiedNeighboursIn(board.getGrid());
		boolean hasDrop = board.getStacks(color).getHivePawns().size()>=1;
		boolean hasMoveFromHive = board.getStacks(color.opposite()).getLockedBoxes().size()>=1;
		
		return check.size()==1 && (hasDrop || hasMoveFromHive);
	}
	/**
	 * An estimate of the balance between placed piece for to the side to  move.
	 * Consider the opponent's hive pawns; free ones count half.
	 */
	static double pieceBalance(Board board,Color color)
	{
		Set<Pawn> op = board.getStacks(color.opposite()).getHivePawns();
		Set<Pawn> fr = board.getStacks(color.opposite()).getFreePawns();
		
		Set<Pawn> hiveAtRest,freeAtFirst;
		
		hiveAtRest=new HashSet<>();
		freeAtFirst=new HashSet<>();
		
		for (Pawn h:op)
		{
			if (fr.contains(h))
			{
				freeAtFirst.add(h);
			}
			else
			{
				hiveAtRest.add(h);
			}
		}
		int valHive=countMinimumBlockers(board, color, hiveAtRest);
		int valFree=countMinimumBlockers(board, color, freeAtFirst);

		// Free pawns count half. For example, 2 from non-free hive pawns plus 1 from free ones
		// gives 2.5.
		return valHive+valFree*0.5;
	}
}
