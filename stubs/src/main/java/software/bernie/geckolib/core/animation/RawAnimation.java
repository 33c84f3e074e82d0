// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.RawAnimation: an ordered list of named animation stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class RawAnimation {
    /**
     * Has no extra-ticks field, and the class lacks GeckoLib's thenWait and thenPlayXTimes
     * builders.
     */
    public record Stage(String animationName, Animation.LoopType loopType) {
        @Override
        public String toString() {
            return animationName + "(" + loopType + ")";
        }
    }

    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return then(animationName, Animation.LoopType.DEFAULT);
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, Animation.LoopType.LOOP);
    }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        animationList.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return animationList;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof RawAnimation other && animationList.equals(other.animationList));
    }

    @Override
    public int hashCode() {
        return animationList.hashCode();
    }

    @Override
    public String toString() {
        return animationList.stream().map(Stage::toString).collect(Collectors.joining(" -> "));
    }
}
