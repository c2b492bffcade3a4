package com.eldanix.suitcasetracking;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Models.Queries;
import com.google.zxing.integration.android.IntentIntegrator;

import fakeservice.TrackingService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the web service replacement on a free loopback port for each test, points the app at it
 * and resets the process-wide state the screens share. Robolectric gives each test a fresh store
 * and fresh preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected TrackingService service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        service = TrackingService.start(0);
        Globals.serverHost = "127.0.0.1:" + service.port();
        Globals.session_open = true;
        Globals.currentTracking = null;
        Globals.currentLive = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until cond holds: the web service calls answer on AsyncTask threads. */
    protected static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the window out so that RecyclerViews bind their rows. */
    protected static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a scanned code to the list screen as zxing would, and waits until it is stored. */
    protected static void deliverScan(TransactionsActivity activity, String code) {
        int before = Queries.SelectTransactions(activity).size();
        activity.QrScanner();
        Intent data = new Intent().putExtra("SCAN_RESULT", code);
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, data);
        await(() -> Queries.SelectTransactions(activity).size() > before);
    }

    /** Stores the seeded transaction with that code through the list screen's scan path. */
    protected TransactionsActivity store(String code) {
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        deliverScan(activity, code);
        return activity;
    }

    /** Taps the options button of a row, then the item of the support PopupMenu it shows. */
    protected static void pick(RecyclerView rows, int pos, int itemId) {
        rows.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.lbloptionsMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                rows.getContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView menu = menuList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no such menu item");
    }

    private static ListView menuList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = menuList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
