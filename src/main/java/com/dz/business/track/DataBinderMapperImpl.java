/*
 * Data binding mapper for the track package that holds no layouts or binding ids of its own. Its
 * useful output is the list of eleven mappers from other modules that collectDependencies hands to
 * the data binding library. The other lookups consult the empty tables below, so they return null,
 * 0, or the single "_all" entry.
 */
package com.dz.business.track;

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
    /**
     * Maps layout ids to internal indices. It is created with capacity 0 and nothing in this class
     * adds to it, so get() returns the default 0 for every id.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 11 matches the eleven mappers added below. Each call builds a fresh
        // instance of every mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dz.business.base.DataBinderMapperImpl());
        result.add(new com.dz.foundation.base.DataBinderMapperImpl());
        result.add(new com.dz.foundation.event.DataBinderMapperImpl());
        result.add(new com.dz.foundation.imageloader.DataBinderMapperImpl());
        result.add(new com.dz.foundation.network.DataBinderMapperImpl());
        result.add(new com.dz.foundation.router.DataBinderMapperImpl());
        result.add(new com.dz.foundation.ui.DataBinderMapperImpl());
        result.add(new com.dz.platform.common.DataBinderMapperImpl());
        result.add(new com.dz.platform.hume.base.DataBinderMapperImpl());
        result.add(new com.dz.platform.uplog.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for a missing key, and the table is empty. So any layoutId,
        // for example 42, yields 0, and null is returned here.
        if(INTERNAL_LAYOUT_IDS.get(layoutId) <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A view that passes the layout check but has no tag gets an exception instead of a null
        // binding.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, since reading it would
        // otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        if(INTERNAL_LAYOUT_IDS.get(layoutId) <= 0) {
            return null;
        }
        Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives 0, the same result as a null tag, because the lookup table is
        // empty.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an absent key, so only id 0 resolves, to "_all".
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Tag-to-layout table, empty here, so getLayoutId returns 0 for every tag.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
