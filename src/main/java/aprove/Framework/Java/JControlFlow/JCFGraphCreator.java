/*
 * Builds a control-flow graph for each concrete method of each class in the program, fills the
 * method's annotation with used fields, called methods and loop entries, and stores both back into
 * the program. A method body is walked in source order, and each statement handler creates a node
 * for its statement, connects the pending exits in actualParentNodes to it, and then leaves its
 * own exits as the new pending list. A pending exit is a node paired with the label its next edge
 * gets (true, false, a switch label) or null for an unlabeled edge. Break statements are only
 * recorded during the walk; their edges are added afterwards from statementNodeMapping, and all
 * per-method state is then reset.
 */
package aprove.Framework.Java.JControlFlow;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JControlFlow.Graph.CFEdgeAnnotation;
import aprove.Framework.Java.JControlFlow.Graph.CFEdgeAnnotationItem;
import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaInterpreter.Utility.InfoAndAnnotation.CFMethodAnnotation;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JCompilationUnit;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JDoStatement;
import aprove.Framework.Java.JavaObjects.JEmptyStatement;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JForStatement;
import aprove.Framework.Java.JavaObjects.JIfStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JLeafStatement;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.StatementStuff;
import aprove.Framework.Java.JavaObjects.Utility.SwitchLabel;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.ArrayStack;
import aprove.Framework.Utility.Graph.Node;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * A class for generating a CF graph together with a method annotation from the
 * given program syntax.
 *
 */
public class JCFGraphCreator {

    /**
     * Source of syntax, method annotations, symbol table entries and declaration lookups; it also
     * receives each finished graph.
     */
    private JavaProgram javaProgram;

    /**
     * Graph of the method being processed; null between methods.
     */
    private CFGraph actualGraph;

    /**
     * Start node of the current graph, chosen in createNode and adjusted in
     * handleDoWhileStatement.
     */
    private Node<CFNodeAnnotation> actualFirstStatementNode;

    /**
     * End node of the current graph; returns, failing asserts and remaining exits lead here.
     */
    private Node<CFNodeAnnotation> actualEndNode;

    /**
     * Pending exits: each node here gets an edge, with the paired label or unlabeled if the label
     * is null, to the next node that a handler creates. An empty list means control cannot fall
     * through, as after a return, break or continue.
     */
    private List<Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>> actualParentNodes;

    /**
     * Statement to node, used to find targets for continues, switch labels and breaks; its
     * emptiness also marks the first node of a method.
     */
    private Map<JStatement, Node<CFNodeAnnotation>> statementNodeMapping;

    /**
     * Breaks seen so far in the current method, resolved after the whole body has been walked.
     */
    private Set<JBreakStatement> toBeHandledBreakStatements;

    /**
     * Annotation of the current method, taken from the program and filled in place.
     */
    private CFMethodAnnotation actualAnnotation;

    /**
     * Instantiates a new CF graph creator.
     *
     * @param javaProgram the java program
     */
    public JCFGraphCreator(JavaProgram javaProgram) {
        // The mapping and break set must exist before the first method, because createNode reads
        // the mapping's size.
        this.javaProgram = javaProgram;
        this.actualGraph = null;
        this.actualParentNodes = null;
        this.statementNodeMapping = new LinkedHashMap<JStatement, Node<CFNodeAnnotation>>();
        this.toBeHandledBreakStatements = new LinkedHashSet<JBreakStatement>();
        this.actualAnnotation = null;
    }

    /**
     * Start the generation process.
     */
    public void create() {
        // Methods are processed one after another; all per-method fields are rebuilt for each and
        // cleared by reset.
        for (JCompilationUnit u : this.javaProgram.getSyntax().getCompilationUnits()) {
            for (JClass c : u.getClasses()) {
                for (JConcreteMethod m : c.getAllConcreteMethods()) {
                    createCFGraphAndAnnotation(m);
                }
            }
        }
    }


    private void createCFGraphAndAnnotation(JConcreteMethod method) {
        // A fresh graph per method; its end node is taken from the graph itself.
        this.actualGraph = CFGraph.create(javaProgram);
        this.actualEndNode = this.actualGraph.getEndNode();
        this.actualAnnotation = this.javaProgram.getMethodAnnotation(method);
        this.actualParentNodes = new LinkedList<Pair<Node<CFNodeAnnotation>,CFEdgeAnnotationItem>>();

        // Top-level statements are handled in source order; nested statements are handled
        // recursively by the handlers.
        Stack<JStatement> stack = new Stack<JStatement>();
        stack = addStatements(method.getBody(), stack);
        while (!stack.isEmpty()) {
            JStatement st = stack.pop();
            handleStatement(st);
        }

        // Exits still pending after the last statement fall off the end of the method, so each
        // gets an edge to the end node with its label.
        for (Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem> pair : this.actualParentNodes) {
            this.actualGraph.addEdge(pair.x, this.actualEndNode, pair.y);
        }
        // The first node created for this method is the start node, or the first node of the body
        // of a do loop that begins it; for an empty body it is still null here.
        this.actualGraph.setStartNode(actualFirstStatementNode);
        // Clearing is needed before the break pass, which adds edges directly and must not see
        // stale exits.
        this.actualParentNodes.clear();

        //Handle the waitingBreakStatements
        for (JBreakStatement breakStatement : this.toBeHandledBreakStatements) {
            // A break's target is found from the statement that its label or enclosing construct
            // is declared on.
            Node<CFNodeAnnotation> breakNode = this.statementNodeMapping.get(breakStatement);
            JStatement declaresLabelStatement = (JStatement) this.javaProgram.getDeclarationObject(breakStatement);
            Node<CFNodeAnnotation> declaresLabelNode = this.statementNodeMapping.get(declaresLabelStatement);
            Node<CFNodeAnnotation> succNode = null;
            // A switch has no node that marks its exit, so the successor of the last node in its
            // body stands in for it: if the body ends with `x++;` whose single edge goes to `y()`,
            // the break also goes to `y()`.
            if (declaresLabelStatement instanceof JSwitchStatement) {
                List<Node<CFNodeAnnotation>> lastStatements = getLastStatements(declaresLabelStatement);
                assert (lastStatements.size() == 1);
                Node<CFNodeAnnotation> lastNode = lastStatements.get(0);
                Collection<Node<CFNodeAnnotation>> succNodes = this.actualGraph.getOut(lastNode);
                // A body ending in a return or break has no successor, and then this break gets no
                // edge here.
                if (succNodes.isEmpty()) {
                    JStatement lastStatement = lastNode.getObject().getStatement();
                    assert(lastStatement instanceof JReturnStatement ||
                            lastStatement instanceof JBreakStatement);
                    continue;
                }
                assert (succNodes.size() == 1);
                for (Node<CFNodeAnnotation> node : succNodes) {
                    succNode = node;
                }
            } else if (declaresLabelStatement instanceof JLoopStatement) {
                // For loops and if-thens, the break leads to where the false branch of the
                // statement's node goes.
                succNode = this.actualGraph.getFalseSuccessor(declaresLabelNode);
            } else if (declaresLabelStatement instanceof JIfThenStatement) {
                succNode = this.actualGraph.getFalseSuccessor(declaresLabelNode);
            } else if (!(declaresLabelStatement instanceof JBlockStatement || declaresLabelStatement instanceof JIfThenElseStatement)) {
                // Breaks of a labeled block or if-then-else already joined the statement's exits in
                // its handler.
                throw new RuntimeException("Unhandled label");
            }
            // Loops and if-thens whose false edge was never connected give null here, and then no
            // edge is added.
            if (succNode != null) {
                addUnlabeledEdgeToGraph(breakNode, succNode);
            }
        }
        // The filled annotation is put back together with the graph.
        this.javaProgram.addMethodAndItsGraphAndAnnotation(method, this.actualGraph, this.actualAnnotation);
        // Must follow storing, since it drops the references to the graph and annotation.
        reset();
    }

    private void reset() {
        this.actualGraph = null;
        this.actualFirstStatementNode = null;
        this.actualEndNode = null;
        this.actualParentNodes = null;
        // A new empty map lets createNode pick the first node of the next method again.
        this.statementNodeMapping = new LinkedHashMap<JStatement, Node<CFNodeAnnotation>>();
        this.toBeHandledBreakStatements = new LinkedHashSet<JBreakStatement>();
        this.actualAnnotation = null;
    }

    private void handleStatement(JStatement st) {

        //Replace the expressions of this statement by simplified ones
        if (st instanceof HasExpression) {
            // fillAnnotation sees the expressions before simplification, so the annotation records
            // uses in the source form.
            HasExpression stHasExpr = (HasExpression) st;
            for (JExpression expression : stHasExpr.getExpressions()) {
                fillAnnotation(expression);
                JExpression simplifiedExpression = expression == null ? null : expression.simplify(javaProgram, true);
                // Identity comparison: only an expression that simplify replaced by another object
                // is swapped in; a null expression yields null and is left as is.
                if (simplifiedExpression != expression) {
                    try {
                        stHasExpr.replaceExpression(expression, simplifiedExpression);
                    } catch (UnknownExpressionException e) {
                        throw new RuntimeException(e);
                    }
                    // Moves the program's symbol table link from the old variable use to its
                    // replacement, so later lookups on the new object still succeed.
                    if (expression instanceof UsesVariable) {
                        this.javaProgram.replaceObject((UsesVariable)expression,
                                (UsesVariable)simplifiedExpression);
                    }
                }
            }
        }

        // Each handler returns at once; a statement type without a handler reaches the exception
        // below.
        if (st instanceof JAssertStatement) {
            handleAssertStatement((JAssertStatement)st);
            return;
        } else if (st instanceof JBlockStatement) {
            handleBlockStatement((JBlockStatement)st);
            return;
        } else if (st instanceof JBreakStatement) {
            handleBreakStatement((JBreakStatement)st);
            return;
        } else if (st instanceof JContinueStatement) {
            handleContinueStatement((JContinueStatement)st);
            return;
        } else if (st instanceof JDoStatement) {
            handleDoWhileStatement((JDoStatement)st);
            return;
        } else if (st instanceof JEmptyStatement) {
            handleEmptyStatement((JEmptyStatement)st);
            return;
        } else if (st instanceof JExpressionStatement) {
            handleExpressionStatement((JExpressionStatement)st);
            return;
        } else if (st instanceof JForStatement) {
            handleLoopStatement((JForStatement)st);
            return;
        } else if (st instanceof JIfThenElseStatement) {
            handleIfThenElseStatement((JIfThenElseStatement)st);
            return;
        } else if (st instanceof JIfThenStatement) {
            handleIfThenStatement((JIfThenStatement)st);
            return;
        } else if (st instanceof JLocalVariableDeclarationStatement) {
            handleLocalVariableDeclarationStatement((JLocalVariableDeclarationStatement)st);
            return;
        } else if (st instanceof JReturnStatement) {
            handleReturnStatement((JReturnStatement)st);
            return;
        } else if (st instanceof JSwitchStatement) {
            handleSwitchStatement((JSwitchStatement)st);
            return;
        } else if (st instanceof JWhileStatement) {
            handleLoopStatement((JWhileStatement)st);
            return;
        }
        throw new RuntimeException("unhandled statement " + st.getClass());
    }

    /**
     * An assert becomes a branching node: the false edge ends the method and the true edge is the
     * only exit.
     */
    private void handleAssertStatement(JAssertStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        actualGraph.addEdge(newNode, actualEndNode, new CFEdgeAnnotation(CFEdgeAnnotationItem.FALSE));

        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(true)));

    }

    /**
     * Handles the block's statements in order with the current pending exits, so a block adds no
     * node of its own.
     */
    private void handleBlockStatement(JBlockStatement statement) {
        Stack<JStatement> stack = new Stack<JStatement>();
        stack = addStatements(statement.getBody(), stack);
        while (!stack.isEmpty()) {
            JStatement st = stack.pop();
            handleStatement(st);
        }

        // A labeled block's breaks leave it at the same place its normal exits go, so they are
        // joined only after the body.
        if (statement.isLabeled()) {
            joinBreaksOf(statement);
        }
    }

    /**
     * The breaks that leave the labeled statement go where its normal exits go, so they join its
     * pending exits with unlabeled edges.
     */
    private void joinBreaksOf(JStatement statement) {
        for (JBreakStatement breakStatement : this.toBeHandledBreakStatements) {
            // Matches breaks whose declaration object is this very statement; each becomes an
            // unlabeled pending exit.
            if (statement.equals(this.javaProgram.getDeclarationObject(breakStatement))) {
                this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(
                        this.statementNodeMapping.get(breakStatement), null));
            }
        }
    }

    /**
     * The break node gets its incoming edges now, but its outgoing edge waits until the whole
     * method is walked, because its target may not have a node yet.
     */
    private void handleBreakStatement(JBreakStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);
        this.toBeHandledBreakStatements.add(statement);
        // Nothing falls through after a break.
        this.actualParentNodes.clear();
    }

    private void handleContinueStatement(JContinueStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        // The declaring statement is the loop the continue refers to; its node already exists
        // because loop nodes are created before their bodies.
        JStatement declaringStatement = (JStatement) this.javaProgram.getDeclarationObject(statement);
        Node<CFNodeAnnotation> continueNode = this.statementNodeMapping.get(declaringStatement);
        // The edge goes to the loop's condition node, and no exit stays pending.
        addUnlabeledEdgeToGraph(newNode, continueNode);
        this.actualParentNodes.clear();
    }

    /**
     * Shared by while and for loops: the loop node is the condition, entered from the pending
     * exits and from the end of the body.
     */
    private void handleLoopStatement(JLoopStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        //Every predecessor of the loop is recorded as a loop entry
        for (Pair<Node<CFNodeAnnotation>,CFEdgeAnnotationItem> actualParentPair : this.actualParentNodes) {
            // Records every predecessor's statement as an entry into this loop; a loop that begins
            // the method has none.
            this.actualAnnotation.addLoopEntry(statement, actualParentPair.x.getObject().getStatement());
        }

        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(true)));
        // The body starts from the condition's true edge; for `while (c) x++;` the pending list is
        // (W, true) and the body yields (x++, null).
        handleStatement(statement.getBody());
        // The body's exits loop back to the condition node, which closes the cycle.
        addLabeledEdgesToGraph(actualParentNodes, newNode);
        this.actualParentNodes.clear();
        // Only the false edge of the condition leaves the loop.
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(false)));
    }

    /**
     * The node created here is the condition, but the incoming exits are not connected to it: the
     * body is handled first with the current pending exits, so predecessors lead into the body's
     * first node.
     */
    private void handleDoWhileStatement(JDoStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);

        handleStatement(statement.getBody());
        // The end of the body leads to the condition.
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        Node<CFNodeAnnotation> firstStatement = getFirstStatement(statement);
        // A method that begins with a do loop begins with the first node of its body.
        if (this.actualFirstStatementNode == newNode) {
            this.actualFirstStatementNode = firstStatement;
        }
        // The true edge goes back to the start of the body, found through statementNodeMapping.
        addLabeledEdgeToGraph(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(
                newNode, CFEdgeAnnotationItem.create(true)), firstStatement);
        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(false)));
    }


    /**
     * Each branch starts from one labeled edge of the condition node, and their exits are merged
     * afterwards.
     */
    private void handleIfThenElseStatement(JIfThenElseStatement statement) {

        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(true)));
        handleStatement(statement.getThenStatement());

        // Copy of the then branch's exits, taken because the else branch reuses and clears the
        // same list.
        List<Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>> thenExits =
            new LinkedList<Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>>(this.actualParentNodes);

        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(false)));
        handleStatement(statement.getElseStatement());

        // Pending exits after the statement: those of the else branch followed by those of the
        // then branch.
        this.actualParentNodes.addAll(thenExits);
        if (statement.isLabeled()) {
            joinBreaksOf(statement);
        }
    }


    /**
     * The body's exits stay pending and the condition's false edge is added beside them, so for
     * `if (c) a(); b();` both a() and the false edge of the if lead to b().
     */
    private void handleIfThenStatement(JIfThenStatement statement) {

        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(true)));
        handleStatement(statement.getBody());

        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.create(false)));
    }

    /**
     * Turns a declaration into an assignment node or an empty node, since the declaration itself
     * is not an executable step.
     */
    private void handleLocalVariableDeclarationStatement(JLocalVariableDeclarationStatement statement) {
        JLocalVariableDeclaration locVarDecl = statement.getLocalVariableDeclaration();
        // Only the first declarator of the statement is used.
        Pair<String, JExpression> declPair = locVarDecl.getDeclarationPairs().get(0);

        Node<CFNodeAnnotation> newNode;
        // With an initializer, `int x = e;` becomes the expression statement `x = e`.
        if (declPair.y != null) {
            JExpression assign = JAssignmentExpression.create(this.javaProgram, Name.create(declPair.x),
                    ExpressionOperator.ASSIGN, declPair.y);
            JStatement newStatement = JExpressionStatement.create(this.javaProgram, assign);

            List<JSymboltableEntry> entries = this.javaProgram.getSymboltableEntries(locVarDecl);
            assert(entries.size() == 1);
            JSymboltableEntry entry = entries.get(0);
            // Links the new assignment to the declared variable's symbol table entry; the assert
            // expects exactly one entry for the declaration.
            this.javaProgram.connectObjectAndSymboltableEntry((UsesVariable) assign, entry);

            newNode = createNode(newStatement);
        } else {
            // Without an initializer a fresh empty statement takes the declaration's place.
            newNode = createNode(JEmptyStatement.create(this.javaProgram));
        }
        addLabeledEdgesToGraph(actualParentNodes, newNode);


        this.actualParentNodes.clear();
        // The node is stored in statementNodeMapping under the synthesized statement, and its
        // single exit is unlabeled.
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, null));

    }

    /**
     * A plain sequential node with one unlabeled exit.
     */
    private void handleEmptyStatement(JEmptyStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);
        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, null));
    }

    /**
     * A plain sequential node with one unlabeled exit.
     */
    private void handleExpressionStatement(JExpressionStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);
        this.actualParentNodes.clear();
        this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, null));
    }

    /**
     * A return leads straight to the end node with an empty edge annotation and leaves nothing
     * pending.
     */
    private void handleReturnStatement(JReturnStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);
        // CFEdgeAnnotation with no arguments gives the return edge no branch label.
        this.actualGraph.addEdge(newNode, this.actualEndNode, new CFEdgeAnnotation());
        this.actualParentNodes.clear();
    }

    /**
     * The switch node is the branching point; edges to the cases are added after the body, when
     * every case's first statement has a node.
     */
    private void handleSwitchStatement(JSwitchStatement statement) {
        Node<CFNodeAnnotation> newNode = createNode(statement);
        addLabeledEdgesToGraph(actualParentNodes, newNode);

        // Cleared so the first statement of the body gets no edge from before the switch; it is
        // reached only through its case label.
        this.actualParentNodes.clear();


        List<JBreakStatement> breaks = new LinkedList<JBreakStatement>();
        Stack<JStatement> stack = new Stack<JStatement>();
        // Pending exits flow from one statement to the next, which models fall-through between
        // cases.
        stack = addStatements(statement.getBody(), stack);
        while (!stack.isEmpty()) {
            JStatement st = stack.pop();
            handleStatement(st);
            if (st instanceof JBreakStatement) {
                breaks.add((JBreakStatement)st);
            }
        }
        // Each label gets an edge from the switch node, labeled with that label, to the node of
        // the first statement after it.
        for (SwitchLabel switchLabel : statement.getSwitchLabels()) {
            JStatement correspondingStatement = statement.getFirstStatement(switchLabel);
            Node<CFNodeAnnotation> correspondingNode =
                this.statementNodeMapping.get(correspondingStatement);
            addLabeledEdgeToGraph(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(
                    newNode, CFEdgeAnnotationItem.create(switchLabel)), correspondingNode);
        }
        for (JBreakStatement breakStatement : breaks) {
            if (breakStatement.isLabeled()) {

                if (statement.isLabeled()) {
                    if (!statement.getLabel().equals(breakStatement.getLabel())) {

                    }
                }
            } else {
                // Only breaks that are direct statements of the switch body are collected; breaks
                // nested deeper are resolved after the method walk.
                Node<CFNodeAnnotation> breakNode =
                    this.statementNodeMapping.get(breakStatement);
                this.actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(
                        breakNode, null));
            }
        }
        // Without a default label a value may match no case, so the switch node's false edge
        // continues after the switch.
        if (!statement.hasDefaultLabel()) {
            actualParentNodes.add(new Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem>(newNode, CFEdgeAnnotationItem.FALSE));
        }
    }

    /**
     * Pushing in reverse makes pop return the statements in source order; the given stack is
     * returned.
     */
    private Stack<JStatement> addStatements(List<JStatement> list, Stack<JStatement> stack) {
        for (int i = list.size()-1 ; i >= 0 ; i--) {
            stack.push(list.get(i));
        }
        return stack;
    }

    /**
     * Creates the node and registers it under the statement of its annotation; the node is added
     * to the graph when edges are attached.
     */
    private Node<CFNodeAnnotation> createNode(JStatement statement) {

        CFNodeAnnotation annotation = CFNodeAnnotation.create(this.javaProgram, statement);
        Node<CFNodeAnnotation> node = new Node<CFNodeAnnotation>(annotation);

        // Only the first node created for a method finds the map empty, so it becomes the start
        // node, unless it is a do loop's node (see handleDoWhileStatement).
        if (this.statementNodeMapping.isEmpty()) {
            this.actualFirstStatementNode = node;
        }
        // Registration lets continues, switch labels and breaks find this node by statement.
        this.statementNodeMapping.put(node.getObject().getStatement(), node);
        return node;
    }

    /**
     * Adds one edge from the pair's node to endNode, labeled unless the pair's label is null.
     */
    private void addLabeledEdgeToGraph(Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem> startPair,
            Node<CFNodeAnnotation> endNode) {
        if (startPair.y == null) {
            this.actualGraph.addEdge(startPair.x, endNode);
        } else {
            this.actualGraph.addEdge(startPair.x, endNode, startPair.y);
        }
    }

    /**
     * Connects every pending exit to end, adding each start node to the graph first; an empty
     * collection adds nothing.
     */
    private void addLabeledEdgesToGraph(Collection<Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem> > startPairs,
            Node<CFNodeAnnotation> end) {
        for (Pair<Node<CFNodeAnnotation>, CFEdgeAnnotationItem> startPair : startPairs) {
            if (startPair.y == null) {
                this.actualGraph.addNode(startPair.x);
                this.actualGraph.addEdge(startPair.x, end);
            } else {
                this.actualGraph.addNode(startPair.x);
                this.actualGraph.addEdge(startPair.x, end, startPair.y);
            }
        }
    }


    /**
     * Used where a jump needs no branch label, as for continues and resolved breaks.
     */
    private void addUnlabeledEdgeToGraph(Node<CFNodeAnnotation> start,
            Node<CFNodeAnnotation> end) {
        this.actualGraph.addEdge(start, end);
    }


    //Goes inside the expression to find used method/variable calls
    private void fillAnnotation(JExpression expression) {
        // Iterative walk over the expression tree with an explicit stack; a null expression is
        // popped and skipped.
        ArrayStack<JExpression> toDo = new ArrayStack<JExpression>();
        toDo.add(expression);

        while (!toDo.isEmpty()) {
            JExpression actualExpression = toDo.pop();
            if (actualExpression instanceof UsesVariable) {
                JSymboltableEntry entry =
                    this.javaProgram.getSymboltableEntry((UsesVariable)actualExpression);
                // Fields are recorded as used outside variables and methods as called methods;
                // other entry types are ignored.
                switch (entry.getEntryType()) {
                case FIELD:
                    this.actualAnnotation.addUsedOutsideVariable(entry);
                    break;
                case METHOD:
                    // The method found for the entry is cast to a concrete method before it is
                    // recorded.
                    JConcreteMethod method = (JConcreteMethod) this.javaProgram.getMethod(entry);
                    this.actualAnnotation.addCalledMethod(method);
                break;
                }
            }
            // Subexpressions are pushed so nested uses such as the arguments of a call are reached
            // too.
            if (actualExpression instanceof HasSubexpression) {
                for (JExpression subexpression : ((HasSubexpression)actualExpression).getSubexpressions()) {
                    toDo.push(subexpression);
                }
            }
        }
    }



    /**
     * Finds the node where execution of a statement first arrives, or null if that statement has
     * no node.
     */
    private Node<CFNodeAnnotation> getFirstStatement(JStatement statement) {
        JStatement first = StatementStuff.getFirstStatement(statement);
        // A do loop runs its body before its condition.
        while (first instanceof JDoStatement) {
            first = StatementStuff.getFirstStatement(((JDoStatement) first).getBody());
        }
        // Unwraps nested do loops, so for `do do a(); while (p); while (q);` the node of a() is
        // returned.
        return this.statementNodeMapping.get(first);
    }


    /**
     * Collects the nodes of the statements that end a statement, through nested structure.
     */
    private List<Node<CFNodeAnnotation>> getLastStatements(JStatement statement) {
        List<Node<CFNodeAnnotation>> lastStatements = null;
        // A leaf statement is its own last statement.
        if (statement instanceof JLeafStatement) {
            lastStatements = new ArrayList<Node<CFNodeAnnotation>>(1);
            Node<CFNodeAnnotation> lastStatementNode =
                this.statementNodeMapping.get(statement);
            lastStatements.add(lastStatementNode);
            return lastStatements;
        } else if (statement instanceof JIfThenElseStatement) {

            // Either branch may be the one that ran last, so both branches contribute.
            JIfThenElseStatement ifThenElseStatement = (JIfThenElseStatement)statement;
            lastStatements = new ArrayList<Node<CFNodeAnnotation>>();
            lastStatements.addAll(getLastStatements(ifThenElseStatement.getThenStatement()));
            lastStatements.addAll(getLastStatements(ifThenElseStatement.getElseStatement()));
            return lastStatements;
        } else {
            // Other compound statements end with their last substatement; a non-empty list of
            // substatements is needed.
            HasSubstatement parentStatement = (HasSubstatement) statement;

            List<JStatement> childrenStatements = parentStatement.getSubstatements();
            // For a block ending in `if (c) a(); else b();` this gives the nodes of a() and b().
            return getLastStatements(childrenStatements.get(childrenStatements.size()-1));
        }
    }
}
