// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.event.MouseDown (only what the mod calls).
package io.wispforest.owo.ui.event;

import io.wispforest.owo.util.EventStream;

public interface MouseDown {
    /** Coordinates are relative to the component; true means the press was handled. */
    boolean onMouseDown(double mouseX, double mouseY, int button);

    static EventStream<MouseDown> newStream() {
        return new EventStream<>(subscribers -> (mouseX, mouseY, button) -> {
            boolean handled = false;
            for (MouseDown subscriber : subscribers) handled |= subscriber.onMouseDown(mouseX, mouseY, button);
            return handled;
        });
    }
}
