/*
 * Opens the camera once camera permission is granted and the text recognizer can work, and streams
 * preview frames to a background thread that runs the recognizer and writes the joined text into
 * the on-screen TextView. onCreate prepares the recognizer, the camera and the tap listener.
 * surfaceCreated then attaches the preview and starts frames flowing, and onDestroy detaches and
 * releases the camera. The reading flag keeps at most one recognition running at a time. Every
 * set-up failure ends the activity with ERROR and a refused permission ends it with CANCELED, so
 * the caller always gets a status.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Real-time capture. Preview frames are read one at a time with the Vision TextRecognizer and the
 * text found is shown over the preview. A tap while text is shown returns it under the extra
 * "String" with CommonStatusCodes.SUCCESS.
 */
public class sarva_Capture_Activity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code sent with the camera permission request in onCreate.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Null until onCreate opens the camera and again after onDestroy releases it; the capture test
     * reads this field directly.
     */
    Camera camera;
    /**
     * Built only after the permission check passes; the worker thread started in onPreviewFrame
     * uses it.
     */
    private TextRecognizer textRecognizer;
    private TextView capture_Text;
    /**
     * True while a frame is being read. Frames that arrive meanwhile are dropped.
     */
    private boolean reading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sarva_activity_capture);
        capture_Text = findViewById(R.id.capture_text);
        // An empty text view ignores the tap, so a result is returned only once some text has been
        // recognized.
        findViewById(R.id.capture_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (capture_Text.length() != 0) {
                    Intent data = new Intent();
                    data.putExtra("String", capture_Text.getText().toString());
                    setResult(CommonStatusCodes.SUCCESS, data);
                    finish();
                }
            }
        });
        // The main screen starts this one without a permission check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
            // Return before the recognizer or the camera is touched; after a grant,
            // onRequestPermissionsResult recreates the activity, which runs onCreate again from
            // the top.
            return;
        }
        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // A recognizer that cannot detect ends the activity at once instead of showing a preview
        // that would never yield text.
        if (!textRecognizer.isOperational()) {
            finishWith(CommonStatusCodes.ERROR);
            return;
        }
        // Camera.open throws RuntimeException when the camera is in use or unavailable, and
        // returns null when the device has no back-facing camera; both cases reach the ERROR exit
        // below.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finishWith(CommonStatusCodes.ERROR);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is set only when the caller asked for it through the AutoFocus
        // extra and the camera supports it; otherwise the camera keeps its default focus mode.
        if (getIntent().getBooleanExtra("AutoFocus", false)
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    /**
     * Sets the status with no data Intent, so the caller receives a null result intent.
     */
    private void finishWith(int statusCode) {
        setResult(statusCode);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked because one permission was requested; an empty array,
        // which means the request was interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        } else {
            finishWith(CommonStatusCodes.CANCELED);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            // The camera is non-null here because the callback is registered only after onCreate
            // opened it; the preview must be attached before startPreview.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            finishWith(CommonStatusCodes.ERROR);
            return;
        }
        // The frame callback is set before startPreview so that the first frame is delivered too.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The camera is already null if onDestroy ran first.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a recognition is running are dropped, so at most one worker
        // thread exists at a time.
        if (reading) {
            return;
        }
        reading = true;
        // The preview size describes the raw bytes, which are in NV21 (the default preview
        // format): width*height*3/2 bytes, so 640x480 gives 460800.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<TextBlock> textblocks = textRecognizer.detect(frame);
                final StringBuilder stringBuilder = new StringBuilder();
                // Each block's text is followed by the platform line separator, so a single block
                // "Quick brown fox" yields "Quick brown fox\n"; with no blocks the string is empty
                // and taps stay ignored.
                for (int i = 0; i < textblocks.size(); i++) {
                    stringBuilder.append(textblocks.valueAt(i).getValue());
                    stringBuilder.append(System.getProperty("line.separator"));
                }
                // The view and the flag are changed back on the UI thread; reading is cleared only
                // after the text is set, which lets the next frame start.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        capture_Text.setText(stringBuilder.toString());
                        reading = false;
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The preview callback is cleared before release so that no frame reaches onPreviewFrame
        // with a released camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
