/*
 * Wraps the AppLovin MAX mediation SDK in one shared advertising helper. initialize reads a JSON
 * config into flags. It may start an extra adapter by reflection, pushes settings into the SDK,
 * and then starts it. The SDK callback marks the module initialized, notifies the delegate and
 * records whether consent applies; that isAPPLIES flag later drives the consent dialog and
 * shouldShowConsentDialog. Loading, showing and load checks pass through to the given AdFunction.
 * Login, logout and showAd keep the SDK user identifier in step with the current user, and
 * sendDataToBi forwards paid-event data to the BI module.
 */
package com.caltanix.sdk.advertising.max;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.caltanix.sdk.advertising.AdFunction;
import com.caltanix.sdk.advertising.BaseAdvertisingHelper;
import com.caltanix.sdk.advertising.CGAdDelegate;
import com.caltanix.sdk.advertising.CGAdvertising;
import com.caltanix.sdk.advertising.bean.BiEventBean;
import com.caltanix.sdk.bi.CGBi;
import com.caltanix.sdk.utils.ConfigUtils;
import com.caltanix.sdk.utils.ContextUtils;
import com.caltanix.sdk.utils.LogUtil;
import com.caltanix.sdk.utils.LogUtils.CGLog;
import com.caltanix.sdk.utils.LogUtils.bean.CGNormalReportLog;
import com.caltanix.sdk.utils.ReflectionUtils;
import com.facebook.ads.AdSettings;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CGMaxHelper extends BaseAdvertisingHelper {
    private static final String LOG_TAG = "CGMaxHelper";
    public static final String CUSTOM_ADAPTER = "custom_adapter";
    public static final String DISABLE_AUTO_RETRY_AD_FORMATS = "disable_auto_retry_ad_formats";
    public static final String ADJUST_EVENT = "max_sdk";
    /**
     * Built with the default locale, and never read inside this class.
     */
    private static final String SUB_MODULE_VERSION = String
            .format(Locale.getDefault(), "%s.%s", "5.9.0", 0);

    /**
     * Link targets placed into the consent dialog's HTML message; both must stay valid inside a
     * single-quoted href.
     */
    private String terms_of_service = "https://www.publisher.example/terms-of-service/";
    private String privacy_policy = "https://www.publisher.example/privacy-policy/";
    /**
     * Copied into the SDK's verbose logging setting during initialize; false when the config omits
     * the key.
     */
    private boolean enable_rum_report = false;
    private boolean enable_gdpr = false;
    private boolean mute_module = false;
    /**
     * Only exposed through isSendDataToBi(); sendDataToBi itself does not check it, so callers
     * decide whether to report.
     */
    private boolean isSendDataToBi = false;
    private boolean isLDUEnable = false;
    /**
     * True only after the SDK callback reports that the consent dialog state applies; both consent
     * paths return early or report false while it is false.
     */
    private boolean isAPPLIES = false;
    /**
     * Cached consent dialog, tied to the activity it was built for through setOwnerActivity.
     */
    private Dialog normalDialog;
    /**
     * Non-empty only when the config lists the "amazon" custom adapter with matching keys; a
     * non-empty value triggers the reflective adapter start in initialize.
     */
    protected String mAmazonAppId = null;
    protected String mAmazonIntSlotId = null;
    protected String mAmazonRVSlotId = null;
    /**
     * Comma-joined SDK format labels built in initialize; null if the key is absent, empty if no
     * entry matched.
     */
    private String disableAutoRetryAdFormats = null;
    private String AmazonAppId = null;

    /**
     * Returns the application label, or null if it cannot be read.
     */
    public static String getAppName(Context context) {
        // A null context yields null, and so does any failure while reading the label, which is
        // logged rather than thrown.
        if (null == context)
            return null;
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // String.valueOf turns a null label into the text "null" rather than a null result.
            appName = String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                    .logLevel(CGLog.LogLevel.e)
                    .logs("getAppName fail!!!")
                    .build());
        }
        return appName;
    }

    public void ShowMaxDebuggerTool() {
        // Uses the application context, so it works without a current activity as long as the SDK
        // instance can be obtained.
        AppLovinSdk.getInstance(ContextUtils.getApplication()).showMediationDebugger();
    }

    private CGMaxHelper() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and class loading makes that creation happen once.
     */
    private static class SingletonHolder {
        private static CGMaxHelper INSTANCE = new CGMaxHelper();
    }

    public static CGMaxHelper getInstance() {
        return CGMaxHelper.SingletonHolder.INSTANCE;
    }

    @Override
    public void initialize(JSONObject initObject) throws Exception {
        // A second call after success only repeats the init callback to the delegate and logs;
        // settings from the new config are ignored.
        if (isModuleInitialized()) {
            if (cgAdDelegate != null)
                cgAdDelegate.onAdInited(CGAdvertising.CGAdvertisingType.MaxAd);
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                    .logLevel(CGLog.LogLevel.e)
                    .logType(CGLog.LogType.rum)
                    .logs("max already initialized")
                    .build());
            return;
        }
        CGAdvertising.getInstance().reportLifeCycleLog(LOG_TAG, "", "initialize",
                "ad-initialize",
                String.format("adPlatformType: Max,Max start initialize,Version:%s", CGAdvertising.SUB_MODULE_VERSION));

        Activity activity = ContextUtils.getCurrentActivity();
        // Without a foreground activity, initialize returns silently after logging the start, so
        // nothing is configured and a later call must retry.
        if (null == activity)
            return;

        if (initObject.has(CUSTOM_ADAPTER)) {
            final JSONArray customAdapters = initObject.getJSONArray(CUSTOM_ADAPTER);
            for (int i = 0; i < customAdapters.length(); i++) {
                // Each element must be a String, or the cast throws out of initialize.
                if (((String) customAdapters.get(i)).equals("amazon")) {
                    if (initObject.has("amazon")) {
                        JSONObject amazon = initObject.getJSONObject("amazon");
                        // Reading the slots needs amazon_app_id, or a lone amazon_int_slot_id; in
                        // the second case getString of the missing app id throws a JSONException
                        // out of initialize. Missing slot ids become empty strings.
                        if ((amazon.has("amazon_app_id") && amazon.has("amazon_rv_slot_id")) || amazon.has("amazon_int_slot_id")) {
                            mAmazonAppId = amazon.getString("amazon_app_id");
                            mAmazonIntSlotId = amazon.has("amazon_int_slot_id") ? amazon.getString("amazon_int_slot_id") : "";
                            mAmazonRVSlotId = amazon.has("amazon_rv_slot_id") ? amazon.getString("amazon_rv_slot_id") : "";
                        }
                    }
                }
            }
        }

        if (initObject.has("is_rum_report_enable")) {
            enable_rum_report = initObject.getBoolean("is_rum_report_enable");
        }
        if (initObject.has("is_gdpr_enable")) {
            enable_gdpr = initObject.getBoolean("is_gdpr_enable");
        }
        if (initObject.has("is_mute_module")) {
            mute_module = initObject.getBoolean("is_mute_module");
        }
        if (initObject.has("is_send_revenue_to_bi")) {
            isSendDataToBi = initObject.getBoolean("is_send_revenue_to_bi");
        }
        if (initObject.has("is_ldu_enable")) {
            isLDUEnable = initObject.getBoolean("is_ldu_enable");
        }

        if (initObject.has(DISABLE_AUTO_RETRY_AD_FORMATS)) {
            final JSONArray disableAutoRetryAdFormatsArray = initObject.getJSONArray(DISABLE_AUTO_RETRY_AD_FORMATS);
            disableAutoRetryAdFormats = "";
            for (int i = 0; i < disableAutoRetryAdFormatsArray.length(); i++) {
                // The separator is chosen once per element, before the matches. For
                // ["interstitial", "rewarded"], the first pass adds the interstitial label, the
                // second adds "," plus the rewarded label. Unknown names are skipped, and an
                // all-unknown array leaves an empty string, which is then not sent.
                String separator = disableAutoRetryAdFormats.isEmpty() ? "" : ",";
                if ("interstitial".equals(disableAutoRetryAdFormatsArray.getString(i))) {
                    disableAutoRetryAdFormats += separator + (MaxAdFormat.INTERSTITIAL.getLabel());
                }
                if ("rewarded".equals(disableAutoRetryAdFormatsArray.getString(i))) {
                    disableAutoRetryAdFormats += separator + (MaxAdFormat.REWARDED.getLabel());
                }
            }
        }

        if (!moduleInitialized) {
            try {
                if (!TextUtils.isEmpty(mAmazonAppId)) {
                    // The class name is resolved at run time, so the adapter can be absent from
                    // the build. A null result skips the adapter call, and any exception is caught
                    // so SDK initialization still goes ahead.
                    Object adObject = ReflectionUtils.invokeStaticMethod("com.caltanix." +
                            "sdk.advertising.max.amazon.CGMaxAmazonAdapter", "getInstance", null);

                    if (null != adObject) {
                        ReflectionUtils.invokeInstanceMethod(adObject, "initedAdapter",
                                new Class[]{String.class}, mAmazonAppId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Value comes from the shared remote config, not from initObject, and is passed to the
            // SDK unchanged only when non-empty.
            String disableB2bAdUnitIds = ConfigUtils.getConfigParams("disable_b2b_ad_unit_ids");
            if (!TextUtils.isEmpty(disableB2bAdUnitIds)) {
                LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                        .logType(CGLog.LogType.rum)
                        .logLevel(CGLog.LogLevel.m)
                        .eTag("ad-set-disable_b2b_ad_unit_ids")
                        .logs("max disable_b2b_ad_unit_ids:" + disableB2bAdUnitIds)
                        .build());
                AppLovinSdk.getInstance(activity).getSettings().
                        setExtraParameter("disable_b2b_ad_unit_ids", disableB2bAdUnitIds);
            }

            if (!TextUtils.isEmpty(disableAutoRetryAdFormats)) {
                LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                        .logType(CGLog.LogType.rum)
                        .logLevel(CGLog.LogLevel.m)
                        .eTag("ad-set-DISABLE_AUTO_RETRY_AD_FORMATS")
                        .logs("max DISABLE_AUTO_RETRY_AD_FORMATS:" + disableAutoRetryAdFormats)
                        .build());
                AppLovinSdk.getInstance(activity).getSettings().
                        setExtraParameter(DISABLE_AUTO_RETRY_AD_FORMATS, disableAutoRetryAdFormats);
            }

            // Mediation provider, logging, mute and data-processing options are set before
            // initializeSdk, so they are in place when the SDK starts.
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(enable_rum_report);
            AppLovinSdk.getInstance(activity).getSettings().setMuted(mute_module);
            // With LDU enabled, Facebook's data processing options get "LDU" with the two fixed
            // numbers; otherwise an empty array is passed.
            if (isLDUEnable) {
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            } else {
                AdSettings.setDataProcessingOptions(new String[]{});
            }

            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // Reset on every callback so a later state that does not apply clears an
                    // earlier true value.
                    isAPPLIES = false;
                    // Through getDelegate, so a delegate held by CGAdvertising is used when none
                    // was set here.
                    if (getDelegate() != null)
                        getDelegate().onAdInited(CGAdvertising.CGAdvertisingType.MaxAd);
                    // Set only here, inside the SDK callback, so isModuleInitialized, isAdLoaded
                    // and setDelegate treat the module as uninitialized until the SDK has finished
                    // starting.
                    moduleInitialized = true;
                    if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                        isAPPLIES = true;
                        // The dialog is shown automatically only when the config enabled it and
                        // consent has not yet been given; otherwise callers can still use
                        // showConsentDialog.
                        if (enable_gdpr && !AppLovinPrivacySettings.hasUserConsent(activity)) {
                            showGDPRDialog();
                        }
                    }
                    CGAdvertising.getInstance().reportLifeCycleLog(LOG_TAG, "", "onSdkInitialized",
                            "ad-initialize-success", "max initialize success: gdpr is " + isAPPLIES);
                }
            });
        }
    }

    private void showGDPRDialog() {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .eTag("advert-start-should-dialog-max")
                .logs("start showGDPRDialog")
                .build());

        final Activity activity = ContextUtils.getCurrentActivity();
        // No dialog without a current activity, when consent was already given, or when the SDK
        // reported that consent does not apply, including before the init callback has run.
        if (activity == null || AppLovinPrivacySettings.hasUserConsent(activity) || !isAPPLIES) {
            return;
        }
        // The dialog is bound to the current activity and reused on later calls while that
        // activity stays current; a new current activity gets a new dialog.
        if (normalDialog == null || normalDialog.getOwnerActivity() != activity) {
            // The %s is filled with the app name from getAppName; a null name is formatted as the
            // text "null".
            String message = "<font>To use \"%s\" you must agree to our</font><a href='" + terms_of_service
                    + "'> Terms and Conditions</a><font> and </font>"
                    + "<a href='" + privacy_policy + "'>Privacy Policy.</a><font> User privacy is important to us.</font><br>";
            message += "<font>Please press \"Continue\" to agree and start using our app.</font>";
            TextView msgView = new TextView(activity);
            msgView.setText(Html.fromHtml(String.format(message, getAppName(activity))));
            // Needed so the anchor links in the HTML text respond to taps.
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
            msgView.setTextSize(18);
            msgView.setGravity(Gravity.CENTER);
            msgView.setPadding(20, 30, 20, 0);
            normalDialog = new AlertDialog.Builder(activity)
                    .setView(msgView)
                    .setPositiveButton("Continue",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Consent is recorded only through Continue; Cancel just
                                    // closes, so the dialog can appear again on the next call.
                                    AppLovinPrivacySettings.setHasUserConsent(true, activity);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).create(); // 创建Dialog
            normalDialog.setOwnerActivity(activity);
        }
        // Skips show() on a dialog that is already visible, so repeated calls do not stack it.
        if (normalDialog != null && !normalDialog.isShowing()) {
            normalDialog.show();
        }
    }

    @Override
    public boolean isModuleInitialized() {
        return moduleInitialized;
    }

    @Override
    public void loadAd(AdFunction adFunction, String adUnitId) {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .eTag("max-helper-start-load-ad")
                .logs("LoadTag, max helper start load ad")
                .build());
        // No initialization check here; whether loading before SDK start is handled is up to the
        // AdFunction.
        adFunction.loadAd(adUnitId);
    }

    @Override
    public boolean isAdLoaded(AdFunction adFunction, String adUnitId) {
        // Before the SDK callback this always returns false and logs, without asking the
        // AdFunction.
        if (isModuleInitialized()) {
            return adFunction.isAdLoaded(adUnitId);
        } else {
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                    .logLevel(CGLog.LogLevel.e)
                    .logs("CGAdmobHelper hasn't init!!!")
                    .build());
            return false;
        }
    }

    @Override
    public void showAd(AdFunction adFunction, String adUnitId) {
        // Sets the current user's uid on the SDK before each show; getCurrentUser() must return a
        // user here.
        AppLovinSdk.getInstance(ContextUtils.getActiveContext())
                .setUserIdentifier(ContextUtils.getCurrentUser().getUid());
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .eTag("max-helper-start-show-ad")
                .logs("max helper start show ad")
                .build());
        adFunction.showAd(adUnitId);
    }

    public void sendDataToBi(BiEventBean bean) {
        try {
            String networkName = bean.getNetwork_name();
            if (!TextUtils.isEmpty(networkName)) {
                // Removes all spaces from the network name. For example, "Some Network" is sent as
                // "SomeNetwork"; null or empty names pass through unchanged.
                networkName = networkName.replace(" ", "");
            }
            // Cast to float, then divided by one million, only for the log line. For example,
            // 2500000 becomes 2.5. The BI event below carries the raw publisher_revenue.
            double revenue = ((float) bean.getPublisher_revenue()) / 1E06;

            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.m)
                    .eTag("advert-earned")
                    .logs(String.format("Paid event of value %s AdUnit_format %s ad_source %s, in currency %s of precision %s%n from ad network %s.",
                            revenue, bean.getAdUnit_format(), "max", bean.getCurrency(), bean.getNetwork_name(), bean.getNetwork_name()))
                    .build());
            HashMap<String, Object> event = new HashMap<>();
            event.put("AdUnit_format", bean.getAdUnit_format());
            event.put("publisher_revenue", bean.getPublisher_revenue());
            event.put("id", bean.getId());
            event.put("currency", bean.getCurrency());
            event.put("network_name", networkName);
            event.put("ad_source", bean.getAd_source());
            // Failures anywhere in this method are caught and logged, so revenue reporting never
            // throws to the caller.
            CGBi.getInstance().sdkSingleEventReport(CGBi.BiSingleEventName.ad_revdata, event);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.m)
                    .logs("max sendDataToBi Error:" + e.getMessage())
                    .build());
        }
    }

    public boolean isSendDataToBi() {
        return isSendDataToBi;
    }

    @Override
    protected CGAdDelegate getDelegate() {
        // Falls back to CGAdvertising's delegate and caches it in the field, so later calls skip
        // the lookup.
        if (cgAdDelegate == null)
            cgAdDelegate = CGAdvertising.getInstance().getDelegate();
        return cgAdDelegate;
    }

    public CGAdDelegate cgAdDelegate;

    @Override
    public void setDelegate(CGAdDelegate cgAdDelegate) {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .eTag("ad-set-delegate")
                .logs("max setDelegate success")
                .build());
        this.cgAdDelegate = cgAdDelegate;
        // A delegate set after initialization gets onAdInited at once, so it does not miss the
        // callback that already fired.
        if (moduleInitialized)
            cgAdDelegate.onAdInited(CGAdvertising.CGAdvertisingType.MaxAd);
    }

    @Override
    public void showConsentDialog() {
        // Same checks as the automatic path except the enable_gdpr flag, which only gates the
        // automatic show.
        showGDPRDialog();
    }

    @Override
    public void shouldShowConsentDialog() {
        final Activity activity = ContextUtils.getCurrentActivity();
        boolean isShouldReview = false;
        // True only with a current activity, no stored consent, and a consent state that applies;
        // before SDK init isAPPLIES is false, so this reports false.
        if (activity != null && !AppLovinPrivacySettings.hasUserConsent(activity) && isAPPLIES) {
            isShouldReview = true;
        }
        // Reads the field directly rather than getDelegate, so nothing is called when no delegate
        // was set here.
        if (cgAdDelegate != null) cgAdDelegate.onShouldShowDialog(isShouldReview, null);
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, CGNormalReportLog.ADVERTISING_MODULE)
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .eTag("advert-should-dialog-success-callback-max")
                .logs(" shouldShowConsentDialog: " + isShouldReview)
                .build());
    }

    @Override
    public void onUserLogin(String uid) {
        // Takes the uid from the current user, not from the uid argument.
        AppLovinSdk.getInstance(ContextUtils.getActiveContext())
                .setUserIdentifier(ContextUtils.getCurrentUser().getUid());
    }

    @Override
    public void onUserLogout() {
        // An empty identifier replaces the previous user id on logout.
        AppLovinSdk.getInstance(ContextUtils.getActiveContext()).setUserIdentifier("");
    }

}
