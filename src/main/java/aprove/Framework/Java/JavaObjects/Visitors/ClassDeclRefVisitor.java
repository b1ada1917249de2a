package aprove.Framework.Java.JavaObjects.Visitors;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.JAbstractClass;
import aprove.Framework.Java.JavaObjects.JConcreteClass;
import aprove.Framework.Java.JavaObjects.JConstructor;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JInterface;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;

/**
 * First pass of the symboltable-resolving-visitor
 */
public final class ClassDeclRefVisitor extends DefaultVisitor {

	public ClassDeclRefVisitor(JavaProgram javaProgram) {
		super(javaProgram);
	}

	/**
	 * Create a new namespace for the given JavaObject and make it active
	 * 
	 * @param object
	 *            The JavaObject for which the namespace will be created
	 */
	private void createNamespaceAndActivateIt(HasNamespace object) {
		// Every handler below calls this before adding any entries for the same object; keep that
		// order when adding new handlers.
		this.javaProgram.createSymboltable(object, null);
	}

	/**
	 * Add a new variable with the given <code>VariableInfo</code> to the
	 * symbol table
	 * 
	 * @param object
	 *            The JavaObject (with a namespace) which becomes the active
	 *            parent namespace for the new entry
	 * @param variableInfo
	 *            The <code>VariableInfo</code> object describing the
	 *            variable which will be added to the symbol table
	 */
	private void addVariable(DeclaresVariable object, VariableInfo variableInfo) {
		try {
			this.javaProgram.addSymboltableEntry(object, variableInfo);
		}
		catch (SymboltableAddEntryException e) {
			// Failures are collected in errors instead of thrown, so one rejected entry does not
			// stop the remaining constructors, methods or parameters from being added.
			this.errors.add(e.getError());
		}
	}

	/**
	 * Create a new variable for the given <code>JMethod</code> and add it to
	 * the symbol table
	 * 
	 * @param object
	 *            The JavaObject (with a namespace) which becomes the active
	 *            parent namespace for the new symbol table entry
	 * @param method
	 *            The <code>JMethod</code> object to make a variable for
	 */
	private void addVariable(DeclaresVariable object, JMethod method) {
		// Same error handling as the VariableInfo overload; only the type of the entry argument
		// differs.
		try {
			this.javaProgram.addSymboltableEntry(object, method);
		}
		catch (SymboltableAddEntryException e) {
			this.errors.add(e.getError());
		}
	}

	/**
	 * Create a new variable for the given <code>JConstructor</code> and add
	 * it to the symbol table
	 * 
	 * @param object
	 *            The JavaObject (with a namespace) which becomes the active
	 *            parent namespace for the new entry
	 * @param constructor
	 *            The <code>JConstructor</code> object to make a variable for
	 */
	private void addVariable(DeclaresVariable object, JConstructor constructor) {
		try {
			this.javaProgram.addSymboltableEntry(object, constructor);
		}
		catch (SymboltableAddEntryException e) {
			this.errors.add(e.getError());
		}
	}

	/**
	 * Unlike inConcreteClass, this also adds the abstract methods to the class namespace.
	 */
	@Override
	public void inAbstractClass(final JAbstractClass object) {
		// Create namespace and activate it
		this.createNamespaceAndActivateIt(object);
		// add all constructors
		for(final JConstructor constructor : object.getConstructors()) {
			this.addVariable(object, constructor);
		}
		// add all static methods
		for(final JMethod method : object.getStaticMethods()) {
			this.addVariable(object, method);
		}
		// add all non-static methods
		for(final JMethod method : object.getNonstaticMethods()) {
			this.addVariable(object, method);
		}
		// add all abstract methods
		for(final JMethod method : object.getAbstractMethods()) {
			this.addVariable(object, method);
		}
	}

	@Override
	public void inConcreteClass(final JConcreteClass object) {
		// Create namespace and activate it
		this.createNamespaceAndActivateIt(object);
		// add all constructors
		for(final JConstructor constructor : object.getConstructors()) {
			this.addVariable(object, constructor);
		}
		// add all static methods
		for(final JMethod method : object.getStaticMethods()) {
			this.addVariable(object, method);
		}
		// add all non-static methods
		for(final JMethod method : object.getNonstaticMethods()) {
			this.addVariable(object, method);
		}
		// make it known in type factory
		final JavaType newType = TypeFactory.referenceType(object.getQualifiedName());
		this.javaProgram.setTypeToBeKnown(newType);
	}

	/**
	 * The constructor gets its own namespace for its parameters, while the constructor itself is
	 * entered in the class namespace by the class handlers.
	 */
	@Override
	public void inConstructor(final JConstructor object) {
		// create namespace and activate it
		this.createNamespaceAndActivateIt(object);
		// Add all parameters
		for(final VariableInfo varInfo : object.getParameters()) {
			this.addVariable(object, varInfo);
		}
	}

	/**
	 * Fields get no namespace of their own; the entry is added with the field as the declaring
	 * object.
	 */
	@Override
	public void inField(final JField object) {
		// Add a variable
		this.addVariable(object, object.getVariableInfo());
	}

	/**
	 * Interfaces get a namespace but no entries in this pass; their methods are not added here.
	 */
	@Override
	public void inInterface(JInterface object) {
		// Create namespace and activate it
		this.createNamespaceAndActivateIt(object);
	}

}
