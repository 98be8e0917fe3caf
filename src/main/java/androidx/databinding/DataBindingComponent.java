package androidx.databinding;

/**
 * The data-binding compiler makes this interface in the app, with one getter per binding-adapter
 * class that needs an instance; this app's layouts use none.
 */
public interface DataBindingComponent {
}
