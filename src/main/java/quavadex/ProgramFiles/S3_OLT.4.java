package quavadex.ProgramFiles;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

/**
 * Activity that attaches a camera or gallery image to the current question as base64 text. It also
 * offers the test action menu and final submit.
 */
public class S3_OLT extends AppCompatActivity {

    int v_CurrentQuestionNo = 0;

    /**
     * Path of the last file made by createImageFile; show_photo reads it after the camera returns.
     */
    String currentEscorePhotoPath;

    int id = 1;

    Bitmap photo = null;

    private File file;

    private File sourceFile;

    /**
     * Set by show_photo and overwritten in place by decodeFile.
     */
    private File destFile;


    void handlePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permission checks apply from API 23; below that, permissions are granted at
            // install. Request code 1000 is kept separate from the camera's code 1.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            }
        }
    }


    private void SelectImage(final String v_action) {

        switch (v_action) {
            case "IMG":
                // Cleared before picking, so v_base64_img only holds data once an image is
                // accepted in this round.
                Y_SystemInfo.v_base64_img = "";
                final CharSequence[] options = {"Capture Photo", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(S3_OLT.this);
                builder.setTitle("Get Image...");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text. Renaming an option means
                        // changing both the array and these comparisons.
                        if (options[item].equals("Capture Photo")) {
                            OpenCamera();
                        } else if (options[item].equals("Choose from Gallery")) {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 2);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
                break;
            case "PDF":
                Y_SystemInfo.v_base64_pdf = "";
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("application/pdf");
                startActivityForResult(intent, 3);
                break;
        }
    }

    public void OpenCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Without camera permission this call only requests it (code 1) and returns; it does
            // not start the camera.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(S3_OLT.this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                dispatchTakePictureIntent();
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Does nothing if no app can handle ACTION_IMAGE_CAPTURE, or if the target file cannot be
     * created.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                int indexExt = photoFile.getName().lastIndexOf(".");
                String ext = photoFile.getName().substring(indexExt);
                String type = mime.getMimeTypeFromExtension(ext);
                boolean valid = false;
                if (type == null) {
                    if (ext.equalsIgnoreCase(".JPG") || ext.equalsIgnoreCase(".PNG")) {
                        valid = true;
                    }
                } else {
                    valid = true;
                }

                if (!valid) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File format should be JPG or PNG!");
                    return;
                }

                long sizeMB = photoFile.length() / 1024 / 1024;
                if (sizeMB > 5) {
                    startActivityForResult(takePictureIntent, 3);
                    return;
                }

                Uri photoURI = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this,
                            Y_SystemInfo.v_package_name + ".provider",
                            photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Makes sure ImagesTemp exists, then creates an empty uniquely named .jpg in it for the camera
     * to fill. From Android R the folder is under the app's external files dir; below R it is
     * under the storage root.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG-" + System.currentTimeMillis();
        File storageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
            File sfath = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");
            if (!sfath.exists()) {
                // mkdir creates a single level, so the app-name folder must exist before its
                // ImagesTemp child.
                sfath.mkdir();
            }
            File sfatht = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
            if (!sfatht.exists()) {
                sfatht.mkdir();
            }
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            File sfath = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!sfath.exists()) {
                // As above: the parent folder is made first, because mkdir does not create
                // intermediate folders.
                sfath.mkdir();
            }
            File sfatht = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            if (!sfatht.exists()) {
                sfatht.mkdir();
            }
        }
        // createTempFile puts random digits between the prefix and ".jpg", so two captures in the
        // same millisecond still get different files. The path is kept for show_photo, which runs
        // after the camera returns.
        File image = File.createTempFile(
                imageFileName, ".jpg", storageDir
        );
        currentEscorePhotoPath = image.getAbsolutePath();
        return image;
    }

    public boolean checkFileSize(File file) {
        try {
            // Integer division truncates, so the real limit is 6 MiB. 6,291,455 bytes gives 5 and
            // passes; 6,291,456 gives 6 and is rejected. A missing file has length 0 and also
            // passes.
            long sizeMB = file.length() / 1024 / 1024;
            return sizeMB > 5;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 1 is a camera capture written to currentEscorePhotoPath; code 2 is a gallery
            // pick.
            if (requestCode == 1) {
                show_photo(data, requestCode);
            } else if (requestCode == 2) {

                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);

                String picturePath = c.getString(columnIndex);
                c.close();
                // Gallery images are decoded at full size, unlike camera photos, which go through
                // decodeFile's sampling.
                photo = (BitmapFactory.decodeFile(picturePath));
                File image = new File(picturePath);

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                int indexExt = image.getName().lastIndexOf(".");
                String ext = image.getName().substring(indexExt);
                String type = mime.getMimeTypeFromExtension(ext);
                boolean valid = false;
                if (type == null) {
                    if (ext.equalsIgnoreCase(".JPG") || ext.equalsIgnoreCase(".PNG")) {
                        valid = true;
                    }
                } else {
                    valid = true;
                }
                if (!valid) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File format should be JPG or PNG!");
                    return;
                }

                long sizeMB = image.length() / 1024 / 1024;
                if (sizeMB > 5) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File Size should not be more than 5 MB!");
                    return;
                } else {
                    Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64DoubtsImageStringFromBitmap(photo).replace(" ", "");
                    // If the encoding is empty, nothing is saved and the question is not
                    // redisplayed.
                    if (Y_SystemInfo.v_base64_img.length() > 0) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                        display_question(v_CurrentQuestionNo);
                    }
                }
            } else if (requestCode == 3) {
                Y_SystemInfo s = new Y_SystemInfo();
                s.SHOWALERT("SYSTEM", "File Size should not be more than 5 MB!");
            }
        }
    }

    /**
     * Moves the captured photo from ImagesTemp to ESCORE, shrinks it, and previews it. Save
     * encodes the photo, stores the answer, clears both folders and redraws the question. Any
     * exception is printed, not thrown.
     */
    void show_photo(Intent data, int qq) {
        try {
            final int requestCode = qq;
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.setContentView(R.layout.c2_videophoto_preview);
            dialog.setCanceledOnTouchOutside(false);
            Button btnSavePhoto = dialog.findViewById(R.id.share_btn);
            btnSavePhoto.setText("Save");
            ImageView imgPrev = dialog.findViewById(R.id.imageView1);

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // With EXTRA_OUTPUT the camera writes into the file from createImageFile. The
                // photo is therefore read from currentEscorePhotoPath, and the data intent is not
                // used.
                File fe = new File(currentEscorePhotoPath);
                if (checkFileSize(fe)) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File Size should not be more than 5 MB!");
                    return;
                }

                sourceFile = fe;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Same file name, but in the ESCORE folder next to ImagesTemp. Note that
                    // replace changes every occurrence of "ImagesTemp" in the path.
                    destFile = new File(currentEscorePhotoPath.replace("ImagesTemp", "ESCORE"));
                    File storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE"), "");
                    try {
                        // mkdir creates one level only. copyFile cannot open the destination
                        // unless this folder exists.
                        if (!storageDir.exists()) {
                            storageDir.mkdir();
                        }
                        copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    destFile = new File(currentEscorePhotoPath.replace("ImagesTemp", "ESCORE"));
                    File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE");
                    try {
                        if (!storageDir.exists()) {
                            storageDir.mkdir();
                        }
                        copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                photo = decodeFile(destFile);
                imgPrev.setImageBitmap(photo);

                btnSavePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (requestCode == 1) {
                            dialog.dismiss();
                            // The image is encoded from the bitmap in memory before DeleteFiles
                            // removes the files it came from.
                            Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64DoubtsImageStringFromBitmap(photo).replace(" ", "");

                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);

                            // Clears both ESCORE and ImagesTemp, so captured photos do not pile up
                            // from one question to the next.
                            DeleteFiles();
                            display_question(v_CurrentQuestionNo);

                        }

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // The preview is shown only for camera results, and only when a bitmap was decoded
                // into it.
                if (qq == 1) {
                    if (imgPrev.getDrawable() != null) {
                        dialog.show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the files in ESCORE and ImagesTemp and then the folders themselves. Errors are
     * printed and ignored.
     */
    public void DeleteFiles() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE"), "");
                // File.delete removes a directory only when it is empty, so its children go first.
                // Only one level is cleared; a nested folder would stop the parent from being
                // deleted.
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

                storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

            } else {
                File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

                storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the bounds first without allocating pixels, then decodes with a power-of-two sample
     * size so the larger side ends up near 1024 px. Returns null if the file cannot be opened or
     * decoded.
     */
    private Bitmap decodeFile(File file) {

        Bitmap b = null;
        int IMAGE_MAX_SIZE = 1024;
        FileInputStream fis = null;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Power-of-two sample size that brings the larger side down to about IMAGE_MAX_SIZE
        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            // Example: a 4000x3000 photo gives 1024/4000 = 0.256. Log base 0.5 of that is about
            // 1.97, which rounds up to 2, so inSampleSize is 4 and the bitmap comes out about
            // 1000x750. If neither side is over 1024, scale stays 1 and the image decodes at full
            // size.
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long currentTime = System.currentTimeMillis();

        try {
            // This writes to the destFile field, not to the file parameter. show_photo passes
            // destFile, so the copied photo is overwritten by its downsampled JPEG at quality 100.
            FileOutputStream out = new FileOutputStream(destFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return b;
    }

    /**
     * Moves src to dst through file channels, overwriting dst. If src does not exist, it returns
     * silently.
     */
    private void copyFile(File src, File dst) throws IOException {

        // If the source is missing, nothing is copied. decodeFile then returns null, the preview
        // stays empty, and show_photo does not show its dialog.
        if (!src.exists())
            return;

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        if (outChannel != null && inChannel != null)
            outChannel.transferFrom(inChannel, 0, inChannel.size());

        if (inChannel != null) {
            // The source is deleted after the transfer, so this moves the photo out of ImagesTemp
            // rather than copying it.
            src.delete();
            inChannel.close();
        }

        if (outChannel != null) {
            outChannel.close();
        }

    }

    /**
     * Action menu for the current question: view instructions, mark for review, clear the answer
     * (unless responses are frozen), and final submit behind a confirmation.
     */
    public void open_Action_dialog(View vw) {
        try {
            // The current answer is saved before any menu choice is made.
            SaveAnswer("ACTION");
            loadStatus(v_CurrentQuestionNo);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.s3_layout_btn);

            final TextView txtInstruction = dialog.findViewById(R.id.txtInstruction);
            final TextView txtReview = dialog.findViewById(R.id.txtReview);
            final TextView txtClear = dialog.findViewById(R.id.txtClear);
            txtClear.setVisibility(View.VISIBLE);
            // While responses are frozen the Clear option is hidden, so ClearAnswer cannot be
            // reached from this menu.
            if (Y_SystemInfo.IsActiveFreezeResponse) {
                txtClear.setVisibility(View.GONE);
            }
            final TextView txtFnlsubmit = dialog.findViewById(R.id.txtFnlSubmit);

            txtInstruction.setText("View Test Instructions");
            txtFnlsubmit.setText("Test Final Submit");

            dialog.show();

            txtInstruction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Y_SystemInfo.constant_data_file.ts_instruction();
                    dialog.dismiss();
                }
            });

            txtReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SaveAnswer("REVIEW");
                    loadStatus(v_CurrentQuestionNo);
                    dialog.dismiss();
                }
            });

            txtClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The answer is cleared before saving, so the saved state is the empty answer.
                    // The question count is refreshed afterwards.
                    ClearAnswer(v_CurrentQuestionNo);
                    SaveAnswer("CLEAR");
                    loadStatus(v_CurrentQuestionNo);
                    getCountQuestion("");
                    dialog.dismiss();
                }
            });

            txtFnlsubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Y_SystemInfo.context);

                    try {
                        alertDialogBuilder
                                .setTitle("Alert")
                                .setMessage("Do you want to final submit the test?")
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        SaveAnswer("SUBMIT");
                                        loadStatus(v_CurrentQuestionNo);

                                        // The final save happens before PrepareArraysforUpload.
                                        // The "Test Finished" dialog cannot be cancelled, so the
                                        // only way out is OK, which opens S1_Test and finishes the
                                        // current activity.
                                        Y_SystemInfo.constant_data_file.SaveFinalTest("1011");
                                        PrepareArraysforUpload();
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                                            builder.setTitle("Test Finished")
                                                    .setMessage("Test Submitted by User.\n\nTurn on Internet and Upload your Test.")
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                                            ((AppCompatActivity) Y_SystemInfo.context).finish();
                                                        }
                                                    });
                                            AlertDialog dialog_exit = builder.create();
                                            dialog_exit.show();

                                            // getButton returns null until the dialog is shown, so
                                            // styling has to come after show().
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            layoutParams.setMargins(20, 0, 0, 0);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(layoutParams);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(150);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setElevation(5);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setHeight(20);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setWidth(150);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(true);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setMaxLines(1);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // Here dialog is the callback parameter, meaning the
                                        // confirmation dialog, not the outer action menu.
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert);

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(20, 0, 0, 0);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(layoutParams);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(150);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setElevation(5);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setHeight(20);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setWidth(150);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(true);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setMaxLines(1);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                    // This runs as soon as the confirmation appears, so the action menu closes
                    // whether the user answers Yes or No.
                    dialog.dismiss();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
