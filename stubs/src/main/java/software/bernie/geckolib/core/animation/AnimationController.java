// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationController: asks its handler each frame which animation plays.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    /**
     * Lacks GeckoLib's TRANSITIONING and PAUSED states.
     */
    public enum State {
        RUNNING,
        STOPPED
    }

    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected State animationState = State.STOPPED;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        currentRawAnimation = rawAnimation;
        // Goes straight to RUNNING, whereas GeckoLib first transitions into the new animation over
        // transitionLength ticks.
        animationState = State.RUNNING;
    }

    public void stop() {
        animationState = State.STOPPED;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public State getAnimationState() {
        return animationState;
    }

    /** One frame: the handler picks the animation, or stops the controller. */
    public void process(AnimationState<T> state) {
        if (stateHandler.handle(state.withController(this)) == PlayState.STOP || currentRawAnimation == null) {
            stop();
        }
    }
}
