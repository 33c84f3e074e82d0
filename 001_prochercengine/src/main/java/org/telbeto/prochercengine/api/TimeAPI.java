package org.telbeto.prochercengine.api;

import net.minecraft.class_1928;
import net.minecraft.class_3218;

/**
 * Server-side API for manipulating world time and scheduling.
 */
public class TimeAPI {

    private final class_3218 world;

    public TimeAPI(class_3218 world) {
        this.world = world;
    }

    /**
     * Halts the calling thread for a specified duration.
     */
    public void wait(double seconds) {
        // This blocks whichever thread calls it, and on the server thread ticking stalls for the
        // whole wait. The value is truncated to whole milliseconds, e.g. 1.5 gives 1500 and 0.0004
        // gives 0. A negative value makes Thread.sleep throw IllegalArgumentException.
        try {
            // Halts Java execution for the calling script
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Toggles the gamerule to stop time progression in this world.
     */
    public void freezeTime() {
        class_3218 serverWorld = (class_3218) this.world;
        // Turns off the daylight cycle gamerule
        serverWorld.method_8450()
                .method_20746(class_1928.field_19396)
                .method_20758(false, serverWorld.method_8503());
    }

    /**
     * Resumes the normal progression of time.
     */
    public void freezeResume() {
        class_3218 serverWorld = (class_3218) this.world;
        // Passing true undoes the false value set by freezeTime().
        serverWorld.method_8450()
                .method_20746(class_1928.field_19396)
                .method_20758(true, serverWorld.method_8503());
    }

    /**
     * Sets the time of day to a specific tick value.
     */
    public void setTime(long time) {
        class_3218 serverWorld = (class_3218) this.world;
        serverWorld.method_29199(time);
    }
}
