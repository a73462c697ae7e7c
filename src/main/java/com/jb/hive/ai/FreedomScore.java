package com.jb.hive.ai;

import com.jb.hive.game.Board;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;
import java.util.Set;

/**
 * Provide an heuristic for estimating the value of pieces' freedom of movement.
 */
public class FreedomScore
{
	/**
	 * Sum of the queen surround score and the ant trap penalty.
	 * @param color is for which side to evaluate the score. 
	 * @return a heuristic
	 */
	static double freedomBalance(Board board,Color color)
	{
		// Each part is scored for one side only; MoveSelector.relativeScore subtracts the
		// opponent's balance from this one.
		return queenSurroundScore(board,color) + antTrapPenalty(board,color);
	}

	/**
	 * Ants that may be trapped under another ant get a penalty.
	 */
	static double antTrapPenalty(Board board,Color color)
	{
		// The result is never positive: it starts at 0 and only decreases.
		double p0 = 0;
		
		{
			// get all full boxe where a color2 ant is sitting
			for (Pawn pawn:board.getStacks(color).getStuckPawns())
			{
				if (Race.蚂蚁==pawn.getRace())
				{
					for (Box neighbour:pawn.getBox().getOccupiedNeighbours(board))
					{
						if (neighbour.getPawnStack().size()<=1)
						{
							Pawn p=neighbour.getTopPawn();
							if (Race.蚂蚁==p.getRace() && p.getColor()==color)
							{
								if (!board.getStacks(color).getMovablePawns().contains(p))
								{
									// It's like if the ant could be moved
									neighbour.getVacantNeighbours(board).remove(pawn.getBox());
									// Each matching neighbour costs 1.0, so a stuck Race.蚂蚁 pawn
									// with two such neighbours lowers the result by 2.0.
									p0-=1.0;
								}
							}
						}
					}
				}
			}
		}
		return p0;
	}

	/**
	 * Scores each placed piece except the queen: movable pieces get a bonus, pieces next to the
	 * opponent's queen (outside the hexes) are neutral, the others get a penalty. Ants count twice.
	 */
	static double queenSurroundScore(Board board,Color color)
	{
		Set<Pawn> movable = board.getStacks(color).getMovablePawns();
		Box opponentQueenBox = board.getStacks(color.opposite()).getQueenBox();
		double p = 0.0;

		for (Pawn pawn:board.getStacks(color).getPlacedPawns())
		{
			// The queen is left out, so a side with only its queen placed scores 0.0.
			if (Race.蜂后 != pawn.getRace())
			{
				double l=0.0; 
				if (movable.contains(pawn))
				{
					l=0.125; // Bonus for movable pieces
				}
				else
				{
					// A non-movable pawn is neutral only when it touches the opponent's queen box
					// and sits outside the hexes. With no opposing queen placed, every non-movable
					// pawn takes the penalty.
					boolean stucked = opponentQueenBox!=null && opponentQueenBox.isNeighbour(board,pawn.getBox()) && !board.getHexes().contains(pawn.getBox());
					l = (stucked) ? 0.0 : -0.125;
				}
				p+= l;
				if (Race.蚂蚁 == pawn.getRace())
				{
					// Adding l a second time makes a Race.蚂蚁 pawn worth +0.25 or -0.25 instead of
					// ±0.125.
					p+= l; // Ants get a double bonus
				}
			}
		}
		return p;
	}
}
