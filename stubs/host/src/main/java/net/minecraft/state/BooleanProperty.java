// Stand-in for Minecraft's BooleanProperty: a named true/false value of block states.
package net.minecraft.state;

public final class BooleanProperty {

    private final String name;

    public BooleanProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
