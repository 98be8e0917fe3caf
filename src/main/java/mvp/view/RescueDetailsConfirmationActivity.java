/*
 * Builds the confirmation screen once, in onCreate. It finds the views, fills in the service type
 * and the vehicle from the presenter, then lets showCosts choose which cost rows appear. Every
 * value is read from the presenter made with this activity, and nothing refreshes after creation.
 */
package mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.AARP.R;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.arsconsumer.BaseActivity;

import java.util.Locale;

import mvp.presenter.RescueDetailsConfirmationPresenter;

/**
 * Confirmation screen of a sent request: the service type, the vehicle and the base, extra and
 * total cost from RescueDetailsConfirmationPresenter. Its button goes on to RescueTrackerActivity,
 * whose back leads here again.
 */
public class RescueDetailsConfirmationActivity extends BaseActivity {

    private RescueDetailsConfirmationPresenter presenter;

    private TextView tvServiceType;
    private TextView tvVehicle;
    private TextView tvBaseCost;
    private TextView tvExtraCost;
    private TextView tvTotalCost;
    private View llCosts;
    private View llExtraCost;
    private Button btnTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_details_confirmation);

        // The presenter is created before any view is filled, because every text below is read
        // from it.
        presenter = new RescueDetailsConfirmationPresenter(this);

        tvServiceType = (TextView) findViewById(R.id.tvConfirmationServiceType);
        tvVehicle = (TextView) findViewById(R.id.tvConfirmationVehicle);
        tvBaseCost = (TextView) findViewById(R.id.tvConfirmationBaseCost);
        tvExtraCost = (TextView) findViewById(R.id.tvConfirmationExtraCost);
        tvTotalCost = (TextView) findViewById(R.id.tvConfirmationTotalCost);
        llCosts = findViewById(R.id.llConfirmationCosts);
        llExtraCost = findViewById(R.id.llConfirmationExtraCost);
        btnTrack = (Button) findViewById(R.id.btnConfirmationTrack);

        tvServiceType.setText(presenter.getSelectedServiceType());
        ARSVehicle vehicle = presenter.getVehicleInfoModel1(this);
        // String concatenation prints any null part as "null", and single spaces join the parts.
        tvVehicle.setText(vehicle.getYear() + " " + vehicle.getMake() + " " + vehicle.getModel() + " " + vehicle.getColor());
        showCosts();

        btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConsumerApplication().trackEvent("Confirmation", "TrackRescue Onclick", "Track Rescue");
                startActivity(new Intent(RescueDetailsConfirmationActivity.this, RescueTrackerActivity.class));
                // finish() removes this screen once the tracker starts, so pressing back in the
                // tracker does not find it underneath.
                finish();
            }
        });
    }

    /**
     * The costs come from the service cost kept on ARSSDKServiceRequest; without one the cost rows
     * stay hidden. The extra-miles row is for tow only.
     */
    private void showCosts() {
        // Without a service cost the whole cost block is hidden, and none of the cost texts are
        // set.
        if (presenter.getARSSDKServiceRequest().getServiceCost() == null) {
            llCosts.setVisibility(View.GONE);
            return;
        }
        tvBaseCost.setText(formatCost(Double.valueOf(presenter.getBaseCost())));
        // Only service type id 3 shows the extra-miles amount. Any other id hides that row, while
        // the base and total rows still show.
        if (presenter.getARSSDKServiceRequest().getSelectedServiceTypeId() == 3) {
            tvExtraCost.setText(formatCost(presenter.getExtraMilesCost()));
        } else {
            llExtraCost.setVisibility(View.GONE);
        }
        tvTotalCost.setText(formatCost(presenter.getTotalCost()));
    }

    private String formatCost(Double cost) {
        // The result always has a dollar sign, two decimals and a period as separator, whatever
        // the device locale. For example, 116.6 gives "$116.60", and a null cost prints as
        // "$null".
        return String.format(Locale.US, "$%.2f", cost);
    }
}
