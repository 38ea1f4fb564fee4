/*
 * Tests the services against the bundled descriptor: loading it, drawing the next assets for each
 * reward draw mode, moving to the next task when one finishes, and unlocking a reward from saved
 * trackings. setUp resets the singletons and then registers a listener that records every event
 * type dispatched. Most tests load the descriptor first, then edit the first or second global
 * reward to pick the draw mode, task count or needed percentage before calling the service.
 */
package com.ixtavio.android.children.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.application.events.EventManager.EventType;
import com.ixtavio.android.children.data.sql.dao.*;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Reward;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Schedule;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TeachingMaterialLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TreePathLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The services over the bundled descriptor: loading it, scheduling, the current task and rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private Context context;
	/** The events dispatched on the application's event bus */
	private final List<EventType> events = Collections.synchronizedList(new ArrayList<EventType>());

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		context = RuntimeEnvironment.getApplication();
		// Registered after the reset, so it listens on the fresh event manager.
		ApplicationEventManager.getInstance(context).addListener((type, data) -> events.add(type));
	}

	/** The first reward to win draws taskNumber assets in the given mode. */
	private void setNextReward(int drawMode, int taskNumber) {
		// The first global reward is the next one to win; editing and saving it steers how the
		// next assets are drawn.
		RewardManager rewards = RewardManagerSingleton.getInstance(context);
		Reward reward = rewards.getGlobalRewards().get(0);
		reward.setDrawMode(drawMode);
		reward.setTaskNumber(taskNumber);
		rewards.saveReward(reward);
	}

	/**
	 * Drains the schedule queue head by head, deleting each schedule, and checks that every one
	 * belongs to course 10.
	 */
	private List<Long> scheduledAssets() {
		List<Long> assetIds = new ArrayList<Long>();
		Schedule schedule;
		ScheduleManager schedules = ScheduleManagerSingleton.getInstance(context);
		while ((schedule = schedules.getFirstSchedule()) != null) {
			assetIds.add(schedule.getAssetId());
			assertEquals(Long.valueOf(10), schedule.getCourseId());
			schedules.deleteSchedule(schedule);
		}
		return assetIds;
	}

	@Test
	public void descriptorFillsTheTables() {
		TestSupport.loadDescriptor(context);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		assertTrue(preferences.getBoolean("pref_descriptor_processed", false));
		assertFalse(preferences.getBoolean("pref_descriptor_invalid", true));
		// Loading dispatches exactly one event, DMA_LOADED.
		assertEquals(Collections.singletonList(EventType.DMA_LOADED), events);

		AssetDao assets = AssetDaoImpl.getInstance(context);
		QuestionLite question = assets.getQuestion(101L);
		assertEquals("default", question.getLayout());
		assertEquals(3, question.getAnswers().size());
		assertEquals("A", question.getAnswers().get(0).getResources().get(0).getText());
		assertEquals(Long.valueOf(1), question.getTreePath().getFolderId());
		PuzzleLite puzzle = assets.getPuzzleLite(201L);
		assertEquals(Integer.valueOf(0), puzzle.getPuzType());
		assertEquals(3, puzzle.getPieces().size());
		assertEquals("2012", puzzle.getPieces().get(0).getLinkedPieces());
		// Puzzles 202 to 204 have types 1 to 3, for example 203 has type 2.
		for (long puzzleId = 202; puzzleId <= 204; puzzleId++)
			assertEquals(Integer.valueOf((int) puzzleId - 201), assets.getPuzzleLite(puzzleId).getPuzType());
		assertEquals(5, RewardManagerSingleton.getInstance(context).getGlobalRewards().size());
		assertEquals(Long.valueOf(10), CoreServices.getInstance(context).getCourse(10L).getId());
		assertEquals(Long.valueOf(1), FolderManagerSingleton.getInstance(context).findDefaultFolderId());
		// The bundled descriptor leaves no download pending.
		assertTrue(DownloadUrlManagerSingleton.getInstance(context).getPendingUrls().isEmpty());
	}

	@Test
	public void scheduleNextAssetsInEachDrawMode() {
		TestSupport.loadDescriptor(context);
		ScheduleService scheduleService = ScheduleServiceImpl.getInstance(context);

		// 1: the folder's assets in their order
		setNextReward(1, 3);
		scheduleService.scheduleNextAssets();
		// nothing more is scheduled while schedules are pending
		scheduleService.scheduleNextAssets();
		assertEquals(List.of(101L, 102L, 103L), scheduledAssets());

		// 0: random, no asset twice
		setNextReward(0, 5);
		scheduleService.scheduleNextAssets();
		List<Long> random = scheduledAssets();
		assertEquals(5, random.size());
		// Five distinct ids out of five drawn means no asset was drawn twice.
		assertEquals(5, new HashSet<Long>(random).size());

		// 2: random with replacement, among the course's assets
		setNextReward(2, 20);
		scheduleService.scheduleNextAssets();
		List<Long> withReplacement = scheduledAssets();
		// Twenty draws from the course's eight assets must repeat some, so the list has twenty
		// entries drawn only from those eight.
		assertEquals(20, withReplacement.size());
		assertTrue(List.of(101L, 102L, 103L, 104L, 201L, 202L, 203L, 204L).containsAll(withReplacement));
	}

	@Test
	public void taskFinishedEndsTheCurrentMaterialsSchedule() {
		TestSupport.loadDescriptor(context);
		setNextReward(1, 5);
		// Mode 1 with five tasks puts 101 first.
		ScheduleServiceImpl.getInstance(context).scheduleNextAssets();
		TaskService taskService = ResultService.getInstance(context);

		TeachingMaterialLite current = taskService.getCurrentTeachingMaterial();
		assertTrue(current instanceof QuestionLite);
		assertEquals(Long.valueOf(101), current.getId());
		assertEquals(Long.valueOf(10), current.getTreePath().getCourseId());

		Map<String, Object> arg = Collections.<String, Object> singletonMap("asset", current);
		// The finished asset goes in under the "asset" key, as the service reads it from the event
		// data.
		ApplicationEventManager.getInstance(context).dispatchEvent(EventType.TASK_FINISHED, arg, "test");

		assertEquals(Long.valueOf(102), taskService.getCurrentTeachingMaterial().getId());
		// Five schedules become four and 102 is current, so only the finished material's schedule
		// was removed.
		assertEquals(4, ScheduleManagerSingleton.getInstance(context).getAllSchedules().size());
	}

	@Test
	public void unlockRewardsOverRecordedTrackings() throws Exception {
		TestSupport.loadDescriptor(context);
		SessionService session = SessionServiceSingleton.getInstance(context);
		QuestionLite question = AssetDaoImpl.getInstance(context).getQuestion(101L);
		// The trackings are saved under this tree path, course 10 and folder 1, which the reward
		// checks below query.
		question.setTreePath(new TreePathLite.Builder().assetId(101L).taskId(-1L).courseId(10L).folderId(1L).build());
		// 10 tasks with 7 right (70%, under the 80% needed), then 10 with 9 right, then 5 right: too
		// few for a chunk of the next reward, even at 50% needed; a second each
		Reward next = RewardManagerSingleton.getInstance(context).getGlobalRewards().get(1);
		next.setRewInfPercent(50);
		RewardManagerSingleton.getInstance(context).saveReward(next);
		// Starting a minute back keeps all 25 trackings in the past: the last one ends at start +
		// 49000.
		long start = System.currentTimeMillis() - 60000;
		for (int i = 0; i < 25; i++)
			session.saveTracking(question, i < 10 ? i < 7 : i != 19, start + i * 2000, start + i * 2000 + 1000);
		assertEquals(25, session.getTrackingParents(10L, 1L, 0).size());
		// Before unlocking, no stars are counted.
		assertEquals(0, CoreServices.getInstance(context).getStarCount());

		RewardServiceImpl.getInstance(context).unlockRewards(10L, 1L);

		RewardManager rewardManager = RewardManagerSingleton.getInstance(context);
		// Polls up to 100 times 50 ms, about five seconds, for the first reward link to appear.
		for (int wait = 0; wait < 100 && rewardManager.getAllUserRewardLinks().isEmpty(); wait++)
			Thread.sleep(50);
		List<UserRewardLink> links = rewardManager.getAllUserRewardLinks();
		assertEquals(1, links.size());
		assertEquals(Long.valueOf(2), links.get(0).getRewardId());
		// Reward 2 is won at 90%, the score of the second ten tasks; the first ten, at 70%, fell
		// short.
		assertEquals(90f, links.get(0).getPercent(), 0.01f);
		assertEquals(1, CoreServices.getInstance(context).getStarCount());
		// the time spent up to the first reward
		assertEquals(25 * 1000, session.getTimeSpent());
	}
}
