/*
 * Runs the main screen of an image-to-text scanner. The user picks a camera shot, a gallery image,
 * a live capture screen or an image shared from another app, and the text appears in an editable
 * field with copy, share and save buttons. Camera, gallery and shared images first go through the
 * cropper library's activity. Its reply comes back to onActivityResult, which decodes the cropped
 * file into the preview view and runs the vision library's TextRecognizer over that bitmap. The
 * permission checks return true when something is missing, so callers ask on true and open the
 * picker on false, and onRequestPermissionsResult opens the picker once access is granted. An
 * interstitial and a native ad load during onCreate behind a progress dialog that closes after six
 * seconds, when the interstitial loads, or two seconds after an interstitial error.
 */
package tortedor.text.scanner.copy.universal.imagetotext;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class sarva_Main_Activity extends AppCompatActivity {
    static final String TAG = "asdas";
    /**
     * Request code for sarva_Capture_Activity. Its reply carries the text in the "String" extra
     * and is tested against CommonStatusCodes.SUCCESS, not RESULT_OK.
     */
    static final int RC_OCRCAPTURE = 9003;
    /**
     * Request code for the storage-only prompt. The camera prompt uses 200, the gallery picker
     * 1000 and the camera app 1001.
     */
    static final int STORAGE_REQUESTCODE = 400;
    LinearLayout llmain_Btnwala;
    LinearLayout llbtn_Image;
    EditText mResult_Et;
    ImageView mPreview_imag;
    Button cam_Scanbtn;
    Button gallery_Scanbtn;
    TextView result_Title;
    ImageButton image_copy;
    ImageButton image_save;
    ImageButton image_share;
    LinearLayout linear_Layout;
    /**
     * camera_Permission holds two entries and storage_Permission one. Both are filled in onCreate
     * before any button can be tapped.
     */
    String[] camera_Permission, storage_Permission;
    /**
     * Target the camera app writes its photo to. pickCamera sets it, request 1001 crops it, and it
     * survives recreation through the instance state bundle.
     */
    Uri imageuri;
    /**
     * Last text the recognizer actually produced. Failure messages go into the field but are never
     * stored here.
     */
    String recognized_Text;
    TextView status_Message;
    /**
     * Image Uri received through a share intent and sent straight to the cropper.
     */
    Uri receive_Uri;
    /**
     * Set to 1 by the gallery button and 2 by the camera button. clearll does not reset it.
     */
    int scan_Source;
    sarva_Database_Helper mDatabase_Helper;
    /**
     * False while a result is showing; clearll sets it back to true when the two source buttons
     * return.
     */
    private boolean Ismain_Menu = true;
    private InterstitialAd interstitialAd;
    /**
     * Blocks the screen while ads load. Whichever dismiss path runs first closes it: the
     * six-second timer, onAdLoaded, or the two-second delay after an ad error.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera output Uri, so a photo finished while this activity was
            // recreated can still be cropped when request 1001 returns.
            imageuri = savedInstanceState.getParcelable("imageuri");
        }
        setContentView(R.layout.sarva_activity_main);
        getSupportActionBar();
        image_copy = findViewById(R.id.clip1);
        image_share = findViewById(R.id.share1);
        image_save = findViewById(R.id.save1);
        linear_Layout = findViewById(R.id.linearlay);
        llmain_Btnwala = findViewById(R.id.llmain_btnwla);
        llbtn_Image = findViewById(R.id.llbtn_image);
        result_Title = findViewById(R.id.resultEt_Title);
        cam_Scanbtn = findViewById(R.id.canScan_Btn);
        gallery_Scanbtn = findViewById(R.id.gallery_ScanBtn);
        mResult_Et = findViewById(R.id.result_Et);
        mPreview_imag = findViewById(R.id.image_Iv);
        status_Message = findViewById(R.id.status_Message);
        mDatabase_Helper = new sarva_Database_Helper(sarva_Main_Activity.this);
        // Runs before the ad setup, so a shared image starts the cropper during onCreate. The
        // cropped result still arrives later through onActivityResult.
        fromOther();
        // Order matters: onRequestPermissionsResult reads index 0 as the camera answer and index 1
        // as the storage answer.
        camera_Permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        storage_Permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // nativeAdContainer is declared near the end of the class. It has to be found here, before
        // loadFBNativeAd adds the rendered ad to it.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        loadFBNativeAd(sarva_Main_Activity.this, nativeAdContainer);
        // The dialog cannot be cancelled by touch or back, so the user waits until one of the
        // dismiss paths runs.
        dialog = new ProgressDialog(sarva_Main_Activity.this, R.style.FbAdDialogStyle);
        dialog.setMessage("Loading Ads..");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Upper bound on the wait. After 6000 ms the dialog closes even if no ad callback has
        // arrived.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        dialog.dismiss();

                    }
                }, 6000);
        // Starts the interstitial load. Its listener closes the dialog and shows the ad as soon as
        // it is loaded.
        showFbFullAd();

        cam_Scanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkCameraPermission returns true while CAMERA or storage is still denied. The
                // camera therefore opens on false, and the prompt appears on true.
                scan_Source = 2;
                if (!checkCameraPermission()) {
                    pickCamera();
                } else {
                    requestCameraPermission();

                }
            }
        });
        gallery_Scanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkstorage_Permission returns true while storage is denied, so the gallery
                // opens only after access is granted. Otherwise the prompt runs and
                // onRequestPermissionsResult opens the gallery.
                scan_Source = 1;
                if (!checkstorage_Permission()) {
                    pickGallery();
                } else {
                    requeststorage_Permission();
                }
            }
        });

        // Copy, save and share stay hidden on the start screen. Each branch in onActivityResult
        // that shows a result makes them visible.
        image_copy.setVisibility(View.GONE);
        image_save.setVisibility(View.GONE);
        image_share.setVisibility(View.GONE);

        image_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy shows a toast and gives focus back to the field, so the keyboard listener
                // below keeps working.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the field's current contents, including any edits, not recognized_Text.
                ClipData clip = ClipData.newPlainText("copied", mResult_Et.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(sarva_Main_Activity.this, getString(R.string.copyToclipMain), Toast.LENGTH_SHORT).show();
                mResult_Et.requestFocus();
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareit();
            }
        });

        // Each new result can be saved once. The listener disables the button after a save, and
        // onResume or a pick from the import dialog enables it again.
        image_save.setEnabled(true);
        image_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apostrophes are removed only from the stored copy; the field on screen keeps
                // them.
                String txt = mResult_Et.getText().toString();
                txt = txt.replace("'", "");
                // An empty field stores nothing and only shows the validation toast.
                if (mResult_Et.length() != 0) {
                    AddData(txt);
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.resultSaved), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    // Stays disabled until onResume or the import dialog enables it again, so one
                    // result is stored once per visit.
                    image_save.setEnabled(false);
                } else {
                    toastMessage(getString(R.string.emptyTextValidationMain));
                }
            }
        });
        // Hides the soft keyboard whenever the result field loses focus, for example after copy
        // moves focus back and forth.
        mResult_Et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }

    /**
     * Sends the field's current text, edits included, as plain text through a chooser, so the user
     * picks the target app each time.
     */
    public void shareit() {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = mResult_Et.getText().toString();
        String shareSub = "Image to text result";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareTextVia)));
    }

    /**
     * Returns the screen to its start state. It clears the text and preview, hides the result
     * views and shows the two source buttons again. onBackPressed calls it just before the
     * activity finishes.
     */
    public void clearll() {
        mResult_Et.setText("");
        image_copy.setVisibility(View.GONE);
        image_save.setVisibility(View.GONE);
        image_share.setVisibility(View.GONE);
        llbtn_Image.setVisibility(View.GONE);
        llmain_Btnwala.setVisibility(View.VISIBLE);
        Ismain_Menu = true;
        System.out.println(Ismain_Menu + "yehrahabool");
        linear_Layout.setVisibility(View.GONE);
        mResult_Et.setVisibility(View.GONE);
        result_Title.setVisibility(View.GONE);
        mPreview_imag.setImageDrawable(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always returns true, so the inflated menu is shown unchanged on every open.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both ids are tested separately, and every item still goes to super, whose return value
        // is passed back.
        int id = item.getItemId();

        if (id == R.id.addImage) {
            showImageImportDialog();
        }
        if (id == R.id.history_btn) {
            startActivity(new Intent(this, sarva_List_Data_Activity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers camera, gallery and live capture. The item order fixes the meaning of which: 0
     * camera, 1 gallery, 2 live capture. Live capture has no permission check here.
     */
    private void showImageImportDialog() {
        String[] items = {getString(R.string.cameraItem), getString(R.string.galleryItem), getString(R.string.realTimeItem)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.selectTitle);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {

                    // True means a permission is missing, so the prompt runs. If it is granted,
                    // onRequestPermissionsResult opens the camera.
                    if (checkCameraPermission()) {
                        requestCameraPermission();

                    } else
                    {
                        pickCamera();
                        // Enables saving again for the result this pick will produce.
                        image_save.setEnabled(true);
                    }

                }
                if (which == 2) {
                    realTimeDetection();
                    image_save.setEnabled(true);
                }
                if (which == 1) {

                    // Same pattern for the gallery: prompt on true, otherwise open the picker and
                    // enable saving again.
                    if (checkstorage_Permission()) {
                        requeststorage_Permission();

                    } else
                    {
                        pickGallery();
                        image_save.setEnabled(true);
                    }
                }
            }
        });
        dialog.create().show();
    }

    public void pickGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1000);

    }

    private void fromOther() {
        onSharedIntent();
    }

    /**
     * Opens sarva_Capture_Activity with autofocus on. Its text returns under RC_OCRCAPTURE and
     * skips both the cropper and the recognizer here.
     */
    public void realTimeDetection() {
        Intent intent = new Intent(getApplicationContext(), sarva_Capture_Activity.class);
        intent.putExtra("AutoFocus", true);
        startActivityForResult(intent, RC_OCRCAPTURE);
    }

    /**
     * First inserts a MediaStore image row to get a Uri, then passes it as EXTRA_OUTPUT so the
     * camera app writes the full-size photo there. The crop step for 1001 reads imageuri, not the
     * result intent.
     */
    public void pickCamera() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, getString(R.string.pickCameraTitle));
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.pichCameraDesc));
        imageuri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
        startActivityForResult(cameraIntent, 1001);
    }

    public void requeststorage_Permission() {
        ActivityCompat.requestPermissions(this, storage_Permission, STORAGE_REQUESTCODE);
    }

    /**
     * Returns false when WRITE_EXTERNAL_STORAGE is granted and true when it is not, so true means
     * a prompt is needed.
     */
    public boolean checkstorage_Permission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public void requestCameraPermission() {
        // Request code 200 must match the case in onRequestPermissionsResult, which reads the
        // answers in camera_Permission's order.
        ActivityCompat.requestPermissions(this, camera_Permission, 200);
    }

    /**
     * Returns false only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. If either is
     * denied it returns true.
     */
    public boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            // Code 200 matches requestCameraPermission. grantResults[0] is CAMERA and
            // grantResults[1] is WRITE_EXTERNAL_STORAGE, in camera_Permission's order.
            case 200: {

                if (grantResults.length > 0) {
                    boolean camera_Accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storage_Accepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (camera_Accepted && storage_Accepted) {
                        pickCamera();
                    } else {
                        Toast.makeText(this, getString(R.string.permissionDenied), Toast.LENGTH_SHORT).show();

                    }

                }
            }
            break;
            // grantResults[0] is the answer for the single entry in storage_Permission.
            case STORAGE_REQUESTCODE: {
                if (grantResults.length > 0) {
                    boolean storage_Accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storage_Accepted) {

                        pickGallery();

                    } else {
                        Toast.makeText(this, getString(R.string.permissionDenied), Toast.LENGTH_SHORT).show();

                    }

                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_OCRCAPTURE) {
            // The later checks in this method test other request codes, so a capture reply is
            // fully handled inside this branch.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // Shows the captured text as it is. recognized_Text is left unchanged on this
                    // path.
                    mResult_Et.setText(data.getStringExtra("String"));
                    linear_Layout.setVisibility(View.VISIBLE);
                    mResult_Et.setVisibility(View.VISIBLE);
                    result_Title.setVisibility(View.VISIBLE);
                    llbtn_Image.setVisibility(View.VISIBLE);
                    llmain_Btnwala.setVisibility(View.GONE);
                    Ismain_Menu = false;
                    image_copy.setVisibility(View.VISIBLE);
                    image_share.setVisibility(View.VISIBLE);
                    boolean adRemove;
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(sarva_Main_Activity.this);
                    adRemove = pref.getBoolean("adsRemoved", false);
                    if (!adRemove) {
                        image_save.setVisibility(View.VISIBLE);
                    } else {
                        image_save.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A failed capture leaves the result views as they were and puts only the status
                // code's name in the status line.
                status_Message.setText(String.format(getString(R.string.ocr_error),
                        CommonStatusCodes.getStatusCodeString(resultCode)));
            }
        } else {
            // Every other request code also goes to super first, and the checks below then handle
            // it.
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Gallery reply: the picked content Uri is cropped, with guidelines drawn over the
                // image.
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
            if (requestCode == 1001) {
                // Camera reply: the photo written to imageuri is cropped. This relies on imageuri
                // having survived recreation through the saved state.
                CropImage.activity(imageuri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
        }
        // CropImage's activity reports under CROP_IMAGE_ACTIVITY_REQUEST_CODE (203). The cropped
        // image URI is read from its result.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Bitmap bitmap;
            // Parsed from the cropper's reply. Its getUri() points to the cropped image file.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                boolean adRemove;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(sarva_Main_Activity.this);
                // Reads false when the "adsRemoved" key has never been written.
                adRemove = pref.getBoolean("adsRemoved", false);
                if (adRemove) {

                    image_copy.setVisibility(View.VISIBLE);
                    image_share.setVisibility(View.VISIBLE);
                    llbtn_Image.setVisibility(View.VISIBLE);
                    llmain_Btnwala.setVisibility(View.GONE);
                    Ismain_Menu = false;
                    linear_Layout.setVisibility(View.VISIBLE);
                    mResult_Et.setVisibility(View.VISIBLE);
                    result_Title.setVisibility(View.VISIBLE);
                    if (!adRemove) {
                        image_save.setVisibility(View.VISIBLE);
                    } else {
                        image_save.setVisibility(View.VISIBLE);
                    }
                    // setImageURI decodes the cropped file into the ImageView, and the bitmap is
                    // then read back from its drawable. The preview and the recognizer therefore
                    // see the same image.
                    mPreview_imag.setImageURI(result.getUri());
                    bitmap = ((BitmapDrawable) mPreview_imag.getDrawable()).getBitmap();
                    TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
                    // The failure message is used only when the recognizer is not operational and
                    // there is no bitmap. In every other case detect runs.
                    if (!textRecognizer.isOperational() && bitmap == null) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                        mResult_Et.setText(getString(R.string.unableToReadText));
                    } else {
                        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                        // detect returns one TextBlock per text region found, keyed by int id.
                        // valueAt walks them in key order.
                        SparseArray<TextBlock> textblocks = textRecognizer.detect(frame);
                        // The recognizer is released right after detect, since a new one is built
                        // for each pass.
                        textRecognizer.release();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < textblocks.size(); i++) {
                            stringBuilder.append(textblocks.valueAt(i).getValue());
                            // Each block ends with the platform line separator, so blocks "A" and
                            // "B" become "A\nB\n" on Android, with a trailing newline.
                            stringBuilder.append(System.getProperty("line.separator"));
                        }
                        // Zero length means no block was found. The failure text then goes into
                        // the field, where copy, share and save act on it like any result.
                        if (stringBuilder.length() == 0) {
                            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                            toast.show();
                            image_copy.setVisibility(View.VISIBLE);
                            image_share.setVisibility(View.VISIBLE);
                            llbtn_Image.setVisibility(View.VISIBLE);
                            llmain_Btnwala.setVisibility(View.GONE);
                            Ismain_Menu = false;
                            linear_Layout.setVisibility(View.VISIBLE);
                            mResult_Et.setVisibility(View.VISIBLE);
                            result_Title.setVisibility(View.VISIBLE);
                            image_save.setVisibility(View.VISIBLE);
                            mResult_Et.setText(getString(R.string.unableToReadText));

                        } else {
                            mResult_Et.setText(stringBuilder.toString());
                            image_copy.setClickable(true);
                            // recognized_Text keeps the last successful recognition, separate from
                            // any later edits in the field.
                            recognized_Text = stringBuilder.toString();
                        }
                    }

                }
                // These visibility changes run whatever the preference holds, so the result views
                // always show after a successful crop.
                image_copy.setVisibility(View.VISIBLE);
                image_save.setVisibility(View.VISIBLE);
                image_share.setVisibility(View.VISIBLE);
                llmain_Btnwala.setVisibility(View.GONE);
                llbtn_Image.setVisibility(View.VISIBLE);
                Ismain_Menu = false;

                linear_Layout.setVisibility(View.VISIBLE);
                mResult_Et.setVisibility(View.VISIBLE);
                result_Title.setVisibility(View.VISIBLE);

                // Decodes the same cropped Uri again, then the recognizer below reads that bitmap
                // and writes the field.
                mPreview_imag.setImageURI(result.getUri());
                bitmap = ((BitmapDrawable) mPreview_imag.getDrawable()).getBitmap();
                TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
                if (!textRecognizer.isOperational() && bitmap == null) {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    mResult_Et.setText(getString(R.string.unableToReadText));
                } else {
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    SparseArray<TextBlock> textblocks = textRecognizer.detect(frame);
                    textRecognizer.release();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < textblocks.size(); i++) {
                        stringBuilder.append(textblocks.valueAt(i).getValue());
                        stringBuilder.append(System.getProperty("line.separator"));
                    }
                    // An empty result shows the failure toast and puts the failure text in the
                    // field. recognized_Text keeps its earlier value.
                    if (stringBuilder.length() == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                        image_copy.setVisibility(View.VISIBLE);
                        image_save.setVisibility(View.VISIBLE);
                        image_share.setVisibility(View.VISIBLE);
                        llbtn_Image.setVisibility(View.VISIBLE);
                        llmain_Btnwala.setVisibility(View.GONE);
                        Ismain_Menu = false;
                        linear_Layout.setVisibility(View.VISIBLE);
                        mResult_Et.setVisibility(View.VISIBLE);
                        result_Title.setVisibility(View.VISIBLE);
                        mResult_Et.setText(getString(R.string.unableToReadText));

                    } else {
                        mResult_Et.setText(stringBuilder.toString());
                        image_copy.setClickable(true);
                        recognized_Text = stringBuilder.toString();
                    }
                }

                image_save.setVisibility(View.VISIBLE);
                image_copy.setVisibility(View.VISIBLE);
                image_share.setVisibility(View.VISIBLE);
                llbtn_Image.setVisibility(View.VISIBLE);
                llmain_Btnwala.setVisibility(View.GONE);
                Ismain_Menu = false;
                linear_Layout.setVisibility(View.VISIBLE);
                mResult_Et.setVisibility(View.VISIBLE);
                result_Title.setVisibility(View.VISIBLE);
                // Decodes the cropped Uri once more for the pass below, whose result is what the
                // field shows when this method returns.
                mPreview_imag.setImageURI(result.getUri());
                bitmap = ((BitmapDrawable) mPreview_imag.getDrawable()).getBitmap();
                TextRecognizer textRecognizer1 = new TextRecognizer.Builder(getApplicationContext()).build();
                // This test is the complement of the earlier ones: detect runs when the recognizer
                // is operational or a bitmap exists. The failure branch runs only when both are
                // missing.
                if (textRecognizer1.isOperational() || bitmap != null) {
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    SparseArray<TextBlock> textblocks = textRecognizer1.detect(frame);
                    textRecognizer1.release();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < textblocks.size(); i++) {
                        stringBuilder.append(textblocks.valueAt(i).getValue());
                        stringBuilder.append(System.getProperty("line.separator"));
                    }
                    if (stringBuilder.length() == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();

                        image_save.setVisibility(View.VISIBLE);
                        image_copy.setVisibility(View.VISIBLE);
                        image_share.setVisibility(View.VISIBLE);
                        llmain_Btnwala.setVisibility(View.GONE);
                        llbtn_Image.setVisibility(View.VISIBLE);
                        Ismain_Menu = false;
                        linear_Layout.setVisibility(View.VISIBLE);
                        mResult_Et.setVisibility(View.VISIBLE);
                        result_Title.setVisibility(View.VISIBLE);
                        mResult_Et.setText(getString(R.string.unableToReadText));

                    } else {
                        // A non-empty result replaces the field text and also updates
                        // recognized_Text.
                        mResult_Et.setText(stringBuilder.toString());
                        image_copy.setClickable(true);
                        recognized_Text = stringBuilder.toString();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    mResult_Et.setText(getString(R.string.unableToReadText));
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                image_copy.setVisibility(View.VISIBLE);
                image_share.setVisibility(View.VISIBLE);
                llbtn_Image.setVisibility(View.VISIBLE);
                llmain_Btnwala.setVisibility(View.GONE);
                Ismain_Menu = false;
                linear_Layout.setVisibility(View.VISIBLE);
                mResult_Et.setVisibility(View.VISIBLE);
                result_Title.setVisibility(View.VISIBLE);
                image_save.setVisibility(View.VISIBLE);
                mResult_Et.setText(getString(R.string.unableToReadText));
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.unableToReadText), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this process; 1001 still needs the Uri it wrote to.
        outState.putParcelable("imageuri", imageuri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables saving each time the activity returns to the foreground, so coming back from
        // history or a share allows the same text to be saved again.
        image_save.setEnabled(true);
    }

    private void onSharedIntent()
    {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        // Objects.equals is used because getAction can return null. It needs API 19, which the
        // KITKAT guard enforces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Objects.equals(receivedAction, Intent.ACTION_SEND)) {
                assert receivedType != null;
                if (receivedType.startsWith("text/")) {
                    String receivedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);

                } else if (receivedType.startsWith("image/")) {
                    // EXTRA_STREAM holds the shared image's content Uri. A share without one
                    // starts nothing.
                    receive_Uri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (receive_Uri != null) {
                        CropImage.activity(receive_Uri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);
                    }
                }
            } else if (Objects.equals(receivedAction, Intent.ACTION_MAIN)) {
                Log.e(TAG, "onSharedIntent: nothing shared");

            }
        }

    }

    /**
     * Stores the text with the current day, formatted as two-digit day, two-digit month and
     * four-digit year joined by dashes. A toast then reports whether sarva_Database_Helper.addData
     * returned true.
     */
    public void AddData(String newEntry) {
        // get the current date
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // format the date using a simple date format object
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = dateFormat.format(currentTime);
        boolean insertData = mDatabase_Helper.addData(newEntry, date);

        if (insertData) {
            toastMessage(getString(R.string.dataInserted));
        } else {
            toastMessage(getString(R.string.dataInsertionFailed));
        }

    }

    public void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * clearll resets the views before super finishes the activity or returns to the previous
     * screen.
     */
    public void onBackPressed() {
        clearll();
        super.onBackPressed();
    }

    /**
     * Changes margins only when the view's layout params support them; any other params leave the
     * view as it was. The values are in pixels.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Closes the soft keyboard attached to the given view's window. Flag 0 adds no extra
     * conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Loads one interstitial. On load the listener closes the loading dialog and shows the ad at
     * once; on error it closes the dialog after two seconds instead.
     */
    private void showFbFullAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.splashfbint));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        },
                        2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only when it reports loaded, and closes the dialog first so the ad
                // is not shown behind it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    dialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.loadAd(
                interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
    @Override
    protected void onDestroy() {
        // Releases both ads as the activity ends. The dialog is cancelled here because it may
        // still be showing when the activity is destroyed.
        if(interstitialAd!=null)
        {
            interstitialAd.destroy();
            if (dialog != null) {
                dialog.cancel();
            }
        }
        if(nativeAd!=null)
        {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    /**
     * Loads a native ad. Once loaded, it renders the ad with the SDK's template and adds it to the
     * container. On error nothing is added, so the container stays empty.
     */
    private void loadFBNativeAd(Context context, LinearLayout nativeAdContainer) {

        nativeAd = new NativeAd(this, getResources().getString(R.string.splash_fb_native));


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e("ok", " Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("ok", " Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                View adView = NativeAdView.render(context, nativeAd);

                // Converts 250 dp to pixels, adding 0.5 so the int cast rounds. At density 2.0,
                // 250*2+0.5 = 500.5 gives 500; at 1.5, 375.5 gives 375.
                int height = (int) (250 * getResources().getDisplayMetrics().density + 0.5f);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);


                // Each successful load adds one more view, because the container is not cleared
                // first.
                nativeAdContainer.addView(adView, adParams);

                Log.d("ok", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.e("ok", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.e("ok", "Native ad impression logged!");
            }
        };


        // The listener is attached through the load config, so every callback above refers to this
        // single nativeAd instance.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()

                        .withAdListener(nativeAdListener)

                        .build());
    }
}
