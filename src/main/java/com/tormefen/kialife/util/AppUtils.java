/*
 * Static helpers shared across screens: string checks and phone formatting, routing of contact
 * URLs to system intents, keyboard and location checks, a permission request, message-box
 * navigation and a click throttle. Each dialog helper first checks that the context is a live
 * Activity, then posts a task object (SingleActionDialogTask, TwoActionDialogTask or an extended
 * form) to the UI thread. That task checks again before building a GlobalAlertDialog, and its
 * callbacks post the caller's Runnable back to the UI thread when a button is pressed. Several
 * methods cast the Context to Activity, so callers pass an Activity. The click throttle keeps one
 * static timestamp shared by every caller.
 */
package com.tormefen.kialife.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.tormefen.kialife.Activity.KIA3.MyCouponActivity;
import com.tormefen.kialife.Activity.KiaNotifyDetailActivity;
import com.tormefen.kialife.dialog.EditAlertDialog;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.entity.QueryMsgBox;
import com.simedarby.kialife.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {

    /**
     * True when the string has at least one '-' anywhere, e.g. "09-12" gives true and "0912" gives
     * false.
     */
    public static boolean containsDash(String str)
    {
        if (!str.contains("-")) {
            return false;
        }
        return true;
    }

    /**
     * Sends mailto and the sms/smsto/mms/mmsto schemes to a compose screen via ACTION_SENDTO, and
     * tel to the dialer via ACTION_DIAL, which does not place the call. Returns true when it
     * started an activity and false for any other scheme, so handleWebUrl can load those URLs in
     * the WebView. The prefix checks are case-sensitive, so "TEL:" is not matched.
     */
    public static boolean handleContactUri(
            Context context, String url) {
        if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            context.startActivity(intent);

            return true;
        }

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);

            return true;
        }

        if (url.startsWith("sms:") || url.startsWith("smsto:") ||
                url.startsWith("mms:") || url.startsWith("mmsto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            context.startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * Needs an Activity context, since it is cast to call finish(); the keyboard is hidden first,
     * using the focused view of that same Activity.
     */
    public static void hideKeyboardAndFinish(Context context) {
        hideKeyboard(context);
        ((Activity) context).finish();
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; it logs an error and
     * returns false only when both are off.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gps_enabled && !network_enabled) {
            Log.e("GPS","請確認定位服務已開啟！");
            return false;
        }

        return true;
    }

    // 取得app versionCode
    public static int getVersionCode(Context context){
        // Looks up this app's own package; on NameNotFoundException the stack trace is printed and
        // -1 is returned instead of a version code.
        PackageInfo info;
        PackageManager packageManager = context.getPackageManager();
        String PackageName = context.getPackageName();
        try {
            info = packageManager.getPackageInfo(PackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }

        return (info != null) ? info.versionCode : -1;

    }

    /**
     * Hides the soft keyboard using the window token of the Activity's focused view; the context
     * must be an Activity because of the cast.
     */
    public static void hideKeyboard(Context context) {
        try {
            // 隱藏鍵盤
            ((InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    ((Activity) context).getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            // getCurrentFocus() may return null when nothing has focus; ignore
        }
    }


    /**
     * Contact schemes go to handleContactUri, and anything else is loaded into the given WebView.
     * Returns true on both paths, so the caller always treats the URL as handled.
     */
    public static boolean handleWebUrl(Context context, WebView webView, String url) {
        if (!handleContactUri(context, url)) {
            webView.loadUrl(url);
            return true;
        }

        return true;
    }

    // 格式化電話號碼
    public static String formatPhoneNumber(Context context, String str)
    {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        final StringBuilder strBuilder = new StringBuilder();

        // Inputs shorter than 10 characters are not split; the country code and a space are put in
        // front as is, e.g. "12345" becomes "+886 12345".
        if (str.length() < 10) {
            strBuilder.append("+886").append(" " + str);
            return strBuilder.toString();
        }

        // A leading 0 is replaced by +886, and the loop below starts at index 1, so that 0 is
        // dropped. Traced: "0912345678" becomes "+886 912 345 678".
        if (str.substring(0, 1).equals("0")) {
            strBuilder.append("+886");
        }

        // Only the first 10 characters are used: characters 1-3, 4-6 and 7-9 form three
        // space-separated groups, and anything past index 9 is ignored.
        for (int i = 0; i < 3; i++)
        {
            if (i == 0) {
                strBuilder.append(" " + str.substring(1, 4));
            } else if (i == 1) {
                strBuilder.append(" " + str.substring(4, 7));
            } else if (i == 2) {
                strBuilder.append(" " + str.substring(7, 10));
            }
        }

        return strBuilder.toString();
    }

    /**
     * Does nothing unless the context is a live Activity. SingleActionDialogTask builds the dialog
     * on the UI thread, so this can be called from a background thread.
     */
    public static void showSingleActionDialog(final Context context,
                                              final String title,
                                              final String message,
                                              final Runnable action) {
        if (isActivityAlive(context) == false) {
            return;
        }

        ((Activity) context)
                .runOnUiThread(new SingleActionDialogTask(
                        context, title, message, action));
    }

    /**
     * Same flow as showSingleActionDialog with a second message line, built by ExtendedDialogTask.
     */
    public static void showExtendedDialog(final Context context,
                                          final String title,
                                          final String message,
                                          final String message2,
                                          final Runnable action) {
        if (isActivityAlive(context) == false) {
            return;
        }

        ((Activity) context)
                .runOnUiThread(new ExtendedDialogTask(
                                context, title, message, message2, action));
    }

    /**
     * Posts a TwoActionDialogTask, which wires firstAction and secondAction to the dialog's two
     * callbacks; each action runs on the UI thread only if it is not null.
     */
    public static void showTwoActionDialog(final Context context,
                                        final String title,
                                        final String message,
                                        final Runnable firstAction,
                                        final Runnable secondAction) {
        if (isActivityAlive(context) == false) {
            return;
        }

        ((Activity) context)
                .runOnUiThread(new TwoActionDialogTask(
                                context, title, message, firstAction, secondAction));
    }

    /**
     * Three message lines and two actions, built on the UI thread by ExtendedTwoActionDialogTask
     * after the same liveness check.
     */
    public static void showExtendedTwoActionDialog(final Context context,
                                        final String title,
                                        final String message,
                                        final String message2,
                                        final String message3,
                                        final Runnable firstAction,
                                        final Runnable secondAction) {
        if (isActivityAlive(context) == false) {
            return;
        }

        ((Activity) context)
                .runOnUiThread(new ExtendedTwoActionDialogTask(
                                context, title, message, message2, message3, firstAction, secondAction));

    }

    /**
     * Opens the dialer prefilled with the number, without placing the call. Any exception, such as
     * no app handling the intent, shows a one-button dialog with the not_call_phone text and a
     * no-op action. That dialog appears only if the context is a live Activity.
     */
    public static void callPhoneNumber(final Context context, final String phoneNumber) {
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
            AppUtils.showSingleActionDialog(context, null,
                    context.getString(R.string.not_call_phone), new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
        }
    }

    /**
     * False for null, for any Context that is not an Activity, and for an Activity that is
     * finishing. Every dialog helper and task checks this before touching a window.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null || context instanceof Activity == false || ((Activity) context).isFinishing() == true) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Builds an EditAlertDialog inline instead of through a task class, and passes confirmAction
     * and cancelAction to it directly rather than wrapping them in UI-thread callbacks.
     */
    public static void showConfirmDialog(final Context context,
                                              final String title,
                                              final String message,
                                              final Runnable confirmAction,
                                              final Runnable cancelAction) {
        if (isActivityAlive(context) == false) {
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted Runnable because the Activity may start
                // finishing between posting and running, and the dialog needs a live window.
                if (isActivityAlive(context) == false) {
                    return;
                }

                final Dialog dialog = new EditAlertDialog(
                        context, R.style.dialog, title,
                        message, confirmAction, cancelAction);
                // Centres the dialog and turns off dismissal on an outside tap.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }


    /**
     * Same as callPhoneNumber, but dials the number held in the kia_info_phone_to string resource.
     */
    public static void callServicePhone(Context context) {
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + context.getString(R.string.kia_info_phone_to)));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
            AppUtils.showSingleActionDialog(context, null,
                    context.getString(R.string.not_call_phone), new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
        }
    }

    //判斷手機號碼是否合法
    public static boolean isValidMobileNumber(String phoneNumber){
        // Matches exactly 10 digits starting with 0: "0912345678" passes, while "912345678" (9
        // digits) and "09123456789" (11 digits) fail. No spaces or + prefix are allowed.
        Pattern p = Pattern.compile("^[0][0-9]{9}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    // 獲取權限
    public static boolean requestLocationPermission(Activity activity) {
        // When the activity is a BaseActivityGroup, its parent Activity is used for the check and
        // the request. The result then arrives in the parent's onRequestPermissionsResult with
        // request code 99.
        int permission = ActivityCompat.checkSelfPermission(((activity instanceof com.tormefen.kialife.ActivityGroup.BaseActivityGroup)
                ? activity.getParent() : activity),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request; no rationale is shown in either case.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    (activity instanceof com.tormefen.kialife.ActivityGroup.BaseActivityGroup)
                            ? activity.getParent() : activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(
                        (activity instanceof com.tormefen.kialife.ActivityGroup.BaseActivityGroup)
                                ? activity.getParent() : activity,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            } else {
                ActivityCompat.requestPermissions(
                        (activity instanceof com.tormefen.kialife.ActivityGroup.BaseActivityGroup)
                                ? activity.getParent() : activity,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }

            // False means the permission was missing and a request is now pending, so the caller
            // continues from the permission result instead of using location now.
            return false;
        }

        return true;
    }

    public static void openMessageBoxEntry(final Context context,final QueryMsgBox entry) {

        // Any broadcast_type other than "0" opens the notification detail screen, with the whole
        // entry under the NOTIFYDETAIL extra.
        if (!entry.getBroadcast_type().equals("0")) {
            Intent intent = new Intent(context, KiaNotifyDetailActivity.class);
            intent.putExtra("NOTIFYDETAIL", entry);
            context.startActivity(intent);
        } else {  //廣播的跳轉
            // For type "0" the content is a JSON object with "function" and "plate_no" keys; empty
            // content does nothing.
            if (!TextUtils.isEmpty(entry.getContent())) {

                JSONObject broadObj;
                String function = "";
                String platNo = "";
                // getString throws when either key is missing, so an entry without function or
                // plate_no is logged and ignored.
                try {
                    broadObj = new JSONObject(entry.getContent());
                    function = broadObj.getString("function");
                    platNo = broadObj.getString("plate_no");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (TextUtils.isEmpty(function)) {
                    return;
                }

                // Only the coupon function navigates: a QueryCarPool carrying just the plate
                // number is passed to MyCouponActivity under currectCarPool. Any other function
                // value does nothing.
                if (function.equals("coupon")&&platNo!=null) {

                    QueryCarPool carpoolitem = new QueryCarPool();
                    carpoolitem.setPlate_no(platNo);

                    Intent intent = new Intent(context, MyCouponActivity.class);
                    intent.putExtra("currectCarPool", carpoolitem);
                    context.startActivity(intent);
                }

            }
        }
    }

    /**
     * Shared by every caller of canTriggerAction. It starts at 0, so the first call always returns
     * true.
     */
    private static long lastClickTime;

    // Returns true only if at least one second has passed since the previous call
    public static boolean canTriggerAction()
    {
        long currentTime = System.currentTimeMillis();
        boolean result = false;

        if ((currentTime - lastClickTime) >= 1000) {
            result = true;
        }

        // Updated even when the call is rejected, so taps 600 ms apart give true, false, false,
        // because each gap is measured from the previous tap and not from the last accepted one.
        lastClickTime = currentTime;
        return result;
    }
}
