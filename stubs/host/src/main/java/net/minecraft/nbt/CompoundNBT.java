// Stand-in for Minecraft's CompoundNBT: named values of a saved-data tree.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundNBT implements INBT {

    private static final int COMPOUND_TYPE = 10;

    private final Map<String, Object> values = new HashMap<>();

    /** putLong */
    public void func_74772_a(String key, long value) {
        values.put(key, value);
    }

    /** putBoolean */
    public void func_74757_a(String key, boolean value) {
        values.put(key, value);
    }

    /** putUUID */
    public void func_186854_a(String key, UUID value) {
        values.put(key, value);
    }

    /** put */
    public INBT func_218657_a(String key, INBT value) {
        values.put(key, value);
        return value;
    }

    /** getLong: 0 when absent */
    public long func_74763_f(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    /** getBoolean: false when absent */
    public boolean func_74767_n(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    /** hasUUID */
    public boolean func_186855_b(String key) {
        return values.get(key) instanceof UUID;
    }

    /** getUUID */
    public UUID func_186857_a(String key) {
        return (UUID) values.get(key);
    }

    /** getCompound: an empty one when absent */
    public CompoundNBT func_74775_l(String key) {
        Object value = values.get(key);
        return value instanceof CompoundNBT ? (CompoundNBT) value : new CompoundNBT();
    }

    /** getList: the list under the key when its elements are of the type (10 = compound), else empty. */
    public ListNBT func_150295_c(String key, int type) {
        Object value = values.get(key);
        if (value instanceof ListNBT && (type != COMPOUND_TYPE
                || ((ListNBT) value).stream().allMatch(tag -> tag instanceof CompoundNBT))) {
            return (ListNBT) value;
        }
        return new ListNBT();
    }
}
