/*
 * Creates script items once per normalized name and keeps them in a static registry. It returns
 * ItemHandle wrappers that drop the item into the world or give it to a player. create derives a
 * registry id from the name; a repeat call that yields the same id reuses the stored ScriptItem
 * and can only replace its texture.
 */
package org.telbeto.prochercengine.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.init.item.ScriptItem;

/**
 * API для скриптовых предметов
 */
public class ItemAPI {
    /**
     * Keyed by the normalized id, not the raw name. It is a plain HashMap shared by all ItemAPI
     * instances.
     */
    private static final Map<String, ScriptItem> registeredItems = new HashMap<>();

    /**
     * Создать скриптовый предмет
     */
    public ItemHandle create(String name, String modelPath, String displayPath,
                             String animationPath, String texturePath) {
        // texturePath is the only optional argument. When it is null, a new item gets an empty
        // string and an existing item keeps its texture.
        if (name == null || modelPath == null || displayPath == null || animationPath == null) {
            ProchercEngine.LOGGER.error("[ItemAPI] All parameters must be non-null");
            return null;
        }

        // Идентификатор в нижнем регистре: буквы любого алфавита, цифры и _
        String registryId = "script_item_" + name.toLowerCase().replaceAll("[^\\p{L}0-9_]", "_").replaceAll("_+", "_");

        // Lowercased; each char but a letter (of any script), 0-9 or "_" becomes "_"; runs collapse.
        // So "My Sword!" becomes "script_item_my_sword_". Names that differ only in case or
        // punctuation share one item.
        if (registeredItems.containsKey(registryId)) {
            // For an id already registered, the model, display and animation paths passed now are
            // ignored.
            ScriptItem existing = registeredItems.get(registryId);
            // Обновляем текстуру, если предмет уже существует
            if (texturePath != null) {
                existing.setTexturePath(texturePath);
            }
            return new ItemHandle(existing);
        }

        // The ScriptItem keeps the raw name while the map uses the normalized id, so getName
        // returns what was first passed.
        ScriptItem item = new ScriptItem(name, modelPath, displayPath, animationPath, texturePath != null ? texturePath : "");
        registeredItems.put(registryId, item);

        return new ItemHandle(item);
    }

    // Перегруженный метод БЕЗ текстуры
    public ItemHandle create(String name, String modelPath, String displayPath, String animationPath) {
        return create(name, modelPath, displayPath, animationPath, null);
    }

    // ==================== ItemHandle ====================

    public static class ItemHandle {
        private final ScriptItem item;

        public ItemHandle(ScriptItem item) {
            this.item = item;
        }

        public void spawn(Vec3 pos) {
            // A null position is ignored without a log message.
            if (pos == null) return;

            // The item spawns in the level returned by m_129783_, whatever level the caller is
            // working in.
            ServerLevel world = ProchercEngine.getServer().m_129783_();
            ItemEntity entity = new ItemEntity(world, pos.f_82479_, pos.f_82480_, pos.f_82481_, item.createStack());
            world.m_7967_(entity);
        }

        public void give(String playerName) {
            // An unknown or offline name does nothing.
            ServerPlayer player = ProchercEngine.getServer().m_6846_().m_11255_(playerName);
            if (player == null) return;
            giveToPlayer(player);
        }

        public void give(PlayerAPI playerAPI) {
            if (playerAPI == null) return;
            giveToPlayer(playerAPI.getServerPlayer());
        }

        private void giveToPlayer(ServerPlayer player) {
            ItemStack stack = item.createStack();
            // When m_36054_ returns false for the stack, the same stack is passed to m_36176_
            // instead.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }

        public String getName() {
            return item.getItemName();
        }

        public String getModelPath() {
            return item.getModelPath();
        }

        public String getDisplayPath() {
            return item.getDisplayPath();
        }

        public String getAnimationPath() {
            return item.getAnimationPath();
        }

        public String getTexturePath() {
            return item.getTexturePath();
        }

        /**
         * Returns the registered ScriptItem itself, so changes made through it reach every handle
         * and the registry entry.
         */
        public ScriptItem getItem() {
            return item;
        }
    }
}
