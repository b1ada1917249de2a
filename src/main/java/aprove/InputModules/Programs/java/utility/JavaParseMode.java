package aprove.InputModules.Programs.java.utility;

/**
 * What a Java parse is to give: a whole program, or a start term (a call of one of its methods).
 */
public enum JavaParseMode {
    PROGRAM, START_TERM
}
