/*
 * A search screen that turns typing in the search field into suggestion requests and committed
 * text into searches on SearchViewModel. A debounced text flow asks for suggestions only while the
 * field has focus. Tapping a suggestion, pressing Done or tapping Retry runs a search. Three
 * LiveData streams come back: suggestions fill the suggestion list, searchResults fill the result
 * list or show an error panel, and results drive a progress overlay and error toasts. Tapping a
 * result plays it through the base player activity, and a long press opens an option dialog.
 */
package com.selvirel.player.uidisplay.uisuggestion

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.NativeAdManager
import app.result.ResourceStatus
import app.ui.binding.ActivitySearchBinding
import app.base.activity.BasePlayerActivity
import app.base.activity.BaseActivity.ProgressMode
import app.media.player.screen.search.SearchOptionListener
import app.media.player.screen.search.adapter.ResultAdapter
import app.media.player.screen.search.adapter.SuggestionAdapter
import app.ui.dialog.options.OptionDialog
import app.util.toast.ToastDuration
import app.util.toast.ToastUtil
import common.util.animateVisibility
import common.util.clearFocusOnHidingKeyboard
import common.util.clearText
import common.util.hide
import common.util.hideKeyboard
import common.util.isNetworkConnected
import common.util.setClick
import common.util.show
import common.util.textChanges
import common.util.toSearchItem
import com.selvirel.player.R
import com.selvirel.player.uidisplay.BasePlayerViewModel
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchActivity : BasePlayerActivity<ActivitySearchBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val suggestionAdapter: SuggestionAdapter by lazy { SuggestionAdapter() }
    val resultAdapter: ResultAdapter by lazy { ResultAdapter() }
    /**
     * The view model comes from Koin and is also returned as the player view model, so the base
     * class and this screen share one instance.
     */
    val viewModel: SearchViewModel by viewModel()
    override fun getPlayerViewModel(): BasePlayerViewModel? {
        return viewModel
    }
    override fun getPlayerFrame(): FrameLayout {
        return mViewBinding.framePlayer
    }

    /**
     * An empty override, so this screen does none of the base window setup.
     */
    override fun setWindow() {}
    override fun getLayoutResId(): Int {
        return R.layout.activity_search
    }

    override fun setupViews() {
        super.setupViews()
        // Both ad callbacks toggle the same view: a loaded ad is shown, and a failure hides the
        // slot.
        NativeAdManager.instance.loadNativeAd(this, { nativeAd ->
            mViewBinding.nativeAds.setNativeAd(nativeAd)
            mViewBinding.nativeAds.show()
        }, {
            mViewBinding.nativeAds.hide()
        })
        mViewBinding.ivBack.setClick { finish() }
        mViewBinding.ivClear.setClick {
            mViewBinding.edtSearch.clearText()
        }
        // Placeholder rows for the result list while a search is loading
        val skeletonBuilder = c.f.a.a.b(mViewBinding.rcvSearch)
        skeletonBuilder.a = resultAdapter
        skeletonBuilder.e = R.layout.item_skeleton_search
        val skeleton = skeletonBuilder.a()
        // The keyboard is forced open only if focus was granted. The focus listener is registered
        // later, so this first focus does not animate the suggestion card.
        if (mViewBinding.edtSearch.requestFocus()) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(mViewBinding.edtSearch, InputMethodManager.SHOW_FORCED)
        }
        mViewBinding.rcvSearch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mViewBinding.rcvSearch.adapter = resultAdapter
        mViewBinding.rcvSuggestion.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mViewBinding.rcvSuggestion.adapter = suggestionAdapter
        // Fill copies the suggestion into the field and moves the cursor to the end without
        // searching. The field keeps focus, so the debounced flow then asks for suggestions for
        // the new text.
        suggestionAdapter.onItemFill = { _, item ->
            mViewBinding.edtSearch.setText(item.text)
            val text = mViewBinding.edtSearch.text
            if (text != null) {
                mViewBinding.edtSearch.setSelection(text.length)
            }
        }
        // Clicking commits the suggestion. Focus is cleared before the debounced text change
        // fires, so the isFocused check skips a suggestion request, and the search runs at once.
        suggestionAdapter.onItemClick = { _, item ->
            mViewBinding.edtSearch.setText(item.text)
            hideKeyboard()
            mViewBinding.edtSearch.clearFocusOnHidingKeyboard()
            viewModel.applySuggestionToSearch(item.text)
        }
        mViewBinding.edtSearch.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId and EditorInfo.IME_MASK_ACTION == EditorInfo.IME_ACTION_DONE) {
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.hideSoftInputFromWindow(textView.windowToken, 0)
                mViewBinding.edtSearch.clearFocusOnHidingKeyboard()
                viewModel.applySuggestionToSearch(mViewBinding.edtSearch.text.toString())
            }
            // True is returned for every action, so the default IME handling never runs, even for
            // actions other than Done.
            return@setOnEditorActionListener true
        }
        // The suggestion card is visible only while the field has focus, so every path that clears
        // focus also hides it.
        mViewBinding.edtSearch.setOnFocusChangeListener { _, hasFocus ->
            mViewBinding.cardSuggestion.animateVisibility(hasFocus)
        }
        mViewBinding.edtSearch.setOnBackPress {
            mViewBinding.edtSearch.clearFocusOnHidingKeyboard()
        }
        // With a 200 ms debounce, typing "abc" quickly sends one request for "abc" rather than
        // three. The flow is collected in lifecycleScope, so it stops with the activity.
        mViewBinding.edtSearch.textChanges().debounce(200).onEach {
            if (mViewBinding.edtSearch.isFocused) viewModel.callOnlySuggest(it.toString())
        }.launchIn(lifecycleScope)
        viewModel.suggestions.observe(this, { dataState ->
            val data = dataState.data
            // Only a success with non-null data replaces the suggestions. Loading and error states
            // keep the previous list.
            when (dataState.status) {
                ResourceStatus.STATE_SUCCESS -> {
                    if (data != null) {
                        suggestionAdapter.setItems(data)
                    }
                }
                else -> {
                }
            }
        })
        mViewBinding.tvRetry.setClick {
            viewModel.applySuggestionToSearch(mViewBinding.edtSearch.text.toString())
        }
        viewModel.searchResults.observe(this, { dataState ->
            val data = dataState.data ?: arrayListOf()
            when (dataState.status) {
                ResourceStatus.STATE_LOADING -> {
                    mViewBinding.lnError.hide()
                    resultAdapter.showSkeleton()
                    skeleton.b()
                }
                ResourceStatus.STATE_SUCCESS -> {
                    skeleton.a()
                    mViewBinding.lnError.hide()
                    resultAdapter.clearItems()
                    resultAdapter.setItems(data)
                    // The empty-result message depends on connectivity at the moment the update
                    // arrives: offline shows the disconnect text, otherwise the empty text.
                    if (data.isEmpty()) {
                        mViewBinding.lnError.show()
                        if (!isNetworkConnected) {
                            mViewBinding.tvError.setText(R.string.internet_disconnect)
                        } else {
                            mViewBinding.tvError.setText(R.string.empty_progress)
                        }
                    }
                }
                // On error the error panel stays hidden and the adapter's items are not cleared.
                ResourceStatus.STATE_ERROR -> {
                    skeleton.a()
                }
                else -> {
                }
            }
        })
        resultAdapter.onItemClick = { _, item ->
            playSearchItem(item.toSearchItem())
        }
        // The option dialog is tagged "FROM_SEARCH_ONLINE", and its listener gets both the dialog
        // and this activity.
        resultAdapter.onItemLongClick = { _, _, item ->
            val dialog = OptionDialog.newInstance(item.toSearchItem(), "FROM_SEARCH_ONLINE")
            dialog.listener = SearchOptionListener(dialog, this)
            dialog.show(supportFragmentManager, "Option")
        }
        // This stream only drives the progress overlay. Errors become a short toast, with fixed
        // fallback text when the message is null.
        viewModel.results.observe(this, { dataState ->
            when (dataState.status) {
                ResourceStatus.STATE_LOADING -> {
                    showLoading(ProgressMode.ONLY_PROGRESS)
                }
                ResourceStatus.STATE_SUCCESS -> {
                    dismissLoading(ProgressMode.ONLY_PROGRESS)
                }
                ResourceStatus.STATE_ERROR -> {
                    dismissLoading(ProgressMode.ONLY_PROGRESS)
                    ToastUtil.show(this, dataState.message ?: "bug", ToastDuration.SHORT)
                }
                else -> {
                }
            }
        })
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun getBackgroundImage(): AppCompatImageView {
        return mViewBinding.ivBackground
    }

    override fun getScrimView(): AppCompatImageView {
        return mViewBinding.ivBackgroundForeground
    }

    /**
     * This screen opts in to both rewarded and interstitial ads.
     */
    override fun shouldShowRewarded(): Boolean = true
    override fun shouldShowInterstitial(): Boolean = true
}
