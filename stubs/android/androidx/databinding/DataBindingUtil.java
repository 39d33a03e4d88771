// Stand-in for the data-binding runtime: inflates a layout and hands its views to the app's merged
// mapper (androidx.databinding.DataBinderMapperImpl, written by the build), which builds the binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        if (!attachToParent || parent == null) {
            return bind(null, inflater.inflate(layoutId, parent, false), layoutId);
        }
        int before = parent.getChildCount();
        inflater.inflate(layoutId, parent, true);
        View[] views = new View[parent.getChildCount() - before];
        for (int i = 0; i < views.length; i++) {
            views[i] = parent.getChildAt(before + i);
        }
        return views.length == 1 ? bind(null, views[0], layoutId) : (T) sMapper.getDataBinder(null, views, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        return (T) sMapper.getDataBinder(component, root, layoutId);
    }
}
