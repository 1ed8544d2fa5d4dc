/*
 * Shows an item's title and a preview image chosen from intent extras, then animates a timed
 * progress bar when Start is pressed. The loop runs on a background thread and posts each step to
 * the UI thread through a Handler. At 100 it shows a finished message and the Next button. Next
 * resets the widgets and opens RatingLaunchActivity with the same three extras. The progress
 * counter is shared by the worker thread and the posted UI callbacks.
 */
package com.calnorix.newarmor_mod;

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

import java.util.Random;

public class ProgressActivity extends AppCompatActivity {

    private TextView statusText, percentText;
    private ProgressBar progressBar;
    private Button startButton, nextButton;

    String title, armorId, fileName;

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity (the
     * main thread), and posted runnables update views there.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Counts 0 to 100. The worker thread writes it, and the posted runnables and the Next handler
     * read or reset it.
     */
    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xd2xzbyivinwiumdg);

        // These three keys are forwarded unchanged in the Next handler, so they must match the
        // keys used there.
        title = getIntent().getStringExtra("vm2vj2b7");
        armorId = getIntent().getStringExtra("pskhkisv");
        fileName = getIntent().getStringExtra("Nopbaihz");

        ((TextView) findViewById(R.id.bup07nyj4sz09w)).setText(title);
        ImageView armorImage = findViewById(R.id.Uiozdiewkwctjg);

        // The preview drawable is looked up by a name built from the armor id
        String resName = "yjcm5lv8nzu" + armorId + "10";
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        int resId = getResources().getIdentifier(resName, "drawable", getPackageName());
        armorImage.setImageResource(resId);

        statusText = findViewById(R.id.Iwjmds2ickrisyut);
        percentText = findViewById(R.id.E5u3inqlgcmfmpxi);
        progressBar = findViewById(R.id.Qi8syxccruhn0);
        startButton = findViewById(R.id.gwjsdo0rdlwhs5q9);
        nextButton = findViewById(R.id.Yhi6wchquxcs);
        // Stays hidden until a run reaches 100.
        nextButton.setVisibility(View.INVISIBLE);

        final Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                // A fixed pause before the first step.
                SystemClock.sleep(503);
                while (progress < 100) {
                    // Advance the fake progress in small random steps
                    SystemClock.sleep(new Random().nextInt(60) + 4);
                    // Each step waits nextInt(60)+4, that is 4 to 63 ms, so the 100 steps take
                    // about 0.4 to 6.3 s after the pause.
                    progress++;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progress when the runnable executes, not when it was posted,
                            // so the shown value can be ahead of the step that posted it.
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.tlksvj4udhwhu));
                        // Zeroing here lets the next Start run the loop again; otherwise it would
                        // skip straight to this block. That is also why 100% is set literally
                        // below.
                        progress = 0;
                        percentText.setText("100%");
                        nextButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setProgress(0);

                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);

                // Kept disabled until Next, so only one worker thread advances the shared counter
                // at a time.
                startButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);

                statusText.setText(getString(R.string.inhmnbn));
                statusText.setVisibility(View.VISIBLE);
                new Thread(progressTask).start();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);

                statusText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);

                Intent intent = new Intent(ProgressActivity.this, RatingLaunchActivity.class);
                intent.putExtra("vm2vj2b7", title);
                intent.putExtra("pskhkisv", armorId);
                intent.putExtra("Nopbaihz", fileName);
                startActivity(intent);

            }
        });
    }
}
