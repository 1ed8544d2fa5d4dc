/*
 * Shows an item's title and icon with two buttons, one opening the package named in a string
 * resource and one opening MainActivity. Before that, onCreate may show a star-rating dialog once
 * per install: only when the current Unix time in seconds is past a number stored in a string
 * resource and a flag in shared preferences is unset. The flag is set right after the dialog is
 * attempted, whatever the user picks. A rating of 4 or more sends the user to the store listing
 * for this app; a lower one shows a toast.
 */
package com.calnorix.newarmor_mod;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;

/**
 * Rating + launch screen:
 * Shows the rating prompt once, when the current time is past the time stored in a string resource.
 * Then provides a Launch button to open the package named in a string resource.
 */
public class RatingLaunchActivity extends AppCompatActivity {

    // General prefs container name
    public static final String PREFS_NAME = "Ov5jvjftzjvh";
    // Completed/shown flag for rating dialog
    private static final String RATED_FLAG_KEY = "Qwdlaun";

    /**
     * Read from the same intent extra keys the other screens use; only title and imageKey are
     * shown here.
     */
    String imageKey, fileName, title;

    private Button proceedButton;
    private Button launchButton;

    /**
     * Lets StartApp handle the back press before Android handles back.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Inflates layout, reads extras, optionally shows rating dialog when eligible,
     * and wires launch and proceed buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdilqc6yl16g);
        // Seconds, not milliseconds, to match the threshold stored in the string resource.
        long currTime = System.currentTimeMillis() / 1000;
        title = getIntent().getStringExtra("vm2vj2b7");
        imageKey = getIntent().getStringExtra("pskhkisv");
        fileName = getIntent().getStringExtra("Nopbaihz");
        // The threshold must parse as a long; preferences are opened with mode 0, which is
        // MODE_PRIVATE.
        if (currTime > Long.parseLong(getString(R.string.Cvoc8gq)) && !getSharedPreferences(PREFS_NAME, 0).getBoolean(RATED_FLAG_KEY, false)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent since the dialog supplies its own container through
                // setView.
                final View view = inflater.inflate(R.layout.sjtw4qc73fpxtut, null);
                final RatingBar rb = view.findViewById(R.id.wvzff7n25vfby);
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog, so the positive button is the way out.
                builder.setMessage(getString(R.string.dkgbsxibz)).setTitle(getString(R.string.Cfpyaofyxnqk7dbz)).setCancelable(false).setPositiveButton(getString(R.string.G0uidxpz),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Ratings from 4 up, e.g. 4.5 of 5, go to the store; 3.5 or less
                                // only shows the toast.
                                if (rb.getRating() >= 4) {
                                    try {
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        // Used when no installed app handles the market scheme,
                                        // which makes startActivity throw
                                        // ActivityNotFoundException.
                                        Intent web_intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(web_intent);
                                    }
                                } else {
                                    Toast.makeText(RatingLaunchActivity.this, getString(R.string.Uctqg3ym0c), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                builder.setView(view);
                // A failure while building or showing the dialog is logged, and the flag below is
                // still set.
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting the flag even when nothing was rated keeps the prompt to a single showing;
            // commit writes synchronously before onCreate carries on.
            getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(RATED_FLAG_KEY, true).commit();
        }
        TextView titleView = findViewById(R.id.bup07nyj4sz09w);
        titleView.setText(title);
        ImageView img = findViewById(R.id.Uiozdiewkwctjg);
        // Same name pattern as LoadingActivity, with suffix 20, e.g. key 7 gives yjcm5lv8nzu720.
        @SuppressLint("DiscouragedApi") int iconId = getResources().getIdentifier("yjcm5lv8nzu" + imageKey + "20", "drawable", getPackageName());
        img.setImageResource(iconId);
        proceedButton = findViewById(R.id.ascbtuaiq9b);
        launchButton = findViewById(R.id.nnfbmhjpih);
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which leads to the dialog branch.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getString(R.string.sc66t7fuyayjv));
                    if (intent != null) {
                        // NEW_TASK starts the other app in its own task instead of stacking it on
                        // this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RatingLaunchActivity.this);
                        builder.setMessage(getString(R.string.ecmhnb8ohbvetnmn2))
                                .setTitle(getString(R.string.Q1q4qrdfdzb2jx))
                                .setPositiveButton(getString(R.string.nrcg8obou0kbvuya), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Just dismisses the message; no other action is taken.
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    }
                } catch (Exception e) {
                }
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries none of the three extras, unlike the other screens' forward navigation.
                Intent intent = new Intent(RatingLaunchActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
