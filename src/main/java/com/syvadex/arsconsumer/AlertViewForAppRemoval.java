/*
 * Full-screen notice shown when the app is being or has been retired, with wording and buttons
 * chosen by comparing today against a cutoff date. getValidUntil picks the cutoff date according
 * to which app id string resource matches. It also fills appName, the day phrase when and the
 * static web link, so it has to run before those fields are read. onCreate parses the cutoff,
 * records in after whether it has passed, and sets the header, descriptions and button visibility
 * for that case. The two click handlers then open the web link in a browser, move on to
 * registration or service selection, or just close the screen.
 */
package com.syvadex.arsconsumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlertViewForAppRemoval  extends AppCompatActivity {
    private TextView tvHeader, tvDescription, tvSecondDescription;
    private String when, appName;
    private Button btWebLink;
    private Button Btcontinue;
    /**
     * Static, so a value set by getValidUntil in one instance is what later instances and both
     * click handlers open until it is reassigned.
     */
    private static String GHR_WEB="https://roadside.example/ppu/tow";
    /**
     * True once the cutoff has passed, and the web-link button reads it to choose between
     * continuing into the app and closing.
     */
    private boolean after;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertviewforappremoval_activity);
        getSupportActionBar().hide();
        Window window = this.getWindow();
        // The status bar color set below only shows once translucency is cleared and the window
        // draws its own system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(AlertViewForAppRemoval.this, R.color.primary));
        }

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvSecondDescription = (TextView) findViewById(R.id.tvSecondDescription);
        btWebLink = (Button) findViewById(R.id.btWebLink);
        Btcontinue = (Button) findViewById(R.id.Btcontinue);

        // Also sets appName, when and GHR_WEB, which the header texts and click handlers below
        // rely on.
        String dateStr= getValidUntil();
        // The day comes first in this pattern, matching the cutoff strings returned by
        // getValidUntil, and parsing uses the device locale and time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Date endDate = null;
        try {
            endDate = sdf.parse(dateStr);
            Log.d("gettingdate2", " "+endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("gettingdate", " " + new Date().after(endDate));

        // endDate is midnight at the start of the cutoff day, so any moment on or after that day
        // counts as past the cutoff.
        if (new Date().after(endDate)) {

            after=true;
            // Each branch is taken when the fixed id string contains the given string resource,
            // and the first two matches get web-only wording with the continue button hidden.
            if ("com.syvadex.AARP".contains(getString(R.string.app_id_mwc))){
                Btcontinue.setVisibility(View.INVISIBLE);
                tvHeader.setText("Partner Tow Service has moved to our website");
                tvDescription.setText("We're ready to help you. Just tap on the \"Request Service Now\" button to get started.");
                tvSecondDescription.setVisibility(View.GONE);
                btWebLink.setBackground(getResources().getDrawable(R.drawable.card_view_border_loginbtn));
                btWebLink.setTextColor(getResources().getColor(R.color.primary));
                btWebLink.setText("Request Service Now");

            }
            else if ("com.syvadex.AARP".contains(getString(R.string.app_id_aarp))){
                Btcontinue.setVisibility(View.INVISIBLE);
                tvHeader.setText("As of September 15, our app is no longer available");
                tvDescription.setText("To serve you better we've made it easier to request rescues on our website.");
                tvSecondDescription.setText("Just tap on the \"Request Service Now\" button to get started.");
                btWebLink.setBackground(getResources().getDrawable(R.drawable.card_view_border_loginbtn));
                btWebLink.setTextColor(getResources().getColor(R.color.primary));
                btWebLink.setText("Request Service Now");

            }
            else {
                String headerText = appName + " " + getString(R.string.app_removed_header);
                tvHeader.setText(headerText);
                tvDescription.setText(getString(R.string.app_removed_description));
                tvSecondDescription.setVisibility(View.GONE);
                Btcontinue.setVisibility(View.VISIBLE);
                btWebLink.setText("Cancel");
            }
        } else {
            // Before the cutoff, the header announces the coming removal using appName and when,
            // and the continue button stays hidden, leaving the web-link button to enter the app.
            after=false;
            String headerText = appName + " " + getString(R.string.app_removal_header) + when;
            tvHeader.setText(headerText);
            tvDescription.setText(getString(R.string.app_removal_description));
            tvSecondDescription.setVisibility(View.GONE);
            Btcontinue.setVisibility(View.INVISIBLE);

        }
        Btcontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(GHR_WEB)));
            }
        });

        btWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These two ids go to the web link on either side of the cutoff.
                if ("com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc))) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(GHR_WEB)));
                } else if (!after) {

                    // For these two ids, a user who is not logged in is sent to registration
                    // first, and everyone else goes straight to service selection. finish keeps
                    // this notice off the back stack.
                    if (("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) && !AppPreferenceHelper.getIsLoggedIn(AlertViewForAppRemoval.this)) {
                        startActivity(new Intent(AlertViewForAppRemoval.this, VinBasedRegistrationActivity.class));
                        finish();
                    }else {
                    startActivity(new Intent(AlertViewForAppRemoval.this, SelectServiceActivity.class));
                    finish();
                }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Checks the id resources in order and, at the first match, returns a cutoff string in
     * dd/MM/yyyy form. With no match it returns an empty string and leaves appName, when and
     * GHR_WEB unchanged.
     */
    private String getValidUntil() {
        String until="";
        if("com.syvadex.AARP".contains(getString(R.string.app_id_ghr))){
            until="01/08/2019";
            appName = "Towing Plus";
            when = " July 31";
            GHR_WEB="https://roadside.example/ppu/tow";

        }else if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc))) {
            until="01/04/2020";
            appName = "Driver Circle";
            when = " March 31";
            if ("release".contains("release")) {
                GHR_WEB = "https://roadside.example/member/circle";
            } else {
                GHR_WEB = "https://qa-roadside.example/member/circle";
            }

        }else if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {
            until="01/04/2020";
            appName = "Carrier Assist";
            when = " March 31";
            if ("release".contains("release")) {
                GHR_WEB = "https://roadside.example/member/carrier";
            } else {
                GHR_WEB = "https://qa-roadside.example/member/carrier";
            }

        }else if ("com.syvadex.AARP".contains(getString(R.string.app_id_aarp))) {
            until="15/09/2020";
            appName = "Senior Assist";
            when = " September 15";
            if ("release".contains("release")) {
                GHR_WEB = "https://roadside.example/member/senior/memberlookup";
            } else {
                GHR_WEB = "https://roadside.example/member/senior/memberlookup";
            }

        }else if ("com.syvadex.AARP".contains(getString(R.string.app_id_mwc))) {
            until="01/10/2020";
            appName = "Partner Tow Service";
            when = " October 1";
            if ("release".contains("release")) {
                GHR_WEB = "https://roadside.example/member/partner";
            } else {
                GHR_WEB = "https://roadside.example/member/partner";
            }
        }
        return until;
    }

}
