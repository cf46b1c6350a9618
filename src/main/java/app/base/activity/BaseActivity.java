/*
 * Abstract base for app screens that sets up shared plumbing in onCreate: window setup, optional
 * AppLovin MAX ad loading, the overlay popup and its layout relay, the network receiver and the
 * storage permission launcher. After that it runs the init, setupViews and setupData hooks, in
 * that order. Subclasses then call final helpers for loading dialogs, interstitial and rewarded
 * ads, and storage permission prompts. Results of activities started through
 * startActivityForResultWithCallback are matched back to their callbacks by request code in
 * onActivityResult.
 */
package app.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import app.ads.InterstitialAdManager;
import app.ads.InterstitialCallback;
import app.ads.config.AdConfig;
import app.ads.max.AdCloseListener;
import app.ads.max.InterstitialAdHolder;
import app.ads.max.RewardedAdHolder;
import app.base.HostContextProvider;
import app.base.OverlayLayoutListener;
import app.base.OverlayPopup;
import app.base.OverlayPositionTask;
import app.base.PermissionDialogHelper;
import app.util.toast.ToastDuration;
import app.util.toast.ToastUtil;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.selvirel.player.MpApplication;
import com.selvirel.player.R;
import com.selvirel.player.modules.networkconnectivity.NetworkChangeReceiver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Base activity cho các màn hình trong ứng dụng.
 */
public abstract class BaseActivity extends AppCompatActivity implements HostContextProvider {
    public static final int storageRequestCode = 0;
    /* ── Permission & ad helpers ─────────────────────────────────────────────── */
    public final Lazy permissionDialogHelper = LazyKt.lazy(new ActivityDialogFactory());
    /**
     * Created for this activity by AdsManagerFactory the first time its value is read.
     */
    public final Lazy adsHelper = LazyKt.lazy(new AdsManagerFactory());
    /**
     * Created by AdFactory only when first read, so a screen that never reaches interstitial
     * loading or the fallback show path never builds the holder.
     */
    public final Lazy interstitialAdHolder = LazyKt.lazy(AdFactory.INSTANCE);
    /**
     * Built eagerly because isRewardedAdReady, showRewardedAd and the SDK callback in onCreate
     * read it directly, with no lazy step.
     */
    public final RewardedAdHolder rewardedAdHolder = new RewardedAdHolder();
    /**
     * Holds (requestCode, success callback, failure callback) triples that
     * startActivityForResultWithCallback adds and onActivityResult removes once they fire.
     */
    public final Lazy activityResultCallbacks = LazyKt.lazy(ArrayListFactory.INSTANCE);
    /* ── Network state ──────────────────────────────────────────────────────── */
    public IntentFilter networkIntentFilter = new IntentFilter();
    /**
     * Registered in onCreate with the connectivity and Wi-Fi state actions, and unregistered in
     * onDestroy using this same instance.
     */
    public NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    /* ── Mode‑specific dialogs ─────────────────────────────────────────────── */
    public AlertDialog loadingDialog;
    /**
     * Each dialog is created on the first showLoading call for its mode and then reused:
     * loadingDialog serves ONLY_PROGRESS and progressDialog serves PROGRESS_AND_TEXT.
     */
    public AlertDialog progressDialog;
    /**
     * Callback được sử dụng khi người dùng cố gắng cấp quyền truy cập lưu trữ
     */
    public PermissionCallback permissionCallback;
    /**
     * Đối tượng ActivityResultLauncher được đăng ký để tự xử lý việc kiểm tra/
     * yêu cầu cấp quyền truy cập lưu trữ khởi tạo trong hàm {@link #onCreate(Bundle)}, rồi dùng tiếp trong hàm
     * {@link #requestStoragePermissions()}.
     */
    public ActivityResultLauncher<String[]> storagePermissionLauncher;
    /**
     * Assigned in onCreate, so it is null before then; onPause and onResume check for null before
     * using it.
     */
    public OverlayPopup overlayPopup;
    /**
     * Every function in this list is invoked with each OverlayPopup layout-change value through
     * LayoutChangeRelay, in list order.
     */
    public ArrayList<Function1<Integer, Unit>> layoutListeners = new ArrayList<>();
    /**
     * Empty until onCreate stores the system language code; onResume overwrites it when the system
     * language has changed.
     */
    public String currentLanguage = "";

    /**
     * Lấy locale hệ thống một cách an toàn, tương thích với mọi phiên bản
     */
    public final Locale getSystemLocale() {
        // API 24 and later read the first entry of the system locale list, while older versions
        // read the single Configuration.locale field. Both use Resources.getSystem(), so the
        // result is the device locale, not any locale the app applies itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources system = Resources.getSystem();
            Intrinsics.checkExpressionValueIsNotNull(system, "Resources.getSystem()");
            Configuration configuration = system.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "Resources.getSystem().configuration");
            Locale locale = configuration.getLocales().get(0);
            Intrinsics.checkExpressionValueIsNotNull(locale, "Resources.getSystem().configuration.locales.get(0)");
            return locale;
        } else {
            Resources system2 = Resources.getSystem();
            Intrinsics.checkExpressionValueIsNotNull(system2, "Resources.getSystem()");
            Locale locale2 = system2.getConfiguration().locale;
            Intrinsics.checkExpressionValueIsNotNull(locale2, "Resources.getSystem().configuration.locale");
            return locale2;
        }
    }

    public final boolean isRewardedAdReady() {
        AdConfig.Companion companion = AdConfig.companion;
        Objects.requireNonNull(companion);
        // When AppLovin is disabled, onCreate never loads the rewarded holder, so this returns
        // false without asking the holder.
        if (!AdConfig.instance.applovinActive) return false;
        RewardedAdHolder holder = rewardedAdHolder;
        return holder.isAdReady();
    }

    public enum ProgressMode { ONLY_PROGRESS, PROGRESS_AND_TEXT }

    /**
     * The base returns false, so no interstitial is loaded after SDK initialization unless a
     * subclass overrides this.
     */
    public boolean shouldShowInterstitial() {
        return false;
    }

    /**
     * Opt-in switch for loading the rewarded ad after SDK initialization, working the same way as
     * shouldShowInterstitial.
     */
    public boolean shouldShowRewarded() {
        return false;
    }

    /**
     * Branches on ordinal, with 0 for ONLY_PROGRESS and 1 for PROGRESS_AND_TEXT. The first call
     * for a mode builds and shows its dialog. Later calls re-show it only when it is hidden.
     */
    public final void showLoading(ProgressMode mode) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        if (mode.ordinal() != 0) {
            if (mode.ordinal() == 1) {
                Dialog it = progressDialog;
                if (it == null) {
                    AlertDialog p = new AlertDialog.Builder(this)
                            .setView(R.layout.dialog_loading_2).create();
                    progressDialog = p;
                    if (p != null) {
                        Window win = p.getWindow();
                        // Clearing FLAG_DIM_BEHIND and setting a transparent window background
                        // means only the layout's own content appears over the screen.
                        if (win != null) win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                    Dialog it2 = progressDialog;
                    if (it2 != null) it2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Dialog it3 = progressDialog;
                    if (it3 != null) {
                        Window win = it3.getWindow();
                        if (win != null) win.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    Dialog it4 = progressDialog;
                    // Not cancelable, so back presses and outside touches cannot close it; the
                    // screen has to call dismissLoading with the same mode.
                    if (it4 != null) it4.setCancelable(false);
                    Dialog it5 = progressDialog;
                    if (it5 != null) it5.show();
                } else {
                    Intrinsics.checkNotNull(it);
                    // An existing dialog is shown again only when hidden, so repeated calls while
                    // it is visible do nothing.
                    if (!it.isShowing()) {
                        Dialog it2 = progressDialog;
                        if (it2 != null) it2.show();
                    }
                }
            }
        } else {
            Dialog it = loadingDialog;
            if (it == null) {
                // Built with the same setup as the progress dialog (no dim, no title, transparent,
                // not cancelable), but it uses the dialog_loading layout.
                AlertDialog p = new AlertDialog.Builder(this).setView(R.layout.dialog_loading).create();
                loadingDialog = p;
                if (p != null) {
                    Window win = p.getWindow();
                    if (win != null) win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                Dialog it2 = loadingDialog;
                if (it2 != null) it2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Dialog it3 = loadingDialog;
                if (it3 != null) {
                    Window win = it3.getWindow();
                    if (win != null) win.setBackgroundDrawableResource(android.R.color.transparent);
                }
                Dialog it4 = loadingDialog;
                if (it4 != null) it4.setCancelable(false);
                Dialog it5 = loadingDialog;
                if (it5 != null) it5.show();
            } else {
                Intrinsics.checkNotNull(it);
                if (!it.isShowing()) {
                    Dialog it2 = loadingDialog;
                    if (it2 != null) it2.show();
                }
            }
        }
    }

    /**
     * Dismisses the dialog for the given mode if it was ever created, and does nothing otherwise.
     * The instance stays in its field, so the next showLoading reuses it instead of building a new
     * one.
     */
    public final void dismissLoading(ProgressMode mode) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        if (mode.ordinal() != 0) {
            if (mode.ordinal() == 1) {
                AppCompatDialog it = progressDialog;
                if (it != null) {
                    it.dismiss();
                }
            }
        } else {
            AppCompatDialog it2 = loadingDialog;
            if (it2 != null) {
                it2.dismiss();
            }
        }
    }

    /**
     * Khởi tạo các biến dữ liệu nếu có của Activity
     */
    public void init() {
    }

    /**
     * Được gọi sau {@link #init()} trong {@link #onCreate(Bundle)}.
     */
    public void setupViews() {
    }

    /**
     * Tương tự như {@link #init()}, được gọi sau {@link #setupViews()}.
     */
    public void setupData() {
    }

    /**
     * Trả về id layout XML của Activity
     */
    public abstract int getLayoutResId();

    /**
     * Trả về true để bỏ qua {@link #init()}, {@link #setupViews()} và {@link #setupData()} trong
     * {@link #onCreate(Bundle)}.
     */
    public boolean shouldSkipSetup() {
        // Returning true skips only the three hooks; content inflation, receiver registration and
        // launcher registration in onCreate still happen.
        return false;
    }

    /**
     * Hàm được xử lý để Activity con có thể tự dùng lệnh xử lý đặc biệt của nó.
     */
    public void inflateContentView() {
        // onCreate calls this after the overlay popup is created and before the network receiver
        // and permission launcher are registered.
        setContentView(getLayoutResId());
    }

    /**
     * Thực hiện startActivityForResult với callback
     */
    public void startActivityForResultWithCallback(Intent intent,
                                                   int requestCode,
                                                   Function2<? super Integer, ? super Intent, Unit> callback,
                                                   Function1<? super Integer, Unit> errorCallback) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The activity is started before the callback is stored. When callback is null nothing is
        // stored, so onActivityResult finds no entry for this request.
        startActivityForResult(intent, requestCode);
        // A missing error callback becomes NoOpIntConsumer, so onActivityResult can invoke the
        // third element of a stored triple without a null check.
        if (errorCallback == null) {
            errorCallback = NoOpIntConsumer.INSTANCE;
        }
        Function2 function2 = callback;
        if (function2 != null) {
            Function2 action = function2;
            Function1 fail = errorCallback;
            getActivityResultCallbacks().add(new Triple(Integer.valueOf(requestCode), action, fail));
        }
    }

    /**
     * Gọi callback đã đăng ký cho requestCode tương ứng rồi xóa nó khỏi danh sách.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK runs each matching success callback with the request code and data. Any other
        // result code, including RESULT_CANCELED, runs the failure callback with only the request
        // code.
        if (resultCode == RESULT_OK) {
            // loop through callbacks
            for (int i = getActivityResultCallbacks().size() - 1; i >= 0; i--) {
                // Walks backwards so that removing index i never shifts an entry not yet visited.
                // Example: with entries for codes 5, 7, 5 and requestCode 5, index 2 fires and is
                // removed, then index 0 does, leaving only 7. Duplicate codes therefore all fire,
                // newest first.
                if (((Number) ((Triple) getActivityResultCallbacks().get(i)).getFirst()).intValue() == requestCode) {
                    Function2 function = (Function2) ((Triple) getActivityResultCallbacks().get(i)).getSecond();
                    function.invoke(requestCode, data);
                    getActivityResultCallbacks().remove(i);
                }
            }
        } else {
            // loop through callbacks
            for (int i = getActivityResultCallbacks().size() - 1; i >= 0; i--) {
                if (((Number) ((Triple) getActivityResultCallbacks().get(i)).getFirst()).intValue() == requestCode) {
                    Function1 cb =
                            (Function1) ((Triple) getActivityResultCallbacks().get(i)).getThird();
                    cb.invoke(requestCode);
                    getActivityResultCallbacks().remove(i);
                }
            }
        }
    }

    /**
     * Tương tự như các Activity thông thường
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, so this comes before
        // inflateContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Khởi tạo AppLovin MAX SDK
        AdConfig.Companion companion = AdConfig.companion;
        Objects.requireNonNull(companion);
        // The SDK is configured and initialized only when AppLovin is enabled in AdConfig;
        // otherwise neither ad holder is loaded here.
        if (AdConfig.instance.applovinActive) {
            AppLovinSdk instance = AppLovinSdk.getInstance(this);
            Intrinsics.checkExpressionValueIsNotNull(instance, "AppLovinSdk.getInstance(this)");
            instance.setMediationProvider("max");
            // Ad creation and loading happen in the initialization callback, after SDK startup,
            // rather than directly in onCreate.
            AppLovinSdk.getInstance(this).initializeSdk((AppLovinSdkConfiguration sdkConfig) -> {
                // Creates the interstitial, sets the holder as its listener and starts loading;
                // showInterstitialAd later checks holder.ad for readiness in its fallback path.
                if (shouldShowInterstitial()) {
                    InterstitialAdHolder holder = (InterstitialAdHolder) interstitialAdHolder.getValue();
                    BaseActivity activity = this;
                    Objects.requireNonNull(holder);
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    MaxInterstitialAd ad = new MaxInterstitialAd(
                            "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID",
                            activity);
                    holder.ad = ad;
                    MaxInterstitialAd it = holder.ad;
                    if (it != null) it.setListener(holder);
                    MaxInterstitialAd it2 = holder.ad;
                    if (it2 != null) {
                        it2.loadAd();
                    }
                }
                // The rewarded ad comes from MaxRewardedAd.getInstance, gets the holder as its
                // listener and starts loading at once; showRewardedAd later checks the holder.
                if (shouldShowRewarded()) {
                    BaseActivity it3 = this;
                    RewardedAdHolder holder2 = rewardedAdHolder;
                    Objects.requireNonNull(holder2);
                    Intrinsics.checkParameterIsNotNull(it3, "activity");
                    MaxRewardedAd ad2 = MaxRewardedAd.getInstance(
                            "YOUR_MAX_REWARDED_AD_UNIT_ID",
                            it3);
                    holder2.ad = ad2;
                    MaxRewardedAd it4 = holder2.ad;
                    if (it4 != null) it4.setListener(holder2);
                    MaxRewardedAd it5 = holder2.ad;
                    if (it5 != null) {
                        it5.loadAd();
                    }
                }
            });
        }
        // The popup is bound to this activity, and the relay passes each of its layout changes on
        // to layoutListeners.
        OverlayPopup popup = overlayPopup = new OverlayPopup(this);
        LayoutChangeRelay relay = new LayoutChangeRelay(this);
        popup.listeners.add(relay);
        // Records the language at creation so that onResume can detect a change in system
        // language.
        String language = getSystemLocale().getLanguage();
        Intrinsics.checkExpressionValueIsNotNull(language, "getLocaleLanguage().language");
        currentLanguage = language;
        inflateContentView();
        // Covers both connectivity and Wi-Fi state broadcasts; onDestroy unregisters the same
        // receiver object.
        networkIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(networkChangeReceiver, networkIntentFilter);
        // đăng ký launcher cấp quyền truy cập storage
        ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // lọc ra chỉ những quyền bị DENIED
                    Map.Entry<String, Boolean> deniedEntry = null;
                    // Finds the first permission whose result is false. An empty result map finds
                    // none and is treated as all granted.
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (Intrinsics.areEqual(entry.getValue(), Boolean.FALSE)) {
                            deniedEntry = entry;
                            break;
                        }
                    }
                    if (deniedEntry != null) {
                        // Both storage permissions are checked for rationale, whichever one was
                        // actually denied.
                        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"};
                        boolean rationaleHidden = false;
                        for (String perm : perms) {
                            // If either permission reports no rationale to show, the callback gets
                            // onDenied. Only when both would show a rationale does it get
                            // onPermanentlyDenied.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                                rationaleHidden = true;
                                break;
                            }
                        }
                        // thông báo qua callback từ hàm requestStoragePermissionThen
                        PermissionCallback callback = permissionCallback;
                        if (rationaleHidden) {
                            if (callback != null) callback.onDenied();
                        } else {
                            if (callback != null) callback.onPermanentlyDenied();
                        }
                    } else {
                        // thông báo qua callback từ hàm requestStoragePermissionThen
                        PermissionCallback callback = permissionCallback;
                        // permissionCallback is set by requestStoragePermissionThen; if none was
                        // set, the result is dropped without any notification.
                        if (callback != null) callback.onAllGranted();
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(launcher, "registerForActivityResul…          }\n            }");
        // registerForActivityResult has to be called before the activity is started, which is why
        // the launcher is created here and not on demand.
        storagePermissionLauncher = launcher;
        // The hooks run last, after content is inflated and the launcher exists, so they can look
        // up views and use the permission launcher.
        if (!shouldSkipSetup()) {
            init();
            setupViews();
            setupData();
        }
    }

    /**
     * Hủy đăng ký receiver theo dõi trạng thái mạng.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws, so these two calls must stay in step.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Đóng popup overlay khi Activity bị tạm dừng.
     */
    @Override
    public void onPause() {
        super.onPause();
        OverlayPopup it = overlayPopup;
        OverlayPopup overlayPopup2 = it;
        if (it != null) {
            overlayPopup2.popupView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(new OverlayLayoutListener(overlayPopup2));
            // The popup is dismissed on every pause, and onResume positions it again.
            overlayPopup2.dismiss();
        }
    }

    /**
     * Gắn lại popup overlay vào content view và cập nhật ngôn ngữ hệ thống hiện tại.
     */
    @Override
    public void onResume() {
        super.onResume();
        OverlayPopup it = overlayPopup;
        OverlayPopup overlayPopup2 = it;
        if (it != null) {
            // Binds the popup to the current content view again; the view can be null, in which
            // case no positioning task is posted.
            View view = overlayPopup2.activity.findViewById(android.R.id.content);
            overlayPopup2.parentView = view;
            if (view != null) {
                // Posted to the view, so positioning runs in a later UI-thread message rather than
                // inside onResume.
                view.post(new OverlayPositionTask(overlayPopup2));
            }
        }
        Locale locale = getSystemLocale();
        // Only the stored code changes here; nothing else in this class reacts to a new system
        // language.
        if (!Intrinsics.areEqual(locale.getLanguage(), currentLanguage)) {
            String newLangCode = locale.getLanguage();
            Intrinsics.checkExpressionValueIsNotNull(newLangCode, "currentLanguage.language");
            currentLanguage = newLangCode;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final PermissionDialogHelper getPermissionDialogHelper() {
        return (PermissionDialogHelper) permissionDialogHelper.getValue();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    /**
     * Hiển thị quảng cáo interstitial.<br>
     *
     * @param listener Logic thao tác mà người dùng thao tác với quảng cáo, như nút đóng quảng cáo
     */
    public final void showInterstitialAd(InterstitialAdManager.AdCloseListener listener) {
        // Tries the interstitial held by the application's InterstitialAdManager first and falls
        // back to the AppLovin holder. In every branch where no ad is shown, listener.onClose runs
        // at once, so the caller can always continue its flow in onClose.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        MpApplication app;
        InterstitialAdManager manager;
        Objects.requireNonNull(MpApplication.Companion);
        app = MpApplication.instance;
        // Becomes 1 only when the manager allows showing and already holds an ad. A null
        // application leaves it at 0 and sends the call to the AppLovin path.
        int adMobReady = 0;
        if (app != null) {
            manager = app.getInterstitialAdManager();
            boolean ready = manager.canShowAd();
            boolean hasAdMob = ready && manager.interstitialAd != null;
            // Quảng cáo chưa được tải, kích hoạt tải lại
            if (ready && manager.interstitialAd == null) {
                // When showing is allowed but no ad is held, a load is started for later use, and
                // this call still falls through to the AppLovin path.
                manager.loadAd();
            }
            adMobReady = hasAdMob ? 1 : 0;
        }
        if (adMobReady == 1) {
            app = MpApplication.instance;
            if (app != null) {
                Intrinsics.checkParameterIsNotNull(this, "activity");
                Intrinsics.checkParameterIsNotNull(listener, "callbacks");
                InterstitialAdManager m = app.getInterstitialAdManager();
                Objects.requireNonNull(m);
                Intrinsics.checkParameterIsNotNull(this, "activity");
                // Kiểm tra có thể hiển thị quảng cáo
                if (!m.canShowAd()) {
                    // The application instance is read again and canShowAd is checked again; if
                    // showing is now refused, the caller continues at once.
                    listener.onClose();
                } else {
                    // Cập nhật thời gian gọi hiển thị quảng cáo gần nhất
                    m.showPauseTime = System.currentTimeMillis();
                    c.g.b.c.a.b0.a ad = m.interstitialAd;
                    if (ad != null) {
                        ad.b(new InterstitialCallback(m, listener));
                        c.g.b.c.a.b0.a ad2 = m.interstitialAd;
                        if (ad2 != null) {
                            ad2.d(this);
                        } else {
                            listener.onClose();
                        }
                    } else {
                        // With no ad held, the listener closes right away and a new load is
                        // requested.
                        listener.onClose();
                        m.loadAd();
                    }
                }
            } else {
                listener.onClose();
            }
        } else {
            // Fallback path: holder.listener is replaced on every call, so the holder keeps only
            // the latest caller's listener, wrapped in the adapter.
            InterstitialAdHolder holder = (InterstitialAdHolder)interstitialAdHolder.getValue();
            CloseListenerAdapter closeListener = new CloseListenerAdapter(listener);
            Objects.requireNonNull(holder);
            Intrinsics.checkParameterIsNotNull(closeListener, "listener");
            holder.listener = closeListener;
            MaxInterstitialAd ad = holder.ad;
            // Shows only when the MAX ad exists, is ready and at least minShowInterval
            // milliseconds have passed since lastShowTime. For example, if minShowInterval were
            // 30000 and the last show was 20000 ms ago, then 20000 < 30000, so onClose runs
            // instead.
            int ok = ad != null && ad.isReady() && System.currentTimeMillis() - holder.lastShowTime >= holder.minShowInterval ? 1 : 0;
            if (ok != 0) {
                InterstitialAdHolder it = holder;
                InterstitialAdHolder applovinHolder = it;
                // lastShowTime is stamped before showAd, so the interval counts from the show
                // attempt.
                applovinHolder.lastShowTime = System.currentTimeMillis();
                MaxInterstitialAd ad2 = applovinHolder.ad;
                if (ad2 != null) {
                    ad2.showAd();
                }
            } else {
                closeListener.listener.onClose();
            }
        }
    }

    /**
     * Hiển thị quảng cáo rewarded.
     *
     * @param listener Callback khi người dùng đóng quảng cáo
     */
    public final void showRewardedAd(AdCloseListener listener) {
        // Stores the listener on the holder before the readiness check, then shows the ad or calls
        // onClose immediately when the holder reports no ready ad.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        RewardedAdHolder holder = rewardedAdHolder;
        Objects.requireNonNull(holder);
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        holder.listener = listener;
        if (holder.isAdReady()) {
            // As in the interstitial fallback, the show time is recorded before showAd is called.
            holder.lastShowTime = System.currentTimeMillis();
            MaxRewardedAd ad = holder.ad;
            if (ad != null) {
                ad.showAd();
            }
        } else {
            listener.onClose();
        }
    }

    /**
     * Request quyền truy cập bộ nhớ.<br>
     * <ul>
     * <li>Được gọi trong hàm {@link #requestStoragePermissionThen(Function0)}
     * <li>Chỉ bao gồm Permission READ/WRITE_EXTERNAL_STORAGE
     * </ul>
     * <b>LƯU Ý:</b><br>
     * KHÔNG phải là hàm kiểm tra quyền truy cập bộ nhớ!<br>
     * Hàm thực hiện ActivityResultLauncher đã khởi tạo trong hàm onCreate()<br>
     * khi yêu cầu truy cập quyền truy cập bộ nhớ trong thiết bị<br>
     */
    public final void requestStoragePermissions() {
        ActivityResultLauncher<String[]> launcher = storagePermissionLauncher;
        // The launcher exists only after onCreate; calling this earlier ends in the
        // uninitialized-property exception below.
        if (launcher != null) {
            launcher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAskCheckPermissionStorage");
            throw null;
        }
    }

    /**
     * Yêu cầu và lắng nghe kết quả cấp quyền truy cập lưu trữ.
     *
     * Callback sẽ được thông báo qua [PermissionCallback].
     * @param onGranted Được gọi khi tất cả quyền được cấp. Nếu bị từ chối, hiển thị hộp thoại mở cài đặt ứng dụng.
     */
    public final void requestStoragePermissionThen(final Function0<Unit> onGranted) {
        // The new callback replaces any earlier one, so if two requests overlap, only the latest
        // onGranted can run.
        Intrinsics.checkParameterIsNotNull(onGranted, "onGranted");

        // lưu callback để hàm lambda ActivityResultLauncher xử lý sau khi
        // người dùng chọn quyền trong hộp thoại
        this.permissionCallback = new PermissionCallback() {
            @Override
            public void onAllGranted() {
                onGranted.invoke();
            }

            @Override
            public void onDenied() {
                // Opens this app's system details settings page through a package: URI built from
                // the app's package name, where the user can grant the permission by hand.
                final class OpenSettingsAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        final Context context = BaseActivity.this;
                        if (context != null) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), (String)null));
                            context.startActivity(intent);
                        }
                        return Unit.INSTANCE;
                    }
                    OpenSettingsAction() {
                        super(0);
                    }
                }
                // PermissionDialogHelper receives the action and decides when to run it.
                getPermissionDialogHelper().showSettingsDialog(new OpenSettingsAction());
            }

            @Override
            public void onPermanentlyDenied() {
                // A permanent denial gets the same settings dialog and action as onDenied.
                final class OpenSettingsAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        final Context context = BaseActivity.this;
                        if (context != null) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), (String)null));
                            context.startActivity(intent);
                        }
                        return Unit.INSTANCE;
                    }
                    OpenSettingsAction() {
                        super(0);
                    }
                }
                getPermissionDialogHelper().showSettingsDialog(new OpenSettingsAction());
            }
        };

        // gọi hộp thoại xin cấp quyền của hệ thống
        requestStoragePermissions();
    }

    /**
     * Hiển thị thông báo toast ngắn
     *
     * @param message ID của R.string chứa chuỗi thông báo
     */
    public final void showToast(int message) {
        // Always uses ToastDuration.SHORT; the int argument is a string resource id, not text.
        ToastUtil.Companion.show(this, message, ToastDuration.SHORT);
    }

    /**
     * Interface trình lắng nghe sự kiện về kết quả cấp quyền truy cập bộ nhớ
     */
    public interface PermissionCallback{
        /**
         * When a callback is set, exactly one of these three methods is called for each launcher
         * result.
         */
        void onAllGranted();
        void onDenied();
        void onPermanentlyDenied();
    }

    /**
     * Typed view of the lazy callback list; the first access creates it through ArrayListFactory.
     */
    public final ArrayList<Triple<Integer, Function2<Integer, Intent, Unit>, Function1<Integer, Unit>>> getActivityResultCallbacks() {
        return (ArrayList)activityResultCallbacks.getValue();
    }

    /**
     * Tạo {@link PermissionDialogHelper} cho Activity khi được dùng lần đầu.
     */
    private final class ActivityDialogFactory extends Lambda implements Function0 {
        ActivityDialogFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Passes the enclosing activity, so each helper is tied to the activity instance that
            // created it.
            return new PermissionDialogHelper(BaseActivity.this);
        }
    }

    /**
     * Lazy initializer for adsHelper, which builds that value with this activity the first time it
     * is read.
     */
    private final class AdsManagerFactory extends Lambda implements Function0 {
        AdsManagerFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new c.g.b.c.a.v.a(BaseActivity.this);
        }
    }
}
