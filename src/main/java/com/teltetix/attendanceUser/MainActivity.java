/*
 * Runs an attendance scanner screen. It binds a CameraX preview and an analysis stream, turns each
 * frame into a bitmap for FaceSDK, checks liveness and matches the face template against
 * DatabaseHelper.personList, then opens MessageActivity with the matched employee. Alongside this,
 * a self-rescheduling PeriodicRunnable on a main-looper handler rereads the license status every
 * two seconds. When that status is "1", it walks the shift table to decide whether scanning is
 * allowed now or the app must move to MainStableScreenActivity. The recognized flag stops matching
 * after one hit until onResume or a tap on attendanceBox clears it, and isCameraBound keeps the
 * camera from being bound twice.
 */
package com.teltetix.attendanceUser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.google.common.util.concurrent.ListenableFuture;
import com.teltetix.attendanceUser.Utils.ConstantValues;
import com.teltetix.attendanceUser.Utils.ConstantVariables;
import com.teltetix.attendanceUser.activity.DownloadStatusActivity;
import com.teltetix.attendanceUser.activity.MainStableScreenActivity;
import com.teltetix.attendanceUser.activity.MessageActivity;
import com.teltetix.attendanceUser.activity.SettingsActivity;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.facerecognition.FaceView;
import com.teltetix.attendanceUser.facerecognition.Person;
import com.teltetix.attendanceUser.facerecognition.Utils;
import com.kbyai.facesdk.FaceBox;
import com.kbyai.facesdk.FaceDetectionParam;
import com.kbyai.facesdk.FaceSDK;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivityLogs";
    private static final int CAMERA_PERMISSION_CODE = 1;
    // How long a single visit outside the shift windows lets scanning go on.
    private static final int SINGLE_VISIT_MINUTES = 120;
    /**
     * Reentrancy guard for getShifttypeId: set at its start and cleared in its finally block, so
     * an overlapping call returns at once.
     */
    private boolean isShiftCheckInProgress = false;
    ImageView attendanceBox;
    private PeriodicRunnable periodicRunnable;
    private final long minProcessIntervalMs = 200;
    private final MyHandler handler = new MyHandler(this);
    /**
     * Milliseconds between runs of PeriodicRunnable, used for the first post in onCreate, the
     * repost in onResume and each self-reschedule.
     */
    private final int delay = 2000;

    // Image variables
    static int PREVIEW_WIDTH = 720;
    /**
     * PREVIEW_WIDTH by PREVIEW_HEIGHT is the target resolution for both the preview and the
     * analysis use case; CameraX treats it as a request and may choose a nearby supported size.
     */
    static int PREVIEW_HEIGHT = 1280;
    private ExecutorService cameraExecutorService;
    /**
     * License status as last read from ConstantValues: "0" in onCreate opens
     * DownloadStatusActivity, and PeriodicRunnable runs the shift check only while it reads "1".
     * abshiftid and abshifttype end up holding the last shift row seen by getShifttypeId.
     */
    private String getlicense_keyStatus = "0", abshiftid, abshifttype;
    /**
     * Shift ids collected by getShifttypeId, cleared and refilled on each run.
     */
    private final ArrayList<String> shift_type_id = new ArrayList<>();
    private String single = "";

    private PreviewView viewFinder;
    private Context appContext;

    private DatabaseHelper db;

    private volatile boolean isProcessing = false;
    private long lastAnalyzeTime = 0;
    private int stableFrames = 0;

    /**
     * Set on the analysis thread once a face matches; while true, analyzeImage closes each frame
     * unread. onResume and restartScanning reset it.
     */
    private boolean recognized = false;
    private long lastProcessTime = 0;

    /**
     * Guards creation and start of singleBeepPlayer in playBeep.
     */
    private final Object mediaLock = new Object();
    private long lastUIRedraw = 0;

    private byte[] nv21Buffer = null;
    private int nv21BufferSize = 0;
    private volatile boolean processing = false;

    /**
     * True after a successful bindToLifecycle; bindCameraUseCases returns early while it is set,
     * so onPause and restartScanning clear it before a rebind.
     */
    private volatile boolean isCameraBound = false;

    private Preview preview = null;
    private ImageAnalysis imageAnalyzer = null;

    private Camera camera = null;

    private CameraSelector cameraSelector = null;
    /**
     * Obtained asynchronously in setUpCamera; null until that future completes, after a failed get
     * or after onDestroy, and in that state bindCameraUseCases starts setUpCamera instead of
     * binding.
     */
    private ProcessCameraProvider cameraProvider = null;
    private ExecutorService recognitionExecutor;
    private FaceView faceView;

    private final FaceDetectionParam sharedFaceDetectionParam = new FaceDetectionParam();

    public static boolean isexist = true;


    //MediaPlayer lifecycle control
    private MediaPlayer singleBeepPlayer = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        appContext = getApplicationContext();

        db = new DatabaseHelper(this);

        // The cursor is only counted and closed; the count decides below whether data must be
        // downloaded first.
        Cursor res = db.getEmployeeInfo();
        int totalemp = 0;
        if (res != null) {
            totalemp = res.getCount();
            res.close();
        }

        attendanceBox = findViewById(R.id.attendanceBox);
        getlicense_keyStatus = ConstantValues.getlicense_keyStatus(getApplicationContext());

        // With no employees stored or a license status of "0", DownloadStatusActivity is opened on
        // top; this activity is not finished, so it stays in the back stack and the camera setup
        // below still runs.
        if (totalemp < 1 || "0".equals(getlicense_keyStatus)) {
            Intent i = new Intent(getApplicationContext(), DownloadStatusActivity.class);
            startActivity(i);
        }

        periodicRunnable = new PeriodicRunnable(this);
        // First shift and license check after delay ms. The runnable then reschedules itself every
        // delay ms.
        handler.postDelayed(periodicRunnable, delay);

        viewFinder = findViewById(R.id.preview);
        faceView = findViewById(R.id.faceView);

        // A single thread for CameraX frame analysis, so analyzeImage never works on two frames at
        // once and frames are handled in order.
        cameraExecutorService = Executors.newSingleThreadExecutor();
        recognitionExecutor = Executors.newSingleThreadExecutor();
        sharedFaceDetectionParam.check_liveness = true;
        sharedFaceDetectionParam.check_liveness_level = SettingsActivity.getLivenessLevel(this);

        // When permission is missing, onRequestPermissionsResult sets up the camera once it is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_CODE);

        } else {
            // Wait until layout is ready before binding
            if (viewFinder != null) {
                // Posting defers setUpCamera until the view is attached and laid out; the inner
                // check skips it if the activity started finishing in the meantime.
                viewFinder.post(() -> {
                    if (!isFinishing() && viewFinder != null) {
                        setUpCamera();
                    }
                });
            }
        }

        // A tap resumes scanning after a match, since recognized otherwise stays true.
        attendanceBox.setOnClickListener(v -> restartScanning());
    }

    /**
     * Restart scanning: reset recognized flag, clear UI, re-bind camera.
     * Reuses existing cameraProvider if available (fast path). Falls back to setUpCamera().
     */
    private void restartScanning() {
        // Clearing the flag first lets the first frame from the rebound analyzer be matched again.
        recognized = false;

        // quick UI clear
        if (faceView != null) {
            try {
                faceView.setFaceBoxes(new ArrayList<>());
                faceView.invalidate();
                faceView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "restartScanning faceView clear failed", e);
            }
        }

        // Ensure camera binding done on main thread once
        runOnUiThread(() -> {
            // bindCameraUseCases catches its own bind errors, so this fallback runs only for
            // failures outside that try, such as while building the use cases.
            try {
                if (cameraProvider != null) {
                    // try unbind then rebind (cheap if cameraProvider exists)
                    try {
                        cameraProvider.unbindAll();
                    } catch (Exception e) {
                        Log.w(TAG, "Failed to unbindAll before restart", e);
                    }
                }
                // mark unbound so bindCameraUseCases proceeds
                isCameraBound = false;
                bindCameraUseCases();
            } catch (Exception e) {
                Log.e(TAG, "restartScanning error - trying setUpCamera as fallback", e);
                // fallback to full re-init if direct bind failed
                setUpCamera();
            }
        });
    }

    // Loads shifts and redirects to the stable screen when outside the allowed time window
    private void getShifttypeId() {

        // The guard is cleared in the finally block below, also after the early returns that
        // redirect.
        if (isShiftCheckInProgress) {
            Log.w(TAG, "Skipping shift logic → already running");
            return;
        }
        isShiftCheckInProgress = true;
        Log.d(TAG, "---------------- getShifttypeId() START ----------------");

        Cursor res = db.getShifttype();
        // Each run rebuilds the list; abshiftid and abshifttype are overwritten per row, so after
        // the loop they hold the last row's values.
        shift_type_id.clear();

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        // Both out-times start at 12:01 AM and are widened per row by ConstantVariables, night
        // shift types "3" and "4" feeding lastnightouttime and all other types lastouttime.
        String lastouttime = "12:01 AM";
        String lastnightouttime = "12:01 AM";
        // Set once any shift's window holds the current time; only the last row may then redirect.
        boolean inShift = false;

        try {
            if (res != null && res.moveToFirst()) {
                do {

                    String shiftid = res.getString(res.getColumnIndex("shiftid"));
                    String shifttypeid = res.getString(res.getColumnIndex("shifttypeid"));
                    String outtime = res.getString(res.getColumnIndex("outtime"));

                    String ibefore = res.getString(res.getColumnIndex("indisplaybefore"));
                    String iafter = res.getString(res.getColumnIndex("indisplayafter"));
                    String obefore = res.getString(res.getColumnIndex("outdisplaybefore"));
                    String oafter = res.getString(res.getColumnIndex("outdisplayafter"));
                    String libefore = res.getString(res.getColumnIndex("lindisplaybefore"));
                    String liafter = res.getString(res.getColumnIndex("lindisplayafter"));
                    String lobefore = res.getString(res.getColumnIndex("loutdisplaybefore"));
                    String loafter = res.getString(res.getColumnIndex("loutdisplayafter"));

                    shift_type_id.add(shiftid);
                    abshiftid = shiftid;
                    abshifttype = shifttypeid;

                    Log.d(TAG, "Shift Loaded: shiftId=" + shiftid + ", type=" + shifttypeid);

                    // Calculate latest allowed out-time
                    if ("3".equals(shifttypeid) || "4".equals(shifttypeid)) {
                        lastnightouttime = ConstantVariables.getlastnighttime(lastnightouttime, outtime);
                    } else {
                        lastouttime = ConstantVariables.getlasttime(lastouttime, outtime);
                    }

                    // Current time
                    String currentTime = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault())
                            .format(Calendar.getInstance().getTime());

                    Log.d(TAG, "Current Time = " + currentTime);

                    // Fetch window state
                    String windowFlag = ConstantValues.getisWindowOpen(getApplicationContext());
                    // windowFlag "0" means the shift windows and the single-visit allowance
                    // decide; any other value takes the branch that checks the stored window
                    // expiry.
                    Log.d(TAG, "Window Flag = " + windowFlag);

                    // -----------------------------------------------------
                    //  SINGLE VISIT → WINDOW CLOSED
                    // -----------------------------------------------------
                    if ("0".equals(windowFlag)) {

                        Log.d(TAG, "Checking if current time falls in shift allowed window...");

                        // Each row's eight display-before/after values are tested against the
                        // current time; through the |= below, inShift stays true for the rest of
                        // the loop once any row matches.
                        boolean time = ConstantVariables.istimeexist(
                                getApplicationContext(),
                                currentTime, ibefore, iafter, obefore, oafter,
                                libefore, liafter, lobefore, loafter);

                        Log.d(TAG, "istimeexist() result = " + time);
                        inShift |= time;

                        // The redirect is decided only on the last row, so it fires only when no
                        // shift row at all holds the current time. Example: with rows A and B
                        // where A matches and B does not, inShift is still true on B and scanning
                        // continues.
                        if (!inShift && res.isLast()) {

                            String single = ConstantValues.getSingleVisit(getApplicationContext());
                            Log.d(TAG, "SingleVisit Flag = " + single);

                            // ---------------- FIRST SINGLE VISIT ----------------
                            if (!"1".equals(single)) {

                                String expiryTime = ConstantVariables.calculateSingleTime(currentTime, SINGLE_VISIT_MINUTES);

                                ConstantValues.putSingleVisit("1", expiryTime, getApplicationContext());

                                Log.w(TAG, "Outside allowed shift → First visit. Expiry at: " + expiryTime);

                                openStableScreen();
                                return;

                                // ---------------- SUBSEQUENT SINGLE VISIT ----------------
                            } else {
                                // Later runs compare against the stored expiry; a parse failure is
                                // only logged and leaves the visit active.
                                try {
                                    String st = ConstantValues.getSingleVisitTime(getApplicationContext());
                                    Log.d(TAG, "SingleVisit Expiry Time = " + st);

                                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());

                                    Date currentTimes = fmt.parse(currentTime);
                                    Date existtime = fmt.parse(st);

                                    // The times carry no date, so the visit stays active while the
                                    // expiry lies at most SINGLE_VISIT_MINUTES ahead, across midnight
                                    // too. An equal time keeps the single visit active.
                                    if (currentTimes != null && existtime != null && Math.floorMod(
                                            existtime.getTime() - currentTimes.getTime(), 86400000L)
                                            > SINGLE_VISIT_MINUTES * 60000L) {

                                        // Reached when the wrapped gap exceeds the limit. Example:
                                        // expiry 12:30:00 AM and now 11:00:00 PM give -22.5 hours,
                                        // which floorMod turns into 90 minutes, within 120, so the
                                        // visit stays active; at 12:31:00 AM the gap is -1 minute,
                                        // which becomes 1439 minutes and lands here.
                                        Log.w(TAG, "Single visit expired → Reset and redirect");

                                        // Resetting the flag and expiry to "0" makes the next run
                                        // outside all shifts start a new single visit.
                                        ConstantValues.putSingleVisit("0", "0", getApplicationContext());
                                        openStableScreen();
                                        return;
                                    } else {
                                        Log.d(TAG, "Single visit still active.");
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "SingleVisit parse exception", e);
                                }
                            }
                        } else if (inShift) {
                            Log.d(TAG, "Within valid shift → continue detection");
                        }
                    }

                    // -----------------------------------------------------
                    //  WINDOW OPEN → CHECK EXPIRY
                    // -----------------------------------------------------
                    else {

                        try {
                            // This branch runs for every shift row, so the expiry is checked once
                            // per row until one check redirects.
                            String windowExist = ConstantValues.getWindowTime(getApplicationContext());
                            Log.d(TAG, "Window Expiry = " + windowExist);

                            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());

                            Date currentTimes = fmt.parse(currentTime);
                            Date existtime = fmt.parse(windowExist);

                            // Unlike the single-visit check, this comparison does not wrap across
                            // midnight: with dateless times, an expiry of 12:10:00 AM tests as
                            // passed at 11:50:00 PM.
                            if (currentTimes != null && existtime != null && currentTimes.after(existtime)) {

                                Log.w(TAG, "Window expired → Reset and redirect");

                                // Both stored window values are reset to "0", so the next run
                                // falls back to the shift and single-visit checks.
                                ConstantValues.putWindowOpen("0", "0", getApplicationContext());
                                openStableScreen();
                                return;
                            }
                            else {
                                Log.d(TAG, "Window still active.");
                            }

                        } catch (Exception e) {
                            // A parse failure is only logged; the window then counts as still
                            // open.
                            Log.e(TAG, "Window time parse failed", e);
                        }
                    }

                } while (res.moveToNext());
            }

        } finally {
            // Runs on every exit, including the redirecting returns, so the cursor is closed and
            // the guard cannot block later periodic runs.
            if (res != null) res.close();
            isShiftCheckInProgress = false;
            Log.d(TAG, "---------------- getShifttypeId() END ----------------");
        }
    }

    /**
     * Unbinds the camera first so analysis stops before navigating, then starts
     * MainStableScreenActivity and finishes this one; finishing also ends PeriodicRunnable's
     * rescheduling, because it checks isFinishing.
     */
    private void openStableScreen() {
        Log.w(TAG, "Navigation: Opening MainStableScreenActivity");
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                Log.d(TAG, "Camera unbound before navigation");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error unbinding camera", e);
        }
        Intent i = new Intent(MainActivity.this, MainStableScreenActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Finishes only if not already finishing; any exception is swallowed.
     */
    private void finishActivityAll() {
        try {
            if (!isFinishing()) finish();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset flags
        recognized = false;
        processing = false;
        // Prepare UI: clear boxes and ensure visible (UI ops in onResume are OK)
        if (faceView != null) {
            try {
                faceView.setFaceBoxes(new ArrayList<>());
                faceView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "onResume faceView reset failed", e);
            }
        }
        // Removing before posting keeps a single chain: the runnable reposts itself, so posting
        // without removal would start a second chain running every delay ms beside the first.
        if (periodicRunnable != null) {
            handler.removeCallbacks(periodicRunnable);
            handler.postDelayed(periodicRunnable, delay);
        }
        // Quick rebind attempt (UI-safe because onResume)
        try {
            // On first launch, the setUpCamera posted from onCreate and this call can both run;
            // whichever binds first sets isCameraBound and the other skips.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (cameraProvider == null) {
                    // heavy path - only if provider lost
                    setUpCamera();
                } else {
                    // quick path - just bind use-cases
                    bindCameraUseCases();
                }
            } else {
                Log.e(TAG, "Camera permission missing!");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error restarting camera on resume", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that the next onResume binds again after the unbind below.
        isCameraBound = false;
        // cancel periodic runnable to avoid wakeups
        if (periodicRunnable != null) {
            handler.removeCallbacks(periodicRunnable);
        }
        if (faceView != null) faceView.setFaceBoxes(null);
        // unbind camera cheaply
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while unbinding camera", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step has its own try so one failure does not skip the rest; the periodic
        // chain stops first so no shift check runs against the database closed further down.
        try {
            if (periodicRunnable != null) {
                handler.removeCallbacks(periodicRunnable);
                periodicRunnable = null;
            }
        } catch (Exception ignored) {
        }
        try {
            // Also drops any other callbacks or messages still posted on the handler.
            if (handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
        // FaceView
        try {
            if (faceView != null) {
                faceView.setFaceBoxes(null);
                faceView = null;
            }
        } catch (Exception ignored) {
        }
        // PreviewView cleanup
        try {
            if (viewFinder != null) {
                viewFinder.setController(null);
            }
        } catch (Exception ignored) {
        }

        // Camera cleanup
        try {
            if (preview != null) {
                preview.setSurfaceProvider(null);
                preview = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                cameraProvider = null;
            }
        } catch (Exception ignored) {
        }

        // Executors
        try {
            if (cameraExecutorService != null && !cameraExecutorService.isShutdown()) {
                // shutdownNow also drops analyzer work still queued on the executor.
                cameraExecutorService.shutdownNow();
            }
            cameraExecutorService = null;
        } catch (Exception ignored) {
        }
        try {
            if (recognitionExecutor != null && !recognitionExecutor.isShutdown()) {
                recognitionExecutor.shutdownNow();
            }
            recognitionExecutor = null;
        } catch (Exception ignored) {
        }

        // Database
        try {
            if (db != null) {
                db.close();
                db = null;
            }
        } catch (Exception ignored) {
        }

        // Context reference
        appContext = null;

        // Clear IMM leak
        try {
            // Clears InputMethodManager fields that may still point at this activity's views.
            fixInputMethodManagerLeak();
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_CODE) {

            // Rechecks the current permission state instead of reading grantResults, so an empty
            // result array from a cancelled request simply counts as denied.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                if (viewFinder != null) {
                    // Posted, as in onCreate, so the view is laid out before binding.
                    viewFinder.post(() -> {
                        if (!isFinishing()) {
                            setUpCamera();
                        }
                    });
                }

            } else {
                Log.e(TAG, "Camera permission denied by user.");
            }
        }
    }

    private void setUpCamera() {

        if (viewFinder == null) {
            Log.e(TAG, "setUpCamera: viewFinder is null");
            return;
        }

        // getInstance returns a future; the listener runs on the main executor because CameraX
        // binding must happen on the main thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {

            try {
                // After success, the second bindCameraUseCases call below finds isCameraBound set
                // and returns at once; if the first bind threw, the second one tries again.
                cameraProvider = cameraProviderFuture.get();

                // Always bind, but safely
                bindCameraUseCases();

            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "get cameraProvider failed", e);
                // With the provider left null, the following bindCameraUseCases call goes back
                // into setUpCamera and requests the provider again.
                cameraProvider = null;
            }

            // Always bind, also for the onResume case
            bindCameraUseCases();

        }, ContextCompat.getMainExecutor(this));
    }

    private void bindCameraUseCases() {

        // Prevent double binding
        if (isCameraBound) {
            Log.d(TAG, "bindCameraUseCases: already bound, skipping");
            return;
        }

        // A destroyed lifecycle cannot be used with bindToLifecycle, so binding is skipped.
        if (viewFinder == null || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            Log.e(TAG, "bindCameraUseCases: viewFinder null or lifecycle destroyed");
            return;
        }

        if (cameraProvider == null) {
            Log.w(TAG, "bindCameraUseCases: cameraProvider is null - call setUpCamera() and return");
            setUpCamera();
            return;
        }

        // onDestroy shuts the executor down; a fresh single thread is made here so setAnalyzer
        // never receives a shut-down executor.
        if (cameraExecutorService == null || cameraExecutorService.isShutdown()) {
            cameraExecutorService = Executors.newSingleThreadExecutor();
            Log.w(TAG, "bindCameraUseCases: recreated cameraExecutorService");
        }

        // Falls back to rotation 0 while the view has no display, that is, before it is attached.
        int rotation = 0;
        if (viewFinder.getDisplay() != null) {
            rotation = viewFinder.getDisplay().getRotation();
        }

        // The lens setting is also read per frame in analyzeImage to choose the yuv2Bitmap mode,
        // so both follow the same setting.
        int lensType = SettingsActivity.getCameraLens(this);

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensType)
                .build();

        preview = new Preview.Builder()
                .setTargetResolution(new Size(PREVIEW_WIDTH, PREVIEW_HEIGHT))
                .setTargetRotation(rotation)
                .build();

        // KEEP_ONLY_LATEST drops frames that arrive while analyzeImage is busy, so slow FaceSDK
        // calls lead to skipped frames rather than a growing queue.
        imageAnalyzer = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetResolution(new Size(PREVIEW_WIDTH, PREVIEW_HEIGHT))
                .setTargetRotation(rotation)
                .build();

        // Each bind installs a new FaceAnalyzer that holds the activity only weakly.
        imageAnalyzer.setAnalyzer(
                cameraExecutorService,
                new FaceAnalyzer(this)
        );

        try {

            // Bind preview ONLY when viewFinder exists and isn't destroyed
            if (preview != null && viewFinder != null) {
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
            }

            // Unbinding first means this bind starts with no use cases left from an earlier call.
            cameraProvider.unbindAll();

            camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageAnalyzer
            );

            Log.d(TAG, "Camera bound successfully.");

            isCameraBound = true;

        } catch (Exception exc) {

            Log.e(TAG, "bindCameraUseCases error during bind", exc);
            // A failed bind leaves the flag false, so a later onResume or restart tries again.
            isCameraBound = false;
        }
    }

    /**
     * Bridges CameraX to analyzeImage through a weak reference, so a pending analyzer does not
     * keep a destroyed activity alive.
     */
    static class FaceAnalyzer implements ImageAnalysis.Analyzer {
        private final WeakReference<MainActivity> activityRef;

        FaceAnalyzer(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void analyze(@NonNull ImageProxy imageProxy) {
            MainActivity activity = activityRef.get();
            // Every frame must be closed or CameraX stops delivering new ones, so frames that
            // arrive after destruction are closed here.
            if (activity == null || activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                try {
                    imageProxy.close();
                } catch (Exception ignored) {
                }
                return;
            }
            activity.analyzeImage(imageProxy);
        }
    }

    /**
     * Packs a three-plane YUV frame into the caller's out array in NV21 layout: w*h Y bytes
     * followed by (w/2)*(h/2) V,U pairs. out must hold at least that many bytes; for 640x480 that
     * is 307200 + 153600 = 460800. A shorter array throws, which is caught and reported as false.
     */
    private boolean convertImageToNv21Safe(ImageProxy image, byte[] out) {
        try {
            final ImageProxy.PlaneProxy[] planes = new ImageProxy.PlaneProxy[]{
                    image.getPlanes()[0],
                    image.getPlanes()[1],
                    image.getPlanes()[2]
            };

            int w = image.getWidth();
            int h = image.getHeight();

            // Y plane
            ByteBuffer yBuffer = planes[0].getBuffer();
            ByteBuffer uBuffer = planes[1].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();

            int yRowStride = planes[0].getRowStride();
            int yPixelStride = planes[0].getPixelStride();
            int uvRowStride = planes[1].getRowStride();
            int uvPixelStride = planes[1].getPixelStride();

            int pos = 0;

            // Copy Y plane safely
            byte[] rowBuffer = new byte[yRowStride];
            yBuffer.rewind();
            for (int row = 0; row < h; row++) {
                // Each row reads up to one row stride; the last row may be shorter than the
                // stride, so the read is capped by remaining() and pixels past it become 0.
                int availableBytes = Math.min(yBuffer.remaining(), yRowStride);
                yBuffer.get(rowBuffer, 0, availableBytes);
                int colCount = 0;
                for (int col = 0; col < w; col++) {
                    if (colCount < availableBytes) {
                        out[pos++] = rowBuffer[colCount];
                    } else {
                        out[pos++] = 0;
                    }
                    // Stepping by the pixel stride takes one byte per pixel; with stride 1 this
                    // copies the first w bytes of each row and skips the padding.
                    colCount += yPixelStride;
                }
            }

            // Copy interleaved UV (NV21) safely
            byte[] uRow = new byte[uvRowStride];
            byte[] vRow = new byte[uvRowStride];
            uBuffer.rewind();
            vBuffer.rewind();
            // Chroma is subsampled by two in both directions, hence h/2 rows of w/2 pairs.
            for (int row = 0; row < h / 2; row++) {
                int uAvail = Math.min(uBuffer.remaining(), uvRowStride);
                int vAvail = Math.min(vBuffer.remaining(), uvRowStride);
                if (uAvail > 0) uBuffer.get(uRow, 0, uAvail);
                if (vAvail > 0) vBuffer.get(vRow, 0, vAvail);

                int uCount = 0;
                int vCount = 0;
                for (int col = 0; col < w / 2; col++) {
                    // NV21 stores V before U in each pair.
                    if (vCount < vAvail) out[pos++] = vRow[vCount];
                    else out[pos++] = 0;

                    if (uCount < uAvail) out[pos++] = uRow[uCount];
                    else out[pos++] = 0;

                    vCount += uvPixelStride;
                    uCount += uvPixelStride;
                }
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "convertImageToNv21Safe failed", e);
            return false;
        }
    }

    private void analyzeImage(@NonNull ImageProxy imageProxy) {

        // Once a face has matched, frames are closed unread until recognized is reset.
        if (recognized) {
            imageProxy.close();
            return;
        }

        try {

            @SuppressLint("UnsafeOptInUsageError")
            Image mediaImage = imageProxy.getImage();
            if (mediaImage == null) {
                imageProxy.close();
                return;
            }

            // ---- YUV → Bitmap conversion ----
            Image.Plane[] planes = mediaImage.getPlanes();
            ByteBuffer yBuffer = planes[0].getBuffer();
            ByteBuffer uBuffer = planes[1].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();
            // The planes are copied back to back as Y, then V, then U, each at its full
            // remaining() length, so row padding and the chroma planes' own interleaving are kept
            // as delivered.
            int ySize = yBuffer.remaining(), uSize = uBuffer.remaining(), vSize = vBuffer.remaining();
            byte[] nv21 = new byte[ySize + uSize + vSize];
            yBuffer.get(nv21, 0, ySize);
            vBuffer.get(nv21, ySize, vSize);
            uBuffer.get(nv21, ySize + vSize, uSize);
            // FaceSDK camera mode: 6 for the back lens, 7 otherwise
            Bitmap bitmap = FaceSDK.yuv2Bitmap(nv21, mediaImage.getWidth(), mediaImage.getHeight(), 
                SettingsActivity.getCameraLens(MainActivity.this) == CameraSelector.LENS_FACING_BACK ? 6 : 7);

            // Fresh detection parameters for this frame
            FaceDetectionParam detectionParam = new FaceDetectionParam();
            detectionParam.check_liveness = true;
            // The liveness level is reread from settings on every frame, so a change takes effect
            // on the next frame.
            detectionParam.check_liveness_level = SettingsActivity.getLivenessLevel(MainActivity.this);
            List<FaceBox> faceBoxes = FaceSDK.faceDetection(bitmap, detectionParam);

            // FaceView is touched only on the main thread; the lambda captures this frame's bitmap
            // and boxes, which are separate from the ImageProxy closed in finally.
            runOnUiThread(() -> {
                if (faceView != null) {
                    faceView.setFrameSize(new Size(bitmap.getWidth(), bitmap.getHeight()));
                    faceView.setFaceBoxes(faceBoxes);
                    faceView.invalidate();
                    faceView.setVisibility(View.VISIBLE);
                }
            });

            Log.d(TAG, "UI update: faceBoxes size=" + faceBoxes.size());
            Log.d(TAG, "Recycling bitmap? " + (bitmap != null && bitmap.isRecycled()));

            // Only the first box is used, and its liveness must exceed the configured threshold
            // before any template is extracted.
            if (faceBoxes.size() > 0) {
                FaceBox faceBox = faceBoxes.get(0);
                if (faceBox.liveness > SettingsActivity.getLivenessThreshold(MainActivity.this)) {
                    byte[] templates = FaceSDK.templateExtraction(bitmap, faceBox);

                    // Starting at 0 means a person is chosen only with a positive similarity, and
                    // ties keep the earlier person in personList. Example: scores 0.6, 0.8, 0.8
                    // pick the second person.
                    float maxSimilarity = 0;
                    Person maxPerson = null;
                    for (Person person : DatabaseHelper.personList) {
                        float similarity = FaceSDK.similarityCalculation(templates, person.templates);
                        if (similarity > maxSimilarity) {
                            maxSimilarity = similarity;
                            maxPerson = person;
                        }
                    }
                    // The score must be strictly above the identify threshold: with a threshold of
                    // 0.8, a best score of exactly 0.8 does not match.
                    if (maxSimilarity > SettingsActivity.getIdentifyThreshold(MainActivity.this)) {

                        // Set before the UI work is posted, so the next frame on the analysis
                        // thread is closed unread instead of matching again.
                        recognized = true;

                        final Person identifiedPerson = maxPerson;
                        final float identifiedSimilarity = maxSimilarity;

                        runOnUiThread(() -> {

                            Bitmap originalbitmap = Utils.cropFace(bitmap, faceBox);

                            // Fetch person's face image from DB (if available) and post to activity
                            Cursor cursorlist = null;
                            try {
                                cursorlist = db.getFaceBitmap(identifiedPerson.empid);
                                // With several rows, the last decoded face blob wins; with none,
                                // identifiedPerson.face keeps whatever it held.
                                if (cursorlist != null && cursorlist.moveToFirst()) {
                                    do {
                                        int faceIndex = cursorlist.getColumnIndex("face");
                                        if (faceIndex != -1) {
                                            byte[] imagebytes = cursorlist.getBlob(faceIndex);
                                            identifiedPerson.face = BitmapFactory.decodeByteArray(imagebytes, 0, imagebytes.length);
                                        }
                                    } while (cursorlist.moveToNext());
                                }
                            } finally {
                                if (cursorlist != null) cursorlist.close();
                            }

                            // MessageActivity receives the crop of the live face, the similarity
                            // as a string, the enrolled face and empid.
                            Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                            intent.putExtra("identified_face", originalbitmap);
                            intent.putExtra("identified_similarity", String.valueOf(identifiedSimilarity));
                            intent.putExtra("enrolled_face", identifiedPerson.face);
                            intent.putExtra("empid", identifiedPerson.empid);
                            startActivity(intent);
                        });

                        try {
                            // A new player per match, released by its own completion listener; a
                            // null result from create just skips the sound.
                            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.beep06);
                            if (mp != null) {
                                mp.setOnCompletionListener(mpc -> {
                                    try {
                                        mpc.release();
                                    } catch (Exception ignored) {
                                    }
                                });
                                mp.start();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release the frame
            try {
                // Closing in finally hands the frame back to CameraX on every path through the
                // try, including the exception path.
                imageProxy.close();
            } catch (Exception ignored) {
            }
        }
    }

    // Placeholder; returns an empty array
    private byte[] convertYUV420ToNV21(ImageProxy imageProxy) {
        return new byte[0];
    }

    @SuppressLint("UnsafeOptInUsageError")
    private Bitmap imageToBitmapSafe(ImageProxy imageProxy) {
        try {
            ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();

            if (planes == null || planes.length < 3) {
                Log.e("AnalyzeImageLogs", "Not enough planes in imageProxy");
                return null;
            }

            // Get plane buffers
            ByteBuffer yBuffer = planes[0].getBuffer();
            ByteBuffer uBuffer = planes[1].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();

            int width = imageProxy.getWidth();
            int height = imageProxy.getHeight();

            // Copy Y plane
            byte[] nv21Bytes = new byte[yBuffer.remaining()];
            yBuffer.get(nv21Bytes);

            byte[] uBytes = new byte[uBuffer.remaining()];
            byte[] vBytes = new byte[vBuffer.remaining()];
            uBuffer.get(uBytes);
            vBuffer.get(vBytes);

            // Interleave U & V to build NV21
            int pixelStride = planes[1].getPixelStride();
            int rowStride = planes[1].getRowStride();

            // NV21 size is width*height*3/2: for 640x480 that is 460800 bytes, with the VU pairs
            // starting at offset 307200.
            byte[] nv21 = new byte[width * height * 3 / 2];
            // At most width*height Y bytes are copied, so any extra Y bytes at the end, such as
            // row padding, are cut off.
            System.arraycopy(nv21Bytes, 0, nv21, 0, Math.min(nv21Bytes.length, width * height));

            // Fill in VU bytes
            int offset = width * height;
            for (int row = 0; row < height / 2; row++) {
                int rowStart = row * rowStride;
                for (int col = 0; col < width / 2; col++) {
                    // One index built from the U plane's strides addresses both the V and U
                    // arrays; an index past either array fills in 0 instead.
                    int index = col * pixelStride + rowStart;
                    if (index >= 0 && index < vBytes.length) {
                        nv21[offset++] = vBytes[index];
                    } else {
                        nv21[offset++] = 0; // Fallback to avoid crash
                    }

                    if (index >= 0 && index < uBytes.length) {
                        nv21[offset++] = uBytes[index];
                    } else {
                        nv21[offset++] = 0; // Fallback
                    }
                }
            }

            // Convert NV21 to JPEG
            YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            boolean result = yuvImage.compressToJpeg(new android.graphics.Rect(0, 0, width, height), 90, out);

            if (!result) {
                Log.e("AnalyzeImageLogs", "compressToJpeg returned false");
                return null;
            }

            byte[] jpegBytes = out.toByteArray();
            return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

        } catch (Throwable t) {
            Log.e("AnalyzeImageLogs", "imageToBitmapSafe failed", t);
            return null;
        }
    }

    /**
     * One player is reused: created on the first call and rewound on completion, so each later
     * start plays from the beginning.
     */
    private void playBeep() {
        // Keep a single MediaPlayer instance for short effects
        synchronized (mediaLock) {
            try {
                if (singleBeepPlayer == null) {
                    singleBeepPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep06);
                    if (singleBeepPlayer != null) {
                        singleBeepPlayer.setOnCompletionListener(mp -> {
                            try {
                                mp.seekTo(0);
                            } catch (Exception ignored) {
                            }
                        });
                    }
                }
                if (singleBeepPlayer != null) {
                    singleBeepPlayer.start();
                }
            } catch (Throwable t) {
                Log.e("AnalyzeImageLogs", "playBeep failed", t);
            }
        }
    }

    /**
     * Self-rescheduling task behind the license and shift checks; it holds the activity weakly so
     * a pending post does not keep it alive.
     */
    private static class PeriodicRunnable implements Runnable {
        private final WeakReference<MainActivity> ref;

        PeriodicRunnable(MainActivity activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MainActivity act = ref.get();
            if (act == null) return;
            try {
                act.getlicense_keyStatus = ConstantValues.getlicense_keyStatus(act.getApplicationContext());
                // Only a license status of "1" runs the shift check and the cache cleanup; any
                // other value just waits for the next run.
                if ("1".equals(act.getlicense_keyStatus)) {
                    try {
                        act.getShifttypeId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConstantVariables.deleteCache(act.getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // reschedule
                act = ref.get();
                // Reposting stops once the activity is finishing, which is how a redirect from
                // getShifttypeId through openStableScreen ends the chain.
                if (act != null && !act.isFinishing() && act.handler != null) {
                    act.handler.postDelayed(this, act.delay);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the stable screen is then started in
        // its place.
        super.onBackPressed();
        Intent intent = new Intent(MainActivity.this, MainStableScreenActivity.class);
        startActivity(intent);
    }

    /**
     * Uses reflection to null out InputMethodManager fields that still point into this activity. A
     * field is cleared only if it holds a View whose context is this activity, and fields missing
     * on the running platform throw and are skipped.
     */
    private void fixInputMethodManagerLeak() {

        try {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm == null) return;

            String[] fields = {
                    "mCurRootView",
                    "mServedView",
                    "mNextServedView",
                    "mLastSrvView"
            };

            for (String field : fields) {

                try {
                    Field f = imm.getClass().getDeclaredField(field);
                    f.setAccessible(true);

                    Object obj = f.get(imm);

                    if (obj instanceof View) {

                        View v = (View) obj;

                        if (v.getContext() == this) {
                            f.set(imm, null);
                        }
                    }

                } catch (Throwable ignored) {}
            }

        } catch (Throwable ignored) {}
    }

    /**
     * Bound to the main looper, so PeriodicRunnable, and with it getShifttypeId and
     * openStableScreen, runs on the UI thread; handleMessage acts on no message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> ref;

        MyHandler(MainActivity activity) {
            super(Looper.getMainLooper());
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MainActivity act = ref.get();
            if (act == null) return;
        }
    }
}
