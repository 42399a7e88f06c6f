/*
 * Stand-in for the OneTrust headless consent SDK (not served by any registry here). It keeps the
 * consent of each group on this device; until a choice is recorded no optional group has consent
 * (status -1) and the banner is due. The banner and the preference centre are one plain dialog that
 * allows or refuses the optional groups and records the answer. No consent server is contacted.
 */
package com.onetrust.otpublishers.headless.Public;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {

    /** C0001 strictly necessary (always given), then the optional groups the dialog asks for. */
    private static final String NECESSARY_GROUP = "C0001";
    private static final String[] OPTIONAL_GROUPS = {"C0002", "C0003", "C0004"};
    private static final String CHOICE_RECORDED = "choiceRecorded";

    private final SharedPreferences consent;

    public OTPublishersHeadlessSDK(Context context) {
        consent = context.getSharedPreferences("OTConsentStandIn", Context.MODE_PRIVATE);
    }

    public void startSDK(String domainURL, String domainId, String languageCode, Object sdkParams, OTCallback callback) {
        callback.onSuccess(new OTResponse("OneTrust", 200, "consent data loaded",
                "{\"domain\":\"" + domainURL + "\",\"domainId\":\"" + domainId + "\",\"language\":\"" + languageCode + "\"}"));
    }

    public boolean shouldShowBanner() {
        return !consent.getBoolean(CHOICE_RECORDED, false);
    }

    public void showBannerUI(FragmentActivity activity) {
        showConsentDialog(activity, "Wir verwenden anonyme Nutzungsdaten, um die App zu verbessern. Stimmst du zu?");
    }

    public void showPreferenceCenterUI(FragmentActivity activity) {
        showConsentDialog(activity, "Anonyme Nutzungsdaten: "
                + (getConsentStatusForGroupId("C0004") == 1 ? "erlaubt" : "nicht erlaubt"));
    }

    /**
     * @return 1 consent given, 0 refused, -1 no choice recorded
     */
    public int getConsentStatusForGroupId(String groupId) {
        if (NECESSARY_GROUP.equals(groupId)) {
            return 1;
        }
        return consent.getInt(groupId, -1);
    }

    private void showConsentDialog(FragmentActivity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Datenschutz")
                .setMessage(message)
                .setPositiveButton("Erlauben", (dialog, which) -> record(1))
                .setNegativeButton("Ablehnen", (dialog, which) -> record(0))
                .show();
    }

    private void record(int status) {
        SharedPreferences.Editor editor = consent.edit().putBoolean(CHOICE_RECORDED, true);
        for (String group : OPTIONAL_GROUPS) {
            editor.putInt(group, status);
        }
        editor.commit();
    }
}
