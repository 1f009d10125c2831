package androidx.databinding;

/**
 * The component interface that the data binding build generates for the app; the app's layouts
 * use no binding adapters that need instances, so it declares none.
 */
public interface DataBindingComponent {
}
