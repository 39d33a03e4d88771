/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is first
 * turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then
 * checked against the tag string that layout expects, and only then is the matching binding built.
 * A tag mismatch throws, while an id this mapper does not know yields null. The reverse direction,
 * tag string to layout id, goes through InnerLayoutIdLookup, and collectDependencies lists the
 * mappers of the other modules this one relies on. The constants, both lookup tables and both
 * switches must be kept in step when a layout is added or removed.
 */
package com.dz.business.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.business.base.databinding.BbaseActivityBaseBindingImpl;
import com.dz.business.base.databinding.BbaseCommonDialogAlertBindingImpl;
import com.dz.business.base.databinding.BbaseCompWebviewBindingImpl;
import com.dz.business.base.databinding.BbaseDialogAlertBindingImpl;
import com.dz.business.base.databinding.BbaseFragmentBaseBindingImpl;
import com.dz.business.base.databinding.BbaseLoadingCompBindingImpl;
import com.dz.business.base.databinding.BbaseRvEndFooterBindingImpl;
import com.dz.business.base.databinding.BbaseStatusCompBindingImpl;
import com.dz.business.base.databinding.BbaseTagFlowLayoutCompBindingImpl;
import com.dz.business.base.databinding.BbaseTagRankCompBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes start at 1 and must stay positive, because SparseIntArray.get returns 0 for
   * a missing key and getDataBinder treats 0 as a layout it does not own.
   */
  private static final int LAYOUT_BBASEACTIVITYBASE = 1;

  private static final int LAYOUT_BBASECOMMONDIALOGALERT = 2;

  private static final int LAYOUT_BBASECOMPWEBVIEW = 3;

  private static final int LAYOUT_BBASEDIALOGALERT = 4;

  private static final int LAYOUT_BBASEFRAGMENTBASE = 5;

  private static final int LAYOUT_BBASELOADINGCOMP = 6;

  private static final int LAYOUT_BBASERVENDFOOTER = 7;

  private static final int LAYOUT_BBASESTATUSCOMP = 8;

  private static final int LAYOUT_BBASETAGFLOWLAYOUTCOMP = 9;

  private static final int LAYOUT_BBASETAGRANKCOMP = 10;

  /**
   * Maps each of the ten resource ids to its local code. It is sized 10 up front and filled once
   * by the static block when the class loads.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_activity_base, LAYOUT_BBASEACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_common_dialog_alert, LAYOUT_BBASECOMMONDIALOGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_comp_webview, LAYOUT_BBASECOMPWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_dialog_alert, LAYOUT_BBASEDIALOGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_fragment_base, LAYOUT_BBASEFRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_loading_comp, LAYOUT_BBASELOADINGCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_rv_end_footer, LAYOUT_BBASERVENDFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_status_comp, LAYOUT_BBASESTATUSCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_tag_flow_layout_comp, LAYOUT_BBASETAGFLOWLAYOUTCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbase_tag_rank_comp, LAYOUT_BBASETAGRANKCOMP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.bbase_dialog_alert gives 4, while an id from another module gives the
    // default 0 and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the single root view. A missing tag is a hard error, unlike an
      // unknown layout id, which just returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BBASEACTIVITYBASE: {
          // Each case accepts only its own layout's tag string. Any other tag, even one that is
          // valid for a different layout, throws IllegalArgumentException naming the value
          // received.
          if ("layout/bbase_activity_base_0".equals(tag)) {
            // The activity base, fragment base and tag flow layout bindings are built straight
            // from the view. The other seven get it wrapped in a one-element array.
            return new BbaseActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbase_activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASECOMMONDIALOGALERT: {
          if ("layout/bbase_common_dialog_alert_0".equals(tag)) {
            return new BbaseCommonDialogAlertBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_common_dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASECOMPWEBVIEW: {
          if ("layout/bbase_comp_webview_0".equals(tag)) {
            return new BbaseCompWebviewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_comp_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASEDIALOGALERT: {
          if ("layout/bbase_dialog_alert_0".equals(tag)) {
            return new BbaseDialogAlertBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASEFRAGMENTBASE: {
          if ("layout/bbase_fragment_base_0".equals(tag)) {
            return new BbaseFragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbase_fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASELOADINGCOMP: {
          if ("layout/bbase_loading_comp_0".equals(tag)) {
            return new BbaseLoadingCompBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_loading_comp is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASERVENDFOOTER: {
          if ("layout/bbase_rv_end_footer_0".equals(tag)) {
            return new BbaseRvEndFooterBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_rv_end_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASESTATUSCOMP: {
          if ("layout/bbase_status_comp_0".equals(tag)) {
            return new BbaseStatusCompBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_status_comp is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASETAGFLOWLAYOUTCOMP: {
          if ("layout/bbase_tag_flow_layout_comp_0".equals(tag)) {
            return new BbaseTagFlowLayoutCompBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbase_tag_flow_layout_comp is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASETAGRANKCOMP: {
          if ("layout/bbase_tag_rank_comp_0".equals(tag)) {
            return new BbaseTagRankCompBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for bbase_tag_rank_comp is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every known code
    // either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant: the views array must be non-empty, and the whole array is handed to the
   * binding once the tag on views[0] matches.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so no tag check runs and nothing is
    // thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag decides the outcome; the tags on the remaining views are not
      // inspected here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch covers seven layouts. Activity base, fragment base and tag flow layout have no
      // case, so for those ids the method falls through and returns null even though the id is
      // known.
      switch(localizedLayoutId) {
        case  LAYOUT_BBASECOMMONDIALOGALERT: {
          if ("layout/bbase_common_dialog_alert_0".equals(tag)) {
            return new BbaseCommonDialogAlertBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_common_dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASECOMPWEBVIEW: {
          if ("layout/bbase_comp_webview_0".equals(tag)) {
            return new BbaseCompWebviewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_comp_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASEDIALOGALERT: {
          if ("layout/bbase_dialog_alert_0".equals(tag)) {
            return new BbaseDialogAlertBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASELOADINGCOMP: {
          if ("layout/bbase_loading_comp_0".equals(tag)) {
            return new BbaseLoadingCompBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_loading_comp is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASERVENDFOOTER: {
          if ("layout/bbase_rv_end_footer_0".equals(tag)) {
            return new BbaseRvEndFooterBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_rv_end_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASESTATUSCOMP: {
          if ("layout/bbase_status_comp_0".equals(tag)) {
            return new BbaseStatusCompBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_status_comp is invalid. Received: " + tag);
        }
        case  LAYOUT_BBASETAGRANKCOMP: {
          if ("layout/bbase_tag_rank_comp_0".equals(tag)) {
            return new BbaseTagRankCompBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for bbase_tag_rank_comp is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown ids and for the three layouts missing from the switch above.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 instead of throwing, the same value returned for any unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/bbase_status_comp_0" returns R.layout.bbase_status_comp. The Integer is
    // unboxed on return, so the null check keeps an unknown tag from throwing
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, so an unknown id gives null rather than
    // an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 11 matches the eleven mappers added below. A fresh list with fresh instances
    // is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dz.foundation.base.DataBinderMapperImpl());
    result.add(new com.dz.foundation.event.DataBinderMapperImpl());
    result.add(new com.dz.foundation.imageloader.DataBinderMapperImpl());
    result.add(new com.dz.foundation.network.DataBinderMapperImpl());
    result.add(new com.dz.foundation.router.DataBinderMapperImpl());
    result.add(new com.dz.foundation.ui.DataBinderMapperImpl());
    result.add(new com.dz.platform.common.DataBinderMapperImpl());
    result.add(new com.dz.platform.dzcert.DataBinderMapperImpl());
    result.add(new com.dz.platform.hume.base.DataBinderMapperImpl());
    result.add(new com.dz.platform.oaid.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding-variable ids to names. Only id 0 is registered, mapped to "_all".
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Each key must equal the tag
   * string checked in the matching getDataBinder case, or getLayoutId and getDataBinder no longer
   * agree.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/bbase_activity_base_0", R.layout.bbase_activity_base);
      sKeys.put("layout/bbase_common_dialog_alert_0", R.layout.bbase_common_dialog_alert);
      sKeys.put("layout/bbase_comp_webview_0", R.layout.bbase_comp_webview);
      sKeys.put("layout/bbase_dialog_alert_0", R.layout.bbase_dialog_alert);
      sKeys.put("layout/bbase_fragment_base_0", R.layout.bbase_fragment_base);
      sKeys.put("layout/bbase_loading_comp_0", R.layout.bbase_loading_comp);
      sKeys.put("layout/bbase_rv_end_footer_0", R.layout.bbase_rv_end_footer);
      sKeys.put("layout/bbase_status_comp_0", R.layout.bbase_status_comp);
      sKeys.put("layout/bbase_tag_flow_layout_comp_0", R.layout.bbase_tag_flow_layout_comp);
      sKeys.put("layout/bbase_tag_rank_comp_0", R.layout.bbase_tag_rank_comp);
    }
  }
}
