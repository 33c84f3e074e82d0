package org.telbeto.prochercengine.trigger;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.ScriptManager;

/**
 * Диспетчер триггеров.
 * Запускает скрипты по TriggerType, данные берутся из TriggerConfig.
 */
public class TriggerManager {

    private TriggerManager() {}

    /**
     * Запускает все скрипты, привязанные к данному типу триггера.
     * @param type   тип события
     * @param player игрок, для которого запускается событие
     */
    public static void fire(TriggerType type, ServerPlayer player) {
        TriggerConfig cfg = TriggerConfig.get();
        List<String> scripts = cfg.getScripts(type);
        if (scripts == null || scripts.isEmpty()) return;

        // Scripts run in list order. Each runs in its own try block, so one failure does not stop
        // the rest.
        for (String scriptName : scripts) {
            try {
                ProchercEngine.LOGGER.debug("[TriggerManager] Firing {} → {}", type.key, scriptName);
                ScriptManager.runScript(scriptName, player);
            } catch (Exception e) {
                ProchercEngine.LOGGER.error("[TriggerManager] Error firing '{}' for {}", scriptName, type.key, e);
            }
        }
    }

    /**
     * Проверяет, совпадает ли блок с фильтром триггера.
     * Если фильтр пуст — пропускает всё.
     * @param type    ON_BLOCK_BREAK или ON_BLOCK_PLACE
     * @param blockId строковый ID блока, например "minecraft:stone"
     * @param player  игрок
     */
    public static void fireWithBlockFilter(TriggerType type, ServerPlayer player, String blockId) {
        TriggerConfig cfg = TriggerConfig.get();
        // Every type other than ON_BLOCK_BREAK reads the place filter.
        String filter = (type == TriggerType.ON_BLOCK_BREAK)
            ? cfg.getBlockBreakFilter()
            : cfg.getBlockPlaceFilter();
        // The match is exact and case-sensitive, and a blank filter passes all blocks. For
        // example, "minecraft:stone" does not match "minecraft:stone_bricks". When a filter is
        // set, blockId must not be null.
        if (filter != null && !filter.isBlank() && !blockId.equals(filter)) return;
        fire(type, player);
    }
}
