/*
 * Robolectric tests that start WorkToDo with questions 101 to 104 scheduled and drive
 * QuestionFragment by clicks: choosing, validating, moving to the next question, back, home, the
 * menu, volume and hint. The tests read the effects from the views, the schedule manager and the
 * kept trackings. A separate group of tests builds a QCMComponent from AnswerLite objects, without
 * any activity, to check which selections count as correct and how answers are revealed. The
 * statement image test writes a PNG file into the external cache and edits question 101's rows
 * before the activity starts, so the screen loads them.
 */
package com.ixtavio.android.children.view.question;

import static com.ixtavio.android.children.TestSupport.assertSearchOpened;
import static com.ixtavio.android.children.TestSupport.trackings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.activity.WorkToDoActivity_;
import com.ixtavio.android.children.data.sql.dao.AssetDaoImpl;
import com.ixtavio.android.children.data.sql.dao.ScheduleManagerSingleton;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Question;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Resource;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.ResourceDao;
import com.ixtavio.android.children.utils.UrlUtils;
import com.ixtavio.android.children.view.question.component.AnswerComponent;
import com.ixtavio.android.children.view.question.component.QCMComponent;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * WorkToDo with the bundled questions 101 (default layout, A right), 102 (column layout, b right),
 * 103 (central) and 104 (horizontal) scheduled, and the answer rules of QCMComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {

	/**
	 * Set anew before every test; the schedules, trackings and cache directory are all read
	 * through it.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = TestSupport.freshAppWithDescriptor();
	}

	/**
	 * After the start, idle runs the work already queued so that the first question is on screen.
	 */
	private WorkToDoActivity_ startWorkToDo(Long... assetIds) {
		WorkToDoActivity_ activity = TestSupport.startWorkToDo(context, assetIds);
		idle();
		return activity;
	}

	private static void idle() {
		// Runs only the main-looper tasks that are due now; it does not move the clock, so delayed
		// posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static QuestionFragment fragment(Activity activity) {
		return (QuestionFragment) activity.getFragmentManager().findFragmentById(R.id.panel_content);
	}

	/**
	 * Idles after the click so that any work the click posts has run before the test checks the
	 * result.
	 */
	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** Each answer lies within the answers container. */
	private static void assertAnswersWithin(View view, List<AnswerComponent> answers) {
		// The bounds are in parent coordinates. The message shows left..right x top..bottom, so a
		// failure shows which edge fell outside the container.
		View container = view.findViewById(R.id.answers_container);
		for (AnswerComponent answer : answers) {
			assertTrue(answer.getLeft() + ".." + answer.getRight() + " x " + answer.getTop() + ".." + answer.getBottom(),
					answer.getLeft() >= 0 && answer.getRight() <= container.getWidth()
					&& answer.getTop() >= 0 && answer.getBottom() <= container.getHeight());
		}
	}

	private static String statement(QuestionFragment fragment) {
		return ((TextView) fragment.getView().findViewById(R.id.statement_text)).getText().toString();
	}

	@Test
	public void wrongThenRightAnswerThenSearch() {
		// Question 101 comes first; 102 is still scheduled after it.
		WorkToDoActivity_ activity = startWorkToDo(101L, 102L);
		QuestionFragment fragment = fragment(activity);
		assertEquals("Quelle est la majuscule de a ?", statement(fragment));
		List<AnswerComponent> answers = fragment.qcmComponent.getAnswerComponentList();
		// All three answers are built, and each one is a child of the answers container.
		assertEquals(3, answers.size());
		assertEquals(3, ((ViewGroup) fragment.getView().findViewById(R.id.answers_container)).getChildCount());
		View view = fragment.getView();
		assertAnswersWithin(view, answers);
		// Validate stays disabled until an answer is chosen.
		assertFalse(view.findViewById(R.id.validate_button).isEnabled());

		// B is wrong: its stamp shows, the schedule of 101 ends, a wrong tracking is kept
		click(answers.get(1), R.id.answer_foreground);
		assertTrue(view.findViewById(R.id.validate_button).isEnabled());
		click(view, R.id.validate_button);
		assertEquals(View.VISIBLE, answers.get(1).findViewById(R.id.answer_stamp).getVisibility());
		assertEquals(View.GONE, answers.get(0).findViewById(R.id.answer_stamp).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.next_button).getVisibility());
		// Only the schedule of 102 remains, and one tracking has been kept.
		assertEquals(1, ScheduleManagerSingleton.getInstance(context).getAllSchedules().size());
		assertEquals(1, trackings(context).size());
		assertFalse(trackings(context).get(0).isCorrect());

		click(view, R.id.next_button);
		fragment = fragment(activity);
		assertEquals("Quelle est la minuscule de B ?", statement(fragment));
		view = fragment.getView();
		answers = fragment.qcmComponent.getAnswerComponentList();
		// The first answer of 102 is chosen; it is then judged right and stamped.
		click(answers.get(0), R.id.answer_foreground);
		click(view, R.id.validate_button);
		assertEquals(View.VISIBLE, answers.get(0).findViewById(R.id.answer_stamp).getVisibility());
		assertTrue(ScheduleManagerSingleton.getInstance(context).getAllSchedules().isEmpty());
		assertEquals(2, trackings(context).size());
		assertTrue(trackings(context).get(1).isCorrect());

		// Nothing is left to do
		click(view, R.id.next_button);
		assertSearchOpened(activity);
	}

	/**
	 * A 960 by 600 dp landscape screen at mdpi, where one dp is one pixel.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w960dp-h600dp-land-mdpi")
	public void statementImageDownloadedIntoTheCacheIsShown() throws Exception {
		// Question 101 takes the column layout, and its statement becomes an image whose url the first launch downloaded
		String url = "http://media.example/statement.png";
		// A plain red 40 by 20 bitmap, written under the name replaceUnsafeChars makes from the
		// url, in the external cache directory.
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(new File(context.getExternalCacheDir(), UrlUtils.replaceUnsafeChars(url)))) {
			// PNG is lossless, so Android ignores the quality argument of 100.
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AssetDaoImpl assets = AssetDaoImpl.getInstance(context);
		// unique() gives the one resource of question 101; it is turned into an image whose uid is
		// the url.
		Resource statement = assets.getReadDaoSession().getResourceDao().queryBuilder()
				.where(ResourceDao.Properties.QuestionId.eq(101L)).unique();
		statement.setFormat("IMAGE");
		statement.setUid(url);
		assets.saveResources(Collections.singletonList(statement));
		Question question = assets.getReadDaoSession().getQuestionDao().load(101L);
		question.setLayout("column");
		assets.getWriteDaoSession().getQuestionDao().update(question);

		QuestionFragment fragment = fragment(startWorkToDo(101L));
		View view = fragment.getView();

		ImageView image = (ImageView) view.findViewById(R.id.statement_image);
		// the file is read on a background thread, then shown from the main one
		TestSupport.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.statement_text).getVisibility());
		// A red pixel at (0, 0) shows that the written file is what the screen displays.
		assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
		// the new layout that the image asks for keeps every answer within the answers container
		idle();
		assertAnswersWithin(view, fragment.qcmComponent.getAnswerComponentList());
	}

	@Test
	public void backAndHomeOpenSearch() {
		WorkToDoActivity_ activity = startWorkToDo(101L);
		// Back on a question opens the search screen.
		activity.onBackPressed();
		assertSearchOpened(activity);

		// This activity is started with no schedule, and setup takes it through its lifecycle
		// until it is visible.
		activity = Robolectric.buildActivity(WorkToDoActivity_.class).setup().get();
		idle();
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.wtd_layout);
		// The home button is looked for only among the direct children of wtd_layout, and the
		// child whose id matches is clicked.
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i).getId() == R.id.home_button) {
				root.getChildAt(i).performClick();
			}
		}
		assertSearchOpened(activity);
	}

	@Test
	public void menuVolumeAndHintControls() {
		WorkToDoActivity_ activity = startWorkToDo(101L);
		QuestionFragment fragment = fragment(activity);
		View view = fragment.getView();
		View menu = view.findViewById(R.id.menu_view);
		// The menu button toggles the menu: the first click shows it and the second click hides it
		// again.
		click(view, R.id.btn_option);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(view, R.id.btn_option);
		assertEquals(View.GONE, menu.getVisibility());

		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volumeBar = (SeekBar) view.findViewById(R.id.volume_bar);
		click(view, R.id.volume_button);
		assertEquals(View.VISIBLE, view.findViewById(R.id.sound_settings).getVisibility());
		// The bar's range matches the music stream's maximum volume. Moving the bar to 2 sets that
		// stream's volume to 2.
		assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volumeBar.getMax());
		volumeBar.setProgress(2);
		assertEquals(2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		click(view, R.id.volume_button);
		assertEquals(View.GONE, view.findViewById(R.id.sound_settings).getVisibility());

		// Each hint takes away one wrong answer
		List<AnswerComponent> answers = fragment.qcmComponent.getAnswerComponentList();
		// One hint disables answer 1 while answer 2 stays enabled.
		fragment.showHint();
		assertFalse(answers.get(1).isEnabled());
		assertTrue(answers.get(2).isEnabled());

		click(view, R.id.home_button);
		assertSearchOpened(activity);
	}

	@Test
	public void centralAnswersShareOneRowHorizontalAnswersStackFullWidth() {
		WorkToDoActivity_ activity = startWorkToDo(103L, 104L);
		// Read in pixels, the unit of the view bounds it is compared with.
		int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_answers);
		// The first pass checks question 103 and the second checks 104. Each pass ends with
		// choose, validate and next, which brings the following question.
		for (String layout : new String[] { "central", "horizontal" }) {
			View view = fragment(activity).getView();
			View container = view.findViewById(R.id.answers_container);
			List<AnswerComponent> answers = fragment(activity).qcmComponent.getAnswerComponentList();
			int n = answers.size();
			assertEquals(layout.equals("central") ? 2 : 3, n);
			for (int i = 0; i < n; i++) {
				View answer = answers.get(i);
				if (layout.equals("central")) {
					// Side by side along the top, each an equal share of the width less one margin
					assertEquals(0, answer.getTop());
					// Integer division gives the share. For example, with a container 600 px wide
					// and two answers, the share is 300, so answer 1 starts at 300 + margin and is
					// 300 - margin wide.
					assertEquals(i * (container.getWidth() / n) + margin, answer.getLeft());
					assertEquals(container.getWidth() / n - margin, answer.getWidth());
				} else {
					// One below the other, each an equal share of the height, full width less margins
					assertEquals(margin, answer.getLeft());
					// The same share rule is applied to the height. The answer loses a margin at
					// both the top and the bottom, so its height is the share minus 2 margins.
					assertEquals(i * (container.getHeight() / n) + margin, answer.getTop());
					assertEquals(container.getHeight() / n - 2 * margin, answer.getHeight());
					assertEquals(container.getWidth() - 2 * margin, answer.getWidth());
				}
			}
			click(answers.get(0), R.id.answer_foreground);
			click(view, R.id.validate_button);
			click(view, R.id.next_button);
		}
	}

	/**
	 * An answer whose only resource is a TEXT resource with the given text, which may be null.
	 */
	private static AnswerLite answer(boolean correct, String text) {
		ResourceLite resource = new ResourceLite();
		resource.setFormat("TEXT");
		resource.setText(text);
		AnswerLite answer = new AnswerLite();
		answer.setCorrect(correct);
		answer.setResources(Collections.singletonList(resource));
		return answer;
	}

	@Test
	public void answerRules() throws Exception {
		// The answers are A (right), B (wrong) and C (right).
		QCMComponent qcm = new QCMComponent(context,
				Arrays.asList(answer(true, "A"), answer(false, "B"), answer(true, "C")), false, false);
		idle();
		List<AnswerComponent> answers = qcm.getAnswerComponentList();
		assertFalse(qcm.hasSelection());
		assertFalse(qcm.isAllCorrect());

		// Every right answer must be chosen, and no wrong one
		click(answers.get(0), R.id.answer_foreground);
		assertTrue(qcm.hasSelection());
		assertFalse(qcm.isAllCorrect());
		click(answers.get(2), R.id.answer_foreground);
		assertTrue(qcm.isAllCorrect());
		// The selected indexes come back as the strings "0" and "2".
		assertEquals(Arrays.asList("0", "2"), Arrays.asList(qcm.getSelectedIndexes()));
		click(answers.get(1), R.id.answer_foreground);
		assertFalse(qcm.isAllCorrect());
		// The second click on B unselects it, so A and C are selected again for the steps below.
		click(answers.get(1), R.id.answer_foreground);

		// An expanded answer hides the others until it collapses
		click(answers.get(0), R.id.answer_expand);
		assertTrue(answers.get(0).isExpanded());
		assertEquals(View.GONE, answers.get(1).getVisibility());
		click(answers.get(0), R.id.answer_expand);
		assertEquals(View.VISIBLE, answers.get(1).getVisibility());

		// Chosen right answers are stamped, the unchosen wrong one fades
		qcm.revealAnswers();
		idle();
		assertEquals(View.VISIBLE, answers.get(0).findViewById(R.id.answer_stamp).getVisibility());
		assertEquals(View.VISIBLE, answers.get(2).findViewById(R.id.answer_stamp).getVisibility());
		assertEquals(View.GONE, answers.get(1).findViewById(R.id.answer_stamp).getVisibility());
		assertEquals(0.4f, answers.get(1).getAlpha(), 0.001f);

		// An answer that is only a sound gets its play button once the sound is there
		String url = "http://media.example/a.mp3";
		// An empty file under the cache name of the url is enough for this check.
		new File(context.getExternalCacheDir(), UrlUtils.replaceUnsafeChars(url)).createNewFile();
		ResourceLite sound = new ResourceLite();
		sound.setFormat("AUDIO");
		sound.setUid(url);
		AnswerLite heard = answer(true, null);
		heard.setResources(Collections.singletonList(sound));
		View play = new QCMComponent(context, Collections.singletonList(heard), false, false)
				.getAnswerComponentList().get(0).findViewById(R.id.answer_player_play);
		// Polled, because the play button may become visible only after the component is built.
		TestSupport.waitUntil(() -> play.getVisibility() == View.VISIBLE);
	}
}
