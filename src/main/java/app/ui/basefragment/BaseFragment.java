/*
 * Gives fragments a shared lifecycle built around a view binding. onCreateView builds the binding,
 * onViewCreated registers with EventBus and runs the setupViews, setupObservers and loadData
 * hooks, and onDestroyView unregisters and calls releaseViews. Activity results go to handler
 * triples kept in a lazily created list. onFirstResume runs once per instance. Storage permission
 * requests go through the host BaseActivity, with a callback that runs an action when access is
 * granted or offers the app's system settings screen when it is denied.
 */
package app.ui.basefragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import app.base.activity.BaseActivity;
import app.data.event.DownloadEvent;
import app.model.Song;
import app.base.HostContextProvider;
import app.util.toast.ToastDuration;
import app.util.toast.ToastUtil;

import com.selvirel.player.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<Binding extends ViewBinding> extends Fragment implements ViewBindingProvider<Binding>, HostContextProvider {
    /**
     * Bridges BaseActivity's permission outcomes to one action. onGranted runs only when all
     * permissions are granted, and both denial paths show the settings dialog, whose action opens
     * this app's details screen.
     */
    public static final class PermissionCallback implements BaseActivity.PermissionCallback {
        public final BaseActivity activity;
        public final Function0<Unit> onGranted;
        public PermissionCallback(BaseActivity activity, Function0<Unit> onGranted) {
            this.activity = activity;
            this.onGranted = onGranted;
        }
        @Override
        public void onAllGranted() {
            onGranted.invoke();
        }
        @Override
        public void onPermanentlyDenied() {
            activity.getPermissionDialogHelper().showSettingsDialog(new OpenAppSettings());
        }
        @Override
        public void onDenied() {
            activity.getPermissionDialogHelper().showSettingsDialog(new OpenAppSettings());
        }
        private class OpenAppSettings extends Lambda<Unit> implements Function0<Unit> {
            OpenAppSettings() {
                super(0);
            }
            @Override
            public Unit invoke() {
                Context context = activity;
                if(context == null)
                    return Unit.INSTANCE;
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package URI naming this app, built
                // here from the context's package name with no fragment.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
        }
    }
    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Holds null until onCreateView assigns the binding, so callers must not use it before the
     * view exists.
     */
    public final Binding getBinding() {
        Binding binding = this.viewBinding;
        return binding;
    }
    public Binding viewBinding;
    /**
     * Each entry is a Triple of a request code, a success handler taking the code and the result
     * Intent, and a failure handler taking only the code. The list is created on first access.
     */
    public final Lazy activityResultHandlers = LazyKt.lazy(ArrayList::new);
    /**
     * Instance state, so onFirstResume fires once per fragment object, not once per recreated
     * view.
     */
    public boolean isFirstResume = true;
    /**
     * When the host is not a BaseActivity this does nothing and never calls onGranted. Otherwise
     * the new callback replaces any pending one on the activity before the request starts.
     */
    public final void requestPermission(Function0<Unit> onGranted) {
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = (BaseActivity) (!(activity instanceof BaseActivity) ? null : activity);
        if(baseActivity != null)
        {
            baseActivity.permissionCallback = new PermissionCallback(baseActivity, onGranted);
            baseActivity.requestStoragePermissions();
        }

    }

    public void showToast(String message) {
        ToastUtil.Companion.showText(getContext(), message, ToastDuration.SHORT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final android.view.animation.Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        final android.view.animation.Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        final Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources system = Resources.getSystem();
            Configuration configuration = system.getConfiguration();
            locale = configuration.getLocales().get(0);
          } else {
            Resources system = Resources.getSystem();
            locale = system.getConfiguration().locale;
          }
        final String language = locale.getLanguage();
    }
    /**
     * The unchecked cast from the untyped Lazy holds as long as every entry added is such a
     * Triple.
     */
    public final ArrayList<Triple<Integer, Function2<Integer, Intent, Unit>, Function1<Integer, Unit>>> getActivityResultHandlers() {
        return (ArrayList)activityResultHandlers.getValue();
    }
    /**
     * Scans from the end so that removing a matched entry never shifts one not yet visited. Every
     * entry with the same request code runs and is removed, newest first. For example, with
     * entries for codes 10, 5 and 10 and RESULT_OK for code 10, the third and then the first
     * success handlers run, and only the code-5 entry stays.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            int i = getActivityResultHandlers().size()-1;
            while(i >= 0) {
                if(((getActivityResultHandlers()).get(i)).getFirst() == requestCode) {
                    Function2<Integer, Intent, Unit> function2 =((getActivityResultHandlers()).get(i)).getSecond();
                    function2.invoke(requestCode, data);
                    getActivityResultHandlers().remove(i);
                }
                --i;
            }
        }
        else {
            // Any result other than RESULT_OK, including a cancel, goes to the failure handler of
            // each matching entry.
            int j = getActivityResultHandlers().size()-1;
            while(j >= 0) {
                if(((getActivityResultHandlers()).get(j)).getFirst() == requestCode) {
                    Function1<Integer, Unit> function1 =((getActivityResultHandlers()).get(j)).getThird();
                    function1.invoke(requestCode);
                    getActivityResultHandlers().remove(j);
                }
                --j;
            }
        }
    }
    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createBinding comes from ViewBindingProvider, and the binding's root becomes the
        // fragment's view.
        this.viewBinding = createBinding(inflater, container);
        Binding mViewBinding = this.viewBinding;
        return mViewBinding.getRoot();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated so that a recreated view can register
        // again. EventBus throws when an object that is already registered registers again.
        EventBus.getDefault().unregister(this);
        releaseViews();
    }
    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onPause() {
        super.onPause();
    }
    @CallSuper
    @Override public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            onFirstResume();
        }
    }
    @Override public void onStart() {
        super.onStart();
    }
    @Override public void onStop() {
        super.onStop();
    }
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on each view creation and unregistered in onDestroyView. The setup hooks run
        // after registration, in the order views, observers, data.
        EventBus.getDefault().register(this);
        setupViews();
        setupObservers();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateAfterDownload(DownloadEvent event) {
        Song song;
        song = event.song;
    }

    /**
     * Hook for subclasses. It runs on the first onResume of this instance only.
     */
    public void onFirstResume() {
    }
    /**
     * Hook called from onDestroyView after unregistering from EventBus, for dropping references to
     * views.
     */
    public void releaseViews() {
    }
}
