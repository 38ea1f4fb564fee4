/*
 * Shared helpers for Robolectric tests. resetStatics clears static singleton fields by reflection,
 * and freshAppWithDescriptor pairs that with loading the bundled data, so each test starts from
 * the same state. startWorkToDo schedules under course 10, and trackings reads with 10 as its
 * first argument, so the two line up. waitUntil and press run the main looper after real
 * background threads or touches have queued work.
 */
package com.ixtavio.android.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavio.android.children.activity.SearchActivity_;
import com.ixtavio.android.children.activity.WorkToDoActivity_;
import com.ixtavio.android.children.application.AssetManagerSingleton;
import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.*;
import com.ixtavio.android.children.service.*;
import com.ixtavio.android.children.utils.AppContextHolder;
import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.ViewHelper;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingParent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: fresh singletons, the bundled descriptor, WorkToDo over scheduled tasks,
 * waiting for background work, and key presses.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Robolectric gives each test a new application but keeps static fields: the singletons of an
	 * earlier test (and its database) are forgotten, and no download service counts as running.
	 */
	public static void resetStatics() throws Exception {
		// Each listed class must declare the named static field, or getDeclaredField throws and
		// the test fails; a new singleton class has to be added here too.
		for (Class<?> c : new Class<?>[] { BaseDao.class, AssetDaoImpl.class, CourseDaoImpl.class,
				CourseAssetLinkQueryImpl.class, DownloadUrlManagerSingleton.class, FolderManagerSingleton.class,
				GenericManagerSingleton.class, RewardManagerSingleton.class, ScheduleManagerSingleton.class,
				TrackingManagerSingleton.class, ApplicationEventManager.class, AssetManagerSingleton.class,
				AppContextHolder.class, AssetSelectorImpl.class, SessionServiceSingleton.class, CoreServices.class,
				DataServices.class, ContentServices.class, ResourceManagerService.class, ResultService.class,
				RewardServiceImpl.class, ScheduleServiceImpl.class, ViewHelper.class, ResourceDownloadService.class }) {
			// BaseDao keeps its state in database, ResourceDownloadService in running, and every
			// other class in instance.
			Field field = c.getDeclaredField(c == BaseDao.class ? "database"
					: c == ResourceDownloadService.class ? "running" : "instance");
			field.setAccessible(true);
			// running becomes false and every other field null.
			field.set(null, c == ResourceDownloadService.class ? (Object) false : null);
		}
	}

	public static void loadDescriptor(Context context) {
		// Goes through the selector's singleton, so it has to run after resetStatics to fill the
		// fresh instance rather than one about to be dropped.
		AssetSelectorImpl.getInstance(context).loadDescriptor(context, "data/data.json");
	}

	/** The application with fresh statics and the bundled descriptor loaded. */
	public static Context freshAppWithDescriptor() throws Exception {
		// The reset comes first; loading before it would put the descriptor into a singleton that
		// the reset then drops.
		resetStatics();
		Context context = RuntimeEnvironment.getApplication();
		loadDescriptor(context);
		return context;
	}

	/** Schedules the assets (course 10) and opens WorkToDo on the first. */
	public static WorkToDoActivity_ startWorkToDo(Context context, Long... assetIds) {
		// The schedule is written before the activity is built, so it already exists when setup
		// runs the activity's create.
		ScheduleManagerSingleton.getInstance(context).scheduleAssets(Arrays.asList(assetIds), 0L, null, 0L, false, 10L);
		return Robolectric.buildActivity(WorkToDoActivity_.class).setup().get();
	}

	public static List<TrackingParent> trackings(Context context) {
		// Copied into a new ArrayList so the caller can sort or change it without touching what
		// the session service returned.
		return new ArrayList<TrackingParent>(SessionServiceSingleton.getInstance(context).getTrackingParents(10L, 1L, 0L));
	}

	public static void assertSearchOpened(Activity activity) {
		// Takes the next started activity off Robolectric's queue; if nothing was started it is
		// null, and the next line throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** Runs the main looper until the condition holds (background work runs on real threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Up to 400 tries of 25 ms each, about 10 seconds; the looper is idled after each sleep so
		// results posted by background threads get run.
		for (int wait = 0; wait < 400 && !condition.call(); wait++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so a timeout fails with the message settled instead
		// of passing.
		assertTrue("settled", condition.call());
	}

	/** Touches the centre of the key showing this label through the window, as a finger would. */
	public static void press(CustomKeyboardView keyboardView, String label) {
		int[] origin = new int[2];
		// Key coordinates are relative to the keyboard view, so the view's origin in the window is
		// added to get window coordinates.
		keyboardView.getLocationInWindow(origin);
		View window = keyboardView.getRootView();
		for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
			if (label.contentEquals(key.label)) {
				long time = SystemClock.uptimeMillis();
				// A key at x 100 with width 60, on a view whose window origin is 0, is tapped at x
				// 130.
				float x = origin[0] + key.x + key.width / 2f;
				float y = origin[1] + key.y + key.height / 2f;
				// The event is dispatched to the root view rather than to the keyboard, so it is
				// routed through the whole view tree as a real touch would be.
				window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
				// The up event has the same down time and is stamped 50 ms later, forming one
				// short tap.
				window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no key's label matches the requested one.
		throw new AssertionError("no key " + label);
	}
}
