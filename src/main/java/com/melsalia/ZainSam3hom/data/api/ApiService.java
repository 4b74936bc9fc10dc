/*
 * Declares the backend endpoints as Retrofit calls, each returning an RxJava Observable. GET
 * parameters go in the query string and POST parameters are sent as form fields, with paths
 * relative to the base URL set in AppComponent. Login takes two steps. login returns a
 * Registration, and its regId plus the SMS PIN go to activate, which returns a TokenInfo. resend
 * asks again for the same regId. Calls typed ResponseBody hand the raw body to the caller, which
 * reads only success or failure from them.
 */
package com.melsalia.ZainSam3hom.data.api;

import com.melsalia.ZainSam3hom.data.model.AppSettings;
import com.melsalia.ZainSam3hom.data.model.Caller;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Gift;
import com.melsalia.ZainSam3hom.data.model.PopupDetails;
import com.melsalia.ZainSam3hom.data.model.Registration;
import com.melsalia.ZainSam3hom.data.model.Song;
import com.melsalia.ZainSam3hom.data.model.TokenInfo;

import java.util.ArrayList;

import api.ServiceResponse;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls. A user is named by "msisdn" (its token or its number) or by "token".
 */
public interface ApiService {
  @GET("settings")
  Observable<AppSettings> getAppSettings();

  @GET("popup")
  Observable<PopupDetails> getPopupDetails();

  @GET("categories")
  Observable<ArrayList<Category>> getCategories(@Query("token") String token);

  /**
   * page selects which page of the category's songs comes back, so a list loads one page per call.
   */
  @GET("songs")
  Observable<ArrayList<Song>> getSongs(@Query("token") String token, @Query("categoryId") int categoryId, @Query("page") int page);

  @GET("search")
  Observable<ArrayList<Song>> search(@Query("token") String token, @Query("query") String query, @Query("page") int page);

  /**
   * The tone id is sent as query parameter "id".
   */
  @GET("tone")
  Observable<Song> getTone(@Query("msisdn") String msisdn, @Query("id") String toneId);

  @FormUrlEncoded
  @POST("login")
  Observable<Registration> login(@Field("msisdn") String msisdn);

  @FormUrlEncoded
  @POST("activate")
  Observable<TokenInfo> activate(@Field("regId") String regId, @Field("pin") String pin);

  @FormUrlEncoded
  @POST("resend")
  Observable<Registration> resend(@Field("regId") String regId);

  @FormUrlEncoded
  @POST("service")
  Observable<ServiceResponse> setServiceState(@Field("token") String token, @Field("state") int state);

  /** subscription 1 subscribes the user to the tone, 0 removes it. */
  @FormUrlEncoded
  @POST("subscription")
  Observable<ResponseBody> subscription(@Field("msisdn") String msisdn, @Field("toneCode") String toneCode, @Field("subscription") int subscription);

  /**
   * Shares the "default" path with getDefaultTone: the POST sets the default tone and the GET
   * reads it.
   */
  @FormUrlEncoded
  @POST("default")
  Observable<ResponseBody> setDefaultTone(@Field("msisdn") String msisdn, @Field("toneCode") String toneCode);

  /** The user's tones; the default tone, when there is one, comes first. */
  @GET("tones")
  Observable<ArrayList<Song>> getMyTones(@Query("token") String token);

  /** The user's default tone alone, or an empty list. */
  @GET("default")
  Observable<ArrayList<Song>> getDefaultTone(@Query("token") String token);

  /** type 0 finds the default tone of the number in value; type 1 subscribes the user to the tone code in value. */
  @FormUrlEncoded
  @POST("copy")
  Observable<Song> copySong(@Field("msisdn") String msisdn, @Field("value") String value, @Field("type") int type);

  @GET("gifts")
  Observable<ArrayList<Gift>> getGifts(@Query("token") String token);

  /** action 1 sends the tone code in content to destination; 2 accepts and 3 rejects the gift whose id is content. */
  @FormUrlEncoded
  @POST("gift")
  Observable<ResponseBody> giftAction(@Field("msisdn") String msisdn, @Field("action") int action, @Field("destination") String destination, @Field("content") String content);

  /**
   * Lists the callers assigned to one tone, one page at a time.
   */
  @GET("callers")
  Observable<ArrayList<Caller>> getCallers(@Query("msisdn") String msisdn, @Query("toneId") String toneId, @Query("page") int page);

  /** callers is a Gson list of Caller objects. */
  @FormUrlEncoded
  @POST("callers")
  Observable<ResponseBody> addCaller(@Field("msisdn") String msisdn, @Field("type") int type, @Field("callers") String callers, @Field("toneId") String toneId);

  /**
   * number names the single caller to take off the tone.
   */
  @FormUrlEncoded
  @POST("callers/remove")
  Observable<ResponseBody> removeCaller(@Field("msisdn") String msisdn, @Field("number") String number, @Field("toneId") String toneId);
}
