package app.player.core.base.ui;

import androidx.lifecycle.MutableLiveData;

/** LiveData of a state the view model keeps and posts. */
public class StateLiveData<T> extends MutableLiveData<T> {
}
