/*
 * Shows the test guidelines, then prepares the selected test before moving on to S2_TestInstr. On
 * Next, LoadTestSettings copies the test's settings string into static fields of Y_SystemInfo.
 * Those fields are the state shared with the rest of the app. If the exam camera is enabled, the
 * flow takes a front-camera photo and passes it through a crop activity (request 3). It then shows
 * the result in a dialog whose button base64-encodes the bitmap and starts Async_Upd_Test_Pic.
 * Settings must be loaded before IsExamCameraActive is read, because loading resets that flag.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Upd_Test_Pic;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class S1A_OpInstruction extends AppCompatActivity {

    TextView txtGuideMatter;
    Button btnNext;
    Bitmap photo = null;
    /**
     * Both capture paths use request code 1, so the single REQUEST_IMAGE_CAPTURE check in
     * onActivityResult covers either one.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Set by createImageFile and read later by show_photo, which derives the final image path from
     * it by replacing ImagesTemp with Images.
     */
    String currentPhotoPath;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    private File sourceFile;
    private File destFile;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static context must point at this activity before the helpers below run, because
        // they and the dialogs in show_photo use it.
        Y_SystemInfo.context = S1A_OpInstruction.this;

        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        Y_SystemInfo.v_test_name = Y_SystemInfo.sharedPreferences.getString("test_name", "");
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");

        setContentView(R.layout.s1a_opinstruction);

        // FLAG_SECURE blocks screenshots and screen recording of this window for every build
        // except the one package name listed here.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("vendorapp.example")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        btnNext = (Button) findViewById(R.id.btnNext);
        txtGuideMatter = (TextView) findViewById(R.id.txtGuideMatter);

        // The action bar is stored globally first because set_ActionBar works on
        // Y_SystemInfo.actionBar rather than taking it as an argument.
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Test System Guidelines", Y_SystemInfo.v_test_name + " (" + Y_SystemInfo.v_test_no + ")");

        String guide = new Y_Constant_Data_File().GetInfoMatter("TESTGUIDE_MATTER");
        txtGuideMatter.setText(Html.fromHtml(guide));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are parsed on every tap, so IsExamCameraActive reflects the currently
                // selected test when it is checked on the next line.
                LoadTestSettings();

                if (Y_SystemInfo.IsExamCameraActive) {
                    OpenCamera();
                } else {
                    Intent intnt = new Intent(S1A_OpInstruction.this, S2_TestInstr.class);
                    startActivity(intnt);
                    finish();
                }
            }
        });
    }

    /**
     * Finds the selected test by matching v_test_id against v_arr_EXID, then reads the settings at
     * the same index in the parallel lists v_arr_ExSettings, v_arr_SubIDs and v_arr_subNM. If
     * several ids match, each match is applied in turn and later ones overwrite earlier values.
     */
    void LoadTestSettings() {
        try {

            String[] Ex_settings = null;
            String[] SubCodes = null;
            String[] SubNames = null;

            // These five values are reset so a test that omits a key gets 0, and the exam camera
            // is off unless this test asks for it. The question time flag is reset too; the other
            // IsActive flags are not, so they keep their earlier value unless the key is present.
            Y_SystemInfo.IsExamCameraActive = false;
            Y_SystemInfo.IsActiveQueTime = false;
            Y_SystemInfo.GQuestionJump = 0;         //--- Reset the value
            Y_SystemInfo.GSectionJump = 0;          //--- Reset the value
            Y_SystemInfo.GQuestionTime = 0;         //--- Reset the value
            Y_SystemInfo.GOptionType = 0;           //--- Reset the value
            Y_SystemInfo.GFreezeResponse = 0;       //--- Reset the value

            for (int k = 0; k < Y_SystemInfo.v_arr_EXID.size(); k++) {
                //---- Get the settings of the selected test
                if (Y_SystemInfo.v_arr_EXID.get(k).equals(Y_SystemInfo.v_test_id)) {
                    // Both '|' and '#' act as entry separators. For example,
                    // "OPTIONTYPE:2|CAPTUREPHOTO:1#QUESTIONTIME:0" yields three KEY:value entries.
                    Ex_settings = Y_SystemInfo.v_arr_ExSettings.get(k).replace("|", "#").split("#");
                    SubCodes = Y_SystemInfo.v_arr_SubIDs.get(k).split(",");
                    SubNames = Y_SystemInfo.v_arr_subNM.get(k).split(",");

                    if (Ex_settings.length > 0) {
                        //----- get all the settings parameters
                        for (int i = 0; i < Ex_settings.length; i++) {
                            if (Ex_settings[i].contains(":")) {
                                // Only the first two colon-separated parts are used. Entries with
                                // no colon, or with an empty value, are skipped, so the reset
                                // defaults stay in place.
                                String[] currval = Ex_settings[i].split(":");

                                if (currval.length > 1) {
                                    if (!currval[1].equalsIgnoreCase("")) {
                                        // Keys are matched case-insensitively and unknown keys are
                                        // ignored. A non-numeric value makes parseInt throw, which
                                        // ends parsing for the rest of the string.
                                        switch (currval[0].toUpperCase()) {
                                            case "OPTIONTYPE":
                                                Y_SystemInfo.GOptionType = Integer.parseInt(currval[1]);
                                                break;

                                            case "QUESTIONJUMP":
                                                Y_SystemInfo.GQuestionJump = Integer.parseInt(currval[1]);
                                                break;

                                            case "SECTIONJUMP":
                                                Y_SystemInfo.GSectionJump = Integer.parseInt(currval[1]);
                                                break;

                                            case "QUESTIONTIME":
                                                Y_SystemInfo.GQuestionTime = Integer.parseInt(currval[1]);
                                                Y_SystemInfo.IsActiveQueTime = false;
                                                if (Y_SystemInfo.GQuestionTime > 0) {
                                                    Y_SystemInfo.IsActiveQueTime = true;
                                                }
                                                break;

                                            case "SECTIONTIME":
                                                Y_SystemInfo.IsActiveSecTime = false;
                                                if (!currval[1].equalsIgnoreCase("0")) {
                                                    String[] secTime = currval[1].split(",");
                                                    // Section times count only when there is one value
                                                    // per subject name. For "30,45" with two subjects,
                                                    // the two names map to "1800000" and "2700000"
                                                    // milliseconds. On a count mismatch nothing is
                                                    // stored and section time stays off.
                                                    if (secTime.length == SubNames.length) {
                                                        for (int k2 = 0; k2 < currval[1].split(",").length; k2++) {
                                                            Y_SystemInfo.HmpSectionTime.put(SubNames[k2], String.valueOf(TimeUnit.MINUTES.toMillis(Integer.parseInt(currval[1].split(",")[k2]))));
                                                        }
                                                        Y_SystemInfo.IsActiveSecTime = true;
                                                    }
                                                }
                                                break;

                                            case "CAPTUREPHOTO":
                                                Y_SystemInfo.IsExamCameraActive = false;
                                                // Any positive number turns the exam camera on; 0 or
                                                // a negative value leaves it off.
                                                if (Integer.parseInt(currval[1]) > 0) {
                                                    Y_SystemInfo.IsExamCameraActive = true;
                                                }
                                                break;

                                            case "FREEZERESPONSE":
                                                Y_SystemInfo.GFreezeResponse = Integer.parseInt(currval[1]);
                                                Y_SystemInfo.IsActiveFreezeResponse = false;
                                                if (Y_SystemInfo.GFreezeResponse > 0) {
                                                    Y_SystemInfo.IsActiveFreezeResponse = true;
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }

                        // A per-question time takes priority: it switches section timing off and
                        // empties the section time map.
                        if (Y_SystemInfo.IsActiveQueTime){
                            Y_SystemInfo.IsActiveSecTime = false;
                            Y_SystemInfo.HmpSectionTime.clear();
                        }

                        // Jumping between sections is only allowed when section timing is active.
                        if (!Y_SystemInfo.IsActiveSecTime){
                            Y_SystemInfo.GSectionJump = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parsing exception is only logged, so the settings applied before the failure
            // remain in effect.
            e.printStackTrace();
        }
    }

    /**
     * Restores the static context to this activity if needed, clears the image folders, and then
     * opens S2_TestInstr from that context.
     */
    public void CallNextPage() {
        try {
            if (!(Y_SystemInfo.context instanceof S1A_OpInstruction)) {
                Y_SystemInfo.context = S1A_OpInstruction.this;
            }

            DeleteImageFiles();

            Intent intnt = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            Y_SystemInfo.context.startActivity(intnt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the camera permission is missing this only requests it, and no capture starts in this
     * call. Below Android M the permission is not checked at runtime.
     */
    public void OpenCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(S1A_OpInstruction.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(
                        S1A_OpInstruction.this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                // Permission has already been granted
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    // On Android R and later the photo is written at full size to a file supplied
                    // by dispatchTakePictureIntent. Older versions receive only the bitmap
                    // returned in the result's "data" extra.
                    dispatchTakePictureIntent();
                } else {
                    Intent cInt = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Passes value 1 in the camera-facing extra to ask for the front camera;
                    // camera apps may ignore this extra.
                    cInt.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    startActivityForResult(cInt, REQUEST_IMAGE_CAPTURE);
                }
            }
        } else {
            Intent cInt = new Intent("android.media.action.IMAGE_CAPTURE");
            cInt.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(cInt, REQUEST_IMAGE_CAPTURE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except a cancelled capture goes to show_photo, including crop results
        // whatever their result code.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode != RESULT_OK) {
            return;
        }
        this.show_photo(data, requestCode);
    }

    /**
     * Starts a capture only if a camera activity exists and the target file could be created.
     * Otherwise it returns silently, because the IOException is swallowed.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android N and later the file is shared through a FileProvider whose
                    // authority is v_package_name plus ".provider". A plain file Uri is used below
                    // N.
                    photoURI = FileProvider.getUriForFile(this,Y_SystemInfo.v_package_name + ".provider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Builds the folder appNM/ImagesTemp either under the app's external files directory (R and
     * later) or under the external storage root. It then creates a uniquely named JPEG file inside
     * that folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File storageDir;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG-" + System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The appNM folder is created before ImagesTemp because mkdir creates only one level
            // and fails if the parent is missing.
            storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
            File InitFolder;
            InitFolder = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");
            if (!InitFolder.exists()) {
                InitFolder.mkdir();
            }

            File mediaStorageDir;
            mediaStorageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }

        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            File InitFolder;
            InitFolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!InitFolder.exists()) {
                InitFolder.mkdir();
            }

            File mediaStorageDir;
            mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }

        }

        // createTempFile adds random characters between the "IMG-<millis>" prefix and ".jpg", so
        // repeated captures do not overwrite each other.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Reads the image bounds first, decodes at a reduced power-of-two sample size, then overwrites
     * the same file with the decoded bitmap as JPEG quality 100. It returns null if decoding
     * fails.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;

        int IMAGE_MAX_SIZE = 1024;
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        try {
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            // The scale is the smallest power of two that brings the longer side to 1024 or less.
            // For 3000x4000: 1024/4000 = 0.256, log base 0.5 gives 1.97, the ceiling is 2, so the
            // scale is 4 and the decode is 750x1000.
            scale =
                    (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /
                            (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;

        try {
            FileInputStream fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long l = System.currentTimeMillis();
        //Compress
        try {
            FileOutputStream fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Handles both the capture result (request 1) and the crop result (request 3). Each pass
     * rebuilds the photo and Y_SystemInfo.file_nm. The first pass launches the crop; the dialog is
     * shown only on the crop pass.
     */
    @SuppressWarnings("deprecation")
    void show_photo(Intent data, final int Request_code) {
        try {
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.setTitle("Click Pix");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(R.layout.j0_camera_photo_view);

            Button share_btn = (Button) dialog.findViewById(R.id.share_btn);
            ImageView iv = (ImageView) dialog.findViewById(R.id.imageView1);

            long time = System.currentTimeMillis();

                try {
                    // On R and later copyFile moves the image out of ImagesTemp. On the crop pass
                    // the source file is already gone, so copyFile returns early and the file
                    // already moved to Images is decoded again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //--- Move the captured image from the temp folder into the images folder
                        sourceFile = new File(currentPhotoPath);
                        destFile = new File(currentPhotoPath.replace("ImagesTemp", "Images"));

                        File InitFolder;

                        InitFolder = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");
                        if (!InitFolder.exists()) {
                            InitFolder.mkdir();
                        }

                        File mediaStorageDir;

                        mediaStorageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images"), "");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdir();
                        }

                        copyFile(sourceFile,destFile);

                        //-- Now compress the image
                        Y_SystemInfo.file_nm = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images"), destFile.getName());

                        // decodeFile also rewrites destFile with the downsampled image, so the
                        // crop activity works on the reduced file.
                        photo = decodeFile(destFile);
                        iv.setImageBitmap(photo);

                    } else {
                        File InitFolder;
                        InitFolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                        if (!InitFolder.exists()) {
                            InitFolder.mkdir();
                        }

                        File mediaStorageDir;
                        mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdir();
                        }

                        // Below R, each pass writes a new file named from the current time. The
                        // bitmap comes from the result's "data" extra; if data is null, the bitmap
                        // from the previous pass is reused.
                        Y_SystemInfo.file_nm = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images" + File.separator + "IMG-" + time + ".jpg");
                        if (data != null) {
                            // Take the bitmap returned by the camera
                            photo = (Bitmap) data.getExtras().get("data");
                        }
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // Set the image in ImageView for display
                        iv.setImageBitmap(photo);
                        try {
                            Y_SystemInfo.file_nm.createNewFile();
                            FileOutputStream fo = new FileOutputStream(Y_SystemInfo.file_nm);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // The crop activity is launched only after a capture and never after a
                        // crop result, so the crop step runs once per photo.
                        if (Request_code != 3) {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The read-permission flag is needed on Android N and later so the
                                // crop activity can open the FileProvider Uri.
                                intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", Y_SystemInfo.file_nm), "image/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //let the crop activity read the file
                            } else {
                                intent.setDataAndType(Uri.fromFile(Y_SystemInfo.file_nm), "image/*");
                            }

                            intent.putExtra("crop", "true");
                            intent.putExtra("return-data", true);
                            // A 19:22 aspect ratio is requested, and return-data asks for the
                            // cropped bitmap in the result's "data" extra.
                            intent.putExtra("aspectX", 19);
                            intent.putExtra("aspectY", 22);
                            intent.putExtra("scale", true);
                            startActivityForResult(intent, 3);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    share_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the crop-pass dialog acts on the button: it closes the dialog,
                            // stores the base64 photo with spaces removed, and prepares the
                            // progress dialog before the upload task starts.
                            if (Request_code == 3) {

                                dialog.dismiss();

                                Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64ImageStringFromBitmap(photo).replace(" ", "");

                                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                                // the exam photo goes to the test's record, then on to S2_TestInstr
                                new Async_Upd_Test_Pic();

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (Request_code == 3) {

                // The dialog stays hidden if no bitmap could be loaded into the image view.
                if(iv.getDrawable() != null) {
                    dialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves a file by copying its whole content through channels and then deleting the source. A
     * missing source is not an error and nothing happens.
     */
    private void copyFile(File src, File dst) throws IOException {
        if (!src.exists()) {
            return;
        }

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        if (outChannel != null) {
            if (inChannel != null) {
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        }
        if (inChannel != null) {
            src.delete();
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }
    }

    /**
     * Empties and removes the appNM/Images and appNM/ImagesTemp folders under the external storage
     * root. Files are deleted first because File.delete fails on a non-empty directory. Only one
     * level of children is removed.
     */
    public void DeleteImageFiles() {
        try {
            // Delete the folder created for image
            File directory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images");
            if (directory.isDirectory()) {
                String[] children = directory.list();
                for (int i = 0; i < children.length; i++) {
                    new File(directory, children[i]).delete();
                }
                directory.delete();
            }

            directory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            if (directory.isDirectory()) {
                String[] children = directory.list();
                for (int i = 0; i < children.length; i++) {
                    new File(directory, children[i]).delete();
                }
                directory.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the help dialog for the "TestGuide" topic, and then default
        // handling continues.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "TestGuide");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, then go_back opens S1_Test and finishes this activity.
        super.onBackPressed();
        go_back();
    }

    void go_back() {
        Intent intnt = new Intent(S1A_OpInstruction.this, quavadex.ProgramFiles.S1_Test.class);
        startActivity(intnt);
        finish();
    }

}
