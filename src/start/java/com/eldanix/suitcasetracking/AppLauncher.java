/*
 * Globals.serverHost must point at the local service before the activity is built, so that the
 * app's first web calls reach it and not a real server. The launcher activity runs its whole
 * start-up, and the main looper is then idled so posted work finishes before the window is
 * measured, drawn and read. The service is stopped in finally even when start-up or drawing fails.
 */
package com.eldanix.suitcasetracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.eldanix.suitcasetracking.Clases.Globals;

import fakeservice.TrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the web service replacement on a free loopback port,
 * then the manifest's launcher activity up to resumed. Writes target/start/screen.png and prints
 * the visible texts. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through service.port().
        TrackingService service = TrackingService.start(0);
        try {
            Globals.serverHost = "127.0.0.1:" + service.port();
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Resolves the launcher activity from the manifest instead of naming a class, so this
            // follows whatever activity the manifest declares.
            ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
            main.setClassName(app, info.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            // setup takes the activity through create, start and resume and makes it visible, and
            // idling the main looper then runs the work those steps posted.
            Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // A fixed layout of 480 by 800 pixels keeps the picture independent of any real screen
            // size.
            decor.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // The native graphics mode makes this draw render real pixels into the bitmap.
            decor.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/start/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("Started " + info.activityInfo.name + " against " + Globals.serverHost);
            printTexts(decor);
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            service.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden or gone
        // parts are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint instead; views come out depth first, in child order.
            if (text.getText().length() > 0) System.out.println("  text: " + text.getText());
            else if (text.getHint() != null) System.out.println("  hint: " + text.getHint());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
