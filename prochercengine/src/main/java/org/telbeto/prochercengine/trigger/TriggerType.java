/*
 * Lists the events that can fire scripts, each with a Russian GUI label and the key under which
 * TriggerConfig stores its scripts in triggers.json. Keys must stay unique and unchanged, since
 * saved configs find their lists by key and a renamed key leaves its saved scripts unreachable.
 * category() derives the GUI group from the label prefix rather than from a separate field.
 */
package org.telbeto.prochercengine.trigger;

/**
 * Все поддерживаемые типы триггеров-событий.
 */
public enum TriggerType {

    //  ── Игрок ─────────────────────────────────────────────────────────────
    ON_DEATH                ("Игрок: при смерти",                              "onDeath"),
    ON_RESPAWN              ("Игрок: при возрождении",                         "onRespawn"),
    ON_DAMAGE               ("Игрок: получил урон",                            "onDamage"),
    ON_ATTACK               ("Игрок: ударил",                                  "onAttack"),
    ON_INTERACT_ENTITY      ("Игрок: при взаимодействии с сущностью",          "onInteractEntity"),
    ON_INTERACT_BLOCK       ("Игрок: при взаимодействии с предметом",          "onInteractBlock"),
    ON_JUMP                 ("Игрок: при прыжке",                              "onJump"),
    ON_CROUCH               ("Игрок: крадётся",                                "onCrouch"),
    ON_SPRINT               ("Игрок: при ходьбе",                              "onSprint"),
    ON_SWIM                 ("Игрок: в воде / плывёт",                         "onSwim"),
    ON_PICKUP_ITEM          ("Игрок: при подборе предмета",                    "onPickupItem"),
    ON_DROP_ITEM            ("Игрок: при выбрасывании предмета",               "onDropItem"),
    ON_CHAT                 ("Игрок: при сообщении в чате",                    "onChat"),
    ON_LOGIN                ("Игрок: при входе",                               "onLogin"),
    ON_LOGOUT               ("Игрок: при выходе",                              "onLogout"),
    ON_EAT                  ("Игрок: при поедании еды",                        "onEat"),
    ON_POTION_DRINK         ("Игрок: при питье зелья",                         "onPotionDrink"),
    ON_CLICK_AIR_LEFT       ("Игрок: клик ЛКМ (по воздуху)",                   "onClickAirLeft"),
    ON_CLICK_AIR_RIGHT      ("Игрок: клик ПКМ (по воздуху)",                   "onClickAirRight"),
    ON_OPEN_CONTAINER       ("Игрок: при открытии контейнера",                 "onOpenContainer"),
    ON_CLOSE_CONTAINER      ("Игрок: при закрытии контейнера",                 "onCloseContainer"),
    /**
     * Player group, since its label has neither the "Блок:" nor the "Сервер:" prefix.
     */
    ON_TICK                 ("Игрок: при тике",                                "onTick"),

    // ── Блок ──────────────────────────────────────────────────────────────
    ON_BLOCK_BREAK          ("Блок: сломан игроком",                           "onBlockBreak"),
    /**
     * TriggerManager.fireWithBlockFilter picks the break filter only for ON_BLOCK_BREAK and the
     * place filter for every other type, this one included.
     */
    ON_BLOCK_PLACE          ("Блок: поставлен игроком",                        "onBlockPlace"),
    /**
     * The "Блок:" prefix alone places this constant in the block group of category().
     */
    ON_BLOCK_CLICK          ("Блок: кликнут (ЛКМ) игроком",                    "onBlockClick"),
    ON_BLOCK_INTERACT       ("Блок: взаимодействие (ПКМ) с игроком",           "onBlockInteract"),

    // ── Сервер ────────────────────────────────────────────────────────────
    ON_SERVER_TICK          ("Сервер: при тике",                               "onServerTick"),
    /**
     * The semicolon ends the constant list; new constants go before it, and values() returns them
     * in declaration order.
     */
    ON_SERVER_LOAD          ("Сервер: при загрузке",                           "onServerLoad");

    // ── Поля ───────────────────────────────────────────────────────────────

    /** Метка для отображения в GUI */
    public final String label;

    /** Строковый ключ используемый в triggers.json */
    public final String key;

    /**
     * The key is used verbatim as the JSON property name, and with "." and a kind appended for
     * action entries.
     */
    TriggerType(String label, String key) {
        this.label = label;
        this.key   = key;
    }

    /** Возвращает категорию ("Игрок", "Блок", "Сервер") для группировки в GUI */
    public String category() {
        // The Блок prefix is checked before Сервер; for example "Сервер: при тике" gives "Сервер",
        // and any label with neither prefix gives "Игрок".
        if (label.startsWith("Блок:"))   return "Блок";
        if (label.startsWith("Сервер:")) return "Сервер";
        return "Игрок";
    }
}
