package com.ixtavio.android.children.view.puzzle;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.service.AssetSelectorImpl;
import com.ixtavio.android.children.service.CoreServices;
import com.ixtavio.android.children.service.DataServices;
import com.ixtavio.android.children.service.ResourceManagerService;
import com.ixtavio.android.children.utils.AppContextHolder;
import com.ixtavio.android.children.utils.HtmlTextUtils;
import com.ixtavio.android.children.utils.ImageUtils;
import com.ixtavio.android.children.utils.PuzzleUtils;
import com.ixtavio.android.children.view.ViewHelper;
import com.ixtavio.android.children.view.base.BaseFragment;
import com.ixtavio.android.children.view.point.model.DrawingPoint;
import com.ixtavio.android.children.view.puzzle.listeners.DialogListener;
import com.ixtavio.android.children.view.puzzle.listeners.PieceClickListener;
import com.ixtavio.android.children.view.puzzle.listeners.PieceTouchListener;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Base of the puzzle screens. The screens bind the views and services, then call afterView; the
 * pieces are laid out once the container has its size (PuzzleLayoutListener). Pieces are moved
 * with PieceTouchListener and snapped onto the places they are linked to; validate checks them and
 * ends the task as a question does.
 */
public class PuzzleFragment extends BaseFragment {

	public static final String TAG = "PuzzleFragment";

	/** Time the result stays shown before the following task is asked for */
	private static final long RESULT_DISPLAY_TIME = 2000;

	// services, set by the screens
	protected String versionName;
	public ResourceManagerService resourceManagerService;
	protected DataServices dataServices;
	protected AppContextHolder appContextHolder;
	protected CoreServices coreServices;
	protected AssetSelectorImpl assetSelector;
	protected ApplicationEventManager eventManager;
	protected ViewHelper viewHelper;

	// views, bound by the screens
	protected Button playButton;
	protected Button pauseButton;
	protected Button validateButton;
	protected RelativeLayout containerLayout;
	/** The container (same id as containerLayout) as a plain view */
	public View container;
	protected LinearLayout validatePanel;
	protected LinearLayout statementContainer;
	protected View questionPanel;
	protected View loadingImage;
	protected RelativeLayout puzzlePanel;
	protected RelativeLayout audioButtons;
	protected RelativeLayout optionButton;
	protected RelativeLayout puzzleParent;
	protected ImageView slideButton;
	protected ImageView customBackground;
	protected ImageView statementImage;
	protected TextView statementText;
	protected ProgressBar loadingAudio;

	// the puzzle
	protected PuzzleLite puzzleModel;
	/** The pieces in depth order, the deepest first */
	protected List<PieceLite> pieceModels;
	public List<PieceComponent> pieceComponents = new ArrayList<PieceComponent>();
	/** The places pieces snap onto: every piece another piece is linked to */
	protected List<PieceLite> places = new ArrayList<PieceLite>();
	protected List<Blank> blanks = new ArrayList<Blank>();
	/** Size of the container once laid out (x: width, y: height) */
	protected DrawingPoint drawingPoint;

	protected Uri audioUri;
	protected boolean audioVisible;
	public boolean modified;
	public boolean hintRefused;
	public boolean interactionStarted;
	protected boolean puzzleCompleted;
	protected boolean answerCorrect;
	protected boolean validated;

	/**
	 * A blank of a text piece (type 6 or 7): a text field over the piece, to be filled with the
	 * piece's text.
	 */
	public static class Blank {
		private final EditText view;
		private final String answer;

		Blank(EditText view, String answer) {
			this.view = view;
			this.answer = answer;
		}

		public EditText getView() {
			return view;
		}

		boolean isFilled() {
			return view.getText().toString().trim().equalsIgnoreCase(answer);
		}
	}

	public void setPuzzle(PuzzleLite puzzle) {
		this.puzzleModel = puzzle;
		pieceModels = new ArrayList<PieceLite>();
		if (puzzle.getPieces() != null) {
			pieceModels.addAll(puzzle.getPieces());
		}
		Collections.sort(pieceModels, new PuzzleUtils.DepthOrderComparator());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screens set the services before calling this.
		eventTracker = eventManager;
		mediaPlayerManager = ViewHelper.getMediaPlayerManager(getActivity());
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	/**
	 * Runs once the screen has bound its views and click listeners.
	 */
	protected void afterView() {
		setAudioEnabled(false);
		showLoading();
		displayStatement();
		displayPuzzle();
		scheduleHint();
	}

	// UI hooks, which the screens post to the main thread

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Shows the statement: its text, its image and its audio, which plays once loaded.
	 */
	public void displayStatement() {
		audioVisible = false;
		List<ResourceLite> resources = puzzleModel.getResources();
		if (resources != null) {
			for (ResourceLite resource : resources) {
				String format = resource.getFormat();
				if ("TEXT".equals(format)) {
					if (resource.getText() != null) {
						HtmlTextUtils.applyHtml(statementText, resource.getText());
					}
				} else if ("IMAGE".equals(format)) {
					statementImage.setVisibility(View.VISIBLE);
					new ResourceLoadTask("IMAGE", this, resourceManagerService).execute(resource);
				} else if ("AUDIO".equals(format) || "MP4_AUDIO".equals(format)) {
					audioVisible = true;
					new ResourceLoadTask("AUDIO", this, resourceManagerService).execute(resource);
				}
			}
		}
		setupStatement();
	}

	/**
	 * Hides the statement panel of a puzzle that has no statement, so the puzzle takes the screen.
	 */
	public void setupStatement() {
		boolean hasStatement = audioVisible || statementImage.getVisibility() == View.VISIBLE
				|| statementText.getText().length() > 0;
		questionPanel.setVisibility(hasStatement ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lays the puzzle out afresh once the container has its size: with blanks to fill, once the
	 * keyboard of the puzzle's type has taken its room.
	 */
	public void displayPuzzle() {
		for (PieceLite piece : pieceModels) {
			if (piece.getType() == 6 || piece.getType() == 7) {
				keyboardView.init(getActivity(), puzzlePanel, mediaPlayerManager, this, puzzleModel.getKeyboardType(), true);
				keyboardView.showKeyboard();
				break;
			}
		}
		containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PuzzleLayoutListener(this));
		containerLayout.requestLayout();
	}

	/**
	 * Shows the result of the validation.
	 */
	public void updateUi(boolean correct) {
		validateButton.setEnabled(false);
		validatePanel.setBackgroundColor(correct ? Color.GREEN : Color.RED);
	}

	// Layout, called by PuzzleLayoutListener

	/**
	 * Empties the container before the pieces are laid out.
	 */
	public void setupLayout() {
		containerLayout.removeAllViews();
		pieceComponents.clear();
		blanks.clear();
		places.clear();
	}

	/**
	 * Makes a component for each piece, sized and placed in percents of the container, and a blank
	 * over each text piece of type 6 or 7.
	 */
	public void setupPieces() {
		for (PieceLite piece : pieceModels) {
			PieceComponent component = new PieceComponent(getActivity(), piece, resourceManagerService, drawingPoint.x, drawingPoint.y);
			if (component.getLayoutParams() == null) {
				component.setLayoutParams(new RelativeLayout.LayoutParams(toPixels(piece.getWidth(), drawingPoint.x), toPixels(piece.getHeight(), drawingPoint.y)));
			}
			// Shapes of type 3 are drawn by the component itself.
			if ((piece.getShape() != null && piece.getType() != 3) || piece.getType() == 4) {
				component.setBackground(PieceShapes.createShapeDrawable(Color.WHITE, piece, getResources()));
			}
			placePiece(component);
			pieceComponents.add(component);
			containerLayout.addView(component);
			places.addAll(PuzzleUtils.filterPiecesByIds(piece.getLinkedPieces(), pieceModels));

			if ((piece.getType() == 6 || piece.getType() == 7) && piece.getResources() != null && !piece.getResources().isEmpty()) {
				addBlank(component, piece.getResources().get(0).getText());
			}
		}
		setupDragAndDrop();
		hideLoading();
	}

	/**
	 * The selectable pieces (type 4) toggle on a tap; then the screen gets ready.
	 */
	public void setupPuzzle() {
		for (PieceComponent component : pieceComponents) {
			PieceLite piece = component.getPiece();
			if (piece.getType() == 4) {
				GradientDrawable background = PieceShapes.createShapeDrawable(Color.WHITE, piece, getResources());
				component.setOnClickListener(new PieceClickListener(background, piece, this));
			}
		}
		onPuzzleReady();
	}

	/**
	 * Pieces are dragged and turned by touches on the container.
	 */
	public void setupDragAndDrop() {
		containerLayout.setOnTouchListener(new PieceTouchListener(pieceComponents, puzzleModel, this));
	}

	public void onPuzzleReady() {
	}

	private void addBlank(PieceComponent component, String text) {
		EditText editText = HtmlTextUtils.createStyledEditText(getActivity(), text);
		HtmlTextUtils.parseStyle(text).applyToEditText(editText);
		editText.setSingleLine();
		editText.setBackgroundResource(R.drawable.white_rectangle_plain_stroke);
		editText.setLayoutParams(new RelativeLayout.LayoutParams(component.getLayoutParams().width, component.getLayoutParams().height));
		editText.setX(component.getX());
		editText.setY(component.getY());
		editText.setRotation(component.getRotation());
		// The answer is the piece's text, without its markup and blank markers.
		String answer = Html.fromHtml(text).toString().replace("__", "").trim();
		blanks.add(new Blank(editText, answer));
		containerLayout.addView(editText);
	}

	/**
	 * Puts a piece where the puzzle places it, turned by its angle.
	 */
	private void placePiece(PieceComponent component) {
		PieceLite piece = component.getPiece();
		component.setX(PuzzleUtils.abscissaToPixels(piece, drawingPoint.x));
		component.setY(PuzzleUtils.ordinateToPixels(piece, drawingPoint.y));
		component.setRotation(piece.getAngle() == null ? 0 : piece.getAngle().floatValue());
	}

	private static int toPixels(Double percent, float size) {
		return percent == null ? RelativeLayout.LayoutParams.WRAP_CONTENT : Math.max(1, (int) (percent * size / 100));
	}

	/**
	 * Point of the container at the given percents of its width and height.
	 */
	public DrawingPoint toAbsolutePoint(double abscissa, double ordinate) {
		return new DrawingPoint((float) (abscissa * drawingPoint.x / 100), (float) (ordinate * drawingPoint.y / 100));
	}

	public DrawingPoint createPoint(Double abscissa, Double ordinate) {
		return toAbsolutePoint(abscissa, ordinate);
	}

	// Moves

	public boolean canMovePieces() {
		return !validated;
	}

	/**
	 * Centres the released piece on the place it was dropped on, if any; -1 is no piece.
	 */
	public void snapPiece(int index) {
		if (index == -1) {
			return;
		}
		PieceComponent component = pieceComponents.get(index);
		List<PieceLite> targets = new ArrayList<PieceLite>(places);
		targets.remove(component.getPiece());
		PuzzleUtils.snapToNearestPiece(component, containerLayout, targets);
	}

	/**
	 * True when the piece, linked to places, lies on one of them and, if it may turn, within the
	 * angle precision of it. A piece linked to no place is always right.
	 */
	protected boolean isPieceWellPlaced(PieceComponent component) {
		List<PieceLite> targets = PuzzleUtils.filterPiecesByIds(component.getPiece().getLinkedPieces(), pieceModels);
		if (targets.isEmpty()) {
			return true;
		}
		for (PieceLite target : targets) {
			if (PuzzleUtils.collidesWithPiece(component, target, containerLayout)
					&& (!Boolean.TRUE.equals(component.getPiece().getRotateAllowed()) || PuzzleUtils.isAngleAllowed(component, target, puzzleModel))) {
				return true;
			}
		}
		return false;
	}

	// Validation

	/**
	 * Complete when every piece is well placed and every blank filled.
	 */
	public void checkCompletion() {
		puzzleCompleted = true;
		for (PieceComponent component : pieceComponents) {
			puzzleCompleted = puzzleCompleted && isPieceWellPlaced(component);
		}
		for (Blank blank : blanks) {
			puzzleCompleted = puzzleCompleted && blank.isFilled();
		}
	}

	/**
	 * The answer is right when the puzzle is complete; screens with their own rule override this.
	 */
	public void checkAnswers() {
	}

	public void showResult() {
		updateUi(answerCorrect);
	}

	public void validate() {
		validated = true;
		checkCompletion();
		answerCorrect = puzzleCompleted;
		checkAnswers();
		showResult();
		finishTask();
	}

	/**
	 * Ends the task as a question does: the tracking is recorded, the schedule ended, the rewards
	 * unlocked, and once the result was shown the following task is asked for.
	 */
	protected void finishTask() {
		hintTask.cancel();
		endTime = System.currentTimeMillis();
		recordTaskFinished(puzzleModel, answerCorrect, TAG);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onFinish();
			}
		}, RESULT_DISPLAY_TIME);
	}

	public void releaseResources() {
		for (PieceComponent component : pieceComponents) {
			component.recycleBitmap();
		}
	}

	// Click handlers

	public void goHome() {
		openSearch();
	}

	public void toggleOptions() {
		toggleMenu();
	}

	public void playAudio() {
		if (audioUri != null) {
			mediaPlayerManager.play(audioUri, this);
		}
	}

	public void pauseAudio() {
		mediaPlayerManager.stop();
	}

	/**
	 * Shows pause while the statement plays, and play otherwise.
	 */
	@Override
	public void onMediaReady() {
		boolean playing = mediaPlayerManager.isPlaying();
		playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	/**
	 * Puts the pieces back where they started and empties the blanks.
	 */
	public void refresh() {
		for (PieceComponent component : pieceComponents) {
			placePiece(component);
		}
		for (Blank blank : blanks) {
			blank.getView().setText("");
		}
		modified = false;
	}

	// Statement resources, set by ResourceLoadTask

	public void setAudioLoading(boolean loading) {
		loadingAudio.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void setImageLoading(boolean loading) {
		loadingImage.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void setAudioUri(Uri audioUri) {
		this.audioUri = audioUri;
	}

	public void setAudioEnabled(boolean enabled) {
		playButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
		pauseButton.setVisibility(View.GONE);
	}

	public void applyBackground(Uri uri) {
		customBackground.setImageBitmap(ImageUtils.decodeFile(new File(uri.getPath())));
		customBackground.setVisibility(View.VISIBLE);
	}

	// Hints

	/**
	 * Offers a hint, unless one was refused.
	 */
	public void showHint() {
		if (hintRefused) {
			return;
		}
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.puzzle_hint_question)
				.setPositiveButton(R.string.msg_yes, new DialogListener(this, R.string.msg_yes, this))
				.setNegativeButton(R.string.msg_no, new DialogListener(this, R.string.msg_no, this))
				.setOnCancelListener(new DialogListener(this, 0, this))
				.show();
	}

	/**
	 * Puts the first piece that is not well placed on its first place, or fills the first blank
	 * that is not filled.
	 */
	public void applyHint() {
		for (PieceComponent component : pieceComponents) {
			if (!isPieceWellPlaced(component)) {
				PieceLite target = PuzzleUtils.filterPiecesByIds(component.getPiece().getLinkedPieces(), pieceModels).get(0);
				component.setX(PuzzleUtils.abscissaToPixels(target, drawingPoint.x) + (toPixels(target.getWidth(), drawingPoint.x) - component.getWidth()) / 2f);
				component.setY(PuzzleUtils.ordinateToPixels(target, drawingPoint.y) + (toPixels(target.getHeight(), drawingPoint.y) - component.getHeight()) / 2f);
				component.setRotation(target.getAngle() == null ? 0 : target.getAngle().floatValue());
				return;
			}
		}
		for (Blank blank : blanks) {
			if (!blank.isFilled()) {
				blank.getView().setText(blank.answer);
				return;
			}
		}
	}

	@Override
	public boolean hasShortHint() {
		return false;
	}

	@Override
	public void onEvent(EventManager.EventType eventType, Object data) {
	}

	@Override
	public void onScreenOn() {
	}

	/**
	 * The sound key of a keyboard plays the statement again.
	 */
	@Override
	public void onSoundKeyPressed() {
		playAudio();
	}
}
