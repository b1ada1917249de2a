package aprove.Framework.Java.JavaInterpreter;

import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaInterpreter.Graph.FIGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.AbortState;
import aprove.Framework.Java.JavaInterpreter.Utility.MethodStartState;
import aprove.Framework.Java.JavaInterpreter.Utility.ReturnState;
import aprove.Framework.Java.JavaInterpreter.Utility.State;
import aprove.Framework.Java.JavaInterpreter.Utility.TransitionLabel;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.BooleanRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.RangeFactory;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAssignments;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JAndExpression;
import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBranchStatement;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JErroneusExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JGreaterThanExpression;
import aprove.Framework.Java.JavaObjects.JGreaterThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JLessThanExpression;
import aprove.Framework.Java.JavaObjects.JLessThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JNotEqualExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Utility.Graph.Node;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interprets a method symbolically over the control-flow graphs of a program and builds its finite
 * interpretation graph. Each variable holds a literal or an abstract variable with an interval of
 * values. A loop head is unrolled up to the loop bound; after that a new state there is widened
 * with the last one (GEN), unless an existing state holds it (MATCH). A method is started afresh
 * up to the invocation bound, after that from its most general start; a call whose values an
 * existing start holds reuses that start.
 */
public class FIGraphCreator {

    private final JavaProgram javaProgram;

    /**
     * How many states a loop head gets before new ones there are widened.
     */
    private final int loopBound;

    /**
     * How many more starts a method gets, after its first, before its most general start is used.
     */
    private final int invocationBound;

    private FIGraph graph;

    /**
     * The control-flow graph of each method interpreted so far.
     */
    private final Map<JConcreteMethod, CFGraph> cfGraphs = new LinkedHashMap<JConcreteMethod, CFGraph>();

    /**
     * The method each control-flow node belongs to.
     */
    private final Map<Node<CFNodeAnnotation>, JConcreteMethod> methods = new LinkedHashMap<Node<CFNodeAnnotation>, JConcreteMethod>();

    /**
     * The expanded states of each loop head, in the order they were made.
     */
    private final Map<Node<CFNodeAnnotation>, List<Node<State>>> loopHeadStates =
        new LinkedHashMap<Node<CFNodeAnnotation>, List<Node<State>>>();

    /**
     * The start states of each method, in the order they were made.
     */
    private final Map<JConcreteMethod, List<Node<State>>> methodStarts = new LinkedHashMap<JConcreteMethod, List<Node<State>>>();

    /**
     * The start of each method with every parameter unknown, once it is made.
     */
    private final Map<JConcreteMethod, Node<State>> generalStarts = new LinkedHashMap<JConcreteMethod, Node<State>>();

    /**
     * The states still to be expanded.
     */
    private final LinkedList<Node<State>> toDo = new LinkedList<Node<State>>();

    /**
     * The number of the last abstract variable made.
     */
    private int variableCounter;

    /**
     * @param javaProgram the program, with a control-flow graph for each method
     * @param loopBound how many states a loop head gets before they are widened
     * @param invocationBound how many more starts a method gets before its most general one is used
     */
    public FIGraphCreator(final JavaProgram javaProgram, final int loopBound, final int invocationBound) {
        this.javaProgram = javaProgram;
        this.loopBound = loopBound;
        this.invocationBound = invocationBound;
    }

    /**
     * Interprets the method from the given arguments.
     *
     * @param method the method to start
     * @param arguments its arguments: literals, abstract variables, or expressions of these
     * @param attributes the ranges of the abstract variables in the arguments, or null; an abstract
     *        variable without a range may have every value of its type
     * @return the finite interpretation graph, whose first node is the method's start
     */
    public FIGraph interpretMethod(final JConcreteMethod method, final List<JExpression> arguments,
            final VariableAttributes attributes) {
        this.graph = new FIGraph();
        final VariableAttributes startAttributes = attributes == null ? new VariableAttributes() : attributes.copy();
        final VariableAssignments assignments = new VariableAssignments();
        final VariableAttributes valueAttributes = new VariableAttributes();
        final Iterator<JExpression> argumentIterator = arguments.iterator();
        for (final JSymboltableEntry parameter : this.javaProgram.getSymboltableEntries(method)) {
            if (!argumentIterator.hasNext()) {
                break;
            }
            final Pair<JExpression, VariableAttributes> simple = argumentIterator.next().simplify(startAttributes);
            final Range range = simple.x instanceof JErroneusExpression ? null : simple.x.getRange(simple.y);
            assignments.setAssignment(parameter, this.makeValue(range, parameter.getType(), valueAttributes));
        }
        this.addMethodStart(method, assignments, valueAttributes);
        while (!this.toDo.isEmpty()) {
            this.expand(this.toDo.removeFirst());
        }
        return this.graph;
    }

    /**
     * Adds the edges from a state to its successors, and the successors that are new.
     */
    private void expand(final Node<State> node) {
        final State state = node.getObject();
        if (state instanceof MethodStartState) {
            this.expandMethodStart(node);
            return;
        }
        final Node<CFNodeAnnotation> cfNode = state.getNode();
        final JConcreteMethod method = this.methods.get(cfNode);
        final CFGraph cfGraph = this.getCFGraph(method);
        final JStatement statement = state.getStatement();
        if (statement instanceof JReturnStatement) {
            this.graph.addEdge(node, new Node<State>(new ReturnState(state)), TransitionLabel.EVAL);
        } else if (statement instanceof JBranchStatement) {
            final Range range = this.evaluate(((JBranchStatement) statement).getBranchCondition(), state.getAssignments(),
                state.getAttributes());
            final BooleanRange condition = range instanceof BooleanRange ? (BooleanRange) range : RangeFactory.infiniteBoolean();
            for (final boolean outcome : new boolean[] {true, false}) {
                if (!condition.contains(outcome)) {
                    continue;
                }
                final TransitionLabel label = outcome ? TransitionLabel.TRUE : TransitionLabel.FALSE;
                if (!outcome && statement instanceof JAssertStatement) {
                    this.graph.addEdge(node, new Node<State>(new AbortState(state)), label);
                    continue;
                }
                final VariableAssignments assignments = state.getAssignments().copy();
                final VariableAttributes attributes = state.getAttributes().copy();
                if (this.refine(((JBranchStatement) statement).getBranchCondition(), outcome, assignments, attributes)) {
                    this.add(node, label, outcome ? cfGraph.getTrueSuccessor(cfNode) : cfGraph.getFalseSuccessor(cfNode),
                        assignments, attributes);
                }
            }
        } else {
            final VariableAssignments assignments = state.getAssignments().copy();
            final VariableAttributes attributes = state.getAttributes().copy();
            if (statement instanceof JExpressionStatement
                    && ((JExpressionStatement) statement).getExpression() instanceof JAssignmentExpression) {
                final JAssignmentExpression assignment = (JAssignmentExpression) ((JExpressionStatement) statement).getExpression();
                final JSymboltableEntry variable = this.javaProgram.getSymboltableEntry(assignment);
                final JExpression value;
                if (assignment.getInitExpression() instanceof JMethodInvocationExpression) {
                    final JMethodInvocationExpression call = (JMethodInvocationExpression) assignment.getInitExpression();
                    this.graph.addEdge(node, this.call(call, state), TransitionLabel.CALL);
                    // nothing is known of the result, and the call may have changed every field
                    value = this.makeValue(null, variable.getType(), attributes);
                    this.havocFields(method, assignments, attributes);
                } else {
                    // the assignment's range is that of its value for =, all values for a compound one
                    value = this.makeValue(this.evaluate(assignment, assignments, attributes), variable.getType(), attributes);
                }
                assignments.setAssignment(variable, value);
            }
            final Iterator<Node<CFNodeAnnotation>> successors = cfGraph.getOut(cfNode).iterator();
            this.add(node, TransitionLabel.EVAL, successors.hasNext() ? successors.next() : null, assignments, attributes);
        }
    }

    /**
     * Adds the START edge from a method's start to the state at its first statement. That state is
     * always a new one that is expanded, as the call edges lead through it. Each variable the
     * method uses or keeps live that has no value yet, such as a field, gets an unknown one.
     */
    private void expandMethodStart(final Node<State> node) {
        final MethodStartState start = (MethodStartState) node.getObject();
        final CFGraph cfGraph = this.getCFGraph(start.getMethod());
        final VariableAssignments assignments = start.getAssignments().copy();
        final VariableAttributes attributes = start.getAttributes().copy();
        this.havocFields(start.getMethod(), assignments, attributes);
        for (final Node<CFNodeAnnotation> cfNode : cfGraph.getNodes()) {
            final Set<JSymboltableEntry> variables = new LinkedHashSet<JSymboltableEntry>(cfNode.getObject().getUsedVariables());
            variables.addAll(cfNode.getObject().getLiveVariables());
            for (final JSymboltableEntry variable : variables) {
                if (assignments.getAssignment(variable) == null) {
                    assignments.setAssignment(variable, this.makeValue(null, variable.getType(), attributes));
                }
            }
        }
        final Node<CFNodeAnnotation> first = cfGraph.getStartNode();
        if (first == null || first.getObject().getStatement() == null) {
            this.graph.addEdge(node, new Node<State>(new ReturnState(start)), TransitionLabel.START);
            return;
        }
        final Node<State> firstNode = this.newState(first, assignments, attributes);
        this.graph.addEdge(node, firstNode, TransitionLabel.START);
        if (first.getObject().getStatement() instanceof JWhileStatement) {
            this.getLoopHeadStates(first).add(firstNode);
        }
        this.toDo.add(firstNode);
    }

    /**
     * Adds the state of the values at the control-flow node as the successor of a state. At the end
     * node it is a return state. At a loop head it is an instance of an existing state if one holds
     * it; past the loop bound it is widened with the last state there.
     */
    private void add(final Node<State> from, final TransitionLabel label, final Node<CFNodeAnnotation> cfNode,
            final VariableAssignments assignments, final VariableAttributes attributes) {
        if (cfNode == null || cfNode.getObject().getStatement() == null) {
            this.graph.addEdge(from, new Node<State>(new ReturnState(from.getObject())), label);
            return;
        }
        final Node<State> node = this.newState(cfNode, assignments, attributes);
        this.graph.addEdge(from, node, label);
        if (!(cfNode.getObject().getStatement() instanceof JWhileStatement)) {
            this.toDo.add(node);
            return;
        }
        final List<Node<State>> states = this.getLoopHeadStates(cfNode);
        final Node<State> instanceOf = this.findInstanceOf(node.getObject(), states);
        if (instanceOf != null) {
            this.graph.addEdge(node, instanceOf, TransitionLabel.MATCH);
        } else if (states.size() > this.loopBound) {
            final Node<State> widened = this.widen(states.get(states.size() - 1).getObject(), node.getObject());
            final Node<State> widenedInstanceOf = this.findInstanceOf(widened.getObject(), states);
            if (widenedInstanceOf != null) {
                this.graph.addEdge(node, widenedInstanceOf, TransitionLabel.MATCH);
            } else {
                this.graph.addEdge(node, widened, TransitionLabel.GEN);
                states.add(widened);
                this.toDo.add(widened);
            }
        } else {
            states.add(node);
            this.toDo.add(node);
        }
    }

    /**
     * @return the start state for a call: an existing start of the method that holds the call's
     *         values, else a new one, and past the invocation bound the method's most general start
     */
    private Node<State> call(final JMethodInvocationExpression call, final State state) {
        final JConcreteMethod method = this.javaProgram.getInvokedMethod(call);
        final VariableAssignments assignments = new VariableAssignments();
        final VariableAttributes attributes = new VariableAttributes();
        final Iterator<JExpression> arguments = call.getArguments().iterator();
        for (final JSymboltableEntry parameter : this.javaProgram.getSymboltableEntries(method)) {
            final Range range = arguments.hasNext() ? this.evaluate(arguments.next(), state.getAssignments(), state.getAttributes()) : null;
            assignments.setAssignment(parameter, this.makeValue(range, parameter.getType(), attributes));
        }
        final State candidate = new MethodStartState(method, assignments, attributes);
        final List<Node<State>> starts = this.getMethodStarts(method);
        final Node<State> instanceOf = this.findInstanceOf(candidate, starts);
        if (instanceOf != null) {
            return instanceOf;
        }
        if (starts.size() > this.invocationBound) {
            Node<State> general = this.generalStarts.get(method);
            if (general == null) {
                final VariableAssignments generalAssignments = new VariableAssignments();
                final VariableAttributes generalAttributes = new VariableAttributes();
                for (final JSymboltableEntry parameter : assignments.getMap().keySet()) {
                    generalAssignments.setAssignment(parameter, this.makeValue(null, parameter.getType(), generalAttributes));
                }
                general = this.addMethodStart(method, generalAssignments, generalAttributes);
                this.generalStarts.put(method, general);
            }
            return general;
        }
        return this.addMethodStart(method, assignments, attributes);
    }

    private Node<State> addMethodStart(final JConcreteMethod method, final VariableAssignments assignments,
            final VariableAttributes attributes) {
        final Node<State> node = new Node<State>(new MethodStartState(method, assignments, attributes));
        this.graph.addNode(node);
        this.getMethodStarts(method).add(node);
        this.toDo.add(node);
        return node;
    }

    /**
     * @return a new state at the control-flow node, where values with one possible value are
     *         literals and the attributes hold only the abstract variables of the values
     */
    private Node<State> newState(final Node<CFNodeAnnotation> cfNode, final VariableAssignments assignments,
            final VariableAttributes attributes) {
        final VariableAttributes used = new VariableAttributes();
        for (final Map.Entry<JSymboltableEntry, JExpression> entry : assignments.getMap().entrySet()) {
            if (entry.getValue() instanceof JAbstractVariable) {
                final Range range = entry.getValue().getRange(attributes);
                final JExpression literal = JExpression.toLiteral(range);
                if (literal != null) {
                    entry.setValue(literal);
                } else {
                    used.setRange((JAbstractVariable) entry.getValue(), range);
                }
            }
        }
        return new Node<State>(new State(cfNode, assignments, used));
    }

    /**
     * @return the first of the states that holds the state, or null
     */
    private Node<State> findInstanceOf(final State state, final List<Node<State>> states) {
        for (final Node<State> candidate : states) {
            if (FIGraphCreator.isInstance(state, candidate.getObject())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * A state is an instance of a more general one at the same place if every value the general
     * state has a use for is the same literal there or lies in the general value's range. A method
     * start compares all its parameters; another state the variables live or used at its node.
     *
     * @return whether every run from the state is one from the general state
     */
    static boolean isInstance(final State state, final State general) {
        final Collection<JSymboltableEntry> variables;
        if (general instanceof MethodStartState) {
            variables = general.getAssignments().getMap().keySet();
        } else {
            final CFNodeAnnotation annotation = general.getNode().getObject();
            variables = new LinkedHashSet<JSymboltableEntry>(annotation.getLiveVariables());
            variables.addAll(annotation.getUsedVariables());
        }
        for (final JSymboltableEntry variable : variables) {
            final JExpression value = state.getAssignments().getAssignment(variable);
            final JExpression generalValue = general.getAssignments().getAssignment(variable);
            if (generalValue == null) {
                continue;
            }
            if (value == null) {
                return false;
            }
            if (generalValue instanceof JLiteralExpression) {
                if (!(value instanceof JLiteralExpression)
                    || !((JLiteralExpression) value).getValue().equals(((JLiteralExpression) generalValue).getValue())) {
                    return false;
                }
            } else if (!generalValue.getRange(general.getAttributes()).contains(value.getRange(state.getAttributes()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return a new state at the older state's place with values that hold those of both: equal
     *         literals stay, other values become an abstract variable of the widened range
     */
    private Node<State> widen(final State older, final State newer) {
        final VariableAssignments assignments = new VariableAssignments();
        final VariableAttributes attributes = new VariableAttributes();
        final Set<JSymboltableEntry> variables = new LinkedHashSet<JSymboltableEntry>(older.getAssignments().getMap().keySet());
        variables.addAll(newer.getAssignments().getMap().keySet());
        for (final JSymboltableEntry variable : variables) {
            final JExpression olderValue = older.getAssignments().getAssignment(variable);
            final JExpression newerValue = newer.getAssignments().getAssignment(variable);
            if (olderValue instanceof JLiteralExpression && newerValue instanceof JLiteralExpression
                && ((JLiteralExpression) olderValue).getValue().equals(((JLiteralExpression) newerValue).getValue())) {
                assignments.setAssignment(variable, olderValue);
            } else {
                final Range range = olderValue == null || newerValue == null ? null
                    : olderValue.getRange(older.getAttributes()).widen(newerValue.getRange(newer.getAttributes()));
                assignments.setAssignment(variable, this.makeValue(range, variable.getType(), attributes));
            }
        }
        return this.newState(older.getNode(), assignments, attributes);
    }

    /**
     * Narrows the values by what holds when the condition has the outcome: comparisons of int
     * variables with each other or with constants, boolean variables, negations, conjunctions that
     * hold and disjunctions that fail. Other conditions narrow nothing.
     *
     * @return false when the outcome is impossible with these values
     */
    private boolean refine(final JExpression condition, final boolean outcome, final VariableAssignments assignments,
            final VariableAttributes attributes) {
        if (condition instanceof JComplementExpression) {
            return this.refine(((JComplementExpression) condition).getSubexpressions().get(0), !outcome, assignments, attributes);
        }
        if ((condition instanceof JAndExpression && outcome) || (condition instanceof JOrExpression && !outcome)) {
            for (final JExpression operand : ((HasSubexpression) condition).getSubexpressions()) {
                if (!this.refine(operand, outcome, assignments, attributes)) {
                    return false;
                }
            }
            return true;
        }
        if (condition instanceof JNameExpression) {
            return this.narrow(condition, RangeFactory.range(outcome), assignments, attributes);
        }
        if (!(condition instanceof JLessThanExpression || condition instanceof JLessThanOrEqualExpression
            || condition instanceof JGreaterThanExpression || condition instanceof JGreaterThanOrEqualExpression
            || condition instanceof JEqualExpression || condition instanceof JNotEqualExpression)) {
            return true;
        }
        final List<JExpression> operands = ((HasSubexpression) condition).getSubexpressions();
        // a > b is b < a, and a >= b is b <= a
        final boolean swap = condition instanceof JGreaterThanExpression || condition instanceof JGreaterThanOrEqualExpression;
        JExpression lhs = operands.get(swap ? 1 : 0);
        JExpression rhs = operands.get(swap ? 0 : 1);
        boolean strict = condition instanceof JLessThanExpression || condition instanceof JGreaterThanExpression;
        boolean equal = condition instanceof JEqualExpression;
        boolean notEqual = condition instanceof JNotEqualExpression;
        if (!outcome) {
            // !(a < b) is b <= a, !(a <= b) is b < a, !(a == b) is a != b
            if (equal || notEqual) {
                equal = !equal;
                notEqual = !notEqual;
            } else {
                final JExpression other = lhs;
                lhs = rhs;
                rhs = other;
                strict = !strict;
            }
        }
        final Range lhsRange = this.evaluate(lhs, assignments, attributes);
        final Range rhsRange = this.evaluate(rhs, assignments, attributes);
        if (!(lhsRange instanceof IntRange && rhsRange instanceof IntRange)) {
            return true;
        }
        final IntRange lhsInts = (IntRange) lhsRange;
        final IntRange rhsInts = (IntRange) rhsRange;
        if (equal) {
            return this.narrow(lhs, rhsInts, assignments, attributes) && this.narrow(rhs, lhsInts, assignments, attributes);
        }
        if (notEqual) {
            return this.narrow(lhs, FIGraphCreator.exclude(lhsInts, rhsInts), assignments, attributes)
                && this.narrow(rhs, FIGraphCreator.exclude(rhsInts, lhsInts), assignments, attributes);
        }
        // lhs < rhs, or lhs <= rhs
        final int step = strict ? 1 : 0;
        return this.narrow(lhs, RangeFactory.intRange(Double.NEGATIVE_INFINITY, rhsInts.upper() - step), assignments, attributes)
            && this.narrow(rhs, RangeFactory.intRange(lhsInts.lower() + step, Double.POSITIVE_INFINITY), assignments, attributes);
    }

    /**
     * @return the range without the one value of the other range where that value is one of its
     *         ends, else the range
     */
    private static IntRange exclude(final IntRange range, final IntRange other) {
        if (!other.isSingle()) {
            return range;
        }
        final int value = other.getMin().getValue();
        final double lower = range.lower();
        final double upper = range.upper();
        return RangeFactory.intRange(lower == value ? lower + 1 : lower, upper == value ? upper - 1 : upper);
    }

    /**
     * Narrows the value of the expression to the range, when the expression is a variable whose
     * value is an abstract variable.
     *
     * @return false when the expression can have no value in the range
     */
    private boolean narrow(final JExpression expression, final Range range, final VariableAssignments assignments,
            final VariableAttributes attributes) {
        if (range == null) {
            return false;
        }
        final Range current = this.evaluate(expression, assignments, attributes);
        if (current == null || current.getClass() != range.getClass()) {
            return true;
        }
        final Range narrowed = current.meet(range);
        if (narrowed == null) {
            return false;
        }
        if (expression instanceof JNameExpression) {
            final JExpression value = assignments.getAssignment(this.javaProgram.getSymboltableEntry((JNameExpression) expression));
            if (value instanceof JAbstractVariable) {
                attributes.setRange((JAbstractVariable) value, narrowed);
            }
        }
        return true;
    }

    /**
     * @return the values of the expression, with each variable's value put in, or null when it has
     *         none that is known (an error, or a type that has no range)
     */
    private Range evaluate(final JExpression expression, final VariableAssignments assignments, final VariableAttributes attributes) {
        final JExpression withValues = this.putValues(expression.deepcopy(this.javaProgram), expression, assignments);
        final Pair<JExpression, VariableAttributes> simple = withValues.simplify(attributes);
        if (simple.x instanceof JErroneusExpression) {
            return null;
        }
        return simple.x.getRange(simple.y);
    }

    /**
     * Puts into the copy of an expression the values of its variables, walking the original along
     * for the look-ups. A variable without a value stays, with every value of its type.
     *
     * @return the copy with the values
     */
    private JExpression putValues(final JExpression copy, final JExpression original, final VariableAssignments assignments) {
        if (original instanceof JNameExpression) {
            final JExpression value = assignments.getAssignment(this.javaProgram.getSymboltableEntry((JNameExpression) original));
            if (value instanceof JLiteralExpression) {
                return value.deepcopy(this.javaProgram);
            }
            return value == null ? copy : value;
        }
        if (copy instanceof HasSubexpression) {
            final Iterator<JExpression> originals = ((HasSubexpression) original).getSubexpressions().iterator();
            for (final JExpression subexpression : ((HasSubexpression) copy).getSubexpressions()) {
                final JExpression replacement = this.putValues(subexpression, originals.next(), assignments);
                if (replacement != subexpression) {
                    ((HasSubexpression) copy).replaceSubexpression(subexpression, replacement);
                }
            }
        }
        return copy;
    }

    /**
     * @return a literal when the range has one value, else a new abstract variable of the type with
     *         the range (all values of the type for a null range), entered into the attributes
     */
    private JExpression makeValue(final Range range, final JavaType type, final VariableAttributes attributes) {
        final JExpression literal = JExpression.toLiteral(range);
        if (literal != null) {
            return literal;
        }
        this.variableCounter++;
        final JAbstractVariable variable = JAbstractVariable.create("v" + this.variableCounter, type);
        Range full = type instanceof BooleanType ? RangeFactory.infiniteBoolean() : RangeFactory.infiniteInt();
        if (range != null && range.getClass() == full.getClass()) {
            full = range;
        }
        attributes.setRange(variable, full);
        return variable;
    }

    /**
     * Gives each field the method uses a new value with every value of its type.
     */
    private void havocFields(final JConcreteMethod method, final VariableAssignments assignments, final VariableAttributes attributes) {
        for (final JSymboltableEntry field : this.javaProgram.getMethodAnnotation(method).getUsedOutsideVariables()) {
            assignments.setAssignment(field, this.makeValue(null, field.getType(), attributes));
        }
    }

    /**
     * @return the method's control-flow graph, whose nodes are then known to belong to it
     */
    private CFGraph getCFGraph(final JConcreteMethod method) {
        CFGraph cfGraph = this.cfGraphs.get(method);
        if (cfGraph == null) {
            cfGraph = this.javaProgram.getCFGraph(method);
            this.cfGraphs.put(method, cfGraph);
            for (final Node<CFNodeAnnotation> cfNode : cfGraph.getNodes()) {
                this.methods.put(cfNode, method);
            }
        }
        return cfGraph;
    }

    private List<Node<State>> getLoopHeadStates(final Node<CFNodeAnnotation> cfNode) {
        List<Node<State>> states = this.loopHeadStates.get(cfNode);
        if (states == null) {
            states = new ArrayList<Node<State>>();
            this.loopHeadStates.put(cfNode, states);
        }
        return states;
    }

    private List<Node<State>> getMethodStarts(final JConcreteMethod method) {
        List<Node<State>> starts = this.methodStarts.get(method);
        if (starts == null) {
            starts = new ArrayList<Node<State>>();
            this.methodStarts.put(method, starts);
        }
        return starts;
    }
}
