// Stand-in for the data-binding runtime: the component that binding adapters would come from.
package androidx.databinding;

public interface DataBindingComponent {
}
