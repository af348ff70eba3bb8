/*
 * Launches sarva_Main_Activity with a launcher intent and runs the main looper until no posted
 * work is left, including the stub ad callbacks. It then draws the decor view into a bitmap and
 * writes it as a PNG. A target directory must already exist, because FileOutputStream does not
 * create parent folders.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: does the host's part of a launch. It starts sarva_Main_Activity
 * from the launcher intent, lets the main looper run and writes the window to
 * target/main-screen.png. Run by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), sarva_Main_Activity.class);
        sarva_Main_Activity activity = Robolectric.buildActivity(sarva_Main_Activity.class, launcher).setup().get();
        // Idling runs the callbacks posted during the launch so that the drawn screen shows their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup; a view that was never laid out has
        // zero size, and createBitmap then throws IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
