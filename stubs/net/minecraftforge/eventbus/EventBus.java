// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventBus implements IEventBus {
    private static final Pattern CAST_TARGET = Pattern.compile("cannot be cast to class (\\S+)");

    private static final class Listener {
        final boolean receiveCanceled;
        final Type genericFilter;
        final Consumer<Event> target;
        Class<?> eventType; // null until learned, for addListener(Consumer) lambdas

        Listener(boolean receiveCanceled, Class<?> eventType, Type genericFilter, Consumer<Event> target) {
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.target = target;
        }
    }

    private final EnumMap<EventPriority, List<Listener>> listeners = new EnumMap<>(EventPriority.class);

    public EventBus() {
        for (EventPriority p : EventPriority.values())
            listeners.put(p, new CopyOnWriteArrayList<>());
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method m : clazz.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass)
                continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            Type param = m.getGenericParameterTypes()[0];
            Type filter = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && param instanceof ParameterizedType pt) {
                filter = pt.getActualTypeArguments()[0];
                if (filter instanceof ParameterizedType inner)
                    filter = inner.getRawType();
            }
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            Object receiver = isClass ? null : target;
            m.setAccessible(true);
            Consumer<Event> call = e -> {
                try {
                    m.invoke(receiver, e);
                } catch (InvocationTargetException ex) {
                    Throwable cause = ex.getCause();
                    if (cause instanceof RuntimeException re) throw re;
                    if (cause instanceof Error er) throw er;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            };
            listeners.get(ann.priority()).add(new Listener(ann.receiveCanceled(), m.getParameterTypes()[0], filter, call));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // The event type of a lambda is erased; it is learned on the first post that the lambda's
        // own cast refuses (see dispatch).
        listeners.get(priority).add(new Listener(false, null, null, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.get(priority).add(new Listener(receiveCancelled, eventType, null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (EventPriority p : EventPriority.values()) {
            for (Listener l : listeners.get(p)) {
                if (event.isCanceled() && !l.receiveCanceled)
                    continue;
                if (l.eventType != null && !l.eventType.isInstance(event))
                    continue;
                if (l.genericFilter != null && !(event instanceof GenericEvent<?> g && l.genericFilter.equals(g.getGenericType())))
                    continue;
                // Until its type is learned, an untyped lambda is offered every event that passes
                // the cancel check: a matching event runs its body, and the first event it refuses
                // is dropped for that lambda. Forge instead resolves the lambda's type in
                // addListener.
                if (l.eventType != null)
                    l.target.accept(event);
                else
                    dispatchUntyped(l, event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    // A lambda given to addListener(Consumer) casts its argument before its body runs. When that
    // cast fails, the exception's top frame is this method (lambda frames are hidden) and its
    // message names the lambda's event type, which is then kept for later posts.
    private void dispatchUntyped(Listener l, Event event) {
        try {
            l.target.accept(event);
        } catch (ClassCastException ex) {
            StackTraceElement top = ex.getStackTrace().length > 0 ? ex.getStackTrace()[0] : null;
            Matcher m = ex.getMessage() == null ? null : CAST_TARGET.matcher(ex.getMessage());
            if (top == null || !top.getClassName().equals(EventBus.class.getName()) || m == null || !m.find())
                throw ex;
            try {
                l.eventType = Class.forName(m.group(1), false, l.target.getClass().getClassLoader());
            } catch (ClassNotFoundException notFound) {
                throw ex;
            }
        }
    }
}
