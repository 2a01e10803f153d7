/*
 * Construction reads the mod id, scans the classes beside mods.toml and constructs the matching
 * @Mod class during that scan, before any listener is gathered; post then invokes the gathered
 * static methods, taken class by class in name order, and rethrows a listener's own exception
 * unchecked.
 */
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in for Forge's mod loader and event bus: finds the mod that META-INF/mods.toml names,
 * constructs its @Mod class, registers the static @SubscribeEvent methods of its
 * @Mod.EventBusSubscriber classes, and posts each event to every method whose parameter accepts it.
 */
public class ModLoader {
    private final List<Method> listeners = new ArrayList<>();

    public ModLoader() throws Exception {
        URL modsToml = ClassLoader.getSystemResource("META-INF/mods.toml");
        List<Config> mods = TomlFormat.instance().createParser().parse(modsToml).get("mods");
        // Only the first mods entry is read, whereas Forge loads every mod that a mods.toml lists.
        String modId = mods.get(0).get("modId");
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> type : classesBeside(modsToml)) {
            Mod mod = type.getAnnotation(Mod.class);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
            } else if (subscriber != null && subscriber.modid().equals(modId)) {
                subscribers.add(type);
            }
        }
        for (Class<?> type : subscribers) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    listeners.add(method);
                }
            }
        }
    }

    public void post(Object event) {
        for (Method listener : listeners) {
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The classes of the jar or folder that holds mods.toml, in name order. */
    private static List<Class<?>> classesBeside(URL modsToml) throws Exception {
        Path root = modsToml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) modsToml.openConnection()).getJarFileURL().toURI())).getPath("/")
                : Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                classes.add(Class.forName(name, false, ClassLoader.getSystemClassLoader()));
            }
        }
        return classes;
    }
}
