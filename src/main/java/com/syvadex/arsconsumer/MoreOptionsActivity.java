/*
 * Runs a single-layout flow where the user picks one of three roadside options and then sees a
 * detail panel in the same screen. Tapping a row calls setupCheck, which shows that row's check
 * mark, hides the other two and enables the continue button. continueToNext later reads which
 * check mark is visible to choose the next panel, so the check marks are the only record of the
 * choice. Panels are swapped by visibility rather than by new activities, and onBackPressed undoes
 * that swap first. The talk option, an empty choice and the ditch panel's call button all end in
 * the same dial dialog.
 */
package com.syvadex.arsconsumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;

public class MoreOptionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The check mark images double as selection state, because their visibility is what
     * continueToNext tests.
     */
    private ImageView btnBack,ivCheckDitch,ivCheckRecharge,ivCheckTalk;
    private Button btnContinue,btnDitchCall,btnElectricCarContinue;
    /**
     * rlMoreOptions is the option list, and rlDitchScreen and rlElectricCarScreen are the detail
     * panels shown in its place inside the same content view.
     */
    private RelativeLayout rlDitch,rlRecharge,rlTalkToPerson,rlMoreOptions,rlDitchScreen,rlElectricCarScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_options);
        // The screen has its own back button, so the support action bar is hidden when one exists.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        init();
    }

    public void init(){
        btnBack = findViewById(R.id.btnBack);
        ivCheckDitch = findViewById(R.id.ivCheckDitch);
        ivCheckRecharge = findViewById(R.id.ivCheckRecharge);
        ivCheckTalk = findViewById(R.id.ivCheckTalk);
        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setClickable(false);
        btnDitchCall = findViewById(R.id.btnDitchCall);
        btnElectricCarContinue = findViewById(R.id.btnElectricCarContinue);
        rlDitch = findViewById(R.id.rlDitch);
        rlRecharge = findViewById(R.id.rlRecharge);
        rlTalkToPerson = findViewById(R.id.rlTalkToPerson);
        rlMoreOptions = findViewById(R.id.rlMoreOptions);
        rlDitchScreen = findViewById(R.id.rlDitchScreen);
        rlElectricCarScreen = findViewById(R.id.rlElectricCarScreen);

        btnBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnDitchCall.setOnClickListener(this);
        btnElectricCarContinue.setOnClickListener(this);
        rlDitch.setOnClickListener(this);
        rlRecharge.setOnClickListener(this);
        rlTalkToPerson.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in init is routed here by view id, and any other id is
        // ignored.
        switch (v.getId()){
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnContinue:
                continueToNext();
                break;

            case R.id.btnDitchCall:
                helpMeChooseAlert();
                break;

            case R.id.btnElectricCarContinue:
                // Saves service choice 3 and sets the open-dealer-mini status to false in
                // preferences before MainActivity starts. finish removes this screen, so going
                // back from MainActivity does not return here.
                AppPreferenceHelper.setSpCurrentlySelectedService(getApplicationContext(), 3);
                AppPreferenceHelper.setOpenDealerMiniStatus(getApplicationContext(), false);
                Intent intent = new Intent(MoreOptionsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.rlDitch:
                setupCheck(rlDitch);
                break;

            case R.id.rlRecharge:
                setupCheck(rlRecharge);
                break;

            case R.id.rlTalkToPerson:
                setupCheck(rlTalkToPerson);
                break;

            default:
                break;
        }
    }

    private void continueToNext(){
        // isShown is true only when the check mark and all of its ancestors are visible. If both
        // checks were visible, ditch would win over recharge.
        if(ivCheckDitch.isShown()){
            rlDitchScreen.setVisibility(View.VISIBLE);
            rlMoreOptions.setVisibility(View.GONE);
        }else if(ivCheckRecharge.isShown()){
            rlElectricCarScreen.setVisibility(View.VISIBLE);
            rlMoreOptions.setVisibility(View.GONE);
        }else {
            // Reached when the talk option is checked or when no option is checked, so both cases
            // lead to the call dialog.
            helpMeChooseAlert();
        }
    }

    public void setupCheck(View v){
        // The label is reset to Continue on every tap, so a Call label left by an earlier talk
        // selection does not linger.
        btnContinue.setText("Continue");
        // Rows are matched by id rather than by reference. For example, tapping rlRecharge shows
        // ivCheckRecharge and hides the ditch and talk checks.
        if(v.getId() == rlDitch.getId()){
            ivCheckDitch.setVisibility(View.VISIBLE);
            ivCheckRecharge.setVisibility(View.GONE);
            ivCheckTalk.setVisibility(View.GONE);
            btnContinue.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            btnContinue.setTextColor(getResources().getColor(R.color.primary));
            btnContinue.setClickable(true);
        }else if(v.getId() == rlRecharge.getId()){
            ivCheckRecharge.setVisibility(View.VISIBLE);
            ivCheckDitch.setVisibility(View.GONE);
            ivCheckTalk.setVisibility(View.GONE);
            btnContinue.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            btnContinue.setTextColor(getResources().getColor(R.color.primary));
            btnContinue.setClickable(true);
        }else if(v.getId() == rlTalkToPerson.getId()){
            ivCheckTalk.setVisibility(View.VISIBLE);
            ivCheckDitch.setVisibility(View.GONE);
            ivCheckRecharge.setVisibility(View.GONE);
            btnContinue.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            // Only the talk option relabels the button, since continuing from it opens the call
            // dialog rather than a panel.
            btnContinue.setText("Call");
            btnContinue.setTextColor(getResources().getColor(R.color.primary));
            btnContinue.setClickable(true);
        }else {
            btnContinue.setClickable(false);
            ivCheckDitch.setVisibility(View.GONE);
            ivCheckRecharge.setVisibility(View.GONE);
            ivCheckTalk.setVisibility(View.GONE);
            btnContinue.setBackgroundResource(R.drawable.button_border_grey);
            btnContinue.setTextColor(getResources().getColor(R.color.text_color_new));
        }
    }

    /**
     * Creates and shows an AlertDialog
     */
    private void helpMeChooseAlert() {
        // Build an alert dialog here
        AlertDialog.Builder builder = new AlertDialog.Builder(MoreOptionsActivity.this);
        builder.setTitle("Talk to an expert");
        builder.setMessage("We will connect you to a Rescue Assistant.");
        // With this set, the dialog can only be closed through its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("CALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Everything except digits and dots is stripped from the stored support number, so
                // "(123) 456-7890" dials as 1234567890.
                intent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(MoreOptionsActivity.this.getApplicationContext()).replaceAll(
                        "[^\\d.]", "")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MoreOptionsActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.button_cancel_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        // The dialog is skipped while the activity is finishing, since a dialog cannot be shown on
        // a window that is being torn down.
        if (!isFinishing())
        {
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While a detail panel is visible, back returns to the option list instead of leaving the
        // activity. The checked option is left as it was.
        if (rlDitchScreen.isShown() || rlElectricCarScreen.isShown()) {
            rlMoreOptions.setVisibility(View.VISIBLE);
            rlDitchScreen.setVisibility(View.GONE);
            rlElectricCarScreen.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
