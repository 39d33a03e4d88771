/*
 * Data binding mapper for this module's one bound layout, the common toast dialog. getLayoutId
 * turns a tag string into the resource id, and layoutCodes turns that id into a local code.
 * getDataBinder checks the view's tag before building the binding. Anything unmatched returns
 * null, leaving the lookup to the seven dependency mappers.
 */
package com.dz.platform.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.platform.common.databinding.CommonToastDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local code for the toast dialog layout. It must be above 0, because getDataBinder treats 0,
   * the SparseIntArray default for a missing key, as no match.
   */
  private static final int LAYOUT_COMMONTOASTDIALOG = 1;

  public static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(com.dz.platform.common.R.layout.common_toast_dialog, LAYOUT_COMMONTOASTDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dz.foundation.base.DataBinderMapperImpl());
    result.add(new com.dz.foundation.event.DataBinderMapperImpl());
    result.add(new com.dz.foundation.imageloader.DataBinderMapperImpl());
    result.add(new com.dz.foundation.network.DataBinderMapperImpl());
    result.add(new com.dz.foundation.router.DataBinderMapperImpl());
    result.add(new com.dz.foundation.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the common_toast_dialog resource id maps to 1, so execution enters the switch. Any
    // other id gets 0 and falls through to return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONTOASTDIALOG: {
          // The tag must equal the "_0" layout tag exactly; a view carrying any other non-null tag
          // throws IllegalArgumentException rather than returning null.
          if ("layout/common_toast_dialog_0".equals(tag)) {
            return new CommonToastDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_toast_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Even for the toast dialog, the multi-view lookup only checks that the first view has a tag
    // and then returns null; no binding is built here.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/common_toast_dialog_0" yields the dialog's resource id, while unknown tags
    // give 0.
    Integer tmpVal = LayoutIdMap.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrNameMap.brNameById.get(localId);
    return tmpVal;
  }

  public static class BrNameMap {

    public static final SparseArray<String> brNameById = new SparseArray<String>(1);

    static {
      brNameById.put(0, "_all");
    }
  }

  public static class LayoutIdMap {

    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(1);

    static {
      layoutIdByName.put("layout/common_toast_dialog_0", com.dz.platform.common.R.layout.common_toast_dialog);
    }
  }
}
