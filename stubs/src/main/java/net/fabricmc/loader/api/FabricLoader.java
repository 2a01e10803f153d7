package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader's entry point: the game folder is the working folder. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config");
    }
}
