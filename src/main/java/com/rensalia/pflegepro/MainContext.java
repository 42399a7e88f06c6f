/*
 * Application subclass that builds shared process-wide state once in onCreate and hands it out to
 * the rest of the app: a database session, an Otto event bus, cached book levels and search
 * groups, the last search term and filter, a consent SDK and an analytics tracker. onCreate sets
 * the order: database, bus, optional push registration, consent SDK start, then the tracker.
 * Screens share one bus handler through a use count. Static logInfoPerEmail collects numbered
 * error entries in additionalInformation, and sendLogsPerEmail folds them with device, app and
 * database figures into an email intent, then clears them.
 */
package com.rensalia.pflegepro;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.rensalia.icare.R;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.database.SearchGroup;
import com.rensalia.pflegepro.enums.FilterSetting;
import com.rensalia.pflegepro.enums.TrackSharing;
import com.rensalia.pflegepro.eventhandler.ActivityEventsHandler;
import com.rensalia.pflegepro.googleanalytics.FirebaseAnalyticsTracker;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.DaoMaster;
import com.rensalia.pflegepro.persistence.DaoSession;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.predicates.KeyLengthPredicate;
import com.rensalia.pflegepro.util.timerutils.FlashCardTimingResult;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.jboss.aerogear.android.core.Callback;
import org.jboss.aerogear.android.unifiedpush.PushRegistrar;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;
import org.jboss.aerogear.android.unifiedpush.fcm.AeroGearFCMPushConfiguration;

public class MainContext extends Application {
    private final String TAG = MainContext.class.getName();
    private Bus mEventBus;

    private ActivityEventsHandler mEventHandler;
    /**
     * Number of current users of mEventHandler; the handler stays registered on the bus only while
     * this is above zero.
     */
    private int mEventHandlerUsers;

    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    /**
     * Book levels keyed by BookLevel.getKey() and kept in sorted key order; null until
     * setAllBookLevels or queryBookLevels runs.
     */
    private TreeMap<String, BookLevel> mAllBookLevels;
    /**
     * Cached search groups; querySearchItems reads them from the database only while this is null
     * or empty.
     */
    private LinkedList<SearchGroup> mSearchGroups;
    private FilterSetting mFilterSetting;
    private String lastSearchTerm;

    private FirebaseAnalyticsTracker firebaseAnalyticsTracker;

    /**
     * Alert texts handed over by NotifyingHandler through addMessage.
     */
    private List<String> messages;

    /**
     * These three values and UNIFIED_PUSH_URL are passed to the push registrar config in onCreate.
     */
    private final String VARIANT_ID = "YOUR_VARIANT_ID";
    private final String SECRET = "YOUR_VARIANT_SECRET";
    private final String GCM_SENDER_ID = "YOUR_SENDER_ID";
    // The system property unifiedpush.url points the registration at another push server.
    private final String UNIFIED_PUSH_URL = System.getProperty("unifiedpush.url", "https://push.example/unifiedpush-server/");

    // OneTrust Variables
    private String domainURL = "cdn.cookielaw.org";

    /**
     * Passed together with domainURL and languageCode to the consent SDK's startSDK.
     */
    private String domainId = "YOUR_ONETRUST_DOMAIN_ID";
    private String languageCode = "de";

    private OTPublishersHeadlessSDK otPublishersHeadlessSDK;

    /**
     * Static, so static logInfoPerEmail can add entries without an instance, and
     * insertion-ordered, so the email lists entries in the order they were logged;
     * sendLogsPerEmail empties it after use.
     */
    public static LinkedHashMap<String, String> additionalInformation = new LinkedHashMap<>();

    public Bundle savedInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can be loaded
        // before any app code needs them; on platforms with native multidex support the call does
        // nothing.
        MultiDex.install(this);
    }

    /**
     * Runs once per process before any activity starts; the gaTrack methods need the tracker and
     * the consent methods need the SDK, and both exist only after this method has run.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Enable DB for global use
        setupDatabase();

        // Enable bus for global use
        mEventBus = new Bus(ThreadEnforcer.ANY);

        //------------------------- FCM initialisation -------------------
        //
        if (Constants.shouldUsePushNotifficationFunctionality) {
            //this is the fcm configuration
            RegistrarManager.config("register", AeroGearFCMPushConfiguration.class)
                    .setPushServerURI(URI.create(UNIFIED_PUSH_URL))
                    .setSenderId(GCM_SENDER_ID)
                    .setVariantID(VARIANT_ID)
                    .setSecret(SECRET)
                    .asRegistrar();

            // Looked up by the same name "register" that config used above; getPushRegistar relies
            // on that name too.
            PushRegistrar pushRegistrar = RegistrarManager.getRegistrar("register");
            // The result arrives later in this callback and is only logged; onCreate carries on
            // without it.
            pushRegistrar.register(getApplicationContext(), new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Log.i(TAG, "Registration Succeeded!");
                }

                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });
        }
        //------------------------------------ OneTrust Initialization ----------------------------------
        startSDK();
        //------------------------ Firebase Analytics ----------------------------
        firebaseAnalyticsTracker = new FirebaseAnalyticsTracker(this);

    }

    /**
     * Returns a read-only wrapper of the current list, so callers cannot add to it.
     */
    public List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    public void addMessage(String message) {
        this.messages = new ArrayList<>();
        this.messages.add(message);
    }

    /**
     * Retrieve the registrar....
     *
     * @return the registrar so that you can un-register.
     */
    public PushRegistrar getPushRegistar() {
        return RegistrarManager.getRegistrar("register");
    }

    public Bus getEventBus() {
        return mEventBus;
    }

    public void registerBusEventHandler() {
        if (mEventHandler == null) {
            mEventHandler = new ActivityEventsHandler();
        }

        // The handler is created once and reused, so unregisterBusEventHandler removes the same
        // object. One handler serves every main page: it is registered while at least one of
        // them uses it (a page opened from a notification can start while another lives on).
        if (mEventHandlerUsers++ == 0) {
            getEventBus().register(mEventHandler);
        }
    }

    /**
     * Mirrors registerBusEventHandler: with a count of 2 it drops to 1 and returns; with 1 it
     * drops to 0 and unregisters. At 0 the count stays at 0, an unregister is still tried, and the
     * catch below swallows its exception.
     */
    public void unregisterBusEventHandler() {
        Bus bus = getEventBus();
        if (mEventHandlerUsers > 0 && --mEventHandlerUsers > 0) {
            return;
        }
        if (bus != null) {
            try {
                getEventBus().unregister(mEventHandler);
            } catch (Exception e) {
                // already unregistered
            }
        }
    }

    /**
     * Opens a writable database through the generated DevOpenHelper and keeps one session for the
     * whole process; getDB and getDaoSession hand out these same objects.
     */
    private void setupDatabase() {
        helper = new DaoMaster.DevOpenHelper(this, DaoMaster.DATABASENAME, null, true);
        db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Returns the live map, not a copy; it is null before any levels are loaded.
     */
    public TreeMap<String, BookLevel> getAllBookLevels() {
        return mAllBookLevels;
    }

    /**
     * Rebuilds the map from scratch each call; a later entry whose key is already present replaces
     * the earlier one, and an empty list yields an empty map.
     */
    public void setAllBookLevels(List<BookLevel> allBooks) {
        mAllBookLevels = new TreeMap<>();
        for (BookLevel b : allBooks) {
            mAllBookLevels.put(b.getKey(), b);
        }
    }

    /**
     * Filters all cached levels with a KeyLengthPredicate built from level + 2, so level 1 gives
     * 3; returns an empty list when nothing is cached.
     */
    public Collection<BookLevel> getAllBooksOfLevel(int level) {
        Collection<BookLevel> levelBooks = new LinkedList<>();
        if (mAllBookLevels != null && mAllBookLevels.size() > 0) {
            KeyLengthPredicate levelPredicate = new KeyLengthPredicate(level + 2);
            levelBooks = CollectionUtils.select(mAllBookLevels.values(), levelPredicate);
        }

        return levelBooks;
    }

    /**
     * Returns null when nothing is cached or the key is absent.
     */
    public BookLevel getBookByKey(String key) {
        BookLevel bookLevel = null;

        if (mAllBookLevels != null && mAllBookLevels.size() > 0) {
            bookLevel = mAllBookLevels.get(key);
        }

        return bookLevel;
    }

    /**
     * Reads from the database on every call and replaces the whole cached map.
     */
    public void queryBookLevels() {
        List<BookLevel> allBooks = DbUtils.getAllBookLevels(this, false);

        setAllBookLevels(allBooks);
    }

    /**
     * Queries the database only when no groups are cached, so repeated calls cost nothing; to
     * force a reload, clear the cache through setSearchGroups first.
     */
    public void querySearchItems() {

        if (mSearchGroups == null || mSearchGroups.size() == 0) {
            LinkedList<SearchGroup> searchGroups = DbUtils.resolveSearchGroups(this);
            setSearchGroups(searchGroups);
        }
    }

    public SQLiteDatabase getDB() {
        return db;
    }

    public LinkedList<SearchGroup> getSearchGroups() {
        return mSearchGroups;
    }

    public void setSearchGroups(LinkedList<SearchGroup> searchGroups) {
        mSearchGroups = searchGroups;
    }


    public FilterSetting getFilterSetting() {
        return mFilterSetting;
    }

    public void setFilterSetting(FilterSetting filterSetting) {
        mFilterSetting = filterSetting;
    }

    /**
     * The gaTrack methods synchronize on this object, so tracker calls from different threads run
     * one at a time.
     */
    public synchronized void gaTrackFlashCardTiming(FlashCardTimingResult result) {
        firebaseAnalyticsTracker.trackTiming(result);

    }

    public synchronized void gaTrackLearnState(int learnState) {
        firebaseAnalyticsTracker.trackLearnState(learnState);
    }

    public synchronized void gaTrackKnownState(String knownState) {
        firebaseAnalyticsTracker.trackKnownState(knownState);
    }

    public synchronized void gaTrackSharing(TrackSharing sharingAction) {
        firebaseAnalyticsTracker.trackSharing(sharingAction);

    }

    public String getLastSearchTerm() {
        return lastSearchTerm;

    }

    public void setLastSearchTerm(String newSearchTerm) {
        lastSearchTerm = newSearchTerm;
    }


    /**
     * Builds HTML fragments in the order device, app, database, then logged entries. It inserts
     * them into the send_email_on_restore_body string with String.format, converts the result to
     * plain text with Html.fromHtml and hands it to a mail app.
     */
    public void sendLogsPerEmail() {

        String extraInfo = "<br>*** Additional Info *** <br><br>";
        for (String extraKey : additionalInformation.keySet()) {
            // Html.fromHtml later turns <br> into line breaks and &nbsp; into non-breaking spaces.
            extraInfo += extraKey + "&nbsp;->&nbsp;"
                    + additionalInformation.get(extraKey) + "<br>";
        }

        String devInfo = "*** DvcInfo ***<br><br>AndVer: "
                + getAndroidVersion() + "<br>";
        devInfo += "Spr: " + Locale.getDefault().getDisplayLanguage() + "("
                + Locale.getDefault().toString() + ")<br>";
        devInfo += "Mdl: " + Build.MODEL + "<br>";
        devInfo += "Dvc: " + Build.DEVICE + "<br>";
        devInfo += "Mfr: " + Build.MANUFACTURER + "<br>";
        devInfo += "Brd: " + Build.BOARD + "<br>";
        devInfo += "Brnd: " + Build.BRAND + "<br>";
        devInfo += "Sr: " + Build.SERIAL + "<br>";

        String appInfo = "";
        appInfo += "<br>*** App Info ***<br><br>VN: "
                + "1.5.15" + "<br>";
        appInfo += "VC:" + 1541 + "<br>";


        String dbInfo = "";
        String dataBaseName = DaoMaster.DATABASENAME;
        File dataBase = new File(getDatabasePath(dataBaseName)
                .getAbsolutePath());
        if (dataBase.exists()) {
            // get the size of dasebase file.
            long length = dataBase.length();
            dbInfo = "<br>*** dInfo ***<br><br>sz: " + length + "<br>";
        } else {
            dbInfo = "<br>*** dInfo ***<br><br>d: null <br>";
        }
        // The counts show 0 when the caches were never filled.
        dbInfo += "BL: " + (mAllBookLevels != null ? mAllBookLevels.size() : 0) + "<br>";
        dbInfo += "SG: " + (mSearchGroups != null ? mSearchGroups.size() : 0) + "<br>";
        // Sum of items over all search groups, for example groups with 3 and 5 items give 8.
        int allSearchGroupItemsSize = 0;
        if (mSearchGroups != null) {
            for (SearchGroup searchGroup : mSearchGroups) {
                allSearchGroupItemsSize += searchGroup.getItems().size();
            }
        }
        dbInfo += "SGISZ: " + allSearchGroupItemsSize + "<br>";

        String additionalInfo = "";
        additionalInfo += devInfo;
        additionalInfo += appInfo + dbInfo;
        additionalInfo += extraInfo;

        // additionalInfo fills the format specifier in the string resource; if the resource has no
        // specifier, the collected text is dropped.
        String emailText = String.format(getText(R.string.send_email_on_restore_body)
                .toString(), additionalInfo);

        // fromHtml turns the br tags into line breaks, so the mail body is sent as plain text.
        Spanned msg = Html.fromHtml(emailText);
        String emailTxt = msg.toString();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle email.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"helpdesk@support.example"});

        String versionName = "1.5.15";
        int versionCode = 1541;

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ICare Wissen To Go Android Fehlersuche"
                + " (" + versionName + "_" + versionCode + ")");
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailTxt);

        // Needed because startActivity is called from the Application context, which has no
        // activity task of its own.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When no mail app is installed nothing starts, but the collected entries are still
        // cleared below.
        if (emailIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(emailIntent);
        }

        // reset the extars for email
        additionalInformation.clear();

    }

    private String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "SDK:- " + sdkVersion + " (" + release + ")";
    }

    private static String locationOfError(Throwable e, String fileName) {
        String locationInfo = "";
        StackTraceElement[] stackTrace = e.getStackTrace();
        locationInfo += fileName + "_" + stackTrace[0].getLineNumber();

        return locationInfo;
    }

    public static void logInfoPerEmail(Throwable e, String fileName,
                                       String extraInfo) {

        // The key number comes from the map size before the put, so on an empty map the first key
        // is "1. Foo.java_42"; the log tag reads the size after the put and shows the same number.
        additionalInformation.put(additionalInformation.size() + 1 + ". "
                + locationOfError(e, fileName), extraInfo);

        Log.e(additionalInformation.size() + ". " + locationOfError(e, fileName), extraInfo);
    }

    public boolean isSearchGroupsInMemory() {
        return mSearchGroups != null && mSearchGroups.size() > 0;
    }

    /**
     * This method initializes the OneTrust SDK
     */
    public void startSDK() {
        // Creates a new SDK object on each call and starts it with the domain fields; the outcome
        // arrives later in the callback and is only logged.
        otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(this);
        otPublishersHeadlessSDK.startSDK(domainURL, domainId, languageCode, null, new OTCallback() {
            @Override
            public void onSuccess(OTResponse otResponse) {
                String message = otResponse.getResponseData();
                Log.i(TAG, message);

            }

            @Override
            public void onFailure(OTResponse otResponse) {
                otResponse.getResponseCode();
                otResponse.getResponseMessage();
                Log.i(TAG, otResponse.toString());
            }
        });


    }

    public OTPublishersHeadlessSDK getOtPublishersHeadlessSDK() {
        return otPublishersHeadlessSDK;
    }

    /**
     * These consent methods delegate to the SDK object set in startSDK, so they need startSDK to
     * have run.
     */
    public boolean shouldShowBanner() {
        return otPublishersHeadlessSDK.shouldShowBanner();
    }

    public void showBannerUI(FragmentActivity activity) {
        otPublishersHeadlessSDK.showBannerUI(activity);

    }

    public void showPreferenceCenterUI(FragmentActivity activity) {
        otPublishersHeadlessSDK.showPreferenceCenterUI(activity);
    }

    public boolean gaIsTrackingEnabled() {
        String id = "C0004";
        // Asks for the consent status of the fixed group id; every status other than 1 makes this
        // method return false.
        int consentStatus = otPublishersHeadlessSDK.getConsentStatusForGroupId(id);
        // 1 means consent was given
        boolean isTracking = consentStatus == 1;
        Log.i(TAG, "Tracking for group id " + id + " enabled: " + isTracking);
        return isTracking;
    }
}
