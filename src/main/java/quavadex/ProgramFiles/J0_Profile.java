/*
 * Shows a profile read from a cached JSON response in a local SQLite table, refreshes it over the
 * network on swipe or on open, and lets the user capture, crop and upload a new profile photo.
 * Tapping the photo goes through a camera permission check and a confirm dialog, then a capture.
 * onActivityResult hands the result to show_photo, which saves the image under the app's Images
 * folder and starts a crop with request code 3. The crop result comes back through show_photo a
 * second time, which shows a preview dialog whose button encodes the bitmap, empties the image
 * folders and constructs the upload task. Views, context, database and response text are shared
 * through Y_SystemInfo fields, while currentPhotoPath and photo carry state between the capture
 * and crop passes.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Profile;
import quavadex.ApiFile.Async_Upd_Prfl_Pic;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class J0_Profile extends AppCompatActivity {
    /**
     * REQUEST_TAKE_PHOTO and REQUEST_IMAGE_CAPTURE share the value 1, so onActivityResult cannot
     * tell the file-backed capture from the bitmap-returning one; show_photo branches on the SDK
     * level instead, and only code 3 (crop) is handled differently.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Absolute path of the temp file made by createImageFile; show_photo reads it on R and later
     * on both passes, so on those SDKs a capture must have started through
     * dispatchTakePictureIntent.
     */
    String currentPhotoPath;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Holds the bitmap between the capture pass and the crop pass of show_photo; on earlier SDKs
     * it keeps its previous value when the result intent is null.
     */
    Bitmap photo = null;
    /**
     * Permission request codes come back through onRequestPermissionsResult, not onActivityResult,
     * so sharing the value 1 with the capture codes causes no clash.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * sourceFile and destFile record the ImagesTemp to Images move that show_photo performs on R
     * and later.
     */
    private File sourceFile, destFile,file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // Reads the stored ThemeType, which is empty if never saved, and passes it on before the
        // layout is inflated.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.j0_layout_profile);
        // Views go into shared Y_SystemInfo fields because display_data and show_photo reach them
        // there rather than through fields of this activity.
        Y_SystemInfo.tbl_layout = (TableLayout) findViewById(R.id.profile_data);
        Y_SystemInfo.imgvw_logo = (ImageView) findViewById(R.id.prof_pic);
        Y_SystemInfo.btn_1 = (Button) findViewById(R.id.updProfile);
        Y_SystemInfo.context = J0_Profile.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("cname", "");
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_st_name = Y_SystemInfo.sharedPreferences.getString("username", "");
        // profile_call decides below whether the network is called on open; display_data sets it
        // to "1" after a successful display.
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("profile_call", "");
        /*------------Get Action Bar----------*/
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Profile", "");
        // The update button stays hidden unless profileUpdateUrl passes every check below.
        Y_SystemInfo.btn_1.setVisibility(View.GONE);
        if (Y_SystemInfo.profileUpdateUrl != null) {
            if (!Y_SystemInfo.profileUpdateUrl.isEmpty() && !Y_SystemInfo.profileUpdateUrl.equalsIgnoreCase("") && !Y_SystemInfo.profileUpdateUrl.equalsIgnoreCase("http://NA")) {
                Y_SystemInfo.btn_1.setVisibility(View.VISIBLE);
            }
        }
        try {
            // The handle stays open in Y_SystemInfo for show_data and is closed only when leaving
            // for the update page; a failure here is only printed.
            Y_SystemInfo.sqLiteDatabase = J0_Profile.this.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
            // profile holds a single raw JSON response column that show_data reads back.
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS profile(responseData varchar);");
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS profileUpdate(mid varchar, responseData varchar, sts varchar);");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(
                R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Each swipe calls call_api; that method turns the spinner off itself only on the offline
        // path.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        call_api();
                    }
                }
        );
        // Cached data is drawn first, so the screen is filled before or without any network call.
        show_data();
        // The fetch on open runs only when the flag is exactly "0" ignoring case; a missing key
        // yields "" and skips it.
        if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
            call_api();
        }
        Y_SystemInfo.v_from_screen = "51";
        Y_SystemInfo.imgvw_logo.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // From API 23 camera access is a runtime permission, so it is checked before the
                // capture dialog is offered.
                if (Build.VERSION.SDK_INT >= 23) {
                    int cameraPermissionCheck = ContextCompat.checkSelfPermission(J0_Profile.this,
                            Manifest.permission.CAMERA);

                    if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission no dialog is shown yet;
                        // onRequestPermissionsResult shows the same dialog once the user grants
                        // it.
                        ActivityCompat.requestPermissions(J0_Profile.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_ASK_PERMISSIONS);
                    } else {
                        new AlertDialog.Builder(Y_SystemInfo.context)
                                .setTitle("Click Pix")
                                .setMessage("This picture will be saved as your profile picture in your institute database. Kindly upload a decent picture suitable for I-Card.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On R and later the capture writes into a file prepared
                                        // by dispatchTakePictureIntent; earlier SDKs get the image
                                        // back as a bitmap in the result's data extra.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            dispatchTakePictureIntent();
                                        } else {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                                            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                                        }
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } else {
                    // Below API 23 the permission is granted at install, so the confirm dialog is
                    // shown at once.
                    new AlertDialog.Builder(Y_SystemInfo.context)
                            .setTitle("Click Pix")
                            .setMessage("This picture will be saved as your profile picture in your institute database. Kindly upload a decent picture suitable for I-Card.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });
        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the shared handle before this activity finishes; any later show_data call
                // on it fails into its catch until onCreate opens it again.
                Y_SystemInfo.sqLiteDatabase.close();
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                // The target URL, title and return context reach Y_WebView through shared fields,
                // not intent extras.
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.profileUpdateUrl;
                Y_SystemInfo.WebViewSub = "Update Profile";
                Intent i = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(i);
                J0_Profile.this.finish();
            }
        });
    }

    //-----------------------------------------------Click Pic Code Starts from here-----------------------------------------
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the capture is silently not launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(J0_Profile.this, Y_SystemInfo.v_package_name + ".provider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera writes into the given file and returns with code 1, so show_photo
                // reads the file via currentPhotoPath rather than an intent extra.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts random digits between prefix and suffix, giving a name like
        // IMG-<millis><digits>.jpg, so repeated captures do not overwrite each other.
        String imageFileName = "IMG-" + System.currentTimeMillis();
        File directory,directory1,directory2;
        // mkdir creates one level only, so the app folder (directory1) is made before ImagesTemp
        // (directory2); directory and directory2 are the same path, and the file is created in
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            directory = new File(J0_Profile.this.getApplicationContext().
                    getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM","")+"/ImagesTemp"),"");
            directory1 = new File(J0_Profile.this.getApplicationContext().
                    getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM","")),"");
            if (!directory1.exists()) {
                directory1.mkdir();
            }
            directory2 = new File(J0_Profile.this.getApplicationContext().
                    getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM","")+"/ImagesTemp"),"");
            if (!directory2.exists()) {
                directory2.mkdir();
            }
        } else {
            // Earlier SDKs use the shared external storage root, giving <root>/<appNM>/ImagesTemp.
            directory = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/ImagesTemp");
            directory1 = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM",""));
            if (!directory1.exists()) {
                directory1.mkdir();
            }
            directory2 = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/ImagesTemp");
            if (!directory2.exists()) {
                directory2.mkdir();
            }
        }
        // Throws IOException if the folder is missing or not writable, which
        // dispatchTakePictureIntent swallows.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                directory      /* directory */
        );
        // Must be set before show_photo runs, since that method builds both the source and
        // destination paths from it.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /*-----------Photos/Image size reduce-----------------*/

    private Bitmap decodeFile(File pictureFile) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap bm = null;
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // size is known before the real decode.
        o.inJustDecodeBounds = true;

        try {
            FileInputStream fis = new FileInputStream(pictureFile);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Images up to 1024 on both sides keep scale 1; if the bounds could not be read, the sizes
        // stay negative and scale stays 1.
        int scale = 1;
        if (o.outHeight > 1024 || o.outWidth > 1024) {
            // Picks the smallest power of two that brings the longer side to 1024 or below; for a
            // 4000 side, 1024/4000 = 0.256, log base 0.5 of that is about 1.97, ceil gives 2 and
            // scale 4, so the side becomes 1000.
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(1024 / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //Decode with inSampleSize

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize divides each side by this factor, so memory drops by its square.
        o2.inSampleSize = scale;
        try {
            FileInputStream fis = new FileInputStream(pictureFile);
            bm = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Overwrites the source file with the reduced bitmap, so the file on disk shrinks too;
            // if decoding failed, bm is null, compress throws, the exception is caught and null is
            // returned.
            FileOutputStream out = new FileOutputStream( pictureFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;

    }


    public void call_api() {
        try {
            // Offline, the cached profile is redrawn instead of calling the network.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // The progress dialog is created but not shown in this method; Async_Profile is
                // only constructed here.
                new Async_Profile();
            } else {
                show_data();
                // Stops the swipe spinner on the offline path, since no network task will run.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void show_data() {
        try {
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from profile", null);
            if (cur.getCount() > 0) {
                // Every row overwrites v_response_str, so only the last stored response is
                // displayed.
                while (cur.moveToNext()) {
                    Y_SystemInfo.v_response_str = cur.getString(cur.getColumnIndex("responseData"));
                }
                // With zero rows nothing is drawn and the table keeps its layout default; a closed
                // or missing database lands in the catch.
                display_data();
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void display_data() {
        try {
            // Expects an object whose "CANDIDATE INFORMATION" array has at least one entry; only
            // entry 0 is read, and any missing key throws into the catch and leaves the rest
            // undrawn.
            JSONObject response = new JSONObject(Y_SystemInfo.v_response_str);
            JSONArray jsonMainNode = response.getJSONArray("CANDIDATE INFORMATION");
            JSONObject c = jsonMainNode.getJSONObject(0);
            // MSG must be "true" ignoring case; otherwise only LOGERR is examined.
            if (c.getString("MSG").equalsIgnoreCase("true")) {
                byte[] decodedString;
                // CP carries the photo as Base64; an empty value or the literal text "null" shows
                // the default icon instead.
                if (c.getString("CP").length() > 0) {
                    if (!c.getString("CP").equalsIgnoreCase("null")) {
                        decodedString = Base64.decode(c.getString("CP"), Base64.DEFAULT);
                        // decodeByteArray returns null when the bytes are not an image.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Y_SystemInfo.imgvw_logo.setImageBitmap(decodedByte);
                    } else {
                        Y_SystemInfo.imgvw_logo.setImageResource(R.drawable.icon_profile_pic);
                    }
                } else {
                    Y_SystemInfo.imgvw_logo.setImageResource(R.drawable.icon_profile_pic);
                }
                Y_SystemInfo.map = new HashMap<>();
                // Existing rows are removed first, so a refresh replaces the table instead of
                // appending to it.
                Y_SystemInfo.tbl_layout.removeAllViews();
                jsonMainNode = c.getJSONArray("CANDVAL2061");
                // Each entry becomes one row of three cells: LBLTTL, a padded colon, then VAL.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c1 = jsonMainNode.getJSONObject(i);
                    TableRow row = new TableRow(Y_SystemInfo.context);
                    TextView col1 = new TextView(Y_SystemInfo.context);
                    col1.setText(c1.getString("LBLTTL"));
                    row.addView(col1);

                    TextView col2 = new TextView(Y_SystemInfo.context);
                    col2.setText(":");
                    col2.setPadding(10, 10, 10, 10);
                    row.addView(col2);

                    TextView col3 = new TextView(Y_SystemInfo.context);
                    col3.setText(c1.getString("VAL"));
                    row.addView(col3);

                    row.setBackgroundResource(R.drawable.row_border);
                    // Column index 2 is the value cell, so long values shrink and wrap instead of
                    // pushing the row off screen.
                    Y_SystemInfo.tbl_layout.setColumnShrinkable(2, true);
                    Y_SystemInfo.tbl_layout.addView(row);
                }
                SharedPreferences.Editor editor=Y_SystemInfo.sharedPreferences.edit();
                // Marks the profile as fetched, so the next onCreate skips the automatic call_api.
                editor.putString("profile_call","1");
                editor.commit();

            } else {
                // A LOGERR value other than "true" is kept in v_log_err; "true" itself is not
                // stored.
                if (!c.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = c.getString("LOGERR");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------After Photo Click event Start from here--------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled capture stops here; a crop result shows the preview whatever its code.
        if (requestCode != 3 && resultCode != RESULT_OK) {
            return;
        }
        show_photo(imageReturnedIntent, requestCode);
    }

    void show_photo(final Intent imageReturnedIntent, final int requestCode) {
        try {
            // The dialog is built on every pass but shown only on the crop pass (code 3).
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.setTitle("Click Pix");
            dialog.setContentView(R.layout.j0_camera_photo_view);
            Button btn1 = (Button) dialog.findViewById(R.id.share_btn);
            final ImageView photo_prew = (ImageView) dialog.findViewById(R.id.imageView1);
            try {
                File sdImageMainDirectory = null;
                long captureMillis = System.currentTimeMillis();
                // On R and later the preview is decoded from the file in Images, unless the crop
                // returned a bitmap in the intent on the code-3 pass. On that pass copyFile finds
                // no source, because the first pass deleted it, and returns. destFile is then
                // decoded again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    sourceFile = new File(currentPhotoPath);
                    // Swaps the folder name in the path, e.g. .../appNM/ImagesTemp/IMG-1.jpg
                    // becomes .../appNM/Images/IMG-1.jpg.
                    destFile = new File(currentPhotoPath.replace("ImagesTemp","Images"));
                    File file = new File(J0_Profile.this.getApplicationContext().
                            getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM","")),"");
                    // The app folder must exist before Images, because mkdir creates one level
                    // only.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    file = new File(J0_Profile.this.getApplicationContext().
                            getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Images"),"");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Moves the capture from ImagesTemp to Images, since copyFile deletes the
                    // source after copying.
                    copyFile(sourceFile, destFile);
                    // file_nm points at the moved file and is what the crop intent below opens.
                    Y_SystemInfo.file_nm = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Images"), destFile.getName());
                    // decodeFile shrinks the image and rewrites destFile with the smaller version.
                    photo = decodeFile(destFile);
                    if (requestCode == 3 && imageReturnedIntent != null && imageReturnedIntent.getExtras() != null
                            && imageReturnedIntent.getExtras().get("data") != null) {
                        photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    }
                    photo_prew.setImageBitmap(photo);


                } else {
                    File root1 = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM",""));
                    if (!root1.exists()) {
                        root1.mkdir();
                    }

                    sdImageMainDirectory = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Images");
                    if (!sdImageMainDirectory.exists()) {
                        sdImageMainDirectory.mkdir();
                    }
                    // Uses the current time in the name, so the crop pass writes a second file
                    // rather than the one the first pass saved.
                    Y_SystemInfo.file_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Images" + File.separator + "IMG-" + captureMillis + ".jpg");

                    if (imageReturnedIntent != null) {
                        // Both the capture (without EXTRA_OUTPUT) and the crop return a bitmap in
                        // the data extra; null extras throw here and the catch skips the crop and
                        // the button setup.
                        photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at quality 100 so the bitmap can be written to file_nm
                    // for the crop app to read.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    photo_prew.setImageBitmap(photo);
                    try {
                        Y_SystemInfo.file_nm.createNewFile();
                        FileOutputStream fo = new FileOutputStream(Y_SystemInfo.file_nm);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The crop is started only on the first pass; its result comes back as code 3 and
                // re-enters this method.
                if (requestCode != 3) {
                    try {
                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                        cropIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // From N the crop app reads the file through a FileProvider URI, so read
                        // permission is granted on the intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(J0_Profile.this.getApplicationContext(), getPackageName() + ".provider", Y_SystemInfo.file_nm);
                            cropIntent.setDataAndType(contentUri, "image/*");
                            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri pictureUri = Uri.fromFile(Y_SystemInfo.file_nm);
                            cropIntent.setDataAndType(pictureUri, "image/*");
                        }
                        cropIntent.putExtra("crop", "true");
                        // Asks the crop app to return the cropped bitmap in the "data" extra,
                        // which is read on the code-3 pass.
                        cropIntent.putExtra("return-data", true);
                        // Requests a 19:22 width-to-height crop box.
                        cropIntent.putExtra("aspectX", 19);
                        cropIntent.putExtra("aspectY", 22);
                        cropIntent.putExtra("scale", true);
                        // If no app handles the crop action, the exception is caught, no code-3
                        // pass follows, and the preview dialog is never shown.
                        startActivityForResult(cropIntent, 3);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only on the crop pass; the dialog is shown only on that pass
                        // anyway.
                        if (requestCode == 3) {
                            dialog.dismiss();
                            Y_SystemInfo.imgvw_logo.setImageBitmap(photo);
                            // Spaces are stripped from the Base64 text before it is stored in
                            // v_base64_img.
                            Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64ImageStringFromBitmap(photo).replace(" ", "");
                            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                            // delete images in SDCARD
                            DeleteImageFiles();
                            // v_base64_img is built before the folders are emptied, so deleting
                            // the files does not change it; Async_Upd_Prfl_Pic is only constructed
                            // here.
                            new Async_Upd_Prfl_Pic();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestCode == 3) {
                // The dialog opens only if the preview received an image.
                if (photo_prew.getDrawable() != null) {
                    dialog.show();

                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Clears both Images and ImagesTemp under appNM, then removes the folders; File.delete removes
     * a folder only when it is empty.
     */
    public void DeleteImageFiles() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File dir = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Images"),"");

                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    // Each name from list() is resolved against its folder and deleted one by one.
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                    dir.delete();
                }
                File directory = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/ImagesTemp"),"");
                if (directory.isDirectory()) {
                    String[] children = directory.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(directory, children[i]).delete();
                    }
                    directory.delete();
                }
            } else {
                // Earlier SDKs clear the same two folders under the shared external storage root.
                File dir = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Images");
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                    dir.delete();
                }
                File directory = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/ImagesTemp");
                if (directory.isDirectory()) {
                    String[] children = directory.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(directory, children[i]).delete();
                    }
                    directory.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //---------------------------------------------Photo Code Ends---------------------------------


    private void copyFile(File sourceFile, File destFile) throws IOException {
        // A missing source returns without error; the crop pass on R and later relies on this,
        // since the first pass already moved the file.
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            // Copies source.size() bytes starting at position 0 of the destination, which was
            // truncated when opened.
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            // Deleting the source after the copy turns this into a move.
            sourceFile.delete();
            source.close();
        }
        if (destination != null) {
            destination.close();
        }

    }

    //--------------------------------------------------Camera permission-------------------------------------------------

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // CAMERA is prefilled as granted and then overwritten by the real results; if the
                // arrays come back empty the prefilled value stands and the dialog is shown.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // A grant shows the same confirm-and-capture dialog as a tap in onCreate.
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    new AlertDialog.Builder(Y_SystemInfo.context)
                            .setTitle("Click Pix")
                            .setMessage("This picture will be saved as your profile picture in your institute database. Kindly upload a decent picture suitable for I-Card.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        dispatchTakePictureIntent();
                                    } else {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                                    }
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // A denial only shows a toast; tapping the photo again asks for the permission
                    // again.
                    Toast.makeText(Y_SystemInfo.context, "Camera Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes other than 1 go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the help icon to the action bar.
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every menu item id is passed to the help dialog with the "Profile" key.
        Y_SystemInfo.constant_data_file.open_help_dialog(id, "Profile");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, go_back runs the shared navigation.
        Y_SystemInfo.constant_data_file.go_back();
    }


}
