// Stand-in for the data-binding runtime: a binding holds its root view and the lifecycle owner that
// the screens give it; the project's layouts carry no binding expressions, so there is nothing to bind.
package androidx.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void unbind() {
        mLifecycleOwner = null;
    }

    /**
     * The view with this id in the binding's own layout, as Android's mapping finds it: a nested
     * layout (a component's, whose root carries its own "layout/" tag) holds its binding's views.
     */
    protected static View findOwn(View view, int id, boolean root) {
        if (view.getId() == id) return view;
        if (!(view instanceof ViewGroup) || !root && String.valueOf(view.getTag()).startsWith("layout/")) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findOwn(((ViewGroup) view).getChildAt(i), id, false);
            if (found != null) return found;
        }
        return null;
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }
}
