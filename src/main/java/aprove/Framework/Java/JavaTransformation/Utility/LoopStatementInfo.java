/*
 * Gathers the facts a loop transformation needs about one loop: which variables are declared, read
 * and written inside it, which labels lie inside and around it, and whether it holds a return or a
 * break or continue aimed at itself. The static create fills an instance by descending recursively
 * through the loop's statement tree, then climbing its parents up to the enclosing method to sort
 * the outer labels. The private adders run only during that build, and several derived answers are
 * computed on first request and cached in fields.
 */
package aprove.Framework.Java.JavaTransformation.Utility;

import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresLabel;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.Label;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Logic.YNM;

import immutables.Immutable.Immutable;
import immutables.Immutable.ImmutableCollection;
import immutables.Immutable.ImmutableCreator;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoopStatementInfo implements Immutable {
    private final JStatement statement;
    /**
     * Filled only by the private adders during create; LinkedHashSet keeps the order in which
     * entries were first seen and drops repeats.
     */
    private Collection<JSymboltableEntry> declVars;
    private Collection<JSymboltableEntry> modifiedVars;
    private Collection<JSymboltableEntry> usedVars;
    /**
     * Derived caches, null until the matching getter first runs; once built they are never
     * rebuilt.
     */
    private ImmutableCollection<JSymboltableEntry> usedOutsideVars;
    private ImmutableCollection<JSymboltableEntry> modifiedOutsideVars;
    private ImmutableCollection<JSymboltableEntry> usedAndModifiedOutsideVars;
    /**
     * Outer labels belong to enclosing statements and are split into near and far by create
     * according to the mode; inner labels are declared by the loop itself or by any statement
     * inside it.
     */
    private Collection<Label> farOuterLabels;
    private Collection<Label> nearOuterLabels;
    private Collection<Label> innerLabels;
    /**
     * Set only when a break or continue inside the body resolves to this very loop.
     */
    private boolean loopIsBroken;
    private boolean loopIsContinued;
    private boolean hasReturnStatement;
    /**
     * MAYBE marks the answer as not yet computed.
     */
    private YNM hasBreakOrContinue;


    /**
     * Builds the info in two passes. First, getVariablesAndLabels descends into the loop to fill
     * the variables, the inner labels and the return, break and continue flags. Then the loop
     * below climbs parent by parent to the nearest JMethod, sorting each non-null label of an
     * enclosing statement into near or far.
     */
    public static LoopStatementInfo create(JavaProgram javaProgram, JLoopStatement loopStatement, LoopTransformationMode transMode) {
        LoopStatementInfo info = new LoopStatementInfo(loopStatement);
        getVariablesAndLabels(javaProgram, loopStatement, info, loopStatement);
        Label label = loopStatement.getLabel();
        if(label != null) {
            // The loop's own label counts as inner; if the descent already added it, the set
            // ignores the repeat.
            info.addInnerLabel(loopStatement.getLabel());
        }
        // Decides where the next outer label goes. Example: loop L sits inside labeled statement
        // B, which is inside a loop labeled outer, which is inside labeled statement A. In
        // EveryLoop mode, B and outer are near and A is far, because the flag turns false only
        // after outer's own label was added. In EvenNestingDepthLoop mode the flag starts false
        // and nothing sets it true, so B, outer and A are all far.
        boolean addNearOuterLabel = true;
        boolean noLoopUntilNow = true;
        switch(transMode) {
        case EveryLoop:
            addNearOuterLabel = true;
            break;
        case EvenNestingDepthLoop:
            addNearOuterLabel = false;
            break;
        }
        label = null;
        JavaObject actualObject = loopStatement.getParent();
        // No condition other than reaching a JMethod ends the climb, so the loop is expected to
        // lie inside a method.
        while(!(actualObject instanceof JMethod)) {
            if(actualObject instanceof DeclaresLabel) {
                label = ((DeclaresLabel) actualObject).getLabel();
                if(label != null) {
                    if(addNearOuterLabel) {
                        info.addNearOuterLabel(((DeclaresLabel) actualObject).getLabel());
                    } else {
                        info.addFarOuterLabel(((DeclaresLabel) actualObject).getLabel());
                    }
                }
                if(actualObject instanceof JLoopStatement) {
                    switch(transMode) {
                    case EveryLoop:
                        addNearOuterLabel = false;
                        break;
                    case EvenNestingDepthLoop:
                        break;
                    default:
                        actualObject = actualObject.getParent();
                        continue;
                    }
                    // The first enclosing loop only clears noLoopUntilNow; each later enclosing
                    // loop also sets addNearOuterLabel to false.
                    if(noLoopUntilNow) {
                        noLoopUntilNow = false;
                    } else {
                        addNearOuterLabel = false;
                    }
                }
            }
            actualObject = actualObject.getParent();
        }
        info.makeImmutable();
        return info;
    }

    /**
     * Pre-order walk that starts with the loop itself. The loop argument stays fixed throughout so
     * that break and continue targets can be compared with it; a break or continue aimed at a
     * nested loop leaves both flags unchanged.
     */
    private static void getVariablesAndLabels(JavaProgram javaProgram, JStatement statement, LoopStatementInfo info, JLoopStatement loopStatement) {
        if(statement instanceof JReturnStatement) {
            info.setHasReturnStatement(true);
        } else if(statement instanceof JBreakStatement) {
            DeclaresLabel declLab = javaProgram.getDeclarationObject(((JBreakStatement) statement));
            // Compared by identity with the declaration object the program resolves for this
            // break, so only breaks that leave this very loop set the flag.
            if(loopStatement == declLab) {
                info.setLoopIsBrokenUnlabeled(true);
            }
            // A break or continue has nothing further to collect, so the walk stops here for it; a
            // return instead falls through, so its expressions are still scanned.
            return;
        } else if(statement instanceof JContinueStatement) {
            DeclaresLabel declLab = javaProgram.getDeclarationObject(((JContinueStatement) statement));
            if(loopStatement == declLab) {
                info.setLoopIsContinuedUnlabeled(true);
            }
            return;
        }
        if(statement instanceof DeclaresLabel) {
            Label label = ((DeclaresLabel) statement).getLabel();
            if(label != null) {
                info.addInnerLabel(((DeclaresLabel) statement).getLabel());
            }
        }
        if(statement instanceof HasExpression) {
            for(JExpression e : ((HasExpression) statement).getExpressions()) {
                LoopStatementInfo.getVariables(javaProgram, e, info);
            }
        }
        if(statement instanceof HasSubstatement) {
            for(JStatement s : ((HasSubstatement) statement).getSubstatements()) {
                LoopStatementInfo.getVariablesAndLabels(javaProgram, s, info, loopStatement);
            }
        }
        // Local declarations at any depth, including nested blocks, are recorded, so the outside
        // getters can subtract them from the used and modified sets.
        if(statement instanceof JLocalVariableDeclarationStatement) {
            JLocalVariableDeclaration locVarDecl = ((JLocalVariableDeclarationStatement) statement).getLocalVariableDeclaration();
            for(JSymboltableEntry entry: javaProgram.getSymboltableEntries(locVarDecl)) {
                info.addDeclaredVariable(entry);
            }
        }
    }

    /**
     * Classifies one expression by kind: an assignment or an increment/decrement records its
     * variable as modified, and a name expression records its variable as used.
     */
    private static void getVariables(JavaProgram javaProgram, JExpression e, LoopStatementInfo info) {
        if(e instanceof JAssignmentExpression) {
            JSymboltableEntry entry = javaProgram.getSymboltableEntry((UsesVariable) e);
            info.addModifiedVariable(entry);
        } else if(e instanceof JIncrDecrExpression) {
            JSymboltableEntry entry = javaProgram.getSymboltableEntry(((JIncrDecrExpression) e).getVariable());
            info.addModifiedVariable(entry);
        } else if(e instanceof JNameExpression) {
            JSymboltableEntry entry = javaProgram.getSymboltableEntry((UsesVariable) e);
            info.addUsedVariable(entry);
        }
        // The descent runs after the classification for every kind, so names nested anywhere
        // inside a larger expression are still found.
        if(e instanceof HasSubexpression) {
            for (JExpression exp : ((HasSubexpression) e).getSubexpressions()) {
                LoopStatementInfo.getVariables(javaProgram, exp, info);
            }
        }
    }

    private LoopStatementInfo(JStatement statement) {
        this.statement = statement;
        this.declVars = new LinkedHashSet<JSymboltableEntry>();
        this.modifiedVars = new LinkedHashSet<JSymboltableEntry>();
        this.usedVars = new LinkedHashSet<JSymboltableEntry>();
        this.usedOutsideVars = null;
        this.modifiedOutsideVars = null;
        this.usedAndModifiedOutsideVars = null;
        this.farOuterLabels = new LinkedHashSet<Label>();
        this.nearOuterLabels = new LinkedHashSet<Label>();
        this.innerLabels = new LinkedHashSet<Label>();
        this.loopIsBroken = false;
        this.loopIsContinued = false;
        this.hasReturnStatement = false;
        this.hasBreakOrContinue = YNM.MAYBE;
    }

    // the collections are currently left mutable
    private void makeImmutable() {
    }

    private void addDeclaredVariable(JSymboltableEntry variable) {
        this.declVars.add(variable);
    }

    private void addUsedVariable(JSymboltableEntry variable) {
        this.usedVars.add(variable);
    }

    private void addModifiedVariable(JSymboltableEntry variable) {
        this.modifiedVars.add(variable);
    }

    public Collection<JSymboltableEntry> getDeclaredVariables() {
        return this.declVars;
    }

    public Collection<JSymboltableEntry> getModifiedVariables() {
        return this.modifiedVars;
    }

    public Collection<JSymboltableEntry> getUsedVariables() {
        return this.usedVars;
    }

    /**
     * Used variables minus those declared inside the loop, built once. Example: used {i, n, t}
     * with t declared in the body gives {i, n}.
     */
    public ImmutableCollection<JSymboltableEntry> getUsedOutsideVariables() {
        if(this.usedOutsideVars == null) {
            Set<JSymboltableEntry> usedOutside = new LinkedHashSet<JSymboltableEntry>();
            usedOutside.addAll(this.usedVars);
            usedOutside.removeAll(this.declVars);
            this.usedOutsideVars = ImmutableCreator.create(usedOutside);
        }
        return this.usedOutsideVars;
    }

    public ImmutableCollection<JSymboltableEntry> getModifiedOutsideVariables() {
        if(this.modifiedOutsideVars == null) {
            Set<JSymboltableEntry> modifiedOutside = new LinkedHashSet<JSymboltableEntry>();
            modifiedOutside.addAll(this.modifiedVars);
            modifiedOutside.removeAll(this.declVars);
            this.modifiedOutsideVars = ImmutableCreator.create(modifiedOutside);
        }
        return this.modifiedOutsideVars;
    }

    /**
     * Variables both read and written in the loop but declared outside it: the intersection of the
     * two sets above. For example, {i, n} and {i} give {i}.
     */
    public ImmutableCollection<JSymboltableEntry> getUsedAndModifiedOutsideVariables() {
        if(this.usedAndModifiedOutsideVars == null) {
            Set<JSymboltableEntry> usedAndModified = new LinkedHashSet<JSymboltableEntry>(this.getUsedOutsideVariables());
            usedAndModified.retainAll(this.getModifiedOutsideVariables());
            this.usedAndModifiedOutsideVars = ImmutableCreator.create(usedAndModified);
        }
        return this.usedAndModifiedOutsideVars;
    }

    private void addNearOuterLabel(Label label) {
        this.nearOuterLabels.add(label);
    }

    private void addFarOuterLabel(Label label) {
        this.farOuterLabels.add(label);
    }

    public void addInnerLabel(Label label) {
        this.innerLabels.add(label);
    }

    public Collection<Label> getNearOuterLabels() {
        return this.nearOuterLabels;
    }

    public Collection<Label> getFarOuterLabels() {
        return this.farOuterLabels;
    }

    /**
     * Builds a fresh set on each call, with near labels first and then far ones.
     */
    public Collection<Label> getAllOuterLabels() {
        Collection<Label> allOuterLabels = new LinkedHashSet<Label>(this.nearOuterLabels);
        allOuterLabels.addAll(this.farOuterLabels);
        return allOuterLabels;
    }

    public Collection<Label> getInnerLabels() {
        return this.innerLabels;
    }

    public JStatement getStatement() {
        return this.statement;
    }

    private void setHasReturnStatement(boolean value) {
        this.hasReturnStatement = true;
    }

    public boolean hasReturnStatement() {
        return this.hasReturnStatement;
    }

    /**
     * Answers true when any inner, near or far label is recorded, and caches that answer on the
     * first call. It ignores the unlabeled flags, so a loop with no labels around or inside it but
     * with a break aimed at it yields false. Labels added later through addInnerLabel do not
     * change a cached answer.
     */
    public boolean hasBreakOrContinue() {
        if(this.hasBreakOrContinue == YNM.MAYBE) {
            this.hasBreakOrContinue = YNM.fromBool(!this.innerLabels.isEmpty()
                    || !this.nearOuterLabels.isEmpty() || !this.farOuterLabels.isEmpty());
        }
        return this.hasBreakOrContinue.toBool();
    }

    private void setLoopIsBrokenUnlabeled(boolean value) {
        this.loopIsBroken = value;
    }

    public boolean loopIsBrokenUnlabeled() {
        return this.loopIsBroken;
    }

    private void setLoopIsContinuedUnlabeled(boolean value) {
        this.loopIsContinued = value;
    }

    public boolean loopIsContinuedUnlabeled() {
        return this.loopIsContinued;
    }

    /**
     * Prints the collected sets and flags; the derived outside sets and hasBreakOrContinue are
     * left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Info of " + this.statement.getNodeText() + "\n");
        sb.append("declared:\n");
        sb.append(this.declVars + "\n");
        sb.append("used:\n");
        sb.append(this.usedVars + "\n");
        sb.append("modified:\n");
        sb.append(this.modifiedVars + "\n");
        sb.append("near outer labels:\n");
        sb.append(this.nearOuterLabels + "\n");
        sb.append("far outer labels:\n");
        sb.append(this.farOuterLabels + "\n");
        sb.append("inner labels:\n");
        sb.append(this.innerLabels + "\n");
        sb.append("has ");
        sb.append(this.hasReturnStatement ? "":"no ");
        sb.append("return statement\n");
        sb.append("loop is");
        sb.append(this.loopIsBroken ? " ":" not ");
        sb.append("broken\n");
        sb.append("loop is");
        sb.append(this.loopIsContinued ? " ":" not ");
        sb.append("continued\n");
        return sb.toString();
    }
}
