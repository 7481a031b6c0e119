/*
 * Routes ad requests from the app to per-platform helper objects and reports what happens along
 * the way. initialize copies config flags into static fields and stores the config; init then
 * reads the "adapters" list, creates one helper per entry by reflection and registers it in
 * adHelpers. Public calls map a CGAdvertisingType to a helper key with getHelperName, resolve a
 * per-duty AdFunction by reflection, and run load or show on the main thread, sending failures to
 * the shared delegate. A UUID stored per ad unit on load is attached to later lifecycle logs, and
 * host lifecycle events are passed on to every registered helper.
 */
package com.caltanix.sdk.advertising;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caltanix.sdk.BaseModule;
import com.caltanix.sdk.CGError;
import com.caltanix.sdk.CGSdk;
import com.caltanix.sdk.dynamicproxy.ApiAnnotation;
import com.caltanix.sdk.utils.ContextUtils;
import com.caltanix.sdk.utils.DeviceUtils;
import com.caltanix.sdk.utils.LogUtil;
import com.caltanix.sdk.utils.LogUtils.CGLog;
import com.caltanix.sdk.utils.LogUtils.bean.CGNormalReportLog;
import com.caltanix.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; helpers, delegate, UUIDs and config flags are all shared state that
 * every public call reads.
 */
public class CGAdvertising extends BaseModule {
    private static final String LOG_TAG = "CGAdvertising";
    /**
     * Single delegate shared with the helpers; setDelegate pushes it to registered helpers, and
     * init hands it to helpers it creates.
     */
    private CGAdDelegate delegate = null;

    /**
     * Maps an ad unit id to the UUID made on its most recent loadAd; a new load for the same unit
     * overwrites it, and getReportId reads it as the secondaryId.
     */
    private HashMap<String, String> loadUuid = new HashMap<>();

    public final static String AD_TAG_EVENT_NAME = "cg__ad_revdata";
    public static final String AD_ADMOB = "admob";
    public static final String AD_MOPUB = "mopub";
    public static final String AD_MAX = "max";
    /**
     * Gates sendDataToTGA; stays false unless the config sets "is_ad_income".
     */
    public static boolean IS_AD_INCOME = false;

    public static long MINUTE = 60 * 1000L;
    /**
     * Defaults to 60 minutes, i.e. 3,600,000 ms. initialize replaces it with
     * "ad_expiration_interval" minutes times MINUTE, so 30 gives 1,800,000; MINUTE is long, so the
     * product is computed in long arithmetic.
     */
    public static long EXPIRATION_INTERVAL = MINUTE * 60;

    /**
     * Formats the two parts with a dot, so a ".0" is appended to the first string; it only appears
     * in the initialize log.
     */
    public static final String SUB_MODULE_VERSION = String.format(Locale.getDefault(), "%s.%s", "5.9.0", 0);

    /**
     * Each name must end in "Ad", because getFunction cuts the name at "Ad" to build the function
     * class name.
     */
    public enum CGAdvertisingDuty{
        OpenAd,
        InterstitialAd,
        RewardAd
    };

    /**
     * getHelperName maps each constant to the adHelpers key; a new constant also needs a case
     * there, or no helper is found.
     */
    public enum CGAdvertisingType{
        HuaweiAd,
        MopubAd,
        AdmobAd,
        MaxAd
    }

    /**
     * Keys are the lower-cased adapter names from the config, while lookups use getHelperName, so
     * a config name must lower-case to one of those strings to be reachable.
     */
    private Map<String, BaseAdvertisingHelper> adHelpers = new HashMap<>();

    private static final CGAdvertising instance = new CGAdvertising();
    private CGAdvertising() {
    }
    public static CGAdvertising getInstance(){
        return instance;
    }

    /**
     * Used as primaryId in every report id; created once in initialize and kept if initialize runs
     * again.
     */
    public static String InstallId = "";
    public static boolean IS_SEND_LIFE_CYCLE = true;
    public static boolean DISAUTO_INITIALIZATION_ENABLE=false;
    /**
     * Helpers that init registers later are not covered by this loop; init sets the delegate on
     * them itself.
     */
    public void setDelegate(CGAdDelegate d){
        if(delegate != null){
            delegate = null;
        }
        delegate = d;
        for (String adHelper : adHelpers.keySet()) {
            adHelpers.get(adHelper).setDelegate(d);
        }
    }
    /**
     * 放入数据
     * @param adUnitId
     */
    private void putReportUuid(String adUnitId){
        try {
            String uuid = DeviceUtils.createUuid();
            if (null != loadUuid && !TextUtils.isEmpty(adUnitId)) {
                loadUuid.put(adUnitId, uuid);
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.m)
                    .logs("putReportUuid Error:"+e.getMessage())
                    .build());
        }
    }
    /**
     * 移除
     * @param adUnitId
     */
    public void removeReportId(String adUnitId){
        if (null != loadUuid) {
            loadUuid.remove(adUnitId);
        }
    }

    public CGAdDelegate getDelegate() {
        return delegate;
    }

    /**
     * Returns the AdFunction singleton for a duty on a platform key. adType must be non-empty,
     * because its first character is upper-cased.
     */
    private AdFunction getFunction(CGAdvertisingDuty key, String adType) {
        // For example "InterstitialAd" splits to "Interstitial"; the result is empty only if a
        // duty name starts with "Ad".
        String functionName = key.name().split("Ad")[0];
        if (TextUtils.isEmpty(functionName)) {
            return null;
        }
        // Builds the class name from the platform key and the duty. For example, adType "admob"
        // with RewardAd gives com.caltanix.sdk.advertising.admob.AdmobRewardFunction. Renaming
        // a package or class breaks this lookup without any compile error.
        String functionPath = String.format(Locale.getDefault(), "com.caltanix.sdk.advertising.%s.%c%s%sFunction",
                adType,
                Character.toUpperCase(adType.charAt(0)), adType.substring(1),
                functionName);
        return (AdFunction) ReflectionUtils.invokeStaticMethod(functionPath, "getInstance", null);
    }

    /**
     * Builds the report JSON text by formatting, with values inserted as they are. With InstallId
     * "a1" and no stored UUID it gives { "primaryId": "a1","secondaryId": "" }.
     */
    private String getReportId(String adUnitId){
        String reportStr="";
        String secondaryId="";
        if(null!=loadUuid&&null!=loadUuid.get(adUnitId)){
            secondaryId=loadUuid.get(adUnitId);
        }
        reportStr = String.format("{ \"primaryId\": \"%s\",\"secondaryId\": \"%s\" }", InstallId, secondaryId);
        return reportStr;
    }
    /**
     * typeStr is compared with equals, so it must be non-null. Only "MopubAd", the type's enum
     * name, gets a builder without the report id and state; every other value, including the empty
     * string from the short overload, gets both.
     */
    public CGNormalReportLog.Builder createReportlog(String logTAG,String adUnitId,String typeStr){
        CGNormalReportLog.Builder reportLogBuilder=new CGNormalReportLog.Builder(logTAG,CGNormalReportLog.ADVERTISING_MODULE);
        if(typeStr.equals("MopubAd")){
            reportLogBuilder = reportLogBuilder
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.m);
        }else {
            reportLogBuilder = reportLogBuilder
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.m)
                    .eventParams(getReportId(adUnitId))
                    .currentState("advertising-for-server");
        }
        return  reportLogBuilder;
    }
    /**
     * 生命周期
     * @param logTAG
     * @param adUnitId
     * @param adPlatformType
     * @param function
     * @param eTag
     * @param logStr
     */
    public void reportLifeCycleLog(String logTAG,String adUnitId,String adPlatformType, String function, String eTag, String logStr){
        // When "is_send_life_cycle" is false, every lifecycle report, including the failure
        // reports, is dropped.
        if(IS_SEND_LIFE_CYCLE){
            LogUtil.terminal(createReportlog(logTAG,adUnitId,adPlatformType)
                    .methodName(function)
                    .eTag(eTag)
                    .logs(logStr)
                    .build());
        }
    }

    /**
     * Passes an empty platform, which takes the non-"MopubAd" branch in createReportlog, so the
     * report id is attached.
     */
    public void reportLifeCycleLog(String logTAG,String adUnitId, String function, String eTag, String logStr) {
        reportLifeCycleLog(logTAG,adUnitId,"",function,eTag,logStr);
    }

    @Override
    public void initialize(JSONObject aConfig) throws Exception {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                .logLevel(CGLog.LogLevel.m)
                .methodName("initialize")
                .logs("CGAdvertising start initialize:Version"+SUB_MODULE_VERSION)
                .build());
        if(TextUtils.isEmpty(InstallId)){
            InstallId = DeviceUtils.createUuid();
        }
        if(aConfig.has("ad_expiration_interval")){
            EXPIRATION_INTERVAL = aConfig.getInt("ad_expiration_interval")* MINUTE;
        }
        if(aConfig.has("is_send_life_cycle")){
            IS_SEND_LIFE_CYCLE = aConfig.getBoolean("is_send_life_cycle");
        }

        if(aConfig.has("is_ad_income")){
            IS_AD_INCOME = aConfig.getBoolean("is_ad_income");
        }
        if(aConfig.has("disauto_initialization_enable"))
        {
            DISAUTO_INITIALIZATION_ENABLE=aConfig.getBoolean("disauto_initialization_enable");
        }
        // Must be assigned before init, which reads it; it is static, so it outlives any delegate
        // change.
        adConfig = aConfig;
        // With auto-initialization disabled, no helper exists until initSubMoudle runs, and every
        // call until then falls through to the no-helper paths.
        if(!DISAUTO_INITIALIZATION_ENABLE){
            init();
        }
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                .logLevel(CGLog.LogLevel.d)
                .logs("Enabled helpers: " + adHelpers.keySet())
                .build());
    }
    /**
     * Stays null until initialize gets far enough to store it; initSubMoudle uses that as its
     * readiness check.
     */
    private static JSONObject adConfig = null;
    /**
     * Manual initialization path; reports onAdInitedFail to the delegate, if there is one, when
     * the SDK is not installed or initialize never stored a config.
     */
    public void initSubMoudle() {
        // 判断SDK初始化是否成功
        if(!CGSdk.isSdkInstalled()||null==adConfig) {
            CGError error = CGError.SdkNotInstall;
            error.setExtra("AD init failed: CGSDK not initialized");
            if(null!=delegate){
                delegate.onAdInitedFail(error);
            }
            return;
        }

        init();
    }

    /**
     * For each name in "adapters" it reads the object stored under the same lower-cased key,
     * creates that helper, initializes it and registers it. For example
     * {"adapters":["Max"],"max":{...}} registers the key "max". A bad entry is logged and skipped.
     * Only a missing or invalid "adapters" array stops the whole method, and then
     * moduleInitialized is not set.
     */
    private void init(){
        // 解析初始化配置，对Helper进行初始化
        JSONArray adapters;
        try {
            adapters = adConfig.getJSONArray("adapters");
            for (int i = 0; i < adapters.length(); i++) {
                try {
                    // Lower-casing lets "Max" in the config match the "max" key that getHelperName
                    // returns.
                    String adType = adapters.getString(i).toLowerCase();
                    JSONObject config = adConfig.getJSONObject(adType);
                    BaseAdvertisingHelper helper = getHelper(adType);
                    if (!helper.isModuleInitialized() && helper != null){
                        if(delegate!=null){
                            helper.setDelegate(delegate);
                        }
                    }
                    // A helper is registered only if initialize returns without throwing; running
                    // init again re-initializes helpers and replaces entries under the same keys.
                    helper.initialize(config);
                    adHelpers.put(adType, helper);
                } catch (Exception e) {
                    LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                            .logLevel(CGLog.LogLevel.d)
                            .logType(CGLog.LogType.rum)
                            .logs("AD helpers parsing failed: config error, please check !!!")
                            .build());
                    e.printStackTrace();
                }
            }
            // Set even when every adapter entry failed, so it means the list was parsed, not that
            // any helper works.
            moduleInitialized = true;
        } catch (JSONException e) {
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                    .logLevel(CGLog.LogLevel.d)
                    .logType(CGLog.LogType.rum)
                    .logs("AD adapter parsing failed: config error, please check !!!")
                    .build());
            e.printStackTrace();
        }
    }

    /**
     * Creates no new object itself: it returns whatever the helper class's static getInstance
     * returns.
     */
    private BaseAdvertisingHelper getHelper(String adType) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        adType = adType.toLowerCase(Locale.getDefault());
        // For example, "max" gives com.caltanix.sdk.advertising.max.CGMaxHelper. An empty
        // adType throws here, and init catches that for the single adapter.
        String path = String.format(Locale.getDefault(), "com.caltanix.sdk.advertising.%s.CG%c%sHelper",
                adType,
                Character.toUpperCase(adType.charAt(0)), adType.substring(1));
        return (BaseAdvertisingHelper) ReflectionUtils.invokeStaticMethod(path, "getInstance", null);
    }

    /**
     * Returns the key used in adHelpers and in getFunction's package name; the empty default is
     * reached only by a constant without a case.
     */
    private String getHelperName(CGAdvertisingType type) {
        String helperName = "";
        switch (type) {
            case HuaweiAd:
                helperName = "huaweiad";
                break;
            case MopubAd:
                helperName = "mopub";
                break;
            case AdmobAd:
                helperName = "admob";
                break;
            case MaxAd:
                helperName = "max";
                break;
        }
        return helperName;
    }

    @Override
    public boolean isUserLoginRequired() {
        return false;
    }

    @Override
    public void onDestroy() {
        for (String helper : adHelpers.keySet()) {
            adHelpers.get(helper).onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        for (String helper : adHelpers.keySet()) {
            adHelpers.get(helper).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLogin(String uid) {
        for (String helper : adHelpers.keySet()) {
            adHelpers.get(helper).onUserLogin(uid);
        }
    }

    @Override
    public void onUserLogout() {
        for (String helper : adHelpers.keySet()) {
            adHelpers.get(helper).onUserLogout();
        }
    }

    @Override
    public void onPause() {
        for (String helper : adHelpers.keySet()) {
            adHelpers.get(helper).onPause();
        }
    }
    @Override
    public void onResume() {
        for (String helper : adHelpers.keySet()) {
            adHelpers.get(helper).onResume();
        }
    }

    @Override
    public void netWorkConnection(boolean isConnect) {
        super.netWorkConnection(isConnect);
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                .logLevel(CGLog.LogLevel.d)
                .logs("onNetWorkConnect-payment:"+isConnect)
                .build());
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    @Deprecated //请使用isAdLoaded(CGAdvertisingDuty key, CGAdvertisingType type, final String adUnitId)
    public boolean isRewardAdLoaded(CGAdvertisingType type, String adUnitId) {
        return invokeReturnMethodWrapper("isAdLoaded",
                CGAdvertisingDuty.RewardAd, type, adUnitId);
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    @Deprecated //请使用loadAd(CGAdvertisingDuty key, CGAdvertisingType type, final String adUnitId)
    public void loadRewardAd(final CGAdvertisingType type, final String adUnitId) {
        invokeMethodWrapper("load",
                CGAdvertisingDuty.RewardAd, type, adUnitId);
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    @Deprecated //请使用showAd(CGAdvertisingDuty key, CGAdvertisingType type, final String adUnitId)
    public void showRewardAd(final CGAdvertisingType type, final String adUnitId) {
        invokeMethodWrapper("show",
                CGAdvertisingDuty.RewardAd, type, adUnitId);
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    public boolean isAdLoaded(CGAdvertisingDuty key, CGAdvertisingType type, final String adUnitId) {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
            .logLevel(CGLog.LogLevel.d)
            .logs(String.format(Locale.getDefault(), "invoke method: isAdLoaded, invoke function: %s, type: %s, id: %s",
                    key.name(), type.name(), adUnitId))
            .build());
        return invokeReturnMethodWrapper("isAdLoaded", key, type, adUnitId);
    }

    /**
     * 判定广告模块是否初始化成功
     * @param type
     * @return
     */
    @ApiAnnotation(clazz = "CGAdvertising")
    public boolean isModuleInstalled(CGAdvertisingType type){
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                .logLevel(CGLog.LogLevel.d)
                .logs(String.format(Locale.getDefault(), "invoke method: isModuleInstalled, invoke type: %s",type.name()))
                .build());
        return invokeReturnMethodWrapper("isModuleInitialized", null, type, null);
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    public void loadAd(final CGAdvertisingDuty key, final CGAdvertisingType type, final String adUnitId) {
        putReportUuid(adUnitId);
        reportLifeCycleLog(LOG_TAG,adUnitId,type.name(),"loadAd","ad-load",String.format("LoadTag,ad-load, adFuncType: %s, adPlatformType: %s, adUnitId: %s",
                key.name(),
                type.name(),
                adUnitId));
        invokeMethodWrapper("load", key, type, adUnitId);
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    public void showAd(final CGAdvertisingDuty key, final CGAdvertisingType type, final String adUnitId) {
        reportLifeCycleLog(LOG_TAG,adUnitId,type.name(),"showAd","ad-show",String.format("ShowTag,ad-show, adFuncType: %s, adPlatformType: %s, adUnitId: %s",
                key.name(),
                type.name(),
                adUnitId));
        if((ContextUtils.getCurrentUser() == null || TextUtils.isEmpty(ContextUtils.getCurrentUser().getUid())) && !CGAdvertisingType.HuaweiAd.equals(type)){
            if(delegate!=null){
                delegate.onAdFailedToShow(key, adUnitId, CGError.AdmobShowAdFailNotLogin);
            }
            reportLifeCycleLog(LOG_TAG,adUnitId,type.name(),"showAd","ad-show-fail","show Error:" + CGError.AdmobShowAdFailNotLogin);
            return;
        }
        invokeMethodWrapper("show", key, type, adUnitId);
    }

    @ApiAnnotation(clazz = "CGAdvertising")
    public void isShowGDPR(CGAdvertisingType type) {
        invokeMethodWrapper("shouldShowGDPRDialog",
                CGAdvertisingDuty.RewardAd, type, "0101");
    }
    /**
     * Goes straight to the helper class by reflection, so it does not depend on the helper being
     * in adHelpers or initialized; reflection errors are printed only.
     */
    public void ShowMaxDebuggerTool()
    {
        Object helper =  ReflectionUtils.invokeStaticMethod("com.caltanix.sdk.advertising.max.CGMaxHelper",
                "getInstance", null);
        try {
            Class<?> clazz  = Class.forName("com.caltanix.sdk.advertising.max.CGMaxHelper");
            Method method = clazz.getMethod("ShowMaxDebuggerTool");
            method.invoke(helper);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @ApiAnnotation(clazz = "CGAdvertising")
    public void showGDPRDialog(CGAdvertisingType type) {
        invokeMethodWrapper("showGDPRDialog",
                CGAdvertisingDuty.RewardAd, type, "0101");
    }


    /*******INNER METHOD******/

    private void runInMain(Runnable runnable) {
        // Posts even when already on the main thread, so the work always runs after the caller
        // returns and no result reaches the caller.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Synchronous lookup on the caller's thread; any method name other than the two cases returns
     * false.
     */
    private boolean invokeReturnMethodWrapper(String method,
                                              CGAdvertisingDuty function, CGAdvertisingType type, final String adUnitId) {
        String helperName = getHelperName(type);
        BaseAdvertisingHelper helper = adHelpers.get(helperName);
        if (helper == null) {
            return false;
        }
        switch (method) {
            case "isAdLoaded": {
                AdFunction adFunction = getFunction(function, helperName);
                return adFunction != null && helper.isAdLoaded(adFunction, adUnitId);
            }
            case "isModuleInitialized": {
                return helper.isModuleInitialized();
            }
        }
        return false;
    }

    /**
     * function must be non-null because its name is logged before the posted work. The log happens
     * at once, while the helper lookup and the call happen later on the main thread. Failures
     * reach the delegate and the lifecycle log only when a delegate is set.
     */
    private void invokeMethodWrapper(final String method, final CGAdvertisingDuty function,
                                     final CGAdvertisingType type, final String adUnitId) {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                .logLevel(CGLog.LogLevel.d)
                .logs(String.format("invoke method: %s, adFuncType: %s, adPlatformType: %s, adUnitId: %s",
                method,
                function.name(),
                type.name(),
                adUnitId))
                .build());
        // 将调用放在主线程中执行
        runInMain(new Runnable() {
            @Override
            public void run() {
                // An empty unit id is allowed only for HuaweiAd; other types with an empty id go
                // to the per-platform error branch.
                if((!TextUtils.isEmpty(adUnitId)|| CGAdvertisingType.HuaweiAd.equals(type))){
                    String helperName = getHelperName(type);
                    BaseAdvertisingHelper helper = adHelpers.get(helperName);
                    if (helper != null) {
                        AdFunction adFunction = getFunction(function, helperName);
                        if(adFunction!=null){
                            switch (method) {
                                case "load":
                                    helper.loadAd(adFunction, adUnitId);
                                    return;
                                case "show":
                                    helper.showAd(adFunction, adUnitId);
                                    return;
                                case "shouldShowGDPRDialog":
                                    helper.shouldShowConsentDialog();
                                    return;
                                case "showGDPRDialog":
                                    helper.showConsentDialog();
                                    return;
                            }
                            // An unknown method name does nothing and reports nothing.
                            return;
                        }
                    }
                    // Reached when no helper is registered or no function resolves. Only load and
                    // show trigger callbacks, while the GDPR methods get just the log entry.
                    if(delegate!=null){
                        CGError errorInit = CGError.AdInitError;
                        boolean isLoad  = "load".equals(method);
                        boolean isShow = "show".equals(method);
                        if (isLoad){
                            delegate.onAdFailedToLoad(function, adUnitId, errorInit);
                        }else if(isShow){
                            delegate.onAdFailedToShow(function, adUnitId, errorInit);
                        }
                        reportLifeCycleLog(LOG_TAG,adUnitId,type.name(),"invokeMethodWrapper",
                                (!isLoad && isShow)?"ad-show-fail":"ad-loaded-fail",
                                String.format("invoke method: %s, adFuncType: %s, adPlatformType: %s, adUnitId: %s, Error: %s",
                                method,
                                function.name(),
                                type.name(),
                                adUnitId,
                                errorInit.toJsonString()));
                    }
                }
                else {
                    CGError error = null;
                    // HuaweiAd cannot reach this branch, so each type that can has its own id-null
                    // error.
                    switch (type){
                        case AdmobAd:
                            error = CGError.AdmobIdNullError;
                        break;
                        case MaxAd:
                            error = CGError.MaxIdNullError;
                            break;
                        case MopubAd:
                            error = CGError.MopubIdNullError;
                        break;
                    }
                    if(error!=null) {
                        if(delegate!=null) {
                            if("load".equals(method)) {
                                reportLifeCycleLog(LOG_TAG,adUnitId,type.name(),"invokeMethodWrapper","ad-loaded-fail",String.format("LoadTag,invoke method: %s, adFuncType: %s, adPlatformType: %s, adUnitId: %s, Error: %s",
                                        method,
                                        function.name(),
                                        type.name(),
                                        adUnitId,
                                        error.toJsonString()));
                                delegate.onAdFailedToLoad(function, adUnitId, error);
                            }else if("show".equals(method)){
                                reportLifeCycleLog(LOG_TAG,adUnitId,type.name(),"invokeMethodWrapper","ad-show-fail",String.format("LoadTag,invoke method: %s, adFuncType: %s, adPlatformType: %s, adUnitId: %s, Error: %s",
                                        method,
                                        function.name(),
                                        type.name(),
                                        adUnitId,
                                        error.toJsonString()));
                                delegate.onAdFailedToShow(function, adUnitId, error);
                            }
                        }
                    }
                }
            }
        });
    }

    /*****INNER METHOD END*****/

    public void sendDataToTGA(String cg_ad_source,String cg_rit_id, String cg_id,String cg_adunit_format,String cg_network_name,double cg_amount_usd,String cg_currency,String cg_ad_sdk_version){
        try {
            // Returns without any log when there is no delegate or income reporting is off.
            if (CGAdvertising.getInstance().getDelegate() == null || !IS_AD_INCOME) {
                return;
            }
            if(!TextUtils.isEmpty(cg_network_name)){
                cg_network_name=cg_network_name.replace(" ","");
            }
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.d)
                    .methodName("sendDataToTGA")
                    .eTag("send-data-to-tga")
                    .logs(String.format("cg_ad_source:%s cg_rit_id:%s cg_id:%s cg_adunit_format:%s cg_network_name:%s cg_amount_usd:%s cg_currency:%s cg_ad_sdk_version:%s",cg_ad_source,cg_rit_id, cg_id,cg_adunit_format,cg_network_name,cg_amount_usd,cg_currency,cg_ad_sdk_version))
                    .build());

            AdIncomeData adIncomeData = new AdIncomeData(cg_ad_source,cg_rit_id,cg_id,cg_adunit_format,cg_network_name,cg_amount_usd,cg_currency,cg_ad_sdk_version);
            AdIncomeData incomeData = CGAdvertising.getInstance().getDelegate().onAdIncomeNotice(adIncomeData);
            if (incomeData != null && incomeData.isCorrect()) {
                CGSdk.traceData(AD_TAG_EVENT_NAME, incomeData.getJSONOBject(), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG,CGNormalReportLog.ADVERTISING_MODULE)
                    .logType(CGLog.LogType.rum)
                    .logLevel(CGLog.LogLevel.m)
                    .logs("sendDataToTGA Error:"+e.getMessage())
                    .build());
        }
    }

}
