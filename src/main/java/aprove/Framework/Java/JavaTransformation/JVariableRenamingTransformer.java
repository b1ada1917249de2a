package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAbstractMethod;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Utility.Name;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gives every parameter and local variable of the program a name that no other variable and no
 * field has. In the order of the program, a variable keeps its name when no field and no variable
 * before it has that name; else it gets a new name from DummyFactory. Declarations and uses are
 * renamed alike; methods are never renamed.
 */
public class JVariableRenamingTransformer extends JTransformer {

    /**
     * the new names of the renamed variables, in the order of their declarations
     */
    private final Map<JSymboltableEntry, String> newNames = new LinkedHashMap<JSymboltableEntry, String>();

    public JVariableRenamingTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        this.initDummyFactory();
        final Set<String> taken = new HashSet<String>();
        final List<DeclaresVariable> declarations = new ArrayList<DeclaresVariable>();
        new DefaultVisitor(this.javaProgram) {
            @Override
            public void inField(final JField object) {
                taken.add(object.getVariableInfo().getIdentifier());
            }

            @Override
            public void inConcreteMethod(final JConcreteMethod object) {
                declarations.add(object);
            }

            @Override
            public void inAbstractMethod(final JAbstractMethod object) {
                declarations.add(object);
            }

            @Override
            public void inLocalVariableDeclaration(final JLocalVariableDeclaration object) {
                declarations.add(object);
            }
        }.startVisiting();
        for (final DeclaresVariable declaration : declarations) {
            for (final JSymboltableEntry entry : this.javaProgram.getSymboltableEntries(declaration)) {
                final String identifier = entry.getIdentifier();
                if (taken.add(identifier)) {
                    continue;
                }
                final String newIdentifier = DummyFactory.getNewIdentifier(identifier);
                taken.add(newIdentifier);
                this.newNames.put(entry, newIdentifier);
                if (declaration instanceof JMethod) {
                    ((JMethod) declaration).renameParameter(identifier, newIdentifier);
                } else {
                    ((JLocalVariableDeclaration) declaration).renameVariable(identifier, newIdentifier);
                }
            }
        }
        if (this.newNames.isEmpty()) {
            return;
        }
        this.renameUses();
        this.rebuildSymboltables();
        this.transformed = true;
    }

    /**
     * Puts the new names into every read and assignment of a renamed variable.
     */
    private void renameUses() {
        final List<JExpression> uses = new ArrayList<JExpression>();
        new DefaultVisitor(this.javaProgram) {
            @Override
            public void inNameExpression(final JNameExpression object) {
                this.collect(object);
            }

            @Override
            public void inAssignmentExpression(final JAssignmentExpression object) {
                this.collect(object);
            }

            private void collect(final JExpression use) {
                if (JVariableRenamingTransformer.this.newNames.containsKey(this.javaProgram.getSymboltableEntry((UsesVariable) use))) {
                    uses.add(use);
                }
            }
        }.startVisiting();
        for (final JExpression use : uses) {
            this.rename(use, Name.create(this.newNames.get(this.javaProgram.getSymboltableEntry((UsesVariable) use))));
        }
    }

    /**
     * @return each renamed variable's old name with its new one, e.g. "x to x_0", in program order
     */
    public List<String> getRenamings() {
        final List<String> renamings = new ArrayList<String>();
        for (final Map.Entry<JSymboltableEntry, String> renaming : this.newNames.entrySet()) {
            renamings.add(renaming.getKey().getIdentifier() + " to " + renaming.getValue());
        }
        return renamings;
    }
}
