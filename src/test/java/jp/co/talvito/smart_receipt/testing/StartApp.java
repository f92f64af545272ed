/*
 * A single test used as a runner. It optionally logs in and launches the app, then repeatedly
 * idles until the current screen asks for another of the app's activities, records the screen and
 * starts the one asked for. A run ends when 5 s pass with no such request. Each screen is printed
 * as its visible texts plus any dialogs it owns, and drawn into a PNG; NATIVE graphics mode makes
 * that drawing produce real pixels.
 */
package jp.co.talvito.smart_receipt.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): runs the app from the launcher with the server stand-in, prints each
 * screen it reaches (activity, visible texts, open dialogs) and writes target/screens/NN-Activity.png.
 * -Dmember=true starts it on a device where the demo member has logged in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // True only when the system property member is "true", in any letter case.
        if (Boolean.getBoolean("member")) {
            loginAsMember();
        }
        Activity current = launch();
        for (int n = 1; current != null; n++) {
            // Settles before the screen is recorded, so content loaded during those seconds
            // appears in the picture; the earlier activity is left running, not finished.
            Intent next = settle();
            show(current, n);
            current = next == null ? null : start(next);
        }
    }

    /** Idles until the app starts one of its activities (returned) or nothing changes for 5 s (null). */
    private static Intent settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app()).getNextStartedActivity();
            // Intents with no component, such as one for a browser, are printed and skipped, since
            // start needs a component to build from.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (next != null) {
                System.out.println("   (an intent outside the app: " + next + ")");
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + n + ": " + activity.getClass().getSimpleName() + " " + texts);
        // At least 1 by 1, because createBitmap throws on a zero size, as for a view not yet laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent, so it is filled with white first.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                View d = dialog.getWindow().getDecorView();
                List<String> dialogTexts = new ArrayList<>();
                collect(d, dialogTexts);
                System.out.println("   dialog " + dialogTexts);
                // Dims the whole picture with half-transparent black before each dialog, so two
                // dialogs darken it twice. An 800x400 dialog on a 1080x1920 screen is drawn at
                // offset 140, 760.
                canvas.drawColor(0x80000000);
                canvas.save();
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Two-digit numbers keep the files in order: screen 3 of MainActivity becomes
        // 03-MainActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are left out. The rest is walked depth first in child order, and EditText and Button
        // count as TextView.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
