/*
 * Top-level credit card response: Gson reads the Payload key into ARSPayload, which carries the
 * token reference, masked number, brand and level-3 indicator.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSCreditCardResponse {
    
    /*
   {
  "Payload": {
    "TokenRefGuid": "00000000-0000-0000-0000-000000000000",
    "MaskedCardNumber": "************0000",
    "CardBrand": "VISA",
    "PurchaseCardLevel3Indicator": "true",
  }
}*/
    @SerializedName("Payload")
    @Expose
    private ARSPayload Payload;

    /**
     * Null when the response has no Payload key.
     */
    public ARSPayload getPayload() {
        return Payload;
    }

    public void setPayload(ARSPayload payload) {
        this.Payload = payload;
    }

}
