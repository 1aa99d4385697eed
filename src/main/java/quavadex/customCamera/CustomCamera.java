/*
 * Runs a camera screen that shows a live preview on a SurfaceView under green corner-box overlays,
 * takes a JPEG picture, and returns its bytes to the caller. The camera object lives in the static
 * Y_SystemInfo.mCamera: onResume opens it, surfaceChanged attaches it to the surface, and onPause
 * releases it. The capture button switches between preview mode (setupImageCapture) and review
 * mode (setupImageDisplay), with mIsCapturing deciding whether the preview should run. The done
 * button sets RESULT_OK with the bytes in the "data" extra, or RESULT_CANCELED when no picture was
 * taken.
 */
package quavadex.customCamera;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CustomCamera extends Activity implements Camera.PictureCallback, SurfaceHolder.Callback {
    /**
     * Bundle key under which onSaveInstanceState keeps mIsCapturing across recreation.
     */
    private static final String KEY_IS_CAPTURING	= "is_capturing";
    /**
     * Vertical pixel bounds of the two lower boxes drawn by slideBottomSquare; onCreate and the
     * two size buttons change them.
     */
    int bottom;
    int top;
    View view;
    /**
     * JPEG bytes from the last picture, or null until one is taken. These bytes are not saved in
     * the instance state, so a recreated activity starts with null.
     */
    private byte[] mCameraData;
    private Button mCaptureImageButton;
    /**
     * Whether the preview should be running; onResume and surfaceChanged start it only when this
     * is true.
     */
    boolean mIsCapturing;
    private View.OnClickListener mCaptureImageButtonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            captureImage();
        }
    };
    private View.OnClickListener mRecaptureImageButtonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            setupImageCapture();
        }
    };
    /**
     * Finishes with the captured bytes when they exist; otherwise the caller receives
     * RESULT_CANCELED and no data.
     */
    private View.OnClickListener mDoneButtonClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override public void onClick(View v) {
            if (mCameraData != null) {
                Intent intent = new Intent();
                intent.putExtra("data", mCameraData);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    };

    ImageView imageView1,imageView2,imageView3,imageView4;
    LinearLayout linearLayout1;
DisplayMetrics metrics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, or Android throws, so
        // this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j0_custom_camera);
        getWindow().setLayout (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The captured-image view is stored in the same static field that Z5_Enter uses for its
        // logo, replacing that reference while this screen is active.
        Y_SystemInfo.imgvw_logo = (ImageView) findViewById(R.id.camera_image_view);
        Y_SystemInfo.imgvw_logo.setVisibility(View.INVISIBLE);
        Y_SystemInfo.surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = Y_SystemInfo.surfaceView.getHolder();
        // Registers this activity so surfaceChanged can attach the camera and start the preview
        // once the surface has a size.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mCaptureImageButton = (Button) findViewById(R.id.capture_image_button);
        mCaptureImageButton.setOnClickListener(mCaptureImageButtonClickListener);
        Y_SystemInfo.linearLayout	   	   = (LinearLayout) findViewById(R.id.rootView);
        view = Y_SystemInfo.linearLayout.getRootView();
        Y_SystemInfo.frameLayout		   = (FrameLayout)findViewById(R.id.camera_frame);

        // Overwrites the shared context with this activity, and the four overlay views below are
        // built on it.
        Y_SystemInfo.context				= this;
        imageView1 = new ImageView(Y_SystemInfo.context);
        imageView2 = new ImageView(Y_SystemInfo.context);
        imageView3 = new ImageView(Y_SystemInfo.context);
        imageView4 = new ImageView(Y_SystemInfo.context);
        linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
        Y_SystemInfo.btn_1  = (Button)findViewById(R.id.button1);
        Y_SystemInfo.btn_2  = (Button)findViewById(R.id.button2);
        metrics = new DisplayMetrics();
        // The display metrics supply the screen width for the right-hand boxes and the screen
        // height for the starting position of the lower boxes.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        LinearLayout ll_line_class = new LinearLayout(Y_SystemInfo.context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll_line_class.setLayoutParams(linearLayoutParams);
        ll_line_class.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Each box is a transparent bitmap the size of the screen with one stroked rectangle, so
        // the stacked overlays line up pixel for pixel with the screen. The 10 px stroke is
        // centred on the rectangle's edges.
        Bitmap bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        imageView1.setImageBitmap(bitmap);
        imageView1.setLayoutParams(textViewLayoutParams);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        int left = 5, squareTop = 5, right = 100, squareBottom = 100;
        mCanvas.drawRect(left,squareTop,right,squareBottom,paint);

        Bitmap bitmap1 = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas1 = new Canvas(bitmap1);
        imageView2.setImageBitmap(bitmap1);
        imageView2.setLayoutParams(textViewLayoutParams);
        Paint paint1 = new Paint();
        paint1.setColor(Color.GREEN);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(10);
        int width = metrics.widthPixels;
        // With a width of 1080 px, the top-right box spans x 930 to 1030, which leaves 50 px clear
        // at the right edge.
        int left1 = width - 150, top1 = 5, right1 = width - 50, bottom1 = 100;
        mCanvas1.drawRect(left1,top1,right1,bottom1,paint1);

        // On a 1920 px tall display, the lower boxes start at y 1820 to 1915, near the bottom
        // edge.
        top= metrics.heightPixels-100;
        bottom= metrics.heightPixels-5;
        // This must run after top, bottom and metrics are set, because slideBottomSquare reads all
        // three.
        slideBottomSquare();
        // the four corner boxes over the preview
        for (ImageView box : new ImageView[]{imageView1, imageView2, imageView3, imageView4}) {
            Y_SystemInfo.frameLayout.addView(box);
        }

           // Adds five views with the green rectangle drawable to linearLayout1 in a row of
           // markers.
           for(int i=0;i<5;i++) {
            ImageView imgView = new ImageView(this);
            imgView.setBackgroundResource(R.drawable.green_rectangle);
            linearLayout1.addView(imgView);
        }

            Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Integer math sets the offset; with a surface 1080 px wide, size is 270, so
                    // top becomes 1350 and bottom becomes 1450. The new position is derived from
                    // the surface width, not its height.
                    int size = Y_SystemInfo.surfaceView.getWidth()* 25/100;

                    top = Y_SystemInfo.surfaceView.getWidth()+size;
                    bottom = top+100;
                    Log.d("aaaa111",bottom+"  "+top+"  "+(Y_SystemInfo.surfaceView.getWidth()-size)+"  "+Y_SystemInfo.surfaceView.getWidth());
                    slideBottomSquare();
                }
            });
            Y_SystemInfo.btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the first button but with half the width: at 1080 px, size is 540,
                    // so top becomes 1620 and bottom becomes 1720.
                    int size = Y_SystemInfo.surfaceView.getWidth()* 50/100;
                    top = Y_SystemInfo.surfaceView.getWidth()+size;
                    bottom = top+100;
                    Log.d("aaaa222",bottom+"  "+top+"  "+(Y_SystemInfo.surfaceView.getWidth()-size)+"  "+Y_SystemInfo.surfaceView.getWidth());
                    slideBottomSquare();
                }
            });
        Button doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setOnClickListener(mDoneButtonClickListener);
        // Starts in capture mode, so onResume and surfaceChanged will start the preview.
        mIsCapturing = true;
    }

    /**
     * Redraws the two lower boxes on fresh full-screen bitmaps each time it is called, using the
     * current top and bottom. The left box covers x 0 to 100 and the right box covers the last 100
     * px of the width. Any exception is printed and the previous images stay in place.
     */
    void slideBottomSquare(){
        try {
            Bitmap bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            imageView3.setImageBitmap(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);
            int left = 0;
            int right = 100;
            mCanvas.drawRect(left, top, right, bottom, paint);

            Bitmap bitmap1 = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas1 = new Canvas(bitmap1);
            imageView4.setImageBitmap(bitmap1);
            Paint paint1 = new Paint();
            paint1.setColor(Color.GREEN);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(10);
            left = metrics.widthPixels - 100;
            right = metrics.widthPixels;
            mCanvas1.drawRect(left, top, right, bottom, paint1);
            ((BitmapDrawable) imageView4.getDrawable()).getBitmap();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public static int getDominantColor(Bitmap bitmap) {
        if (null == bitmap) return Color.TRANSPARENT;

        int red = 0;
        int green = 0;
        int blue = 0;

        // Holds every pixel in one row-major array, so memory grows with width times height.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Forces every pixel opaque; the channels keep the last pixel's values
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Row-major index: with a width of 4, the pixel at x 1, y 2 sits at 4 * 2 + 1 = 9.
                int index = bitmap.getWidth() * y + x;
                int color = pixels[index];
                red = (color & 0xFF0000) >> 16;
                green = (color & 0xFF00) >> 8;
                blue = color & 0xFF;
                pixels[index] = (red << 16) | 0xFF000000 | (green << 8) | blue;
            }
        }

        int firstPixel = pixels[0];
        return Color.rgb(red / firstPixel, green / firstPixel, blue / firstPixel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the capture flag is saved; the picture bytes are not.
        outState.putBoolean(KEY_IS_CAPTURING, mIsCapturing);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A fresh instance has null mCameraData, so the missing-key default is true and the else
        // branch below runs.
        mIsCapturing = savedInstanceState.getBoolean(KEY_IS_CAPTURING, mCameraData == null);
        if (mCameraData != null) {
            setupImageDisplay();
        } else {
            setupImageCapture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a camera only when none is held, so a second resume without a pause keeps the
        // current one.
        if (Y_SystemInfo.mCamera == null) {
            try {
                // Prefer the camera at index 1 when more than one is present
                if (Camera.getNumberOfCameras() >= 2) {
                    Y_SystemInfo.mCamera = Camera.open(1);
                } else {
                    Y_SystemInfo.mCamera = Camera.open(0);
                }
                Surface mSurface=Y_SystemInfo.surfaceView.getHolder().getSurface();
             Log.d("aaaa111",mSurface+"");
                Y_SystemInfo.mCamera.setPreviewDisplay(Y_SystemInfo.surfaceView.getHolder());
                if (mIsCapturing) {
                    // The preview is rotated by 90 degrees before it starts, and only in capture
                    // mode.
                    Y_SystemInfo.mCamera.setDisplayOrientation(90);
                    Y_SystemInfo.mCamera.startPreview();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Unable to open camera.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Y_SystemInfo.mCamera != null) {
            // Releasing on pause frees the camera for other apps; nulling the field makes the next
            // onResume open it again.
            Y_SystemInfo.mCamera.release();
            Y_SystemInfo.mCamera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        mCameraData = data;
        setupImageDisplay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (Y_SystemInfo.mCamera != null) {
            try {

                Y_SystemInfo.mCamera.setPreviewDisplay(holder);
                if (mIsCapturing) {
                    Y_SystemInfo.mCamera.startPreview();
                }
            } catch (IOException e) {
                Toast.makeText(this, "Unable to start camera preview.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Passes null shutter and raw callbacks, so the only callback is the JPEG one, onPictureTaken.
     */
    private void captureImage() {
        // Take a picture with the camera
        Y_SystemInfo.mCamera.takePicture(null, null, this);
    }

    /**
     * Returns to preview mode: it hides the captured image, shows the live surface, and points the
     * button back at captureImage.
     */
    private void setupImageCapture() {
        Y_SystemInfo.imgvw_logo.setVisibility(View.INVISIBLE);
        Y_SystemInfo.surfaceView.setVisibility(View.VISIBLE);
        // none after a recreation: onPause released it, and onResume opens it and starts the preview
        if (Y_SystemInfo.mCamera != null) {
            Y_SystemInfo.mCamera.startPreview();
        }
        mCaptureImageButton.setText("Done");
        mCaptureImageButton.setOnClickListener(mCaptureImageButtonClickListener);
    }

    /**
     * Switches to review mode: it decodes the JPEG into the image view, stops the preview, swaps
     * which view is visible, and relabels the button to retake. It requires mCameraData to be
     * non-null and a camera to be held.
     */
    private void setupImageDisplay() {
        Bitmap bitmap = BitmapFactory.decodeByteArray(mCameraData, 0, mCameraData.length);
        Y_SystemInfo.imgvw_logo.setImageBitmap(bitmap);
        Y_SystemInfo.mCamera.stopPreview();
        Y_SystemInfo.surfaceView.setVisibility(View.INVISIBLE);
        Y_SystemInfo.imgvw_logo.setVisibility(View.VISIBLE);
        mCaptureImageButton.setText("Re-take");
        mCaptureImageButton.setOnClickListener(mRecaptureImageButtonClickListener);
    }
}
