package aprove.Framework.Utility;

/**
 * Something that can hand out a deep copy of itself.
 */
public interface Deepcopy {

    /**
     * @return a copy that shares no mutable part with this object
     */
    public Object deepcopy();
}
