/*
 * Text-formatting menu bar for annotation text, with buttons for bold, italic, underline,
 * strikethrough, alignment, highlight, text color, lists and erase. Most clicks do not call the
 * controller directly. They flip values in the shared NoteConfigSaver LiveData, and the observers
 * that initObserver registers turn each change into an icon update plus a call on
 * AnnoUIControllerMgr. initMenuBarData fills the same LiveData from the current selection's
 * styles, so once observers are attached it drives icons and controller through that same path.
 * Subclasses choose which LiveData holds the text color and its default, and initObserver must be
 * paired with removeAllObserver because registration uses observeForever.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.AlignPopup;
import com.belrozo.annotate.popup.menupopup.ColorShadowAdapter;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

abstract public class CommonTextMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {

    public static int TEXT_SIZE_DEFAULT = 16;

    /**
     * Last highlight color picked or loaded; Color.BLACK stands for no highlight, and this value
     * preselects the matching item whenever the highlight popup is opened.
     */
    private Integer mHighlightSelectColor = Color.BLACK;

    private ShapeIconView mIvBold;
    private ShapeIconView mIvItalic;
    private ShapeIconView mIvUnderLine;

    private ShapeIconView mIvAlign;
    private ShapeIconView mIvStrikeOut;
    private ShapeIconView mIvTextHightlight;
    private ShapeIconView mIvLink;

    private ShapeIconView mIvBulletedList;
    private ShapeIconView mIvNumberedList;
    private ShapeIconView mIvErase;

    private LinearLayout colorLayout;
    private LinearLayout highLightLayout;

    /**
     * Created on first use by showAlignPopup and kept for later shows; it is null until then, so
     * the setters that touch it skip it before the first open.
     */
    private AlignPopup mAlignPopup;
    
    /**
     * Created lazily by showHighlightColorPopup; until it exists, setIvTextHighLight records a
     * non-black color without tinting the icon.
     */
    private MenuListPopup mHighlightPopup;

    /**
     * Observers live in fields so removeAllObserver can detach the exact instances and a later
     * initObserver reuses them instead of creating new ones.
     */
    private Observer<Integer> mAlignObserver;
    private Observer<Integer> mVerticalAlignObserver;
    private Observer<Integer> mColorObserver;

    private Observer<Boolean> mBoldObserver;
    private Observer<Boolean> mItalicObserver;
    private Observer<Boolean> mUnderLineObserver;
    private Observer<Boolean> mStrikeOutObserver;

    private Observer<Integer> mBulletedListObserver;

    /**
     * True only while initObserver is registering, so the value observeForever delivers at once
     * does not re-send stored formatting to the controller.
     */
    boolean mIsInitAttribute;

    protected final NoteConfigSaver configSaver;

    public CommonTextMenuBar(Context context, NoteConfigSaver config) {
        super(context);
        this.configSaver = config;
        // init looks up buttons in getContentView(), so it runs only after the base constructor
        // has finished.
        init(context);
    }

    /**
     * Each lookup is null-checked because a layout may leave out any of these buttons; a missing
     * button is never wired and never fires.
     */
    private void init(Context context) {
        View contentView = getContentView();

        mIvBold = contentView.findViewById(R.id.ivBold);
        mIvItalic = contentView.findViewById(R.id.ivItalic);
        mIvUnderLine = contentView.findViewById(R.id.ivUnderLine);
        mIvAlign = contentView.findViewById(R.id.ivAlign);
        mIvStrikeOut = contentView.findViewById(R.id.ivmIvStrikeThrough);
        mIvTextHightlight = contentView.findViewById(R.id.ivTextHightlight);
        mIvLink = contentView.findViewById(R.id.ivLink);
        mIvBulletedList = contentView.findViewById(R.id.ivBulletedList);
        mIvNumberedList = contentView.findViewById(R.id.ivNumberedList);
        mIvErase = contentView.findViewById(R.id.ivErase);

        colorLayout = contentView.findViewById(R.id.ivColorLayout);
        highLightLayout = contentView.findViewById(R.id.ivHighLightLayout);

        if (mIvBold != null) {
            mIvBold.setOnClickListener(this);
        }
        if (mIvItalic != null) {
            mIvItalic.setOnClickListener(this);
        }
        if (mIvUnderLine != null) {
            mIvUnderLine.setOnClickListener(this);
        }
        if (mIvAlign != null) {
            mIvAlign.setOnClickListener(this);
        }
        if (mIvStrikeOut != null) {
            mIvStrikeOut.setOnClickListener(this);
        }
        if (mIvTextHightlight != null) {
            mIvTextHightlight.setOnClickListener(this);
        }
        if (mIvLink != null) {
            mIvLink.setOnClickListener(this);
        }
        if (mIvBulletedList != null) {
            mIvBulletedList.setOnClickListener(this);
        }
        if (mIvNumberedList != null) {
            mIvNumberedList.setOnClickListener(this);
        }
        if (mIvErase != null) {
            mIvErase.setOnClickListener(this);
        }

        if (colorLayout != null) {
            colorLayout.setOnClickListener(this);
        }
        if (highLightLayout != null) {
            highLightLayout.setOnClickListener(this);
        }
    }

    /**
     * Ticks the icon, then pushes the flag to the controller; if the bold icon is absent, nothing
     * is sent at all.
     */
    private void setBold(boolean isBold) {
        if (mIvBold != null) {
            mIvBold.setSelected(isBold);
            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextBold(isBold);
            }
        }
    }

    /**
     * Type 0 clears both list icons, 1 selects bulleted and any other value selects numbered, so 2
     * lights only the numbered icon. Unlike the style setters, the controller is told even when
     * the icons are missing. The type is unboxed for the comparison, so it must not be null.
     */
    private void setBulletedList(Integer type){
        if (mIvBulletedList != null && mIvNumberedList != null) {
            if (type == 0) {
                mIvBulletedList.setSelected(false);
                mIvNumberedList.setSelected(false);
            } else if (type == 1) {
                mIvBulletedList.setSelected(true);
                mIvNumberedList.setSelected(false);
            } else {
                mIvBulletedList.setSelected(false);
                mIvNumberedList.setSelected(true);
            }
        }

        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextBulledList(type);
        }
    }

    /**
     * AlignPopup maps the value to a toolbar drawable; -1 means none, and then the icon and popup
     * keep their previous state while the controller still receives the value.
     */
    private void setHorizontalAlign(int horizontalAlign) {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        int alignDrawable = AlignPopup.getToolbarResIdByAligh(horizontalAlign);
        if (alignDrawable != -1) {
            if (mIvAlign != null) {
                mIvAlign.setBaseDrawableWithResId(alignDrawable);
            }
            if (mAlignPopup != null) {
                mAlignPopup.setCurrentHorAlign(horizontalAlign);
            }
        }
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextAlignmentHorizontal(horizontalAlign);
        }
    }

    /**
     * Same pattern as setBold: with no italic icon the controller is not called.
     */
    private void setItalic(boolean isItalic) {
        if (mIvItalic != null) {
            mIvItalic.setSelected(isItalic);
            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextItalic(isItalic);
            }
        }
    }

    /**
     * The black case needs both the layout and the icon to be present. Other colors tint the icon
     * only once the highlight popup exists. The color is stored in every case so the next popup
     * opens on it.
     */
    private void setIvTextHighLight(int colorCode) {
        // Black means "no highlight"
        if (colorCode == Color.BLACK) {
            if (highLightLayout != null) {
                if (mIvTextHightlight != null) {
                    mIvTextHightlight.setShowDrawable(R.drawable.zm_ic_whiteboard_menu_text_highlight_shadow);
                }
            }
        } else {
            if (mHighlightPopup != null) {
                setShowColor(mHighlightPopup, mIvTextHightlight, colorCode);
            }
        }

        mHighlightSelectColor = colorCode;
    }

    /**
     * Same pattern as setBold, applied to strikethrough.
     */
    private void setStrikeOut(boolean isStrikeOut) {
        if (mIvStrikeOut != null) {
            mIvStrikeOut.setSelected(isStrikeOut);
            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextStrikeout(isStrikeOut);
            }
        }
    }

    private void setUnderline(boolean isUnderline) {
        if (mIvUnderLine != null) {
            mIvUnderLine.setSelected(isUnderline);
            ZmAnnotationMgr zmAnnotationMgr = ZmAnnotationMgr.getInstance();
            // Without an annotation manager instance the icon is already ticked but the change is
            // not sent to the controller.
            if (zmAnnotationMgr == null) {
                return;
            }
            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextUnderline(isUnderline);
            }
        }
    }

    /**
     * Vertical alignment has no toolbar icon of its own; only the controller and the popup's
     * remembered vertical choice change.
     */
    private void setVerticalAlign(int verticalAlign) {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextAlignmentVertical(verticalAlign);
        }

        if (mAlignPopup != null) {
            mAlignPopup.setCurrentVerAlign(verticalAlign);
        }
    }

    /**
     * The popup is created once, but its listener is rebound and its current choices are copied
     * from LiveData on every show, so changes made while it was closed are reflected. It opens at
     * the shared static location kept by CommonSimpleMenuBar.
     */
    private void showAlignPopup(Context context, @NonNull View anchorView) {
        if (mAlignPopup == null) {
            mAlignPopup = new AlignPopup(context);
        }
        mAlignPopup.setListener(this::updateToolbarAlign);
        if (configSaver.mTextAlignLiveData.getValue() != null) {
            mAlignPopup.setCurrentHorAlign(configSaver.mTextAlignLiveData.getValue());
        }
        if (configSaver.mTextVerticalAlignLiveData.getValue() != null) {
            mAlignPopup.setCurrentVerAlign(configSaver.mTextVerticalAlignLiveData.getValue());
        }

        mAlignPopup.showMenubarPopup(anchorView, CommonSimpleMenuBar.showLocX,
                CommonSimpleMenuBar.showLocY);
    }

    /**
     * The type says which axis changed, and writing the LiveData lets the align observers call
     * setHorizontalAlign or setVerticalAlign; a type that is neither changes nothing. The popup
     * closes after a choice only in CDC rich text mode.
     */
    private void updateToolbarAlign(int value, int type) {
        if (AlignPopup.isHorizontal(type)) {
            configSaver.mTextAlignLiveData.setValue(value);
        } else if (AlignPopup.isVertical(type)) {
            configSaver.mTextVerticalAlignLiveData.setValue(value);
        }
        if (AnnoUtil.isCDCRichText && mAlignPopup != null) {
            mAlignPopup.dismiss();
        }

    }

    @Override
    protected int getColorBgDrawable() {
        return R.drawable.zm_ic_whiteboard_menu_text_color_line;
    }

    /**
     * Preselects the stored text color in the popup, or the subclass default while nothing is
     * stored yet.
     */
    @Override
    protected int getColorPopupShowColor() {
        if (getColorLiveData().getValue() != null) {
            return getColorLiveData().getValue();
        } else {
            return getDefaultColor();
        }
    }

    /**
     * Color used while getColorLiveData() holds no value.
     */
    protected abstract int getDefaultColor();

    /**
     * LiveData holding this bar's text color; initObserver observes it, and setShowColor and
     * onColorPopupSelected write it.
     */
    protected abstract MutableLiveData<Integer> getColorLiveData();


    /**
     * Copies each style field of the selection into the shared LiveData. Every setValue notifies
     * attached observers, so after initObserver this also re-applies bold, italic, underline,
     * strikethrough, list type and alignment to both icons and controller.
     */
    public void initMenuBarData(AnnotationProtos.CDCTextSelStyles attribute) {

        configSaver.mNoteBoldLiveData.setValue(attribute.getIsBold());
        configSaver.mNoteItalicLiveData.setValue(attribute.getIsItalic());
        configSaver.mStrikeThroughLiveData.setValue(attribute.getIsStrikethrough());
        configSaver.mNoteUnderLineLiveData.setValue(attribute.getIsUnderline());
        configSaver.mTextColorLiveData.setValue(attribute.getTextColor());
        configSaver.mBgColorLiveData.setValue(attribute.getTextBkColor());
        configSaver.mTextSizeLiveData.setValue(attribute.getFontSize());
        configSaver.mBulletedListLiveData.setValue(attribute.getBulletedListType());
        configSaver.mTextAlignLiveData.setValue(attribute.getAlignType());
        configSaver.mTextVerticalAlignLiveData.setValue(attribute.getValignType());
        // A background color of 0 is shown as Color.BLACK, the no-highlight value; the highlight
        // popup listener maps BLACK back to 0 before sending it.
        setIvTextHighLight(attribute.getTextBkColor() == 0 ? Color.BLACK : attribute.getTextBkColor());
    }

    /**
     * Registers one observer per style LiveData with observeForever, creating each observer only
     * on the first call. LiveData delivers an existing value right away on registration;
     * mIsInitAttribute makes the style observers ignore that delivery. The color observer has no
     * such guard, so the swatch shows the stored color at once. observeForever keeps the observers
     * referenced until removeAllObserver runs.
     */
    public void initObserver() {

        mIsInitAttribute = true;

        if (mBoldObserver == null) {
            mBoldObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isBold) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setBold(isBold);
                }
            };
        }
        configSaver.mNoteBoldLiveData.observeForever(mBoldObserver);

        if (mItalicObserver == null) {
            mItalicObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isItalic) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setItalic(isItalic);
                }
            };
        }
        configSaver.mNoteItalicLiveData.observeForever(mItalicObserver);

        if (mUnderLineObserver == null) {
            mUnderLineObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isUnderline) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setUnderline(isUnderline);
                }
            };
        }
        configSaver.mNoteUnderLineLiveData.observeForever(mUnderLineObserver);

        if (mStrikeOutObserver == null) {
            mStrikeOutObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isStrikeOut) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setStrikeOut(isStrikeOut);
                }
            };
        }
        configSaver.mStrikeThroughLiveData.observeForever(mStrikeOutObserver);

        if (mBulletedListObserver == null) {
            mBulletedListObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer type) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setBulletedList(type);
                }
            };
        }
        configSaver.mBulletedListLiveData.observeForever(mBulletedListObserver);

        if (mAlignObserver == null) {
            mAlignObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setHorizontalAlign(integer);
                }
            };
        }
        configSaver.mTextAlignLiveData.observeForever(mAlignObserver);

        if (mVerticalAlignObserver == null) {
            mVerticalAlignObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    setVerticalAlign(integer);

                }
            };
        }
        configSaver.mTextVerticalAlignLiveData.observeForever(mVerticalAlignObserver);
        if (mColorObserver == null) {
            mColorObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer color) {
                    // Calls the base version deliberately: this class's setShowColor writes the
                    // same LiveData, so calling it here would set the value again from inside its
                    // own observer.
                    CommonTextMenuBar.super.setShowColor(color);
                }
            };
        }
        getColorLiveData().observeForever(mColorObserver);
        // From here on every LiveData change, including those from initMenuBarData, reaches the
        // setters and the controller.
        mIsInitAttribute = false;
    }

    /**
     * Loads the styles that the controller reports for getObjectAttributeForMenu(0) into the bar;
     * nothing happens when the controller or the styles are null.
     */
    public void notifyRichEditSelectChange(){
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            AnnotationProtos.CDCTextSelStyles cdcTextSelStyles = annoUIControllerMgr.getObjectAttributeForMenu(0);
            if (cdcTextSelStyles != null) {
                initMenuBarData(cdcTextSelStyles);
            }
        }
    }

    /**
     * The base class handles its own views first, and then the clicked view is matched by
     * identity. The Boolean style buttons flip their LiveData value, and a click does nothing
     * while that value is still null.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        super.onClick(v);
        if (v == mIvAlign) {
            showAlignPopup(context, mIvAlign);

        } else if (v == mIvBold) {
            Boolean isBold = configSaver.mNoteBoldLiveData.getValue();
            if (isBold != null) {
                configSaver.mNoteBoldLiveData.setValue(!isBold);
            }

        } else if (v == mIvItalic) {
            Boolean isItalic = configSaver.mNoteItalicLiveData.getValue();
            if (isItalic != null) {
                configSaver.mNoteItalicLiveData.setValue(!isItalic);
            }

        } else if (v == mIvUnderLine) {
            Boolean isUnderline = configSaver.mNoteUnderLineLiveData.getValue();
            if (isUnderline != null) {
                configSaver.mNoteUnderLineLiveData.setValue(!isUnderline);
            }

        } else if (v == mIvStrikeOut) {
            Boolean isStrikeOut = configSaver.mStrikeThroughLiveData.getValue();
            if (isStrikeOut != null) {
                configSaver.mStrikeThroughLiveData.setValue(!isStrikeOut);
            }

        } else if (v == mIvLink) {
            Boolean isLink = configSaver.mLinkLiveData.getValue();
            if (isLink != null) {
                configSaver.mLinkLiveData.setValue(!isLink);
            }
        } else if (v == highLightLayout) {
            showHighlightColorPopup(context, highLightLayout, mHighlightSelectColor);
        } else if (v == colorLayout) {
            // The color popup is anchored on the base class's mIvColor and is skipped when the
            // layout has none.
            if (mIvColor != null) {
                showColorPopup(context, mIvColor, getColorPopupShowColor());
            }
        } else if (v == mIvBulletedList) {
            // Bulleted toggles between 1 and 0; any other state, including numbered (2) or null,
            // goes to 1. For example 1 becomes 0 and 2 becomes 1.
            Integer type = configSaver.mBulletedListLiveData.getValue();
            if (type != null) {
                if (type == 1) {
                    configSaver.mBulletedListLiveData.setValue(0);
                } else {
                    configSaver.mBulletedListLiveData.setValue(1);
                }
            } else {
                configSaver.mBulletedListLiveData.setValue(1);
            }
        } else if (v == mIvNumberedList) {
            // Numbered mirrors bulleted with 2: a value of 2 becomes 0, and anything else, such as
            // 1 or null, becomes 2.
            Integer type = configSaver.mBulletedListLiveData.getValue();
            if (type != null) {
                if (type == 2) {
                    configSaver.mBulletedListLiveData.setValue(0);
                } else {
                    configSaver.mBulletedListLiveData.setValue(2);
                }
            } else {
                configSaver.mBulletedListLiveData.setValue(2);
            }
        } else if (v == mIvErase) {
            onEraseSelected();
        }
    }

    @Override
    protected void onColorPopupSelected(int selectColor) {
        // Writing the LiveData updates the swatch through the color observer; the controller is
        // told directly because that observer only recolors.
        getColorLiveData().setValue(selectColor);
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextColor(selectColor);
        }


        if (mColorPopup != null) {
            mColorPopup.dismiss();
        }
    }

    /**
     * Resets the icons to their defaults directly rather than through the style LiveData, then
     * asks the controller to erase the text formatting.
     */
    protected void onEraseSelected() {
        if (mIvBold != null) {
            mIvBold.setSelected(false);
        }
        if (mIvItalic != null) {
            mIvItalic.setSelected(false);
        }
        if (mIvUnderLine != null) {
            mIvUnderLine.setSelected(false);
        }
        if (mIvStrikeOut != null) {
            mIvStrikeOut.setSelected(false);
        }
        if (mIvLink != null) {
            mIvLink.setSelected(false);
        }
        if (mIvBulletedList != null) {
            mIvBulletedList.setSelected(false);
        }
        if (mIvNumberedList != null) {
            mIvNumberedList.setSelected(false);
        }
        if (mIvAlign != null) {
            mIvAlign.setSelected(false);
        }
        // Goes through setShowColor, so the swatch changes only while the color observer is
        // attached.
        if (mIvColor != null) {
            setShowColor(Color.rgb(0x25, 0x2A, 0x30));
        }

        if (mIvTextHightlight != null) {
            mIvTextHightlight.setShowDrawable(R.drawable.zm_ic_whiteboard_menu_text_highlight_shadow);
        }

        // Also records BLACK as the highlight selection so the next popup preselects no highlight;
        // before the popup exists this step is skipped and the recorded color stays as it was.
        if (mHighlightPopup != null) {
            setIvTextHighLight(Color.BLACK);
        }

        if (mIvAlign != null) {
            mIvAlign.setBaseDrawableWithResId(AlignPopup.ALIGN_START_RESOURCE_ID);
        }

        if (mAlignPopup != null) {
            // Resets the popup's remembered choices; showAlignPopup overwrites them from LiveData
            // on the next show whenever those values are non-null.
            mAlignPopup.setCurrentHorAlign(0);
            mAlignPopup.setCurrentVerAlign(1);
        }

        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextEraser();
        }

    }

    /**
     * Detaches every observer that initObserver registered. The instances stay in their fields, so
     * a later initObserver re-registers the same objects.
     */
    public void removeAllObserver() {
        if (mBoldObserver != null) {
            configSaver.mNoteBoldLiveData.removeObserver(mBoldObserver);
        }

        if (mItalicObserver != null) {
            configSaver.mNoteItalicLiveData.removeObserver(mItalicObserver);
        }

        if (mUnderLineObserver != null) {
            configSaver.mNoteUnderLineLiveData.removeObserver(mUnderLineObserver);
        }

        if (mAlignObserver != null) {
            configSaver.mTextAlignLiveData.removeObserver(mAlignObserver);
        }

        if (mVerticalAlignObserver != null) {
            configSaver.mTextVerticalAlignLiveData.removeObserver(mVerticalAlignObserver);
        }
        if (mColorObserver != null) {
            getColorLiveData().removeObserver(mColorObserver);
        }

        if (mStrikeOutObserver != null) {
            configSaver.mStrikeThroughLiveData.removeObserver(mStrikeOutObserver);
        }

        if (mBulletedListObserver != null) {
            configSaver.mBulletedListLiveData.removeObserver(mBulletedListObserver);
        }

    }

    /**
     * Routes color changes through the LiveData; the color observer then calls the base
     * setShowColor, so the swatch and anyone else observing that LiveData see the same value.
     */
    @Override
    public void setShowColor(int toColor) {
        getColorLiveData().setValue(toColor);
    }

    /**
     * The popup is built once with an empty adapter and then filled with the shadow color list.
     * Its listener always records the color and tints the icon. Only in CDC rich text mode does it
     * also send the background color, with Color.BLACK mapped to 0, and close the popup. Each show
     * preselects selectedValue.
     */
    protected void showHighlightColorPopup(Context context, @NonNull View anchorView, int selectedValue) {
        if (mHighlightPopup == null) {
            mHighlightPopup = new MenuListPopup(context, getColorPopupSpanCount(),
                    new ColorShadowAdapter(new ArrayList<>(), true, 0)) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mHighlightPopup.setData(getShadowColorLists());
            mHighlightPopup.setListener((selectColor, position) -> {

                setIvTextHighLight(selectColor);
                if (AnnoUtil.isCDCRichText) {
                    AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
                    if (annoUIControllerMgr != null) {
                        annoUIControllerMgr.setTextBgColor(selectColor == Color.BLACK ? 0 : selectColor);
                    }
                    mHighlightPopup.dismiss();
                }
            });
        }
        mHighlightPopup.setSelectedValue(selectedValue);
        mHighlightPopup.showMenubarPopup(anchorView, CommonSimpleMenuBar.showLocX,
                CommonSimpleMenuBar.showLocY);
    }
}
