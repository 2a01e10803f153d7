package net.minecraft;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's text under its intermediary name: plain text, as Component. */
public class class_2561 extends Component {
    private class_2561(String text) {
        super(text);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }
}
