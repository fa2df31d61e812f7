/*
 * Declares the backend endpoints as a Retrofit interface that Api turns into its shared service.
 * The list calls unwrap their array from a nested JSON object through @Wrapped. The remaining
 * calls map the whole body onto ApiResponse.
 */
package net.dorsavik.main.network;

import com.serjltt.moshi.adapters.Wrapped;

import java.util.List;

import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.airport.Airport;
import net.dorsavik.main.legal.Legal;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TravelDealsApi {

    /**
     * Reads the array at deals.list in the response. With failOnNotFound false, a missing path
     * yields null instead of a parse error. The leading slash makes the path absolute on the base
     * host.
     */
    @Wrapped(failOnNotFound = false, path = {"deals", "list"})
    @GET("/deals/list")
    Call<List<Deal>> fetchDealList(@Query("countryCode") String countryCode, @Query("lastOrderId") String lastOrderId);

    @Wrapped(failOnNotFound = false, path = {"deals", "list"})
    @GET("/deals/list")
    Call<List<Deal>> searchDeals(
            @Query("countryCode") String countryCode,
            @Query("search") int search,
            @Query("query") String searchQuery,
            @Query("category") String category,
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("airports") String airports,
            @Query("hotelStars") String hotelStars,
            @Query("hotelFood") String hotelFood,
            @Query("minPrice") String minPrice,
            @Query("maxPrice") String maxPrice,
            @Query("orderType") String orderType,
            @Query("lastOrderId") String lastOrderId
    );

    @Wrapped(failOnNotFound = false, path = {"airports", "list"})
    @GET("/airport/list")
    Call<List<Airport>> fetchAirportList(@Query("countryCode") String countryCode);

    /**
     * Without failOnNotFound = false, a body lacking legalText does not get the lenient handling
     * of the list calls. The type is sent in the string form Retrofit makes of it.
     */
    @Wrapped(path = "legalText")
    @GET("/legal/text")
    Call<Legal> fetchLegal(@Query("countryCode") String countryCode, @Query("type") Legal.Type type);

    @FormUrlEncoded
    @POST("/push/register")
    Call<ApiResponse> registerToken(@Field("token") String token);

    @GET("/deals/view")
    Call<ApiResponse> countDealView(@Query("id") String id);

    @GET("/rating/request/disable")
    Call<ApiResponse> disableRatingRequest();
}
