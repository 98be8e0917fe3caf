/*
 * Builds the values a rescue confirmation screen shows, reading the application's current service
 * request and saved preferences: the service name, the vehicle, the base cost, the extra tow-mile
 * cost and the total. The numeric service type id picks both the display name and the cost entry.
 * Results are cached in fields that later calls read, which ties the cost methods into an order of
 * calls.
 */
package mvp.presenter;

import android.content.Context;

import com.syvadex.AARP.R;
import com.syvadex.ars.roadsideservices.models.ARSServiceCost;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.arsconsumer.ARSSDKServiceRequest;
import com.syvadex.arsconsumer.ConsumerApplication;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import java.util.List;

public class RescueDetailsConfirmationPresenter {

    Context context;
    private ConsumerApplication mConsumerApplication;
    private String selectedServiceType;
    private Double mStandardBaseMilesCost;
    private Double mExtraMilesCost, mExtraCost;
    Double extraMiles = 0.0;



    public RescueDetailsConfirmationPresenter(Context ctx) {
        this.context = ctx;
        // The application object holds the shared service request that every method reads, so the
        // context must belong to a ConsumerApplication or the cast throws ClassCastException.
        mConsumerApplication = (ConsumerApplication) context.getApplicationContext();
    }

    public String getSelectedServiceType() {
        // Ids without a case, such as 5, leave the field unchanged, so the method returns the
        // previous name, or null if none was ever set.
        switch (mConsumerApplication.getARSSDKServiceRequest().getSelectedServiceTypeId()) {
            case 1:
                selectedServiceType = "Fuel Delivery";
                break;
            case 2:
                selectedServiceType = "Tire Change";
                break;
            case 3:
                selectedServiceType = "Tow";
                break;
            case 4:
                selectedServiceType = "Jump Start";
                break;
            case 6:
                selectedServiceType = "Lockout";
                break;
        }
        return selectedServiceType;
    }

    public ARSVehicle getVehicleInfoModel1(Context context) {
        ARSVehicle vehicle = AppPreferenceHelper.getVehicleInfo1(context);
        // The saved vehicle is always tagged with the Light equipment class before it is returned.
        vehicle.setEquipmentClass("Light");
        return vehicle;
    }

    public ARSSDKServiceRequest getARSSDKServiceRequest() {
        return mConsumerApplication.getARSSDKServiceRequest();
    }

    public String getBaseCost() {
        // Returns the cost as text, e.g. a cost of 45.0 gives "45.0".
        return getCost();
    }

    /**
     * Keeps the cost of the last entry whose type matches the selected id, ignoring case: 3 tow, 4
     * Battery, 2 changetire, 1 gas, 6 lockout. The value is also kept in a field that
     * getTotalCost reads.
     */
    private String getCost(){
        List<ARSServiceCost> serviceCosts = getARSSDKServiceRequest().getServiceCost().getServiceCosts();
        // The loop never stops early. With no matching entry, the field keeps the value stored by
        // an earlier call.
        for(ARSServiceCost serviceCost : serviceCosts){
            if(getARSSDKServiceRequest().getSelectedServiceTypeId() == 3 && serviceCost.getServiceType().equalsIgnoreCase("tow")){
                mStandardBaseMilesCost = serviceCost.getCost();
            }
            else if(getARSSDKServiceRequest().getSelectedServiceTypeId() == 4 && serviceCost.getServiceType().equalsIgnoreCase("Battery")){
                mStandardBaseMilesCost = serviceCost.getCost();
            }
            else if(getARSSDKServiceRequest().getSelectedServiceTypeId() == 2 && serviceCost.getServiceType().equalsIgnoreCase("changetire")){
                mStandardBaseMilesCost = serviceCost.getCost();
            }
            else if(getARSSDKServiceRequest().getSelectedServiceTypeId() == 1 && serviceCost.getServiceType().equalsIgnoreCase("gas")){
                mStandardBaseMilesCost = serviceCost.getCost();
            }
            else if(getARSSDKServiceRequest().getSelectedServiceTypeId() == 6 && serviceCost.getServiceType().equalsIgnoreCase("lockout")){
                mStandardBaseMilesCost = serviceCost.getCost();
            }
        }
        return mStandardBaseMilesCost+"";
    }

    /**
     * A non-empty saved tow cost overrides the per-mile rate from the tow entry. The result is
     * extra miles times the rate, e.g. 5 miles at 3.5 gives 17.5. It is stored for
     * getTotalCost.
     */
    public Double getExtraMilesCost() {

        List<ARSServiceCost> serviceCosts = getARSSDKServiceRequest().getServiceCost().getServiceCosts();
        for(ARSServiceCost serviceCost : serviceCosts){
            if(serviceCost.getServiceType().equalsIgnoreCase("tow")){
                mExtraMilesCost = Double.valueOf(serviceCost.getCostPerMile());
            }
            // The saved extra distance is reread on every pass, so with an empty cost list
            // extraMiles keeps its previous value, which is 0.0 for a new presenter.
            extraMiles = Double.valueOf(AppPreferenceHelper.getExtraTowDistance(context));

        }

        if(AppPreferenceHelper.getTowCost(context) != null && !AppPreferenceHelper.getTowCost(context).isEmpty()) {
            mExtraMilesCost = Double.valueOf(AppPreferenceHelper.getTowCost(context));
        }
            mExtraCost = extraMiles * mExtraMilesCost;
         return mExtraCost;
    }

    /**
     * For tow, this reads fields set by getBaseCost and getExtraMilesCost, so those must be
     * called first.
     */
    public Double getTotalCost() {
        Double total = 0.0;
        if(mConsumerApplication.getARSSDKServiceRequest().getSelectedServiceTypeId() ==3) {
            // The ternary binds last, so this reads: either app id occurs in the package literal,
            // the user is valid, and the user is not continuing as a guest. Only then is the base
            // cost left out.
            if(("com.syvadex.AARP".contains(context.getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(context.getString(R.string.app_id_aarp))) && AppPreferenceHelper.isValidUser(context)? !AppPreferenceHelper.getContinueAsGuest(context): false){
                total = mExtraCost;
            }else {
                // Example: a base of 50.0 plus an extra of 17.5 gives 67.5.
                total = mStandardBaseMilesCost + mExtraCost;
            }
        }else{ total = Double.valueOf(getCost());}

        return total;
    }
}
