/*
 * Converts a parsed Java syntax tree into the program's own object model: either a
 * JCompilationUnit for a whole program or a single method invocation for a start term, depending
 * on the parse mode. Each case method visits its child nodes through apply(this). The children
 * push their results onto typed MarkedStacks, and the parent pops them, builds one object and
 * pushes that for its own parent, so the model grows bottom-up. A mark pushed before a run of
 * children, followed by popDownToMark, gathers what that run produced; this lets nested classes,
 * blocks and argument lists share the same stacks. Where a factory throws
 * JavaObjectCreationException, the failure is recorded as a ParseError and the walk goes on, and
 * outStart, run last, stores the result and unlocks the two getters.
 */
package aprove.InputModules.Programs.java;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JAndExpression;
import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBinaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JBinaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JBitAndExpression;
import aprove.Framework.Java.JavaObjects.JBitComplementExpression;
import aprove.Framework.Java.JavaObjects.JBitOrExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JCastExpression;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JCompilationUnit;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JConditionalExpression;
import aprove.Framework.Java.JavaObjects.JConstructor;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JDivExpression;
import aprove.Framework.Java.JavaObjects.JDoStatement;
import aprove.Framework.Java.JavaObjects.JEmptyStatement;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JForStatement;
import aprove.Framework.Java.JavaObjects.JGreaterThanExpression;
import aprove.Framework.Java.JavaObjects.JGreaterThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JInterface;
import aprove.Framework.Java.JavaObjects.JLessThanExpression;
import aprove.Framework.Java.JavaObjects.JLessThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JModExpression;
import aprove.Framework.Java.JavaObjects.JMultExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JNotEqualExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JPostDecrementExpression;
import aprove.Framework.Java.JavaObjects.JPostIncrementExpression;
import aprove.Framework.Java.JavaObjects.JPreDecrementExpression;
import aprove.Framework.Java.JavaObjects.JPreIncrementExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JShiftLeftExpression;
import aprove.Framework.Java.JavaObjects.JShiftRightSignedExpression;
import aprove.Framework.Java.JavaObjects.JShiftRightUnsignedExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JUnaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JUnaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaObjects.JXorExpression;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.Import;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.SwitchLabel;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.ReferenceType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.MarkedStack;
import aprove.Framework.Utility.Pair;
import aprove.Framework.Utility.Triple;
import aprove.InputModules.Generated.java.node.AAbstractModifier;
import aprove.InputModules.Generated.java.node.AAndExpression;
import aprove.InputModules.Generated.java.node.AArrayPrimitiveTypeType;
import aprove.InputModules.Generated.java.node.AArrayReferenceTypeType;
import aprove.InputModules.Generated.java.node.AAssertLongStatement;
import aprove.InputModules.Generated.java.node.AAssertShortStatement;
import aprove.InputModules.Generated.java.node.AAssignAssignmentOperator;
import aprove.InputModules.Generated.java.node.AAssignmentExpression;
import aprove.InputModules.Generated.java.node.ABinaryMinusExpression;
import aprove.InputModules.Generated.java.node.ABinaryPlusExpression;
import aprove.InputModules.Generated.java.node.ABitAndAssignmentOperator;
import aprove.InputModules.Generated.java.node.ABitAndExpression;
import aprove.InputModules.Generated.java.node.ABitComplementExpression;
import aprove.InputModules.Generated.java.node.ABitOrAssignmentOperator;
import aprove.InputModules.Generated.java.node.ABitOrExpression;
import aprove.InputModules.Generated.java.node.ABitXorAssignmentOperator;
import aprove.InputModules.Generated.java.node.ABooleanFalseLiteral;
import aprove.InputModules.Generated.java.node.ABooleanTrueLiteral;
import aprove.InputModules.Generated.java.node.ABooleanType;
import aprove.InputModules.Generated.java.node.ABreakStatement;
import aprove.InputModules.Generated.java.node.AByteType;
import aprove.InputModules.Generated.java.node.ACaseSwitchLabel;
import aprove.InputModules.Generated.java.node.ACastExprExpression;
import aprove.InputModules.Generated.java.node.ACastPrimitiveExpression;
import aprove.InputModules.Generated.java.node.ACastReferenceExpression;
import aprove.InputModules.Generated.java.node.ACharType;
import aprove.InputModules.Generated.java.node.ACharacterLiteral;
import aprove.InputModules.Generated.java.node.AClassDeclaration;
import aprove.InputModules.Generated.java.node.AClassOrInterfaceTypeType;
import aprove.InputModules.Generated.java.node.ACompilationUnit;
import aprove.InputModules.Generated.java.node.AComplementExpression;
import aprove.InputModules.Generated.java.node.AConditionalExpression;
import aprove.InputModules.Generated.java.node.AConstructorDeclaration;
import aprove.InputModules.Generated.java.node.AContinueStatement;
import aprove.InputModules.Generated.java.node.ADefaultSwitchLabel;
import aprove.InputModules.Generated.java.node.ADivAssignmentOperator;
import aprove.InputModules.Generated.java.node.ADivExpression;
import aprove.InputModules.Generated.java.node.ADoStatement;
import aprove.InputModules.Generated.java.node.ADoubleType;
import aprove.InputModules.Generated.java.node.AEmptyStatement;
import aprove.InputModules.Generated.java.node.AEqualExpression;
import aprove.InputModules.Generated.java.node.AExpressionStatement;
import aprove.InputModules.Generated.java.node.AFieldDeclaration;
import aprove.InputModules.Generated.java.node.AFinalModifier;
import aprove.InputModules.Generated.java.node.AFloatType;
import aprove.InputModules.Generated.java.node.AForStatement;
import aprove.InputModules.Generated.java.node.AFormalParameter;
import aprove.InputModules.Generated.java.node.AGreaterThanExpression;
import aprove.InputModules.Generated.java.node.AGreaterThanOrEqualExpression;
import aprove.InputModules.Generated.java.node.AIfThenElseStatement;
import aprove.InputModules.Generated.java.node.AIfThenStatement;
import aprove.InputModules.Generated.java.node.AIntDecLiteral;
import aprove.InputModules.Generated.java.node.AIntHexLiteral;
import aprove.InputModules.Generated.java.node.AIntOctLiteral;
import aprove.InputModules.Generated.java.node.AIntType;
import aprove.InputModules.Generated.java.node.AInterfaceDeclaration;
import aprove.InputModules.Generated.java.node.ALabeledStatement;
import aprove.InputModules.Generated.java.node.ALessThanExpression;
import aprove.InputModules.Generated.java.node.ALessThanOrEqualExpression;
import aprove.InputModules.Generated.java.node.ALiteralPrimary;
import aprove.InputModules.Generated.java.node.ALocalVariableDeclaration;
import aprove.InputModules.Generated.java.node.ALocalVariableDeclarationForInit;
import aprove.InputModules.Generated.java.node.ALocalVariableDeclarationStatement;
import aprove.InputModules.Generated.java.node.ALongType;
import aprove.InputModules.Generated.java.node.AMethodDeclaration;
import aprove.InputModules.Generated.java.node.AMethodInvocationExpression;
import aprove.InputModules.Generated.java.node.AMethodInvocationPrimary;
import aprove.InputModules.Generated.java.node.AMinusAssignmentOperator;
import aprove.InputModules.Generated.java.node.AModAssignmentOperator;
import aprove.InputModules.Generated.java.node.AModExpression;
import aprove.InputModules.Generated.java.node.AMultExpression;
import aprove.InputModules.Generated.java.node.ANameExpression;
import aprove.InputModules.Generated.java.node.ANativeModifier;
import aprove.InputModules.Generated.java.node.ANotEqualExpression;
import aprove.InputModules.Generated.java.node.ANullLiteral;
import aprove.InputModules.Generated.java.node.AOrExpression;
import aprove.InputModules.Generated.java.node.AParenthesePrimary;
import aprove.InputModules.Generated.java.node.APlusAssignmentOperator;
import aprove.InputModules.Generated.java.node.APostDecrementExpression;
import aprove.InputModules.Generated.java.node.APostIncrementExpression;
import aprove.InputModules.Generated.java.node.APreDecrementExpression;
import aprove.InputModules.Generated.java.node.APreIncrementExpression;
import aprove.InputModules.Generated.java.node.APrimaryExpression;
import aprove.InputModules.Generated.java.node.APrivateModifier;
import aprove.InputModules.Generated.java.node.AProtectedModifier;
import aprove.InputModules.Generated.java.node.APublicModifier;
import aprove.InputModules.Generated.java.node.APureBlockStatement;
import aprove.InputModules.Generated.java.node.AQualifiedNameName;
import aprove.InputModules.Generated.java.node.AReturnStatement;
import aprove.InputModules.Generated.java.node.AShiftLeftAssignmentOperator;
import aprove.InputModules.Generated.java.node.AShiftLeftExpression;
import aprove.InputModules.Generated.java.node.AShiftRightSignedAssignmentOperator;
import aprove.InputModules.Generated.java.node.AShiftRightSignedExpression;
import aprove.InputModules.Generated.java.node.AShiftRightUnsignedAssignmentOperator;
import aprove.InputModules.Generated.java.node.AShiftRightUnsignedExpression;
import aprove.InputModules.Generated.java.node.AShortType;
import aprove.InputModules.Generated.java.node.ASimpleNameName;
import aprove.InputModules.Generated.java.node.ASingleImportImportDeclaration;
import aprove.InputModules.Generated.java.node.AStarAssignmentOperator;
import aprove.InputModules.Generated.java.node.AStatementExpressionsForInit;
import aprove.InputModules.Generated.java.node.AStaticModifier;
import aprove.InputModules.Generated.java.node.AStrictfpModifier;
import aprove.InputModules.Generated.java.node.AStringLiteral;
import aprove.InputModules.Generated.java.node.ASwitchBlockStatementGroup;
import aprove.InputModules.Generated.java.node.ASwitchStatement;
import aprove.InputModules.Generated.java.node.ASynchronizedModifier;
import aprove.InputModules.Generated.java.node.ATransientModifier;
import aprove.InputModules.Generated.java.node.ATypeImportImportDeclaration;
import aprove.InputModules.Generated.java.node.ATypeMethodHeader;
import aprove.InputModules.Generated.java.node.AUnaryMinusExpression;
import aprove.InputModules.Generated.java.node.AUnaryPlusExpression;
import aprove.InputModules.Generated.java.node.AVoidMethodHeader;
import aprove.InputModules.Generated.java.node.AVolatileModifier;
import aprove.InputModules.Generated.java.node.AWhileStatement;
import aprove.InputModules.Generated.java.node.AWithAssignVariableDeclarator;
import aprove.InputModules.Generated.java.node.AWithoutAssignVariableDeclarator;
import aprove.InputModules.Generated.java.node.AXorExpression;
import aprove.InputModules.Generated.java.node.Node;
import aprove.InputModules.Generated.java.node.PForInit;
import aprove.InputModules.Generated.java.node.PFormalParameter;
import aprove.InputModules.Generated.java.node.PImportDeclaration;
import aprove.InputModules.Generated.java.node.PModifier;
import aprove.InputModules.Generated.java.node.PStatement;
import aprove.InputModules.Generated.java.node.PSwitchLabel;
import aprove.InputModules.Generated.java.node.PTypeDeclaration;
import aprove.InputModules.Generated.java.node.PVariableDeclarator;
import aprove.InputModules.Generated.java.node.Start;
import aprove.InputModules.Generated.java.node.TIdentifier;
import aprove.InputModules.Programs.java.utility.JavaParseMode;
import aprove.InputModules.Utility.ParseError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class is the main class for the conversion of the parsed abstract syntax tree into
 * the {@link JCompilationUnit} representation.
 */
public class ToIntRepPass extends JavaPass {

    /**
     * Owning program, set once in the constructor and passed to the create calls of the objects
     * built here, so that each of them is tied to this program.
     */
    private final JavaProgram javaProgram;

    /**
     * Set to true only in outStart; until then both getters throw, so results cannot be read while
     * the tree is still being walked.
     */
    private boolean passFinished;

    /**
     * The compilation unit which is obtained as a result of this pass.
     */
    private JCompilationUnit unit;

    /**
     * The starterm representation of this program. This is set if the parse mode is of type
     * START_TERM. Otherwise it always is null.
     */
    private JMethodInvocationExpression methodInvocation;

    /**
     * The operational mode in which this pass is executed.
     */
    private JavaParseMode mode;

    /**
     * Additional data structures required by this pass:
     * @{
     */
    private MarkedStack<String> identifierStack;
    /**
     * Names from simple and qualified name nodes. Consumers either pop one entry (superclass,
     * import, assignment target, method name, cast type) or mark and pop down to gather a list
     * (implemented or extended interfaces, throws clauses).
     */
    private MarkedStack<Name> nameStack;
    /**
     * Modifier keywords. Each class, interface, constructor, method and field declaration marks
     * this stack before its modifiers are visited and pops down afterwards, so one declaration's
     * modifiers never reach another declaration.
     */
    private MarkedStack<Modifier> modifierStack;
    /**
     * Finished classes. The compilation unit, each class and each interface mark this stack before
     * visiting their bodies, so a nested class is collected by the nearest enclosing declaration
     * and not by the unit.
     */
    private MarkedStack<JClass> classStack;
    /**
     * Finished interfaces, collected between the same marks as classStack so that nesting is kept.
     */
    private MarkedStack<JInterface> interfaceStack;
    /**
     * Fields of the class or interface being built; one field declaration can push several
     * entries, one per declarator.
     */
    private MarkedStack<JField> fieldStack;
    /**
     * Constructors built inside a class body, gathered between the marks pushed in
     * caseAClassDeclaration.
     */
    private MarkedStack<JConstructor> constructorStack;
    /**
     * Methods built inside a class body, gathered between the marks pushed in
     * caseAClassDeclaration.
     */
    private MarkedStack<JMethod> methodStack;
    /**
     * Parameters as VariableInfo; constructor and method declarations mark this stack before their
     * parameters are visited.
     */
    private MarkedStack<VariableInfo> formalParameterStack;
    /**
     * Holds each type built by a type node until the declaration, parameter or cast that visited
     * it pops it. A method's return type is pushed only by a typed header, not by a void one.
     */
    private MarkedStack<JavaType> javaTypeStack;
    /**
     * One triple per variable declarator: the identifier, the count of bracket pairs written after
     * it, and the initializer expression, or null when there is none.
     */
    private MarkedStack<Triple<String, Integer, JExpression>> varDeclIdStack;
    /**
     * Statements of the current body. Loops and if statements pop one entry for each branch or
     * body, while blocks, constructors, methods and switch groups pop down to their own mark.
     */
    private MarkedStack<JStatement> statementStack;
    /**
     * Declarations built by caseALocalVariableDeclaration, popped by the statement form or by a
     * for-loop initializer.
     */
    private MarkedStack<JLocalVariableDeclaration> localVariableDeclarationStack;
    /**
     * Expressions built bottom-up. Binary operators pop the left side right after visiting it and
     * before visiting the right side, and argument lists, update lists and init lists are gathered
     * with a mark.
     */
    private MarkedStack<JExpression> expressionStack;
    /**
     * Literal values; a literal primary pops one and wraps it in a JLiteralExpression.
     */
    private MarkedStack<Literal> literalStack;
    /**
     * Carries the bracket count of a method header to caseAMethodDeclaration: the header nodes
     * push it and the declaration pops it.
     */
    private MarkedStack<Integer> integerStack;
    /**
     * Case and default labels, gathered per statement group and, separately, as labels left over
     * at the end of a switch block.
     */
    private MarkedStack<SwitchLabel> switchLabelStack;
    /**
     * Label/statement pairs of the switch statement being built.
     */
    private MarkedStack<Pair<List<SwitchLabel>, List<JStatement>>> switchGroupStack;
    /**
     * Label of the most recent labeled statement. It is read by block, loop, if and switch
     * handlers only when their parent node is a labeled statement; it is never cleared, so an
     * older label remains here afterwards.
     */
    private String actualLabel;
    /**
     * Imports are collected before the types and handed to the compilation unit at the end. A
     * LinkedHashSet keeps them in source order and keeps imports that are equal under Import's
     * equals only once.
     */
    private Set<Import> importSet;
    /**
     * Connects the operator nodes, which build no object, to caseAAssignmentExpression, which
     * reads this value right after visiting the operator.
     */
    private ExpressionOperator assignmentOperator;
    /**
     * Name of the parsed file, passed on to JCompilationUnit.create.
     */
    private String filename;
    /**
     * @}
     */

    /**
     * Returns the compilation unit of this pass.
     *
     * @return The compilation unit.
     */
    public JCompilationUnit getCompilationUnit() {
        // Even after the pass, unit can be null when JCompilationUnit.create failed and its error
        // was recorded instead.
        if (passFinished) {
            return unit;
        }
        // Reading before outStart has run is treated as a usage error of this class, so it is
        // thrown instead of being added to the parse errors.
        throw new RuntimeException("The pass should be done before getting the compilation unit");
    }

    /**
     * Returns the starterm of this pass.
     *
     * @return The starterm.
     */
    public JMethodInvocationExpression getStartterm() {
        // Nothing sets methodInvocation in PROGRAM mode, so this returns null there; in START_TERM
        // mode it is also null when the popped expression was not a method invocation.
        if (passFinished) {
            return methodInvocation;
        }
        throw new RuntimeException("The pass should be done before getting the compilation unit");
    }

    /**
     * Constructs a new pass object.
     *
     * @param javaProgram The JavaProgram for this Pass.
     * @param filename The filename for this Pass.
     * @param mode The operational mode in which this pass is executed.
     */
    public ToIntRepPass(JavaProgram javaProgram, String filename, JavaParseMode mode) {
        // The stacks start empty and unmarked, and the case methods push their own marks as they
        // go. Fields such as unit, importSet and actualLabel are not reset by any shown method, so
        // one object holds the results of one walk.
        this.javaProgram = javaProgram;
        this.filename = filename;
        this.mode = mode;

        this.identifierStack = new MarkedStack<>();
        this.nameStack = new MarkedStack<>();
        this.modifierStack = new MarkedStack<>();
        this.classStack = new MarkedStack<>();
        this.interfaceStack = new MarkedStack<>();
        this.fieldStack = new MarkedStack<>();
        this.constructorStack = new MarkedStack<>();
        this.methodStack = new MarkedStack<>();
        this.formalParameterStack = new MarkedStack<>();
        this.javaTypeStack = new MarkedStack<>();
        this.varDeclIdStack = new MarkedStack<>();
        this.statementStack = new MarkedStack<>();
        this.localVariableDeclarationStack = new MarkedStack<>();
        this.expressionStack = new MarkedStack<>();
        this.literalStack = new MarkedStack<>();
        this.integerStack = new MarkedStack<>();
        this.switchLabelStack = new MarkedStack<>();
        this.switchGroupStack = new MarkedStack<>();
        this.actualLabel = null;
        this.importSet = new LinkedHashSet<>();
        this.assignmentOperator = null;

        this.passFinished = false;
    }

    /**
     * Wraps the exception's message in a ParseError and adds it to the inherited errors list, then
     * returns so that the walk continues; the caller then pushes nothing for the node that failed.
     */
    protected void handlePassError(JavaObjectCreationException e) {
        ParseError pe = new ParseError();
        pe.setMessage(e.getMessage());
        errors.add(pe);
    }

    /**
     * Adds a statement to the statementStack. Reports an error if the previous statement was
     * a break or continue statement.
     *
     * @param statement The statement to add.
     */
    private void addStatement(JStatement statement) {
        // Only the statement directly below the new one is checked. For example, after 'break;' a
        // following 'return x;' is reported as unreachable and not pushed. Break, continue,
        // expression, declaration, while, do, for, switch, assert and empty statements push
        // directly and do not pass through this check.
        JStatement previousStatement = null;
        if (statementStack.hasProperTop()) {
            previousStatement = statementStack.peek();
        }

        // On this branch the new statement is not pushed, so the enclosing body's list does not
        // contain it.
        if (previousStatement instanceof JBreakStatement || previousStatement instanceof JContinueStatement) {
            handlePassError(new JavaObjectCreationException("Unreachable code"));
        }
        else {
            statementStack.push(statement);
        }
    }

    /**
     * Runs after the whole tree has been visited. In PROGRAM mode a null unit means no compilation
     * unit was built, either because a start term was parsed or because create failed, and this is
     * reported as a mode conflict.
     */
    @Override
    public void outStart(Start start) {
        switch (this.mode) {
        case PROGRAM:
            if (this.unit == null) {
                handlePassError(new JavaObjectCreationException("Conflict with parse mode: Found start term, expected program"));
            }
            break;
        case START_TERM:
            // In START_TERM mode the start term's expression must be the one left on the
            // expression stack; an empty stack is reported as a program having been parsed.
            if (this.expressionStack.isEmpty()) {
                handlePassError(new JavaObjectCreationException("Conflict with parse mode: Found program, expected start term"));
            }
            try {
                // The cast is checked at run time. Any other expression kind, such as a plain name
                // or a sum, raises ClassCastException, which is recorded and leaves
                // methodInvocation null.
                this.methodInvocation = (JMethodInvocationExpression) this.expressionStack.pop();
            } catch (ClassCastException e) {
                handlePassError(new JavaObjectCreationException("Parsed expression is no method invocation"));
            }
            break;
        }

        // Set even when errors were recorded, so the getters then return whatever was built, which
        // may be null.
        this.passFinished = true;
    }

    /**
     * The order matters: package name first, then imports into importSet, then type declarations,
     * because JCompilationUnit.create takes all of them in one call after the types are built.
     */
    @Override
    public void caseACompilationUnit(ACompilationUnit node) {
        // Stays null for a file without a package declaration.
        Name packageName = null;
        if (node.getPackageDeclaration() != null) {
            node.getPackageDeclaration().apply(this);
            packageName = this.nameStack.pop();
        }

        // The child list is copied into an ArrayList before visiting, so the loop runs over a
        // fixed snapshot of the children.
        List<PImportDeclaration> imports = new ArrayList<PImportDeclaration>(node.getImportDeclaration());
        for (PImportDeclaration e : imports) {
            e.apply(this);
        }

        // These marks make the unit collect only its own top-level types; nested types were
        // already popped by their enclosing class or interface.
        this.classStack.pushMark();
        this.interfaceStack.pushMark();
        List<PTypeDeclaration> types = new ArrayList<PTypeDeclaration>(node.getTypeDeclaration());
        for (PTypeDeclaration e : types) {
            e.apply(this);
        }
        List<JClass> classes = this.classStack.popDownToMark();
        List<JInterface> interfaces = this.interfaceStack.popDownToMark();
        try {
            // A failure is recorded and leaves unit null, which outStart then also reports in
            // PROGRAM mode.
            this.unit = JCompilationUnit.create(this.javaProgram, this.filename, packageName, this.importSet, classes, interfaces);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Visits modifiers, name, superclass, interfaces and body in that order, each with its own
     * stack or mark. The JClass is built only after the body, because all members are passed to
     * JClass.create in one call.
     */
    @Override
    public void caseAClassDeclaration(AClassDeclaration node) {
        List<Modifier> classModifiers = null;
        String classIdentifier = null;
        Name superClass = null;
        List<Name> classInterfaces = null;
        List<JClass> subClasses = null;
        List<JInterface> subInterfaces = null;
        List<JConstructor> constructors = null;
        List<JField> classFields = null;
        List<JMethod> classMethods = null;

        this.modifierStack.pushMark();
        List<PModifier> modifiers = new ArrayList<PModifier>(node.getModifier());
        for (PModifier e : modifiers) {
            e.apply(this);
        }
        classModifiers = this.modifierStack.popDownToMark();

        // The identifier token is read with getText and not visited, so caseTIdentifier does not
        // push it onto identifierStack.
        classIdentifier = node.getIdentifier().getText();

        // superClass stays null when there is no extends clause, and classInterfaces likewise
        // stays null, not an empty list, when there is no implements clause.
        if (node.getSuperClass() != null) {
            node.getSuperClass().apply(this);
            superClass = this.nameStack.pop();
        }

        if (node.getInterfaces() != null) {
            this.nameStack.pushMark();
            node.getInterfaces().apply(this);
            classInterfaces = this.nameStack.popDownToMark();
        }

        // All five member stacks are marked together and popped together. A nested class pops its
        // own marks first, so its members never appear in this class's lists.
        this.classStack.pushMark();
        this.interfaceStack.pushMark();
        this.fieldStack.pushMark();
        this.constructorStack.pushMark();
        this.methodStack.pushMark();
        node.getClassBody().apply(this);
        subClasses = this.classStack.popDownToMark();
        subInterfaces = this.interfaceStack.popDownToMark();
        classFields = this.fieldStack.popDownToMark();
        constructors = this.constructorStack.popDownToMark();
        classMethods = this.methodStack.popDownToMark();

        // On failure the class is not pushed, so the enclosing declaration or the unit has no
        // entry for it.
        try {
            JClass newClass = JClass.create(this.javaProgram, classModifiers, classIdentifier, superClass, classInterfaces, subClasses, subInterfaces, classFields, constructors, classMethods);
            this.classStack.push(newClass);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Follows the class pattern, but only fieldStack, classStack and interfaceStack are marked
     * around the body; constructor and method stacks are not marked here.
     */
    @Override
    public void caseAInterfaceDeclaration(AInterfaceDeclaration node) {
        List<Modifier> interfaceModifiers = null;
        String identifier = null;
        List<Name> superInterfaces = null;
        List<JField> constantFields = null;
        List<JClass> subClasses = null;
        List<JInterface> subInterfaces = null;

        this.modifierStack.pushMark();
        List<PModifier> modifiers = new ArrayList<PModifier>(node.getModifier());
        for (PModifier e : modifiers) {
            e.apply(this);
        }
        interfaceModifiers = this.modifierStack.popDownToMark();

        identifier = node.getIdentifier().getText();

        // superInterfaces stays null, not an empty list, when there is no extends clause.
        if (node.getExtendsInterfaces() != null) {
            this.nameStack.pushMark();
            node.getExtendsInterfaces().apply(this);
            superInterfaces = this.nameStack.popDownToMark();
        }

        this.fieldStack.pushMark();
        this.classStack.pushMark();
        this.interfaceStack.pushMark();
        node.getInterfaceBody().apply(this);
        constantFields = this.fieldStack.popDownToMark();
        subClasses = this.classStack.popDownToMark();
        subInterfaces = this.interfaceStack.popDownToMark();

        JInterface newInterface = JInterface.create(this.javaProgram, interfaceModifiers, identifier, superInterfaces, constantFields, subClasses, subInterfaces);
        this.interfaceStack.push(newInterface);
    }

    /**
     * The name is built by visiting its node and popped at once; the resulting import is stored
     * with mode SINGLE.
     */
    @Override
    public void caseASingleImportImportDeclaration(ASingleImportImportDeclaration node) {
        node.getName().apply(this);
        Name importName = this.nameStack.pop();
        this.importSet.add(Import.create(importName, Import.Mode.SINGLE));
    }

    /**
     * Handled like caseASingleImportImportDeclaration, except that the import is stored with mode
     * PACKAGE.
     */
    @Override
    public void caseATypeImportImportDeclaration(ATypeImportImportDeclaration node) {
        node.getName().apply(this);
        Name importName = this.nameStack.pop();
        this.importSet.add(Import.create(importName, Import.Mode.PACKAGE));
    }

    /**
     * Builds a JConstructor from modifiers, identifier, parameters, throws list and body, each
     * gathered between its own mark. There is no header node here, so each part is visited
     * directly.
     */
    @Override
    public void caseAConstructorDeclaration(AConstructorDeclaration node) {
        List<Modifier> constructorModifiers = null;
        String identifier = null;
        List<VariableInfo> parameters = null;
        List<Name> throwss = null;
        List<JStatement> body = null;

        this.modifierStack.pushMark();
        for (PModifier pm : node.getModifier()) {
            pm.apply(this);
        }
        constructorModifiers = this.modifierStack.popDownToMark();

        identifier = node.getIdentifier().getText();

        this.formalParameterStack.pushMark();
        for (PFormalParameter fp : node.getFormalParameter()) {
            fp.apply(this);
        }
        parameters = this.formalParameterStack.popDownToMark();

        // throwss stays null, not an empty list, when there is no throws clause.
        if (node.getThrowsList() != null) {
            this.nameStack.pushMark();
            node.getThrowsList().apply(this);
            throwss = this.nameStack.popDownToMark();
        }

        // Nested blocks inside the body pop their own marks first, so this list holds only the
        // top-level statements of the constructor body.
        this.statementStack.pushMark();
        node.getConstructorBody().apply(this);
        body = this.statementStack.popDownToMark();

        try {
            JConstructor newConstructor = JConstructor.create(this.javaProgram, constructorModifiers, identifier, parameters, throwss, body);
            this.constructorStack.push(newConstructor);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * The header is visited in one call, so the marks for modifiers, parameters and throws names
     * are pushed before it and popped right after. The return type, identifier and bracket count
     * come back as single stack entries.
     */
    @Override
    public void caseAMethodDeclaration(AMethodDeclaration node) {
        List<Modifier> methodModifiers = null;
        JavaType returnType = null;
        String methodIdentifier = null;
        List<VariableInfo> methodParameters = null;
        List<Name> methodThrows = null;
        List<JStatement> methodBody = null;
        int additionalBrackets = 0;

        this.modifierStack.pushMark();
        this.formalParameterStack.pushMark();
        // Names from the return type and from parameter types are popped by their own type nodes,
        // so only the throws clause's names are left above this mark.
        this.nameStack.pushMark();
        node.getMethodHeader().apply(this);
        methodModifiers = this.modifierStack.popDownToMark();
        // A void header pushes no type, so nothing is popped for it and returnType stays null.
        if (node.getMethodHeader() instanceof AVoidMethodHeader) {
            returnType = null;
        } else {
            returnType = this.javaTypeStack.pop();
        }
        // The header pushes the method name, and parameter identifiers are read with getText and
        // not pushed, so the top entry is the method's own name.
        methodIdentifier = this.identifierStack.pop();
        methodParameters = this.formalParameterStack.popDownToMark();
        methodThrows = this.nameStack.popDownToMark();
        // Counts bracket pairs written after the parameter list; for example, 'int m()[]' gives 1,
        // which turns the return type into int[] below.
        additionalBrackets = this.integerStack.pop();
        this.statementStack.pushMark();
        node.getMethodBody().apply(this);
        methodBody = this.statementStack.popDownToMark();
        // Extra brackets on a void method are recorded as an error, and the method is still built
        // with returnType null.
        if (additionalBrackets > 0) {
            if (returnType == null) {
                String message = "The return type of the method can not be a void array.";
                handlePassError(new JavaObjectCreationException(message));
            }
            else {
                returnType = TypeFactory.mergeTypeAndBrackets(returnType, additionalBrackets);
            }
        }

        try {
            JMethod newMethod = JMethod.create(this.javaProgram, methodModifiers, returnType, methodIdentifier, methodParameters, methodThrows, methodBody);
            this.methodStack.push(newMethod);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }

    }

    /**
     * Pushes what caseAMethodDeclaration pops: modifiers onto modifierStack, the name onto
     * identifierStack, parameters, the bracket count onto integerStack and, if present, the throws
     * names. No type is pushed.
     */
    @Override
    public void caseAVoidMethodHeader(AVoidMethodHeader node) {
        List<PModifier> modifiers = new ArrayList<PModifier>(node.getModifier());
        for (PModifier e : modifiers) {
            e.apply(this);
        }
        this.identifierStack.push(node.getIdentifier().getText());
        List<PFormalParameter> parameters = new ArrayList<PFormalParameter>(node.getFormalParameter());
        for (PFormalParameter e : parameters) {
            e.apply(this);
        }
        this.integerStack.push(node.getBrackets().size());
        if (node.getThrowsList() != null) {
            node.getThrowsList().apply(this);
        }
    }

    /**
     * Works like the void header, except that the return type is visited first and left on
     * javaTypeStack for caseAMethodDeclaration to pop.
     */
    @Override
    public void caseATypeMethodHeader(ATypeMethodHeader node) {
        List<PModifier> modifiers = new ArrayList<PModifier>(node.getModifier());
        for (PModifier e : modifiers) {
            e.apply(this);
        }
        node.getType().apply(this);
        this.identifierStack.push(node.getIdentifier().getText());
        List<PFormalParameter> parameters = new ArrayList<PFormalParameter>(node.getFormalParameter());
        for (PFormalParameter e : parameters) {
            e.apply(this);
        }
        this.integerStack.push(node.getBrackets().size());
        if (node.getThrowsList() != null) {
            node.getThrowsList().apply(this);
        }
    }

    /**
     * A one-part name such as x; names with dots go through caseAQualifiedNameName.
     */
    @Override
    public void caseASimpleNameName(ASimpleNameName node) {
        this.nameStack.push(Name.create(node.getIdentifier().getText()));
    }

    /**
     * Collects the text of each identifier token in order, so a.b.C gives the list [a, b, C], and
     * builds one Name from it. The tokens are not visited, so identifierStack is left unchanged.
     */
    @Override
    public void caseAQualifiedNameName(AQualifiedNameName node) {
        List<String> identifierList = new LinkedList<String>();
        for (TIdentifier identifier : node.getIdentifier()) {
            identifierList.add(identifier.getText());
        }
        this.nameStack.push(Name.create(identifierList));
    }

    /**
     * A declaration such as 'int a, b[] = x;' yields one JField per declarator, all sharing the
     * same modifiers and base type.
     */
    @Override
    public void caseAFieldDeclaration(AFieldDeclaration node) {
        List<Modifier> fieldModifiers = null;
        JavaType type = null;
        List<Triple<String, Integer, JExpression>> variableDeclarations = null;

        this.modifierStack.pushMark();
        List<PModifier> modifiers = new ArrayList<PModifier>(node.getModifier());
        for (PModifier e : modifiers) {
            e.apply(this);
        }
        fieldModifiers = this.modifierStack.popDownToMark();

        node.getType().apply(this);
        type = this.javaTypeStack.pop();

        List<PVariableDeclarator> varDecls = new ArrayList<PVariableDeclarator>(node.getVariableDeclarator());
        this.varDeclIdStack.pushMark();
        for (PVariableDeclarator e : varDecls) {
            e.apply(this);
        }
        variableDeclarations = this.varDeclIdStack.popDownToMark();

        // For 'int a, b[]' the triples are (a, 0, null) and (b, 1, null), giving fields of type
        // int and int[].
        for (Triple<String, Integer, JExpression> vd : variableDeclarations) {
            // brackets after a declarator apply to that declarator only
            JavaType fieldType = TypeFactory.mergeTypeAndBrackets(type, vd.y);
            try {
                JField newField = JField.create(this.javaProgram, fieldModifiers, fieldType, vd.x, vd.z);
                this.fieldStack.push(newField);
            } catch (JavaObjectCreationException e) {
                handlePassError(e);
            }
        }
    }

    /**
     * Handles 'final' and brackets after the name, so 'final int x[]' becomes a final parameter of
     * type int[]. The identifier is read with getText and not pushed.
     */
    @Override
    public void caseAFormalParameter(AFormalParameter node) {
        boolean isFinal = false;
        JavaType type = null;
        String identifier = null;
        int additionalBrackets = 0;

        if (node.getFinal() != null) {
            isFinal = true;
        }
        node.getType().apply(this);
        type = this.javaTypeStack.pop();
        identifier = node.getIdentifier().getText();
        additionalBrackets = node.getBrackets().size();
        type = TypeFactory.mergeTypeAndBrackets(type, additionalBrackets);

        VariableInfo newParameter = VariableInfo.createParameterInfo(isFinal, type, identifier);
        this.formalParameterStack.push(newParameter);

    }

    /**
     * The bracket count covers pairs written after the name, as in 'x[]', and the initializer slot
     * of the triple is null.
     */
    @Override
    public void caseAWithoutAssignVariableDeclarator(AWithoutAssignVariableDeclarator node) {
        String identifier = null;
        int numberOfBrackets = 0;

        identifier = node.getIdentifier().getText();
        numberOfBrackets = node.getBrackets().size();
        Triple<String, Integer, JExpression> newVarDeclId = new Triple<String, Integer, JExpression>(identifier, numberOfBrackets, null);
        this.varDeclIdStack.push(newVarDeclId);
    }

    /**
     * The initializer is visited before the triple is built and popped from expressionStack, so it
     * has to leave exactly one expression there.
     */
    @Override
    public void caseAWithAssignVariableDeclarator(AWithAssignVariableDeclarator node) {
        String identifier = null;
        int numberOfBrackets = 0;
        JExpression initExpression = null;

        identifier = node.getIdentifier().getText();
        numberOfBrackets = node.getBrackets().size();
        node.getVariableInitializer().apply(this);
        initExpression = this.expressionStack.pop();
        Triple<String, Integer, JExpression> newVarDeclId = new Triple<String, Integer, JExpression>(identifier, numberOfBrackets, initExpression);
        this.varDeclIdStack.push(newVarDeclId);
    }

    /**
     * The mark is pushed before visiting, so the arguments pushed during the visit can be
     * gathered. The method name is taken from nameStack, where the invocation's name child leaves
     * it.
     */
    @Override
    public void caseAMethodInvocationExpression(AMethodInvocationExpression node) {
        this.expressionStack.pushMark();
        node.getMethodInvocation().apply(this);

        // Names inside the arguments were already popped by their own name expressions, so the top
        // of nameStack is the invoked method's name.
        Name name = this.nameStack.pop();
        List<JExpression> arguments = this.expressionStack.popDownToMark();

        JMethodInvocationExpression newExpression = JMethodInvocationExpression.create(this.javaProgram, name, arguments);
        this.expressionStack.push(newExpression);
    }

    /**
     * Wraps one expression, such as a call or an assignment, and pushes it directly, without the
     * unreachable-code check.
     */
    @Override
    public void caseAExpressionStatement(AExpressionStatement node) {
        JExpression expression = null;

        node.getExpression().apply(this);
        expression = this.expressionStack.pop();

        JExpressionStatement newStatement = JExpressionStatement.create(this.javaProgram, expression);

        this.statementStack.push(newStatement);
    }

    /**
     * The declaration node leaves one JLocalVariableDeclaration, which is wrapped here as a
     * statement; for-loop initializers pop the same kind of entry without wrapping it.
     */
    @Override
    public void caseALocalVariableDeclarationStatement(ALocalVariableDeclarationStatement node) {
        JLocalVariableDeclaration declaration = null;

        node.getLocalVariableDeclaration().apply(this);
        declaration = this.localVariableDeclarationStack.pop();

        JStatement newStatement = JLocalVariableDeclarationStatement.create(declaration);

        this.statementStack.push(newStatement);
    }

    /**
     * The condition is visited and popped before the message, so both are taken in source order.
     */
    @Override
    public void caseAAssertLongStatement(AAssertLongStatement node) {
        JExpression booleanExpression = null;
        JExpression messageExpression = null;

        node.getLeft().apply(this);
        booleanExpression = this.expressionStack.pop();
        node.getRight().apply(this);
        messageExpression = this.expressionStack.pop();

        JStatement newStatement = JAssertStatement.create(this.javaProgram, booleanExpression, messageExpression);

        this.statementStack.push(newStatement);
    }

    /**
     * Assert without a message: only the condition is built and passed on.
     */
    @Override
    public void caseAAssertShortStatement(AAssertShortStatement node) {
        JExpression expression = null;

        node.getExpression().apply(this);
        expression = this.expressionStack.pop();

        JStatement newStatement = JAssertStatement.create(this.javaProgram, expression);

        this.statementStack.push(newStatement);
    }

    /**
     * The label applies only when this block is the direct child of a labeled statement, because
     * actualLabel keeps its last value. The block goes through addStatement, so a block directly
     * after break or continue is dropped as unreachable.
     */
    @Override
    public void caseAPureBlockStatement(APureBlockStatement node) {
        String label = null;
        List<JStatement> body = null;

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }
        this.statementStack.pushMark();
        node.getBlock().apply(this);
        body = this.statementStack.popDownToMark();

        JBlockStatement newStatement = JBlockStatement.create(this.javaProgram, label, body);

        this.addStatement(newStatement);
    }

    /**
     * Condition first, then body. The body is popped without a mark, so it has to push exactly one
     * statement; a block does this by gathering its contents into one JBlockStatement.
     */
    @Override
    public void caseAWhileStatement(AWhileStatement node) {
        String label = null;
        JExpression head = null;
        JStatement body = null;

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }
        node.getExpression().apply(this);
        head = this.expressionStack.pop();
        node.getStatement().apply(this);
        body = this.statementStack.pop();

        JWhileStatement newStatement = JWhileStatement.create(this.javaProgram, label, head, body);

        this.statementStack.push(newStatement);
    }

    /**
     * The body is visited before the condition, in source order, and the result is pushed
     * directly.
     */
    @Override
    public void caseADoStatement(ADoStatement node) {
        String label = null;
        JExpression head = null;
        JStatement body = null;

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }
        node.getStatement().apply(this);
        body = this.statementStack.pop();
        node.getExpression().apply(this);
        head = this.expressionStack.pop();

        JDoStatement newStatement = JDoStatement.create(this.javaProgram, label, head, body);

        this.statementStack.push(newStatement);
    }

    /**
     * The init part decides which JForStatement.create overload is used: a declaration such as
     * 'int i = 0' goes to initDeclaration, a list such as 'i = 0, j = 1' goes to initExpressions,
     * and a missing init gives an empty expression list.
     */
    @Override
    public void caseAForStatement(AForStatement node) {
        String label = null;
        List<JExpression> initExpressions = null;
        JLocalVariableDeclaration initDeclaration = null;
        JExpression condition = null;
        List<JExpression> updateExpressions = null;
        JStatement body = null;

        PForInit init = node.getForInit();
        if (init != null) {
            if (init instanceof ALocalVariableDeclarationForInit) {
                init.apply(this);
                initDeclaration = this.localVariableDeclarationStack.pop();
            } else if (init instanceof AStatementExpressionsForInit) {
                this.expressionStack.pushMark();
                init.apply(this);
                initExpressions = this.expressionStack.popDownToMark();
            }
        } else {
            // An empty list instead of null makes the expression overload get chosen below.
            initExpressions = new LinkedList<JExpression>();
        }

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }

        // The condition is popped as a single expression, while update expressions are gathered
        // with a mark because there can be several: 'i++, j--' gives two.
        node.getExpression().apply(this);
        condition = this.expressionStack.pop();
        this.expressionStack.pushMark();
        node.getForUpdate().apply(this);
        updateExpressions = this.expressionStack.popDownToMark();
        node.getStatement().apply(this);
        body = this.statementStack.pop();

        JForStatement newStatement = null;
        // A null initExpressions means the declaration branch above ran, so the declaration
        // overload is used.
        if (initExpressions != null) {
            newStatement = JForStatement.create(this.javaProgram, label, initExpressions, condition, updateExpressions, body);
        } else {
            newStatement = JForStatement.create(this.javaProgram, label, initDeclaration, condition, updateExpressions, body);
        }

        this.statementStack.push(newStatement);
    }

    /**
     * Goes through addStatement, so an if directly after break or continue is reported as
     * unreachable and dropped.
     */
    @Override
    public void caseAIfThenStatement(AIfThenStatement node) {
        String label = null;
        JExpression head = null;
        JStatement body = null;

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }
        node.getExpression().apply(this);
        head = this.expressionStack.pop();
        node.getStatement().apply(this);
        body = this.statementStack.pop();

        JIfThenStatement newStatement = JIfThenStatement.create(this.javaProgram, label, head, body);

        this.addStatement(newStatement);
    }

    /**
     * Condition, then-branch and else-branch are visited and popped one by one in that order, and
     * each branch has to leave exactly one statement.
     */
    @Override
    public void caseAIfThenElseStatement(AIfThenElseStatement node) {
        String label = null;
        JExpression ifExpression = null;
        JStatement thenStatement = null;
        JStatement elseStatement = null;

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }
        node.getExpression().apply(this);
        ifExpression = this.expressionStack.pop();
        node.getThen().apply(this);
        thenStatement = this.statementStack.pop();
        node.getElse().apply(this);
        elseStatement = this.statementStack.pop();

        JIfThenElseStatement newStatement = JIfThenElseStatement.create(this.javaProgram, label, ifExpression, thenStatement, elseStatement);

        this.addStatement(newStatement);
    }

    /**
     * returnExpression stays null for a bare 'return;'.
     */
    @Override
    public void caseAReturnStatement(AReturnStatement node) {
        JExpression returnExpression = null;

        if (node.getExpression() != null) {
            node.getExpression().apply(this);
            returnExpression = this.expressionStack.pop();
        }

        JReturnStatement newStatement = JReturnStatement.create(this.javaProgram, returnExpression);

        this.addStatement(newStatement);
    }

    /**
     * A labeled continue keeps its target, so 'continue outer;' gives label outer. It is pushed
     * directly, and addStatement then refuses a statement that comes right after it.
     */
    @Override
    public void caseAContinueStatement(AContinueStatement node) {
        String label = null;

        if (node.getIdentifier() != null) {
            label = node.getIdentifier().getText();
        }

        JContinueStatement newStatement = JContinueStatement.create(this.javaProgram, label);

        this.statementStack.push(newStatement);
    }

    /**
     * 'break;' gives a null label and 'break done;' gives label done. Like continue, it makes
     * addStatement refuse the statement that follows.
     */
    @Override
    public void caseABreakStatement(ABreakStatement node) {
        String label = null;

        if (node.getIdentifier() != null) {
            label = node.getIdentifier().getText();
        }

        JBreakStatement newStatement = JBreakStatement.create(this.javaProgram, label);

        this.statementStack.push(newStatement);
    }

    /**
     * Pushed like any other statement, so an empty body such as 'while (c);' still gives the loop
     * one statement to pop.
     */
    @Override
    public void caseAEmptyStatement(AEmptyStatement node) {
        JEmptyStatement newStatement = JEmptyStatement.create(this.javaProgram);

        this.statementStack.push(newStatement);
    }

    /**
     * Records the label and visits the inner statement; no statement is built for the label
     * itself, so the inner statement carries it. For 'a: b: while (c) {}' the while's parent is
     * the labeled statement b, so only b reaches the loop.
     */
    @Override
    public void caseALabeledStatement(ALabeledStatement node) {
        this.actualLabel = node.getIdentifier().getText();

        node.getStatement().apply(this);
    }

    /**
     * Labels and groups are marked separately. Groups come from statement groups, and any labels
     * left above the outer label mark did not belong to a statement group.
     */
    @Override
    public void caseASwitchStatement(ASwitchStatement node) {
        String label = null;
        JExpression expression = null;
        List<Pair<List<SwitchLabel>, List<JStatement>>> groups = null;

        if (node.parent() instanceof ALabeledStatement) {
            label = this.actualLabel;
        }
        node.getExpression().apply(this);
        expression = this.expressionStack.pop();

        this.switchLabelStack.pushMark();
        this.switchGroupStack.pushMark();
        node.getSwitchBlock().apply(this);
        groups = this.switchGroupStack.popDownToMark();
        List<SwitchLabel> lonesomeLabels = this.switchLabelStack.popDownToMark();
        // Such leftover labels get a group of their own whose body is an immutable one-element
        // list holding an empty statement, appended after the other groups; for example, a
        // trailing 'default:' becomes (default, [;]).
        List<JStatement> lonesomeStatements = Collections.singletonList((JStatement) JEmptyStatement.create(this.javaProgram));

        // The extra group is added only when leftover labels exist, so without them the groups are
        // exactly those of the statement groups.
        if (!lonesomeLabels.isEmpty()) {
            groups.add(new Pair<List<SwitchLabel>, List<JStatement>>(lonesomeLabels, lonesomeStatements));
        }

        try {
            JSwitchStatement newStatement = JSwitchStatement.create(this.javaProgram, label, expression, groups);
            this.statementStack.push(newStatement);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Pairs the group's labels with its statements; for example, 'case 1: case 2: x++; break;'
     * gives ([1, 2], [x++, break]). The separate marks keep these apart from the enclosing lists.
     */
    @Override
    public void caseASwitchBlockStatementGroup(ASwitchBlockStatementGroup node) {
        List<SwitchLabel> switchLabels = null;
        List<JStatement> switchStatements = null;

        this.switchLabelStack.pushMark();
        for (PSwitchLabel switchLabel : node.getSwitchLabel()) {
            switchLabel.apply(this);
        }
        switchLabels = this.switchLabelStack.popDownToMark();


        this.statementStack.pushMark();
        for (PStatement statement : node.getStatement()) {
            statement.apply(this);
        }
        switchStatements = this.statementStack.popDownToMark();


        Pair<List<SwitchLabel>, List<JStatement>> newPair = new Pair<List<SwitchLabel>, List<JStatement>>(switchLabels, switchStatements);
        this.switchGroupStack.push(newPair);
    }

    /**
     * The case constant is built like any other expression and popped at once.
     */
    @Override
    public void caseACaseSwitchLabel(ACaseSwitchLabel node) {
        JExpression expression = null;

        node.getExpression().apply(this);
        expression = this.expressionStack.pop();

        this.switchLabelStack.push(new SwitchLabel(expression));
    }

    /**
     * A null expression marks the default label.
     */
    @Override
    public void caseADefaultSwitchLabel(ADefaultSwitchLabel node) {
        this.switchLabelStack.push(new SwitchLabel(null));
    }

    /**
     * The left side is visited as a name, so the target is a simple or qualified name. The
     * operator is read right after its node is visited and before the right side is visited, so in
     * 'a = b += 1' the inner PLUS_ASSIGN cannot replace the outer ASSIGN.
     */
    @Override
    public void caseAAssignmentExpression(AAssignmentExpression node) {
        Name leftHandSide = null;
        ExpressionOperator operator = null;
        JExpression initExpression = null;

        node.getLeftHandSide().apply(this);
        leftHandSide = this.nameStack.pop();
        node.getAssignmentOperator().apply(this);
        operator = this.assignmentOperator;
        node.getExpression().apply(this);
        initExpression = this.expressionStack.pop();

        JAssignmentExpression newExpression = JAssignmentExpression.create(this.javaProgram, leftHandSide, operator, initExpression);
        this.expressionStack.push(newExpression);
    }

    /**
     * The left operand is built and popped before the right one is visited. For 'a + b * c' the
     * left is a and the right is the product built by the nested node.
     */
    @Override
    public void caseABinaryPlusExpression(ABinaryPlusExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JExpression newExpression = JBinaryPlusExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Operand order is kept, so 'a - b' gives lhs a and rhs b; popping both after visiting both
     * would reverse them.
     */
    @Override
    public void caseABinaryMinusExpression(ABinaryMinusExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JExpression newExpression = JBinaryMinusExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same left-then-right pattern as the other binary operators.
     */
    @Override
    public void caseAMultExpression(AMultExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JMultExpression newExpression = JMultExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * For '6 / 3' the lhs is 6 and the rhs is 3; the expression is built as written.
     */
    @Override
    public void caseADivExpression(ADivExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JExpression newExpression = JDivExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as division: 'a % b' gives lhs a and rhs b.
     */
    @Override
    public void caseAModExpression(AModExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JModExpression newExpression = JModExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * The shift distance is the right operand, so 'x << 2' has rhs 2.
     */
    @Override
    public void caseAShiftLeftExpression(AShiftLeftExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JShiftLeftExpression newExpression = JShiftLeftExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as the left shift, for the signed right shift operator.
     */
    @Override
    public void caseAShiftRightSignedExpression(AShiftRightSignedExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JShiftRightSignedExpression newExpression = JShiftRightSignedExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as the left shift, for the unsigned right shift operator.
     */
    @Override
    public void caseAShiftRightUnsignedExpression(AShiftRightUnsignedExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JShiftRightUnsignedExpression newExpression = JShiftRightUnsignedExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * A unary operator pops exactly one operand.
     */
    @Override
    public void caseAUnaryPlusExpression(AUnaryPlusExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        JExpression newExpression = JUnaryPlusExpression.create(this.javaProgram, subexpression);
        this.expressionStack.push(newExpression);
    }

    /**
     * '-x' wraps x; a negative literal is built as this node around the positive literal.
     */
    @Override
    public void caseAUnaryMinusExpression(AUnaryMinusExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        JExpression newExpression = JUnaryMinusExpression.create(this.javaProgram, subexpression);
        this.expressionStack.push(newExpression);
    }

    /**
     * Comparisons follow the binary pattern, so 'a > b' has lhs a and rhs b.
     */
    @Override
    public void caseAGreaterThanExpression(AGreaterThanExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JGreaterThanExpression newExpression = JGreaterThanExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as greater-than.
     */
    @Override
    public void caseALessThanExpression(ALessThanExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JLessThanExpression newExpression = JLessThanExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as greater-than.
     */
    @Override
    public void caseAGreaterThanOrEqualExpression(AGreaterThanOrEqualExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JGreaterThanOrEqualExpression newExpression = JGreaterThanOrEqualExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as greater-than.
     */
    @Override
    public void caseALessThanOrEqualExpression(ALessThanOrEqualExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JLessThanOrEqualExpression newExpression = JLessThanOrEqualExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Equality keeps both operands in source order, like the other comparisons.
     */
    @Override
    public void caseAEqualExpression(AEqualExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JEqualExpression newExpression = JEqualExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as equality.
     */
    @Override
    public void caseANotEqualExpression(ANotEqualExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JNotEqualExpression newExpression = JNotEqualExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Both sides are always visited here, because this builds the tree and does not evaluate it.
     */
    @Override
    public void caseAAndExpression(AAndExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JAndExpression newExpression = JAndExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as the and expression.
     */
    @Override
    public void caseAOrExpression(AOrExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JOrExpression newExpression = JOrExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Bitwise operators use the same left-then-right pattern as the arithmetic ones.
     */
    @Override
    public void caseABitAndExpression(ABitAndExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JBitAndExpression newExpression = JBitAndExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * A single operand, like the other unary operators.
     */
    @Override
    public void caseABitComplementExpression(ABitComplementExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        JExpression newExpression = JBitComplementExpression.create(this.javaProgram, subexpression);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as the bitwise and.
     */
    @Override
    public void caseABitOrExpression(ABitOrExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JBitOrExpression newExpression = JBitOrExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Same pattern as the bitwise and.
     */
    @Override
    public void caseAXorExpression(AXorExpression node) {
        JExpression lhs = null;
        JExpression rhs = null;

        node.getLeft().apply(this);
        lhs = this.expressionStack.pop();
        node.getRight().apply(this);
        rhs = this.expressionStack.pop();

        JXorExpression newExpression = JXorExpression.create(this.javaProgram, lhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * If create throws, the error is recorded and no expression is pushed for this node.
     */
    @Override
    public void caseAPreIncrementExpression(APreIncrementExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        try {
            JPreIncrementExpression newExpression = JPreIncrementExpression.create(this.javaProgram, subexpression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Same handling as the pre-increment.
     */
    @Override
    public void caseAPreDecrementExpression(APreDecrementExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        try {
            JPreDecrementExpression newExpression = JPreDecrementExpression.create(this.javaProgram, subexpression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Same handling as the pre-increment.
     */
    @Override
    public void caseAPostIncrementExpression(APostIncrementExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        try {
            JPostIncrementExpression newExpression = JPostIncrementExpression.create(this.javaProgram, subexpression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Same handling as the pre-increment.
     */
    @Override
    public void caseAPostDecrementExpression(APostDecrementExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        try {
            JPostDecrementExpression newExpression = JPostDecrementExpression.create(this.javaProgram, subexpression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Builds a JComplementExpression, a class separate from the JBitComplementExpression that
     * caseABitComplementExpression builds.
     */
    @Override
    public void caseAComplementExpression(AComplementExpression node) {
        JExpression subexpression = null;

        node.getExpression().apply(this);
        subexpression = this.expressionStack.pop();

        JExpression newExpression = JComplementExpression.create(this.javaProgram, subexpression);
        this.expressionStack.push(newExpression);
    }

    /**
     * In PROGRAM mode a name becomes a JNameExpression. In START_TERM mode it becomes a
     * JAbstractVariable named by the name's toString, so x in 'main(x)' becomes an abstract
     * variable.
     */
    @Override
    public void caseANameExpression(ANameExpression node) {
        Name name = null;

        node.getName().apply(this);
        name = this.nameStack.pop();
        JExpression newExpression;
        switch (this.mode) {
        case PROGRAM:
            newExpression = JNameExpression.create(this.javaProgram, name);
            break;
        case START_TERM:
            newExpression = JAbstractVariable.create(name.toString(), null);
            break;
        // Only the two modes are handled; any other value throws.
        default:
            throw new RuntimeException("This should never happen");
        }

        this.expressionStack.push(newExpression);
    }

    /**
     * Three primary kinds are handled. Literals are wrapped in a JLiteralExpression, method
     * invocations are built as in caseAMethodInvocationExpression, and a parenthesised primary is
     * only visited, so its inner expression is pushed unchanged and the parentheses leave no node.
     */
    @Override
    public void caseAPrimaryExpression(APrimaryExpression node) {
        Node primary = node.getPrimary();

        if (primary instanceof ALiteralPrimary) {
            primary.apply(this);
            Literal value = this.literalStack.pop();

            JLiteralExpression newExpression = JLiteralExpression.create(value);
            this.expressionStack.push(newExpression);
        } else if (primary instanceof AMethodInvocationPrimary) {
            this.expressionStack.pushMark();
            primary.apply(this);

            Name name = this.nameStack.pop();
            List<JExpression> arguments = this.expressionStack.popDownToMark();

            JMethodInvocationExpression newExpression = JMethodInvocationExpression.create(this.javaProgram, name, arguments);
            this.expressionStack.push(newExpression);
        } else if (primary instanceof AParenthesePrimary) {
            primary.apply(this);
        }
    }

    /**
     * Type first, then operand, then brackets: '(int[]) x' pops int, pops x and merges one
     * bracket, giving int[].
     */
    @Override
    public void caseACastPrimitiveExpression(ACastPrimitiveExpression node) {
        JavaType type = null;
        JExpression expression = null;

        node.getType().apply(this);
        type = this.javaTypeStack.pop();

        node.getExpression().apply(this);
        expression = this.expressionStack.pop();

        int nrOfBr = node.getBrackets().size();
        type = TypeFactory.mergeTypeAndBrackets(type, nrOfBr);

        try {
            JCastExpression newExpression = JCastExpression.create(this.javaProgram, type, expression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * The type arrives as a name and is turned into a reference type before the brackets are
     * merged, so '(String[]) o' gives a one-dimensional String array.
     */
    @Override
    public void caseACastReferenceExpression(ACastReferenceExpression node) {
        Name name = null;
        JavaType type = null;
        JExpression expression = null;

        node.getName().apply(this);
        name = this.nameStack.pop();
        node.getExpression().apply(this);
        expression = this.expressionStack.pop();

        type = TypeFactory.referenceType(name);
        int nrOfBr = node.getBrackets().size();
        type = TypeFactory.mergeTypeAndBrackets(type, nrOfBr);

        try {
            JCastExpression newExpression = JCastExpression.create(this.javaProgram, type, expression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * Here the cast target was parsed as an expression, not as a type, and is handed to
     * JCastExpression.create as its first expression.
     */
    @Override
    public void caseACastExprExpression(ACastExprExpression node) {
        JExpression castExpression = null;
        JExpression castedExpression = null;

        node.getFirst().apply(this);
        castExpression = this.expressionStack.pop();
        node.getSecond().apply(this);
        castedExpression = this.expressionStack.pop();

        try {
            JCastExpression newExpression = JCastExpression.create(this.javaProgram, castExpression, castedExpression);
            this.expressionStack.push(newExpression);
        } catch (JavaObjectCreationException e) {
            handlePassError(e);
        }
    }

    /**
     * lhs, mhs and rhs are the condition, true branch and false branch of 'c ? t : f', visited and
     * popped in that order.
     */
    @Override
    public void caseAConditionalExpression(AConditionalExpression node) {
        JExpression lhs = null;
        JExpression mhs = null;
        JExpression rhs = null;

        node.getCond().apply(this);
        lhs = this.expressionStack.pop();

        node.getTrue().apply(this);
        mhs = this.expressionStack.pop();

        node.getFalse().apply(this);
        rhs = this.expressionStack.pop();

        JExpression newExpression = JConditionalExpression.create(this.javaProgram, lhs, mhs, rhs);
        this.expressionStack.push(newExpression);
    }

    /**
     * Unlike fields, the bracket counts stay in the triples and are passed on with the base type.
     * 'final int i = 0, j[]' passes true, int and the triples (i, 0, literal 0) and (j, 1, null).
     */
    @Override
    public void caseALocalVariableDeclaration(ALocalVariableDeclaration node) {
        boolean isFinal = false;
        JavaType type = null;
        List<Triple<String, Integer, JExpression>> varDeclIds = null;

        isFinal = node.getFinal() != null;
        node.getType().apply(this);
        type = this.javaTypeStack.pop();
        this.varDeclIdStack.pushMark();
        for (PVariableDeclarator decl : node.getVariableDeclarator()) {
            decl.apply(this);
        }
        varDeclIds = this.varDeclIdStack.popDownToMark();

        JLocalVariableDeclaration newDecl = JLocalVariableDeclaration.create(this.javaProgram, isFinal, type, varDeclIds);
        this.localVariableDeclarationStack.push(newDecl);
    }

    /**
     * Literal nodes push onto literalStack, not expressionStack; caseAPrimaryExpression wraps
     * them.
     */
    @Override
    public void caseABooleanTrueLiteral(ABooleanTrueLiteral node) {
        this.literalStack.push(LiteralFactory.booleanLiteral(true));
    }

    @Override
    public void caseABooleanFalseLiteral(ABooleanFalseLiteral node) {
        this.literalStack.push(LiteralFactory.booleanLiteral(false));
    }

    /**
     * The null literal is pushed like the others and wrapped by the primary.
     */
    @Override
    public void caseANullLiteral(ANullLiteral node) {
        this.literalStack.push(LiteralFactory.nullLiteral());
    }

    /**
     * Parsed as a signed decimal. Text outside the int range, such as 2147483648, makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    @Override
    public void caseAIntDecLiteral(AIntDecLiteral node) {
        Integer value = Integer.parseInt(node.getDecimalIntegerLiteral().getText());

        this.literalStack.push(LiteralFactory.intDecLiteral(value));
    }

    @Override
    public void caseAIntOctLiteral(AIntOctLiteral node) {
        // The leading 0 parses as an ordinary digit, so '017' gives 15. Unsigned parsing accepts
        // values up to 037777777777, which wrap to negative ints, giving -1 for that value.
        Integer value = Integer.parseUnsignedInt(node.getOctalIntegerLiteral().getText(), 8);

        this.literalStack.push(LiteralFactory.intOctLiteral(value));
    }

    @Override
    public void caseAIntHexLiteral(AIntHexLiteral node) {
        // substring(2) drops the two-character prefix, so '0xFF' gives 255, and '0xFFFFFFFF' gives
        // -1 because unsigned parsing wraps into the int range.
        Integer value = Integer.parseUnsignedInt(node.getHexIntegerLiteral().getText().substring(2), 16);

        this.literalStack.push(LiteralFactory.intHexLiteral(value));
    }

    @Override
    public void caseACharacterLiteral(ACharacterLiteral node) {
        // The text holds the quotes and maybe an escape such as \n, \101 or \u0041.
        String text = node.getCharacterLiteral().getText().substring(1, node.getCharacterLiteral().getText().length() - 1);
        // A backslash, one or more u's and four hex digits is decoded from the last four digits,
        // so hex 0041 gives 65. Any other text goes through String.translateEscapes and its first
        // char is taken, so 'a' gives 97 and the newline escape gives 10.
        Integer value = text.matches("\\\\u+\\p{XDigit}{4}") ? Integer.parseInt(text.substring(text.length() - 4), 16) : (int) text.translateEscapes().charAt(0);

        this.literalStack.push(LiteralFactory.charLiteral(value));
    }

    @Override
    public void caseAStringLiteral(AStringLiteral node) {
        // The token text is stored as read, without removing quotes or translating escapes, unlike
        // character literals.
        String value = node.getStringLiteral().getText();

        this.literalStack.push(LiteralFactory.stringLiteral(value));
    }

    /**
     * Each modifier keyword pushes its enum constant; the mark of the enclosing declaration
     * decides which declaration it belongs to.
     */
    @Override
    public void caseAPublicModifier(APublicModifier node) {
        this.modifierStack.push(Modifier.PUBLIC);
    }

    @Override
    public void caseAProtectedModifier(AProtectedModifier node) {
        this.modifierStack.push(Modifier.PROTECTED);
    }

    @Override
    public void caseAPrivateModifier(APrivateModifier node) {
        this.modifierStack.push(Modifier.PRIVATE);
    }

    @Override
    public void caseAStaticModifier(AStaticModifier node) {
        this.modifierStack.push(Modifier.STATIC);
    }

    @Override
    public void caseAAbstractModifier(AAbstractModifier node) {
        this.modifierStack.push(Modifier.ABSTRACT);
    }

    @Override
    public void caseAFinalModifier(AFinalModifier node) {
        // Used for declarations that have a modifier list; final on a parameter or a local
        // variable is read from node.getFinal() instead.
        this.modifierStack.push(Modifier.FINAL);
    }

    @Override
    public void caseANativeModifier(ANativeModifier node) {
        this.modifierStack.push(Modifier.NATIVE);
    }

    @Override
    public void caseASynchronizedModifier(ASynchronizedModifier node) {
        this.modifierStack.push(Modifier.SYNCHRONIZED);
    }

    @Override
    public void caseATransientModifier(ATransientModifier node) {
        this.modifierStack.push(Modifier.TRANSIENT);
    }

    @Override
    public void caseAVolatileModifier(AVolatileModifier node) {
        this.modifierStack.push(Modifier.VOLATILE);
    }

    @Override
    public void caseAStrictfpModifier(AStrictfpModifier node) {
        this.modifierStack.push(Modifier.STRICTFP);
    }

    /**
     * Primitive type nodes push one type each, for the declaration, parameter or cast that visited
     * them to pop.
     */
    @Override
    public void caseAByteType(AByteType node) {
        this.javaTypeStack.push(TypeFactory.byteType());
    }

    @Override
    public void caseAShortType(AShortType node) {
        this.javaTypeStack.push(TypeFactory.shortType());
    }

    @Override
    public void caseAIntType(AIntType node) {
        this.javaTypeStack.push(TypeFactory.intType());
    }

    @Override
    public void caseALongType(ALongType node) {
        this.javaTypeStack.push(TypeFactory.longType());
    }

    @Override
    public void caseACharType(ACharType node) {
        this.javaTypeStack.push(TypeFactory.charType());
    }

    @Override
    public void caseABooleanType(ABooleanType node) {
        this.javaTypeStack.push(TypeFactory.booleanType());
    }

    @Override
    public void caseAFloatType(AFloatType node) {
        this.javaTypeStack.push(TypeFactory.floatType());
    }

    @Override
    public void caseADoubleType(ADoubleType node) {
        this.javaTypeStack.push(TypeFactory.doubleType());
    }

    /**
     * The name is popped at once, so a class type leaves nothing on nameStack, which keeps name
     * marks such as the throws mark in caseAMethodDeclaration limited to their own names.
     */
    @Override
    public void caseAClassOrInterfaceTypeType(AClassOrInterfaceTypeType node) {
        node.getName().apply(this);
        Name name = this.nameStack.pop();
        this.javaTypeStack.push(TypeFactory.referenceType(name));
    }

    /**
     * The child pushes the element type, which is cast to PrimitiveType; 'int[][]' gives an int
     * array of dimension 2.
     */
    @Override
    public void caseAArrayPrimitiveTypeType(AArrayPrimitiveTypeType node) {
        node.getType().apply(this);
        JavaType.PrimitiveType primitiveType = (JavaType.PrimitiveType) this.javaTypeStack.pop();
        int dimension = node.getBrackets().size();

        this.javaTypeStack.push(TypeFactory.arrayType(primitiveType, dimension));
    }

    /**
     * The element type comes from a name, so 'String[]' gives a String array of dimension 1.
     */
    @Override
    public void caseAArrayReferenceTypeType(AArrayReferenceTypeType node) {
        node.getName().apply(this);
        Name name = this.nameStack.pop();
        int dimension = node.getBrackets().size();

        ReferenceType type = TypeFactory.referenceType(name);
        this.javaTypeStack.push(TypeFactory.arrayType(type, dimension));
    }

    /**
     * Handlers that read identifiers with getText do not visit the token, so this push happens
     * only when a token is reached through apply.
     */
    @Override
    public void caseTIdentifier(TIdentifier node) {
        this.identifierStack.push(node.getText());
    }

    /**
     * Plain '=' sets ASSIGN; each compound operator below sets its own constant, which
     * caseAAssignmentExpression reads back.
     */
    @Override
    public void caseAAssignAssignmentOperator(AAssignAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.ASSIGN;
    }

    @Override
    public void caseABitAndAssignmentOperator(ABitAndAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.BIT_AND_ASSIGN;
    }

    @Override
    public void caseABitOrAssignmentOperator(ABitOrAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.BIT_OR_ASSIGN;
    }

    @Override
    public void caseABitXorAssignmentOperator(ABitXorAssignmentOperator node) {
        // The bitwise xor assignment maps to XOR_ASSIGN, without the BIT_ prefix that the and and
        // or variants use.
        this.assignmentOperator = ExpressionOperator.XOR_ASSIGN;
    }

    @Override
    public void caseADivAssignmentOperator(ADivAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.DIV_ASSIGN;
    }

    @Override
    public void caseAMinusAssignmentOperator(AMinusAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.MINUS_ASSIGN;
    }

    @Override
    public void caseAModAssignmentOperator(AModAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.MOD_ASSIGN;
    }

    @Override
    public void caseAPlusAssignmentOperator(APlusAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.PLUS_ASSIGN;
    }

    @Override
    public void caseAShiftLeftAssignmentOperator(AShiftLeftAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.SHIFT_LEFT_ASSIGN;
    }

    @Override
    public void caseAShiftRightSignedAssignmentOperator( AShiftRightSignedAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.SHIFT_RIGHT_SIGNED_ASSIGN;
    }

    @Override
    public void caseAShiftRightUnsignedAssignmentOperator(AShiftRightUnsignedAssignmentOperator node) {
        this.assignmentOperator = ExpressionOperator.SHIFT_RIGHT_UNSIGNED_ASSIGN;
    }

    @Override
    public void caseAStarAssignmentOperator(AStarAssignmentOperator node) {
        // The star operator node maps to MULT_ASSIGN.
        this.assignmentOperator = ExpressionOperator.MULT_ASSIGN;
    }

}
