/*
 * Shows an item's title and icon, and on Start copies a bundled asset into the app's private
 * storage while a background thread animates a 0 to 100 counter on the UI through a main-thread
 * Handler. The copy runs inside the click handler and the counter thread runs beside it, so the
 * bar's pace is set by random sleeps, not by bytes copied. After the counter reaches 100 the
 * Continue button appears and opens LoadingActivity with the same three extras.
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Mod download screen: copies assets/mods/<imageKey><postfix> into app storage while simulating progress.
 */
public class ModDownloadActivity extends AppCompatActivity {

    /**
     * No-argument constructor on the main thread binds this Handler to the main Looper, so posted
     * runnables may update views.
     */
    private final Handler handler = new Handler();

    /**
     * Carried from the incoming intent to LoadingActivity; fileName also names the private file
     * the asset is written to.
     */
    String imageKey, fileName, title;
    private TextView statusText;
    private TextView percentText;
    private ProgressBar progressBar;
    /**
     * Shared between the counter thread and UI runnables; set back to 0 when a run ends and on
     * Continue.
     */
    private int progress = 0;
    private Button startButton;

    private Button continueButton;


    /**
     * Initializes UI and wires start/continue actions for the download screen.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgqijueu9ie8vr0);
        title = getIntent().getStringExtra("vm2vj2b7");
        imageKey = getIntent().getStringExtra("pskhkisv");
        fileName = getIntent().getStringExtra("Nopbaihz");
        TextView titleView = findViewById(R.id.bup07nyj4sz09w);
        titleView.setText(title);
        ImageView img = findViewById(R.id.Uiozdiewkwctjg);
        // Uses the suffix 10, unlike the 20 used on the later screens, e.g. key 7 gives
        // yjcm5lv8nzu710; getIdentifier returns 0 if absent.
        @SuppressLint("DiscouragedApi") int iconId = getResources().getIdentifier("yjcm5lv8nzu" + imageKey + "10", "drawable", getPackageName());
        img.setImageResource(iconId);
        statusText = findViewById(R.id.Iwjmds2ickrisyut);
        percentText = findViewById(R.id.E5u3inqlgcmfmpxi);
        progressBar = findViewById(R.id.Qi8syxccruhn0);
        startButton = findViewById(R.id.rp51tur0frg);
        continueButton = findViewById(R.id.Yhi6wchquxcs);
        continueButton.setVisibility(Button.INVISIBLE);

        final Runnable r = new Runnable() {
            public void run() {
                // Each step sleeps 4 to 83 ms (nextInt(80) yields 0 to 79), so the 100 steps plus
                // the 531 ms lead-in take about 0.9 to 8.8 seconds.
                SystemClock.sleep(531);
                while (progress < 100) {
                    SystemClock.sleep(4 + new Random().nextInt(80));
                    progress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.ma6x9xfra));
                        // Zeroes the counter after the last step so a later run restarts; the
                        // label is set literally to 100% since the field is now 0.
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
                // Disabled for the length of the run and re-enabled only by Continue, which
                // appears only after the counter thread finishes.
                startButton.setEnabled(false);
                continueButton.setVisibility(Button.INVISIBLE);
                statusText.setText(getString(R.string.Xsqg3phhyunx8cqq));
                statusText.setVisibility(TextView.VISIBLE);
                // The counter thread starts before the copy, so the bar keeps moving while this
                // handler is still copying.
                new Thread(r).start();
                // The asset path is mods/ followed by the key and a suffix string resource;
                // try-with-resources closes both streams even if a read or write throws.
                try (InputStream in = getAssets().open("mods/" + imageKey + getString(R.string.G0gvr3fp));
                     FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE)) {
                    byte[] b = new byte[1024];
                    int bytesread = 0;
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the bytes actually read, e.g. 1024, 1024, then 300 for a 2348-byte asset.
                    while ((bytesread = in.read(b)) > 0) {
                        out.write(b, 0, bytesread);
                    }
                } catch (IOException e) {
                    // An open or copy failure is only logged; the counter thread still runs to 100
                    // and shows Continue.
                    e.printStackTrace();
                }
            }

        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the run state before moving on, so coming back here shows the screen as
                // it was before Start.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                statusText.setVisibility(TextView.INVISIBLE);
                continueButton.setVisibility(Button.INVISIBLE);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                percentText.setVisibility(TextView.INVISIBLE);
                Intent action = new Intent(ModDownloadActivity.this, LoadingActivity.class);
                action.putExtra("vm2vj2b7", title);
                action.putExtra("pskhkisv", imageKey);
                action.putExtra("Nopbaihz", fileName);
                startActivity(action);
            }

        });
    }
}
