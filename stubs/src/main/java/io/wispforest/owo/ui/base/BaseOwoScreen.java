// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.base.BaseOwoScreen, built on the stand-in Screen (only what the mod calls).
package io.wispforest.owo.ui.base;


import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentComponent;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class BaseOwoScreen<R extends ParentComponent> extends Screen {
    protected OwoUIAdapter<R> uiAdapter = null;
    /** Set when building the UI failed; such a screen closes itself, as owo-lib's does. */
    protected boolean invalid = false;

    protected BaseOwoScreen(Component title) {
        super(title);
    }

    protected BaseOwoScreen() {
        this(Component.m_237119_());
    }

    protected abstract OwoUIAdapter<R> createAdapter();

    protected abstract void build(R rootComponent);

    /** The first init makes the adapter and builds the UI; every init lays it out at the screen's size. */
    @Override
    protected void m_7856_() {
        if (invalid) return;
        try {
            if (uiAdapter == null) {
                uiAdapter = createAdapter();
                build(uiAdapter.rootComponent);
            }
            uiAdapter.moveAndResize(0, 0, f_96543_, f_96544_);
            m_142416_(uiAdapter);
            m_7522_(uiAdapter);
        } catch (Exception error) {
            System.err.println("[owo-lib] Could not initialize owo screen: " + error);
            invalid = true;
            m_7379_();
        }
    }
}
