// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.Animation (only its loop types).
package software.bernie.geckolib.core.animation;

public final class Animation {
    private Animation() {
    }

    public enum LoopType {
        DEFAULT,
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }
}
