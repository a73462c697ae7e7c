/*
 * Runs the game screen: the board, the two pawn reserves, the toolbar and the options menu. The
 * board, views and settings live in static fields so that static helpers such as refreshViews,
 * showToast and showResult can reach them. onCreate sizes HexBoardDrawer, finds the views, loads
 * preferences, attaches touch listeners and restores the layout. Touching a reserve adds a pawn
 * through MoveHelper, and touching the board selects, moves or drags pieces. Menu choices update
 * the game and write the same SharedPreferences keys that loadPreferences reads.
 */
package com.jb.hive.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.ai.Difficulty;
import com.jb.hive.android.settings.BoardTheme;
import com.jb.hive.android.settings.GameSession;
import com.jb.hive.android.settings.PlayerType;
import com.jb.hive.android.settings.ViewMode;
import com.jb.hive.android.st.R;
import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.game.MoveHelper;
import com.jb.hive.game.MoveHistory;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;
import com.sthh.utils.STApi;

import java.util.Locale;
import java.util.Set;

public class PlayActivity extends AppCompatActivity {

	/**
	 * When false, showToast does nothing, and every toast in this class goes through showToast.
	 */
	public static boolean toastsEnabled = true;
	/**
	 * These are assigned in onCreate and are null until then, so refreshViews,
	 * updateActionBarColor and applyBackground can only run after onCreate has set them.
	 */
	static PercentRelativeLayout parentLayout;

	static FightView fightView;
	static AddableWhiteView whiteView;
	static AddableBlackView blackView;
	static ImageView copyrightImage;
	static ActionBar actionBar;
	
	public static Context appContext;
	private static Box selectedCell;
	/**
	 * Because the board is static, it outlives a recreated activity; restartGame replaces it with
	 * a fresh Board(100).
	 */
	private static Board board = new Board(100);
	private static boolean tournamentRules = true;
	private static boolean actionBarVisible = false;
	private BoardTheme background = BoardTheme.WOOD;
	public static Resources resources;

	private GoogleApiClient apiClient;
	/**
	 * Created in loadPreferences and used by every branch of onOptionsItemSelected that stores a
	 * setting; it is null before that.
	 */
	SharedPreferences.Editor prefsEditor = null;
	@Override
	protected void onResume() {
		STApi.onResume(PlayActivity.this);
		super.onResume();	

	}

	@Override
	protected void onPause() {
		STApi.onPause(PlayActivity.this);
		super.onPause();	

	}		
	/**
	 * On ACTION_DOWN the listener checks, in order, the turn, which race was touched, the
	 * tournament opening rule, whether the queen is due and whether any destination exists. It
	 * stops at the first failure with a toast and returns false.
	 */
	private View.OnTouchListener createPawnTouchListener(final Color color) {

		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				BoardView boardView = (BoardView) v;
				
				
				//only enable the auto passing when the game is not over.
				if (board.isGameOver()== true){
						showResult();
					}
				else if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
				
					// wrong color selected.
					if (!board.isTurnOf(color)) {
						showToast("\u7b49\u5f85\u4f60\u7684\u56de\u5408!");
						return false;
					}
				
					// determine which pawn has been touched.
					Race cell = boardView.cellAt(event.getX());
					if (cell == null) {
						showToast("We did not recognize which pawn you want to add. :(");
						return false;
					
					}
				
					// check if planning of queen is ok.
					if (Race.蜂后 == cell && board.getStacks(color).getPlacedPawns().isEmpty() && PlayActivity.tournamentRules) {
						showToast("\u6bd4\u8d5b\u89c4\u5219\uff1a\u7b2c\u4e00\u6b65\u4e0d\u80fd\u653e\u7f6e\u8702\u540e!");
						return false;
					}
				
					// check if openings are ok.
					if (MoveHelper.isQueenDue(board, color) && Race.蜂后 != cell) {
						showToast("\u7b2c\u56db\u56de\u5408\u5fc5\u987b\u653e\u7f6e\u4f60\u7684\u8702\u540e!");
						return false;
					}
				
					// check if there are free destinations.
					Set<Box> destinations = MoveHelper.getDestinations(board, color);
					if (destinations.isEmpty()) {
						showToast("There is unfortunately nowhere where you are allowed to add a new pawn.");
						return false;
					}
				
					// add the pawn.
					MoveHelper.play(getBoard(), cell, color, destinations);
					refreshViews();
					return true;
					}
				else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// Releasing the finger calls tryAutoPass, as do restart, restore and the
						// side or difficulty menu changes.
						board.tryAutoPass();
						return true;
					}
				else
					{
						return false;
					}
				// Reached only from the game-over branch, since every other branch returns.
				return false;
				}
		};

	}


	/**
	 * WOOD resolves the theme's background name to a drawable id in the com.jb.hive.android.st
	 * package, while GRAY and DARK_GRAY paint a plain color. The field is stored first so that
	 * onPrepareOptionsMenu can check the matching item.
	 */
	private void applyBackground(BoardTheme boardTheme) {
		background = boardTheme;
		switch( background) {
		case WOOD:
			int resource = resources.getIdentifier(boardTheme.getBackgroundName(),"drawable", "com.jb.hive.android.st");
			parentLayout.setBackgroundResource(resource);
			break;
		   case GRAY:
		   case DARK_GRAY:
				parentLayout.setBackgroundColor(background.getBackgroundColor());
		}
		
		
	}
	public static void showToast(String text) {
		if (toastsEnabled) {
			Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * silently skips GameSession.announcePlayerColor. onCreate passes true when the static board
	 * already holds pieces, so returning to a game in progress does not announce again.
	 */
	private void restoreState(boolean wideAnimation, boolean silently) {
		if (!silently) {
			GameSession.announcePlayerColor();
		}

		animateLayout(wideAnimation);
		board.tryAutoPass();
	}



	/**
	 * With blackOnTop, blackView moves to borderWidth and whiteView to boardHeight; otherwise the
	 * two swap. wideAnimation picks 1000 ms, and without it the move is an instant 0 ms jump.
	 */
	private void animateLayout(boolean wideAnimation) {

		int duration;
		 if (wideAnimation) duration = 1000;
		 else duration = 0;
		
		boolean blackOnTop = GameSession.getViewMode().isBlackOnTop();
		HexBoardDrawer.setFlipped(blackOnTop);

		float topTarget;
		float bottomTarget;

		if (blackOnTop) {
			bottomTarget = HexBoardDrawer.boardHeight;
			topTarget = HexBoardDrawer.borderWidth;
		} else {
			topTarget = HexBoardDrawer.boardHeight;
			bottomTarget = HexBoardDrawer.borderWidth;
		}

		blackView.animate().y(topTarget).setDuration(duration).start();
		whiteView.animate().y(bottomTarget).setDuration(duration).start();

		copyrightImage.animate().y(HexBoardDrawer.boardHeight*2).setDuration(1000*7).start();

	}

	/**
	 * @return the board
	 */
	public static Board getBoard() {
		return board;
	}

	/**
	 * invalidate schedules onDraw instead of drawing at once. After the game is over, each call
	 * also raises the result toast, because showResult shows it.
	 */
	static public void refreshViews() {
		blackView.invalidate();
		whiteView.invalidate();
		fightView.invalidate();
		String s = "";

		if (getBoard().isGameOver()) {
			s = showResult();

		} else {

		            s = board.currentPlayer().getLabel() + "\u56de\u5408";
		}

		actionBar.setTitle(s);
	}

	/**
	 * If black's queen is surrounded, white's queen picks between the first two messages. If it is
	 * not, the third message is chosen without checking white.
	 */
	public static String showResult() {
		String msg;
		if (getBoard().isQueenSurrounded(Color.黑方)) {
			if (getBoard().isQueenSurrounded(Color.白方)) {
				msg = "\u5e73\u5c40!!";
			} else {
				msg = "\u767d\u65b9\u80dc!!";
			}
		} else {
			msg = "\u9ed1\u65b9\u80dc!!";
		}

		// The same text is shown as a toast and returned, so refreshViews can use it as the title.
		showToast(msg);
		return msg;
		
	}

	/**
	 * @return the tournamentRules
	 */
	public static boolean isTournamentRules() {
		return tournamentRules;
	}

	/**
	 * Settings come from the private SETTINGS file, where every value is a string and a missing
	 * key yields the given default. Stored enum names that do not parse are logged and replaced by
	 * the default instead of throwing.
	 */
	private void loadPreferences() {
		SharedPreferences prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		String difficultyString = prefs.getString("computerLevel",Difficulty.DIFFICULT.toString());

		try {
			ComputerPlayer.getInstance().setDifficulty(Difficulty.valueOf(difficultyString));
		} catch (IllegalArgumentException e) {
			Log.e("JB","Wrong value found in preferences for level: " + difficultyString + ". We set  Difficult as default.");
			ComputerPlayer.getInstance().setDifficulty(Difficulty.DIFFICULT);
		}

		String playerTypeString = prefs.getString("computerColor",PlayerType.ALTERNATE.toString());
		PlayerType playerType;

		try {
			playerType = PlayerType.valueOf(playerTypeString);
		} catch (IllegalArgumentException e) {
			Log.e("JB","Wrong value found in preferences for color: " + playerTypeString + ". We set ALTERNATE as default.");
			playerType = PlayerType.ALTERNATE;
		}
		// The side goes to both GameSession and ComputerPlayer, just as onOptionsItemSelected
		// does.
		GameSession.setCurrentPlayer(playerType);
		ComputerPlayer.loadSide(playerType);

		String viewModeString = prefs.getString("viewFromWhite",ViewMode.VIEWFROMHUMAN.toString());
		ViewMode viewMode;

		try {
			viewMode = ViewMode.valueOf(viewModeString);
		} catch (IllegalArgumentException e) {
			Log.e("JB","Wrong value found in preferences for color: " + viewModeString + ". We set VIEWFROMHUMAN as default.");
			viewMode = ViewMode.VIEWFROMHUMAN;
		}
		GameSession.setViewMode(viewMode);
		ComputerPlayer.loadSide(playerType);
		
		// Booleans are stored as strings, and parseBoolean yields true only for "true" in any
		// case; any other stored text means false.
		String tournamentRulesString = prefs.getString("tournamentRules","true");
		PlayActivity.tournamentRules = Boolean.parseBoolean(tournamentRulesString);

		String actionBarVisibleString = prefs.getString("actionBarVisible","true");
		PlayActivity.actionBarVisible = Boolean.parseBoolean(actionBarVisibleString);
		// The flag is applied at once, which is why actionBar must already be set.
		updateActionBarColor();
		

		String bgColor = prefs.getString("background",BoardTheme.WOOD.name());
		
		background = BoardTheme.fromName(bgColor);
		applyBackground(background);
	}

	/**
	 * Every event first goes to the scale detector. A press then selects or moves a piece, a move
	 * drags the board view, and a release cancels the long-press task.
	 */
	private View.OnTouchListener createBoardTouchListener() {

		
		return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				fightView.scaleDetector.onTouchEvent(event);
				switch (MotionEventCompat.getActionMasked(event)) {
				
				case MotionEvent.ACTION_DOWN:
					// selectTask runs only if the finger stays down for 300 ms, since ACTION_UP
					// removes it.
					fightView.handler.postDelayed(fightView.selectTask, 300);
					// The offset is the view position minus the raw finger position. For example,
					// a view at x 0 touched at raw x 200 gives downX -200, and a finger later at
					// 250 puts the view at x 50.
					fightView.downX = v.getX() - event.getRawX();
					fightView.downY = v.getY() - event.getRawY();
					int x = (int) event.getX();
					int y = (int) event.getY();
					// findHexAt gets view-local coordinates, and the hit is also published in
					// FightView.selectedPiece.
					selectedCell = fightView.findHexAt(x, y);
					FightView.selectedPiece = selectedCell;
					
					if (board.isGameOver()== true){
						showResult();
					}
					else
					{
						// move the selected pawn, or drop a pending move when a wrong destination was touched.
						if (selectedCell != null && selectedCell.isSelectable()){
								selectedCell.tryMovePawn();
					   	}else{
					   		Move curr= Move.getCurrent();
							if (curr.getPiece()!=null)
							{
								showToast("\u8bf7\u70b9\u51fb\u53ef\u8d70\u4f4d\u7f6e.");
								Move.reset();
							}
					   	}
						refreshViews();
					}
					break;
				case MotionEvent.ACTION_UP:
					fightView.handler.removeCallbacks(fightView.selectTask);
					// The view is redrawn only when a highlight was actually set.
					if (FightView.highlightedPiece != null) {
						FightView.highlightedPiece = null;
						fightView.invalidate();
					}
					board.tryAutoPass();
					// A release returns false, while the other handled actions return true.
					return false;

				case MotionEvent.ACTION_POINTER_UP:
					// stop dragging once a second finger is lifted.
					fightView.downX = null;
					break;

				case MotionEvent.ACTION_MOVE:
					// There is no dragging during a pinch, and a duration of 0 makes the view
					// follow the finger at once.
					if (!fightView.scaleDetector.isInProgress() && fightView.downX != null) {
						fightView.animate().x(event.getRawX() + fightView.downX)
								.y(event.getRawY() + fightView.downY)
								.setDuration(0).start();
					}
					
					break;

				default:
					return false;
				}

				return true;
			}
		};

	}

	/**
	 * The toolbar stays in place either way; only its background switches between light gray and
	 * transparent.
	 */
	private void updateActionBarColor() {
		if (PlayActivity.actionBarVisible) {
			actionBar.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.LTGRAY));

		} else {
			actionBar.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		}

	}
	
	private void showRules(){
		Intent intent = new Intent(this, RulesActivity.class);
        startActivity(intent);
	}

	/**
	 * The board view jumps back to minus boardLeft and minus boardTop. The board, history and
	 * pending move are reset before restoreState, so its tryAutoPass works on the new board.
	 */
	public void restartGame() {
		fightView.animate().x(-HexBoardDrawer.boardLeft).y(-HexBoardDrawer.boardTop)
				.setDuration(0).start();
		board = new Board(100);
		MoveHistory.getHistory().clear();
		Move.reset();
		restoreState(true, false);
		animateLayout(true);
		refreshViews();
	}

	public void undoMove() {
		// The game-over flag is cleared first, so touches after the undo are no longer handled as
		// a finished game.
		if (getBoard().isGameOver()) {
	            getBoard().setGameOver(false);
	    }
		Move.undo(getBoard());
		Move.reset();
		refreshViews();
	}
	

	/**
	 * A new Action is built on each call; onStart and onStop pass it to the App Indexing start and
	 * end calls.
	 */
	public Action getAppIndexAction() {
		Thing object = new Thing.Builder()
				.setName("Play Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen and portrait are requested before super.onCreate and setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		STApi.onCreate(PlayActivity.this);
		setContentView(R.layout.activity_play);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();

		// The title comes from the static board, which may already be mid-game.
		actionBar.setTitle(board.currentPlayer().getLabel() + "\u56de\u5408");
		updateActionBarColor();
		resources = getResources();
		appContext = getApplicationContext();
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int displayWidth = size.x;
		int displayHeight = size.y;
		// Sizes come from the display size and metrics before any view using HexBoardDrawer is
		// found or drawn.
		HexBoardDrawer.initSizes(displayWidth, displayHeight,appContext.getResources().getDisplayMetrics());
		parentLayout = (PercentRelativeLayout) findViewById(R.id.parentView);
		blackView = (AddableBlackView) findViewById(R.id.top);
		whiteView = (AddableWhiteView) findViewById(R.id.bottom);
		fightView = (FightView) findViewById(R.id.fight);
		copyrightImage = (ImageView) findViewById(R.id.copyright);

		// Must follow the lookups above, since loadPreferences uses actionBar, resources and
		// parentLayout.
		loadPreferences();

		blackView.setOnTouchListener(createPawnTouchListener(Color.黑方));
		whiteView.setOnTouchListener(createPawnTouchListener(Color.白方));
		fightView.setOnTouchListener(createBoardTouchListener());
		
		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

		restoreState(false, board.getAllPieces().size() != 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gamemenu, menu);
		
		return true;
	}

	/**
	 * Each menu item fills at most one pending value, which the blocks below apply and store under
	 * the keys loadPreferences reads. undo and restart act at once and return, and viewRules only
	 * opens RulesActivity; every path returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		Difficulty newDifficulty = null;
		PlayerType newColor = null;
		ViewMode newViewMode = null;
		BoardTheme newBackground = null;
		Boolean newTournamentRules = null;
		Boolean newActionBar = null;
		/* switch statement for all the options in the gamemenu.xml */
		switch (id) {
		case R.id.black:
			newColor = PlayerType.BLACK;
			break;
		case R.id.white:
			newColor = PlayerType.WHITE;
			break;
		case R.id.random:
			newColor = PlayerType.RANDOM;
			break;
		case R.id.alternate:
			newColor = PlayerType.ALTERNATE;
			break;
		case R.id.autoplay:
			newDifficulty = Difficulty.AUTOPLAY;
			break;
		case R.id.beginner:
			newDifficulty = Difficulty.BEGINNER;
			break;
		case R.id.easy:
			newDifficulty = Difficulty.EASY;
			break;
		case R.id.medium:
			newDifficulty = Difficulty.MEDIUM;
			break;
		case R.id.difficult:
			newDifficulty = Difficulty.DIFFICULT;
			break;
		case R.id.expert:
			newDifficulty = Difficulty.EXPERT;
			break;
		case R.id.tournamentRules:
			// The toggles hold the opposite of the current flag, and the field itself is flipped
			// further down.
			newTournamentRules = !tournamentRules;
			break;
		case R.id.actionBarVisible:
			newActionBar = !actionBarVisible;
			break;
		case R.id.viewRules:
			showRules();
			break;

		case R.id.viewfromblack:
			newViewMode = ViewMode.VIEWFROMBLACK;
			break;
		case R.id.viewfromwhite:
			newViewMode = ViewMode.VIEWFROMWHITE;
			break;
		case R.id.viewfromhuman:
			newViewMode = ViewMode.VIEWFROMHUMAN;
			break;
		case R.id.undo:
			undoMove();
			return true;
		case R.id.restart:
			restartGame();
			return true;
		case R.id.wood:
			newBackground = BoardTheme.WOOD;
			break;
		case R.id.gray:
			newBackground = BoardTheme.GRAY;
			break;
		case R.id.dark_gray:
			newBackground = BoardTheme.DARK_GRAY;
			break;
		default:
			break;
		}
		if (newDifficulty != null) {
			ComputerPlayer.getInstance().setDifficulty(newDifficulty);
			prefsEditor.putString("computerLevel", newDifficulty.toString());
			prefsEditor.commit();
		}
		if (newColor != null) {
			ComputerPlayer.loadSide(newColor);
			GameSession.setCurrentPlayer(newColor);
			animateLayout(true);
			prefsEditor.putString("computerColor", newColor.toString());
			prefsEditor.commit();
		}
		if (newColor != null || newDifficulty != null) {
			// After a side or difficulty change, tryAutoPass runs once and the views refresh.
			board.tryAutoPass();
			refreshViews();
		}
		if (newViewMode != null) {
			GameSession.setViewMode(newViewMode);
			animateLayout(true);
			fightView.invalidate();
			prefsEditor.putString("viewFromWhite", newViewMode.toString());
			prefsEditor.commit();	
		}

		if (newActionBar != null) {
			prefsEditor.putString("actionBarVisible", Boolean.toString(newActionBar));
			// Flipping the field yields the value just stored, since newActionBar was computed as
			// its opposite.
			PlayActivity.actionBarVisible = !PlayActivity.actionBarVisible;
			prefsEditor.commit();
			updateActionBarColor();
		}
		if (newTournamentRules != null) {
			PlayActivity.tournamentRules = !tournamentRules;
			prefsEditor.putString("tournamentRules", Boolean.toString(PlayActivity.tournamentRules));
			prefsEditor.commit();
		}
		if (newBackground != null) {
			applyBackground(newBackground);
			// The name stored here is read back through BoardTheme.fromName in loadPreferences.
			prefsEditor.putString("background", newBackground.getName());
			prefsEditor.commit();	

		}
	 return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Menu items are found by name, so each enum value, lowercased with Locale.ROOT, must
		// equal a menu id; for example, Difficulty.EXPERT gives "expert" for R.id.expert.
		String level = ComputerPlayer.getInstance().getDifficulty().toString().toLowerCase(Locale.ROOT);
		int newId = getResources().getIdentifier(level, "id", getPackageName());
		MenuItem menuitem = menu.findItem(newId);
		menuitem.setChecked(true);

		String color = GameSession.getCurrentPlayer().toString().toLowerCase(Locale.ROOT);
		newId = getResources().getIdentifier(color, "id", getPackageName());
		menuitem = menu.findItem(newId);
		menuitem.setChecked(true);

		String viewMode = GameSession.getViewMode().toString().toLowerCase(Locale.ROOT);
		newId = getResources().getIdentifier(viewMode, "id", getPackageName());
		menuitem = menu.findItem(newId);
		menuitem.setChecked(true);
		
		// The theme is matched by its getName value, the same value stored in preferences.
		String background = this.background.getName();
		newId = getResources().getIdentifier(background, "id", getPackageName());
		menuitem = menu.findItem(newId);
		menuitem.setChecked(true);
		
		
		// The two toggles are looked up by fixed id names and checked from the current flags.
		newId = getResources().getIdentifier("tournamentRules", "id", getPackageName());
		menuitem = menu.findItem(newId);
		menuitem.setChecked(tournamentRules);
		
		newId = getResources().getIdentifier("actionBarVisible", "id", getPackageName());
		menuitem = menu.findItem(newId);
		menuitem.setChecked(actionBarVisible);

		
		return true;

	  
		}

	  @Override
	  public void onStart() {
	    super.onStart();

	    // The client connected here serves AppIndex start, and onStop ends indexing before
	    // disconnecting it.
	    apiClient.connect();

	    AppIndex.AppIndexApi.start(apiClient, getAppIndexAction());
	  }

	  @Override
	  public void onStop() {
	    super.onStop();

	    AppIndex.AppIndexApi.end(apiClient, getAppIndexAction());
	    apiClient.disconnect();
	  }
	  
	  
}
