// Stand-in for the video-meeting client's annotation LiveData: a plain MutableLiveData.
package us.zoom.proguard;

import androidx.lifecycle.MutableLiveData;

public class r02<T> extends MutableLiveData<T> {
}
