package net.minecraft;

/**
 * Stand-in for Minecraft's spawn restrictions (intermediary name). The stand-in registers no
 * restriction for any type, so, as in Minecraft for an unrestricted type, every spawn may go on.
 */
public class class_1317 {
    public static boolean canSpawn(class_1299<?> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {
        return true;
    }
}
