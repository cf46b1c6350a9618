/*
 * Holds ad and notification settings that start from values kept in Preferences and are later
 * replaced by remote values. The constructor reads most keys with a default and writes each
 * straight back, so those keys exist in Preferences afterwards. fetchConfig requests remote
 * values. When the task succeeds with a positive version_code, it writes them to Preferences, to
 * this object's fields and to timer objects on MpApplication, then runs the caller's callback.
 * Failed fetches go through retryFetch, which calls fetchConfig again until fetchAttempts reaches
 * maxClicksPerDay. The static instance is the shared AdConfig built when the class loads.
 */
package app.ads.config;

import app.prefs.Preferences;
import app.util.Logger;

import c.g.b.c.c.s.g_2;
import c.g.b.c.l.h_2;
import c.g.d.u.d_2;
import c.g.d.u.i.f_2;
import c.g.d.u.i.k_2;

import com.selvirel.player.MpApplication;

import common.util.ViewUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class AdConfig {

    /**
     * Wraps the list of hours that AdConfig treats as the notification schedule; Preferences
     * stores it under hour_show_notification.
     */
    public static final class HourSchedule {

        public ArrayList<Integer> hours;

        public HourSchedule(ArrayList<Integer> hours) {
            this.hours = hours;
        }

        /**
         * When bit 1 of mask is set, list is replaced with a new empty ArrayList, so mask 1 with a
         * null list still yields a usable list; the marker is ignored.
         */
        public HourSchedule(ArrayList list, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? new ArrayList() : list);
        }

        public HourSchedule() {
            this(null, 1, null);
        }

    }

    /** The companion's name as BaseActivity calls it. */
    public static class Companion {
    }

    /**
     * Type of the static companion field; it adds no members to Companion.
     */
    public static final class AdConfigCompanion extends Companion {

        public AdConfigCompanion() {
        }

        public AdConfigCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

    }

    /**
     * Counts consecutive failed fetches; retryFetch increments it, and it is reset to 0 both when
     * retryFetch reaches the limit and after a successful fetch.
     */
    public int fetchAttempts;

    /**
     * Fixed at 5 by the constructor; fetchConfig writes the remote max_click_per_day only to
     * Preferences, so this field stays 5.
     */
    public final int maxClicksPerDay;

    /**
     * Set by fetchConfig from the remote active_applovin value; it stays false until a fetch
     * completes.
     */
    public boolean applovinActive;

    public int keyRateOfItem;

    /**
     * Starts at 1, then takes the stored version_code in the constructor and the remote one after
     * a fetch that returns a positive value.
     */
    public int versionCode;

    public HourSchedule hourSchedule;

    public final static AdConfigCompanion companion = new AdConfigCompanion(null);
    /**
     * Built at class load, so Preferences is read as soon as AdConfig is first used.
     */
    public static AdConfig instance = new AdConfig();

    public AdConfig() {
        super();
        this.versionCode = 1;
        // Mask 1 makes this an empty list, and 20 is then passed to addIfAbsent with a predicate
        // matching 20; the stored schedule read below replaces this object.
        HourSchedule schedule = new HourSchedule(null, 1, null);
        ArrayList<Integer> scheduleHours = schedule.hours;
        Integer defaultHour = 20;
        ViewUtils.addIfAbsent(scheduleHours, defaultHour, new HourEqualsPredicate(20));
        this.hourSchedule = schedule;
        this.maxClicksPerDay = 5;
        this.keyRateOfItem = 5;
        Preferences pref = Preferences.companion.getInstance();
        // Each key is read with a default and written back at once, so a key missing from
        // Preferences holds its default from then on; ad_active_version and active_active_online
        // only go back to Preferences, not to fields.
        boolean adActiveVersion = ((Boolean)pref.get("ad_active_version", Boolean.TYPE, Boolean.FALSE)).booleanValue();
        Preferences.companion.getInstance().put("ad_active_version", adActiveVersion);
        Preferences pref1 = Preferences.companion.getInstance();
        boolean activeOnline = ((Boolean)pref1.get("active_active_online", Boolean.TYPE, Boolean.TRUE)).booleanValue();
        Preferences.companion.getInstance().put("active_active_online", activeOnline);
        Preferences pref2 = Preferences.companion.getInstance();
        int storedVersionCode = ((Number)pref2.get("version_code", Integer.TYPE, 1)).intValue();
        Preferences.companion.getInstance().put("version_code", storedVersionCode);
        this.versionCode = storedVersionCode;
        Preferences pref3 = Preferences.companion.getInstance();
        long intervalOpenAdSec = ((Number)pref3.get("interval_open_ad_sec", Long.TYPE, 300L)).longValue();
        Preferences.companion.getInstance().put("interval_open_ad_sec", intervalOpenAdSec);
        Preferences pref4 = Preferences.companion.getInstance();
        ((Number)pref4.get("interval_inter_ad_fail_sec", Long.TYPE, 150L)).longValue();
        Preferences pref5 = Preferences.companion.getInstance();
        long intervalOpenAdFailSec = ((Number)pref5.get("interval_open_ad_fail_sec", Long.TYPE, 150L)).longValue();
        Preferences.companion.getInstance().put("interval_open_ad_fail_sec", intervalOpenAdFailSec);
        Preferences pref6 = Preferences.companion.getInstance();
        int forceUpdate = ((Number)pref6.get("force_update_app", Integer.TYPE, 1)).intValue();
        Preferences.companion.getInstance().put("force_update_app", forceUpdate);
        Preferences pref7 = Preferences.companion.getInstance();
        // When nothing is stored, the default is a schedule holding only hour 20.
        HourSchedule storedSchedule = (HourSchedule)pref7.get("hour_show_notification", HourSchedule.class, new HourSchedule(CollectionsKt.arrayListOf(new Integer[]{defaultHour})));
        Preferences.companion.getInstance().put("hour_show_notification", storedSchedule);
        this.hourSchedule = storedSchedule;
        Preferences pref8 = Preferences.companion.getInstance();
        Class intType = Integer.TYPE;
        Integer defaultFive = 5;
        int maxClick = ((Number)pref8.get("max_click_per_day", intType, defaultFive)).intValue();
        Preferences.companion.getInstance().put("max_click_per_day", maxClick);
        Preferences pref9 = Preferences.companion.getInstance();
        int keyRate = ((Number)pref9.get("key_rate_of_item", intType, defaultFive)).intValue();
        Preferences.companion.getInstance().put("key_rate_of_item", keyRate);
        this.keyRateOfItem = keyRate;
        Preferences pref10 = Preferences.companion.getInstance();
        boolean activeTopChart = ((Boolean)pref10.get("active_top_chart", Boolean.TYPE, Boolean.FALSE)).booleanValue();
        Preferences.companion.getInstance().put("active_top_chart", activeTopChart);
    }

    // Parses hours separated by "-" and adds each one to the notification schedule.
    public static final void addNotificationHours(AdConfig config, String hoursStr) {
        try {
            // Example: "8-20-x-" splits into 8, 20, x and an empty part, which gives hours 8 and
            // 20.
            Iterable<String> hourList = StringsKt.split(hoursStr, new String[]{"-"}, false, 0);
            ArrayList<Integer> hourArray = new ArrayList<>();
            for(String part: hourList) {
                // Parts that toIntOrNull rejects are skipped instead of failing the whole string.
                Integer parsed = StringsKt.toIntOrNull(part);
                if(parsed != null) {
                    hourArray.add(parsed);
                }
            }

            // Hours go into the in-memory hourSchedule list only; nothing here writes the list
            // back to Preferences.
            HourSchedule hours = config.hourSchedule;
            for(Number value: hourArray) {
                int hour = ((int)(value.intValue()));
                // Each hour is passed with a HourFilter matching that hour, the same test the
                // constructor uses for 20.
                ViewUtils.addIfAbsent(hours.hours, hour, new HourFilter(hour));
            }
        }
        catch(Exception e) {
            // The message is discarded, so any exception ends the call quietly while hours already
            // added stay in the list.
            e.getMessage();
        }
    }

    // Fetches again until the retry limit is reached, then resets the counter and runs the callback.
    public static final void retryFetch(AdConfig config, kotlin.jvm.functions.Function0 callback) {
        // Counts failed fetches against maxClicksPerDay. With a limit of 5, failures 1 to 4 fetch
        // again and the 5th resets the counter to 0 and stops, giving at most 5 fetches per round.
        ++config.fetchAttempts;
        if(config.fetchAttempts < config.maxClicksPerDay) {
            config.fetchConfig(callback);
            return;
        }
        config.fetchAttempts = 0;
        // With a null callback, the give-up case ends with only the counter reset.
        if(callback != null) {
            Unit unit = (Unit)callback.invoke();
        }
    }

    // Fetches the remote values, then stores them or retries on failure.
    public final void fetchConfig(kotlin.jvm.functions.Function0<Unit> callback) {
        // Takes the fetch handler from the d_2.a() singleton; the listener below runs when the
        // fetch task finishes, whether it succeeded or failed.
        k_2 handler = d_2.a().f;
        handler.f.b().g(handler.c_4, new c.g.d.u.i.g_2(handler, 900L)).m(c.g.d.u.c_2.a).b(new c.g.b.c.l.d_2<Void>() {
            @Override
            public final void a(h_2<Void> task) {
                // A failed task skips all of this and goes to retryFetch at the end of the method.
                if(task.l()) {
                    Logger.log();
                    d_2 rc = d_2.a();
                    h_2<f_2> configCache = rc.c_4.b();
                    h_2<f_2> defaultConfigCache = rc.d.b();
                    g_2.l0(configCache, defaultConfigCache).g(rc.b, new c.g.d.u.b(rc, configCache, defaultConfigCache));
                    // Values read with b are longs; the int settings are cast down to int further
                    // on.
                    final long versionCode = d_2.a().b("version_code");
                    final long intervalRewardAdMin = d_2.a().b("interval_reward_ad_min");
                    final long intervalOpenAdSec = d_2.a().b("interval_open_ad_sec");
                    final long intervalInterAdSec = d_2.a().b("interval_inter_ad_sec");
                    d_2.a().b("interval_inter_ad_fail_sec");
                    final c.g.d.u.i.m repos = d_2.a().g;
                    // Looks for hour_show_notification in the active values first, then in the
                    // defaults; if neither has it, str becomes empty and no hours are added later.
                    String str = c.g.d.u.i.m.d(repos.c_4, "hour_show_notification");
                    if(str != null) {
                        repos.a("hour_show_notification", c.g.d.u.i.m.b(repos.c_4));
                    }
                    else {
                        str = c.g.d.u.i.m.d(repos.d, "hour_show_notification");
                        if(str == null) {
                            c.g.d.u.i.m.e("hour_show_notification", "String");
                            str = "";
                        }
                    }

                    final long forceUpdate = d_2.a().b("force_update_app");
                    final long maxClick = d_2.a().b("max_click_per_day");
                    final long keyRate = d_2.a().b("key_rate_of_item");
                    // The remote keys active_active_online_1 and active_top_chart_1 feed the local
                    // keys without the suffix.
                    final long activeActiveOnline = d_2.a().b("active_active_online_1");
                    final long intervalOpenAdFailSec = d_2.a().b("interval_open_ad_fail_sec");
                    final long activeTopChart = d_2.a().b("active_top_chart_1");
                    AdConfig config = AdConfig.this;
                    c.g.d.u.i.m values = d_2.a().g;
                    String applovinValue = c.g.d.u.i.m.d(values.c_4, "active_applovin");
                    boolean applovinActive;
                    // Reads the flag from the active values, falling back to the default values.
                    resolved: {
                        if(applovinValue != null) {
                            // An active value matching neither pattern e nor f is not used and
                            // falls through to the default lookup; for example, an active value
                            // that fails both patterns, with a default matching e, still gives
                            // true.
                            if(c.g.d.u.i.m.e.matcher(applovinValue).matches()) {
                                values.a("active_applovin", c.g.d.u.i.m.b(values.c_4));
                                applovinActive = true;
                                break resolved;
                            }
                            if(c.g.d.u.i.m.f.matcher(applovinValue).matches()) {
                                values.a("active_applovin", c.g.d.u.i.m.b(values.c_4));
                                applovinActive = false;
                                break resolved;
                            }
                        }
                        String defaultValue = c.g.d.u.i.m.d(values.d, "active_applovin");
                        if(defaultValue != null) {
                            if(c.g.d.u.i.m.e.matcher(defaultValue).matches()) {
                                applovinActive = true;
                            }
                            else {
                                // Only the e pattern gives true here; a default that matches f,
                                // matches neither pattern or is missing gives false.
                                if(!c.g.d.u.i.m.f.matcher(defaultValue).matches()) {
                                    c.g.d.u.i.m.e("active_applovin", "Boolean");
                                }
                                applovinActive = false;
                            }
                        }
                        else {
                            c.g.d.u.i.m.e("active_applovin", "Boolean");
                            applovinActive = false;
                        }
                    }
                    // The flag and both app_lovin values below are stored before the version
                    // check, so they are kept even when the fetch ends in a retry.
                    config.applovinActive = applovinActive;
                    final long intervalLove = d_2.a().b("interval_app_lovin");
                    final long rewardLove = d_2.a().b("reward_app_lovin");
                    Preferences pref = Preferences.companion.getInstance();
                    pref.put("interval_app_lovin", ((long)intervalLove));
                    Preferences pref1 = Preferences.companion.getInstance();
                    pref1.put("reward_app_lovin", ((long)rewardLove));
                    // A version_code of 0 or less counts as a bad result: nothing after this point
                    // is stored, and retryFetch runs instead.
                    if(versionCode > 0L) {
                        // An exception inside skips the remaining writes and the callback, and no
                        // retry follows because the method returns.
                        try {
                            Preferences pref2 = Preferences.companion.getInstance();
                            pref2.put("version_code", ((int)versionCode));
                            AdConfig.this.versionCode = ((int)versionCode);
                            // The timers are updated only while MpApplication.instance exists;
                            // otherwise both intervals are dropped.
                            MpApplication mpApp1 = MpApplication.instance;
                            if(mpApp1 != null) {
                                mpApp1.getAdTimers().interAdSec = intervalInterAdSec;
                            }

                            MpApplication mpApp2 = MpApplication.instance;
                            if(mpApp2 != null) {
                                mpApp2.getRewardTimers().rewardIntervalMin = intervalRewardAdMin;
                            }

                            Preferences pref3 = Preferences.companion.getInstance();
                            pref3.put("force_update_app", ((int)forceUpdate));
                            pref3.put("interval_open_ad_sec", intervalOpenAdSec);
                            pref3.put("interval_open_ad_fail_sec", intervalOpenAdFailSec);
                            // Merges the remote hours into the in-memory schedule; an empty str
                            // adds nothing.
                            AdConfig.addNotificationHours(AdConfig.this, str);
                            Preferences pref4 = Preferences.companion.getInstance();
                            // Both the click limit and the key rate are raised to at least 3; for
                            // example, a remote 1 stores 3 and a remote 7 stores 7.
                            pref4.put("max_click_per_day", ((int)Math.max(3, ((int)maxClick))));
                            Preferences pref5 = Preferences.companion.getInstance();
                            int keyRateSafe = Math.max(3, ((int)keyRate));
                            pref5.put("key_rate_of_item", ((int)keyRateSafe));
                            AdConfig.this.keyRateOfItem = keyRateSafe;
                            Preferences pref6 = Preferences.companion.getInstance();
                            // Only a remote value of exactly 1 enables the flag; 0, 2 or any other
                            // number stores false.
                            pref6.put("active_active_online", activeActiveOnline == 1L);
                            Preferences pref7 = Preferences.companion.getInstance();
                            pref7.put("active_top_chart", activeTopChart == 1L);
                            // Success clears the failure count, so the next run of failures gets
                            // the full number of tries.
                            AdConfig.this.fetchAttempts = 0;
                            Logger.log();
                            Logger.log();
                            int currentVersionCode = AdConfig.this.versionCode;
                            Logger.log();
                            Logger.log();
                            Logger.log();
                            Logger.log();
                            Logger.log();
                            boolean enableOpenAd = AdConfig.this.applovinActive;
                            Logger.log();
                            if(callback != null) {
                                Unit unit = (Unit)callback.invoke();
                            }
                        }
                        catch(Exception ignored) {
                        }
                        return;
                    }

                    AdConfig.retryFetch(AdConfig.this, callback);
                    return;
                }

                AdConfig.retryFetch(AdConfig.this, callback);
            }
        });
    }
}
