/*
 * Drives a RecyclerView from an ArrayList: subclasses choose a row type per item, name the binding
 * class for that type and fill the row, while the adapter inflates that class by reflection and
 * keeps the binding in Holder. The row type is computed again in onBindViewHolder, so it must
 * depend only on position and item.
 */
package com.albefen.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Base of the app's list adapters: each row is the view binding class that
 * {@link #onCreateView} names for its type, filled by {@link #onBindView}.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.Holder> {
    public ArrayList<T> data;
    public Context context;

    public BaseAdapter(ArrayList<T> data) {
        this.data = data;
    }

    public abstract Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType);

    public abstract int getItemViewType(int position, T item);

    public abstract void onBindView(ViewBinding binding, T item, int position, int viewType, ArrayList<T> data);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is null until the first row is created.
        context = parent.getContext();
        return new Holder(inflate(onCreateView(parent, viewType), LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The binding is the one built for this holder's type, so subclasses may cast it to the
        // class they named.
        onBindView(holder.binding, data.get(position), position, getItemViewType(position), data);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Calls the binding class's static inflate method that takes these arguments. */
    static ViewBinding inflate(Class<?> cls, Object... args) {
        try {
            for (Method method : cls.getMethods()) {
                // Matched by name and argument count only; the three arguments from
                // onCreateViewHolder pick the (inflater, parent, false) overload, so the row gets
                // parent's layout params without being attached.
                if (method.getName().equals("inflate") && method.getParameterCount() == args.length) {
                    return (ViewBinding) method.invoke(null, args);
                }
            }
            throw new IllegalArgumentException(cls + " has no inflate method");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        public Holder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
