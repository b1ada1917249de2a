package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import java.io.Serializable;

/**
 * The values an expression may have: an interval of ints or a set of booleans.
 */
public abstract class Range implements Serializable {

    /**
     * @return whether exactly one value is possible
     */
    public abstract boolean isSingle();
}
