// Stand-in for ModLauncher's Blackboard: Mixin's global properties, kept in a map.
package stubhost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/**
 * Keeps Mixin's global properties in a concurrent map whose keys are equal by name, so resolving a
 * name again reaches the same entry; setting null removes the entry, after which the getters give
 * null or the default.
 */
public class HostGlobalProperties implements IGlobalPropertyService {

    // A key is its name; equal names give the same key.
    private static final class Key implements IPropertyKey {
        final String name;

        Key(String name) {
            this.name = name;
        }

        @Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).name.equals(name); }
        @Override public int hashCode() { return name.hashCode(); }
        @Override public String toString() { return name; }
    }

    private final Map<IPropertyKey, Object> values = new ConcurrentHashMap<IPropertyKey, Object>();

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) values.get(key);
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        Object value = values.get(key);
        return value != null ? (T) value : defaultValue;
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = values.get(key);
        return value != null ? value.toString() : defaultValue;
    }
}
