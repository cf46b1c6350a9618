package app.player.core.base.ui;

import androidx.lifecycle.MutableLiveData;

/** LiveData of the resources a screen reacts to; the view model posts, the screen observes. */
public class EventLiveData<T> extends MutableLiveData<T> {
}
