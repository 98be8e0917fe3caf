/*
 * Stand-in for the Android device that hosts the app: the start command runs this class (see
 * README). Under Robolectric it starts the manifest's launcher activity, with the manifest's
 * application, then each screen that the app opens by itself, in turn (the one on top first, then
 * those under it, as Back reveals them); for each screen it prints the visible texts and writes a
 * PNG under target/screens/. It does the host's part and no more.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Deque<Intent> pending = new ArrayDeque<>();
        pending.push(launcher.setClassName(app, found.get(0).activityInfo.name));
        File dir = new File("target/screens");
        dir.mkdirs();
        // At most ten screens are shown. Each is a fresh build from its intent, given about 1 s
        // (50 × 20 ms) of main-looper idling, and nothing on it is tapped. Back is imitated by
        // this stack of intents, whereas a device resumes the same covered activity instance.
        for (int screen = 1; !pending.isEmpty() && screen <= 10; screen++) {
            Intent next = pending.pop();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            for (int i = 0; i < 50; i++) {      // lets network answers arrive
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== screen " + screen + ": " + type.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            writePng(root, png);
            System.out.println("   picture: " + png);
            DrawerLayout drawer = findDrawer(root);
            if (drawer != null) {
                drawer.openDrawer(GravityCompat.START, false);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== screen " + screen + " with its drawer open");
                printTexts(root);
                png = new File(dir, screen + "-" + type.getSimpleName() + "-drawer.png");
                writePng(root, png);
                System.out.println("   picture: " + png);
            }
            // What the screen started, the last one (on top) first, then those it covers.
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(intent);
            }
            for (int i = started.size() - 1; i >= 0; i--) {
                pending.push(started.get(i));
            }
        }
    }

    /** The drawer layout that holds a drawer at the start edge, if the screen has one. */
    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) {
            for (int i = 0; i < ((DrawerLayout) view).getChildCount(); i++) {
                ViewGroup.LayoutParams params = ((DrawerLayout) view).getChildAt(i).getLayoutParams();
                if (params instanceof DrawerLayout.LayoutParams && ((DrawerLayout.LayoutParams) params).gravity != 0) {
                    return (DrawerLayout) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = findDrawer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Every picture is drawn at a fixed 1080 × 1920 pixels, whatever display the run is
        // configured with.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
