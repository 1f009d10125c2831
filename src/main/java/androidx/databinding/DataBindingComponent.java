package androidx.databinding;

/**
 * The binding adapter component interface that a data binding build generates; the app's layouts
 * use no instance binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
