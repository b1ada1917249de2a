package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces all constants of the program with the expressions they were assigned to. A constant is
 * a final field whose initializer has the field's type and reads nothing but literals and final
 * fields. Each read of a constant becomes a copy of its initializer, until no constant is read any
 * more; then the constants are removed.
 */
public class JConstantEliminationTransformer extends JTransformer {

    /**
     * the constants, by their entries, in the order of the program
     */
    private final Map<JSymboltableEntry, JField> constants = new LinkedHashMap<JSymboltableEntry, JField>();

    public JConstantEliminationTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        new DefaultVisitor(this.javaProgram) {
            @Override
            public void inField(final JField object) {
                if (JConstantEliminationTransformer.this.isConstant(object)) {
                    JConstantEliminationTransformer.this.constants.put(this.javaProgram.getSymboltableEntries(object).get(0), object);
                }
            }
        }.startVisiting();
        if (this.constants.isEmpty()) {
            return;
        }
        for (final JField constant : this.constants.values()) {
            ((JClass) constant.getParent()).removeField(constant);
        }
        // An initializer reads at most the other constants, so each round inlines one level more.
        boolean inlined = true;
        for (int round = 0; inlined && round <= this.constants.size(); round++) {
            inlined = this.inlineConstants();
        }
        this.rebuildSymboltables();
        this.transformed = true;
    }

    /**
     * @return whether the field is a final one of a class and its initializer has its type and reads nothing but
     *         literals and final fields
     */
    private boolean isConstant(final JField field) {
        final JExpression initializer = field.getInitExpression();
        try {
            return field.getVariableInfo().isFinal() && initializer != null && field.getParent() instanceof JClass
                && field.getVariableInfo().getType().equals(initializer.getType()) && this.readsOnlyFinalFields(initializer);
        } catch (final UnknownVariableException e) {
            return false;
        }
    }

    private boolean readsOnlyFinalFields(final JExpression expression) {
        if (expression instanceof JMethodInvocationExpression || expression instanceof JAssignmentExpression
            || expression instanceof JIncrDecrExpression) {
            return false;
        }
        if (expression instanceof JNameExpression) {
            final JSymboltableEntry entry = this.javaProgram.getSymboltableEntry((JNameExpression) expression);
            return entry != null && entry.getDeclaration() instanceof JField && entry.isFinal();
        }
        if (expression instanceof HasSubexpression) {
            for (final JExpression subexpression : ((HasSubexpression) expression).getSubexpressions()) {
                if (!this.readsOnlyFinalFields(subexpression)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces each read of a constant in the program with a copy of the constant's initializer.
     *
     * @return whether there was any
     */
    private boolean inlineConstants() {
        boolean inlined = false;
        for (final JNameExpression read : JTransformer.find(this.javaProgram.getSyntax(), JNameExpression.class)) {
            final JField constant = this.constants.get(this.javaProgram.getSymboltableEntry(read));
            if (constant != null) {
                JTransformer.replace(read, constant.getInitExpression().deepcopy(this.javaProgram));
                inlined = true;
            }
        }
        return inlined;
    }

    /**
     * @return the names of the constants eliminated, in the order of the program
     */
    public List<String> getEliminatedConstants() {
        final List<String> names = new ArrayList<String>();
        for (final JSymboltableEntry entry : this.constants.keySet()) {
            names.add(entry.getIdentifier());
        }
        return names;
    }
}
