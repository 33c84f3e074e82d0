package org.telbeto.prochercengine.api;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.telbeto.prochercengine.ProchercEngine;
import org.lwjgl.glfw.GLFW;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * API для регистрации кастомных горячих клавиш
 */
public class KeyBindAPI {
    private final Minecraft client;

    // Хранилище коллбэков для каждого игрока: playerUUID -> { keyName -> callback }
    public static final Map<UUID, Map<String, Function>> keyCallbacks = new HashMap<>();

    public KeyBindAPI(Minecraft client) {
        this.client = client;
    }

    /**
     * Регистрация клавиши (без коллбэка)
     */
    public void keybind(String keyName) {
        if (client == null || client.f_91074_ == null) {
            ProchercEngine.LOGGER.warn("Cannot register keybind: client or player is null");
            return;
        }

        // Добавляем KeyBinding, если его нет
        ensureKeyBindingRegistered(keyName);
    }

    /**
     * Регистрация клавиши с коллбэком
     */
    public void keybind(String keyName, Object callback) {
        if (client == null || client.f_91074_ == null) {
            ProchercEngine.LOGGER.warn("Cannot register keybind: client or player is null");
            return;
        }

        // Добавляем KeyBinding, если его нет
        ensureKeyBindingRegistered(keyName);

        // Сохраняем коллбэк для текущего игрока
        UUID playerId = client.f_91074_.m_20148_();
        // Callback keys are stored lowercased, so handleKeyInput must be called with the lowercase
        // name to find them.
        keyCallbacks.computeIfAbsent(playerId, k -> new HashMap<>()).put(keyName.toLowerCase(), (Function) callback);

        client.f_91074_.m_213846_(Component.m_237113_(
                "§a[KeyBind] Зарегистрирована клавиша: " + keyName.toUpperCase()));
    }

    /**
     * Добавление KeyBinding, если он не зарегистрирован
     */
    private void ensureKeyBindingRegistered(String keyName) {
        // For example, "F6" gives "key.prochercengine.f6" and is looked up as GLFW_KEY_F6.
        String translationKey = "key.prochercengine." + keyName.toLowerCase();

        // Проверяем, есть ли уже такой KeyBinding
        boolean exists = false;
        // Matching on the translation key means repeated keybind calls for the same name, in any
        // case, add only one mapping.
        for (KeyMapping km : client.f_91066_.f_92059_) {
            if (km.m_90860_().equals(translationKey)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            // Создаем новый KeyBinding, клавиша определяется по имени
            int keyCode = resolveKeyCode(keyName);
            // An unresolved name yields key code -1.
            KeyMapping newKey = new KeyMapping(translationKey, keyCode, "category.prochercengine");

            // Добавляем в список
            try {
                // Получаем поле keyMappings настроек через рефлексию
                Field f = client.f_91066_.getClass().getDeclaredField("f_92059_");
                f.setAccessible(true);
                // The array field is replaced by a copy one longer with the new mapping last. If
                // the "f_92059_" field cannot be found or set, the error is logged and no
                // mapping is added.
                KeyMapping[] old = (KeyMapping[]) f.get(client.f_91066_);
                KeyMapping[] updated = new KeyMapping[old.length + 1];
                System.arraycopy(old, 0, updated, 0, old.length);
                updated[updated.length - 1] = newKey;
                f.set(client.f_91066_, updated);
            } catch (Exception e) {
                ProchercEngine.LOGGER.error("Failed to add key binding dynamically", e);
            }
        }
    }

    /**
     * Получение кода клавиши по имени
     */
    private int resolveKeyCode(String keyName) {
        try {
            // Ищем константу GLFW_KEY_<ИМЯ>
            Field f = GLFW.class.getField("GLFW_KEY_" + keyName.toUpperCase());
            return f.getInt(null);
        } catch (Exception e) {
            ProchercEngine.LOGGER.warn("Unknown key name, using default: " + keyName);
            return -1;
        }
    }

    /**
     * Вызов коллбэка при нажатии на клавишу
     */
    public static void handleKeyInput(String keyName) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        UUID playerId = mc.f_91074_.m_20148_();
        Map<String, Function> callbacks = keyCallbacks.get(playerId);

        // Lookup is by exact string against lowercased keys.
        if (callbacks != null && callbacks.containsKey(keyName)) {
            Function callback = callbacks.get(keyName);
            // The callback runs in its own Rhino Context, entered here and exited in finally.
            Context ctx = Context.enter();
            try {
                Scriptable scope = ctx.initStandardObjects();
                try {
                    Map<String, Object> event = new HashMap<>();
                    event.put("key", keyName);
                    // Callbacks are one-shot. They are removed only after a call that does not
                    // throw, so a failing callback stays and runs on the next press.
                    callback.call(ctx, scope, scope, new Object[]{event});
                    // Коллбэк одноразовый — удаляем после успешного вызова
                    callbacks.remove(keyName);
                    if (callbacks.isEmpty()) {
                        keyCallbacks.remove(playerId);
                    }
                } catch (Exception e) {
                    ProchercEngine.LOGGER.error("Error in keybind callback: " + keyName, e);
                }
            } finally {
                Context.exit();
            }
        }
    }

    /**
     * Очистка коллбэков (например, при отключении игрока)
     */
    public static void clearCallbacks(UUID playerId) {
        // Drops every pending key callback for that player.
        keyCallbacks.remove(playerId);
    }
}
