/*
 * Data model for a deal, filled by Moshi from JSON, by DealBuilder from a string map, and passed
 * between screens with Parceler. Besides getters and setters it derives facts from which fields
 * are null: the has checks, two combination checks on pairs of provider links, and a sold-out
 * check against a resource string. getImageUrl fills an image URL template from resources.
 */
package net.dorsavik.main.deal;

import android.content.Context;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

import net.dorsavik.main.R;

import org.parceler.Parcel;

@Parcel
public class Deal {

    /**
     * Fields are package-private so the Deal$$Parcelable class in this package can read and write
     * them directly; each String may be null, which is what the has methods test.
     */
    String id;
    String orderId;
    String time;
    String provider;
    String headline;
    String description;
    String imageId;
    /**
     * A JSON null here is read as 0 rather than failing, since an int cannot hold null.
     */
    @FallbackOnNull(fallbackInt = 0)
    int imageCount;
    /**
     * Read from the JSON key "screenshots", not from the field name.
     */
    @Json(name="screenshots")
    int screenshotCount;
    String providerLink;
    String providerLink2;
    String providerLink3;
    String providerLink4;
    String webLink;
    String beta;
    String label;

    public String getBeta() {
        return beta;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadline() {
        return headline;
    }

    public String getId() {
        return id;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getImageId() { return imageId; }

    /**
     * Fills the image_url template, first %imageHost% with the image_host resource, then %imageId%
     * with the id; callers check hasImage first because String.replace throws on a null
     * replacement.
     */
    public String getImageUrl(Context context){
        return context.getString(R.string.image_url)
                .replace("%imageHost%", context.getString(R.string.image_host))
                .replace("%imageId%", imageId);
    }

    public String getLabel() {
        return label;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderLink() {
        return providerLink;
    }

    public String getProviderLink2() {
        return providerLink2;
    }

    public String getProviderLink3() {
        return providerLink3;
    }

    public String getProviderLink4() {
        return providerLink4;
    }

    public int getScreenshotCount() {
        return screenshotCount;
    }

    public String getTime() {
        return time;
    }

    public String getWebLink() {
        return webLink;
    }

    public boolean hasBeta() {
        return beta != null;
    }

    public boolean hasImage() {
        return imageId != null;
    }

    public boolean hasLabel() { return label != null; }

    public boolean hasWebLink() {
        return webLink != null;
    }

    /**
     * Combines all sixteen fields in declaration order, so two deals with identical field values
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                orderId,
                time,
                provider,
                headline,
                description,
                imageId,
                imageCount,
                screenshotCount,
                providerLink,
                providerLink2,
                providerLink3,
                providerLink4,
                webLink,
                beta,
                label
        );
    }

    public boolean isFlightHotelCombination() {
        // True only when both the first and second provider links are set; either one alone gives
        // false.
        return providerLink != null && providerLink2 != null;
    }

    public boolean isSoldOut(Context context) {
        // Compares beta with the resource text; a null beta never counts as sold out, and the
        // match is exact and case-sensitive.
        return beta != null && beta.equals(context.getString(R.string.deal_sold_out_text_from_api));
    }

    /**
     * Same pair rule as isFlightHotelCombination, applied to the third and fourth provider links.
     */
    public boolean isTravelHotelCombination(){ return providerLink4 != null && providerLink3 != null; }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setImageId(String imageId) { this.imageId = imageId; }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderLink(String providerLink) {
        this.providerLink = providerLink;
    }

    public void setProviderLink2(String providerLink2) {
        this.providerLink2 = providerLink2;
    }

    public void setProviderLink3(String providerLink3) {
        this.providerLink3 = providerLink3;
    }

    public void setProviderLink4(String providerLink4) {
        this.providerLink4 = providerLink4;
    }

    public void setScreenshotCount(int screenshotCount) {
        this.screenshotCount = screenshotCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

}
