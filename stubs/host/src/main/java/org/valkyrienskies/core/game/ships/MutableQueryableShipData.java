// Stand-in for Valkyrien Skies' MutableQueryableShipData: the ships of a world, by id and by world box.
package org.valkyrienskies.core.game.ships;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

public class MutableQueryableShipData<T extends ShipData> implements Iterable<T> {

    private final Map<Long, T> ships = new LinkedHashMap<>();

    public void addShipData(T ship) {
        ships.put(ship.getId(), ship);
    }

    public T getById(long id) {
        return ships.get(id);
    }

    /** The ships whose world box meets the box. */
    public Iterable<T> getShipDataIntersecting(AABBdc box) {
        List<T> found = new ArrayList<>();
        for (T ship : ships.values()) {
            if (new AABBd(ship.getShipAABB()).intersectsAABB(new AABBd(box))) {
                found.add(ship);
            }
        }
        return found;
    }

    @Override
    public Iterator<T> iterator() {
        return ships.values().iterator();
    }
}
