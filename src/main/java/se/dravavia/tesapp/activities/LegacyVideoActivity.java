/*
 * Plays a video by loading a web page URL in a full-screen, landscape WebView, then closes itself
 * after a given number of seconds. start() packs the URL, device MAC, patient id and duration into
 * intent extras, and onCreate reads them back. When the activity is finishing, it asks the data
 * poster to close the camera for that patient and device, and it cancels the timer.
 */
package se.dravavia.tesapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.LockScreenActivity;

import timber.log.Timber;

@SuppressWarnings("PMD.MissingStaticMethodInNonInstantiatableClass")
public class LegacyVideoActivity extends LockScreenActivity {

    /**
     * Intent extra keys shared by start() and onCreate. Both must use the same constant for each
     * value.
     */
    private static final String URI_PATH = "video_path";
    private static final String MAC = "MAC";
    private static final String PATIENT = "PATIENT";
    private static final String DURATION = "DURATION";
    private String mac;
    private String patientId;
    private WebView webView;
    private Disposable disposable;

    /**
     * The duration is in seconds and is passed to the auto-close timer. For example, 30 closes the
     * activity 30 seconds after it is created.
     */
    public static void start(Context context, String url, String mac, String patientId, int duration) {
        Intent intent = new Intent(context, LegacyVideoActivity.class);
        intent.putExtra(URI_PATH, url);
        intent.putExtra(MAC, mac);
        intent.putExtra(PATIENT, patientId);
        intent.putExtra(DURATION, duration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_video);

        Intent intent = getIntent();

        // With no intent there is no URL or duration to use, so the activity closes before any
        // view is set up.
        if(intent == null) {
            Timber.e("Started LegacyVideoActivity without intent. Exiting activity.");
            finish();
            return;
        }

        makeFullScreen();

        String videoPath = intent.getStringExtra(URI_PATH);
        // If the extra is missing, the default of 0 makes the timer fire with no delay, so the
        // activity closes almost at once.
        int duration = intent.getIntExtra(DURATION, 0);

        mac = intent.getStringExtra(MAC);
        patientId = intent.getStringExtra(PATIENT);

        // The subscription is kept so it can be disposed when the activity finishes. That stops a
        // pending timer from calling finish() a second time.
        disposable = Observable.timer(duration, TimeUnit.SECONDS)
                .subscribe(aLong -> finish());

        webView = findViewById(R.id.video);
        webView.loadUrl(videoPath);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // A failure here is only logged, and the page keeps loading with its default layout.
        try {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } catch (Exception e) {
            Timber.w(e, "Could not set web view layout to SINGLE_COLUMN");
        }
        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    public void setOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onResumeWithSession() {
        super.onResumeWithSession();
        overrideKeyguardAndLightUpScreen();
    }

    /**
     * Flags are cleared on every pause, but the camera is closed only when the activity is really
     * finishing, not when it is merely backgrounded. The close result is ignored and any error is
     * only logged.
     */
    @Override
    public void onPauseIfOnResumeWithSessionWasExecuted() {
        clearAllFlags();
        if(isFinishing()) {
            mComponent.restDataPoster().closeCamera(patientId, mac)
                    .subscribe(body -> { }, e -> Timber.w(e, "Could not close camera"));
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * On API 30 and above, the window is told not to fit system windows. Older versions use the
     * deprecated fullscreen UI flag. Each null window or decor view makes the method return early,
     * and in that case the action bar stays visible.
     */
    public void makeFullScreen() {
        Window window = getWindow();
        if(window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            View decorView = window.getDecorView();
            if(decorView == null) return;
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.hide();
    }

    @Override
    protected boolean lockScreenEnabled() {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "LegacyVideoActivity";
    }
}
