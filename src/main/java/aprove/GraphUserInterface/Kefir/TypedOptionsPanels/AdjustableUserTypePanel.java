package aprove.GraphUserInterface.Kefir.TypedOptionsPanels;

/**
 * A sub-panel of an options control that the user can adjust. The parameter-bound controls have
 * none.
 */
public interface AdjustableUserTypePanel {
}
