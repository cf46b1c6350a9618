/*
 * Function0 that, when invoked, shows the application's reward video for the stored activity and
 * passes itself wrapped in a StartSongsDownloadAction. It does nothing when the application
 * instance is null, and always returns Unit.
 */
package app.base.activity;

import com.selvirel.player.MpApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class RewardDownloadAction extends Lambda implements Function0 {
    public final BaseBindingActivity activity;

    public final List songs;

    public final Function0 onComplete;

    @Override
    public Object invoke() {
        MpApplication application = MpApplication.instance;
        if (application != null) {
            application.showRewardVideo(this.activity, new StartSongsDownloadAction(this));
        }

        return Unit.INSTANCE;
    }

    public RewardDownloadAction(BaseBindingActivity activity, List songs, Function0 onComplete) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.activity = activity;
        this.songs = songs;
        this.onComplete = onComplete;
    }
}
