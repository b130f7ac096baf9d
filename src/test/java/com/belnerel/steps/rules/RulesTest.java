/*
 * Checks, under Robolectric, four rules the app's background work relies on: a tap guard that
 * refuses a repeat tap within a short window, a one-hour discover event cache kept in shared
 * preferences, a one-time import of the time zone and currency tables from assets, and the two
 * step comparators. Each test calls the real utilities and DAOs directly and asserts on what they
 * return. The cache test writes the stored timestamp itself, so expiry is tested without waiting.
 */
package com.belnerel.steps.rules;

import android.content.Context;

import com.belnerel.steps.TestApp;
import com.belnerel.steps.custom.asyncTask.ImportCurrencyTask;
import com.belnerel.steps.custom.asyncTask.ImportTimeZoneTask;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.ComparatorPreparationStep;
import com.belnerel.steps.custom.util.data.ComparatorStep;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: tap guard, discover cache, table import, step order. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void secondTapWithinTheShortTimeIsRefused() {
        // The shadow clock moves forward first, so the first call is clear of any earlier tap that
        // the guard remembers.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(CommonUtils.isClickAllowed());
        assertFalse(CommonUtils.isClickAllowed());
        assertTrue(CommonUtils.canClick()); // each guard keeps its own time
        // A tap is allowed again 700 ms later, so the refusal window is no longer than that.
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        assertTrue(CommonUtils.isClickAllowed());
    }

    @Test
    public void eventCacheIsValidForAnHourAndKeepsEachList() {
        DataUtils data = DataUtils.getInstance();
        // A fresh app has no cache time stored, so the cache starts out invalid.
        assertFalse(data.isCacheValid(app));
        Event hot = new Event();
        hot.save();
        // The boolean picks which of two lists is written; true fills one list and leaves the
        // other empty, as the next two checks show.
        data.cacheEvents(app, Collections.singletonList(hot), true);
        assertTrue(data.isCacheValid(app));
        assertEquals(hot.getId(), data.getCachedEvents(app, true).get(0).getId());
        assertTrue(data.getCachedEvents(app, false).isEmpty());
        assertFalse(data.isDiscoverDataReady(app)); // the latest list is still missing

        long now = System.currentTimeMillis();
        for (long cached : new long[]{now - 61 * 60 * 1000L, now + 60 * 1000L}) { // stale, or a clock set back
            // The timestamp is written straight into the preference the cache reads. Sixty-one
            // minutes ago is past the hour, and one minute ahead is in the future; both must read
            // as invalid.
            app.getSharedPreferences("bubu_preferences", Context.MODE_PRIVATE).edit().putLong("cache_time", cached).commit();
            assertFalse(data.isCacheValid(app));
        }
        // Clearing empties the saved list that is read back below.
        data.clearEventCache(app);
        assertTrue(data.getCachedEvents(app, true).isEmpty());
    }

    @Test
    public void importFillsEmptyTablesOnceFromTheAssets() {
        assertEquals(0, CurrencyDAO.getInstance().countAll());
        // Both imports run twice, and the counts are then checked, to show that the second run
        // adds no duplicate rows.
        for (int run = 0; run < 2; run++) {
            new ImportTimeZoneTask(app).execute();
            new ImportCurrencyTask(app).execute();
            // Idling between rounds lets each round of tasks finish before the next round starts.
            TestApp.idle();
        }
        assertEquals(421, TimeZoneDAO.getInstance().countAll());
        assertEquals(155, CurrencyDAO.getInstance().countAll());
        assertEquals("China", TimeZoneDAO.getInstance().findByName("Asia/Shanghai").getCountryEn());
        assertNotNull(CurrencyDAO.getInstance().findByCode("CNY"));
        assertEquals("¥", CurrencyDAO.getInstance().findByCode("CNY").getSymbol());
    }

    @Test
    public void stepsSortByStartTimeUntimedLastAndPreparationByOrder() {
        // The untimed step sits between the timed ones in the input, so the sort has to move it to
        // the end.
        Step late = new Step().setStartTime(new Date(3000)), none = new Step(), early = new Step().setStartTime(new Date(1000));
        List<Step> steps = new ArrayList<>(Arrays.asList(late, none, early));
        Collections.sort(steps, new ComparatorStep());
        // Earlier start times come first, and a step with no start time goes last.
        assertEquals(Arrays.asList(early, late, none), steps);

        // Preparation steps sort by order id, in ascending order.
        Step second = new Step().setOrderId(2), first = new Step().setOrderId(1);
        steps = new ArrayList<>(Arrays.asList(second, first));
        Collections.sort(steps, new ComparatorPreparationStep());
        assertEquals(Arrays.asList(first, second), steps);
    }
}
