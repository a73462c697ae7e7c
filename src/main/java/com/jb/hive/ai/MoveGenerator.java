/*
 * Builds candidate move sets for one colour on a Board through a single shared instance, with
 * getMoves as the entry point. getMoves returns nothing once either queen is reported surrounded.
 * Otherwise it unions getAllMoves and getStackMoves, and only when both are empty does it fall
 * back to a random pick from ComputerPlayer's legal moves. Moves with a from-box relocate an
 * existing pawn, while moves holding only a new Pawn and a to-box place a fresh piece. All results
 * are HashSets, so equal moves merge as far as Move's equality allows.
 */
package com.jb.hive.ai;

import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.game.MoveHelper;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;
import com.jb.hive.model.SetUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MoveGenerator {
	/**
	 * Created eagerly, and the private constructor leaves getInstance as the only way in; the
	 * class keeps no instance fields, so nothing carries over between boards.
	 */
	private static MoveGenerator instance = new MoveGenerator();
	
	private MoveGenerator() {

	}
	
	public static MoveGenerator getInstance() { return instance; }

	/**
	 * Turns a race-to-boxes map into placements, keeping only the boxes also in
	 * MoveHelper.getDestinations for this colour, each carrying a new Pawn of that race whose box
	 * is null and no from-box. E.g. race A mapped to {b1,b2} against destinations {b2,b3} yields
	 * one move placing A on b2.
	 */
	private Set<Move> collectTargetMoves(Board attack, Color color,
			Map<Race, Set<Box>> targets) {
		Set<Box> dropTargets = MoveHelper.getDestinations(attack, color);
		Set<Move> result = new HashSet<>();
		for (Map.Entry<Race,Set<Box>> entry: targets.entrySet()) {
			Set<Box> moveDestinations = entry.getValue();
			Set<Box> intersection = SetUtils.intersection(
					moveDestinations, dropTargets);
			for (Box dest: intersection) {
				Move move = new Move();
				move.setPiece(new Pawn(entry.getKey(), color, null));
				move.setToHex(dest);
				result.add(move);
			}
		}
		return result;
	}
	
	private Collection<Move> getBeetleMoves(Board board, Color color) {
		Collection<Move> result;
		// With no 甲虫 among this colour's available races, no beetle placement is offered;
		// otherwise each opponent drop box offers a 甲虫 on every neighbour that is also one of this
		// colour's destinations.
		if (!board.getStacks(color).getAvailableRaces().contains(Race.甲虫)) {
			result = new HashSet<>();
		} else {
			result = new HashSet<>();
			for (Box dest: board.getStacks(color.opposite()).getDropBoxes()) {
				Set<Box> neighborhood = dest.getNeighbourhood(board);
				for (Box neighbor: SetUtils.intersection(neighborhood,
						MoveHelper.getDestinations(board, color))) {
					Move move = new Move();
					move.setPiece(new Pawn(Race.甲虫, color, null));
					move.setToHex(neighbor);
					result.add(move);
				}
				
			}
		}
		return result;
	}

	/**
	 * Neighbor moves are always included. With no queen, nothing else is added. A queen in
	 * getMovablePawns adds its own moves; otherwise the blocked-queen moves are added.
	 */
	private Collection<? extends Move> getStackMoves(
			Board instance, Color color) {
		Set<Move> result = new HashSet<>();
		result.addAll(getNeighborMoves(instance, color));
		Pawn queen = instance.getStacks(color).getQueenPawn();
		if (queen != null) {
			if (instance.getStacks(color).getMovablePawns()
					.contains(queen)) {
				result.addAll(getTopPieceMoves(instance, color));
			} else {
				result.addAll(getBlockedMoves(instance, color));
			}
		}
		return result;
	}

	/**
	 * Relocations for this colour's movable pawns, limited to the boxes that the targets map lists
	 * for the pawn's race and that the pawn can reach; 蚂蚁 and 蜂后 pawns are skipped entirely.
	 */
	Collection<Move> getMovesFromMap(Board attack, Color color,
			Map<Race, Set<Box>> targets) {
		Collection<Move> result = new HashSet<>();
		for (Pawn pawn: attack.getStacks(color).getMovablePawns()) {
			final Race race = pawn.getRace();
			if (Race.蚂蚁.equals(race) || Race.蜂后.equals(race))
				continue;
			Set<Box> intersection = SetUtils.intersection(
					targets.get(race), 
					pawn.getReachableBoxes());
			for (Box dest: intersection) {
				Move move = new Move();
				move.setFromHex(pawn.getBox());
				move.setPiece(pawn);
				move.setToHex(dest);
				result.add(move);
			}
		}
		return result;
	}

	/**
	 * One relocation per reachable box, each starting from the pawn's current box; an empty
	 * reachable set gives an empty result.
	 */
	Collection<? extends Move> getStepMoves(final Pawn pawn) {
		Set<Move> result = new HashSet<Move>();
		for (Box dest:pawn.getReachableBoxes()) {
			Move move = new Move();
			move.setFromHex(pawn.getBox());
			move.setPiece(pawn);
			move.setToHex(dest);
			result.add(move);

		}
		return result;
	}

	/**
	 * Both colours are checked first, so a surrounded queen on either side ends generation with an
	 * empty set, even for the side to move.
	 */
	public Set<Move> getMoves(final Board attack, Color color) {
		Set<Move> moves;
		for (Color side: Color.values()) {
			if (attack.isQueenSurrounded(side)) {
				moves = new HashSet<Move>();
				return moves;
			}
		}
		moves = new HashSet<Move>();
		moves.addAll(getAllMoves(attack, color));
		moves.addAll(getStackMoves(attack, color));
		// Runs only when both heuristic sets are empty; ComputerPlayer's full legal move list is
		// handed to pickRandomSubset with 5.
		if (moves.isEmpty()) {
			moves.addAll(ComputerPlayer.pickRandomSubset(
					ComputerPlayer.getInstance().generateLegalMoves(attack, color),
					5));
		}
		return moves;
	}

	/**
	 * The attacking flag chooses the source pawns: movable pawns when true, hive pawns when false.
	 * Each source pawn yields a move to every box in its getAttackedBoxes.
	 */
	Set<Move> getDirectionalMoves(Board attack, Color color,
			boolean attacking) {
		Set<Move> moves = new HashSet<Move>();
		final Set<Pawn> directionalAttackers = attacking 
				? attack.getStacks(color).getMovablePawns()
				: attack.getStacks(color).getHivePawns();
		for (Pawn pawn: directionalAttackers) {
			for (Box dest: pawn.getAttackedBoxes()) {
				Move move = new Move();
				move.setFromHex(pawn.getBox());
				move.setPiece(pawn);
				move.setToHex(dest);
				moves.add(move);
			}
		}

		Pawn enemyQueen = attack.getStacks(color.opposite())
				.getQueenPawn();
		// When the opponent queen exists and isUnderAttack, every available race is offered on
		// every opponent locked box, with the new Pawn already holding dest. E.g. 2 locked boxes
		// and 3 races give 6 moves.
		if (enemyQueen != null && enemyQueen.isUnderAttack()) {
			for (Box dest: attack.getStacks(color.opposite())
					.getLockedBoxes()) {
				for (Race race: attack.getStacks(color)
						.getAvailableRaces()) {
					Move move = new Move();
					move.setPiece(new Pawn(race, color, dest));
					move.setToHex(dest);
					moves.add(move);
				}
			}
		}
		return moves;
	}

	/**
	 * getMovesFromMap and getBeetleMoves run only when directional and target moves together are
	 * empty, and they reuse the same targetMap; beetle-top moves are added in every case.
	 */
	Collection<Move> getAllMoves(final Board attack, Color color) {
		Set<Move> moves = new HashSet<Move>();
		moves.addAll(getDirectionalMoves(attack, color, true));
		Map<Race, Set<Box>> targetMap = getTargetMap(attack, color);
		moves.addAll(collectTargetMoves(attack, color, targetMap));
		if (moves.isEmpty()) {
			moves.addAll(getMovesFromMap(attack, color, targetMap));
			moves.addAll(getBeetleMoves(attack, color));
		}
		moves.addAll(getBeetleTopMoves(attack, color));
		return moves;
	}

	/**
	 * Works around the queen of color's own stacks. Other-colour pawns on its ring are ignored.
	 * Lone pawns of color in getMovablePawns, except Race.蚂蚁, add step moves. Pawns not in
	 * getMovablePawns whose race has a special move widen the destination set with their slide
	 * targets.
	 */
	Collection<Move> getBlockedMoves(Board attack,
			Color color) {
		Box queenBox = attack.getStacks(color)
				.getQueenBox();
		// The destination pool starts as the queen's own slide targets and grows from the
		// special-move neighbours found below.
		Collection<Box> queenRings = new HashSet<Box>();
		queenRings.addAll(queenBox.getSlideTargets(attack));
		Collection<Move> result = new HashSet<Move>();
		for (Box ring: queenBox.getOccupiedNeighbours(attack)) {
			Pawn pawn = ring.getTopPawn();
			if (color != pawn.getColor()) {
				continue;
			}
			if (attack.getStacks(color)
					.getMovablePawns().contains(pawn)) {
				if (!Race.蚂蚁.equals(pawn.getRace())
						&& 1 == ring.getPawnStack().size()) {
					result.addAll(getStepMoves(pawn));
				}
			} else {
				if (pawn.getRace().hasSpecialMove()) {
					queenRings.addAll(ring.getSlideTargets(attack));
				}
			}
		}
		// Any movable pawn of this colour that can reach a pooled box gets a move there, wherever
		// it stands.
		for (Box destination: queenRings) {
			for (Pawn pawn: attack.getStacks(color)
					.getMovablePawns()) {
				if (pawn.getReachableBoxes()
						.contains(destination)) {
					Move move = new Move();
					move.setFromHex(pawn.getBox());
					move.setPiece(pawn);
					move.setToHex(destination);
					result.add(move);
				}
			}
		}
		return result;
	}

	/**
	 * Moves color's own queen. Called only after getStackMoves checked it is non-null and in
	 * getMovablePawns.
	 */
	Collection<? extends Move> getTopPieceMoves(
			Board attack, Color color) {
		Pawn queen = attack.getStacks(color)
				.getQueenPawn();
		Set<Move> result = new HashSet<Move>();
		for (Box dest: queen.getReachableBoxes()) {
			Move move = new Move();
			move.setFromHex(queen.getBox());
			move.setPiece(queen);
			move.setToHex(dest);
			result.add(move);
		}
		return result;
	}

	/**
	 * Only boxes whose isEmpty is false are kept, so these are 甲虫 moves onto occupied boxes; other
	 * races add nothing.
	 */
	Collection<? extends Move> getBeetleTopMoves(
			final Board attack, Color color) {
		Set<Move> result = new HashSet<Move>();
		for (Pawn pawn: attack.getStacks(color).getMovablePawns()) {
			if (Race.甲虫.equals(pawn.getRace()) 
					&& attack.getStacks(color)
					.getMovablePawns().contains(pawn)) {
				Set<Box> beetleDestinations = pawn.getReachableBoxes();
				for (Box dest: beetleDestinations) {
					if (dest.isEmpty()) {
						continue;
					}
					Move move = new Move();
					move.setFromHex(pawn.getBox());
					move.setPiece(pawn);
					move.setToHex(dest);
					result.add(move);
				}
			}
		}
		return result;
	}

	/**
	 * Each available race gets an empty set first, so the get below never returns null for those
	 * races, and a race with no targets still appears.
	 */
	Map<Race, Set<Box>> getTargetMap(Board attack, Color color) {
		Map<Race, Set<Box>> targets = new HashMap<Race, Set<Box>>();
		Set<Race> races = attack.getStacks(color)
				.getAvailableRaces();
		for (Race race: races) {
			targets.put(race, new HashSet<Box>());
		}

		// Unions race.computeMoves over the opponent drop boxes: if two boxes give {a} and {a,b}
		// for one race, that race maps to {a,b}.
		for (Box enemy: attack.getStacks(color.opposite())
				.getDropBoxes()) {
			for (Race race: attack.getStacks(color)
					.getAvailableRaces()) {
				Set<Box> raceTargets = race.computeMoves(attack, enemy);
				targets.get(race).addAll(raceTargets);
			}
		}
		return targets;
	}

	/**
	 * Gathers the drop targets around every movable opponent pawn except its 蜂后, then offers a
	 * relocation there to each own movable pawn that can reach one.
	 */
	Set<Move> getNeighborMoves(Board attack, Color color) {
		Set<Box> dropTargets = new HashSet<Box>();
		for (Pawn pawn: attack.getStacks(color.opposite())
				.getMovablePawns()) {
			if (!Race.蜂后.equals(pawn.getRace())) {
				dropTargets.addAll(pawn.getBox().getDropTargets(attack));
			}
		}
		Set<Move> moves = new HashSet<Move>();
		for (Box box: dropTargets) {
			for (Pawn pawn: attack.getStacks(color)
					.getMovablePawns()) {
				if (pawn.getReachableBoxes().contains(box)) {
					Move move = new Move();
					move.setPiece(pawn);
					move.setFromHex(pawn.getBox());
					move.setToHex(box);
					moves.add(move);
				}
			}
		}

		return moves;
	}

}
