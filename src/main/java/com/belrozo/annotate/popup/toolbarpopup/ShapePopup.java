/*
 * Builds a whiteboard shape picker: a static table maps each shape tool to its group, drawable and
 * accessibility string, and four group child views plus a recent-shapes view are filled from it.
 * The constructor finds the child views, gives each its group id, wires the expand row, the clear
 * button and the search field, then applies the collapsed state. Each time the popup is shown,
 * recent shape ids from the annotation controller are matched against the table and loaded into
 * the recent view. Expanding, collapsing and search edits all pass through checkRecentView and are
 * forwarded to every group view. Selection and listener calls go to the recent view and to every
 * group view.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.core.widget.NestedScrollView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ct2;
import us.zoom.proguard.eq2;
import us.zoom.videomeetings.R;

public class ShapePopup extends BaseToolbarPopup implements IToolbarPopup,
    View.OnClickListener {
  /**
   * Group ids stored in column 0 of sItemMap; each group child view receives one of these through
   * setTypeAndInitData.
   */
  public final static int TYPE_BASIC_SHAPES = 1;
  public final static int TYPE_FLOW_CHART = 2;
  public final static int TYPE_UML = 3;
  public final static int TYPE_EQUATIONS = 4;
  /**
   * Column 1 of sItemMap holds AnnoToolType ordinals, so these ints follow the enum's declaration
   * order and must still equal the ids that getRecentlyShapes, getCurrentValue and callers of the
   * static lookups pass in.
   */
  public final static int RECTANGLE =
      AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE.ordinal();
  //type,val,res_id,description
  public static final int[][] sItemMap = {
      //basic shapes
      {TYPE_BASIC_SHAPES, RECTANGLE, R.drawable.zm_ic_whiteboard_shape_rectangle,
       R.string.zm_whiteboard_accessibility_rectangle_289013},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ROUNDEDRECTANGLE.ordinal(), R.drawable.zm_ic_whiteboard_shape_rounded_square,
       R.string.zm_whiteboard_accessibility_rounded_square_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE.ordinal(), R.drawable.zm_ic_whiteboard_shape_circle,
       R.string.zm_whiteboard_accessibility_circle_289013},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIAMOND.ordinal(), R.drawable.zm_ic_whiteboard_shape_diamond,
       R.string.zm_whiteboard_accessibility_diamond_289013},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRIANGLE.ordinal(), R.drawable.zm_ic_whiteboard_shape_triganle,
       R.string.zm_whiteboard_accessibility_triangle_289013},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEXAGON.ordinal(), R.drawable.zm_ic_whiteboard_shape_hexagon,
       R.string.zm_whiteboard_accessibility_hexagon_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_CLOUD.ordinal(), R.drawable.zm_ic_whiteboard_shape_cloud,
       R.string.zm_whiteboard_accessibility_cloud_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT_RIGHT.ordinal(),
       R.drawable.zm_ic_whiteboard_shape_arrow_right_left,
       R.string.zm_whiteboard_accessibility_arrow_left_right_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_RIGHT.ordinal(), R.drawable.zm_ic_whiteboard_shape_arrow_right,
       R.string.zm_whiteboard_accessibility_arrow_right_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW_LEFT.ordinal(), R.drawable.zm_ic_whiteboard_shape_arrow_left,
       R.string.zm_whiteboard_accessibility_arrow_left_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OCTAGON.ordinal(), R.drawable.zm_ic_whiteboard_shape_octagon,
       R.string.zm_whiteboard_accessibility_octagon_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAR.ordinal(), R.drawable.zm_ic_whiteboard_shape_star,
       R.string.zm_whiteboard_accessibility_star_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PENTAGON.ordinal(), R.drawable.zm_ic_whiteboard_shape_pentagon,
       R.string.zm_whiteboard_accessibility_pentagon_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HEART.ordinal(), R.drawable.zm_ic_whiteboard_shape_heart,
       R.string.zm_whiteboard_accessibility_heart_401903},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DECAGON.ordinal(), R.drawable.zm_ic_wb_shape_decagon,
       R.string.zm_wb_accessibility_shape_decagon_437414},
      {TYPE_BASIC_SHAPES, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TRAPEZOID.ordinal(), R.drawable.zm_ic_wb_shape_trapezoid,
       R.string.zm_wb_accessibility_shape_trapezoid_437414},
      //flowchart
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DATA.ordinal(), R.drawable.zm_ic_whiteboard_shape_data,
       R.string.zm_whiteboard_accessibility_data_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_BARREL.ordinal(), R.drawable.zm_ic_whiteboard_shape_database,
       R.string.zm_whiteboard_accessibility_database_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DELAY.ordinal(), R.drawable.zm_ic_whiteboard_shape_delay,
       R.string.zm_whiteboard_accessibility_delay_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY.ordinal(), R.drawable.zm_ic_whiteboard_shape_display,
       R.string.zm_wb_accessibility_shape_stored_data_437414},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOCUMENT.ordinal(), R.drawable.zm_ic_whiteboard_shape_document,
       R.string.zm_whiteboard_accessibility_document_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUALINPUT.ordinal(), R.drawable.zm_ic_whiteboard_shape_manual_input,
       R.string.zm_whiteboard_accessibility_manual_input_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MERGE.ordinal(), R.drawable.zm_ic_whiteboard_shape_merge,
       R.string.zm_whiteboard_accessibility_merge_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIDOC.ordinal(), R.drawable.zm_ic_whiteboard_shape_multi_document,
       R.string.zm_whiteboard_accessibility_multiple_document_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OFFPAGE.ordinal(), R.drawable.zm_ic_whiteboard_shape_off_page,
       R.string.zm_whiteboard_accessibility_off_page_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREDEFPROCESS.ordinal(), R.drawable.zm_ic_whiteboard_shape_predefined_process,
       R.string.zm_whiteboard_accessibility_predefined_process_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PREPARATION.ordinal(), R.drawable.zm_ic_whiteboard_shape_preparaton,
       R.string.zm_whiteboard_accessibility_preparation_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_TERMINATOR.ordinal(), R.drawable.zm_ic_whiteboard_shape_terminator,
       R.string.zm_whiteboard_accessibility_terminator_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_OR.ordinal(), R.drawable.zm_ic_wb_shape_or,
       R.string.zm_wb_accessibility_shape_or_437414},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MANUAL_OPERATION.ordinal(), R.drawable.zm_ic_wb_shape_manual_operation,
       R.string.zm_wb_accessibility_shape_manual_operation_437414},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_CARD.ordinal(), R.drawable.zm_ic_wb_shape_card,
       R.string.zm_wb_accessibility_shape_card_437414},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_HARD_DISK.ordinal(), R.drawable.zm_ic_wb_shape_hard_disk,
       R.string.zm_wb_accessibility_shape_hard_disk_437414},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DISPLAY_NEW.ordinal(), R.drawable.zm_ic_wb_shape_display_new,
       R.string.zm_whiteboard_accessibility_display_401903},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_LOOP_LIMIT.ordinal(), R.drawable.zm_ic_wb_shape_loop_limit,
       R.string.zm_wb_accessibility_shape_loop_limit_437414},
      {TYPE_FLOW_CHART, AnnoToolType.ANNO_TOOL_TYPE_AUTO_COLLATE.ordinal(), R.drawable.zm_ic_wb_shape_collate,
       R.string.zm_wb_accessibility_shape_collate_437414},
      //UML
      {TYPE_UML, AnnoToolType.ANNO_TOOL_TYPE_AUTO_USE_CASE.ordinal(), R.drawable.zm_ic_wb_shape_use_case,
       R.string.zm_wb_accessibility_shape_use_case_437414},
      {TYPE_UML, AnnoToolType.ANNO_TOOL_TYPE_AUTO_SEND_SIGNAL.ordinal(), R.drawable.zm_ic_wb_shape_send_signal,
       R.string.zm_wb_accessibility_shape_send_signal_437414},
      {TYPE_UML, AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECEIVE_SIGNAL.ordinal(), R.drawable.zm_ic_wb_shape_receive_signal,
       R.string.zm_wb_accessibility_shape_receive_signal_437414},
      //equations
      {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_PLUS.ordinal(), R.drawable.zm_ic_wb_shape_plus,
       R.string.zm_wb_accessibility_shape_plus_437414},
      {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MINUS.ordinal(), R.drawable.zm_ic_wb_shape_minus,
       R.string.zm_wb_accessibility_shape_minus_437414},
      {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_MULTIPLY.ordinal(), R.drawable.zm_ic_wb_shape_multiply,
       R.string.zm_wb_accessibility_shape_multiply_437414},
      {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIVIDE.ordinal(), R.drawable.zm_ic_wb_shape_divide,
       R.string.zm_wb_accessibility_shape_divide_437414},
      {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_EQUAL.ordinal(), R.drawable.zm_ic_wb_shape_equal,
       R.string.zm_wb_accessibility_shape_equations_437414},
      {TYPE_EQUATIONS, AnnoToolType.ANNO_TOOL_TYPE_AUTO_NOT_EQUAL.ordinal(), R.drawable.zm_ic_wb_shape_not_equal,
       R.string.zm_wb_accessibility_shape_not_equal_437414},
  };

  /**
   * Kept apart from mViewList, so getSelectedValue and doSearch never touch it, while setListener
   * and setSelectedValue reach it separately; stays null if the layout lacks the view.
   */
  @Nullable
  private ShapePopupChildView mRecentView;

  /**
   * Holds only the group views that were found, in the order basic, flow chart, UML, equations;
   * that order decides which value getSelectedValue returns first.
   */
  private final List<ShapePopupChildView> mViewList = new ArrayList<>();

  /**
   * Starts collapsed; the constructor applies it through showLessOrMoreView, and each click on
   * clExpand flips it.
   */
  private boolean isShowLess = true;

  /**
   * These view references may each be null if the layout lacks the id, so every use below checks
   * for null first.
   */
  private View ivExpand;
  private TextView tvExpand;
  private View clExpand;
  private View ivClose;
  private NestedScrollView nsvShapes;
  private EditText edtSearch;
  private TextView tvSearchEmptyTip;

  public ShapePopup(Context context) {
    super(context);
    // The soft keyboard settings and INPUT_METHOD_NEEDED let the popup window take keyboard input
    // for the search field.
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    setInputMethodMode(INPUT_METHOD_NEEDED);
    View contentView = getContentView();
    // Without a content view no child is wired, every view field stays null and mViewList stays
    // empty; the later methods then do nothing visible.
    if (contentView == null) {
      return;
    }
    // The recent view gets no group type; its rows come only from setRecentData after the popup is
    // shown.
    mRecentView = contentView.findViewById(R.id.mRecentView);
    ShapePopupChildView basicShapesView = contentView.findViewById(R.id.mBasicShapesView);
    if (basicShapesView != null) {
      // Each group view learns which TYPE_ id it covers, and only views that exist are added to
      // the list.
      basicShapesView.setTypeAndInitData(TYPE_BASIC_SHAPES);
      mViewList.add(basicShapesView);
    }
    ShapePopupChildView flowChartView = contentView.findViewById(R.id.mFlowChartView);
    if (flowChartView != null) {
      flowChartView.setTypeAndInitData(TYPE_FLOW_CHART);
      mViewList.add(flowChartView);
    }
    ShapePopupChildView umlView = contentView.findViewById(R.id.mUMLView);
    if (umlView != null) {
      umlView.setTypeAndInitData(TYPE_UML);
      mViewList.add(umlView);
    }
    ShapePopupChildView equationsView = contentView.findViewById(R.id.mEquationsView);
    if (equationsView != null) {
      equationsView.setTypeAndInitData(TYPE_EQUATIONS);
      mViewList.add(equationsView);
    }

    ivExpand = contentView.findViewById(R.id.ivExpand);
    tvExpand = contentView.findViewById(R.id.tvExpand);
    clExpand = contentView.findViewById(R.id.clExpand);
    if (clExpand != null) {
      // clExpand and ivClose share this popup as their listener; onClick tells them apart by view
      // id.
      clExpand.setOnClickListener(this);
    }
    ivClose = contentView.findViewById(R.id.ivClose);
    if (ivClose != null) {
      ivClose.setOnClickListener(this);
    }
    nsvShapes = contentView.findViewById(R.id.nsvShapes);
    edtSearch = contentView.findViewById(R.id.edtSearch);
    View clSearch = contentView.findViewById(R.id.clSearch);
    if (edtSearch != null) {
      // Only afterTextChanged does work, so every edit, including the setText("") from the clear
      // button, reruns doSearch with the full text.
      edtSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
            int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
            int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          doSearch(editable.toString());
        }
      });
      // The popup window is made focusable only while the search field holds focus; update() is
      // called because a focusability change on a showing PopupWindow takes effect only on the
      // next show or an update call.
      edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          // clSearch is captured from the constructor, and its selected state mirrors the field's
          // focus.
          if (clSearch != null) {
            clSearch.setSelected(hasFocus);
          }
          if (hasFocus) {
            setFocusable(true);
            update();
            v.requestFocus();
          } else {
            setFocusable(false);
            update();
          }
        }
      });
    }
    tvSearchEmptyTip = contentView.findViewById(R.id.tvSearchEmptyTip);

    // Applies the initial collapsed state: hides the search bar and the recent view, and fixes the
    // scroll area's height.
    showLessOrMoreView(isShowLess);
  }

  @Override
  protected void afterShow() {
    // The recent list is reloaded on every show; when getInstance returns null, the recent view
    // keeps its previous list.
    super.afterShow();
    ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
    if (annotationInstance != null) {
      long[] recentlyShapes = annotationInstance.getAnnoUIControllerMgr().getRecentlyShapes();
      setRecentData(recentlyShapes);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.zm_whiteboard_toolbar_popup_shape;
  }

  /**
   * Returns the first value other than -1 reported by a group view, in mViewList order, or -1 when
   * none reports one; the recent view is not consulted.
   */
  public int getSelectedValue() {
    for (ShapePopupChildView childView : mViewList) {
      if (childView != null) {
        int val = childView.getCurrentValue();
        if (val != -1) {
          return val;
        }
      }
    }
    return -1;
  }

  /**
   * Linear scan of column 1, returning the first match's drawable from column 2; for RECTANGLE the
   * result is zm_ic_whiteboard_shape_rectangle, and a value absent from the table gives -1.
   */
  public static int getToolbarResIdByShapeType(int shapeType) {
    for (int[] items : sItemMap) {
      if (items[1] == shapeType) {
        return items[2];
      }
    }
    return -1;
  }

  /**
   * Same scan as getToolbarResIdByShapeType but returns column 3, the accessibility string id, or
   * -1 for an unknown shape value.
   */
  public static int getToolbarContentDesByShapeType(int shapeType) {
    for (int[] items : sItemMap) {
      if (items[1] == shapeType) {
        return items[3];
      }
    }
    return -1;
  }

  /**
   * The same listener instance is handed to the recent view and to every group view.
   */
  public void setListener(MenuListPopup.OnPopupFuncSelectedListener listener) {
    if (mRecentView != null) {
      mRecentView.setListener(listener);
    }
    for (ShapePopupChildView childView : mViewList) {
      if (childView != null) {
        childView.setListener(listener);
      }
    }
  }

  /**
   * The value is broadcast to every view, and each child decides for itself what it does with a
   * value it does not contain.
   */
  public void setSelectedValue(int val) {
    if (mRecentView != null) {
      mRecentView.setSelectedValue(val);
    }
    for (ShapePopupChildView childView : mViewList) {
      if (childView != null) {
        childView.setSelectedValue(val);
      }
    }
  }

  /**
   * Builds one model per recent id in the array's order, comparing each long with the int table
   * value by widening; ids not in column 1 are skipped, an id repeated in the array is added once
   * per occurrence, and a null array yields an empty list.
   */
  private void setRecentData(long[] recentArray) {
    ArrayList<CommonPopupModel> list = new ArrayList<>();
    if (recentArray != null) {
      for (int i = 0; i < recentArray.length; i++) {
        for (int[] items : sItemMap) {
          if (recentArray[i] == items[1]) {
            list.add(new CommonPopupModel(items[1], items[2], items[3]));
          }
        }
      }
    }
    if (mRecentView != null) {
      mRecentView.setList(list);
    }
    // Visibility is rechecked after the list changes, so an empty list hides the recent view when
    // it would otherwise show.
    checkRecentView();
  }

  private void checkRecentView() {
    // With no search field the method returns before changing anything, so the recent view keeps
    // whatever visibility it had.
    if (edtSearch == null) {
      return;
    }
    // recent shapes are only shown when expanded and no search text is entered
    boolean canShowRecent = !isShowLess && eq2.e(edtSearch.getText());
    if (!canShowRecent) {
      if (mRecentView != null) {
        mRecentView.setVisibility(View.GONE);
      }
    } else {
      // Even when allowed, the recent view stays hidden while its list is empty.
      boolean empty = mRecentView == null || mRecentView.isEmpty();
      if (mRecentView != null) {
        mRecentView.setVisibility(empty ? View.GONE : View.VISIBLE);
      }
    }
  }

  private void showLessOrMoreView(boolean isShowLess) {
    // The field is written before the null checks and before checkRecentView, which reads the
    // field rather than this parameter, so the new state counts even when the UI cannot be
    // updated.
    this.isShowLess = isShowLess;
    View contentView = getContentView();
    if (contentView == null) {
      return;
    }
    Context context = contentView.getContext();
    if (context == null) {
      return;
    }

    View clSearch = contentView.findViewById(R.id.clSearch);
    if (clSearch != null) {
      // The search bar is shown only when expanded.
      clSearch.setVisibility(isShowLess ? View.GONE : View.VISIBLE);
    }
    checkRecentView();

    for (ShapePopupChildView childView : mViewList) {
      if (childView != null) {
        childView.showLessOrMoreView(isShowLess);
      }
    }

    if (tvExpand != null) {
      // Collapsed shows the more-shapes label, expanded shows the show-less label.
      tvExpand.setText(isShowLess ? R.string.zm_wb_shape_more_shapes_401903 :
          R.string.zm_wb_shape_show_less_401903);
    }
    if (ivExpand != null) {
      // The expand arrow is turned 180 degrees while expanded.
      ivExpand.setRotation(isShowLess ? 0 : 180f);
    }
    if (nsvShapes != null) {
      // Collapsed pins the scroll area to the height from ct2.b with 114f; expanded lets it wrap
      // its content, and ConstraintProperties.apply writes the new height into the view's layout
      // params.
      int height = isShowLess ? ct2.b(nsvShapes.getContext(), 114.0f) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
      ConstraintProperties properties = new ConstraintProperties(nsvShapes);
      properties.constrainHeight(height).apply();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.clExpand) {
      // Toggles between collapsed and expanded, reapplying every piece of state in
      // showLessOrMoreView.
      showLessOrMoreView(!isShowLess);
    } else if (id == R.id.ivClose) {
      if (edtSearch != null) {
        // Clearing the text fires the text watcher, so doSearch runs with the empty string and
        // restores the default views.
        edtSearch.setText("");
      }
    }
  }

  private void doSearch(String search) {
    // isSearch comes from eq2.j on the raw text and drives the opposite visibility of the clear
    // button and the expand row.
    boolean isSearch = !eq2.j(search);
    checkRecentView();
    if (ivClose != null) {
      ivClose.setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }
    for (ShapePopupChildView childView : mViewList) {
      if (childView != null) {
        // Every group view filters with the same unmodified string; this must run before the
        // emptiness check below so isEmpty reflects the new filter.
        childView.doSearch(search);
      }
    }
    if (clExpand != null) {
      // The expand row is hidden while a search is active and shown again once isSearch is false.
      clExpand.setVisibility(isSearch ? View.GONE : View.VISIBLE);
    }
    if (tvSearchEmptyTip != null) {
      // The tip shows only when every group view reports empty, and also when mViewList holds no
      // views at all.
      boolean empty = true;
      for (ShapePopupChildView childView : mViewList) {
        if (childView != null && !childView.isEmpty()) {
          empty = false;
          break;
        }
      }
      tvSearchEmptyTip.setVisibility(empty ? View.VISIBLE : View.GONE);
      // The tip text is rebuilt with the current search string on every edit, even when the tip is
      // hidden.
      tvSearchEmptyTip.setText(tvSearchEmptyTip.getContext()
          .getString(R.string.zm_wb_shape_search_empty_tip_410347, search));
    }
  }
}
