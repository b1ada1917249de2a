/*
 * Translates a graph of abstract Java program states into a QDP problem for each strongly
 * connected component of that graph. Within an SCC, the states yield dependency pairs over
 * upper-case symbols. Callee methods whose result the SCC later reads are unfolded into rewrite
 * rules over lower-case symbols, joined by the rules of every predefined function the generated
 * terms mention. Each state becomes a function symbol named after its statement kind and a
 * per-state number, and its arguments are its needed variables in sorted order, shaped by their
 * value ranges. Branches take two steps: one evaluates the condition into an extra first argument,
 * then separate rules match true or false.
 */
package aprove.Framework.Java.JavaToDP;

import aprove.DPFramework.BasicStructures.Collections;
import aprove.DPFramework.BasicStructures.FunctionApplication;
import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.DPFramework.BasicStructures.QTermSet;
import aprove.DPFramework.BasicStructures.Rule;
import aprove.DPFramework.BasicStructures.Term;
import aprove.DPFramework.DPProblem.QDPProblem;
import aprove.DPFramework.TRSProblem.QTRSProblem;
import aprove.Framework.Java.Exceptions.NotYetImplementedException;
import aprove.Framework.Java.JAbstractConstant;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaGlobals;
import aprove.Framework.Java.JavaInterpreter.Graph.FIGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.AbortState;
import aprove.Framework.Java.JavaInterpreter.Utility.MethodStartState;
import aprove.Framework.Java.JavaInterpreter.Utility.ReturnState;
import aprove.Framework.Java.JavaInterpreter.Utility.State;
import aprove.Framework.Java.JavaInterpreter.Utility.TransitionLabel;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.BooleanRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAssignments;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JArbitraryMultExpression;
import aprove.Framework.Java.JavaObjects.JArbitraryPlusMinusExpression;
import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBranchStatement;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JIfStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JUnaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaToDP.Utility.PredefinedFunctionsManagerNegPos;
import aprove.Framework.Utility.Graph.Cycle;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Node;

import immutables.Immutable.ImmutableCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

public class JavaToQDPNegPosTranslator {

    /**
     * Selects the symbol family. R and P name the rewrite-rule and dependency-pair symbols of a
     * state, while Radd and Padd name the intermediate symbol of a branch, which takes the
     * evaluated condition as an extra first argument and gets the suffix a.
     */
    private enum FunctionSymbolPrefix {
        R, Radd, P, Padd
    }

    /**
     * Supplies symbol table entries for assignment and name expressions, and the method each
     * invocation resolves to.
     */
    private final JavaProgram program;

    /**
     * Graph whose SCCs become problems and whose labelled edges are followed to find successor
     * states.
     */
    private final FIGraph fiGraph;

    /**
     * Predefined function symbols mentioned by terms built for the current SCC. computeQDPs clears
     * it for each SCC and afterwards adds the rules of every symbol in it to R, so it must be
     * filled before that loop runs.
     */
    private final Set<FunctionSymbol> usedPredefinedFunctions;

    /**
     * Number given to each state for its symbol names. It is never cleared, so a state keeps the
     * same number in every problem this translator builds.
     */
    private final Map<State, Integer> stateNumberMap;

    /**
     * Next number to hand out, starting at 1.
     */
    private Integer stateNumberCounter;

    /**
     * Root symbol the manager uses for unary minus, used to spot a negated summand when building
     * sums.
     */
    private final FunctionSymbol UNARMINUS;

    /**
     * Leaves program and graph null, so computeQDPs and the term builders need the two-argument
     * constructor instead.
     */
    public JavaToQDPNegPosTranslator() {
        this(null, null);
    }

    public JavaToQDPNegPosTranslator(JavaProgram program, FIGraph fiGraph) {
        this.program = program;
        this.fiGraph = fiGraph;
        this.usedPredefinedFunctions = new LinkedHashSet<FunctionSymbol>();
        this.stateNumberMap = new LinkedHashMap<State, Integer>();
        this.stateNumberCounter = 1;
        this.UNARMINUS = PredefinedFunctionsManagerNegPos.getFunctionSymbol(JUnaryMinusExpression.class)[0];
    }

    /**
     * Builds a QDP problem for each SCC of the graph and returns them in the order the SCCs are
     * visited.
     */
    public final Set<QDPProblem> computeQDPs() {
        System.out.println("Computing QDPs");
        final long start = System.nanoTime();
        final Set<Cycle<State>> sccs = this.fiGraph.getSCCs();
        JavaGlobals.debug("Sccs: " + sccs);
        final Set<QDPProblem> qdps = new LinkedHashSet<QDPProblem>(sccs.size());

        for (final Cycle<State> scc : sccs) {
            // Only symbols met while translating this SCC should contribute rules to its problem.
            this.usedPredefinedFunctions.clear();

            final Set<Rule> P = new LinkedHashSet<Rule>();
            // Method start states and states that have their own match or generalization edge
            // yield no pairs. Their predecessors' pairs already point past them, because
            // getSuccessor follows CALL to the start's successor and skips one GEN or MATCH hop.
            for (final Node<State> node : scc) {
                if (node.getObject() instanceof MethodStartState) {
                    continue;
                }
                // getSuccessor returns non-null exactly when the node itself has an outgoing edge
                // with this label.
                if (this.getSuccessor(node, TransitionLabel.MATCH) != null) {
                    continue;
                }
                if (this.getSuccessor(node, TransitionLabel.GEN) != null) {
                    continue;
                }
                // Pairs come from the state's own statement kind and are filtered against the SCC,
                // so only steps that stay inside it are kept.
                P.addAll(this.calculateDPs(node, scc));
            }

            final Set<Rule> R = new LinkedHashSet<Rule>();
            // A node with both a CALL and an EVAL successor is a call site; its callee's rules are
            // needed only when evaluation continues inside this SCC.
            for (final Node<State> node : scc) {
                final Node<State> callSucc = this.getSuccessor(node, TransitionLabel.CALL);
                final Node<State> evalSucc = this.getSuccessor(node, TransitionLabel.EVAL);
                if ((callSucc != null) && (evalSucc != null)) {
                    if (scc.contains(evalSucc)) {

                        final State state = node.getObject();
                        // Call sites are expected to hold an assignment expression statement;
                        // otherwise these casts throw ClassCastException.
                        final JExpressionStatement stmnt = (JExpressionStatement) state.getStatement();
                        final JAssignmentExpression expr = (JAssignmentExpression) stmnt.getExpression();
                        final JSymboltableEntry lhs = this.program.getSymboltableEntry(expr);
                        // the called method only needs rewrite rules if its result is used afterwards
                        if(this.neededVariables(evalSucc.getObject()).contains(lhs)) {
                            // callSucc is already the callee's start successor, so the rule walk
                            // begins at the callee's first state after its start.
                            R.addAll(this.rules(callSucc));
                        }

                    }
                }
            }

            // Runs after P and R are built, because building their terms is what fills
            // usedPredefinedFunctions.
            for (final FunctionSymbol fs : this.usedPredefinedFunctions) {
                R.addAll(PredefinedFunctionsManagerNegPos.generateRules(fs));
            }
            // The pred and succ rules are added to every problem, whether or not its terms use
            // them.
            R.addAll(PredefinedFunctionsManagerNegPos.getPredRules());
            R.addAll(PredefinedFunctionsManagerNegPos.getSuccRules());

            Set<FunctionApplication> Q = new LinkedHashSet<FunctionApplication>();
            // Taking the left-hand sides of R as Q makes rewriting in the problem innermost.
            Q = Collections.getLeftHandSides(R);

            final QTRSProblem rWithQ = QTRSProblem.create(ImmutableCreator.create(R), new QTermSet(Q));

            qdps.add(QDPProblem.create(P, rWithQ, true));

        }
        final long end = System.nanoTime();
        // Prints the elapsed wall-clock time, turning nanoseconds into milliseconds by dividing by
        // 1000000.
        System.out.println("Took: " + (end - start) / 1000000 + " ms");
        return qdps;
    }


    /**
     * Collects the rewrite rules of every state reachable from the given node, using a depth-first
     * walk with an explicit stack. The done set handles each node once, even when the graph loops,
     * and each popped state adds the rules of its statement kind before its successors are pushed.
     */
    private final Set<Rule> rules(final Node<State> node) {
        final Set<Rule> rules = new LinkedHashSet<Rule>();

        final Stack<Node<State>> todo = new Stack<Node<State>>();
        final Set<Node<State>> done = new LinkedHashSet<Node<State>>();
        todo.push(node);

        Node<State> actNode;
        State actState;
        JStatement stmnt;
        while (!todo.isEmpty()) {
            actNode = todo.pop();
            if (!done.contains(actNode)) {
                done.add(actNode);
                actState = actNode.getObject();

                // Return states yield no rule and their successors are not pushed, so the walk
                // stops at the end of the callee.
                if (actState instanceof ReturnState) {
                    continue;
                }

                stmnt = actState.getStatement();
                if (stmnt instanceof JIfThenElseStatement) {
                    rules.addAll(this.rules((JIfThenElseStatement) stmnt, actNode));
                } else if (stmnt instanceof JWhileStatement) {
                    rules.addAll(this.rules((JWhileStatement) stmnt, actNode));
                } else if (stmnt instanceof JAssertStatement) {
                    rules.addAll(this.rules((JAssertStatement) stmnt, actNode));
                } else if (stmnt instanceof JExpressionStatement) {
                    rules.addAll(this.rules((JExpressionStatement) stmnt, actNode));
                } else if (stmnt instanceof JReturnStatement) {
                    rules.addAll(this.rules((JReturnStatement) stmnt, actNode));
                } else {
                    // Any other statement kind aborts the translation.
                    throw new RuntimeException("Unknown statement");
                }
                for (final Node<State> succNode : this.succs(actNode)) {
                    todo.push(succNode);
                }
            }
        }

        return rules;
    }

    /**
     * Gives the successors for the rule walk: none when the node has an ERROR edge, otherwise all
     * resolved successors.
     */
    private final Set<Node<State>> succs(Node<State> node) {
        if (this.getSuccessor(node, TransitionLabel.ERROR) != null) {
            return java.util.Collections.emptySet();
        }
        return this.getSuccessors(node);
    }

    private final Set<Rule> rules(final JIfThenElseStatement stmnt, final Node<State> node) {
        return this.rulesAssertIfWhile(stmnt, node);
    }

    /**
     * Builds the R rules of a branch state. With one resolved successor it is a plain step to that
     * successor. With two, one rule evaluates the condition into the intermediate Radd symbol, and
     * further rules map a true or false first argument to the matching successor.
     */
    private final Set<Rule> rulesAssertIfWhile(final JBranchStatement stmnt, final Node<State> node) {
        final Set<Node<State>> succs = this.getSuccessors(node);
        // Two edges that resolve to the same node merge in the set, so such a state is also
        // treated as a plain step.
        if (succs.size() == 1) {
            final FunctionApplication lhs = this.lhsR(node.getObject());
            final FunctionApplication rhs = this.rhsR(node.getObject(), succs.iterator().next().getObject());
            return java.util.Collections.singleton(Rule.create(lhs, rhs));
        }
        assert succs.size() == 2;
        final State state = node.getObject();
        JExpression condition = stmnt.getBranchCondition();
        // Literal values are substituted into a copy, because applyLiterals replaces
        // subexpressions in place and the program's own condition must stay unchanged. The
        // original is passed alongside for symbol table lookups.
        condition = this.applyLiterals(condition.deepcopy(this.program), condition, state);
        condition = condition.simplify(this.program);
        final Node<State> trueSuccNode = this.getSuccessor(node, TransitionLabel.TRUE);
        final Node<State> falseSuccNode = this.getSuccessor(node, TransitionLabel.FALSE);
        final Set<JSymboltableEntry> neededVars = new LinkedHashSet<JSymboltableEntry>();
        // An assert's false successor aborts and adds no variables.
        neededVars.addAll(this.neededVariables(trueSuccNode.getObject()));
        neededVars.addAll(this.neededVariables(falseSuccNode.getObject()));

        // Variables whose current value is a single number or boolean are dropped from the
        // intermediate symbol's arguments. For example, with x known to be 0 and y ranging over
        // several values, only y is passed along.
        for (final Map.Entry<JSymboltableEntry, JExpression> entry : state.getAssignments().getMap().entrySet()) {
            if (entry.getValue().getRange(state.getAttributes()).isSingle()) {
                neededVars.remove(entry.getKey());
            }
        }
        final Set<Rule> rules = new LinkedHashSet<Rule>(3);

        // The condition term goes first, so the next rules can match true or false in that
        // position.
        FunctionApplication lhs = this.lhsR(state);
        FunctionApplication rhs = this.rhsConditionR(state, neededVars, condition);
        rules.add(Rule.create(lhs, rhs));

        // Radd(true, vars) rewrites to the true successor's term; its other arguments are plain
        // variable terms, so it matches any values whenever the condition is true.
        lhs = this.lhsTrueR(state, neededVars);
        rhs = this.rhsR(state, trueSuccNode.getObject());
        rules.add(Rule.create(lhs, rhs));

        // An assert gets no false rule, so a false condition leaves an intermediate term that no
        // rule of this state rewrites.
        if (!(stmnt instanceof JAssertStatement)) {
            lhs = this.lhsFalseR(state, neededVars);
            rhs = this.rhsR(state, falseSuccNode.getObject());
            rules.add(Rule.create(lhs, rhs));
        }
        return rules;
    }

    private final Set<Rule> rules(final JWhileStatement stmnt, final Node<State> node) {
        return this.rulesAssertIfWhile(stmnt, node);
    }

    private final Set<Rule> rules(final JAssertStatement stmnt, final Node<State> node) {
        return this.rulesAssertIfWhile(stmnt, node);
    }

    /**
     * Builds one R rule from an assignment state to its EVAL successor. Each argument the
     * successor needs is that variable's current value, except the assigned variable. That one
     * gets the term for the right-hand side after literal substitution and simplification. Other
     * expression statements throw NotYetImplementedException.
     */
    private final Set<Rule> rules(final JExpressionStatement stmnt, final Node<State> node) {
        final State state = node.getObject();
        // The EVAL successor is expected to exist; if getSuccessor returns null here, this line
        // throws.
        final State succState = this.getSuccessor(node,TransitionLabel.EVAL).getObject();

        JExpression expr = stmnt.getExpression();
        if (expr instanceof JAssignmentExpression) {
            final JAssignmentExpression assExpr = (JAssignmentExpression) expr;
            final JSymboltableEntry lhsVar = this.program.getSymboltableEntry(assExpr);
            JExpression rhsExpr = assExpr.getInitExpression();
            rhsExpr = this.applyLiterals(rhsExpr.deepcopy(this.program), rhsExpr, node.getObject());
            rhsExpr = rhsExpr.simplify(this.program);

            final FunctionApplication lhs = this.lhsR(state);
            final Set<JSymboltableEntry> neededVars = this.neededVariables(succState);
            final Term[] rhsArgs = new Term[neededVars.size()];
            final VariableAssignments assignments = state.getAssignments();
            final VariableAttributes attributes = state.getAttributes();
            int i = 0;
            for (final JSymboltableEntry var : neededVars) {
                // Variables are matched by identifier, not by symbol table entry.
                if (var.getIdentifier().equals(lhsVar.getIdentifier())) {
                    // The CALL successor is the callee's start successor; it is passed on so that
                    // an invocation on the right-hand side is named after it.
                    final Node<State> callNode = this.getSuccessor(node, TransitionLabel.CALL);
                    State callState = null;
                    if (callNode != null) {
                        callState = callNode.getObject();
                    }
                    rhsArgs[i] = this.expressionToTerm(rhsExpr, state.getAssignments(), state.getAttributes(), callState);
                } else {
                    final Range range = assignments.getAssignment(var).getRange(attributes);
                    // A single-valued range becomes a constant term: an int range from 4 to 4
                    // becomes numberToTerm(4), and a boolean range becomes the true or false term.
                    // Any wider range becomes a variable term.
                    if (range.isSingle()) {
                        if (range instanceof BooleanRange) {
                            final boolean value = ((BooleanRange) range).getMin().getValue();
                            if (value) {
                                rhsArgs[i] = PredefinedFunctionsManagerNegPos.getTrueFunctionApplication();
                            } else {
                                rhsArgs[i] = PredefinedFunctionsManagerNegPos.getFalseFunctionApplication();
                            }
                        } else {
                            final int value = ((IntRange) range).getMin().getValue();
                            rhsArgs[i] = PredefinedFunctionsManagerNegPos.numberToTerm(value);
                        }
                    } else {
                        rhsArgs[i] = PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
                    }
                }
                i++;
            }
            // Uses the successor's R symbol with arity equal to its needed variable count, so the
            // term matches the successor's left-hand side.
            final FunctionApplication rhs =
                Term.createFunctionApplication(
                    this.getFunctionSymbol(succState, FunctionSymbolPrefix.R, neededVars.size()), rhsArgs);
            final Rule rule = Rule.create(lhs, rhs);
            return java.util.Collections.singleton(rule);
        }
        throw new NotYetImplementedException();
    }

    /**
     * A return state rewrites to the term of its returned expression, so the chain of callee rules
     * ends in the value the caller uses.
     */
    private final Set<Rule> rules(final JReturnStatement stmnt, final Node<State> node) {
        final State state = node.getObject();
        JExpression returnExpr = stmnt.getReturnExpression();
        returnExpr = this.applyLiterals(returnExpr.deepcopy(this.program), returnExpr, state);
        returnExpr = returnExpr.simplify(this.program);
        final FunctionApplication lhs = this.lhsR(state);
        final Term rhs = this.expressionToTerm(returnExpr, state.getAssignments(), state.getAttributes(), null);
        final Rule rule = Rule.create(lhs, rhs);
        return java.util.Collections.singleton(rule);
    }


    /**
     * Picks the dependency-pair builder for the node's statement kind; return statements and every
     * other kind throw.
     */
    private final Set<Rule> calculateDPs(final Node<State> node, final Cycle<State> scc) {
        final JStatement stmnt = node.getObject().getStatement();

        assert stmnt != null;
        if (stmnt instanceof JIfStatement) {
            return this.calculateIfDP((JIfThenElseStatement) stmnt, node, scc);
        } else if (stmnt instanceof JWhileStatement) {
            return this.calculateWhileDP((JWhileStatement) stmnt, node, scc);
        } else if (stmnt instanceof JExpressionStatement) {
            return this.calculateExprDP((JExpressionStatement) stmnt, node, scc);
        } else if (stmnt instanceof JAssertStatement) {
            return this.calculateAssertDP((JAssertStatement) stmnt, node, scc);
        } else {
            throw new RuntimeException(stmnt.getClass() + " is not handled");
        }
    }

    /**
     * Builds up to two pairs for an assignment. One goes to the EVAL successor when that lies in
     * the SCC. The other goes into the callee's start when the simplified right-hand side is an
     * invocation whose start lies in the SCC. The set is empty when neither holds, and
     * non-assignment statements throw.
     */
    private final Set<Rule> calculateExprDP(final JExpressionStatement stmnt, final Node<State> node,
        final Cycle<State> scc) {
        final State state = node.getObject();
        final Node<State> evalSuccNode = this.getSuccessor(node,TransitionLabel.EVAL);

        JExpression expr = stmnt.getExpression();
        JavaGlobals.debug("Calculating DP for " + expr);

        if (expr instanceof JAssignmentExpression) {
            final JAssignmentExpression assExpr = (JAssignmentExpression) expr;
            final JSymboltableEntry lhsVar = this.program.getSymboltableEntry(assExpr);
            JExpression rhsExpr = assExpr.getInitExpression();
            rhsExpr = this.applyLiterals(rhsExpr.deepcopy(this.program), rhsExpr, node.getObject());
            rhsExpr = rhsExpr.simplify(this.program);

            final Set<Rule> pairs = new LinkedHashSet<Rule>();

            // A pair is needed only when evaluation continues inside the SCC.
            if (scc.contains(evalSuccNode)) {
                final FunctionApplication lhs = this.lhsP(state);

                final Set<JSymboltableEntry> neededVars = this.neededVariables(evalSuccNode.getObject());
                final Term[] rhsArgs = new Term[neededVars.size()];
                final VariableAssignments assignments = state.getAssignments();
                final VariableAttributes attributes = state.getAttributes();
                int i = 0;
                for (final JSymboltableEntry var : neededVars) {
                    if (var.getIdentifier().equals(lhsVar.getIdentifier())) {
                        final Node<State> callNode = this.getSuccessor(node, TransitionLabel.CALL);
                        State callState = null;
                        if (callNode != null) {
                            callState = callNode.getObject();
                        }

                        rhsArgs[i] =
                            this.expressionToTerm(rhsExpr, state.getAssignments(), state.getAttributes(), callState);
                    } else {
                        final JExpression assignment = assignments.getAssignment(var);
                        // Every variable the successor needs, other than the assigned one, must
                        // have an assignment in this state; otherwise the details are printed and
                        // translation stops.
                        if (assignment == null) {
                            System.err.println("Assignment is null");
                            System.err.println("Needed variables: " + neededVars);
                            System.err.println("Assignments: " + assignments);
                            throw new RuntimeException();
                        }
                        final Range range = assignments.getAssignment(var).getRange(attributes);
                        if (range.isSingle()) {
                            if (range instanceof BooleanRange) {
                                final boolean value = ((BooleanRange) range).getMin().getValue();
                                if (value) {
                                    rhsArgs[i] = PredefinedFunctionsManagerNegPos.getTrueFunctionApplication();
                                } else {
                                    rhsArgs[i] = PredefinedFunctionsManagerNegPos.getFalseFunctionApplication();
                                }
                            } else {
                                final int value = ((IntRange) range).getMin().getValue();
                                rhsArgs[i] = PredefinedFunctionsManagerNegPos.numberToTerm(value);
                            }
                        } else {
                            rhsArgs[i] =
                                PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
                        }
                    }
                    i++;
                }

                final FunctionApplication rhs = Term.createFunctionApplication(
                    this.getFunctionSymbol(
                        evalSuccNode.getObject(), FunctionSymbolPrefix.P, neededVars.size()), rhsArgs);

                JavaGlobals.debug("Rule is " + lhs + " -> " + rhs);
                pairs.add(Rule.create(lhs, rhs));
            }

            // The check runs after simplification, so it sees the form that literal substitution
            // and simplification produced.
            if (rhsExpr instanceof JMethodInvocationExpression) {
                final JMethodInvocationExpression invExpr = (JMethodInvocationExpression) rhsExpr;

                final Node<State> callSuccNode = this.getSuccessor(node, TransitionLabel.CALL);
                // callSuccNode is the callee's start successor, so the pair leads straight into
                // the callee's first state after its start.
                if ((callSuccNode != null) && scc.contains(callSuccNode)) {

                    final State callSuccState = callSuccNode.getObject();

                    final FunctionApplication lhs = this.lhsP(state);


                    final List<JExpression> actParams = invExpr.getArguments();

                    final Set<JSymboltableEntry> neededVars = this.neededVariables(callSuccState);

                    // Formal parameters are read from the invoked method and walked in step with
                    // the actual arguments, so the method must declare at least as many parameters
                    // as the call passes.
                    final JConcreteMethod method = invExpr.getJavaProgram().getInvokedMethod(invExpr);
                    final List<VariableInfo> varInfo = method.getParameters();

                    // Named after the callee's start successor state, with arity equal to that
                    // state's needed variable count.
                    final FunctionSymbol fs =
                        this.getFunctionSymbol(callSuccState, FunctionSymbolPrefix.P, neededVars.size());

                    final Term[] args = new Term[neededVars.size()];
                    int i = 0;

                    // only actual parameters whose formal parameter is needed in the callee are passed
                    final Iterator<VariableInfo> iVar = varInfo.iterator();
                    for (final JExpression actParam : actParams) {
                        final VariableInfo v = iVar.next();
                        for(final JSymboltableEntry neededVar : neededVars) {
                            if(v.getIdentifier().equals(neededVar.getIdentifier())) {
                                // Actual arguments are translated with the caller's assignments
                                // and attributes, since they are evaluated in the calling state.
                                args[i] = this.expressionToTerm(actParam, state.getAssignments(), state.getAttributes(), null);
                                i++;
                                break;
                            }
                        }
                    }

                    final FunctionApplication rhs = Term.createFunctionApplication(fs, args);

                    pairs.add(Rule.create(lhs, rhs));
                }
            }

            return pairs;
        }
        throw new NotYetImplementedException();
    }

    private final Set<Rule> calculateIfDP(final JIfThenElseStatement stmnt, final Node<State> node,
        final Cycle<State> scc) {
        return this.calculateBranchDPs(stmnt, node, scc);
    }

    private final Set<Rule> calculateWhileDP(final JWhileStatement stmnt, final Node<State> node, final Cycle<State> scc) {
        return this.calculateBranchDPs(stmnt, node, scc);
    }

    private final Set<Rule> calculateAssertDP(final JAssertStatement stmnt, final Node<State> node, final Cycle<State> scc) {
        return this.calculateBranchDPs(stmnt, node, scc);
    }

    /**
     * Builds the dependency pairs of a branch state in the same shape as rulesAssertIfWhile. The
     * condition pair is always produced, while true and false pairs appear only for successors
     * inside the SCC. An assert's false pair is therefore included exactly when its false
     * successor lies in the SCC.
     */
    private final Set<Rule> calculateBranchDPs(final JBranchStatement stmnt, final Node<State> node, final Cycle<State> scc) {
        JavaGlobals.debug("Computing branch-dp for " + stmnt.toStringHeader());
        final Set<Node<State>> succs = this.getSuccessors(node);
        JavaGlobals.debug("Successors are: ");
        // A branch with one resolved successor gives a single unconditional pair.
        if (succs.size() == 1) {
            final FunctionApplication lhs = this.lhsP(node.getObject());
            final FunctionApplication rhs = this.rhsP(node.getObject(), succs.iterator().next().getObject());
            final Rule rule = Rule.create(lhs, rhs);
            JavaGlobals.debug("Rule: " + rule);
            JavaGlobals.debug("");

            return java.util.Collections.singleton(Rule.create(lhs, rhs));
        }
        assert succs.size() == 2;
        final State state = node.getObject();
        JExpression condition = stmnt.getBranchCondition();
        condition = this.applyLiterals(condition.deepcopy(this.program), condition, state);
        condition = condition.simplify(this.program);

        final Node<State> trueSuccNode = this.getSuccessor(node, TransitionLabel.TRUE);
        final Node<State> falseSuccNode = this.getSuccessor(node, TransitionLabel.FALSE);
        JavaGlobals.debug("True and False-Succ:" + trueSuccNode + " " + falseSuccNode);
        // The union of both successors' needs forms the intermediate symbol's arguments, so the
        // true and false pairs share one argument list.
        final Set<JSymboltableEntry> neededVars = this.neededVariables(trueSuccNode.getObject());
        neededVars.addAll(this.neededVariables(falseSuccNode.getObject()));

        // Single-valued variables are removed as in rulesAssertIfWhile, leaving only variables
        // whose value is not fixed here.
        for (final Map.Entry<JSymboltableEntry, JExpression> entry : state.getAssignments().getMap().entrySet()) {
            if (entry.getValue().getRange(state.getAttributes()).isSingle()) {
                neededVars.remove(entry.getKey());
            }
        }
        final Set<Rule> pairs = new LinkedHashSet<Rule>(3);

        FunctionApplication lhs = this.lhsP(state);
        FunctionApplication rhs = this.rhsConditionP(state, neededVars, condition);
        final Rule condRule = Rule.create(lhs, rhs);
        pairs.add(condRule);
        JavaGlobals.debug("condRule: " + condRule);

        // A successor outside the SCC adds no pair, since only steps that stay inside the SCC are
        // kept.
        if (scc.contains(trueSuccNode)) {
            lhs = this.lhsTrueP(state, neededVars);
            rhs = this.rhsP(state, trueSuccNode.getObject());
            final Rule trueRule = Rule.create(lhs, rhs);
            pairs.add(trueRule);
            JavaGlobals.debug("trueRule: " + trueRule);
        }

        if (scc.contains(falseSuccNode)) {
            lhs = this.lhsFalseP(state, neededVars);
            rhs = this.rhsP(state, falseSuccNode.getObject());
            final Rule falseRule = Rule.create(lhs, rhs);
            pairs.add(falseRule);
            JavaGlobals.debug("falseRule: " + falseRule);
        }

        return pairs;

    }

    private final FunctionApplication lhsR(final State state) {
        return this.lhsHelp(state, FunctionSymbolPrefix.R);
    }

    private final FunctionApplication lhsP(final State state) {
        return this.lhsHelp(state, FunctionSymbolPrefix.P);
    }

    /**
     * Builds the left-hand side for a state: its symbol applied to a variable term for each needed
     * variable. Variables appear in the sorted order neededVariables returns, which right-hand
     * sides targeting this state also use, so argument positions line up.
     */
    private final FunctionApplication lhsHelp(final State state, final FunctionSymbolPrefix prefix) {
        final Set<JSymboltableEntry> neededVars = this.neededVariables(state);
        final FunctionSymbol fs = this.getFunctionSymbol(state, prefix, neededVars.size());
        final Term[] args = new Term[neededVars.size()];
        final VariableAssignments assignments = state.getAssignments();
        final VariableAttributes attributes = state.getAttributes();
        int i = 0;
        for (final JSymboltableEntry var : neededVars) {
            // Each needed variable is expected to have an assignment in the state.
            final Range range = assignments.getAssignment(var).getRange(attributes);
            args[i] = PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
            i++;
        }
        return Term.createFunctionApplication(fs, args);
    }

    private final FunctionApplication rhsR(final State state, final State succState) {
        return this.rhsHelp(state, succState, FunctionSymbolPrefix.R);
    }

    private final FunctionApplication rhsP(final State state, final State succState) {
        return this.rhsHelp(state, succState, FunctionSymbolPrefix.P);
    }

    /**
     * Builds a term that enters the successor state: the successor's symbol applied to the values
     * the current state holds for the successor's needed variables. Single-valued ranges become
     * constants and others become variable terms. Arity and argument order come from the
     * successor, matching its left-hand side.
     */
    private final FunctionApplication rhsHelp(final State state, final State succState, final FunctionSymbolPrefix prefix) {

        final Set<JSymboltableEntry> neededVars = this.neededVariables(succState);
        final FunctionSymbol fs = this.getFunctionSymbol(succState, prefix, neededVars.size());
        final Term[] args = new Term[neededVars.size()];

        final VariableAssignments assignments = state.getAssignments();
        final VariableAttributes attributes = state.getAttributes();
        int i = 0;
        for (final JSymboltableEntry var : neededVars) {
            final Range range = assignments.getAssignment(var).getRange(attributes);
            if (range.isSingle()) {
                if (range instanceof BooleanRange) {
                    final boolean value = ((BooleanRange) range).getMin().getValue();
                    if (value) {
                        args[i] = PredefinedFunctionsManagerNegPos.getTrueFunctionApplication();
                    } else {
                        args[i] = PredefinedFunctionsManagerNegPos.getFalseFunctionApplication();
                    }
                } else {
                    final int value = ((IntRange) range).getMin().getValue();
                    args[i] = PredefinedFunctionsManagerNegPos.numberToTerm(value);
                }
            } else {
                args[i] = PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
            }
            i++;
        }
        return Term.createFunctionApplication(fs, args);
    }

    private final FunctionApplication rhsConditionR(final State state, final Set<JSymboltableEntry> neededVars,
                                                   final JExpression condition) {
        return this.rhsConditionHelp(state, neededVars, condition, FunctionSymbolPrefix.Radd);
    }

    private final FunctionApplication rhsConditionP(final State state, final Set<JSymboltableEntry> neededVars,
                                                   final JExpression condition) {
        return this.rhsConditionHelp(state, neededVars, condition, FunctionSymbolPrefix.Padd);
    }

    /**
     * Builds the intermediate term of a branch: the state's Radd or Padd symbol, with the
     * condition term first and then one argument per given variable, so the arity is the variable
     * count plus one. For example, two variables at a while state numbered 5 give the arity-3
     * symbol while5a, or WHILE5a for Padd.
     */
    private final FunctionApplication rhsConditionHelp(final State state, final Set<JSymboltableEntry> neededVars,
                                                       final JExpression condition, final FunctionSymbolPrefix prefix) {
        final FunctionSymbol fs = this.getFunctionSymbol(state, prefix, neededVars.size() + 1);
        final Term[] args = new Term[neededVars.size() + 1];
        args[0] = this.expressionToTerm(condition, state.getAssignments(), state.getAttributes(), null);

        final VariableAssignments assignments = state.getAssignments();
        final VariableAttributes attributes = state.getAttributes();
        int i = 1;
        for (final JSymboltableEntry var : neededVars) {
            final Range range = assignments.getAssignment(var).getRange(attributes);
            if (range.isSingle()) {
                if (range instanceof BooleanRange) {
                    final boolean value = ((BooleanRange) range).getMin().getValue();
                    if (value) {
                        args[i] = PredefinedFunctionsManagerNegPos.getTrueFunctionApplication();
                    } else {
                        args[i] = PredefinedFunctionsManagerNegPos.getFalseFunctionApplication();
                    }
                } else {
                    final int value = ((IntRange) range).getMin().getValue();
                    args[i] = PredefinedFunctionsManagerNegPos.numberToTerm(value);
                }
            } else {
                args[i] = PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
            }
            i++;
        }
        return Term.createFunctionApplication(fs, args);
    }

    private final FunctionApplication lhsTrueR(final State state, final Set<JSymboltableEntry> neededVars) {
        return this.lhsTrueFalseHelp(state, neededVars, FunctionSymbolPrefix.Radd, PredefinedFunctionsManagerNegPos.getTrueFunctionApplication());
    }

    private final FunctionApplication lhsTrueP(final State state, final Set<JSymboltableEntry> neededVars) {
        return this.lhsTrueFalseHelp(state, neededVars, FunctionSymbolPrefix.Padd, PredefinedFunctionsManagerNegPos.getTrueFunctionApplication());
    }

    private final FunctionApplication lhsFalseR(final State state, final Set<JSymboltableEntry> neededVars) {
        return this.lhsTrueFalseHelp(state, neededVars, FunctionSymbolPrefix.Radd, PredefinedFunctionsManagerNegPos.getFalseFunctionApplication());
    }

    private final FunctionApplication lhsFalseP(final State state, final Set<JSymboltableEntry> neededVars) {
        return this.lhsTrueFalseHelp(state, neededVars, FunctionSymbolPrefix.Padd, PredefinedFunctionsManagerNegPos.getFalseFunctionApplication());
    }

    /**
     * Builds the left-hand side that consumes the intermediate term. It uses the same symbol and
     * arity as rhsConditionHelp, puts the given true or false constant in place of the condition
     * and variable terms in the other positions, so each such rule applies only when the condition
     * evaluated to that constant.
     */
    private final FunctionApplication lhsTrueFalseHelp(final State state, final Set<JSymboltableEntry> neededVars,
                                                       final FunctionSymbolPrefix prefix, final Term firstArg) {
        final FunctionSymbol fs = this.getFunctionSymbol(state, prefix, neededVars.size() + 1);
        final Term[] args = new Term[neededVars.size() + 1];
        args[0] = firstArg;
        final VariableAssignments assignments = state.getAssignments();
        final VariableAttributes attributes = state.getAttributes();
        int i = 1;

        for (final JSymboltableEntry var : neededVars) {
            final Range range = assignments.getAssignment(var).getRange(attributes);
            args[i] = PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
            i++;
        }
        return Term.createFunctionApplication(fs, args);
    }

    /**
     * Computes which variables a state passes as arguments. Abort, method start and return states
     * need none. A while state keeps all its live and used variables, even those with literal
     * values, so a loop head's argument list does not depend on what is currently known. Other
     * states keep live and used variables not bound to a literal, dropping the assigned variable
     * from the live ones. The TreeSet gives the sorted order all builders rely on.
     */
    private final Set<JSymboltableEntry> neededVariables(final State state) {
        if (state instanceof AbortState || state instanceof MethodStartState || state instanceof ReturnState) {
            return java.util.Collections.emptySet();
        }

        final CFNodeAnnotation annotation = (CFNodeAnnotation) state.getNode().getObject();

        final Set<JSymboltableEntry> neededVars = new TreeSet<JSymboltableEntry>();
        if (annotation.getStatement() instanceof JWhileStatement) {
            neededVars.addAll(annotation.getLiveVariables());
            neededVars.addAll(annotation.getUsedVariables());
            return neededVars;
        }
        // variables with a known literal value are not passed as arguments
        for (final JSymboltableEntry var : annotation.getLiveVariables()) {
            if (!(state.getAssignments().getAssignment(var) instanceof JLiteralExpression)) {
                neededVars.add(var);
            }
        }


        // The assigned variable is removed before used variables are added, so a variable that the
        // statement both assigns and reads is kept.
        final JStatement statement = state.getStatement();

        if (statement instanceof JExpressionStatement) {
            final JExpression expression = ((JExpressionStatement) statement).getExpression();

            if (expression instanceof JAssignmentExpression) {
                neededVars.remove(this.program.getSymboltableEntry((JAssignmentExpression) expression));
            }
        }

        for (final JSymboltableEntry var : annotation.getUsedVariables()) {
            if (!(state.getAssignments().getAssignment(var) instanceof JLiteralExpression)) {
                neededVars.add(var);
            }
        }

        return neededVars;
    }

    /**
     * Replaces each name whose current assignment is a literal by that literal, walking the copy
     * and the original expression in step; the original node is used for the symbol table lookup.
     * Subexpressions are replaced in place in the copy, and other expressions are returned
     * unchanged. For example, with y bound to the literal 3, x < y becomes x < 3.
     */
    private final JExpression applyLiterals(final JExpression expression,
                                            final JExpression oldExpression,
                                            final State state) {
        JExpression retExpr = null;
        if (expression instanceof JNameExpression) {
            final JExpression valExpr = state.getAssignments().getAssignment(this.program.getSymboltableEntry((JNameExpression) oldExpression));
            if (valExpr instanceof JLiteralExpression) {
                retExpr = valExpr;
            } else {
                retExpr = expression;
            }
        }
        else if (expression instanceof HasSubexpression) {
            final HasSubexpression hasSubexpr = (HasSubexpression) expression;
            final Iterator<JExpression> hasSubexprIt = hasSubexpr.getSubexpressions().iterator();
            final Iterator<JExpression> hasSubexprOldIt = ((HasSubexpression) oldExpression).getSubexpressions().iterator();

            JExpression subexpr;
            while (hasSubexprIt.hasNext()) {
                subexpr = hasSubexprIt.next();

                final JExpression replExpr = this.applyLiterals(subexpr, hasSubexprOldIt.next(), state);

                // Each child of the copy is swapped for its substituted form, while the original's
                // iterator only supplies the matching node for lookups.
                hasSubexpr.replaceSubexpression(subexpr, replExpr);
            }
            retExpr = expression;
        }
        else {
            retExpr = expression;
        }
        return retExpr;
    }

    // follows call edges to the method start and skips over generalization and match edges
    private final Node<State> getSuccessor(final Node<State> node, final TransitionLabel label) {
        // For CALL the result is the START successor of the call target, or null if it has none.
        // For other labels one GEN or MATCH hop is taken, GEN first, and the direct successor is
        // returned when it has neither.
        final Node<State> succNode = this.fiGraph.getSuccessor(node, label);
        if (succNode != null) {
            if (label == TransitionLabel.CALL) {
                return this.fiGraph.getSuccessor(succNode, TransitionLabel.START);
            }   else {
                final Node<State> genSucc = this.fiGraph.getSuccessor(succNode, TransitionLabel.GEN);
                if (genSucc != null) {
                    return genSucc;
                } else {
                    final Node<State> matchSucc = this.fiGraph.getSuccessor(succNode, TransitionLabel.MATCH);
                    if (matchSucc != null) {
                        return matchSucc;
                    }
                }
            }
        }
        return succNode;
    }

    /**
     * Resolves each outgoing edge through getSuccessor; the set keeps edge order and merges edges
     * that resolve to the same node.
     */
    private final Set<Node<State>> getSuccessors(final Node<State> node) {
        final Set<Node<State>> succNodes = new LinkedHashSet<Node<State>>();
        for (final Edge<TransitionLabel, State> outEdge : this.fiGraph.getOutEdges(node)) {
            succNodes.add(this.getSuccessor(node, outEdge.getObject()));
        }
        return succNodes;
    }

    /**
     * Names the symbol from the statement kind and the state's number, adding the suffix a for
     * Radd and Padd. For example, an if state numbered 7 gets if7 with R, IF7 with P and IF7a with
     * Padd. Unhandled statement kinds throw.
     */
    private final FunctionSymbol getFunctionSymbol(final State state, final FunctionSymbolPrefix prefix, final int arity) {
        final JStatement stmnt = state.getStatement();
        String suffix = "";
        if (prefix == FunctionSymbolPrefix.Radd || prefix == FunctionSymbolPrefix.Padd) {
            suffix = "a";
        }

        String name;
        if (stmnt instanceof JWhileStatement) {
            name = "while";
        } else if (stmnt instanceof JAssertStatement) {
            name = "assert";
        } else if (stmnt instanceof JIfStatement) {
            name = "if";
        } else if (stmnt instanceof JExpressionStatement) {
            name = "expr";
        } else if (stmnt instanceof JAssertStatement) {
            name = "assert";
        } else if (stmnt instanceof JReturnStatement) {
            name = "return";
        } else {
            throw new UnsupportedOperationException(stmnt + " is not handled");
        }

        // dependency pair symbols are written in upper case
        if (prefix == FunctionSymbolPrefix.P || prefix == FunctionSymbolPrefix.Padd) {
            name = name.toUpperCase();
        }
        return FunctionSymbol.create(name + this.getFunctionSymbolNumber(state) + suffix, arity);
    }

    /**
     * Hands out numbers in the order states are first asked for: the first state gets 1, the next
     * new one 2, and asking again for a known state returns its old number.
     */
    private final int getFunctionSymbolNumber(final State state) {
        Integer number = this.stateNumberMap.get(state);
        if (number == null) {
            number = this.stateNumberCounter++;
            this.stateNumberMap.put(state, number);
        }
        return number;
    }

    /**
     * Turns a simplified expression into a term over the state's values. Names become variable
     * terms shaped by their range, and literals and single-valued constants become constant terms.
     * Sums and products are built from their parts with the manager's symbols, and an invocation
     * becomes callState's R symbol applied to the needed arguments. Symbols whose rules the
     * problem needs are recorded in usedPredefinedFunctions.
     */
    private Term expressionToTerm(final JExpression expr,
                                  final VariableAssignments assignments,
                                  final VariableAttributes attributes,
                                  final State callState) {


        JExpression simpleExpr = expr;

        if (simpleExpr instanceof JNameExpression) {
            final JSymboltableEntry var = this.program.getSymboltableEntry((JNameExpression) simpleExpr);
            final Range range = assignments.getAssignment(var).getRange(attributes);
            return PredefinedFunctionsManagerNegPos.succOrPredVariable(var.getIdentifier(), range);
        } else if(simpleExpr instanceof JAbstractConstant) {
            // Only a constant with one possible value can be written as a term; any other throws
            // NotYetImplementedException.
            final IntRange range = (IntRange)simpleExpr.getRange(attributes);
            if (range.isSingle()) {
                return PredefinedFunctionsManagerNegPos.numberToTerm(range.getMin().getValue());
            } else
                throw new NotYetImplementedException();
        } else if (simpleExpr instanceof JMethodInvocationExpression) {
            final JMethodInvocationExpression invExpr = (JMethodInvocationExpression) simpleExpr;

            final List<JExpression> actParams = invExpr.getArguments();
            // callState must be the callee's start successor state as resolved from the CALL edge;
            // it decides the symbol and which arguments are passed.
            final Set<JSymboltableEntry> neededVars = this.neededVariables(callState);
            final JConcreteMethod method = invExpr.getJavaProgram().getInvokedMethod(invExpr);
            final List<VariableInfo> varInfo = method.getParameters();

            final FunctionSymbol fs = this.getFunctionSymbol(callState, FunctionSymbolPrefix.R, neededVars.size());

            final Term[] args = new Term[neededVars.size()];
            int i = 0;

            final Iterator<VariableInfo> iVar = varInfo.iterator();
            for (final JExpression actParam : actParams) {
                final VariableInfo v = iVar.next();
                for(final JSymboltableEntry neededVar : neededVars) {
                    if(v.getIdentifier().equals(neededVar.getIdentifier())) {
                        // Nested arguments reuse the same call state.
                        args[i] = this.expressionToTerm(actParam, assignments, attributes, callState);
                        i++;
                        break;
                    }
                }
            }

            return Term.createFunctionApplication(fs, args);

        } else if((simpleExpr instanceof JArbitraryPlusMinusExpression)) {
            final JArbitraryPlusMinusExpression pmExpr = (JArbitraryPlusMinusExpression) simpleExpr;
            // A sum made only of constants is folded to its constant.
            if (pmExpr.isConstantExpression()) {
                return PredefinedFunctionsManagerNegPos.numberToTerm(pmExpr.getConstantAddOn());
            } else {
                // Copied because arbitraryPlusMinusToTerm removes elements from the list it
                // receives.
                final List<JExpression> subs =  new ArrayList<JExpression>(pmExpr.getSubexpressions());

                final FunctionSymbol[] funcSyms = PredefinedFunctionsManagerNegPos.getFunctionSymbol(pmExpr.getClass());
                final Term term = this.arbitraryPlusMinusToTerm(assignments, attributes, subs,
                                                                funcSyms[0], funcSyms[1], callState);

                // The constant part is applied to the sum of the other summands through
                // succOrPredTerm.
                return PredefinedFunctionsManagerNegPos.succOrPredTerm(pmExpr.getConstantAddOn(), term);
            }
        } else if((simpleExpr instanceof JArbitraryMultExpression)) {
            final JArbitraryMultExpression mExpr = (JArbitraryMultExpression) simpleExpr;
            if (mExpr.isConstantExpression()) {
                return PredefinedFunctionsManagerNegPos.numberToTerm(mExpr.getConstantAddOn());
            } else if (mExpr.getConstantAddOn() == 0) {
                return PredefinedFunctionsManagerNegPos.numberToTerm(0);
            } else {
                // Only the first symbol for the mult class is recorded, and the product of the
                // remaining factors is multiplied by the constant. For example, with
                // subexpressions x and y and constant 3, the result is mult(mult(x, y), 3),
                // writing mult for that symbol.
                final FunctionSymbol funcSym = PredefinedFunctionsManagerNegPos.getFunctionSymbol(mExpr.getClass())[0];
                this.usedPredefinedFunctions.add(funcSym);
                final List<JExpression> subs = new ArrayList<JExpression>(mExpr.getSubexpressions());
                final Term lhs =  this.arbitraryMultToTerm(assignments, attributes, subs, funcSym, callState);
                final Term rhs = PredefinedFunctionsManagerNegPos.numberToTerm(mExpr.getConstantAddOn());
                return Term.createFunctionApplication(funcSym, new Term[]{lhs, rhs});
            }
        } else  if (simpleExpr instanceof HasSubexpression) {

            // Any other compound expression uses the first symbol the manager gives for its class
            // as root over its subexpressions' terms. Every symbol given for that class is
            // recorded, so its rules join R.
            final HasSubexpression hasSubexpr = (HasSubexpression) simpleExpr;
            final List<JExpression> subexprs = hasSubexpr.getSubexpressions();
            final Term[] args = new Term[subexprs.size()];
            int i = 0;

            for (final JExpression subexpr : subexprs) {
                args[i] = this.expressionToTerm(subexpr, assignments, attributes, callState);
                i++;
            }
            final FunctionSymbol[] funcSyms = PredefinedFunctionsManagerNegPos.getFunctionSymbol(simpleExpr.getClass());
            this.usedPredefinedFunctions.addAll(Arrays.asList(funcSyms));
            return Term.createFunctionApplication(funcSyms[0], args);
        } else if(simpleExpr instanceof JLiteralExpression) {
            // Literal values are mapped to terms by the manager.
            return PredefinedFunctionsManagerNegPos.getTerm(((JLiteralExpression) simpleExpr).getValue());
        } else {
            throw new UnsupportedOperationException(simpleExpr.getClass() + " is not supported");
        }
    }

    /**
     * Builds a right-nested sum, consuming the list from the front: [a, b, c] gives plus(a,
     * plus(b, c)), and a single element is returned as its own term. An empty list throws. Only
     * the symbols actually placed in the term are recorded.
     */
    private final Term arbitraryPlusMinusToTerm(final VariableAssignments assignments,
                                                final VariableAttributes attributes,
                                                final List<JExpression> subexpressions,
                                                final FunctionSymbol plusSymbol,
                                                final FunctionSymbol minusSymbol,
                                                final State callState) {
        if (subexpressions.size() > 0) {
            final JExpression firstExpression = subexpressions.remove(0);
            final Term lhs = this.expressionToTerm(firstExpression, assignments, attributes, callState);
            if (subexpressions.isEmpty()) {
                return lhs;
            } else {
                final Term rhs =  this.arbitraryPlusMinusToTerm(assignments, attributes, subexpressions,
                                                                plusSymbol, minusSymbol, callState);
                // a + (-b) is turned into a - b
                if (rhs instanceof FunctionApplication) {
                    final FunctionApplication rhsFA = (FunctionApplication) rhs;
                    // For example, when -b is translated with the unary minus symbol as root, [a,
                    // -b] gives minus(a, b). With [a, b, -c] the inner step gives minus(b, c) and
                    // the outer one plus(a, minus(b, c)), since only a direct unary minus root is
                    // rewritten.
                    if (rhsFA.getRootSymbol().equals(this.UNARMINUS)) {
                        this.usedPredefinedFunctions.add(minusSymbol);
                        return Term.createFunctionApplication(minusSymbol, new Term[]{lhs, rhsFA.getArgument(0)});
                    }
                }
                this.usedPredefinedFunctions.add(plusSymbol);
                return Term.createFunctionApplication(plusSymbol, new Term[]{lhs, rhs});
            }
        } else {
            throw new RuntimeException("A null expression has no term");
        }
    }

    /**
     * Builds a right-nested product the same way, consuming the list from the front: [x, y, z]
     * gives mult(x, mult(y, z)). The caller records the symbol.
     */
    private final Term arbitraryMultToTerm(final VariableAssignments assignments,
                                           final VariableAttributes attributes,
                                           final List<JExpression> subexpressions,
                                           final FunctionSymbol multSymbol,
                                           final State callState) {
        if (subexpressions.size() > 0) {
            final JExpression firstExpression = subexpressions.remove(0);
            final Term lhs = this.expressionToTerm(firstExpression, assignments, attributes, callState);
            if (subexpressions.isEmpty()) {
                return lhs;
            } else {
                final Term rhs =  this.arbitraryMultToTerm(assignments,
                        attributes, subexpressions, multSymbol, callState);
                return Term.createFunctionApplication(multSymbol, new Term[]{lhs, rhs});
            }
        } else {
            throw new RuntimeException("A null expression has no term");
        }
    }
}
