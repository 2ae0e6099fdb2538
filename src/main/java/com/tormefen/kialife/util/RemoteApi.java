/*
 * Wraps every backend call of the app. Each public method builds a JSON body, shows a
 * non-cancelable progress dialog, and POSTs through Ion with a 30 s timeout, adding the stored
 * apiToken header where the endpoint needs a login. The completion handler clears the response
 * cache and closes the dialog, then runs checkResponse (transport), checkStatusCode (HTTP code)
 * and handleResult (body status). Only a success status reaches the caller's callback, as the raw
 * JSON string. Token and mobile number are kept on the KiaApplication object, which login and the
 * two id checks fill and the other calls read.
 */
package com.tormefen.kialife.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.BookingInfo;
import com.tormefen.kialife.entity.CouponReqInfo;
import com.tormefen.kialife.entity.KiaInitInfo;
import com.tormefen.kialife.entity.Result;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.simedarby.kialife.R;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 後端API呼叫。
 */
public class RemoteApi {
	// A run points these at the backend stand-in (system properties); the defaults are the shipped values.
	private static final String API_SCHEMA = System.getProperty("kialife.api.scheme", "https");
	/**
	 * Host of every backend URL, read once at class load from a system property with a built-in
	 * default. Each endpoint URL is built as scheme + "://" + host + "/" + path segment + endpoint
	 * path.
	 */
	private static final String API_HOST = System.getProperty("kialife.api.host", "autoservice.example");
	/**
	 * First path segment for every backend endpoint except init.
	 */
	private static final String API_PATH = "KIALIFE";
	/**
	 * Used only by initialize; it currently holds the same value as API_PATH, so init and the
	 * other endpoints share a path unless one of the two is changed.
	 */
	private static final String API_PATH_INI = "KIALIFE";
	/**
	 * Timeout in milliseconds (30 s) for every backend POST and for the price-list GET.
	 */
	private static final int TIMEOUT_API = 30000;
	/**
	 * Shorter 10 s timeout, used only by the fire-and-forget share request.
	 */
	private static final int TIMEOUT_ACTIVITY = 10000;
	
	/**
	 * 登入
	 * @param customer_mobile
	 * @param password
	 * @param callback
	 */
	public static void login(final Context context, String customer_mobile, String password, final Callback callback)
	{
        // The dialog is shown before the request starts and is closed only in the completion
        // handler; it cannot be cancelled by the user, so every path through the handler has to
        // dismiss it.
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));
        
        // The application object holds the session: getAccount returns the stored apiToken, and
        // whether it is empty decides which of the two login requests is sent.
        final KiaApplication application = (KiaApplication)context.getApplicationContext();
        	
     // 是否為第一次Login(無token)
        if (TextUtils.isEmpty(application.getAccount())) {
			// First login: mobile number and password go in the body and no apiToken header is
			// sent. The new token comes back in a response header.
			JsonObject jObject = new JsonObject();
			jObject.addProperty("customer_mobile", customer_mobile);
			jObject.addProperty("password", password);

			// A missing push registration id is sent as an empty string, so the phone_reg_id key
			// is present in the body either way; the other methods repeat this pattern.
			String regId = AppPreferenceStore.getRegid(context);
			if (null != regId) {
				jObject.addProperty("phone_reg_id", regId);
			} else {
				jObject.addProperty("phone_reg_id", "");
			}
			jObject.addProperty("phone_type", "1"); // 1、Android
			
	        // POST to the Login method; noCache keeps Ion from answering with a cached response,
	        // which matters because the same URL is used for both login variants.
	        Ion.with(context)
	        		.load("POST", API_SCHEMA + "://" + API_HOST + "/" +
	        					API_PATH + "/restapi/customer/LoginRestapi?method=Login")
	        		.noCache()
	                .setTimeout(TIMEOUT_API)
	        		.setJsonObjectBody(jObject)
	        		.asJsonObject()
	        		.withResponse()
	        		.setCallback(new FutureCallback<Response<JsonObject>>() {
	            @Override
	            public void onCompleted(Exception e, Response<JsonObject> result) {
	            	// Every handler runs this order: clear the response cache, close the dialog,
	            	// then validate. Dismissing first means each early return below still leaves
	            	// no progress dialog on screen.
	            	cancelRequests(context);
	            	dismissProgressDialog(context, dialog);
		            
	                if (!checkResponse(context, result, e)) {
	                	return;
	                }
                    // Login checks only for 400 here and never calls checkStatusCode, so other 4xx
                    // and 5xx responses go on to handleResult. result.getHeaders() is the same value
                    // checkStatusCode reads as its status line.
                    if (result.getHeaders().code() == 400) {
                        AppUtils.showSingleActionDialog(context, null, context.getString(R.string.status_400_message), null);
                        return;
                    }
	                // The token is taken from the apiToken response header, not from the body, and
	                // stored together with the mobile number as the vehicle id. This runs before
	                // handleResult, so a token in the header is kept even when the body status is
	                // not success.
	                if (result != null && result.getHeaders() != null && result.getHeaders().getHeaders() != null) {
		                if (result.getHeaders().getHeaders().get("apiToken") != null)
		                {
		                	application.setAccount(result.getHeaders().getHeaders().get("apiToken"));
                            application.setVehicleId(customer_mobile);
		                }
	                }
	                
	                // handleResult passes the raw JSON body string to callback only when the body
	                // status is success; otherwise it shows a dialog and callback is not called.
	                handleResult(context, result, e, callback);
	            }
	        });
		} else {
			// Token login: the stored token goes in the apiToken header and the body carries only
			// the device fields. No password is sent and no new token is read from the reply.
			JsonObject jObject = new JsonObject();
			String regId = AppPreferenceStore.getRegid(context);
			if (null != regId) {
				jObject.addProperty("phone_reg_id", regId);
			} else {
				jObject.addProperty("phone_reg_id", "");
			}
			jObject.addProperty("phone_type", "1"); // 1、Android

			Ion.with(context)
					.load("POST", API_SCHEMA + "://" + API_HOST + "/" +
							API_PATH + "/restapi/customer/LoginRestapi?method=Login")
					.noCache()
					.setTimeout(TIMEOUT_API)
					.setHeader("apiToken", application.getAccount())
					.setJsonObjectBody(jObject)
					.asJsonObject()
					.withResponse()
					.setCallback(new FutureCallback<Response<JsonObject>>() {
				@Override
				public void onCompleted(Exception e, Response<JsonObject> result) {
					cancelRequests(context);
					dismissProgressDialog(context, dialog);

					if (!checkResponse(context, result, e)) {
						return;
					}
					// This branch also skips checkStatusCode, so a 400 is the only HTTP code that
					// stops it before handleResult.
					if (result.getHeaders().code() == 400) {
						AppUtils.showSingleActionDialog(context, null, context.getString(R.string.status_400_message), null);
						return;
					}
					handleResult(context, result, e, callback);
				}
			});
		}
	}
	
	/**
	 * 忘記密碼
	 * @param phoneNumber
	 * @param callback
	 */
	public static void forgetPassword(final Context context, String phoneNumber, final Callback callback) {        
        // Password reset request; it shows the sending text and sends no token, since the user is
        // not logged in.
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.sending));
        
        final KiaApplication application = (KiaApplication)context.getApplicationContext();
        JsonObject jObject = new JsonObject();
        // The mobile number is the only body field.
        jObject.addProperty("customer_mobile", phoneNumber);
        
        Ion.with(context)
        		.load("POST", API_SCHEMA + "://" + API_HOST + "/" +
        					API_PATH + "/restapi/customer/LoginRestapi?method=forgetPwd")
        		.noCache()
                .setTimeout(TIMEOUT_API)
        		.setJsonObjectBody(jObject)
        		.asJsonObject()
        		.withResponse()
        		.setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
            	cancelRequests(context);
            	dismissProgressDialog(context, dialog);
	            
                if (!checkResponse(context, result, e)) {
                	return;
                }
                // Unlike login, any 4xx or 5xx stops here, and a 403 also clears the stored login
                // data.
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                // On a success status callback receives the JSON body as a String; the caller
                // parses it.
                handleResult(context, result, e, callback);
            }
        });
        
	}

	/**
	 * 登出
	 * @param callback
	 */
    public static void logout(final Context context, final Callback callback) {
        // Logout sends the token header plus the device ids. Nothing in this method clears the
        // stored token or session; callback only receives the success body.
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));
        
        final KiaApplication application = (KiaApplication)context.getApplicationContext();
        JsonObject jObject = new JsonObject();
        String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        jObject.addProperty("phone_type", "1");	// 1、Android
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/LoginRestapi?method=Logout")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
	/**
	 * 註冊
	 * @param customer_mobile
	 * @param plate_no
	 * @param callback
	 */
	public static void register(final Context context, String customer_mobile, String plate_no, final Callback callback) {

		// Registration sends mobile number and plate number with no token and no device fields.
		final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.sending));

		JsonObject jObject = new JsonObject();
		jObject.addProperty("customer_mobile", customer_mobile);
		jObject.addProperty("plate_no", plate_no);
		
		Ion.with(context)
				.load("POST", API_SCHEMA + "://" + API_HOST + "/" +
						API_PATH + "/restapi/customer/RegisterRestapi?method=register")
				.noCache()
				.setTimeout(TIMEOUT_API)
				.setJsonObjectBody(jObject)
				.asJsonObject()
				.withResponse()
				.setCallback(new FutureCallback<Response<JsonObject>>() {
			@Override
			public void onCompleted(Exception e, Response<JsonObject> result) {
				cancelRequests(context);
				dismissProgressDialog(context, dialog);

				if (!checkResponse(context, result, e)) {
					return;
				}
				if (!checkStatusCode(context, "", result.getHeaders(), e)) {
					return;
				}

				handleResult(context, result, e, callback);
			}
		});
	}
    
	/**
	 * 驗證證照
	 * @param customer_mobile
	 * @param register_id
	 * @param callback
	 */
    public static void verifyRegisterId(final Context context, String customer_mobile, String register_id, final Callback callback) {
    	// Completion is handled by VerifyIdCallback instead of an inline handler; it receives the
    	// application and mobile number so it can store a token returned with a success status.
    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));
        
        JsonObject jObject = new JsonObject();
        jObject.addProperty("customer_mobile", customer_mobile);
        // register_id is the value being verified together with the mobile number.
        jObject.addProperty("register_id", register_id);
        
        String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        jObject.addProperty("phone_type", "1");	// 1、Android
        
        Ion.with(context)
        		.load("POST", API_SCHEMA + "://" + API_HOST + "/" +
        					API_PATH + "/restapi/customer/RegisterRestapi?method=verifyId")
				.noCache()
                .setTimeout(TIMEOUT_API)
        		.setJsonObjectBody(jObject)
        		.asJsonObject()
        		.withResponse()
        		.setCallback(new VerifyIdCallback(context, dialog, application, customer_mobile, callback));
	}
    
    /**
     * 取得訊息內容
     * @param callback
     */
    public static void queryMessageBox(final Context context, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
    	
    	jObject.addProperty("phone_type", "1");	// 1、Android
        // The message box is selected by the mobile number that login stored as the vehicle id; no
        // apiToken header is sent with this request.
        jObject.addProperty("customer_mobile", application.getVehicleId());
        
        String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APID00Restapi?method=queryMsgBox")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
	 *標示所有訊息已讀
	 * @param callback
	 */
    public static void markAllMessagesRead(final Context context, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();

        jObject.addProperty("phone_type", "1");	// 1、Android
        
        // Here customer_mobile is left out of the body when no vehicle id is stored, whereas
        // queryMessageBox adds it unconditionally.
        if(!TextUtils.isEmpty(application.getVehicleId())){
        	jObject.addProperty("customer_mobile", application.getVehicleId());
        }
        
        
        String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APID00Restapi?method=updateAllRead")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
     *更新指定訊息為已讀
     * @param callback
     */
    public static void markMessageRead(final Context context, String broadcast_id, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
    	
    	// broadcast_id selects the single message to mark; the rest of the body is built as in
    	// markAllMessagesRead.
    	jObject.addProperty("broadcast_id", broadcast_id);
    	jObject.addProperty("phone_type", "1");	// 1、Android
        
        if(!TextUtils.isEmpty(application.getVehicleId())){
        	jObject.addProperty("customer_mobile", application.getVehicleId());
        }
        
        String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APID00Restapi?method=updateRead")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }

    /**
     * 取得車機推播資訊
     * @param callback
     */
    public static void queryBroadcastConfig(final Context context, final Callback callback)
    {

        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

        final KiaApplication application = (KiaApplication)context.getApplicationContext();
        // Empty body: the user is identified only by the apiToken header.
        JsonObject jObject = new JsonObject();

        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                        API_PATH + "/restapi/customer/APIE00Restapi?method=queryBroadcastConfig")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);

                if (!checkResponse(context, result, e)) {
                    return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
                    return;
                }

                handleResult(context, result, e, callback);
            }
        });
    }

    /**
     * 編輯車機推播資訊設定
     * @param allow_broadcast
     * @param callback
     */
    public static void updateBroadcastConfig(final Context context, String allow_broadcast, final Callback callback)
    {

        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

        final KiaApplication application = (KiaApplication)context.getApplicationContext();
        JsonObject jObject = new JsonObject();

        // allow_broadcast is passed through as the caller's string; no value check happens here.
        jObject.addProperty("allow_broadcast", allow_broadcast);

        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                        API_PATH + "/restapi/customer/APIE00Restapi?method=updateBroadcastConfig")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);

                if (!checkResponse(context, result, e)) {
                    return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
                    return;
                }

                handleResult(context, result, e, callback);
            }
        });
    }
    
	/**
	 * 驗證身分證號
	 * @param customer_mobile
	 * @param pwd_code
	 * @param callback
	 */
    public static void checkIdForPwd(final Context context, String customer_mobile, String pwd_code, final Callback callback) {
    	// Same shape as verifyRegisterId, but against the checkIdForPwd method and with pwd_code
    	// instead of register_id.
    	final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));
    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
        
        JsonObject jObject = new JsonObject();
        jObject.addProperty("customer_mobile", customer_mobile);
        // pwd_code is sent as given, alongside the mobile number and the device fields.
        jObject.addProperty("pwd_code", pwd_code);
        
        String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        jObject.addProperty("phone_type", "1");	// 1、Android
        
        Ion.with(context)
        		.load("POST", API_SCHEMA + "://" + API_HOST + "/" +
        					API_PATH + "/restapi/customer/LoginRestapi?method=checkIdForPwd")
				.noCache()
                .setTimeout(TIMEOUT_API)
        		.setJsonObjectBody(jObject)
        		.asJsonObject()
        		.withResponse()
        		.setCallback(new CheckIdCallback(context, dialog, application, customer_mobile, callback));
	    
	}


    /**
	 * 查詢愛車關係
	 * @param callback
	 */
    public static void queryCarPool(final Context context, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	// No body fields; the car list is chosen by the apiToken header alone.
    	JsonObject jObject = new JsonObject();
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/B00Restapi?method=queryCarPool")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }


    /**
     * 新增車主愛車關係
     * @param plate_no
     * @param callback
     */
    public static void addRelation(final Context context, String plate_no, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
        // plate_no is the only body field; the owner is taken from the token.
        jObject.addProperty("plate_no", plate_no);
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APIB01Restapi?method=addRelation")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
     * 刪除車主愛車關係
     * @param plate_no
     * @param callback
     */
    public static void removeRelation(final Context context, String plate_no, final Callback callback)
    {
        
        // Same flow as addRelation but shows the deleting text instead of loading.
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.deleting));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
        jObject.addProperty("plate_no", plate_no);
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APIB01Restapi?method=removeRelation")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
	 * 查詢預約清單
	 * @param callback
	 */
    public static void queryBookingList(final Context context, String plate_no, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
        // Bookings are listed for the given plate number under the logged-in token.
        jObject.addProperty("plate_no", plate_no);
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APIB02Restapi?method=queryBookingList")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
     * 作廢指定預約
     * @param plate_no
     * @param bookingInfo
     * @param callback
     */
    public static void cancelBooking(final Context context, String plate_no, BookingInfo bookingInfo, final Callback callback){
    	
    	final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

       	final KiaApplication application = (KiaApplication)context.getApplicationContext();
       	JsonObject jObject = new JsonObject();
        jObject.addProperty("plate_no", plate_no);
        // Five booking fields are copied from bookingInfo along with the plate number; bookingInfo
        // must not be null, because its getters run before the request is built.
        jObject.addProperty("bookingno", bookingInfo.getBookingno());
        jObject.addProperty("dealercode", bookingInfo.getDealercode());
        jObject.addProperty("deptcode", bookingInfo.getDeptcode());
        jObject.addProperty("bookingdate", bookingInfo.getBookingdate());
        jObject.addProperty("factory_name", bookingInfo.getFactory_name());
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APIB03Restapi?method=cancelBooking")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });

    }
    
	/**
	 * 查詢保養記錄
	 * @param callback
	 */
    public static void queryServiceHistory(final Context context, String start_create_time, String end_create_time, String plate_no, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
    	// Date bounds are widened to whole days: a day string D becomes "D 00:00:00" and "D
    	// 23:59:59", so both end days are included. Callers must pass dates without a time part,
    	// or the suffix is appended after an existing time.
    	jObject.addProperty("start_create_time",start_create_time + " 00:00:00");
        jObject.addProperty("end_create_time",end_create_time + " 23:59:59");
        jObject.addProperty("plate_no", plate_no);
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/B04Restapi?method=queryServiceHistory")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
	/**
	 * 查詢保養記錄內容
	 * @param callback
	 */
    public static void queryServiceHistoryDetails(final Context context, String plate_no, String order_no,String workshop_id, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
    	// A single service record is identified by plate number, order number and workshop id
    	// together.
    	jObject.addProperty("plate_no", plate_no);
        jObject.addProperty("order_no", order_no);
        jObject.addProperty("workshop_id", workshop_id);
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/B04Restapi?method=queryServiceHistoryDetails")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
	/**
	 * 變更密碼
	 * @param oldPwd
	 * @param newPwd
	 * @param callback
	 */
    public static void changePassword(final Context context, String oldPwd, String newPwd, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	JsonObject jObject = new JsonObject();
    	// Old and new passwords go as plain body fields; the apiToken header identifies the
    	// account.
    	jObject.addProperty("oldPwd", oldPwd);
        jObject.addProperty("newPwd", newPwd);
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/A00Restapi?method=changePwd")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setHeader("apiToken", application.getAccount())
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
     * 查詢車款零件清單
     * @param callback
     */
    public static void queryPartsList(final Context context, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	// Empty body and no apiToken header, so the parts list can be fetched without a login.
    	JsonObject jObject = new JsonObject();
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APIG00Restapi?method=queryPartsList")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
     * 活動列表查詢
     * @param callback
     */
    public static void queryActivityList(final Context context, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

    	final KiaApplication application = (KiaApplication)context.getApplicationContext();
    	// Like queryPartsList, this needs no login: empty body and no token header.
    	JsonObject jObject = new JsonObject();
        
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                            API_PATH + "/restapi/customer/APIF00Restapi?method=queryActivityList")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }
    
    /**
     * 活動分享
     * @param activity_id
     * @param shared_type
     */
    public static void requestActivityShare(final Context context, String activity_id, String shared_type){
    	// Share URL is a configurable base followed by activity_id, a slash and shared_type; for
    	// activity 12 shared as 2 it ends in "12/2". Neither value is encoded.
    	String URL = System.getProperty("kialife.share.base", "https://autoservice.example/KIALIFEAD/ACTIVITY/share/")+activity_id+"/"+shared_type;
    	
    	// Fire-and-forget GET: no dialog, no cache clearing and an empty completion handler, so
    	// any failure goes unreported; it uses the 10 s timeout.
    	Ion.with(context)
                .load("GET", URL)
                .noCache()
                .setTimeout(TIMEOUT_ACTIVITY)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
            	
            }
        });
    	
    }

    /**
     * 優惠券
     * @param arg
     * @param callback
     */
    public static void queryCouponList(final Context context, final CouponReqInfo arg, final Callback callback){
    	final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));

       	final KiaApplication application = (KiaApplication)context.getApplicationContext();
       	JsonObject jObject = new JsonObject();
           // plate_no and use_status are added in every case; the date range only under the
           // condition below.
           jObject.addProperty("plate_no", arg.getPlate_no());
           jObject.addProperty("use_status", arg.getUse_status());
           // end_date is sent together with start_date whenever start_date and use_status are
           // non-null; end_date itself is not tested here.
           if (arg.getStart_date() != null && arg.getUse_status() != null) {
	           jObject.addProperty("start_date", arg.getStart_date());
	           jObject.addProperty("end_date", arg.getEnd_date());
           }
           
           Ion.with(context)
                   .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                               API_PATH + "/restapi/customer/APIH00Restapi?method=queryCouponList")
                   .noCache()
                   .setTimeout(TIMEOUT_API)
                   .setHeader("apiToken", application.getAccount())
                   .setJsonObjectBody(jObject)
                   .asJsonObject()
                   .withResponse()
                   .setCallback(new FutureCallback<Response<JsonObject>>() {
               @Override
               public void onCompleted(Exception e, Response<JsonObject> result) {
                   cancelRequests(context);
                   dismissProgressDialog(context, dialog);
                   
                   if (!checkResponse(context, result, e)) {
                   	return;
                   }
                   if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
               
                   handleResult(context, result, e, callback);
               }
           });
    }

    /**
     * 初始化
     * @param callback
     */
    public static void initialize(final Context context, final Callback callback)
    {
        
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.initail));

    	JsonObject jObject = new JsonObject();
    	String regId = AppPreferenceStore.getRegid(context);
        if(null != regId){
        	jObject.addProperty("phone_reg_id", regId);	
		}else{
	        jObject.addProperty("phone_reg_id", "");
		}
        
        jObject.addProperty("phone_type", "1");	// 1、Android
        // os is sent as "1" next to phone_type; serialVersion comes from AppUtils.getVersionCode
        // and packageName from the context, so the server can tell which build is calling.
        jObject.addProperty("os", "1");
        jObject.addProperty("serialVersion", AppUtils.getVersionCode(context));
        jObject.addProperty("packageName", context.getPackageName());
        
        // Init uses API_PATH_INI and sends no token header, so it can run before any login.
        Ion.with(context)
                .load("POST", API_SCHEMA + "://" + API_HOST + "/" +
                        API_PATH_INI + "/restapi/customer/InitRestapi?method=init")
                .noCache()
                .setTimeout(TIMEOUT_API)
                .setJsonObjectBody(jObject)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
            
                handleResult(context, result, e, callback);
            }
        });
    }

    /**
     * 檢查是否需要更新App，"1"可略過，"2"必須更新。
     * @param initInfo
     * @param callback
     */
    public static void checkAppUpdate(final Context context, final KiaInitInfo initInfo, final Callback callback) {
        // No isNeedUpdate value: callback gets an empty string at once and no dialog is shown.
        if (initInfo.getIsNeedUpdate() == null) {
            callback.call("");
            return;
        }
        // "1" is an optional update: the user may go to the update or skip; skipping continues
        // with callback("").
        if (initInfo.getIsNeedUpdate().equals("1")) {
            AppUtils.showExtendedTwoActionDialog(context, context.getString(R.string.remind), initInfo.getDescribeInfo(),
                    context.getString(R.string.go_to_update), context.getString(R.string.skip), new Runnable() {
                @Override
                public void run() {
                    // If the update URL contains the Play store host, a market details URI for
                    // this app's package replaces it so the store app opens; otherwise the update
                    // URL itself is used.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(initInfo.getUpdateUrl()));
                    try {
                        if (initInfo.getUpdateUrl().contains("play.google.com")) {
                            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        } else {
                            intent.setData(Uri.parse(initInfo.getUpdateUrl()));
                        }
                    } catch (Exception ex) {
                        intent.setData(Uri.parse(initInfo.getUpdateUrl()));
                    }
                    // After launching the update the current screen is finished; context must be
                    // an Activity here, or the cast throws.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Skip resumes the normal flow with an empty string, the same value the
                    // no-update paths pass.
                    callback.call("");
                }
            });
        } else if (initInfo.getIsNeedUpdate().equals("2")) {
            // "2" is a forced update: the second button leaves instead of skipping, and callback
            // is never called on this path.
            AppUtils.showExtendedTwoActionDialog(context, context.getString(R.string.remind), initInfo.getDescribeInfo(),
                    context.getString(R.string.go_to_update), context.getString(R.string.leave), new Runnable() {
                @Override
                public void run() {
                    // Same target choice as the optional case: store URI for a Play store URL, the
                    // update URL otherwise.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    try {
                        if (initInfo.getUpdateUrl().contains("play.google.com")) {
                            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        } else {
                            intent.setData(Uri.parse(initInfo.getUpdateUrl()));
                        }
                    } catch (Exception ex) {
                        intent.setData(Uri.parse(initInfo.getUpdateUrl()));
                    }
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }, new Runnable() {
                // Leaving finishes the Activity without calling callback, so the app cannot
                // continue without updating.
                @Override
                public void run() {
                    ((Activity) context).finish();
                }
            });
        } else {
            // Any value other than "1" or "2" continues at once, like a missing value.
            callback.call("");
        }
    }
    
    /**
     * Shows an indeterminate dialog with an empty title and the given message. Returns null for a
     * null context or for an Activity that is finishing, so callers must accept a null dialog;
     * dismissProgressDialog does.
     */
    public static ProgressDialog showProgressDialog(Context context, final String mesaage) {
        if (context == null) {
            return null;
        }

        ProgressDialog progressDialog = null;
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", mesaage, true);
            }
        } else {
            // Non-Activity contexts get a dialog without any finishing check.
            progressDialog = ProgressDialog.show(context, "", mesaage, true);
        }
        if (progressDialog != null) {
            // Not cancelable, so back presses or outside taps leave it up; only
            // dismissProgressDialog closes it.
            progressDialog.setCancelable(false);
        }

        return progressDialog;
    }

    /**
     * Closes the dialog if it is still showing; a null context or null dialog is ignored, and for
     * a finishing Activity the dialog is left as it is.
     */
    public static void dismissProgressDialog(Context context, ProgressDialog progressDialog) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns true only when there is a result and no exception. Otherwise it shows a dialog and
     * returns false, and each caller returns at once.
     */
    public static boolean checkResponse(Context context, Object result, Exception e) {
    	if (result != null && e == null) {
            return true;
        } else {
        	// A timeout gets its own message; other exceptions get the general network-error text.
        	if (e instanceof TimeoutException) {
	            AppUtils.showSingleActionDialog(context, null, context.getString(R.string.network_timeout_error), null);
        	} else if (e.getMessage() == null) {
	            AppUtils.showSingleActionDialog(context, null, context.getString(R.string.network_error), null);
            } else {
                AppUtils.showSingleActionDialog(context, null, context.getString(R.string.network_error), null);
	        }
        }
        return false;
    }

	/**
	 * 檢查狀態碼
	 * @param statusLine
	 * @param e
	 * @return true：無錯誤，false：狀態碼錯誤。
	 */
    public static boolean checkStatusCode(Context context, String statusCode, HeadersResponse statusLine, Exception e) {
    	// The statusCode argument is overwritten with the response code as text, so the value
    	// callers pass (always "") has no effect. Example: 200 gives "200" and true; 404 starts
    	// with "4", shows an error dialog and gives false; 503 also gives false; a 3xx code
    	// passes.
    	statusCode = statusLine.code() + "";
		if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
				// A 403 clears the stored login and shows no dialog, so the caller stops
				// without any message.
				if (statusCode.equals("403")) {
	    			AppPreferenceStore.clearLoginData(context);
	    		} else {
		            // The dialog text is a fixed prefix followed by the numeric code.
		            AppUtils.showSingleActionDialog(context, null, "發生錯誤 #" + statusCode, null);
	    		}
		    	return false;
	    }
		return true;
	}

	/**
	 * Only clears the response cache of the default Ion instance for this context; no request is
	 * cancelled here. Every completion handler calls it first.
	 */
	public static void cancelRequests(Context context) {
    	Ion.getDefault(context)
 		.configure()
 		.getResponseCache()
        .clear();
    }

    /**
     * 處理後端回應結果。
     * @param result
     */
    public static void handleResult(final Context context, Response<JsonObject> result, Exception e, final Callback callback) {
        
        // This check depends on the body, not the HTTP code: a missing response or missing body
        // shows the empty-result dialog and callback is not called.
        if (result == null || result.getResult() == null) {
        	  AppUtils.showSingleActionDialog(context, null, context.getString(R.string.rs_empty_result), null);
        	return;
        }
        
        // The body is serialised and parsed into Result only to read status, message and code; on
        // success callback still receives the full original JSON string, so fields that Result
        // lacks are not lost.
        Result rs = new GsonBuilder().create().fromJson(result.getResult().toString(), Result.class);

        String status = rs.getStatus();
        if (status == null) {
        	  AppUtils.showSingleActionDialog(context, null, context.getString(R.string.rs_empty_status), null);
        	return;
        }

        // message is shown as is by the default branch below; code decides which branch runs.
        String message = rs.getMessage();
        String code = rs.getCode();

        /*
         * 狀態碼為success者，直接回傳callback。其餘狀況做判斷，並視需要進行回復。
         */
        if (status.equals("success")) {
        	// callback receives the JSON body as a String; each caller parses the fields it needs.
        	callback.call(result.getResult().toString());
        } else {
        	// Any other status is routed by code. A code not listed here, or none, falls to
        	// default and shows the server's message text unchanged.
        	switch (code == null ? "" : code) {
        		case "ERR_LOGIN_04":
        			
        			final KiaApplication application = (KiaApplication)context.getApplicationContext();
        			// The stored login and the session are cleared before the dialog
        			// appears, so the user is already logged out even if the button is never
        			// tapped.
        			AppPreferenceStore.clearLoginData(context);
        			application.clearSession();
        			
        			// The single button finishes all open Activities and then starts
        			// MainTabActivity from this context.
        			AppUtils.showSingleActionDialog(context, null, context.getString(R.string.status_403_message), new Runnable() {
        	            @Override
        	            public void run() {
        	                final KiaApplication application = (KiaApplication)context.getApplicationContext();
        	                application.finishAllActivities();
    	                    Intent intent = new Intent(context, MainTabActivity.class);
    	                    context.startActivity(intent);
        	            }
        	        });
        			
        			break;
        		// Both codes share one verification-failure dialog, which has its own title.
        		case "ERR_REG_05":
        		case "ERR_B01_02":
        			AppUtils.showSingleActionDialog(context, context.getString(R.string.verification_error_title), context.getString(R.string.verification_error_msg), null);
        			break;
        		default:
        			AppUtils.showSingleActionDialog(context, null, message, null);
        			break;
        	}
        }
    }

	/**
     * 取得CPC牌價
     * @param callback
     */
    public static void fetchCpcPriceList(final Context context, final Callback callback)
    {
    	
        // Fetches the price list from an external XML service; it reuses the dialog and the first
        // two checks but not handleResult.
        final ProgressDialog dialog = showProgressDialog(context, context.getString(R.string.loading));
        
    	// The URL comes from a system property with a built-in default, separate from the backend
    	// host.
    	String URL = System.getProperty("kialife.cpc.url", "https://vipmember.tmtd.cpc.com.tw/opendata/ListPriceWebService.asmx/getCPCMainProdListPrice_XML");
 
        // Read as a String because the reply is XML; a charset request header is added.
        Ion.with(context)
                .load("GET", URL)
                .noCache()
                .addHeader("charset", "utf-8")
                .setTimeout(TIMEOUT_API)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                cancelRequests(context);
                dismissProgressDialog(context, dialog);
                
                if (!checkResponse(context, result, e)) {
                	return;
                }
                if (!checkStatusCode(context, "", result.getHeaders(), e)) {
				    return;
			    }
                
                // With a null body nothing more happens: no dialog and no callback.
                if(result.getResult()!=null){
                	
                	// Collects one JsonObject per accepted row, in document order.
                	JsonArray pricelist = new JsonArray();

                	// XML回應轉為JSON
                	XmlToJson.Builder xml = new XmlToJson.Builder(result.getResult());
                	// XmlToJson turns the XML into org.json objects; the root is read as a Dataset
                	// object holding repeated Table elements, read as a JSONArray.
                	JSONObject rootObject = xml.build().toJson();
                	JSONObject df = null;
                	try {
                		df = (JSONObject) rootObject.get("Dataset");
                	} catch (JSONException ex) {
                		ex.printStackTrace();
                	}
                	JSONArray dataList = null;
                	try {
                		dataList = (JSONArray) df.get("Table");
                	} catch (JSONException ex) {
                		ex.printStackTrace();
                	}
                	// Each Table row is copied into a new object with the same three keys, so
                	// callers see Gson objects rather than org.json ones.
                	for(int j = 0;j<dataList.length();j++){
                		JSONObject tmpObject = null;
                		try {
                			tmpObject = dataList.getJSONObject(j);
                		} catch (JSONException ex) {
                			ex.printStackTrace();
                		}
                		JsonObject dataEle = new JsonObject();
                		// If one of the three fields is missing, get throws and pricelist.add is
                		// skipped. That row is dropped and the loop goes on.
                		try {
                			dataEle.addProperty("產品名稱", (String) tmpObject.get("產品名稱"));
                			dataEle.addProperty("參考牌價", (String) tmpObject.get("參考牌價"));
                			dataEle.addProperty("牌價生效時間", (String) tmpObject.get("牌價生效時間"));
                			pricelist.add(dataEle);
                		} catch (JSONException ex) {
                			ex.printStackTrace();
                		}
                	}
                	
                	// Unlike the other methods, callback gets a Gson JsonArray, not a String; the
                	// array is empty if every row was dropped.
                	callback.call(pricelist);
                	
                	
                }
            }
        });
    }
}
