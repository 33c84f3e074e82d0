/*
 * Holds one timeline entry, a command or a sound id with its time in seconds, and gives the short
 * label and ARGB colour the editor draws for it.
 */
package org.telbeto.prochercengine.cutscene;

/** Одно событие таймлайна. */
public class CutsceneEvent {
    public static final int TYPE_COMMAND = 0;
    public static final int TYPE_SOUND   = 1;

    public int    type;         // TYPE_COMMAND или TYPE_SOUND
    public float  timeSeconds;
    public String value;        // команда или id звука

    public CutsceneEvent(int type, float timeSeconds, String value) {
        this.type = type;
        this.timeSeconds = timeSeconds;
        this.value = value;
    }

    /**
     * Any type other than TYPE_SOUND, including unknown values, reads as CMD here and gets the CMD
     * colour.
     */
    public String typeLabel() { return type == TYPE_SOUND ? "SFX" : "CMD"; }
    public int    typeColor() { return type == TYPE_SOUND ? 0xFF7C3AED : 0xFF16A34A; }
}
