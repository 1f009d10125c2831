/*
 * Tests the premium purchase screen against PlayStoreStandIn, whose recorded purchases are cleared
 * after each test. The activity is built through resume, and the main looper is advanced by
 * seconds so that delayed work, such as plan loading and purchase results, runs before the
 * assertions. Tests cover continuing without buying, restoring with nothing bought, and a recorded
 * purchase that makes the user premium and returns to the dashboard. They also cover the terms and
 * policy links and the text each plan row shows.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayStoreStandIn;
import com.solrovex.pink.house.mcpe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import helper.ActivityHelper;
import poster.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AddPremiumActivityTest {
    @After
    public void forgetPurchases() {
        PlayStoreStandIn.clear();
    }

    private static void idle(int seconds) {
        // Runs the main-looper tasks due within the given number of seconds, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static AddPremiumActivity open() {
        // setup drives the activity through create, start and resume; the three seconds let the
        // plans load.
        AddPremiumActivity activity = Robolectric.buildActivity(AddPremiumActivity.class).setup().get();
        idle(3);
        return activity;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void continueStaysFreeRestoreFindsNoneAndRecordedPurchaseMakesPremium() {
        AddPremiumActivity activity = open();
        RecyclerView plans = activity.findViewById(R.id.recyclerview);
        assertEquals(4, plans.getAdapter().getItemCount());
        assertTrue(((TextView) activity.findViewById(R.id.tvInfo)).getText().toString().contains("1 Year Subscription $40.00"));

        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1);
        // The tapped plan is highlighted with the green round drawable.
        assertEquals(R.drawable.round_drawable_green,
                shadowOf(plans.findViewHolderForAdapterPosition(1).itemView.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.tvContinue).performClick();
        idle(1);
        // Continuing with no purchase ends in the cancel toast and leaves isPremium false.
        assertEquals("Your subscription has been canceled.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isPremium);

        activity.findViewById(R.id.tvRestore).performClick();
        idle(2);
        assertEquals("Oops, No purchase found.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isPremium);

        // After a recorded purchase and one second of idling, isPremium is set, the plan is stored
        // under PLAN_KEY, DashBoardActivity is started and this screen finishes.
        PlayStoreStandIn.recordPurchase("month_best_plan");
        idle(1);
        assertTrue(AppConfig.isPremium);
        assertEquals("month_best_plan", new ActivityHelper(activity).getPreference(AppConfig.PLAN_KEY));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenAndBackCloses() {
        AddPremiumActivity activity = open();
        activity.findViewById(R.id.tvTerms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().contains("terms-of-use"));
        activity.findViewById(R.id.tvPolicy).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("privacy-policy"));
        activity.findViewById(R.id.ivBack).performClick();
        // Back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void planRowsShowPriceStruckOriginalAndSaving() {
        RecyclerView plans = open().findViewById(R.id.recyclerview);
        String[][] rows = {
                {"Weekly", "01", "Week", "$2.00", "5", "Save 60%"},
                {"Monthly", "01", "Month", "$6.60", "20", "Save 67%"},
                {"3 Months", "03", "Month", "$13.40", "20", "Save 33%"},
                {"Yearly", "12", "Month", "$40.00", "80", "Save 50%"}};
        int[] ids = {R.id.tvText, R.id.tvNumber, R.id.tvMonth, R.id.tvPrice, R.id.tvPriceMonth, R.id.tvSave};
        RecyclerView.Adapter adapter = plans.getAdapter();
        for (int row = 0; row < rows.length; row++) {
            // View type 1 is a plan row; binding directly avoids depending on which rows are laid
            // out.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(plans, 1);
            adapter.onBindViewHolder(holder, row);
            for (int i = 0; i < ids.length; i++) {
                // The expected values agree with saving = 1 − price ÷ struck value, for example 1
                // − 2.00 ÷ 5 = 60% and 1 − 6.60 ÷ 20 = 67%.
                assertEquals(rows[row][i], text(holder, ids[i]));
            }
            TextView original = holder.itemView.findViewById(R.id.tvPriceMonth);
            // The struck-through value is the tvPriceMonth field.
            assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
    }
}
