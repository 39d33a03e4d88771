/*
 * Data binding mapper for the Huawei login module, with the same empty lookups as the core
 * module's mapper: no layouts or binding variables are registered, so getDataBinder returns null
 * and getLayoutId returns 0. Its dependency list stops at the login base module and does not
 * include itself or the core module.
 */
package com.dz.platform.login.huawei;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray bindingIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 9 matches the nine mappers added below.
    ArrayList<DataBinderMapper> list = new ArrayList<>(9);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.dz.foundation.base.DataBinderMapperImpl());
    list.add(new com.dz.foundation.event.DataBinderMapperImpl());
    list.add(new com.dz.foundation.imageloader.DataBinderMapperImpl());
    list.add(new com.dz.foundation.network.DataBinderMapperImpl());
    list.add(new com.dz.foundation.router.DataBinderMapperImpl());
    list.add(new com.dz.foundation.ui.DataBinderMapperImpl());
    list.add(new com.dz.platform.common.DataBinderMapperImpl());
    list.add(new com.dz.platform.login.base.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // bindingIds is empty and SparseIntArray.get returns 0 for a missing key, so the tag check
    // never runs and the result is always null.
    int localizedLayoutId = bindingIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty input returns null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = bindingIds.get(layoutId);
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
    // Null and unknown tags both give 0, because layoutIds has no entries.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Only id 0 ("_all") is present, so any other id gives null.
    String tmpVal = BrIdMap.brIds.get(localizedId);
    return tmpVal;
  }

  public static class BrIdMap {
    public static final SparseArray<String> brIds = new SparseArray<String>(1);

    static {
      brIds.put(0, "_all");
    }
  }

  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
