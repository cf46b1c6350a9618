/*
 * Connects MediaSession and MediaController inside one process. createSession returns two proxies:
 * an ISession whose set and send calls store state and are passed on to registered controller
 * callbacks, and an ISessionController. The controller's commands are passed on to the session's
 * CallbackStub, and its get calls read that stored state. Methods are paired only by their names,
 * changed by pattern and invoked by reflection through call, so a name that fits no target method
 * is silently dropped. bindBrowserServices builds the app's browser services so that bindService
 * finds their binders.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * What Robolectric lacks for a media browser service: it binds no service, and it has no media
 * session service (system_server's), so a session's binder drops every call and a MediaController
 * hears nothing from it. As a shadow of MediaSessionManager this stands in for that service, in
 * process: a controller's command goes to the session's callback (play(pkg) to onPlay(pkg, pid, uid),
 * seekTo(pkg, ms) to onSeekTo(pkg, pid, uid, ms)), and what the session sets (setPlaybackState,
 * setMetadata, ...) its controllers read (getPlaybackState, ...) and hear (onPlaybackStateChanged, ...).
 * {@link RealController} lets the framework's own MediaController talk to it.
 */
@Implements(MediaSessionManager.class)
public class MediaSessionHost extends ShadowMediaSessionManager {

    /** Replaces Robolectric's MediaController stand-in by the framework's class. */
    @Implements(MediaController.class)
    public static class RealController {
    }

    /** Makes the app's media browser services (manifest) and lets bindService reach their binders. */
    public static List<ServiceController<? extends Service>> bindBrowserServices(Application app) throws ClassNotFoundException {
        // Each service in the app's package that matches the browse action is built and created
        // once, and its onBind binder is registered under its component. The controllers are
        // returned, but nothing here starts or destroys them. A class that fails to load throws
        // ClassNotFoundException.
        List<ServiceController<? extends Service>> made = new ArrayList<>();
        Intent browse = new Intent("android.media.browse.MediaBrowserService").setPackage(app.getPackageName());
        for (ResolveInfo r : app.getPackageManager().queryIntentServices(browse, 0)) {
            ComponentName cn = new ComponentName(app, r.serviceInfo.name);
            Intent bind = new Intent(browse).setComponent(cn);
            ServiceController<? extends Service> s = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), bind).create();
            shadowOf(app).setComponentNameAndServiceForBindService(cn, s.get().onBind(bind));
            made.add(s);
        }
        return made;
    }

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle info) {
        // Holds what the session last set, keyed by the name after "set" or "get":
        // setPlaybackState stores "PlaybackState", which getPlaybackState reads. PackageName and
        // Tag are filled in up front, and unset keys read as null, or as zero for a primitive
        // return.
        Map<String, Object> state = new HashMap<>();
        state.put("PackageName", RuntimeEnvironment.getApplication().getPackageName());
        state.put("Tag", tag);
        // Copy-on-write, so a callback that unregisters while it is being notified doesn't break
        // the loop.
        List<ISessionControllerCallback> listeners = new CopyOnWriteArrayList<>();
        ISessionController controller = proxy(ISessionController.class, (name, args) -> {
            // The callback is the second argument when registering and the first when
            // unregistering.
            if (name.equals("registerCallback")) return listeners.add((ISessionControllerCallback) args[1]);
            if (name.equals("unregisterCallback")) return listeners.remove(args[0]);
            if (name.startsWith("get")) return state.get(name.substring(3));
            // Any other controller call becomes a session callback. skipToQueueItem goes to
            // onSkipToTrack; every other name loses a leading "send" and gains "on" plus a
            // capital, so fastForward becomes onFastForward and sendCommand becomes onCommand.
            return call(callback, name.equals("skipToQueueItem") ? "onSkipToTrack" : "on" + cap(name.replaceFirst("^send", "")), args, true);
        });
        return proxy(ISession.class, (name, args) -> {
            if (name.equals("getController")) return controller;
            if (name.equals("getBinderForSetQueue")) return new Binder();
            boolean set = name.startsWith("set");
            // A set call stores its first argument and passes only that to on<Name>Changed, so
            // setMetadata gives onMetadataChanged. Any other call goes out with all its arguments
            // as on<name>, minus a leading "send": sendEvent gives onEvent.
            if (set) state.put(name.substring(3), args[0]);
            for (ISessionControllerCallback l : listeners)
                call(l, set ? "on" + name.substring(3) + "Changed" : "on" + name.replaceFirst("^send", ""), set ? new Object[] {args[0]} : args, false);
            return null;
        });
    }

    private static String cap(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Calls target's method name with args; from a controller, the caller's (pkg, pid, uid) first. */
    private static Object call(Object target, String name, Object[] args, boolean caller) throws Exception {
        // From a controller, the first argument (the package) stays first, the pid and uid follow
        // it, and the rest come after. For example, seekTo(pkg, 5000) becomes onSeekTo(pkg, pid,
        // uid, 5000). Session-side calls pass through unchanged.
        Object[] all = args == null ? new Object[0] : args;
        if (caller && all.length > 0) {
            all = new Object[args.length + 2];
            all[0] = args[0];
            all[1] = Process.myPid();
            all[2] = Process.myUid();
            System.arraycopy(args, 1, all, 3, args.length - 1);
        }
        // The first public method with that name and argument count is invoked; when there is
        // none, the call is dropped and null is returned.
        for (Method m : target.getClass().getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == all.length) return m.invoke(target, all);
        return null;
    }

    private interface Call { Object run(String name, Object[] args) throws Exception; }

    /** Object's methods by identity; the others by call, with what fits their return type. */
    private static <T> T proxy(Class<T> type, Call call) {
        // equals and hashCode go by identity, and toString gives the interface name. Other results
        // are returned only if they fit the declared return type, boxed for primitives. Anything
        // else, null included, becomes the type's zero or null, so a method returning int gets 0,
        // never null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class)
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName();
            Class<?> r = m.getReturnType();
            Object v = call.run(m.getName(), args);
            Object none = r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
            return r == void.class ? null : v != null && (none != null ? none.getClass() : r).isInstance(v) ? v : none;
        }));
    }
}
