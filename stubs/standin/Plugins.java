// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Event registration and dispatch by handler list. */
public class Plugins implements PluginManager {
	@Override public void registerEvents(Listener listener, Plugin plugin) {
		TreeSet<Method> methods = new TreeSet<>(Comparator.comparing(Method::toString));
		methods.addAll(java.util.List.of(listener.getClass().getMethods()));
		methods.addAll(java.util.List.of(listener.getClass().getDeclaredMethods()));
		for (Method m : methods) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			// A method with a wrong signature is skipped silently here, whereas Bukkit logs it as
			// an invalid handler.
			if (h == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
			HandlerList list = handlerList(m.getParameterTypes()[0]);
			if (list == null) Bukkit.getLogger().severe("No static getHandlerList for " + m.getParameterTypes()[0].getName() + " (" + m + ")");
			else list.register(listener, m, h.priority(), h.ignoreCancelled());
		}
	}

	/** The list of the event type's static getHandlerList(), searched up through its superclasses. */
	public static HandlerList handlerList(Class<?> type) {
		for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("getHandlerList");
				m.setAccessible(true);
				return (HandlerList) m.invoke(null);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}
		return null;
	}

	@Override public void callEvent(Event event) { event.getHandlers().call(event); }
}
