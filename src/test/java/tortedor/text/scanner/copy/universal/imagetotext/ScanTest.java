/*
 * Robolectric tests that drive sarva_Main_Activity through the three ways a picture reaches it: a
 * camera capture, a gallery pick and a shared image. Every path ends on the crop screen, which
 * crop plays through by building CropImageActivity from the intent the main screen started,
 * pressing its button and feeding the result back. The main screen's result field is then compared
 * with WORDS. Pictures are served through the shadow content resolver, so no real file or outside
 * app takes part. The launch, words, serve, crop and scanShared helpers are also used by the other
 * test classes.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Camera, gallery and shared pictures read to text. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The expected read: the picture's one line followed by the platform line separator.
     */
    static final String WORDS = "Quick brown fox" + System.getProperty("line.separator");
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setClass fixes the target component whatever action the intent carries, and setup drives the
     * activity from create through resume until it is visible.
     */
    static ActivityController<sarva_Main_Activity> launch(Intent intent) {
        return Robolectric.buildActivity(sarva_Main_Activity.class, intent.setClass(RuntimeEnvironment.getApplication(), sarva_Main_Activity.class)).setup();
    }

    /** A picture of the words "Quick brown fox", 640x480. */
    static byte[] words() throws IOException {
        // The picture is loaded from the test resources on the classpath; if the resource is
        // missing, in is null and readAllBytes throws NullPointerException.
        try (InputStream in = ScanTest.class.getResourceAsStream("/words.png")) {
            return in.readAllBytes();
        }
    }

    /** A content Uri that serves the given bytes once, as a camera app or a gallery would. */
    static Uri serve(Uri uri, byte[] picture) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        return uri;
    }

    /** Plays the crop screen that the main screen started: Crop pressed, its result handed back. */
    static String crop(sarva_Main_Activity main) {
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The test fails unless the main screen started the crop screen's request code, which also
        // catches any flow that skipped cropping.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        // The crop screen is built from the exact intent the main screen sent, so it carries the
        // main screen's source picture and options.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // A crop screen that finished during setup already holds its result, so it is not clicked.
        if (!crop.isFinishing()) {
            // The second child of the crop layout is the button pressed as Crop, so a change in
            // the order of that layout breaks this helper.
            ViewGroup layout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
            layout.getChildAt(1).performClick();
        }
        // The crop result is delivered under the original intent, the same way the system would
        // deliver it to onActivityResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return ((EditText) main.findViewById(R.id.result_Et)).getText().toString();
    }

    static sarva_Main_Activity scanShared(byte[] picture) {
        // An ACTION_SEND intent with an image type and EXTRA_STREAM has the shape of a share from
        // another app, and launch sends it straight to the main screen.
        Uri uri = serve(Uri.parse("content://shared/picture"), picture);
        return launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)).get();
    }

    @Test
    public void cameraPictureIsCroppedAndRead() throws IOException {
        sarva_Main_Activity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        main.findViewById(R.id.canScan_Btn).performClick();
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        // Permissions are granted in the shadow application and the result is then delivered by
        // hand, because no system dialog runs under Robolectric; 200 is the request code for
        // camera plus storage.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(200, main.camera_Permission, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);
        // A camera app writes to the Uri given in EXTRA_OUTPUT, so serving that Uri stands in for
        // the capture, and RESULT_OK with null data matches a capture that returns only the file.
        serve(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), words());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(WORDS, crop(main));
        // After a read, the result field, its containers and the copy, share and save buttons are
        // visible, while the container of the scan buttons is hidden.
        for (int id : new int[]{R.id.linearlay, R.id.result_Et, R.id.llbtn_image, R.id.clip1, R.id.share1, R.id.save1}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.llmain_btnwla).getVisibility());
    }

    @Test
    public void galleryPictureIsCroppedAndRead() throws IOException {
        // Storage is granted up front, so the gallery button opens the picker without asking for
        // permission first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sarva_Main_Activity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        main.findViewById(R.id.gallery_ScanBtn).performClick();

        IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(1000, gallery.requestCode);
        Uri picked = serve(Uri.parse("content://gallery/picture"), words());
        // The picker's answer carries the chosen Uri as the data of the result intent.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(WORDS, crop(main));
    }

    @Test
    public void sharedPictureOpensOnTheCropScreen() throws IOException {
        assertEquals(WORDS, crop(scanShared(words())));
    }

    @Test
    public void refusedPermissionsToastAndOpenNothing() {
        sarva_Main_Activity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        main.findViewById(R.id.canScan_Btn).performClick();
        main.onRequestPermissionsResult(200, main.camera_Permission, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permissionDenied), ShadowToast.getTextOfLatestToast());
        // Toasts are reset so that the next assertion can only see a new toast.
        ShadowToast.reset();
        // A partial grant, with the camera allowed and storage refused, must still give the
        // refusal toast.
        main.onRequestPermissionsResult(200, main.camera_Permission, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permissionDenied), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        main.findViewById(R.id.gallery_ScanBtn).performClick();
        assertEquals(sarva_Main_Activity.STORAGE_REQUESTCODE, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(sarva_Main_Activity.STORAGE_REQUESTCODE, main.storage_Permission, new int[]{PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permissionDenied), ShadowToast.getTextOfLatestToast());
        // Every intent left in the queue must be a permission request, which shows that the
        // refusals opened neither the camera app nor the picker.
        for (IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.intent.getAction());
        }
    }

    @Test
    public void blankPictureOrCropErrorGivesUnableToRead() {
        // A plain white picture holds no text and the bytes "not a picture" cannot be decoded;
        // both must end with the unable-to-read text in the field and as the latest toast.
        Bitmap blank = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        String unable = app.getString(R.string.unableToReadText);

        assertEquals(unable, crop(scanShared(png.toByteArray())));
        assertEquals(unable, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertEquals(unable, crop(scanShared("not a picture".getBytes())));
        assertEquals(unable, ShadowToast.getTextOfLatestToast());
    }
}
