package aprove.Framework.Java.Literals;

import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;

/**
 * A string literal, held as the text it was written as, quotes and escapes included.
 */
public class StringLiteral extends Literal {

    private final String text;

    StringLiteral(final String text) {
        this.text = text;
    }

    @Override
    public JavaType getType() {
        return TypeFactory.referenceType(Name.create("String"));
    }

    @Override
    protected Object value() {
        return this.text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
