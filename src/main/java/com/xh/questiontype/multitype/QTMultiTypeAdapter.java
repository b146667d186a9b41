/*
 * Sends each row to a binder chosen by the item's runtime class. Each registration goes into
 * mTypes, and its index there serves as the RecyclerView view type. Create, bind, attach, detach
 * and recycle calls are forwarded to the binder at that index. A class has either one binder, or
 * several added through register(clazz).to(...).withClassLinker(...), where the linker picks a
 * binder class per position. Every binder gets a back reference to this adapter, so it can read
 * the shared question and proofread listener. Items live in a private list that setItems replaces
 * and loadMoreItems extends.
 */
package com.xh.questiontype.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are made by the binder registered for the row item's class
 * (one binder per class, or several with a linker that picks one per item).
 */
public class QTMultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Picks the binder class for an item of a class with several binders.
     */
    public interface ClassLinker<T> {
        Class<? extends QTItemViewBinder> index(int position, @NonNull T t);
    }

    /**
     * One registration: the item class, its binder, and the linker, which is null for a one-to-one
     * class.
     */
    private static class Type {
        final Class<?> clazz;
        final QTItemViewBinder<?, ?> binder;
        final ClassLinker<Object> linker;

        Type(Class<?> clazz, QTItemViewBinder<?, ?> binder, ClassLinker<Object> linker) {
            this.clazz = clazz;
            this.binder = binder;
            this.linker = linker;
        }
    }

    private final QTQuestion mQTQuestion;
    /**
     * Order matters. getItemViewType takes the first entry whose class accepts the item, so a
     * superclass registered earlier hides a subclass registered later.
     */
    private final List<Type> mTypes = new ArrayList<>();
    private List<Object> mItems = new ArrayList<>();
    private ICorrectProofreadChangedListener mProofreadChangedListener;

    public QTMultiTypeAdapter(QTQuestion question) {
        mQTQuestion = question;
    }

    public QTQuestion getQTQuestion() {
        return mQTQuestion;
    }

    /**
     * Removes earlier entries for exactly this class, not its sub- or superclasses. Removing
     * entries shifts the indices used as view types, so registration belongs before any rows are
     * shown.
     */
    public <T> void register(Class<? extends T> clazz, QTItemViewBinder<T, ?> binder) {
        removeType(clazz);
        binder.adapter = this;
        mTypes.add(new Type(clazz, binder, null));
    }

    /**
     * The class's old binders are removed at once, and new ones are added only by withClassLinker.
     * Until that call, items of the class have no binder, and getItemViewType throws for them.
     */
    public <T> OneToManyFlow<T> register(Class<? extends T> clazz) {
        removeType(clazz);
        return new OneToManyFlow<>(clazz);
    }

    private void removeType(Class<?> clazz) {
        for (int i = mTypes.size() - 1; i >= 0; i--) {
            if (mTypes.get(i).clazz == clazz) {
                mTypes.remove(i);
            }
        }
    }

    /**
     * Several binders for one class.
     */
    public class OneToManyFlow<T> {
        private final Class<? extends T> mClazz;

        OneToManyFlow(Class<? extends T> clazz) {
            mClazz = clazz;
        }

        @SafeVarargs
        public final OneToManyEndpoint<T> to(QTItemViewBinder<T, ?>... binders) {
            return new OneToManyEndpoint<>(mClazz, binders);
        }
    }

    public class OneToManyEndpoint<T> {
        private final Class<? extends T> mClazz;
        private final QTItemViewBinder<T, ?>[] mBinders;

        OneToManyEndpoint(Class<? extends T> clazz, QTItemViewBinder<T, ?>[] binders) {
            mClazz = clazz;
            mBinders = binders;
        }

        @SuppressWarnings("unchecked")
        public void withClassLinker(ClassLinker<T> linker) {
            // All binders share one linker and are appended after any earlier entries of the
            // class. The forward search from the first match in getItemViewType reaches them
            // there.
            for (QTItemViewBinder<T, ?> binder : mBinders) {
                binder.adapter = QTMultiTypeAdapter.this;
                mTypes.add(new Type(mClazz, binder, (ClassLinker<Object>) (ClassLinker<?>) linker));
            }
        }
    }

    public void setProofreadChangedListener(ICorrectProofreadChangedListener listener) {
        mProofreadChangedListener = listener;
    }

    public ICorrectProofreadChangedListener getProofreadChangedListener() {
        return mProofreadChangedListener;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        // Copies the caller's list, so later edits to it do not reach the adapter. Null gives an
        // empty list. Nothing is notified; refreshItems does that.
        mItems = items == null ? new ArrayList<>() : new ArrayList<>((List<Object>) items);
    }

    public List<?> getItems() {
        return mItems;
    }

    /**
     * The items themselves (changes show after a notify).
     */
    public List<Object> getDataList() {
        // Returns the live list, so any edit needs a matching notify call.
        return mItems;
    }

    /**
     * The item at the position, or null outside the list.
     */
    public Object getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public void insertItem(int position, Object item) {
        // Clamps the position into 0..size: -1 inserts at the front and a too-large index appends.
        // No notify is sent.
        mItems.add(Math.max(0, Math.min(position, mItems.size())), item);
    }

    /**
     * Replaces the items with the refreshed ones and redraws.
     */
    public void refreshItems(List<?> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Adds a further page of items at the end.
     */
    public void loadMoreItems(List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The old size is taken before adding, so the notify covers only the new rows. Example: 10
        // items plus 5 gives an insert at 10 with count 5.
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Finds the first entry whose class accepts the item. For a linker entry, it looks from
        // there on for an entry of the same class whose binder has the linker's class, and falls
        // back to the first entry. Example: with types [Foo→P with linker, Foo→Q], a Foo whose
        // linker returns Q.class gets type 1.
        Object item = mItems.get(position);
        for (int i = 0; i < mTypes.size(); i++) {
            Type type = mTypes.get(i);
            if (!type.clazz.isInstance(item)) {
                continue;
            }
            if (type.linker == null) {
                return i;
            }
            Class<?> binderClass = type.linker.index(position, item);
            for (int j = i; j < mTypes.size(); j++) {
                Type candidate = mTypes.get(j);
                if (candidate.clazz == type.clazz && candidate.binder.getClass() == binderClass) {
                    return j;
                }
            }
            return i;
        }
        // Reached only when no registered class accepts the item.
        throw new IllegalStateException("No binder registered for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the mTypes index returned by getItemViewType.
        return mTypes.get(viewType).binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes an empty payload list, so binders that keep the default do a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        QTItemViewBinder<Object, RecyclerView.ViewHolder> binder = (QTItemViewBinder<Object, RecyclerView.ViewHolder>) binderOf(holder);
        binder.onBindViewHolder(holder, mItems.get(position), payloads);
    }

    private QTItemViewBinder<?, ?> binderOf(RecyclerView.ViewHolder holder) {
        // The holder's view type is its index in mTypes.
        return mTypes.get(holder.getItemViewType()).binder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((QTItemViewBinder<Object, RecyclerView.ViewHolder>) binderOf(holder)).onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((QTItemViewBinder<Object, RecyclerView.ViewHolder>) binderOf(holder)).onViewDetachedFromWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((QTItemViewBinder<Object, RecyclerView.ViewHolder>) binderOf(holder)).onViewRecycled(holder);
    }
}
