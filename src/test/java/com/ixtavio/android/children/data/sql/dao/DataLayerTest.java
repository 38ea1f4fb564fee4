/*
 * Exercises the SQLite managers on Robolectric: scheduling order, reward links, time tracked
 * between rewards, the folder tree and the download queue. Each test gets managers from their
 * singletons after the shared statics are reset, so the tables start empty. Several tests call a
 * manager twice to check how a second batch merges with the first: orders continue, won rewards
 * keep their first link, and downloaded or failed URLs are not queued again. A plain Application
 * is configured in place of the app's own.
 */
package com.ixtavio.android.children.data.sql.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.DownloadUrl;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderCourseLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Puzzle;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.PuzzleTracking;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.QuestionTracking;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Reward;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Schedule;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;

/**
 * The data layer on Robolectric's SQLite, through the managers as the services call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetStatics();
    }

    @Test
    public void schedulesComeInOrderWithTheirCourse() {
        ScheduleManager schedules = ScheduleManagerSingleton.getInstance(context);
        // The puzzle saved for asset 7 supplies the statement duration its schedule later reports
        // (3000).
        AssetDaoImpl.getInstance(context).savePuzzles(Arrays.asList(new Puzzle(7L, 4, 3000L, 10d, false, null)));

        // Three assets for course 42 take consecutive orders in list order, so 5 comes first.
        schedules.scheduleAssets(Arrays.asList(5L, 7L, 9L), 0L, null, 0L, false, 42L);

        assertEquals(3, schedules.getAllSchedules().size());
        Schedule first = schedules.getFirstSchedule();
        assertEquals(Long.valueOf(5), first.getAssetId());
        assertEquals(Long.valueOf(42), first.getCourseId());
        assertEquals(Long.valueOf(3000), schedules.getScheduleForAsset(7L).getStatementDuration());
        // Deleting the head makes 7 first, so order follows the stored order, not the ids.
        schedules.deleteSchedule(first);
        assertEquals(Long.valueOf(7), schedules.getFirstSchedule().getAssetId());
        // the next batch starts after the last order
        schedules.scheduleAssets(Arrays.asList(11L), 0L, null, 0L, false, 43L);
        assertEquals(Long.valueOf(3), schedules.getScheduleForAsset(11L).getAssetOrder());
    }

    @Test
    public void rewardLinksAreSavedOnlyForRewardsNotWon() {
        RewardManager rewards = RewardManagerSingleton.getInstance(context);
        // Rewards 2 and 3 have no course and count as global; reward 4 carries course 1 and is
        // returned only for that course.
        rewards.saveRewards(Arrays.asList(new Reward(2L, 2, 80, 1, 100, 0, 10, 2, null, null),
                new Reward(3L, 3, 80, 1, 100, 0, 10, 2, null, null), new Reward(4L, 4, 80, 1, 100, 0, 10, 2, 1L, null)));
        // No reward is won yet, so the maximum type is 0.
        assertEquals(0, rewards.getMaxRewardType());
        rewards.replaceUserRewardLinks(new HashSet<UserRewardLink>(
                Arrays.asList(new UserRewardLink("dma", new Date(1000), 80f, false, 2L))));

        // Reward 2 is already won, so its link from date 1000 is kept and the one at 5000 is
        // dropped; only reward 3's link is added.
        rewards.replaceUserRewardLinks(new HashSet<UserRewardLink>(Arrays.asList(
                new UserRewardLink("dma", new Date(5000), 90f, false, 2L),
                new UserRewardLink("dma", new Date(6000), 100f, false, 3L))));

        List<UserRewardLink> links = rewards.getAllUserRewardLinks();
        assertEquals(2, links.size());
        for (UserRewardLink link : links) {
            assertEquals(link.getRewardId() == 2L ? 1000L : 6000L, link.getUserRewardDate().getTime());
        }
        assertTrue(rewards.hasUserRewardLink(3L));
        assertFalse(rewards.hasUserRewardLink(4L));
        // After reward 3 is won, the maximum reward type is 3.
        assertEquals(3, rewards.getMaxRewardType());
        assertEquals(2, rewards.getGlobalRewards().size());
        assertEquals(Long.valueOf(4), rewards.getCourseRewards(1L).get(0).getId());
    }

    @Test
    public void trackedTimeIsCountedBetweenTheTwoLastRewards() {
        TrackingManager tracking = TrackingManagerSingleton.getInstance(context);
        RewardManager rewards = RewardManagerSingleton.getInstance(context);
        // Asset 1's trackings 5000–7000 and 6000–9000 fall between the two rewards added below.
        tracking.saveQuestionTracking(new QuestionTracking(null, 1L, null, 5000L, 7000L, true));
        tracking.savePuzzleTracking(new PuzzleTracking(null, 1L, null, 6000L, 9000L, false));
        // crosses the previous reward: left out
        tracking.saveQuestionTracking(new QuestionTracking(null, 1L, null, 3000L, 4500L, true));
        // With no reward won yet there is no interval to count in, so the total is 0.
        assertEquals(0, tracking.getTotalTrackedTime());

        rewards.replaceUserRewardLinks(new HashSet<UserRewardLink>(Arrays.asList(
                new UserRewardLink("dma", new Date(4000), 80f, false, 2L),
                new UserRewardLink("dma", new Date(10000), 80f, false, 3L))));

        // Rewards at 4000 and 10000: (7000 − 5000) + (9000 − 6000) = 5000, and the 3000–4500
        // tracking is not counted.
        assertEquals(5000, tracking.getTotalTrackedTime());
        // Both of asset 1's question trackings are returned here, including the one that started
        // before 4000.
        assertEquals(2, tracking.getQuestionTrackings(1L, null, 4000L).size());
        assertEquals(1, tracking.getPuzzleTrackings(1L, null, 0L).size());
        // No tracking was saved for id 3, so the query by the second key is empty.
        assertTrue(tracking.getPuzzleTrackings(null, 3L, 0L).isEmpty());
        assertTrue(tracking.getQuestionTrackings(1L, null, 4000L).get(0).isCorrect());
    }

    @Test
    public void rootAndDefaultFolder() {
        FolderManager folders = FolderManagerSingleton.getInstance(context);
        // With no folders saved, the default folder id is 42.
        assertEquals(Long.valueOf(42), folders.findDefaultFolderId());
        // A chain 1 ← 2 ← 3: folder 1 has no parent, 2 hangs under 1 and 3 under 2.
        folders.saveFolders(Arrays.asList(new FolderLink(1L, null, 0), new FolderLink(2L, 1L, 0),
                new FolderLink(3L, 2L, 0)));

        // Walking up the parents from 3 reaches 1, which is also the default once folders exist.
        assertEquals(Long.valueOf(1), folders.findRootFolderId(3L));
        assertEquals(Long.valueOf(1), folders.findDefaultFolderId());
        assertEquals(Long.valueOf(2), folders.getChildFolders(1L).get(0).getId());

        // of several course links, the first is given
        folders.getWriteDaoSession().getFolderCourseLinkDao().insertInTx(new FolderCourseLink(1L, 1L, 10L, 0),
                new FolderCourseLink(2L, 1L, 11L, 1));
        assertEquals(Long.valueOf(10), folders.getFirstFolderCourseLink().getCourseId());
    }

    @Test
    public void pendingAndDownloadedUrls() {
        DownloadUrlManager urls = DownloadUrlManagerSingleton.getInstance(context);
        // The set gives no order, yet the queue must start with a.png.
        urls.addUrlsForLicense(new HashSet<String>(Arrays.asList("http://h/b.png", "http://h/a.png")), null, 1L);
        Queue<DownloadUrl> pending = urls.getPendingUrls();
        assertEquals("http://h/a.png", pending.peek().getUrl());

        // a.png is downloaded and b.png failed before the same URLs come again with c.png.
        urls.markDownloaded(pending.poll());
        urls.markFailed(pending.poll());
        urls.addUrlsForLicense(new HashSet<String>(Arrays.asList("http://h/a.png", "http://h/b.png", "http://h/c.png")), null, 1L);

        List<String> pendingUrls = new ArrayList<String>();
        for (DownloadUrl url : urls.getPendingUrls()) {
            pendingUrls.add(url.getUrl());
        }
        // The failed b.png is queued again next to the new c.png, and the downloaded a.png is not.
        assertEquals(Arrays.asList("http://h/b.png", "http://h/c.png"), pendingUrls);
        List<DownloadUrl> downloaded = urls.getDownloadedUrls();
        assertEquals(1, downloaded.size());
        // Asking again for a.png raised its use count to 2 instead of queuing it.
        assertEquals(Integer.valueOf(2), downloaded.get(0).getUseCount());
    }
}
