package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Stand-in for Minecraft's server world (intermediary name): holds its entities, players among them. */
public class class_3218 extends class_1937 implements class_5425 {
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();

    public class_3218(class_2960 id) {
        super(id);
    }

    public List<class_1297> getEntities() {
        return entities;
    }

    /** The entities of the filter's class that pass the predicate. */
    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
        return entities.stream().map(filter::downcast).filter(e -> e != null && predicate.test(e)).toList();
    }

    /** The players in this world that pass the predicate, at most limit of them. */
    public List<class_3222> method_47540(Predicate<? super class_3222> predicate, int limit) {
        return entities.stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e)
                .filter(predicate).limit(limit).toList();
    }

    public boolean spawnEntity(class_1297 entity) {
        return add(entity);
    }

    /** The stand-in's entities carry no passengers, so this adds the entity alone. */
    public boolean spawnNewEntityAndPassengers(class_1297 entity) {
        return add(entity);
    }

    /** Adds the entity; false when it is removed or already in the world. */
    private boolean add(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) {
            return false;
        }
        return entities.add(entity);
    }
}
