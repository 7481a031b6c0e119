/*
 * Holds one impression's revenue in final fields, checks that the required ones are filled, and
 * turns them into the JSON object that is traced.
 */
package com.caltanix.sdk.advertising;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The revenue of one shown ad, as CGAdvertising.sendDataToTGA traces it.
 */
public class AdIncomeData {
    private final String cg_ad_source;
    private final String cg_rit_id;
    private final String cg_id;
    private final String cg_adunit_format;
    private final String cg_network_name;
    /**
     * Revenue in the currency named by cg_currency; the Max code passes MaxAd.getRevenue as is,
     * not in micros.
     */
    private final double cg_amount_usd;
    private final String cg_currency;
    private final String cg_ad_sdk_version;

    public AdIncomeData(String cg_ad_source, String cg_rit_id, String cg_id, String cg_adunit_format,
                        String cg_network_name, double cg_amount_usd, String cg_currency, String cg_ad_sdk_version) {
        this.cg_ad_source = cg_ad_source;
        this.cg_rit_id = cg_rit_id;
        this.cg_id = cg_id;
        this.cg_adunit_format = cg_adunit_format;
        this.cg_network_name = cg_network_name;
        this.cg_amount_usd = cg_amount_usd;
        this.cg_currency = cg_currency;
        this.cg_ad_sdk_version = cg_ad_sdk_version;
    }

    /** Correct data names its source, ad unit, format and currency, with a revenue not below 0. */
    public boolean isCorrect() {
        // cg_id, cg_network_name and cg_ad_sdk_version may be empty. A revenue of 0 passes, while
        // a negative or NaN amount fails, since NaN >= 0 is false.
        return !TextUtils.isEmpty(cg_ad_source) && !TextUtils.isEmpty(cg_rit_id)
                && !TextUtils.isEmpty(cg_adunit_format) && !TextUtils.isEmpty(cg_currency)
                && cg_amount_usd >= 0;
    }

    public JSONObject getJSONOBject() throws JSONException {
        // Keys equal the field names. A null string field leaves its key out, as JSONObject.put
        // removes a key given null. A NaN or infinite amount makes put throw JSONException.
        return new JSONObject()
                .put("cg_ad_source", cg_ad_source)
                .put("cg_rit_id", cg_rit_id)
                .put("cg_id", cg_id)
                .put("cg_adunit_format", cg_adunit_format)
                .put("cg_network_name", cg_network_name)
                .put("cg_amount_usd", cg_amount_usd)
                .put("cg_currency", cg_currency)
                .put("cg_ad_sdk_version", cg_ad_sdk_version);
    }
}
