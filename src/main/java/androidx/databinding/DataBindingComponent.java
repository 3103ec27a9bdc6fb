package androidx.databinding;

/**
 * The app's binding component: the interface the data binding compiler writes for an app. The app
 * declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
