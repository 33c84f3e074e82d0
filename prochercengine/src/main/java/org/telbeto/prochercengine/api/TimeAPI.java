package org.telbeto.prochercengine.api;

import net.minecraft.server.level.ServerLevel;

/**
 * Server-side API for manipulating world time and scheduling.
 */
public class TimeAPI {
    private final ServerLevel world;

    public TimeAPI(ServerLevel world) {
        this.world = world;
    }

    /**
     * Приостановить выполнение скрипта на заданное количество секунд.
     */
    public void wait(double seconds) {
        try {
            // Fractions truncate: 1.5 gives 1500 ms and 0.0004 gives 0. A negative value makes
            // Thread.sleep throw IllegalArgumentException, which is not caught.
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            // An interrupt ends the pause early and is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Остановить течение игрового времени в мире.
     */
    public void freezeTime() {
        world.m_46469_().m_46170_(net.minecraft.world.level.GameRules.f_46140_).m_46246_(false, world.m_7654_());
    }

    /**
     * Возобновить течение игрового времени в мире.
     */
    public void freezeResume() {
        world.m_46469_().m_46170_(net.minecraft.world.level.GameRules.f_46140_).m_46246_(true, world.m_7654_());
    }

    /**
     * Установить конкретное время дня в мире.
     */
    public void setTime(long time) {
        world.m_8615_(time);
    }
}
