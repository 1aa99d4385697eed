// Stand-in for the whiteboard's text style state: one LiveData per style, each starting with a
// value (plain 16-point text, no list, aligned to the start and the top).
package com.belrozo.annotate;

import androidx.lifecycle.MutableLiveData;

public class NoteConfigSaver {
    public MutableLiveData<Boolean> mNoteBoldLiveData = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> mNoteItalicLiveData = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> mNoteUnderLineLiveData = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> mStrikeThroughLiveData = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> mLinkLiveData = new MutableLiveData<>(false);
    public MutableLiveData<Integer> mTextColorLiveData = new MutableLiveData<>(0xFF252A30);
    public MutableLiveData<Integer> mBgColorLiveData = new MutableLiveData<>(0xFF000000);
    public MutableLiveData<Integer> mTextSizeLiveData = new MutableLiveData<>(16);
    public MutableLiveData<Integer> mBulletedListLiveData = new MutableLiveData<>(0);
    public MutableLiveData<Integer> mTextAlignLiveData = new MutableLiveData<>(0);
    public MutableLiveData<Integer> mTextVerticalAlignLiveData = new MutableLiveData<>(1);
}
