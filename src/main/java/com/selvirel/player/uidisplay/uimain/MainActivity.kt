/*
 * MainActivity is the home screen. It builds its view binding by hand, wires the navigation
 * drawer, the home shortcuts and a two-page tab pager, and reacts to theme, alarm-state and
 * permission results. handleIntent and setupMain are overrides of BasePlayerActivity hooks.
 * handleIntent routes the "extra_status" extra to the download or trending screen and sets up the
 * drawer items, while setupMain loads the ad, shows the update prompt, wires the shortcuts and
 * tabs and picks the country. pendingPermissionAction carries the chosen shortcut from its click
 * to onRequestPermissionsResult, and backPressedOnce drives the double-press exit. Drawer items
 * register their action with addCloseDrawerAction and then close the drawer.
 */
package com.selvirel.player.uidisplay.uimain

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import app.ads.NativeAdManager
import app.ads.config.AdConfig
import app.player.core.data.country.CountryConfig
import app.core.settings.AppSettings
import app.core.settings.AppTheme
import app.prefs.Preferences
import app.data.event.AlarmStateEvent
import app.ui.binding.ActivityMainBinding
import app.ui.dialog.ConfirmDialog
import app.base.activity.BasePlayerActivity
import app.player.core.ui.main.CloseDrawerListener
import app.player.core.ui.main.MainFragmentViewAdapter
import app.player.core.ui.main.playlist.PlaylistFragment
import app.player.core.ui.main.recent.RecentFragment
import common.util.hasPermissions
import common.util.hide
import common.util.openAppPage
import common.util.openStore
import common.util.getDrawableId
import common.util.setClick
import common.util.setVisibilityOrInvisible
import common.util.show
import common.util.showRatePrompt
import common.util.startAutoAlarm

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayoutMediator
import com.selvirel.player.R
import com.selvirel.player.modules.ads.NativeAdMediumView
import com.selvirel.player.modules.alarm.AlarmReceiver
import com.selvirel.player.uidisplay.BasePlayerViewModel
import com.selvirel.player.uidisplay.uidevicelist.DeviceSongListActivity
import com.selvirel.player.uidisplay.uidownload.DownloadActivity
import com.selvirel.player.uidisplay.uigrantpermission.GrantPermissionActivity
import com.selvirel.player.uidisplay.uihistory.HistoryActivity
import com.selvirel.player.uidisplay.uisuggestion.SearchActivity
import com.selvirel.player.uidisplay.uitrending.TrendingActivity

import java.io.File
import java.util.Locale

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs
import kotlin.math.roundToInt

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Player activity bound to ActivityMainBinding. The base class receives this activity's view
 * model, player frame and background views through the overridden getters below.
 */
class MainActivity : BasePlayerActivity<ActivityMainBinding>() {

    companion object {
        /**
         * Shared zero constant, used both as the blur-radius threshold and as the index of the
         * primary locale.
         */
        const val ZERO = 0


        /**
         * Adds a CloseDrawerListener carrying the given action to the DrawerLayout root. Callers
         * register it right before closeDrawers(), so the listener is already attached when the
         * drawer starts closing. Each call adds a new listener to the drawer.
         */
        fun ActivityMainBinding.addCloseDrawerAction(activity: MainActivity, action: () -> Unit) {
           val listener: CloseDrawerListener = CloseDrawerListener(activity, action)
            this.root.addDrawerListener(listener)
        }

    }
    /**
     * Resolved lazily through Koin's viewModel() delegate on first access, and handed to the base
     * class through getPlayerViewModel.
     */
    private val viewModel: MainViewModel by viewModel()


    /**
     * Lets the base player activity reach this screen's MainViewModel without knowing its concrete
     * type.
     */
    override fun getPlayerViewModel(): BasePlayerViewModel? {
        return viewModel
    }

    /**
     * Frame inside the main layout where the base class places its player UI.
     */
    override fun getPlayerFrame(): FrameLayout? {
        return binding.framePlayer
    }

    /**
     * Created on first access, which happens when setupMain asks it to load the native ad.
     */
    private val adManager by lazy { NativeAdManager.Companion().getInstance() }

       /**
        * Base-class hook that hides the native ad view at the bottom of the screen.
        */
       override fun hideAd() {
        binding.nativeAd.hide()
    }

    /**
     * EventBus subscriber delivered on the main thread. The alarm icon's selected state mirrors
     * event.isEnabled, so the icon can be drawn as on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAlarmState(event: AlarmStateEvent) {
        binding.ivAlarm.isSelected = event.isEnabled
    }

    /**
     * Base-class hook returning the full-screen background image view.
     */
    override fun getBackgroundImage() = binding.ivBackground

    /**
     * Base-class hook returning the view layered over the background image.
     */
    override fun getScrimView() = binding.ivBackgroundForeground

    /**
     * Paints the navigation drawer background for a theme. For example, if imageName has no
     * drawable and no file exists at imagePath, url becomes R.drawable.theme_0, it loads through
     * the Int branch, and night mode is forced off. With blurRadius 0 no blur is applied.
     */
    override fun onThemeApplied(theme: AppTheme) {
        val backgroundRes = getDrawableId(theme.imageName)

        // Background lookup order is theme resource, then an existing file at imagePath, then
        // R.drawable.theme_0. url is therefore either a String path or an Int resource.
        val url = if (backgroundRes == null) {
            // Only a file that exists on disk is used; a missing path falls through to the bundled
            // drawable.
            val isExternalReady = File(theme.imagePath).exists()
            if (isExternalReady) {
                theme.imagePath
            } else {
                R.drawable.theme_0
            }
        } else {
            backgroundRes
        }

        // Glide's load overloads are chosen at compile time, so url, typed as Any, is split into a
        // String branch and an Int branch. Both branches build the same request.
        if (url is String) {
            val request = Glide.with(this).load(url)
            // Blur is added only for a positive radius. BlurTransformation takes the radius and a
            // sampling factor of 3.
            if (theme.blurRadius > ZERO) request.apply(
                RequestOptions.bitmapTransform(BlurTransformation(theme.blurRadius, 3))
            )
            request.into(binding.ivBackgroundNavigation)
        } else {
            // The cast cannot fail here, because url is only ever a String path or an Int resource
            // id.
            val request = Glide.with(this).load(url as Int)
            if (theme.blurRadius > ZERO) request.apply(
                RequestOptions.bitmapTransform(BlurTransformation(theme.blurRadius, 3))
            )
            request.into(binding.ivBackgroundNavigation)

            // Only the theme_0 fallback forces light mode. A theme drawable found by name keeps
            // the current night-mode setting.
            if (backgroundRes == null) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        // The foreground overlay is 0.1 more opaque than the theme alpha, capped at 1, so 0.5
        // becomes 0.6 and 0.95 becomes 1.0.
        binding.ivForegroundNavigation.alpha = minOf(theme.alpha + 0.1f, 1f)
    }

    /**
     * Both storage permissions are requested together, but onRequestPermissionsResult judges the
     * outcome by the first result only.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * onRequestPermissionsResult ignores results carrying any other request code.
     */
    private val permissionRequestCode = 1
    /**
     * Holds -1 when nothing is pending, 1 for the device song list and 2 for downloads. It is set
     * just before a permission request and read when the result arrives.
     */
    private var pendingPermissionAction: Int = -1

    /**
     * True only during the 2 second window after a first back press; a second press in that window
     * exits.
     */
    private var backPressedOnce = false

    /**
     * Assigned in setupMain; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mMainFragmentViewAdapter: MainFragmentViewAdapter


    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * A missing extra becomes an empty string, which matches neither status, so no screen is
     * opened.
     */
    override fun handleIntent() {

        when (intent?.getStringExtra("extra_status") ?: "") {
            "STATUS_DOWNLOADED" -> {
                startActivity(Intent(hostContext(), DownloadActivity::class.java))
            }

            "STATUS_TOP_MUSIC" -> {
                startActivity(Intent(hostContext(), TrendingActivity::class.java))
            }
        }
        // The extra is removed once handled, so processing the same intent again does not reopen
        // the screen.
        intent.removeExtra("extra_status")

        // Recomputes the sleep-timer text each time the drawer opens, so the remaining time is
        // current at that moment.
        binding.root.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}


            override fun onDrawerOpened(drawerView: View) {
                val alarmTime = AppSettings.instance.getAlarmTime()

                val currentTimestamp = System.currentTimeMillis()

                // Converts the millisecond gap to minutes as a float. An alarm time already in the
                // past gives a negative value.
                val minutesLeft = (alarmTime - currentTimestamp) / 1_000f / 60f

                // Rounded to whole minutes. For example, 90.4 minutes gives 90, so hour 1 and
                // minute 30 produce the text "(1 h 30 m)"; exactly 120 gives "(2 h)" with no
                // minute part; 45 gives "(45 m)". Anything that rounds to 0 or below, such as 29
                // seconds left or a past alarm, leaves the string empty.
                val remainingMinutes = minutesLeft.roundToInt()


                val hourText = getString(R.string.alarm_hour)

                val minuteText = getString(R.string.alarm_minute)

                val hour = remainingMinutes / 60

                val minute = remainingMinutes % 60

                val remainingString = buildString {

                    if (remainingMinutes > 0) {
                        append(" ")

                        append(getString(R.string.alarm_remaining_1))

                        if (hour > 0) {
                            append("(")

                            append("$hour $hourText")

                            if (minute > 0) {
                                append(" $minute $minuteText")
                            }

                            append(")")
                        } else {
                            append("($minute $minuteText)")
                        }
                    }
                }

                // An empty string means no timer is pending, so the turn-off-timer label is shown
                // instead.
                binding.tvRemainingTime.text =
                    remainingString.ifEmpty { getString(R.string.turn_off_timer) }
            }

            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        // The version label is a fixed string rather than a value read from the package.
        binding.tvVersion.text = "1.0.0"

        // Each drawer item follows the same two steps: attach its action to a close listener, then
        // close the drawer.
        binding.lnTimer.setClick {
            binding.addCloseDrawerAction(this, action = { showSleepTimerDialog() })
            binding.root.closeDrawers()
        }

        binding.lnReview.setClick {
            binding.addCloseDrawerAction(this, action = { showRatePopup() })
            binding.root.closeDrawers()
        }

        binding.lnShare.setClick {
            binding.addCloseDrawerAction(this, action = { shareApp() })
            binding.root.closeDrawers()
        }
        binding.lnTheme.setClick {
            binding.addCloseDrawerAction(this, action = { showThemePicker() })
            binding.root.closeDrawers()
        }

        // The initial state is set before the change listener is attached, so loading the stored
        // value does not trigger the dialog or reschedule alarms.
        binding.switchNotification.isChecked =
            AppSettings.instance.isNotificationOn()

        // The preference is written on every toggle. Unchecking shows a confirm dialog. Its cancel
        // path re-checks the switch, which calls this listener again with true, storing true and
        // calling startAutoAlarm.
        binding.switchNotification.setOnCheckedChangeListener { _, isChecked ->
            Preferences.getInstance().putBoolean("key_enable_auto_notification", isChecked)
            if (isChecked.not()) {
                ConfirmDialog(this).showDialog(action = {
                    // cancels the scheduled daily alarms
                    for (listHour in AdConfig.instance.hourSchedule.hours) {
                        // AlarmManager.cancel matches by PendingIntent equality. It therefore only
                        // cancels alarms registered with this hour as the request code and an
                        // Intent for AlarmReceiver with the same action and data.
                        val broadCastIntentCancel = Intent(this, AlarmReceiver::class.java)
                        val dataSpecificRequestCodeCancel = listHour
                        val pendingIntentCancel = PendingIntent.getBroadcast(
                            this,
                            dataSpecificRequestCodeCancel,
                            broadCastIntentCancel,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val alarmManagerCancel = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        alarmManagerCancel.cancel(pendingIntentCancel)
                    }

                },
                    cancelListener = { binding.switchNotification.isChecked = true },
                    title = resources.getString(R.string.title_dialog_common_notification),
                    body = "${getString(R.string.music_daily)}?",
                    cancel = resources.getString(R.string.common_cancel),
                    okText = getString(R.string.turn_off)
                )
            } else {
                // Turning the switch back on schedules the automatic alarms again.
                startAutoAlarm()
            }
        }


    }

    /**
     * Runs the base setup first, then schedules the automatic alarms on every setup.
     */
    @Suppress("DEPRECATION")
    override fun setupMain() {
        super.setupMain()
        startAutoAlarm()
        // Hides the header content once the app bar is within 20 pixels of fully collapsed. With a
        // scroll range of 200, an offset of -100 keeps it shown because 180 > 100, while -185
        // hides it.
        binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val size = appBarLayout.totalScrollRange
            binding.appbarContent.setVisibilityOrInvisible(
                size - 20 > abs(verticalOffset),
                View.INVISIBLE
            )
        })


        // Called with the loaded ad: it is bound to the ad view and the view is shown.
        val adLoaded: (c.g.b.c.a.d0.b) -> Unit = { ad ->
            binding.nativeAd.setNativeAd(ad)
            binding.nativeAd.show(true)
        }
        // Called when no ad should be displayed.
        val adHide: () -> Unit = {
            binding.nativeAd.hide()
        }
        // This is the first access of adManager, so the lazy instance is created here.
        adManager.loadNativeAd(
            this, adLoaded, adHide
        )


        // a newer version is available
        val needUpdate = AdConfig.instance.versionCode > 1
        // The dialog cannot be dismissed by back or an outside tap, so only its buttons close it.
        // It opens only when the configured versionCode is greater than 1.
        if (needUpdate) {
            ConfirmDialog(this).apply {
                setCancelable(false)
            }
                .showDialog(
                    action = { openStore() },
                    title = getString(R.string.update_title),
                    body = getString(R.string.update_body),
                    cancel = getString(R.string.update_later),
                    okText = getString(R.string.update_confirm)
                )
        }

        binding.tvSearch.setClick {
            startActivity(Intent(this, SearchActivity::class.java))
        }

        binding.lnRecent.setClick {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        binding.lnDownload.setClick {
            // Without storage access, the shortcut is remembered as 2 and permission is requested;
            // onRequestPermissionsResult opens the screen once access is granted.
            if (!hasPermissions(storagePermissions)) {
                pendingPermissionAction = 2
                ActivityCompat.requestPermissions(
                    this, storagePermissions, permissionRequestCode
                )
            } else {
                startActivity(Intent(this, DownloadActivity::class.java))
            }
        }
        binding.lnSongs.setClick {
            // Same flow as the download shortcut, with pending action 1 for the device song list.
            if (!hasPermissions(storagePermissions)) {
                pendingPermissionAction = 1
                ActivityCompat.requestPermissions(
                    this, storagePermissions, permissionRequestCode
                )
            } else {
                startActivity(Intent(this, DeviceSongListActivity::class.java))
            }
        }

        // Both this item and the feedback item call openAppPage(true).
        binding.lnTheme2.setClick {
            openAppPage(true)
        }
        binding.lnFeedBack.setClick {
            openAppPage(true)
        }

        // The settings icon opens the navigation drawer from the start edge.
        binding.ivSetting.setClick {
            binding.root.openDrawer(GravityCompat.START)
        }



        // The fragment list order must match tabTitles, since the tab titles are looked up by the
        // same position.
        mMainFragmentViewAdapter =
            MainFragmentViewAdapter(supportFragmentManager, lifecycle)
        binding.vpMain.adapter = mMainFragmentViewAdapter
        val fragmentArrayList = arrayListOf<Fragment>()
        fragmentArrayList.add(PlaylistFragment())
        fragmentArrayList.add(RecentFragment())
        mMainFragmentViewAdapter.setFragments(fragmentArrayList)


        val tabTitles = mutableListOf<String>()
        tabTitles.add(getString(R.string.tab_playlist))
        tabTitles.add(getString(R.string.tab_recent))

        // Attaching the mediator creates one tab per adapter page and labels it from tabTitles by
        // position.
        TabLayoutMediator(
            binding.tabLayout, binding.vpMain
        ) { tab, position ->
            tab.text = tabTitles[position]
            binding.vpMain.setCurrentItem(tab.position, true)
        }.attach()

        // Reads the country of the primary locale, using locales on API 24 and later and the older
        // locale field before that. A missing locale or country becomes an empty string.
        val country = run {
            val locale: Locale? =
                resources.configuration.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) locales.get(ZERO)
                    else @Suppress("DEPRECATION") locale
                }

            locale?.country
        }.orEmpty()

        var matchedCountry: String? = null
        // The first supported entry wins when either string contains the other, ignoring case. An
        // empty country is contained in every entry, so it matches the first entry in the list.
        for (loc in CountryConfig.supportedCountries) {
            if (loc.lowercase(Locale.getDefault())
                    .contains(country.lowercase(Locale.getDefault())) ||
                country.lowercase(Locale.getDefault())
                    .contains(loc.lowercase(Locale.getDefault()))
            ) {
                matchedCountry = loc
                break
            }
        }
        // Falls back to "GB" when nothing matched, including when the supported list is empty.
        CountryConfig.currentCountry = matchedCountry ?: "GB"
    }

    /**
     * The order of checks matters: an open drawer is closed first, then a pending rate prompt is
     * shown, and only then does the double-press exit logic run.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {

        when {
            binding.root.isDrawerOpen(GravityCompat.START) -> {
                binding.root.closeDrawers()
            }

            AppSettings.instance.let {
                // Asked once, of an active user who has not answered it yet: either answer marks
                // it rated, and later presses reach the exit logic.
                it.launchCount() > AdConfig.instance.maxClicksPerDay && !it.isRated()
            } -> {
                showRatePrompt()
            }

            backPressedOnce -> {
                super.onBackPressed()
            }

            else -> {
                // The first press only arms the flag and shows a message; a second press within 2
                // seconds reaches the backPressedOnce branch and exits.
                backPressedOnce = true

                showMessage(R.string.exit_app_message)

                // Clears the flag after 2000 ms, so a later single press starts the sequence
                // again.
                Handler(Looper.getMainLooper()).postDelayed({ backPressedOnce = false }, 2000)
            }
        }
    }

    /**
     * Handles a new intent delivered to this running activity with the same status routing as
     * handleIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        when (intent?.getStringExtra("extra_status") ?: "") {
            "STATUS_DOWNLOADED" -> {
                startActivity(Intent(hostContext(), DownloadActivity::class.java))
            }

            "STATUS_TOP_MUSIC" -> {
                startActivity(Intent(hostContext(), TrendingActivity::class.java))
            }
        }
        intent?.removeExtra("extra_status")

    }

    /**
     * An empty results array, which Android returns when the request is interrupted, is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in
            // storagePermissions order. On success, the shortcut stored in pendingPermissionAction
            // is opened.
            if (grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                when (pendingPermissionAction) {
                    1 -> startActivity(Intent(this, DeviceSongListActivity::class.java))
                    2 -> startActivity(Intent(this, DownloadActivity::class.java))
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                startActivity(Intent(this, GrantPermissionActivity::class.java))
            } else {
                Toast.makeText(this, getString(R.string.grant_permission2), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Inflates activity_main without a parent and looks up every view the binding needs. Any
     * missing id stops creation with a NullPointerException naming that id's resource.
     */
    override fun inflateBinding(inflater: LayoutInflater, ): ActivityMainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)

        // Builds the error for a missing view. It includes the resource name rather than the raw
        // id, which makes the broken layout entry easier to find.
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val appbarContentId = R.id.appbarContent
        val appbarContent =
            view.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(appbarContentId)
                ?: throw missingView(appbarContentId)
        val appbarLayoutId = R.id.appbarLayout
        val appbarLayout =
            view.findViewById<com.google.android.material.appbar.AppBarLayout>(appbarLayoutId)
                ?: throw missingView(appbarLayoutId)
        val containerId = R.id.container
        val container =
            view.findViewById<androidx.coordinatorlayout.widget.CoordinatorLayout>(containerId)
                ?: throw missingView(containerId)
        // The layout's root must be a DrawerLayout; binding.root is used for every drawer call in
        // this activity.
        val drawer = view as DrawerLayout
        val framePlayerId = R.id.framePlayer
        val framePlayer = view.findViewById<FrameLayout>(framePlayerId)
            ?: throw missingView(framePlayerId)
        val headerFrame1Id = R.id.headerFrame1
        val headerFrame1 =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(headerFrame1Id)
                ?: throw missingView(headerFrame1Id)
        val headerFrame2Id = R.id.headerFrame2
        val headerFrame2 =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(headerFrame2Id)
                ?: throw missingView(headerFrame2Id)
        val ivAlarmId = R.id.ivAlarm
        val ivAlarm =
            view.findViewById<androidx.appcompat.widget.AppCompatImageView>(ivAlarmId)
                ?: throw missingView(ivAlarmId)
        val ivBackgroundId = R.id.ivBackground
        val ivBackground =
            view.findViewById<androidx.appcompat.widget.AppCompatImageView>(ivBackgroundId)
                ?: throw missingView(ivBackgroundId)


        val ivBackgroundForegroundId = R.id.ivBackgroundForeground
        val ivBackgroundForeground =
            view.findViewById<androidx.appcompat.widget.AppCompatImageView>(ivBackgroundForegroundId)
                ?: throw missingView(ivBackgroundForegroundId)
        val ivBackgroundNavigationId = R.id.ivBackgroundNavigation
        val ivBackgroundNavigation =
            view.findViewById<androidx.appcompat.widget.AppCompatImageView>(ivBackgroundNavigationId)
                ?: throw missingView(ivBackgroundNavigationId)
        val ivForegroundNavigationId = R.id.ivForegroundNavigation
        val ivForegroundNavigation =
            view.findViewById<androidx.appcompat.widget.AppCompatImageView>(ivForegroundNavigationId)
                ?: throw missingView(ivForegroundNavigationId)
        val ivSettingId = R.id.ivSetting
        val ivSetting =
            view.findViewById<androidx.appcompat.widget.AppCompatImageView>(ivSettingId)
                ?: throw missingView(ivSettingId)
        val lnDownloadId = R.id.lnDownload
        val lnDownload =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnDownloadId)
                ?: throw missingView(lnDownloadId)
        val lnFeedBackId = R.id.lnFeedBack
        val lnFeedBack =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnFeedBackId)
                ?: throw missingView(lnFeedBackId)
        val lnRecentId = R.id.lnRecent
        val lnRecent =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnRecentId)
                ?: throw missingView(lnRecentId)
        val lnReviewId = R.id.lnReview
        val lnReview =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnReviewId)
                ?: throw missingView(lnReviewId)
        val lnShareId = R.id.lnShare
        val lnShare =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnShareId)
                ?: throw missingView(lnShareId)
        val lnSongsId = R.id.lnSongs
        val lnSongs =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnSongsId)
                ?: throw missingView(lnSongsId)
        val lnThemeId = R.id.lnTheme
        val lnTheme =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnThemeId)
                ?: throw missingView(lnThemeId)
        val lnTheme2Id = R.id.lnTheme2
        val lnTheme2 =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnTheme2Id)
                ?: throw missingView(lnTheme2Id)
        val lnTimerId = R.id.lnTimer
        val lnTimer =
            view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(lnTimerId)
                ?: throw missingView(lnTimerId)
        val nativeAdId = R.id.nativeAd
        val nativeAd = view.findViewById<NativeAdMediumView>(nativeAdId)
            ?: throw missingView(nativeAdId)
        val navigationViewId = R.id.navigationView
        val navigationView =
            view.findViewById<com.google.android.material.navigation.NavigationView>(navigationViewId)
                ?: throw missingView(navigationViewId)
        val switchNotificationId = R.id.switchNotification
        val switchNotification = view.findViewById<SwitchMaterial>(switchNotificationId)
            ?: throw missingView(switchNotificationId)
        val tabLayoutId = R.id.tabLayout
        val tabLayout =
            view.findViewById<com.google.android.material.tabs.TabLayout>(tabLayoutId)
                ?: throw missingView(tabLayoutId)
        val tvRemainingTimeId = R.id.tvRemainingTime
        val tvRemainingTime = view.findViewById<TextView>(tvRemainingTimeId)
            ?: throw missingView(tvRemainingTimeId)
        val tvSearchId = R.id.tvSearch
        val tvSearch =
            view.findViewById<androidx.appcompat.widget.AppCompatTextView>(tvSearchId)
                ?: throw missingView(tvSearchId)
        val tvVersionId = R.id.tvVersion
        val tvVersion = view.findViewById<TextView>(tvVersionId)
            ?: throw missingView(tvVersionId)
        val vpMainId = R.id.vpMain
        val vpMain = view.findViewById<androidx.viewpager2.widget.ViewPager2>(vpMainId)
            ?: throw missingView(vpMainId)


        // The arguments are positional, so their order must follow the ActivityMainBinding
        // constructor. The drawer is passed both as the first argument and as the fifth.
        val binding: ActivityMainBinding =
            ActivityMainBinding(
                drawer, appbarContent, appbarLayout, container, drawer, framePlayer,
                headerFrame1, headerFrame2, ivAlarm, ivBackground, ivBackgroundForeground,
                ivBackgroundNavigation, ivForegroundNavigation, ivSetting, lnDownload,
                lnFeedBack, lnRecent, lnReview, lnShare, lnSongs, lnTheme, lnTheme2,
                lnTimer, nativeAd, navigationView, switchNotification, tabLayout,
                tvRemainingTime, tvSearch, tvVersion, vpMain
            )
        return binding

    }
}
