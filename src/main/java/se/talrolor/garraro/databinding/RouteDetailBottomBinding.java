/*
 * Holds typed references to the route detail bottom layout: a delete Button, an inner FrameLayout,
 * and four nested bindings (three text-with-icon rows and a ride button), each assigned once in
 * the constructor. The static inflate and bind factories all resolve R.layout.route_detail_bottom
 * through ViewDataBinding. The overloads without a component pass DataBindingUtil's default
 * component.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class RouteDetailBottomBinding extends ViewDataBinding {

    @NonNull
    public final Button deleteButton;

    @NonNull
    public final TextWithIconHorizontalBinding export;

    @NonNull
    public final TextWithIconHorizontalBinding favorite;

    @NonNull
    public final FrameLayout innerContent;

    @NonNull
    public final DefaultButtonBinding rideButton;

    @NonNull
    public final TextWithIconHorizontalBinding share;

    /**
     * Called by a concrete subclass with views already located in the inflated tree;
     * _localFieldCount sizes the parent's table of observed fields.
     */
    protected RouteDetailBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button deleteButton, TextWithIconHorizontalBinding export,
        TextWithIconHorizontalBinding favorite, FrameLayout innerContent,
        DefaultButtonBinding rideButton, TextWithIconHorizontalBinding share) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.export = export;
        this.favorite = favorite;
        this.innerContent = innerContent;
        this.rideButton = rideButton;
        this.share = share;
    }

    @NonNull
    public static RouteDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RouteDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters for the inflated view; when attachToRoot is true, the
        // view is also added to root.
        return (RouteDetailBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.route_detail_bottom,
            root, attachToRoot, component);
    }

    @NonNull
    public static RouteDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RouteDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent, the root's layout parameters are not resolved and the view is not
        // attached anywhere.
        return (RouteDetailBottomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.route_detail_bottom,
            null, false, component);
    }

    public static RouteDetailBottomBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RouteDetailBottomBinding bind(View view, Object component) {
        // Looks up the binding for this layout id on an already inflated view and casts it to this
        // type.
        return (RouteDetailBottomBinding)bind(component, view, R.layout.route_detail_bottom);
    }
}
