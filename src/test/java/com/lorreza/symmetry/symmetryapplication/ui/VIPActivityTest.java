/*
 * Tests the membership screen and the membership dialog: plan prices, discount and days-left
 * texts, selection, payment outcomes, and the free one-day row earned through videos. Membership
 * state lives in VIPFileUtil, which each test clears first. First-use time lives in
 * SymmetryApp.mSettings and decides whether the free row is offered. The content server answers
 * payments as unpaid, so one test starts its own HTTP server that answers paid and records each
 * order body. Toasts that follow network replies are awaited by polling while idling the main
 * looper.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.util.VIPFileUtil;
import com.lorreza.symmetry.symmetryapplication.view.VIPDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {
    /**
     * Used as one day in milliseconds when backdating first use, and as the unit openVip takes:
     * openVip(10 * DAY) reads back as 10 days.
     */
    private static final long DAY = VIPFileUtil.TIME_DITANCE;
    private ContentServer server;
    /**
     * Created only by the paid-payment test, hence the null check in tearDown.
     */
    private HttpServer paidServer;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.startForApp();
        // Clears stored membership so days left start at 0 in every test.
        VIPFileUtil.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        if (paidServer != null) {
            paidServer.stop(0);
        }
    }

    /**
     * Builds and resumes the screen, then idles the main looper so work it posted during setup has
     * run before any assertion.
     */
    private VIPActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPActivity.class);
        VIPActivity activity = Robolectric.buildActivity(VIPActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the grid child at the given position, which assumes every plan row is laid out as a
     * child counted from the first. It then runs the posted click handling.
     */
    private static void tapPlan(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits up to 200 rounds of 25 ms, about five seconds, idling the main looper each round. It
     * returns null if no toast appears, and the caller's assertion then fails.
     */
    private static String waitForToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsPlansOfferPricesAndDaysLeftAndFullPricesToMembers() {
        VIPActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.vip_type_grid);
        // Within the first two days there is no free video row.
        assertEquals(5, grid.getAdapter().getCount());
        // With no plan tapped, the first plan is selected. A non-member sees 29.9 with a saving of
        // 60.0, 0 days left, and the extra title line visible.
        assertEquals("29.9", text(activity.getWindow().getDecorView(), R.id.vip_cost));
        assertEquals(activity.getString(R.string.youhui_str, "60.0"), text(activity.getWindow().getDecorView(), R.id.vip_favour));
        assertEquals("0天", text(activity.getWindow().getDecorView(), R.id.vip_last_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_last_title1).getVisibility());
        // The seven-day plan is the fifth row, with offer price 4.9 and its full price of 7.0
        // beside it.
        View week = grid.getChildAt(4);
        assertEquals("7天", text(week, R.id.vip_item_time));
        assertEquals("4.9", text(week, R.id.vip_item_pay));
        assertEquals("¥7.0", text(week, R.id.vip_item_pay_old));

        // Selecting the fourth plan moves price and saving to it (8.8 and 6.0). It also gives its
        // row the selected background, which the first row no longer has.
        tapPlan(grid, 3);
        assertEquals("8.8", text(activity.getWindow().getDecorView(), R.id.vip_cost));
        assertEquals(activity.getString(R.string.youhui_str, "6.0"), text(activity.getWindow().getDecorView(), R.id.vip_favour));
        assertNotEquals(shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId(),
                shadowOf(grid.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_vip_select_bg, shadowOf(grid.getChildAt(3).getBackground()).getCreatedFromResId());

        // Ten days of membership, then a fresh screen. Members see full prices with no saving and
        // no old price, and the extra title line is gone.
        VIPFileUtil.get().openVip(10 * DAY);
        activity = start();
        grid = (GridView) activity.findViewById(R.id.vip_type_grid);
        assertEquals("89.9", text(activity.getWindow().getDecorView(), R.id.vip_cost));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vip_favour).getVisibility());
        assertEquals("10天", text(activity.getWindow().getDecorView(), R.id.vip_last_time));
        assertEquals(View.GONE, activity.findViewById(R.id.vip_last_title1).getVisibility());
        assertEquals("89.9", text(grid.getChildAt(0), R.id.vip_item_pay));
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.vip_item_pay_old).getVisibility());
    }

    @Test
    public void payingOnTheScreenAndInTheDialogStaysUnpaid() throws Exception {
        VIPActivity activity = start();
        // With the third plan chosen, the pay tap sets openTime to 3. The content server replies
        // unpaid, so membership stays off.
        tapPlan((GridView) activity.findViewById(R.id.vip_type_grid), 2);
        activity.findViewById(R.id.pay_root).performClick();

        assertEquals(3, VIPActivity.openTime);
        assertEquals(activity.getString(R.string.vip_pay_unpaid), waitForToast());
        assertFalse(VIPFileUtil.get().isVip());

        ShadowToast.reset();
        // The dialog is shown over a plain Activity, not VIPActivity, and reads the same stored 0
        // days.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VIPDialog dialog = new VIPDialog(caller);
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("0天", text(dialog.getWindow().getDecorView(), R.id.vip_last_time));
        dialog.findViewById(R.id.pay_root).performClick();

        assertEquals(caller.getString(R.string.vip_pay_unpaid), waitForToast());
        assertEquals(0, VIPFileUtil.get().lastTime());
        // An unpaid reply leaves the dialog open and adds no days.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void freeRowAfterTwoDaysGoesThroughTheAdStandInsAndTheSecondCloseGrantsOneDay() {
        // First use is backdated three days, past the two-day limit, so a sixth row appears: a
        // free one-day plan with a video counter at 0 of 2.
        SymmetryApp.mSettings.edit().putLong(SymmetryApp.FIRST_USE, System.currentTimeMillis() - 3 * DAY).commit();
        VIPActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.vip_type_grid);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("1天", text(grid.getChildAt(5), R.id.vip_item_time));
        assertEquals("免费获取", text(grid.getChildAt(5), R.id.vip_item_pay));
        assertEquals("看视频得会员(0/2)", text(grid.getChildAt(5), R.id.vip_item_pay_old));

        // No ad loads; the loaders' error callbacks close the video for the screen.
        tapPlan(grid, 5);
        // One tap advances the counter to 1 of 2 but grants nothing yet.
        assertEquals("看视频得会员(1/2)", text(grid.getChildAt(5), R.id.vip_item_pay_old));
        assertFalse(VIPFileUtil.get().isVip());

        // The pay tap brings the second close, which grants one day, read back as lastTime 1.
        activity.findViewById(R.id.pay_root).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("恭喜获得一天会员", ShadowToast.getTextOfLatestToast());
        assertEquals(1, VIPFileUtil.get().lastTime());

        // A member tapping the row is told the days left; no further day is granted.
        tapPlan(grid, 5);
        // A member's tap only reports the days left, and the following pay tap keeps lastTime at
        // 1.
        assertEquals("还有1天会员", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.pay_root).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, VIPFileUtil.get().lastTime());
    }

    @Test
    public void paidAnswerOpensMembershipForTheChosenPlansLength() throws Exception {
        // A pay server among the tests only: the app's stand-in never answers paid.
        final List<JSONObject> orders = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below for the server
        // property.
        paidServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        paidServer.createContext("/RegisterDemo1/servlet/BuyMpSp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Reads the whole request body before parsing it as UTF-8 JSON. A parse failure is
                // rethrown as IOException, so that exchange gets no paid answer.
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                try {
                    // Handlers run on the server's thread, so the list is locked while the test
                    // thread may read it.
                    synchronized (orders) {
                        orders.add(new JSONObject(body.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
                // Every order gets the same paid answer, with status 200 and an exact content
                // length.
                byte[] answer = "{\"code\":0,\"paid\":true}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        paidServer.start();
        // Set before the screen starts, so its payment requests reach this server rather than the
        // content server.
        System.setProperty("symmetry.server", "http://127.0.0.1:" + paidServer.getAddress().getPort());

        VIPActivity activity = start();
        tapPlan((GridView) activity.findViewById(R.id.vip_type_grid), 4);
        activity.findViewById(R.id.pay_root).performClick();
        assertEquals(activity.getString(R.string.vip_pay_success), waitForToast());
        // The cost is sent in hundredths: the seven-day plan's 4.9 arrives as 490, and seven days
        // are granted.
        assertEquals("490", orders.get(0).getString("cost"));
        assertEquals(0, orders.get(0).getInt("ordertype"));
        assertEquals(7, VIPFileUtil.get().lastTime());

        // The dialog's preselected twelve-month plan extends the membership and closes the dialog.
        ShadowToast.reset();
        // Built on the membership screen. Paying without choosing a plan sends the preselected
        // one, costed at 1380, which adds 360 days to the 7 already held and dismisses the dialog.
        VIPDialog dialog = new VIPDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.pay_root).performClick();
        assertEquals(activity.getString(R.string.vip_pay_success), waitForToast());
        assertEquals("1380", orders.get(1).getString("cost"));
        assertEquals(7 + 360, VIPFileUtil.get().lastTime());
        assertFalse(dialog.isShowing());
    }
}
