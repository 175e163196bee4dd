/*
 * Adapts a list to a RecyclerView while leaving all view work to an outside ViewBinder. Creating a
 * holder passes the stored layout to the binder. Both bind calls hand the binder the item at the
 * position, and the plain bind passes null payloads. The binder field has to be set before the
 * list first asks for holders.
 */
package app.edit.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over items and one item layout; its binder creates and binds the holders.
 */
public class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ViewBinder {
        Object createViewHolder(ViewGroup parent, int viewType, int layout);

        void bindViewHolder(Object holder, int position, Object item, List<Object> payloads);
    }

    public final List<T> items;
    public final int layout;
    public ViewBinder binder;

    public ItemAdapter(List<T> items, int layout) {
        this.items = items;
        this.layout = layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the binder to return a RecyclerView.ViewHolder; any other object throws
        // ClassCastException here.
        return (RecyclerView.ViewHolder) binder.createViewHolder(parent, viewType, layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder.bindViewHolder(holder, position, items.get(position), null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        binder.bindViewHolder(holder, position, items.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        // The count reads the held list live, so changes to that list show after a notify call.
        return items.size();
    }
}
