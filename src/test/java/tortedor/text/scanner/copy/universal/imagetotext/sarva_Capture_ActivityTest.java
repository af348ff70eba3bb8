/*
 * Tests the capture screen end to end: it is reached from the main screen's menu, fed one preview
 * frame, reads the frame on its worker thread and returns the text on a tap. A second test covers
 * the path where the camera permission is refused. Surface callbacks and preview frames are fired
 * by hand through Robolectric shadows, and results are handed back with receiveResult as the
 * system would deliver them.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-time capture. */
@RunWith(RobolectricTestRunner.class)
public class sarva_Capture_ActivityTest {

    @Test
    public void previewTextIsShownAndATapBringsItToTheMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sarva_Main_Activity main = ScanTest.launch(new Intent(Intent.ACTION_MAIN)).get();
        // Idling first lets the work posted during launch finish before the menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.addImage);
        // Item 2 of the add-image dialog starts real-time capture, and the started request must
        // carry RC_OCRCAPTURE with AutoFocus set.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(sarva_Main_Activity.RC_OCRCAPTURE, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("AutoFocus", false));

        sarva_Capture_Activity capture = Robolectric.buildActivity(sarva_Capture_Activity.class, started.intent).setup().get();
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // No real surface exists, so every registered callback, the activity included, is told
        // that the surface was created; this attaches the preview and the frame callback.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Only one frame is fed, so the reading flag never drops a frame in this test.
        shadowOf(capture.camera).invokePreviewCallback(nv21(ScanTest.words()));
        TextView shown = capture.findViewById(R.id.capture_text);
        // Recognition runs on its own thread and posts back to the main looper, so the test sleeps
        // and idles up to 500 times 20 ms, about ten seconds, until text appears.
        for (int wait = 0; wait < 500 && shown.length() == 0; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ScanTest.WORDS, shown.getText().toString());

        // The tap counts only because text is shown, and its SUCCESS result with the String extra
        // fills the main screen's result field.
        capture.findViewById(R.id.capture_frame).performClick();
        ShadowActivity result = shadowOf(capture);
        assertEquals(CommonStatusCodes.SUCCESS, result.getResultCode());
        shadowOf(main).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        assertEquals(ScanTest.WORDS, ((EditText) main.findViewById(R.id.result_Et)).getText().toString());
    }

    @Test
    public void refusedCameraEndsTheCaptureAndTheMainScreenShowsTheError() {
        sarva_Main_Activity main = ScanTest.launch(new Intent(Intent.ACTION_MAIN)).get();
        // The camera permission is never granted in this test, so the capture screen's onCreate
        // requests it and returns early.
        main.realTimeDetection();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        sarva_Capture_Activity capture = Robolectric.buildActivity(sarva_Capture_Activity.class, started.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PERMISSION_DENIED, and the request code 2 matches RC_HANDLE_CAMERA_PERM.
        capture.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(capture.isFinishing());

        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The refusal reaches the main screen as CANCELED and is shown through the ocr_error
        // format.
        assertEquals(main.getString(R.string.ocr_error, CommonStatusCodes.getStatusCodeString(CommonStatusCodes.CANCELED)),
                ((TextView) main.findViewById(R.id.status_Message)).getText().toString());
    }

    /** The picture as a camera's NV21 preview frame: its grey level as luminance, neutral colour. */
    private static byte[] nv21(byte[] png) {
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        int size = picture.getWidth() * picture.getHeight();
        int[] pixels = new int[size];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        // NV21 stores the Y plane first, width*height bytes, followed by interleaved V and U
        // samples at half resolution in both directions, width*height/2 bytes; 640x480 gives
        // 307200 + 153600 = 460800 bytes, and the value 128 in the chroma means no colour.
        byte[] frame = new byte[size * 3 / 2];
        Arrays.fill(frame, size, frame.length, (byte) 128);
        for (int i = 0; i < size; i++) {
            // The low byte of each pixel, its blue channel, is used as luminance, which equals the
            // grey level in a grey picture.
            frame[i] = (byte) (pixels[i] & 0xFF);
        }
        return frame;
    }
}
