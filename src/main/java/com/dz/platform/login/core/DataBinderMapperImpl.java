/*
 * Data binding mapper for the login core module, which declares no layouts or binding variables of
 * its own: bindingIds and layoutIds are empty, so every binding lookup here yields null or 0.
 * collectDependencies lists the mappers of the foundation, common, login base and Huawei login
 * modules so that the data binding runtime can search them too.
 */
package com.dz.platform.login.core;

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
    // The capacity of 10 matches the ten mappers added below.
    ArrayList<DataBinderMapper> list = new ArrayList<>(10);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.dz.foundation.base.DataBinderMapperImpl());
    list.add(new com.dz.foundation.event.DataBinderMapperImpl());
    list.add(new com.dz.foundation.imageloader.DataBinderMapperImpl());
    list.add(new com.dz.foundation.network.DataBinderMapperImpl());
    list.add(new com.dz.foundation.router.DataBinderMapperImpl());
    list.add(new com.dz.foundation.ui.DataBinderMapperImpl());
    list.add(new com.dz.platform.common.DataBinderMapperImpl());
    list.add(new com.dz.platform.login.base.DataBinderMapperImpl());
    list.add(new com.dz.platform.login.huawei.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and bindingIds is empty, so this is 0 for
    // any layoutId, the tag check is skipped and null is returned, leaving the layout to another
    // mapper.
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
    // A null or empty array returns null before views[0] is read, so it cannot throw an index
    // error.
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
    // A null tag maps to 0, the value that means no layout; since layoutIds is empty, every other
    // tag also ends at 0.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // brIds holds only id 0, mapped to "_all"; any other id returns null, because SparseArray.get
    // returns null for a missing key.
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
