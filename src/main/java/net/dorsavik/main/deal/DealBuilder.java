/*
 * Builds a Deal from a string-to-string map, copying each value by the field's own key name;
 * absent keys leave that field null.
 */
package net.dorsavik.main.deal;

import java.util.Map;

public class DealBuilder {

    public static DealBuilder get(){ return new DealBuilder(); }

    public Deal build(Map<String, String> data){
        Deal deal = new Deal();
        deal.setId(data.get("id"));
        deal.setOrderId(data.get("orderId"));
        deal.setTime(data.get("time"));
        deal.setProvider(data.get("provider"));
        deal.setHeadline(data.get("headline"));
        deal.setDescription(data.get("description"));
        deal.setImageId(data.get("imageId"));

        String imageCountString = data.get("imageCount");
        // Only imageCount needs a default because it is parsed into an int: a missing key becomes
        // "0", while a non-numeric value makes Integer.parseInt throw NumberFormatException.
        imageCountString = imageCountString != null ? imageCountString : "0";
        deal.setImageCount(Integer.parseInt(imageCountString));

        deal.setWebLink(data.get("webLink"));
        deal.setProviderLink(data.get("providerLink"));
        deal.setProviderLink2(data.get("providerLink2"));
        deal.setProviderLink3(data.get("providerLink3"));
        deal.setProviderLink4(data.get("providerLink4"));
        deal.setBeta(data.get("beta"));
        deal.setLabel(data.get("label"));

        return deal;
    }
}
