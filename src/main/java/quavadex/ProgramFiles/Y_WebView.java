/*
 * Shows a web page in a WebView screen whose address, title and behaviour come from static fields
 * of Y_SystemInfo, mainly WebViewUrl_address and WebViewSub, which onCreate reads, so they must be
 * set before this activity starts. onCreate configures the WebView, attaches Client to keep link
 * navigation on the start URL's host and ChromeClient to answer HTML file inputs with a PDF
 * chooser, and hands page downloads to the system DownloadManager. The chooser's result comes back
 * through onActivityResult, which answers the pending mFilePathCallback and then clears it. Back
 * presses and the home arrow pick the next screen from shared section values such as v_landHome
 * and v_HOMESECTION, and the section screens chosen in onBackPressed are started as a new task
 * that clears the old one.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckSubjectiveRecord;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the WebView and the pending file-chooser callbacks across the round trip to the picker
 * activity; Client and ChromeClient are inner classes, so they read and write these fields
 * directly.
 */
public class Y_WebView extends AppCompatActivity {
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Single-URI upload callback stored by the openFileChooser overloads of ChromeClient.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback handed over by onShowFileChooser; WebView expects one onReceiveValue call on it,
     * with an array or null, so a non-null value here means a chooser is still waiting for its
     * answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Path of the temporary PDF made by createImageFile, stored as "file:" plus the absolute path;
     * onActivityResult returns it when the picker reports OK without an intent.
     */
    private String mCameraPhotoPath;
    /**
     * Request code used only by the legacy openFileChooser path.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Uri.fromFile of the target file that openFileChooser passes to the capture intent as
     * EXTRA_OUTPUT.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Request code for the WRITE_EXTERNAL_STORAGE request made in checkPermission.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 123;
    /**
     * Request code of the chooser started by onShowFileChooser; it is the only code
     * onActivityResult handles itself.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 100;
    private static final String TAG = "Y_WebView";
    /**
     * Spinner tinted and shown in onCreate when a URL is about to load.
     */
    ProgressBar wbVw_progressBar;
    /**
     * JavaScript URL which, when loaded into a page, removes the first element whose role
     * attribute is toolbar.
     */
    private String removePdfTopIcon = "javascript:(function() {" + "document.querySelector('[role=\"toolbar\"]').remove();})()";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any other request code, or a result arriving after the callback was already answered,
        // goes to the superclass so it is not consumed here.
        if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        // Stays null on cancel or on an OK result with no usable data; WebView treats a null
        // answer as a cancelled selection.
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            // OK with no intent means the chooser's extra initial intent wrote to the prepared
            // file, so that file's stored path is returned instead.
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                if (mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
            } else {
                // getDataString gives the picked document's URI as text, and it is wrapped in a
                // one-element array because the callback takes Uri[].
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Answering and then nulling the callback means the next onShowFileChooser finds nothing
        // pending and cancels nothing.
        mFilePathCallback.onReceiveValue(results);
        mFilePathCallback = null;
    }
    /**
     * Builds a prefix in the form PDF_yyyyMMdd_HHmmss_ and lets createTempFile append a unique
     * number and ".pdf", creating the empty file in the public Downloads directory; it throws
     * IOException when the file cannot be created there.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PDF_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".pdf", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    /**
     * Serves HTML file inputs with a chooser limited to PDF documents; onShowFileChooser overrides
     * the WebChromeClient method, while the three openFileChooser overloads are plain methods with
     * the older single-URI signatures.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // A chooser still waiting is cancelled with null before its callback is replaced, so
            // no callback is left unanswered.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePath;

            // Secondary intent offered beside the PDF picker; it is kept only if some activity
            // resolves it and a temp file could be created for it.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_REVIEW);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;

                try {
                    // An IOException leaves photoFile null, which drops the secondary intent in
                    // the branch below.
                    photoFile = createImageFile(); //this is the function that creates a file
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) { //do nothing
                }

                // The file path is stored so onActivityResult can return it, and the same file is
                // passed as EXTRA_OUTPUT; without a file the secondary intent is discarded rather
                // than launched with no output location.
                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // Main chooser target: any openable document of MIME type application/pdf.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("application/pdf");//set file type to PDF

            // EXTRA_INITIAL_INTENTS adds choices shown with the main intent's handlers; an empty
            // array leaves only the PDF pickers.
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "PDF Chooser");//change the text according to file type
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The result returns to onActivityResult under INPUT_FILE_REQUEST_CODE.
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells WebView that this activity has taken ownership of filePath and
            // will call it.
            return true;
        }


        /**
         * Creates the AndroidExampleFolder subfolder of public Pictures if needed and names the
         * target "PDF_" plus System.currentTimeMillis() plus ".pdf"; acceptType is not read, so
         * the picker is always for PDF.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;

            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File folder = new File(root + "/AndroidExampleFolder");
            if (!folder.exists()) {
                // The mkdirs result is not checked; the file path below is built either way.
                folder.mkdirs();
            }
            File photo = new File(folder + File.separator + "PDF_" + String.valueOf(System.currentTimeMillis()) + ".pdf");//change extension to your required type
            mCapturedImageURI = Uri.fromFile(photo);

            //ACTION_IMAGE_CAPTURE is used to make req to camera. If want to make req to Video recording then change it to ACTION_VIDEO_CAPTURE
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType("application/pdf");//set file type to PDF
            // createChooser wraps the PDF picker, the capture intent is added as an extra choice,
            // and the result is returned under FILECHOOSER_RESULTCODE.
            Intent chooserIntent = Intent.createChooser(pickIntent, "PDF Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Delegates with an empty accept type; both shorter overloads end in the two-argument
            // version.
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,
                                    String capture) {
            // The capture argument is not passed on; behaviour is the same as the two-argument
            // call.
            openFileChooser(uploadMsg, acceptType);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static context is set first because the Y_SystemInfo helpers called below take it
        // from there.
        Y_SystemInfo.context = this;

        // User name and theme are read from the private user_data preferences, and the theme is
        // set before setContentView is called.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        // Theme setting
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.y_webview);


        // FLAG_SECURE blocks screenshots and hides window content in the recent-apps view for
        // every package name except the two listed.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com") && !Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        Y_SystemInfo.context = this;

        // ADD BACK BUTTON AND SET TITLE NAME to ACTION BAR
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The action bar title comes from WebViewSub, the same shared value that selects the
        // QBANKSESSION and Registration behaviours further down.
        Y_SystemInfo.constant_data_file.set_ActionBar(Y_SystemInfo.WebViewSub, "");
        wbVw_progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        webView = findViewById(R.id.yWebView);
        try {
            // QBANKSESSION runs in landscape with the action bar hidden, and further down it also
            // turns off zoom, swipe refresh and the member info strip.
            if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("QBANKSESSION")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Y_SystemInfo.actionBar.hide();
            }


            // Nothing is loaded when offline or when the shared URL is empty; the WebView then
            // stays blank and only a notice is shown.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                if (!Y_SystemInfo.WebViewUrl_address.equalsIgnoreCase("")) {
                    // Multiplying the drawable by opaque black tints the spinner black.
                    wbVw_progressBar.getIndeterminateDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
                    wbVw_progressBar.setVisibility(View.VISIBLE);
                    // Storage permission is requested here, before the page can start a download
                    // or open a file chooser.
                    checkPermission();
                    webSettings = webView.getSettings();
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setUseWideViewPort(true);

                    // Zoom is turned off for QBANKSESSION and allowed with built-in controls for
                    // every other subject.
                    if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("QBANKSESSION")) {
                        webSettings.setSupportZoom(false);
                        webSettings.setBuiltInZoomControls(false);
                    } else {
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true);
                    }
                    // JavaScript and DOM storage are on so script-driven pages work; wide viewport
                    // with overview mode fits the page width to the screen.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setAllowFileAccess(true);
                    // Client keeps link navigation on the host of WebViewUrl_address and shows a
                    // loading dialog; ChromeClient answers file inputs.
                    webView.setWebViewClient(new Client());
                    webView.setWebChromeClient(new Y_WebView.ChromeClient());

                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    webView.loadUrl(Y_SystemInfo.WebViewUrl_address);



                } else {
                    Toast.makeText(Y_SystemInfo.context, "No data found.", Toast.LENGTH_LONG).show();
                }

            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, so the screen still opens with whatever was
            // configured before the exception.
            e.printStackTrace();
        }


        // Code below is for refresh layout....
        // SWIPE REFRESH
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // Spinner colours for the pull-to-refresh gesture.
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // Swipe refresh is turned off for QBANKSESSION and for any subject ending in " -
        // Analysis", for example "Physics - Analysis".
        if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("QBANKSESSION") || Y_SystemInfo.WebViewSub.endsWith(" - Analysis")) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.mSwipeRefreshLayout.setEnabled(false);

        }

        // Pull-to-refresh reloads the current page and clears the spinner at once instead of
        // waiting for the load to finish.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            }
        });



        final View RLMemberInfo = findViewById(R.id.MemberInfo);
        final TextView txtMemberInfo = (TextView)findViewById(R.id.txtMemberInfo);
        Y_SystemInfo SG1 = new Y_SystemInfo();
        // MemberInfo fills the strip's text before its visibility is decided.
        SG1.MemberInfo(txtMemberInfo);
        // The member strip is hidden for QBANKSESSION and for guest registration and shown in
        // every other case.
        if(Y_SystemInfo.WebViewSub.equalsIgnoreCase("QBANKSESSION")) {
            RLMemberInfo.setVisibility(View.GONE);
        } else if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("Registration") && Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("GUESTUSER")) {
            RLMemberInfo.setVisibility(View.GONE);
        } else {
            RLMemberInfo.setVisibility(View.VISIBLE);
        }

        // Every download the page starts is passed to the system DownloadManager with the
        // WebView's cookies for that URL and its user agent, so a logged-in server session applies
        // to the download too.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // For a Content-Disposition containing "TSOL_" the title is the text after the
                // last '/', quotes removed; for example attachment; filename="docs/TSOL_12.pdf"
                // gives TSOL_12.pdf, and with no '/' at all lastIndexOf gives -1 so the whole
                // header text is used.
                if (contentDisposition.contains("TSOL_")) {
                    String fileName = contentDisposition.substring(contentDisposition.lastIndexOf('/') + 1, contentDisposition.length());
                    fileName = fileName.replace("\"", "");
                    request.setTitle(fileName);
                } else {
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                }
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The saved file name is always the guessed name, even when the title came from
                // the TSOL_ branch above.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // The download runs in the system service and reports completion in a
                // notification, independent of this activity's lifetime.
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "File Downloading...", Toast.LENGTH_LONG).show();
            }
        });


    } // end OF ONCREATE METHOD ..

    /**
     * progressDialog is shared by onPageStarted and onPageFinished: start creates it only when
     * null, and finish dismisses it and sets it back to null.
     */
    public class Client extends WebViewClient {
        ProgressDialog progressDialog;
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // The allowed host is read from the configured start URL on each navigation; if that
            // URL cannot be parsed, the server name derived from the package name is used instead.
            String w_url = request.getUrl().toString();
            String webServer;
            try {
                URL url = new URL(Y_SystemInfo.WebViewUrl_address);
                webServer = url.getHost();
            } catch (MalformedURLException e) {
                webServer = Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
            }

            Uri w_uri = request.getUrl();
            String w_scheme = w_uri.getScheme();
            String w_host = w_uri.getHost();

            // Three outcomes, each returning true so WebView never navigates by itself: mailto
            // goes to an email app, links on the server host load in place, and anything else
            // reloads the start URL.
            if ("mailto".equalsIgnoreCase(w_scheme)) {
                // Takes you to email client
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w_url)));
                return true;
            } else if (isServerHost(w_host, webServer)) {
                // Links on the server host or one of its subdomains load in this WebView.
                view.loadUrl(w_url);
                return true;
            } else {
                // Any other link, including schemes such as tel: whose host is null, is not
                // followed and the WebView goes back to the start URL.
                view.loadUrl(Y_SystemInfo.WebViewUrl_address);
                return true;
            }


        }

        private boolean isServerHost(String host, String server) {
            if (host == null || server == null || server.isEmpty()) {
                return false;
            }
            return host.equalsIgnoreCase(server)
                    || host.toLowerCase().endsWith("." + server.toLowerCase());
        }

        // Show loader on url load
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A second page start before the previous finish does not open another dialog.
            if (progressDialog == null) {
                // in standard case YourActivity.this
                progressDialog = new ProgressDialog(Y_WebView.this);
                // Y_WebView.this is used because the dialog needs an activity window and this
                // inner class is not one.
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        public void onPageFinished(WebView view, String url) {
            try {
                if (progressDialog == null) {
                    return;
                }

                // Dismissing and dropping the reference lets the next page start create a fresh
                // dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only on API 23 and above and only while WRITE_EXTERNAL_STORAGE is not granted; after an
     * earlier denial a dialog explains first and its OK button makes the request, otherwise the
     * system request appears at once, and Cancel leaves the permission ungranted.
     */
    protected void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Show an explanation to the user *asynchronously*
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Write external storage permission is required.");
                    builder.setTitle("Please grant permission");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(Y_WebView.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSION_REQUEST_CODE);
                        }
                    });

                    builder.setNeutralButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSION_REQUEST_CODE);


                    // MY_PERMISSION_REQUEST_CODE is an
                    // app-defined int constant. The callback method gets the
                    // result of the request.
                }
            }
        }
    }



    /**
     * Back with web history calls onBackPressed, the same screen routing as the system back,
     * rather than stepping to the previous web page; without history the default key handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() == true) {
            onBackPressed();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Guest registration gets no icons; the COURSE and ENOT sections get the doubt icon unless the
     * subject contains "Ads: "; every other case gets only the help icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("Registration") && Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("GUESTUSER")) {
            return super.onCreateOptionsMenu(menu);
        }

        MenuInflater inflater = getMenuInflater();
        // Doubt icon only for course and e-note sections, help icon always
        if ((Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) && !Y_SystemInfo.WebViewSub.contains("Ads: ")) {
            inflater.inflate(R.menu.menu_doubt_icon, menu);
        }

        inflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hook back button click event
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The static context is refreshed to this activity before the shared helpers below use it.
        Y_SystemInfo.context = this;

        // Home arrow: guest registration returns to Z0_UserPin and finishes this screen, otherwise
        // the shared go_back helper decides where to go.
        if (item.getItemId() == android.R.id.home) {
            if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("Registration") && Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("GUESTUSER")) {
                Intent repage = new Intent(Y_WebView.this, Z0_UserPin.class);
                startActivity(repage);
                finish();
            } else {
                Y_SystemInfo.constant_data_file.go_back();
            }
        } else if (item.getItemId() == R.id.doubt) {
            // Doubt chat is refused when v_ACTSERVICE is non-empty and contains no "N"; null or
            // empty lets it open. For example "Y" shows the alert, while "YN" opens the chat.
            if (Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.isEmpty() && !Y_SystemInfo.v_ACTSERVICE.equalsIgnoreCase("") && !Y_SystemInfo.v_ACTSERVICE.contains("N")) {
                new Y_SystemInfo().SHOWALERT("System Alert","Feature not active!");
                return false;
            }
            // Shared chat flags are reset before N2_DoubtChat is started.
            Y_SystemInfo.G_VDOCHATSET = "1";
            Y_SystemInfo.v_vdochatFatchCall = "";
            Y_SystemInfo.v_doubtChatFatchCall = "";
            Y_SystemInfo.vCallDoubtIntervalMethod = "1";
            Intent intent =  new Intent(Y_SystemInfo.context, N2_DoubtChat.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else if (item.getItemId() == R.id.help) {
            // The help dialog is chosen from the menu item id and the current subject.
            Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), Y_SystemInfo.WebViewSub);
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        //alert to confirm to go
        // to dashboard
        try {
            // Four cases, checked in order: a set returnPageContext routes to a section screen by
            // v_landHome, QBANKSESSION asks before leaving for X_Home, guest registration goes to
            // Z0_UserPin, and anything else finishes normally and calls go_back.
            if (Y_SystemInfo.returnPageContext != null) {
                // super.onBackPressed finishes this activity first, and then a section screen
                // chosen from v_landHome is started.
                super.onBackPressed();
                Intent menu_page = new Intent();
                // A value with the SUBJECT prefix opens the subject-level list and the plain value
                // opens the general one; for example SUBJECTCOURSE gives U0_SubjectCourse and
                // COURSE gives U1_Course.
                if (Y_SystemInfo.v_landHome.equalsIgnoreCase("COURSE") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTCOURSE")) {
                    if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTCOURSE")) {
                        menu_page = new Intent(Y_SystemInfo.context, U0_SubjectCourse.class);
                    } else {
                        menu_page = new Intent(Y_SystemInfo.context, U1_Course.class);
                    }
                } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("NOTIFICATION")) {
                    menu_page = new Intent(Y_SystemInfo.context, A0_Notification.class);
                } else {
                    if (Y_SystemInfo.v_landHome.equalsIgnoreCase("VIDEO") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTVIDEO")) {
                        // Video and live-session targets set v_vdochatFatchCall to "1" and clear
                        // v_doubtChatFatchCall before their screen starts.
                        Y_SystemInfo.v_vdochatFatchCall = "1";
                        Y_SystemInfo.v_doubtChatFatchCall = "";
                        if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTVIDEO")) {
                            menu_page = new Intent(Y_SystemInfo.context, C0_SubjectVideo.class);
                        } else {
                            menu_page = new Intent(Y_SystemInfo.context, C1_Video.class);
                        }
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                        Y_SystemInfo.v_vdochatFatchCall = "1";
                        Y_SystemInfo.v_doubtChatFatchCall = "";
                        menu_page = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                    } else {
                        if (Y_SystemInfo.v_landHome.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTENOT")) {
                            // For one specific package name, e-note targets go to X_Home instead
                            // of the e-note lists; the link branch below does the same.
                            if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")){
                                menu_page = new Intent(Y_SystemInfo.context, X_Home.class);
                            } else {
                                if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTENOT")) {
                                    menu_page = new Intent(Y_SystemInfo.context, G0_SubjectENote.class);
                                } else {
                                    menu_page = new Intent(Y_SystemInfo.context, G1_ENote.class);
                                }
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("EDOC") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTEDOC")) {
                            if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTEDOC")) {
                                menu_page = new Intent(Y_SystemInfo.context, H0_SubjectEDoc.class);
                            } else {
                                menu_page = new Intent(Y_SystemInfo.context, H1_EDoc.class);
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("LINK")|| Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTLINK")) {
                            if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")){
                                menu_page = new Intent(Y_SystemInfo.context, X_Home.class);
                            } else {
                                if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTLINK")) {
                                    menu_page = new Intent(Y_SystemInfo.context, R0_SubjectLink.class);
                                } else {
                                    menu_page = new Intent(Y_SystemInfo.context, R1_Link.class);
                                }
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("PACKAGE") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTPACKAGE")) {
                            if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTPACKAGE")) {
                                menu_page = new Intent(Y_SystemInfo.context, P0_SubjectPackage.class);
                            } else {
                                menu_page = new Intent(Y_SystemInfo.context, P1_Package.class);
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("RESULTS")) {
                            menu_page = new Intent(Y_SystemInfo.context, F0_Result.class);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("ACCOUNTS")) {
                            menu_page = new Intent(Y_SystemInfo.context, Q0_Accounts.class);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("ASSIGNMENTS") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTASSIGNMENTS")) {
                            if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTASSIGNMENTS")) {
                                menu_page = new Intent(Y_SystemInfo.context, M0_SubjectAssignment.class);
                            } else {
                                menu_page = new Intent(Y_SystemInfo.context, M1_Assignment.class);
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")|| Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTDOUBT")) {
                            if(Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTDOUBT")) {
                                menu_page = new Intent(Y_SystemInfo.context, N0_SubjectDoubt.class);
                            } else {
                                menu_page = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("HELPDESK")) {
                            menu_page = new Intent(Y_SystemInfo.context, K0_HelpDesk.class);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("FEEDBACK")) {
                            menu_page = new Intent(Y_SystemInfo.context, I0_FeedbackList.class);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("TESTS") || Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTTEST")) {
                            // Returning to a test list marks the back as coming from this web view
                            // and clears the stored WEBVIEWBACK value; commit writes
                            // synchronously, before the list screen is started.
                            Y_SystemInfo.v_WEBVIEWBACK = "WEBVIEWBACK";
                            Y_SystemInfo.v_SUBJECTIVEUPLOADED = "";
                            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                            editor.putString("WEBVIEWBACK", "");
                            editor.commit();
                            if (Y_SystemInfo.v_landHome.equalsIgnoreCase("SUBJECTTEST")) {
                                menu_page = new Intent(Y_SystemInfo.context, S0_SubjectTest.class);
                            } else {
                                menu_page = new Intent(Y_SystemInfo.context, S1_Test.class);
                            }
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("PROFILE")) {
                            // The profile target stores "0" under profile_call in both the static
                            // field and the preferences before J0_Profile starts.
                            Y_SystemInfo.v_call_api = "0";
                            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                            editor.putString("profile_call", Y_SystemInfo.v_call_api);
                            editor.commit();
                            menu_page = new Intent(Y_SystemInfo.context, J0_Profile.class);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("APPLICATION") || Y_SystemInfo.v_landHome.equalsIgnoreCase("ACTIVITYMONITOR")|| Y_SystemInfo.v_landHome.equalsIgnoreCase("ATTENDANCE")) {
                            menu_page = new Intent(Y_SystemInfo.context, X_Home.class);
                        }
                    }
                }
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so the
                // chosen screen becomes the only one in it.
                menu_page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Y_SystemInfo.context.startActivity(menu_page);
                ((AppCompatActivity) Y_SystemInfo.context).finish();
            } else if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("QBANKSESSION")) {
                final Dialog dialog = new Dialog(this);
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Y_SystemInfo.context);
                    // The confirmation cannot be dismissed by tapping outside; No only closes it,
                    // and Yes restarts at X_Home as a new task and finishes the current context.
                    AlertDialog.Builder AlertDialog_Builder = new AlertDialog.Builder(Y_SystemInfo.context)
                            .setMessage("Do you want to go back to dashboard?")
                            .setTitle("Alert!")
                            .setCancelable(false)
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent menu_page = new Intent(Y_SystemInfo.context, X_Home.class);
                                            menu_page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            Y_SystemInfo.context.startActivity(menu_page);
                                            ((AppCompatActivity) Y_SystemInfo.context).finish();
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    AlertDialog_Builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            } else if (Y_SystemInfo.WebViewSub.equalsIgnoreCase("Registration") && Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("GUESTUSER")) {
                // Guest registration leaves for the PIN screen and closes this one.
                Intent repage = new Intent(Y_WebView.this, Z0_UserPin.class);
                startActivity(repage);
                finish();
            } else {
                // Default case: the activity finishes, then go_back runs.
                super.onBackPressed();
                Y_SystemInfo.constant_data_file.go_back();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a wait dialog, marks the test flow as returning from the web view, clears the stored
     * WEBVIEWBACK value, sets the section to TEST and creates Async_CheckSubjectiveRecord; when
     * offline it stops the refresh spinner and shows a toast instead.
     */
    public void CheckServerTest() {
        try {
            // The context is replaced only when it is not already a Y_WebView, so the progress
            // dialog below is built on an activity of this type.
            if(!(Y_SystemInfo.context instanceof Y_WebView)) {
                Y_SystemInfo.context = Y_WebView.this;
            }


            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context) == true) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                Y_SystemInfo.v_WEBVIEWBACK = "WEBVIEWBACK";
                Y_SystemInfo.v_SUBJECTIVEUPLOADED = "";
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("WEBVIEWBACK", "");
                // commit writes synchronously, so the cleared value is stored before
                // Async_CheckSubjectiveRecord is created.
                editor.commit();
                Y_SystemInfo.v_HOMESECTION = "TEST";
                new Async_CheckSubjectiveRecord();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unwraps ContextWrapper layers until an Activity is found; a null context or a context that
     * is not a wrapper gives null. For example, a ContextThemeWrapper around this activity yields
     * this activity after one recursive call.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }

        return null;
    }


}
