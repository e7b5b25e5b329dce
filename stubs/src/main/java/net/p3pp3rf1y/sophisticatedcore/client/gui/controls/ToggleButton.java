// Stand-in for Sophisticated Core's ToggleButton: a widget showing a state.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public abstract class ToggleButton<T> {
    private Position position;

    protected ToggleButton(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public abstract T getState();
}
