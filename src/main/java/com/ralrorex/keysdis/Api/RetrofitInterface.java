/*
 * Declares each backend request as a Retrofit POST whose relative path is appended to
 * RetrofitClass.BASE_URL. Most methods form-encode their String arguments under the @Field names,
 * and the multipart ones take RequestBody parts that the caller builds. Replies are parsed by the
 * Gson converter into the declared model, or left as a raw JsonObject for the caller to inspect,
 * as ActiveFragment.listCallback does. The order of the same fields differs between methods.
 * Values are bound by position at the call site, so swapped arguments still compile but send the
 * wrong values.
 */
package com.ralrorex.keysdis.Api;

import com.google.gson.JsonObject;
import com.ralrorex.keysdis.Model.DistributorHome;
import com.ralrorex.keysdis.models.AatmaCompleteKeyModel;
import com.ralrorex.keysdis.models.AddOutlet;
import com.ralrorex.keysdis.models.Allkeylog;
import com.ralrorex.keysdis.models.Allotment_Log;
import com.ralrorex.keysdis.models.BrahamstraHistoryData;
import com.ralrorex.keysdis.models.ChangePasswordResponse;
import com.ralrorex.keysdis.models.Command;
import com.ralrorex.keysdis.models.CompleteKeyModel;
import com.ralrorex.keysdis.models.CompletedEmiResponse;
import com.ralrorex.keysdis.models.Distributor_Home;
import com.ralrorex.keysdis.models.EmiReminderResponse;
import com.ralrorex.keysdis.models.GenerateKey;
import com.ralrorex.keysdis.models.Generalcommand;
import com.ralrorex.keysdis.models.KeyResponseForSS;
import com.ralrorex.keysdis.models.NotificationResponse;
import com.ralrorex.keysdis.models.OffersData;
import com.ralrorex.keysdis.models.PatchData;
import com.ralrorex.keysdis.models.ProductsData;
import com.ralrorex.keysdis.models.SS_DistributorResponse;
import com.ralrorex.keysdis.models.SearchedDataResponse;
import com.ralrorex.keysdis.models.SendKey;
import com.ralrorex.keysdis.models.Superstockist_Home;
import com.ralrorex.keysdis.models.TV_EMI_Paid;
import com.ralrorex.keysdis.models.UsbStatusResponse;
import com.ralrorex.keysdis.models.UserLogin;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** Backend calls; each path is the method name, the bearer travels as the form field "barear". */
public interface RetrofitInterface {

    /**
     * The login request carries the Firebase token and app_version along with the credentials.
     * Retrofit skips null field values, so a null argument is left out of the form body.
     */
    @FormUrlEncoded @POST("getLogin")
    Call<UserLogin> getLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("firebase_token") String firebaseToken,
                             @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Sends only the mobile number, with no barear or app_version field, unlike most calls here.
     */
    @FormUrlEncoded @POST("checkMobileExist")
    Call<Generalcommand> checkMobileExist(@Field("mobile") String mobile);

    /**
     * Also sends no barear: the password field travels with the mobile number alone.
     */
    @FormUrlEncoded @POST("forgetPassword")
    Call<Generalcommand> forgetPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Replies with its own ChangePasswordResponse model rather than the Generalcommand shared by
     * the two calls above.
     */
    @FormUrlEncoded @POST("changePassword")
    Call<ChangePasswordResponse> changePassword(@Field("id") String id, @Field("old_password") String oldPassword, @Field("new_password") String newPassword,
                                                @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * The product list is selected by customer_type alone, with no account id or barear.
     */
    @FormUrlEncoded @POST("getProduct")
    Call<ProductsData> getProduct(@Field("customer_type") String customerType);

    /**
     * Takes the same fields as addOutlet plus username, and both parse into AddOutlet.
     */
    @FormUrlEncoded @POST("addDistributor")
    Call<AddOutlet> addDistributor(@Field("username") String username, @Field("name") String name, @Field("mobile") String mobile, @Field("password") String password,
                                   @Field("state") String state, @Field("city") String city, @Field("id") String id,
                                   @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Has no username field and otherwise matches addDistributor field for field.
     */
    @FormUrlEncoded @POST("addOutlet")
    Call<AddOutlet> addOutlet(@Field("name") String name, @Field("mobile") String mobile, @Field("password") String password,
                              @Field("state") String state, @Field("city") String city, @Field("id") String id,
                              @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Takes only the account id with the usual barear and app_version pair.
     */
    @FormUrlEncoded @POST("brahmastraHistory")
    Call<BrahamstraHistoryData> brahmastraHistory(@Field("id") String id, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * getSuperstokistHome and getSuperDistributorHome differ only in path and share the
     * Superstockist_Home model, so a change to that model affects both calls.
     */
    @FormUrlEncoded @POST("getSuperstokistHome")
    Call<Superstockist_Home> getSuperstokistHome(@Field("id") String id, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    @FormUrlEncoded @POST("getSuperDistributorHome")
    Call<Superstockist_Home> getSuperDistributorHome(@Field("id") String id, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Parses into Distributor_Home from the models package, a different class from the
     * DistributorHome that getOutletHome returns.
     */
    @FormUrlEncoded @POST("getDistributorHome")
    Call<Distributor_Home> getDistributorHome(@Field("id") String id, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * sendKey and sendEnrolmentUnitAatma carry identical fields into the same SendKey model.
     * no_of_keys is sent as text, so the caller formats the count.
     */
    @FormUrlEncoded @POST("sendKey")
    Call<SendKey> sendKey(@Field("receiver_id") String receiverId, @Field("no_of_keys") String noOfKeys, @Field("id") String id, @Field("key_type") String keyType,
                          @Field("remark") String remark, @Field("barear") String barear, @Field("app_version") String appVersion);

    @FormUrlEncoded @POST("sendEnrolmentUnitAatma")
    Call<SendKey> sendEnrolmentUnitAatma(@Field("receiver_id") String receiverId, @Field("no_of_keys") String noOfKeys, @Field("id") String id, @Field("key_type") String keyType,
                                         @Field("remark") String remark, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Pages by page_no as a string and sends no app_version.
     */
    @FormUrlEncoded @POST("getNotification")
    Call<NotificationResponse> getNotification(@Field("id") String id, @Field("barear") String barear, @Field("page_no") String pageNo);

    /**
     * Sends notification_id with the account id and parses into the PatchData shape that
     * ActiveFragment.send also reads.
     */
    @FormUrlEncoded @POST("readNotification")
    Call<PatchData> readNotification(@Field("notification_id") String notificationId, @Field("id") String id, @Field("barear") String barear);

    /**
     * Here app_version comes before barear in the parameter list, the reverse of most calls, which
     * matters at positional call sites.
     */
    @FormUrlEncoded @POST("getSearchDataNew")
    Call<SearchedDataResponse> getSearchDataNew(@Field("id") String id, @Field("app_version") String appVersion, @Field("barear") String barear, @Field("search") String search);

    /**
     * Uses the same four-field order as the home calls above: id, key_type, barear, app_version.
     */
    @FormUrlEncoded @POST("getDistributorKeyData")
    Call<SS_DistributorResponse> getDistributorKeyData(@Field("id") String id, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Takes the same four fields in the same order, parsed into Allotment_Log.
     */
    @FormUrlEncoded @POST("view_allotment")
    Call<Allotment_Log> view_allotment(@Field("id") String id, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * getCompleteKeysForAatma and getCompleteKeys put app_version second and barear last, with
     * key_type between them.
     */
    @FormUrlEncoded @POST("getCompleteKeysForAatma")
    Call<AatmaCompleteKeyModel> getCompleteKeysForAatma(@Field("id") String id, @Field("app_version") String appVersion, @Field("key_type") String keyType, @Field("barear") String barear);

    @FormUrlEncoded @POST("getCompleteKeys")
    Call<CompleteKeyModel> getCompleteKeys(@Field("id") String id, @Field("app_version") String appVersion, @Field("key_type") String keyType, @Field("barear") String barear);

    /**
     * Adds complete_id after key_type. Its first three parameters are id, app_version, barear, so
     * barear sits third here, not last as in getCompleteKeys.
     */
    @FormUrlEncoded @POST("getCompleteBack")
    Call<CompletedEmiResponse> getCompleteBack(@Field("id") String id, @Field("app_version") String appVersion, @Field("barear") String barear,
                                               @Field("key_type") String keyType, @Field("complete_id") String completeId);

    /**
     * DistributorHome is the only reply type here taken from the Model package rather than models.
     */
    @FormUrlEncoded @POST("getOutletHome")
    Call<DistributorHome> getOutletHome(@Field("id") String id, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * ActiveFragment calls this with page_no "1", limit "100" and status "active", so it asks for
     * the first page of up to 100 keys.
     */
    @FormUrlEncoded @POST("getallkeylog_new")
    Call<Allkeylog> getallkeylog_new(@Field("id") String id, @Field("page_no") String pageNo, @Field("limit") String limit, @Field("status") String status,
                                     @Field("key_type") String keyType, @Field("search") String search, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Every part, including the text fields, is a RequestBody built by the caller. There is no
     * file part, and the reply is read as raw JSON.
     */
    @Multipart @POST("API_GET_REGISTER_MTS")
    Call<JsonObject> API_GET_REGISTER_MTS(@Part("id") RequestBody id, @Part("name") RequestBody name, @Part("barear") RequestBody barear,
                                          @Part("mobile") RequestBody mobile, @Part("email") RequestBody email, @Part("no_of_emi") RequestBody noOfEmi,
                                          @Part("emi_date") RequestBody emiDate, @Part("emi_amount") RequestBody emiAmount,
                                          @Part("imei1") RequestBody imei1, @Part("imei2") RequestBody imei2);

    /**
     * Sends the count as text in no_of_keys together with key_type, and parses into GenerateKey.
     */
    @FormUrlEncoded @POST("generatekey")
    Call<GenerateKey> generatekey(@Field("no_of_keys") String noOfKeys, @Field("id") String id, @Field("key_type") String keyType,
                                  @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * The reply is left as a raw JsonObject for the caller to pick apart.
     */
    @FormUrlEncoded @POST("api_get_activation_data")
    Call<JsonObject> api_get_activation_data(@Field("id") String id, @Field("barear") String barear);

    /**
     * Offers are fetched with only id, barear and app_version.
     */
    @FormUrlEncoded @POST("getOffers")
    Call<OffersData> getOffers(@Field("id") String id, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * The three getAllRemainKeys paths take the same three fields and share the KeyResponseForSS
     * model, so only the path tells them apart.
     */
    @FormUrlEncoded @POST("getAllRemainKeys")
    Call<KeyResponseForSS> getAllRemainKeys(@Field("id") String id, @Field("barear") String barear, @Field("app_version") String appVersion);

    @FormUrlEncoded @POST("getAllRemainKeysDistributor")
    Call<KeyResponseForSS> getAllRemainKeysDistributor(@Field("id") String id, @Field("barear") String barear, @Field("app_version") String appVersion);

    @FormUrlEncoded @POST("getAllRemainKeysSuperDistributor")
    Call<KeyResponseForSS> getAllRemainKeysSuperDistributor(@Field("id") String id, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Paged by page_no like getNotification, with a type field next to key_type and no
     * app_version.
     */
    @FormUrlEncoded @POST("getEmiReminderData")
    Call<EmiReminderResponse> getEmiReminderData(@Field("id") String id, @Field("barear") String barear, @Field("type") String type,
                                                 @Field("key_type") String keyType, @Field("page_no") String pageNo);

    /**
     * Sends barear, unlike resetUsbStatus. ActiveFragment passes the AATMA device's serial number
     * or IMEI as key and the toggled ON or OFF as value.
     */
    @FormUrlEncoded @POST("resetUsbStatusAatma")
    Call<UsbStatusResponse> resetUsbStatusAatma(@Field("key") String key, @Field("id") String id, @Field("value") String value, @Field("barear") String barear);

    /**
     * Has no barear or app_version field. ActiveFragment sends the row's serial number as key,
     * through createAPI_forPatch.
     */
    @FormUrlEncoded @POST("resetUsbStatus")
    Call<UsbStatusResponse> resetUsbStatus(@Field("key") String key, @Field("id") String id, @Field("value") String value);

    /**
     * ActiveFragment sends this for an AATMA row whose action is LOCK, then marks the row Unlocked
     * on code 200.
     */
    @FormUrlEncoded @POST("takeBackBrahmastraPatchDevice_Aatma")
    Call<PatchData> takeBackBrahmastraPatchDevice_Aatma(@Field("id") String id, @Field("imei") String imei, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * ActiveFragment sends this for action UNLOCK, after which the row is marked Locked.
     */
    @FormUrlEncoded @POST("brahmastraPatchDevice_Aatma")
    Call<PatchData> brahmastraPatchDevice_Aatma(@Field("id") String id, @Field("imei") String imei, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * ActiveFragment sends action "1" with a non-empty lock_status, and action "0" with an empty
     * one.
     */
    @FormUrlEncoded @POST("sendCommand")
    Call<Command> sendCommand(@Field("action") String action, @Field("key") String key, @Field("lock_status") String lockStatus,
                              @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Returns raw JSON and takes only id and barear, like API_MDM_ACTIVE_LIST.
     */
    @FormUrlEncoded @POST("API_MDM_INACTIVE_LIST")
    Call<JsonObject> API_MDM_INACTIVE_LIST(@Field("id") String id, @Field("barear") String barear);

    /**
     * Sends both IMEI fields with the EMI amount, count and date as text, and the reply reuses the
     * GenerateKey model.
     */
    @FormUrlEncoded @POST("checkSerialNumberOrImeiANDActivate_Aatma")
    Call<GenerateKey> checkSerialNumberOrImeiANDActivate_Aatma(@Field("key") String key, @Field("imei1") String imei1, @Field("imei2") String imei2,
                                                               @Field("emi_amount") String emiAmount, @Field("no_of_emi") String noOfEmi, @Field("emi_date") String emiDate,
                                                               @Field("remark") String remark, @Field("id") String id,
                                                               @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Sends emi_no and code as strings and parses into TV_EMI_Paid.
     */
    @FormUrlEncoded @POST("emistatusupdate")
    Call<TV_EMI_Paid> emistatusupdate(@Field("id") String id, @Field("key") String key, @Field("emi_no") String emiNo, @Field("code") String code,
                                      @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Returns raw JSON; its upload counterpart is uploadOutletEMIPaymentQR.
     */
    @FormUrlEncoded @POST("getOutletPaymentQR")
    Call<JsonObject> getOutletPaymentQR(@Field("id") String id, @Field("barear") String barear);

    @Multipart @POST("uploadOutletEMIPaymentQR")
    Call<JsonObject> uploadOutletEMIPaymentQR(@Part("id") RequestBody id, @Part("barear") RequestBody barear, @Part MultipartBody.Part paymentQR);

    // The Active tab's lists and row actions (ActiveFragment), twins of the calls above.
    @FormUrlEncoded @POST("getActiveDevicesAatma")
    Call<JsonObject> getActiveDevicesAatma(@Field("id") String id, @Field("search") String search, @Field("search_type") String searchType,
                                           @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Feeds the MTS list in ActiveFragment, which parses the reply's data array into MDMModel
     * items.
     */
    @FormUrlEncoded @POST("API_MDM_ACTIVE_LIST")
    Call<JsonObject> API_MDM_ACTIVE_LIST(@Field("id") String id, @Field("barear") String barear);

    /**
     * Returns the Command shape whose code and message ActiveFragment.send reads. key identifies
     * the row being annotated.
     */
    @FormUrlEncoded @POST("updateRemark")
    Call<Command> updateRemark(@Field("id") String id, @Field("key") String key, @Field("remark") String remark, @Field("key_type") String keyType,
                               @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * status carries the new state text, such as Deactivated or Reactivated from ActiveFragment.
     */
    @FormUrlEncoded @POST("deactivateDevice")
    Call<Command> deactivateDevice(@Field("id") String id, @Field("key") String key, @Field("status") String status, @Field("key_type") String keyType,
                                   @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * ActiveFragment only shows the reply's message and reads no location from it.
     */
    @FormUrlEncoded @POST("getDeviceLocation")
    Call<Command> getDeviceLocation(@Field("id") String id, @Field("key") String key, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * On code 200 ActiveFragment reloads its list.
     */
    @FormUrlEncoded @POST("completeEmi")
    Call<Command> completeEmi(@Field("id") String id, @Field("key") String key, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Afterwards only the server's message is shown to the user.
     */
    @FormUrlEncoded @POST("sendEmiAlert")
    Call<Command> sendEmiAlert(@Field("id") String id, @Field("key") String key, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * ActiveFragment asks for confirmation before sending this.
     */
    @FormUrlEncoded @POST("deleteApp")
    Call<Command> deleteApp(@Field("id") String id, @Field("key") String key, @Field("key_type") String keyType, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * Addressed by imei, which ActiveFragment fills with the serial number or, when that is empty,
     * the IMEI.
     */
    @FormUrlEncoded @POST("rAstraDevice_Aatma")
    Call<Command> rAstraDevice_Aatma(@Field("id") String id, @Field("imei") String imei, @Field("barear") String barear, @Field("app_version") String appVersion);

    /**
     * ActiveFragment names the photo part customerPic and builds the text parts with
     * MultipartBody.FORM.
     */
    @Multipart @POST("uploadCustomerPic")
    Call<Command> uploadCustomerPic(@Part("id") RequestBody id, @Part("key") RequestBody key, @Part("key_type") RequestBody keyType,
                                    @Part("barear") RequestBody barear, @Part MultipartBody.Part customerPic);
}
