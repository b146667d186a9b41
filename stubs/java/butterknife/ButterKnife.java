/*
 * Stand-in for the ButterKnife class, merging ButterKnife 7 and 10 (only one ButterKnife class can
 * be on the class path, and each version's finds only its own binders): bind looks for the
 * target class's ButterKnife 10 binding (<Class>_ViewBinding) and then its ButterKnife 7 binder
 * (<Class>$$ViewBinder), walking up the superclasses.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** ButterKnife 7's binder, written for each class with @Bind fields. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** ButterKnife 7's view lookup in a View, an Activity or a Dialog. */
    public enum Finder {
        VIEW {
            @Override
            View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        abstract View findView(Object source, int id);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with ID " + id + " for " + who
                        + " was not found.");
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Unbinder bind(final Object target, View sourceView, Finder finder, Object source) {
        // This stub looks up and loads the binding classes again on every call, while ButterKnife
        // 10 caches the binding constructor found for each class.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Class<?> binding = load(cls, name + "_ViewBinding");
            if (binding != null) {
                try {
                    Constructor<?> constructor = binding.getConstructor(cls, View.class);
                    return (Unbinder) constructor.newInstance(target, sourceView);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException("Unable to create binding instance.", cause);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create binding for " + name, e);
                }
            }
            Class<?> binderClass = load(cls, name + "$$ViewBinder");
            if (binderClass != null) {
                final ViewBinder binder;
                try {
                    binder = (ViewBinder) binderClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create view binder for " + name, e);
                }
                binder.bind(finder, target, source);
                return () -> binder.unbind(target);
            }
        }
        return Unbinder.EMPTY;
    }

    private static Class<?> load(Class<?> cls, String name) {
        try {
            return Class.forName(name, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
