/*
 * Holds two screen tests. The first builds TransactionsActivity, which installs an
 * ExceptionHandler as the default uncaught handler. It then crashes a separate thread and checks
 * the outcome: the report screen is started with the stack text under "error", the process is
 * marked killed and exit status 10 is asked for. NoExit turns that exit into an exception so the
 * test JVM survives. The second test checks the first text shown by DetalleReporte.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.DetalleReporte;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

public class SimpleScreensTest extends AppTestBase {

    /** Lets everything but the process exit, so the JVM running the tests stays alive. */
    private static class NoExit extends SecurityManager {
        /**
         * Stays -1 unless checkExit runs, so the assertion of 10 proves an exit was requested.
         */
        int status = -1;

        /**
         * The empty overrides allow every other check, including the finally block putting the
         * previous manager back.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing vetoes System.exit; the exception only unwinds the crashing thread, which
            // then ends and lets join return.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionOpensTheReportAndEndsTheProcess() throws Exception {
        // Saved before setup because building the activity replaces the default handler; the
        // finally block puts it back so later tests keep the old one.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        TransactionsActivity list = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        // Read after setup so it is the handler the activity installed.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        NoExit noExit = new NoExit();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(noExit);
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("fallo de prueba");
            });
            crashing.start();
            // Waiting here makes sure the handler has finished on the crashing thread before the
            // results are asserted.
            crashing.join();
        } finally {
            System.setSecurityManager(previous);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        assertTrue(handler instanceof ExceptionHandler);
        assertEquals(10, noExit.status);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The handler starts the report from the list activity, so the intent is queued on that
        // activity's shadow.
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityException.class.getName(), report.getComponent().getClassName());
        String error = report.getStringExtra("error");
        assertTrue(error.contains("IllegalStateException: fallo de prueba"));

        ActivityException screen = Robolectric.buildActivity(ActivityException.class, report).setup().get();
        assertEquals(error, ((TextView) screen.findViewById(R.id.lblError)).getText().toString());
    }

    @Test
    public void detalleReporteShowsItsLayout() {
        DetalleReporte activity = Robolectric.buildActivity(DetalleReporte.class).setup().get();
        // The content frame's first child is the inflated layout root, and the root's first child
        // holds the title.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Detalle del reporte", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
