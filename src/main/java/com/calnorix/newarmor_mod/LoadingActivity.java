/*
 * Shows the item's title and icon from three intent extras, and on Start runs a background thread
 * that steps a counter from 0 to 100 with random pauses while a main-thread Handler pushes each
 * value to the percent text and progress bar. When the counter reaches 100 the status text changes
 * and the Continue button appears. Continue resets the screen and opens ProgressActivity with the
 * same three extras. The progress field is shared between the worker thread and the posted UI
 * runnables.
 */
package com.calnorix.newarmor_mod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Random;

/**
 * Loading screen: simulates progress, then proceeds to ProgressActivity.
 */
public class LoadingActivity extends AppCompatActivity {

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it binds to the main Looper and runs posted work on the UI thread; the worker thread goes
     * through it to touch views.
     */
    private final Handler handler = new Handler();

    /**
     * Passed on unchanged from the incoming intent to the next activity under the same extra keys.
     */
    String imageKey, fileName, title;
    private TextView statusText;
    private TextView percentText;
    private ProgressBar progressBar;
    /**
     * Written by the worker thread and read by runnables on the UI thread; reset to 0 at the end
     * of a run and on Continue so the next Start counts up from zero.
     */
    private int progress = 0;
    private Button startButton;
    private Button continueButton;

    /**
     * Lets StartApp handle the back press before Android handles back.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Initializes UI and animates progress before moving to ProgressActivity.
     */
    @SuppressLint({"SetTextI18n", "DiscouragedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tigfloaglzz);
        // The same three keys are written again on Continue; a missing extra leaves its field
        // null.
        title = getIntent().getStringExtra("vm2vj2b7");
        imageKey = getIntent().getStringExtra("pskhkisv");
        fileName = getIntent().getStringExtra("Nopbaihz");
        TextView titleView = findViewById(R.id.bup07nyj4sz09w);
        titleView.setText(title);
        ImageView img = findViewById(R.id.Uiozdiewkwctjg);
        // The drawable name is a fixed prefix, the key and the suffix 20, e.g. key 7 gives
        // yjcm5lv8nzu720; getIdentifier returns 0 when no such drawable exists.
        int iconId = getResources().getIdentifier("yjcm5lv8nzu" + imageKey + "20", "drawable", getPackageName());
        img.setImageResource(iconId);
        statusText = findViewById(R.id.Iwjmds2ickrisyut);
        percentText = findViewById(R.id.E5u3inqlgcmfmpxi);
        progressBar = findViewById(R.id.Qi8syxccruhn0);
        startButton = findViewById(R.id.Tvjlxxluftdwq62lw);
        continueButton = findViewById(R.id.Yhi6wchquxcs);
        // Hidden until the worker reaches 100 so the user cannot move on mid-run.
        continueButton.setVisibility(Button.INVISIBLE);

        final Runnable r = new Runnable() {
            public void run() {
                // Runs on the background thread, so the sleeps block only that thread; each of the
                // 100 steps sleeps 4 to 71 ms (nextInt(68) yields 0 to 67), so with the 517 ms
                // lead-in a run takes roughly 0.9 to 7.6 seconds.
                SystemClock.sleep(517);
                while (progress < 100) {
                    SystemClock.sleep(4 + new Random().nextInt(68));
                    progress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progress when the post runs, not when it was queued, so a
                            // later value than the one at post time may appear.
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.Uwekmtx));
                        // Clears the counter once the run is done; the label gets a literal 100%
                        // because the field is now zero.
                        progress = 0;
                        percentText.setText("100%");
                        continueButton.setVisibility(Button.VISIBLE);
                    }
                });
            }
        };
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressBar.setProgress(0);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                percentText.setVisibility(TextView.VISIBLE);
                // Stays disabled until Continue, so a second click cannot start another thread on
                // the same counter.
                startButton.setEnabled(false);
                continueButton.setVisibility(Button.INVISIBLE);
                statusText.setText(getString(R.string.Mwqxajpgd));
                statusText.setVisibility(TextView.VISIBLE);
                new Thread(r).start();
            }

        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Puts the screen back to its pre-Start state before leaving, so returning to this
                // activity shows a fresh Start.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                statusText.setVisibility(TextView.INVISIBLE);
                continueButton.setVisibility(Button.INVISIBLE);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                percentText.setVisibility(TextView.INVISIBLE);
                Intent action = new Intent(LoadingActivity.this, ProgressActivity.class);
                action.putExtra("vm2vj2b7", title);
                action.putExtra("pskhkisv", imageKey);
                action.putExtra("Nopbaihz", fileName);
                startActivity(action);
            }

        });
    }
}
