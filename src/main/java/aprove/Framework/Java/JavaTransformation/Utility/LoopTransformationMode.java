package aprove.Framework.Java.JavaTransformation.Utility;

/**
 * 
 * specifies which loops get transformed
 *
 */
public enum LoopTransformationMode {
    EveryLoop {
        @Override
        public boolean transformNextLoop(boolean transformActualLoop) {
            return true;
        }
    },
    /**
     * Alternates by nesting level: a loop nested in a transformed loop is not transformed, and one
     * nested in an untransformed loop is.
     */
    EvenNestingDepthLoop {
        @Override
        public boolean transformNextLoop(boolean transformActualLoop) {
            return !transformActualLoop;
        }
    };

    /**
     * 
     * @param transformActualLoop
     * @return whether the next loop should be transformed
     */
    public abstract boolean transformNextLoop(boolean transformActualLoop);
}
