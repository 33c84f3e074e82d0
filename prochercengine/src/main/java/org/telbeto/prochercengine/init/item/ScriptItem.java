/*
 * Item that carries the model, display, animation and texture paths given at creation, and only
 * the texture path can change later. Both the constructor and setTexturePath turn a null texture
 * path into an empty string, so getTexturePath never returns null; the other paths are stored as
 * given.
 */
package org.telbeto.prochercengine.init.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ScriptItem extends Item {
    private final String itemName;
    private final String modelPath;
    private final String displayPath;
    private final String animationPath;
    private String texturePath;

    public ScriptItem(String itemName, String modelPath, String displayPath, String animationPath) {
        // Delegates with an empty texture path, the same value a null would become.
        this(itemName, modelPath, displayPath, animationPath, "");
    }

    public ScriptItem(String itemName, String modelPath, String displayPath, String animationPath, String texturePath) {
        super(new Item.Properties());
        this.itemName = itemName;
        this.modelPath = modelPath;
        this.displayPath = displayPath;
        this.animationPath = animationPath;
        this.texturePath = texturePath != null ? texturePath : "";
    }

    public void setTexturePath(String texturePath) {
        this.texturePath = texturePath != null ? texturePath : "";
    }

    public ItemStack createStack() {
        // The new stack holds one of this item.
        return new ItemStack(this);
    }

    public String getItemName() {
        return itemName;
    }

    public String getModelPath() {
        return modelPath;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public String getAnimationPath() {
        return animationPath;
    }

    public String getTexturePath() {
        return texturePath;
    }
}
