package org.telbeto.prochercengine.init.gui;

// GUI要素のデータ構造
public class ScriptGuiElement {
    /**
     * Mirrors ScriptGui.GuiElement without width, height or texture.
     */
    public String type; // "button", "label"
    public String text; // 表示テキスト
    public int x, y;    // 位置
    public String id;   // 識別用ID
}
